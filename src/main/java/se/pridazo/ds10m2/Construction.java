/*
 * Fixed-size slot array of Versions: the subclass picks the slot count (18 for tracks, 24 for
 * patches), every slot starts empty as null, and set, get and isEmpty address slots by index.
 */
package se.pridazo.ds10m2;

import java.util.Iterator;

/**A Construction is a container type for sets of Version-objects. The children of this class
 * make it possible to keep a collection of versions of similar kinds of objects, such as
 * tracks and patches, in one place, and use generic methods to access them and perform
 * operations.
 * <p>
 * All Constructions are used to hold a constant number of items, using an array in their
 * implementation.
 *  
 * @param <T> the type of Version to hold.
 * @see TrackConstruction
 * @see PatchConstruction
 */
public abstract class Construction<T extends Version> implements Iterable<T> {
	
	private final T[] items;
	
	/**Creates a Construction holding the given number of items.
	 * 
	 * @param size the number of items this construction will hold.
	 */
	@SuppressWarnings("unchecked")
	protected Construction(int size) {
		// Java cannot create a T[] directly, so a Version[] is made and cast; this works because T
		// is erased to its bound Version.
		items = (T[]) new Version[size];
	}
	
	public final Iterator<T> iterator() {
		return new ArrayIterator<T>(items);
	}
	
	/**Sets the track of the given index to the new track.
	 * 
	 * @param index the index of the track to set.
	 * @param track the new track.
	 */
	public final void set(int index, T track) {
		// No range check here: an index outside 0 to size()-1 throws
		// ArrayIndexOutOfBoundsException, and passing null makes the slot empty again.
		items[index] = track;
	}
	
	/**Retrieves the track of the given index.
	 * 
	 * @param index the index of the track to be retrieved.
	 * @return the track at the specified index.
	 */
	public final T get(int index) {
		return items[index];
	}
	
	/**Returns the size of this construction, the number of tracks or patches it can hold.
	 * 
	 * @return the number of items in this construction.
	 */
	public final int size() {
		return items.length;
	}
	
	/**Is the specified slot empty?
	 * 
	 * @param index the index to check.
	 * @return <code>true</code> if the specified slot is empty, <code>false</code> otherwise.
	 */
	public final boolean isEmpty(int index) {
		return items[index] == null;
	}
}
