/*
 * Loads an existing save file as a template. The constructor reads the whole file, checks the same
 * 16-byte header FileParser expects, then zeroes every track and patch slot. Only slots later
 * filled by setTrack and setPatch carry data, and all other bytes stay as read. getData exposes
 * the live array, so later setTrack or setPatch calls show up in it too.
 */
package se.pridazo.ds10m2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SaveFile {
	
	private static final byte[] SAVEFILE_HEADER = new byte[]
						{'D','S','1','0','S','A','V','E','D','A','T','A','0','0','0','0'};
	private static final int FIRST_TRACK_POS = 1*256;
	public static final int TRACK_LEN = 3*4096;       // Each track is 3 blocks of 4KiB
	private static final int NUM_TRACKS = 18;         // 18 tracks
	private static final int FIRST_PATCH_POS = 56*4096; // Patches start at block 56
	public static final int PATCH_LEN = 256;          // Each patch is 1/16th of a block
	private static final int NUM_PATCHES = 24;        // 24 patches
	private final byte[] data;
	
	public SaveFile(final File file) throws IOException, FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException();
		}
		// Accepted sizes run from 262144 bytes (256 KiB) to 2 MiB inclusive, which also keeps the
		// int cast below in range.
		if (!(file.length() >= 262144 && file.length() <= 2*1024*1024))
			throw new IOException("Invalid file size: " + (file.length()/1024) + "KiB");
		data = new byte[(int)file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int off = 0;
			int read = 0;
			// Repeats reads until the array is full, end of file is hit, or a read returns zero, then
			// fails if fewer bytes than the file length arrived.
			do {
				read = in.read(data, off, data.length-off);
				if (read >= 0) {
					off += read;
				}
			} while (read > 0 && off < data.length);
			if (off != data.length) {
				throw new IOException("File too small -  Read " + off + " bytes, expected " + data.length);
			}
			// Check header
			for (int i=0; i<SAVEFILE_HEADER.length; ++i) {
				if (data[i] != SAVEFILE_HEADER[i])
					throw new IOException("Loaded file doesn't appear to be a DS-10 save file.");
			}
		}
		// Reset track data
		for (int i=FIRST_TRACK_POS; i<FIRST_TRACK_POS + NUM_TRACKS*TRACK_LEN; ++i) {
			data[i] = 0;
		}
		// Reset patch data
		for (int i=FIRST_PATCH_POS; i<FIRST_PATCH_POS + NUM_PATCHES*PATCH_LEN; ++i) {
			data[i] = 0;
		}
	}
	
	/**Overwrites the data starting at the specified offset with the contents of the
	 * provided byte-array.
	 * 
	 * @param offset the offset to start writing the contents at.
	 * @param newData the data to write.
	 */
	private void overwrite(int offset, byte[] newData) {
		// A slot is fully replaced because Version's constructor enforces TRACK_LEN bytes for
		// Track data and PATCH_LEN bytes for Patch data.
		for (int i=0; i<newData.length; ++i) {
			data[offset + i] = newData[i];
		}
	}
	
	/**Checks that the specified index is in the valid range from 0 (inclusive) to max (exclusive).
	 * 
	 * @param index the index to check
	 * @param max the maximal (not included) valid index
	 * @throws IndexOutOfBoundsException if index is not inside of the valid range
	 */
	private void checkIndex(int index, int max) throws IndexOutOfBoundsException {
		if (index <0 || index >= max) {
			throw new IndexOutOfBoundsException(index + " is not in [" + 0 + " " + max + ")");
		}
	}
	
	/**DIRECT ACCESS. Don't modify! Do any sort of verification you think appropriate before you
	 * do anything but just read this array. The reason for this is to avoid having to create
	 * copies of large byte-arrays all the time as this takes a lot of memory and time.
	 * SERIOUSLY, DON'T MODIFY THIS! Read from it, and pass the reference on if you must.
	 * 
	 * @return a reference to the contents of the SaveFile.
	 */
	public byte[] getData() {
		return data;
	}
	
	/**Sets the specified track to the provided track.
	 * 
	 * @param track the track index.
	 * @param newTrack the new track.
	 * @throws IndexOutOfBoundsException if <code>track</code> is outside of the valid range.
	 */
	public void setTrack(int track, Track newTrack) throws IndexOutOfBoundsException {
		checkIndex(track, NUM_TRACKS);
		int offset = FIRST_TRACK_POS + track*TRACK_LEN;
		overwrite(offset, newTrack.getData());
	}
	
	/**Sets the specified patch to the provided patch.
	 * 
	 * @param patch the patch index.
	 * @param newPatch the new patch.
	 * @throws IndexOutOfBoundsException if <code>patch</code> is outside of the valid range.
	 */
	public void setPatch(int patch, Patch newPatch) throws IndexOutOfBoundsException {
		checkIndex(patch, NUM_PATCHES);
		int offset = FIRST_PATCH_POS + patch*PATCH_LEN;
		overwrite(offset, newPatch.getData());
	}
}
