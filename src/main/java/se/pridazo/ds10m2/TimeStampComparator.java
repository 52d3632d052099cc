/*
 * Orders files oldest-first by lastModified, breaking ties by absolute path so that distinct files
 * with equal times are not dropped as duplicates by a TreeSet.
 */
package se.pridazo.ds10m2;

import java.io.File;
import java.util.Comparator;

/**A TimeStampComparator compares Files based on their timestamps, so that an older file
 * is preferred in sorted contexts.
 * 
 */
public class TimeStampComparator implements Comparator<File> {
	
	public int compare(File file, File other) {
		int result = Long.valueOf(file.lastModified()).compareTo(other.lastModified());
		if (result != 0) {
			return result;
		}
		return file.getAbsolutePath().compareTo(other.getAbsolutePath());
	}
}
