package se.pridazo.ds10m2.log;

/**Receives notice of entries that are added to the log or changed in it. Can be added with
 * <code>Logger.addListener(LogListener listener)</code>.
 * 
 * @see Logger#addListener(LogListener)
 */
public interface LogListener {
	
	/**Indicates that a new entry has been added as the last child of its parent.
	 * 
	 * @param entry the new entry.
	 */
	public void entryAdded(LogEntry entry);
	
	/**Indicates that an entry's message or own level has changed, or that its propagated
	 * level has risen because a descendant's level did.
	 * 
	 * @param entry the changed entry.
	 */
	public void entryChanged(LogEntry entry);
}
