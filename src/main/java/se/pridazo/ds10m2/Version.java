/*
 * Holds one distinct content of a named track or patch, together with every file it was seen in.
 * Sources sit in a TreeSet ordered oldest-first by TimeStampComparator, so the timestamp is always
 * the oldest source's lastModified. VersionSortComparator orders versions inside a Collection by
 * that timestamp. Subclasses fix the required data length and the export file suffix.
 */
package se.pridazo.ds10m2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

/**A Version is one version of an object, along with the parent file where this version
 * of the object was found and possible additional files where the same version was also
 * found. It is guaranteed to have at least the parent file.
 * <p>All objects have a name and a timestamp. The timestamp is the lastModified timestamp
 * of the file with the oldest lastModified-value among the files where the version has
 * been found.
 * 
 */
public abstract class Version {
	
	private final SortedSet<File> saveFiles;
	private final byte[] data;
	private final String name;
	/**
	 * One formatter per instance; the pattern gives an abbreviated month, two-digit day,
	 * four-digit year and 24-hour hours:minutes.
	 */
	private final SimpleDateFormat formatter =
			new SimpleDateFormat("MMM dd yyyy HH:mm");
	
	/**Creates a new Version.
	 * 
	 * @param name the name of the patch or track.
	 * @param file the containing file to take the timestamp from and where the version
	 * was found.
	 * @param data the data of the patch or track.
	 * @throws IllegalArgumentException if the data is of the wrong length.
	 */
	public Version(final String name, final File file,
			final byte[] data) throws IllegalArgumentException{
		// The sources set always starts with the constructing file, so first() in getTimestamp
		// never meets an empty set.
		saveFiles = new TreeSet<File>(new TimeStampComparator());
		saveFiles.add(file);
		this.data = data;
		// Interning lets all versions with the same name share one String instance.
		this.name = name.intern();
		// dataLength() is the subclass's fixed size (12288 for Track, 256 for Patch); any other
		// array length makes construction fail.
		if (data.length != dataLength())
			throw new IllegalArgumentException("Invalid data length " + data.length + ", expected " + dataLength());
	}
	
	/**Returns the correct data length for this type of object.
	 * 
	 * @return the correct data length for this type of object.
	 */
	public abstract int dataLength();
	
	/**Retrieves the name of the version. Having the same name as another Version means
	 * that this Version belongs to the same entity and hence should be a later (or
	 * possibly earlier) version of that entity.
	 * 
	 * @return the name of the version.
	 */
	public final String getName() {
		return name;
	}

	/**Returns the full set of sources where this Version has been found.
	 * 
	 * @return a SortedSet containing the sources of this version.
	 */
	public final SortedSet<File> getSources() {
		return saveFiles;
	}
	
	/**Adds a new File-source of this Version.
	 * 
	 * @param newSource the new file.
	 */
	public final void addSource(final File newSource) {
		saveFiles.add(newSource);
	}
	
	/**Adds a Collection of files to the Version as sources.
	 *
	 * @param files the new files.
	 */
	public final void addSources(
			final java.util.Collection<File> files) {
		// A file with the same lastModified and absolute path as an existing source compares equal
		// and is not added twice.
		saveFiles.addAll(files);
	}

	/**Returns the timestamp for the version. This is the oldest <code>lastModified</code>
	 * among its files.
	 * 
	 * @return the timestamp for the version.
	 */
	public final long getTimestamp() {
		// Adding a source older than the current first one would lower this value.
		return saveFiles.first().lastModified();
	}
	
	/**Returns a formatted representation of the timestamp of the object
	 * 
	 * @return the timestamp as a formatted String.
	 */
	public final String getFormattedDateTime() {
		final Date date = new Date(getTimestamp());
		return formatter.format(date);
	}
	
	/**Returns a reference to the data in binary format.
	 * DIRECT ACCESS. Don't modify! Do any sort of verification you think appropriate before
	 * you do anything but just read this array. The reason for this is to avoid having to
	 * create copies of large byte-arrays all the time as this takes a lot of memory and time.
	 * SERIOUSLY, DON'T MODIFY THIS! Read from it, and pass the reference on if you must.
	 * 
	 * @return the data in this object.
	 */
	public final byte[] getData() {
		return data;
	}

	/**Returns a suggested name to use when exporting the Version.
	 * 
	 * @return the suggested filename to use when exporting.
	 */
	public abstract String getSuggestedExportName();
}
