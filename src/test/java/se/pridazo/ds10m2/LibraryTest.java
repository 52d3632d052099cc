/*
 * Tests library building and the Lister against folders made in a temporary directory. The folders
 * hold sample save files and hand-built track and patch files, each dated with a fixed
 * modification time. Each test builds a fresh folder, runs a build, and then checks one of these:
 * the collections that result, the printed listing, the newest top-level log entry, or the count
 * of open file descriptors. The Logger is static and kept between tests, so the checks on the log
 * look only at the last entry added at the top level.
 */
package se.pridazo.ds10m2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

public class LibraryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Relies on the build's summary being the newest top-level entry, because the shared log still
	 * holds entries from earlier tests.
	 */
	private static LogEntry lastTopLevelEntry() {
		final LogEntry root = Logger.getLogRoot();
		return root.getChild(root.numChildren() - 1);
	}

	@Test
	public void listerPrintsVersionsAndSourcesOfEveryFileKind() throws Exception {
		final File dir = folder.getRoot();
		// The dates set the order of versions. old.sav is dated 1000000000000 and queue.10s is
		// dated 1100000000000, so QUEUE's two versions are expected in that order.
		SampleFiles.copy("perfect.dsv", dir, "old.sav", 1000000000000L);
		final File sub = folder.newFolder("sub");
		SampleFiles.write(sub, "queue.10s", SampleFiles.track("QUEUE", 7), 1100000000000L);
		// A 256-byte slice of the sample save, written as a single patch file, is expected to
		// match old.sav's BASS, so both files are listed as sources of one version.
		final byte[] bass = Arrays.copyOfRange(java.nio.file.Files.readAllBytes(new File("testfiles/perfect.dsv").toPath()), 229376, 229376 + 256);
		SampleFiles.write(sub, "bass.10i", bass, 1200000000000L);
		// Both of these files are expected to be left out of the listing entirely.
		SampleFiles.copy("faultyheader.dsv", dir, "faulty.sav", 1300000000000L);
		SampleFiles.copy("small.dsv", dir, "small.sav", 1300000000001L);

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream stdout = System.out;
		// Output is captured, and stdout is restored in finally, so a failing run does not leave
		// System.out redirected for later tests.
		System.setOut(new PrintStream(out, true));
		try {
			Lister.main(new String[] { dir.getPath() });
		} finally {
			System.setOut(stdout);
		}
		// Carriage returns are removed, so the checks hold with either line ending.
		final String listing = out.toString().replace("\r", "");
		assertTrue(listing, listing.contains("track QUEUE: 2 versions\n\t1000000000000\n\t\told.sav\n"
				+ "\t1100000000000\n\t\tqueue.10s\n"));
		assertTrue(listing, listing.contains("track KWAH: 1 versions\n"));
		assertTrue(listing, listing.contains("patch BASS: 1 versions\n\t1000000000000\n\t\told.sav\n\t\tbass.10i\n"));
		assertFalse(listing, listing.contains("faulty.sav") || listing.contains("small.sav"));
		// Splitting on "versions" gives one more piece than there are matches, so this counts the
		// headings, expected to be 18 + 17.
		assertEquals(listing, 18 + 17, listing.split("versions").length - 1);
	}

	@Test
	public void buildingALibraryLeavesNoFileOpen() throws Exception {
		for (int i = 0; i < 20; i++) {
			SampleFiles.write(folder.getRoot(), "t" + i + ".10s", SampleFiles.track("T" + i, i), 1000000000000L + i);
		}
		final OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		// The test is skipped where the bean cannot report descriptor counts.
		assumeTrue(os instanceof UnixOperatingSystemMXBean);
		final long before = ((UnixOperatingSystemMXBean) os).getOpenFileDescriptorCount();
		new Library().build(folder.getRoot().getPath());
		final long after = ((UnixOperatingSystemMXBean) os).getOpenFileDescriptorCount();
		// A margin of 10 allows for descriptors the JVM opens during the build, while leaving the
		// 20 files open would fail the test.
		assertTrue(before + " open before, " + after + " after", after < before + 10);
	}

	@Test
	public void differingDataWithTheSameTimestampIsWarnedAndLeftOut() throws Exception {
		SampleFiles.write(folder.getRoot(), "a.10s", SampleFiles.track("SAME", 1), 1000000000000L);
		// Same name and same date, but a different fill, so the two files hold different data.
		SampleFiles.write(folder.getRoot(), "b.10s", SampleFiles.track("SAME", 2), 1000000000000L);
		final Library library = new Library();
		library.build(folder.getRoot().getPath());
		assertEquals(1, library.getTracks().getVersions("SAME").size());
		final LogEntry build = lastTopLevelEntry();
		assertEquals("Library built", build.getMessage());
		// The warning may be logged on a child of the summary, so the propagated level is checked
		// rather than the summary's own level.
		assertEquals(Logger.Level.WARNING, build.getPropagatedLevel());
	}

	@Test
	public void anEmptyFolderLeavesAnError() throws Exception {
		folder.newFile("notes.txt");
		new Library().build(folder.getRoot().getPath());
		final LogEntry build = lastTopLevelEntry();
		assertEquals("No tracks or patches found in library", build.getMessage());
		assertEquals(Logger.Level.ERROR, build.getOwnLevel());
		// Levels only rise, so the root stays at ERROR for any tests that run after this one.
		assertEquals(Logger.Level.ERROR, Logger.getLogRoot().getPropagatedLevel());
	}

	@Test
	public void saveFileEmptiesTheTemplateAndFillsTheGivenSlots() throws Exception {
		final File template = SampleFiles.copy("perfect.dsv", folder.getRoot(), "template.sav", 1000000000000L);
		final Track track = new Track("NEW", template, SampleFiles.track("NEW", 3));
		final SaveFile save = new SaveFile(template);
		// Only slot 17 is filled. The build expects no other track and no patch from the template,
		// so the copy must be emptied.
		save.setTrack(17, track);
		final File out = folder.newFolder("out");
		SampleFiles.write(out, "new.sav", save.getData(), 1100000000000L);
		final Library library = new Library();
		library.build(out.getPath());
		assertEquals(1, library.getTracks().size());
		assertTrue(library.getPatches().isEmpty());
		assertTrue(Arrays.equals(track.getData(), library.getTracks().getVersions("NEW").first().getData()));
	}
}
