/*
 * Checked exception thrown by Collection.add when a new version's timestamp equals one already
 * stored there; FileParser.add catches it and logs a warning instead.
 */
package se.pridazo.ds10m2;

/**An IdenticalTimestampException is thrown when data is added to a Collection with differing
 * data while a different Version with the same timestamp is already included in the
 * collection.
 * <p>If this occurs, it means that versions with differing data potentially have the
 * same timestamps.
 */
public class IdenticalTimestampException extends Exception {
	private static final long serialVersionUID = 4499597802861187201L;
	
	public IdenticalTimestampException(String message) {
		super(message);
	}
	
	public IdenticalTimestampException() {
		super();
	}
}
