/*
 * One node of the log tree. Entries are only ever appended, so an entry's depth and index among
 * its parent's children are fixed when it is made. Message and levels are changed by Logger alone.
 */
package se.pridazo.ds10m2.log;

import java.util.ArrayList;
import java.util.List;

/**A LogEntry is one message of the log, with a level, a parent entry and child entries.
 * Entries are created through the <code>Logger</code>.
 * 
 * @see Logger
 */
public class LogEntry {
	
	private final LogEntry parent;
	private final int depth;
	private final int index;
	/**
	 * Appended to by the logging thread while Swing reads it, so every access locks the list.
	 */
	private final List<LogEntry> children = new ArrayList<LogEntry>();
	private volatile String message;
	private volatile Logger.Level ownLevel;
	private volatile Logger.Level propagatedLevel;
	
	LogEntry(final LogEntry parent, final Logger.Level level, final String message) {
		this.parent = parent;
		this.message = message;
		this.ownLevel = level;
		this.propagatedLevel = level;
		if (parent == null) {
			depth = 0;
			index = 0;
		} else {
			depth = parent.depth + 1;
			synchronized (parent.children) {
				index = parent.children.size();
				parent.children.add(this);
			}
		}
	}
	
	public String getMessage() {
		return message;
	}
	
	void setMessage(final String message) {
		this.message = message;
	}
	
	/**Returns the level this entry was logged with, or was elevated to.
	 * 
	 * @return the entry's own level.
	 */
	public Logger.Level getOwnLevel() {
		return ownLevel;
	}
	
	void setOwnLevel(final Logger.Level level) {
		ownLevel = level;
	}
	
	/**Returns the highest level among this entry and all its descendants.
	 * 
	 * @return the propagated level.
	 */
	public Logger.Level getPropagatedLevel() {
		return propagatedLevel;
	}
	
	void setPropagatedLevel(final Logger.Level level) {
		propagatedLevel = level;
	}
	
	/**Returns the parent entry.
	 * 
	 * @return the parent entry, or null for the root.
	 */
	public LogEntry getParent() {
		return parent;
	}
	
	public boolean isRoot() {
		return parent == null;
	}
	
	/**Returns the number of steps from the root: 0 for the root, 1 for a top-level entry.
	 * 
	 * @return the depth of this entry.
	 */
	public int getDepth() {
		return depth;
	}
	
	public int numChildren() {
		synchronized (children) {
			return children.size();
		}
	}
	
	public LogEntry getChild(final int index) {
		synchronized (children) {
			return children.get(index);
		}
	}
	
	/**Returns the position of this entry among its parent's children.
	 * 
	 * @return the index of this entry.
	 */
	public int getIndex() {
		return index;
	}
}
