package se.pridazo.ds10m2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Writes the files that the tests build libraries from. */
public final class SampleFiles {

	private SampleFiles() {
	}

	/** Writes data to dir/name, dated the given milliseconds. */
	public static File write(File dir, String name, byte[] data, long modified) throws IOException {
		final File file = new File(dir, name);
		Files.write(file.toPath(), data);
		file.setLastModified(modified);
		return file;
	}

	/** Copies one of testfiles/ to dir/name, dated the given milliseconds. */
	public static File copy(String testfile, File dir, String name, long modified) throws IOException {
		return write(dir, name, Files.readAllBytes(new File("testfiles", testfile).toPath()), modified);
	}

	/** A single track file's data: the name at offset 36, the bytes after it filled with fill. */
	public static byte[] track(String name, int fill) {
		final byte[] data = new byte[FileParser.TRACK_LEN];
		java.util.Arrays.fill(data, 48, data.length, (byte) fill);
		System.arraycopy(name.getBytes(), 0, data, 36, name.length());
		return data;
	}
}
