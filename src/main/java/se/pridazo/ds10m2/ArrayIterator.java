/*
 * Iterator over a Construction's slot array, in slot order, empty (null) slots included.
 */
package se.pridazo.ds10m2;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**An Iterator over the elements of an array, from the first to the last.
 * 
 * @param <T> the type of the elements.
 */
public class ArrayIterator<T> implements Iterator<T> {
	
	private final T[] array;
	private int next = 0;
	
	public ArrayIterator(final T[] array) {
		this.array = array;
	}
	
	public boolean hasNext() {
		return next < array.length;
	}
	
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return array[next++];
	}
}
