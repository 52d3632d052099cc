package se.pridazo.ds10m2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

/**A parser that extracts Tracks and Patches from a supplied File.
 *
 */
public class FileParser {
	
	/**
	 * The first 16 bytes of a save file must match this array exactly, or readSaveFile rejects the
	 * file.
	 */
	private static final byte[] SAVEFILE_HEADER = new byte[]
			{	'D','S','1','0','S','A','V','E',
				'D','A','T','A','0','0','0','0'	};
	/**
	 * Only this many bytes are read when a file is tried as a save file; bytes beyond it are
	 * ignored, so larger files still parse.
	 */
	private static final int SAVEFILE_SIZE = 64*4096; // 64 blocks of 4KiB
	/**
	 * Track slot i starts at FIRST_TRACK_POS + i*TRACK_LEN; for example slot 2 starts at 256 +
	 * 2*12288 = 24832, and its name at 24832 + 36 = 24868.
	 */
	private static final int FIRST_TRACK_POS = 1*256;
	private static final int TRACK_NAME_OFFSET = 9*4;
	/**
	 * Also read by Track.dataLength, so every Track holds exactly one slot's worth of bytes.
	 */
	public static final int TRACK_LEN = 3*4096;       // Each track is 3 blocks of 4KiB
	private static final int NUM_TRACKS = 18;         // 18 tracks
	/**
	 * Patch slot i starts at 229376 + i*256; for example slot 3 starts at 230144 and its name at
	 * 230160. The 24 slots end at 235520, inside SAVEFILE_SIZE.
	 */
	private static final int FIRST_PATCH_POS = 56*4096; // Patches start at block 56
	private static final int PATCH_NAME_OFFSET = 4*4;
	public static final int PATCH_LEN = 256;          // Each patch is 1/16th of a block
	private static final int NUM_PATCHES = 24;        // 24 patches
	
	
	public FileParser() {
		// no initialisation needed
	}
	
	/**Parses the file for tracks and patches, and parses them, adding them to the provided
	 * collections. Any newly found tracks and patches are added to these collections. Existing
	 * tracks and patches are possibly merged with the newly found ones if their data should be
	 * identical. The Version that got included in the library has the file among its
	 * sources.
	 * <p>The information is added even if the same resource is present in other files.
	 * 
	 * @param file the file to parse for tracks and patches.
	 * @param tracks a lis to output tracks into.
	 * @param patches a list to output patches into.
	 * @throws FileNotFoundException if the file can't be found.
	 * @throws IOException if an IOException occurs.
	 */
	public void parseFile(File file, Collection<Track> tracks, Collection<Patch> patches)
			throws FileNotFoundException, IOException {
		parseFile(file, tracks, patches, null);
	}
	
	/**Parses the file for tracks and patches, and parses them, adding them to the provided
	 * collections. The newly found Version that got included in the library have the file
	 * among its sources.
	 * <p>The information is added even if the same resource is present in other files.
	 * 
	 * @param file the file to parse for tracks and patches.
	 * @param tracks a list to output tracks into.
	 * @param patches a list to output patches into.
	 * @param parent the LogEntry to place this operation under. Messages indicating
	 * found tracks and patches will be logged under this entry.
	 * @throws FileNotFoundException if the file can't be found.
	 * @throws IOException if an IOException occurs.
	 */
	public void parseFile(File file, Collection<Track> tracks, Collection<Patch> patches, LogEntry parent)
			throws FileNotFoundException, IOException {
		// The exact length picks the branch below: a 12288-byte file is a track, a 256-byte file a
		// patch, and any other length is tried as a save file.
		final int fileSize = (int)file.length();
		// fileEntry holds the file's details and the single-file results. entry is its child,
		// passed to Logger.change with the outcome and elevated to ERROR on I/O failure.
		final LogEntry fileEntry = Logger.log("Parsing " + file.getName(), parent);
		Logger.log("Full path: " + file.getCanonicalPath(), fileEntry);
		final LogEntry entry = Logger.log("Parsing...", fileEntry);
		try {
			byte[] buffer;
			switch (fileSize) {
			case TRACK_LEN:                                  // Single-Track?
				buffer = readFile(file, TRACK_LEN);
				final String trackName = readName(buffer, TRACK_NAME_OFFSET);
				// An empty name means the first name byte is 0 or a backspace; such a file is
				// skipped without adding anything.
				if (!trackName.equals("")) {
					Logger.change(entry, "Found track \"" + trackName + "\".");
					add(tracks, new Track(trackName, file, buffer), fileEntry);
				}
				break;
			case PATCH_LEN:                                  // Single-Patch?
				buffer = readFile(file, PATCH_LEN);
				final String patchName = readName(buffer, PATCH_NAME_OFFSET);
				if (!patchName.equals("")) {
					Logger.change(entry, "Found patch \"" + patchName + "\".");
					add(patches, new Patch(patchName, file, buffer), fileEntry);
				}
				break;
			default:
				int trackCount = 0;
				int patchCount = 0;
				// Too-small and wrong-header files are caught here, noted on entry, and the switch
				// is left without rethrowing, so Library.build just moves on. Other IOExceptions
				// reach the outer handlers.
				try {                                        // Save file?
					buffer = readSaveFile(file);
				} catch (FileTooSmallException ftse) {
					Logger.change(entry, "The file was too small to be a Korg DS-10 save file.");
					break;
				} catch (HeaderMismatchException hme) {
					Logger.change(entry, "Header mismatch - not a Korg DS-10 save file.");
					break;
				}
				// A slot is included only if its name is non-empty; each find gets its own entry
				// under entry, and add() logs a merge or clash beneath it.
				for (int i=0; i<NUM_TRACKS; ++i) {
					final String name = getTrackName(i, buffer);
					if (!name.equals("")) {
						final byte[] data = getTrackData(i, buffer);
						final LogEntry foundEntry = Logger.log("Found track \"" + name + "\".", entry);
						add(tracks, new Track(name, file, data), foundEntry);
						++trackCount;
					}
				}
				for (int i=0; i<NUM_PATCHES; ++i) {
					final String name = getPatchName(i, buffer);
					if (!name.equals("")) {
						final byte[] data = getPatchData(i, buffer);
						final LogEntry foundEntry = Logger.log("Found patch \"" + name + "\".", entry);
						add(patches, new Patch(name, file, data), foundEntry);
						++patchCount;
					}
				}
				Logger.change(entry, "Found " + trackCount + " tracks, " + patchCount + " patches");
			}
		} catch (FileNotFoundException ioe) {
			Logger.change(entry, "File not found");
			Logger.elevate(entry, Logger.Level.ERROR);
			throw ioe;
		} catch (IOException ioe) {
			Logger.change(entry, "IOException: " + ioe.getMessage());
			Logger.elevate(entry, Logger.Level.ERROR);
			throw ioe;
		}
	}
	
	/**Tries to add the specified version into the specified collection, logging the
	 * outcome.
	 * 
	 * @param collection the collection to add the Version to.
	 * @param target     the Version to add.
	 * @param parent     the <code>LogEntry</code> under which to log the outcome.
	 */
	private <T extends Version> void add(Collection<T> collection, T target, LogEntry parent) {
		try {
			if (!collection.add(target)) {
				Logger.log("Data is identical to previous version.", parent);
			}
		} catch (IdenticalTimestampException e) {
			Logger.log(Logger.Level.WARNING, "Not added - identical timestamps but differing data!",
					parent);
		}
	}
	
	/**Reads and returns the contents of the chosen file.
	 * 
	 * @param file   the File to open and read.
	 * @param desiredSize the set file size. An exception is thrown if the actual file is shorter.
	 * @return an array with the contents of the file.
	 * @throws FileNotFoundException if the file doesn't exist or isn't readable.
	 * @throws IOException if the file can't be read.
	 */
	private byte[] readFile(File file, int desiredSize)
			throws IOException {
		final byte[] buffer = new byte[desiredSize];
		try (FileInputStream in = new FileInputStream(file)) {
			int off = 0;
			int read = 0;
			// Reads in a loop because one read call may return fewer bytes than asked. The loop stops
			// when the buffer is full, at end of file (-1), or on a zero-length read. off then holds
			// the bytes actually obtained; only a shortfall is an error.
			do {
				read = in.read(buffer, off, desiredSize - off);
				if (read >= 0) {
					off += read;
				}
			} while (read > 0 && off < desiredSize);
			if (off==desiredSize) {
				return buffer;
			} else {
				throw new FileTooSmallException("Read " + off + " bytes, expected " + desiredSize);
			}
		}
	}
	
	/**Reads and returns the contents of a save file.
	 * 
	 * @param file the save file to open.
	 * @return an array with the contents of the file.
	 * @throws FileNotFoundException if the file doesn't exist or isn't readable.
	 * @throws IOException if the file is too small,<br />
	 * or doesn't contain a valid save file.
	 */
	private byte[] readSaveFile(File file)
			throws IOException, FileNotFoundException {
		// The header is compared only after all SAVEFILE_SIZE bytes were read, so a short file
		// fails as too small before any header check.
		final byte[] buffer = readFile(file, SAVEFILE_SIZE);
		// Check header
		for (int i=0; i<SAVEFILE_HEADER.length; ++i) {
			if (buffer[i] != SAVEFILE_HEADER[i])
				throw new HeaderMismatchException("Loaded file doesn't appear to be a DS-10 save file.");
		}
		return buffer;
	}
	
	/**Extracts a name at the given offset.<br />
	 * If the first byte is 0, an empty string is returned.
	 * 
	 * @param buffer the source of the name (a patch or track).
	 * @param offset the offset from where the name should be extracted.
	 * @return the name.
	 */
	static String readName(byte[] buffer, int offset) {
		// Collects at most 6 bytes, stopping early at a 0 or backspace byte; each byte becomes one
		// char directly. For example, 'B','A','S','S',0 gives "BASS", and a leading 0 gives "".
		// After the sixth char, buffer[offset+6] is still read, so that index must exist.
		StringBuilder name = new StringBuilder();
		byte c = buffer[offset];
		while (c != 0 && c != '\b' && name.length() < 6) {
			name.append((char)c);
			++offset;
			c = buffer[offset];
		}
		return name.toString();
	}
	
	/**Returns a subarray from a byte-array
	 * 
	 * @param off  the offset where to start copying from <code>orig</code>
	 * @param len  the length of the subarray
	 * @param orig the array to extract a subarray from.
	 * @return    a subarray of <code>orig</code>, starting at <code>off</code> and ending
	 *            at <code>off+len</code>.
	 */
	private byte[] subarray(final int off, final int len, final byte[] orig) {
		// The copy gives each Track or Patch built from a save file its own array, independent of
		// the whole-file buffer.
		final byte[] result = new byte[len];
		for (int i=0; i<len; ++i) {
			result[i] = orig[off + i];
		}
		return result;
	}
	
	/**Checks that the specified index is in the valid range from 0 (inclusive) to max (exclusive).
	 * 
	 * @param index the index to check
	 * @param max the maximal (not included) valid index
	 * @throws IndexOutOfBoundsException if index is not inside of the valid range
	 */
	private void checkIndex(int index, int max) throws IndexOutOfBoundsException {
		// Guards the public slot accessors, so a bad index fails with this message instead of
		// reading bytes outside the slot table.
		if (index <0 || index >= max) {
			throw new IndexOutOfBoundsException(index + " is not in [" + 0 + " " + max + ")");
		}
	}
	
	/**Gets the data of the specified track in save-file format.
	 * 
	 * @param track  the track index.
	 * @param buffer a save file.
	 * @return the save-file format data of the specified track.
	 * @throws IndexOutOfBoundsException if <code>track</code> is outside of the valid range.
	 */
	public byte[] getTrackData(final int track, final byte[] buffer) throws IndexOutOfBoundsException {
		checkIndex(track, NUM_TRACKS);
		final int offset = FIRST_TRACK_POS + track*TRACK_LEN;
		return subarray(offset, TRACK_LEN, buffer);
	}
	
	/**Gets the name of the specified track in save-file format.
	 * 
	 * @param track the track index.
	 * @param buffer a save file.
	 * @return the name of the track.
	 * @throws IndexOutOfBoundsException if <code>track</code> is outside of the valid range.
	 */
	public String getTrackName(final int track, final byte[] buffer) throws IndexOutOfBoundsException {
		checkIndex(track, NUM_TRACKS);
		final int offset = FIRST_TRACK_POS + track*TRACK_LEN + TRACK_NAME_OFFSET;
		return readName(buffer, offset);
	}
	
	/**Gets the data of the specified patch in save-file format.
	 * 
	 * @param patch  the patch index.
	 * @param buffer a save file.
	 * @return the save-file format data of the specified patch.
	 * @throws IndexOutOfBoundsException if <code>patch</code> is outside of the valid range.
	 */
	public byte[] getPatchData(final int patch, final byte[] buffer) throws IndexOutOfBoundsException {
		checkIndex(patch, NUM_PATCHES);
		final int offset = FIRST_PATCH_POS + patch*PATCH_LEN;
		return subarray(offset, PATCH_LEN, buffer);
	}
	
	/**Gets the name of the specified patch in save-file format.
	 * 
	 * @param patch the patch index.
	 * @param buffer a save file.
	 * @return the name of the patch.
	 * @throws IndexOutOfBoundsException if <code>patch</code> is outside of the valid range.
	 */
	public String getPatchName(final int patch, final byte[] buffer) throws IndexOutOfBoundsException {
		checkIndex(patch, NUM_PATCHES);
		final int offset = FIRST_PATCH_POS + patch*PATCH_LEN + PATCH_NAME_OFFSET;
		return readName(buffer, offset);
	}
}
