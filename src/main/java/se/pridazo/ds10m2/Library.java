/*
 * Builds the track and patch collections from a directory tree. build() clears both Collections
 * and gathers every file below the root into a set ordered oldest-first by TimeStampComparator. It
 * then feeds each file to FileParser in that order. Because files are parsed oldest first, newer
 * versions of an entity arrive after older ones, which is what Collection.add's
 * compare-with-newest merge relies on. getTracks and getPatches return the live collections.
 */
package se.pridazo.ds10m2;

import java.io.File;
import java.io.IOException;
import java.util.TreeSet;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

/**A Library is a Collection of found Tracks and Patches. It is built by recursively
 * traversing directories from a specified root directory, and parsing
 * every file that is found to check whether it contains Tracks or Patches.
 * <p>All found Tracks and Patches are stored in the library, and labeled with the modification
 * timestamps of the files where they have been found. These timestamps are used to sort the
 * lists of versions of a Track/Patch with the same name. The Tracks and Patches also keep
 * a reference to their parent file.
 * <p>If differing files has tracks or patches with the same name, a collection of versions
 * with that sorted according to timestamp is included in the library.
 * 
 */
public class Library {
	
	
	private final Collection<Track> tracks;
	private final Collection<Patch> patches;
	
	
	public Library() {
		tracks = new Collection<Track>();
		patches = new Collection<Patch>();
	}
	
	
	/**
	 * Recurses depth-first, logging each directory as an entry with its files beneath it; the
	 * directory entry is logged even when its listing fails.
	 */
	private void findFilesIn(File directory, TreeSet<File> fileSet, LogEntry parent) {
		File[] files = directory.listFiles();
		final LogEntry entry = Logger.log(directory.getName(), parent);
		// listFiles() returns null for unreadable or missing directories
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findFilesIn(file, fileSet, entry);
			} else {
				Logger.log(file.getName(), entry);
				fileSet.add(file);
			}
		}
	}
	
	/**Builds the Library, recursively traversing directories, starting from the specified
	 * root directory. If a null path is specified, a warning is logged and the operation
	 * fails.
	 * <p>This method is <code>synchronized</code>.
	 * 
	 * @param rootPath the path where the search should be started.
	 */
	public synchronized void build(String rootPath)
	{
		if (rootPath == null) {
			Logger.log(Logger.Level.WARNING, "Tried to build library from null path");
			return;
		}
		// Clearing first makes a rebuild start from scratch, and fires collectionCleared to
		// listeners of non-empty collections.
		tracks.clear();
		patches.clear();
		final TreeSet<File> files = new TreeSet<File>(new TimeStampComparator());
		LogEntry entry = Logger.log("Traversing directories...");
		// Construct a set containing all files in the directory tree.
		try {
			// If canonicalisation fails, the error is logged and the file set stays empty. The
			// parsing loop then does nothing and the build ends with the "no tracks or patches"
			// error.
			final File rootDir  = new File(rootPath).getCanonicalFile();
			findFilesIn(rootDir, files, entry);
		} catch (IOException ioe) {
			Logger.log(Logger.Level.ERROR, "Couldn't get canonical file: " + ioe.getMessage(), entry);
		}
		Logger.change(entry, "Traversed directories");
		final FileParser fileParser = new FileParser();
		final LogEntry parent = Logger.log("Building library...");
		for (final File file : files) {
			try {
				fileParser.parseFile(file, tracks, patches, parent);
			} catch (IOException ioe) {
				// ioe was logged in parseFile().
			}
		}
		// An empty result is raised to ERROR so it stands out from a successful build.
		if (tracks.isEmpty() && patches.isEmpty()) {
			Logger.change(parent, "No tracks or patches found in library");
			Logger.elevate(parent, Logger.Level.ERROR);
		} else {// the library isn't empty
			Logger.change(parent, "Library built");
		}
	}
	
	/**Retrieves the Collection of Tracks in the Library.
	 * 
	 * @return the Collection of Tracks in the Library.
	 */
	public Collection<Track> getTracks() {
		return tracks;
	}
	
	/**Retrieves the Collection of Patches in the Library.
	 * 
	 * @return the Collection of Patches in the Library.
	 */
	public Collection<Patch> getPatches() {
		return patches;
	}
}
