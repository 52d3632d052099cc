/*
 * Command-line dump of the library: builds from the single argument or from the current directory.
 * It then prints each track and patch name with its version count, each version's raw millisecond
 * timestamp, and that version's source file names.
 */
package se.pridazo.ds10m2;

import java.io.File;
import java.util.SortedSet;

/**A class for listing the contents of the built library on the console.
 * 
 */
public class Lister {
	
	public static void main(String[] args) {
		final Library library = new Library();
		switch (args.length) {
		case 0:
			library.build(".");
			break;
		case 1:
			library.build(args[0]);
			break;
		// Two or more arguments end the program with exit status 1 before any build.
		default:
			System.out.println("Too many arguments");
			System.exit(1);
		}
		final Collection<Track> tracks = library.getTracks();
		for (String trackName : tracks) {
			final SortedSet<Track> versions = tracks.getVersions(trackName);
			System.out.println("track " + trackName + ": " + versions.size() + " versions");
			for (Track track : versions) {
				System.out.println("\t" + track.getTimestamp());
				for (File file : track.getSources())
					System.out.println("\t\t" + file.getName());
			}
		}
		final Collection<Patch> patches = library.getPatches();
		for (String patchName : patches) {
			final SortedSet<Patch> versions = patches.getVersions(patchName);
			System.out.println("patch " + patchName + ": " + versions.size() + " versions");
			for (Patch patch : versions) {
				System.out.println("\t" + patch.getTimestamp());
				for (File file : patch.getSources())
					System.out.println("\t\t" + file.getName());
			}
		}
	}
}
