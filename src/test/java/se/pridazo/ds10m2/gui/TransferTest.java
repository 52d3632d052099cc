/*
 * Tests copying from the library tree into the list of track slots. A library is built before each
 * test from a sample save and one newer single-track file. The views sit on a real
 * TrackConstruction, so the tests read the slots directly. The tests click the TransferButton and
 * call the delete key handler directly, without sending events through the event queue.
 */
package se.pridazo.ds10m2.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.pridazo.ds10m2.Library;
import se.pridazo.ds10m2.SampleFiles;
import se.pridazo.ds10m2.Track;
import se.pridazo.ds10m2.TrackConstruction;
import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

public class TransferTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final TrackConstruction slots = new TrackConstruction();
	private final ConstructionView<Track> slotList = new ConstructionView<Track>(slots);
	private Library library;
	private CollectionView<Track> tree;
	private TransferButton<Track> button;

	@Before
	public void buildLibrary() throws Exception {
		SampleFiles.copy("perfect.dsv", folder.getRoot(), "old.sav", 1000000000000L);
		// new.10s is dated later than old.sav, so its BRUTEF is expected as the last version.
		SampleFiles.write(folder.getRoot(), "new.10s", SampleFiles.track("BRUTEF", 9), 1100000000000L);
		library = new Library();
		library.build(folder.getRoot().getPath());
		tree = new CollectionView<Track>(library.getTracks(), slotList);
		button = new TransferButton<Track>(tree.transferHandler());
	}

	@Test
	public void theButtonCopiesTheNewestVersionIntoConsecutiveSlots() {
		((JTree) tree.getViewport().getView()).setSelectionRow(0);
		slotList.setSelection(17);
		// The first click fills slot 17. The next selection is (17 + 1) % size, which is 0 only
		// when the construction has 18 slots, so the second click fills slot 0 and leaves slot 1
		// selected.
		button.doClick();
		button.doClick();
		final Track newest = library.getTracks().getVersions("BRUTEF").last();
		assertEquals("new.10s", newest.getSources().first().getName());
		assertSame(newest, slots.get(17));
		assertSame(newest, slots.get(0));
		assertEquals(1, slotList.getSelection());
	}

	@Test
	public void withoutASlotNothingIsCopiedAndAWarningIsLogged() {
		((JTree) tree.getViewport().getView()).setSelectionRow(0);
		// No slot has been selected, so the handler logs "Copy failed" with a WARNING child
		// instead of copying.
		button.doClick();
		for (Track track : slots)
			assertNull(track);
		final LogEntry root = Logger.getLogRoot();
		final LogEntry entry = root.getChild(root.numChildren() - 1);
		assertEquals("Copy failed", entry.getMessage());
		assertEquals(Logger.Level.WARNING, entry.getPropagatedLevel());
	}

	@Test
	public void deleteAndBackspaceEmptySlots() {
		final JList<?> list = (JList<?>) slotList.getViewport().getView();
		final Track track = library.getTracks().getVersions("KWAH").last();
		slotList.getModel().setElementAt(17, track);
		slotList.getModel().setElementAt(4, track);
		slotList.setSelection(0);
		// Backspace on slot 0 empties the slot before it, wrapping round to 17, and moves the
		// selection there.
		slotList.getDeleteKeyHandler().keyTyped(new KeyEvent(list, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\b'));
		assertNull(slots.get(17));
		assertEquals(17, slotList.getSelection());
		slotList.setSelection(4);
		// Delete empties the selected slot 4 and moves the selection on to 5.
		slotList.getDeleteKeyHandler().keyTyped(new KeyEvent(list, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\u007f'));
		assertNull(slots.get(4));
		assertEquals(5, slotList.getSelection());
	}
}
