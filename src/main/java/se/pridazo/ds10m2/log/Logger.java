/*
 * The program's log: a tree of LogEntries under one root, filled through static calls from any
 * thread. Additions and changes are made and announced one at a time, so listeners hear them in
 * order; the optional delay is waited out afterwards, outside the lock.
 */
package se.pridazo.ds10m2.log;

import java.awt.EventQueue;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**Keeps the log, a tree of <code>LogEntry</code>s, and tells registered
 * <code>LogListener</code>s of new and changed entries.
 * 
 */
public abstract class Logger {
	
	/**The severity of an entry, in rising order.
	 */
	public enum Level { INFO, WARNING, ERROR }
	
	private static final LogEntry root = new LogEntry(null, Level.INFO, "Log");
	private static final List<LogListener> listeners = new CopyOnWriteArrayList<LogListener>();
	private static volatile int delay = 0;
	
	public static LogEntry log(final String message) {
		return log(Level.INFO, message, null);
	}
	
	public static LogEntry log(final String message, final LogEntry parent) {
		return log(Level.INFO, message, parent);
	}
	
	public static LogEntry log(final Level level, final String message) {
		return log(level, message, null);
	}
	
	/**Adds a new entry as the last child of the given parent.
	 * 
	 * @param level the level of the new entry.
	 * @param message the message of the new entry.
	 * @param parent the entry to add the new one under, or null for the root.
	 * @return the new entry.
	 */
	public static LogEntry log(final Level level, final String message, final LogEntry parent) {
		final LogEntry entry;
		synchronized (Logger.class) {
			entry = new LogEntry(parent == null ? root : parent, level, message);
			for (final LogListener listener : listeners) {
				listener.entryAdded(entry);
			}
			propagate(entry.getParent(), level);
		}
		pause();
		return entry;
	}
	
	/**Replaces the message of an entry.
	 * 
	 * @param entry the entry to change.
	 * @param message its new message.
	 */
	public static void change(final LogEntry entry, final String message) {
		synchronized (Logger.class) {
			entry.setMessage(message);
			fireChanged(entry);
		}
		pause();
	}
	
	/**Raises the own level of an entry to the given one. A lower level leaves it as it is.
	 * 
	 * @param entry the entry to elevate.
	 * @param level the level to raise it to.
	 */
	public static void elevate(final LogEntry entry, final Level level) {
		synchronized (Logger.class) {
			if (level.compareTo(entry.getOwnLevel()) <= 0) {
				return;
			}
			entry.setOwnLevel(level);
			if (level.compareTo(entry.getPropagatedLevel()) > 0) {
				entry.setPropagatedLevel(level);
			}
			fireChanged(entry);
			propagate(entry.getParent(), level);
		}
		pause();
	}
	
	/**
	 * Raises the propagated level of the entry and its ancestors to the level, stopping at the
	 * first that already has it, since all above that one have it too.
	 */
	private static void propagate(LogEntry entry, final Level level) {
		while (entry != null && level.compareTo(entry.getPropagatedLevel()) > 0) {
			entry.setPropagatedLevel(level);
			fireChanged(entry);
			entry = entry.getParent();
		}
	}
	
	private static void fireChanged(final LogEntry entry) {
		for (final LogListener listener : listeners) {
			listener.entryChanged(entry);
		}
	}
	
	/**
	 * Waits out the delay, except on the Swing thread, which would only hold back the very
	 * repaint that the delay is meant to show.
	 */
	private static void pause() {
		if (delay > 0 && !EventQueue.isDispatchThread()) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	public static LogEntry getLogRoot() {
		return root;
	}
	
	public static void addListener(final LogListener listener) {
		listeners.add(listener);
	}
	
	public static void removeListener(final LogListener listener) {
		listeners.remove(listener);
	}
	
	/**Sets how long to wait after each entry that is added or changed, so that the log can
	 * be watched as it grows.
	 * 
	 * @param milliseconds the time to wait; 0 for none.
	 */
	public static void setDelay(final int milliseconds) {
		delay = milliseconds;
	}
}
