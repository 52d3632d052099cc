/*
 * Orders versions by timestamp alone; equal timestamps compare as 0, which makes a Collection's
 * TreeSet refuse the second version.
 */
package se.pridazo.ds10m2;

import java.util.Comparator;

/**Compares Versions based on the age of the file they're from. Attempts to sort Versions
 * in an oldest-first order.
 * 
 * @param <Type> the type being compared
 */
public class VersionSortComparator<Type extends Version> implements Comparator<Type> {
	
	public int compare(final Type o1, final Type o2) {
		return Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp());
	}
}
