/*
 * Adapts Logger's entry tree to Swing's TreeModel: the root is Logger's log root, and children and
 * indexes come straight from LogEntry. The model also listens to Logger and turns entryAdded and
 * entryChanged into treeNodesInserted and treeNodesChanged events for its Swing listeners. Each
 * event carries a path built by walking parent links up to the root. Editing is rejected.
 */
package se.pridazo.ds10m2.gui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.LogListener;
import se.pridazo.ds10m2.log.Logger;

public class LogTreeModel implements TreeModel, LogListener {

	private final List<TreeModelListener> listeners =
		new LinkedList<TreeModelListener>();
	
	public LogTreeModel() {
		Logger.addListener(this);
	}
	
	@Override
	public void addTreeModelListener(final TreeModelListener l) {
		listeners.add(l);
	}

	@Override
	public Object getChild(final Object parent, final int index) {
		return ((LogEntry)parent).getChild(index);
	}

	@Override
	public int getChildCount(final Object parent) {
		return ((LogEntry)parent).numChildren();
	}

	@Override
	public int getIndexOfChild(final Object parent, final Object child) {
		// Returns -1 for a null argument, a non-LogEntry argument, or a child that does not belong
		// to this parent.
		if (parent == null || child == null) return -1;
		if (!(parent instanceof LogEntry) || !(child instanceof LogEntry))
		{
			return -1;
		}
		final LogEntry p = (LogEntry)parent;
		final LogEntry c = (LogEntry)child;
		if (p != c.getParent()) return -1;
		return c.getIndex();
	}

	@Override
	public Object getRoot() {
		return Logger.getLogRoot();
	}

	@Override
	public boolean isLeaf(final Object node) {
		final LogEntry e = (LogEntry)node;
		// The root is never a leaf, even with no entries, so it always shows as expandable.
		return e.numChildren() == 0 && e.getDepth() != 0;
	}

	@Override
	public void removeTreeModelListener(final TreeModelListener l) {
		listeners.remove(l);
	}

	@Override
	public void valueForPathChanged(final TreePath path, final Object newValue) {
		throw new UnsupportedOperationException("You can't edit the log.");
	}

	private Object[] createPath(LogEntry entry) {
		// The array has room for the entry and all its ancestors and is filled from the end. For
		// an entry at depth 2, the result is [root, parent, entry].
		final Object[] path = new Object[entry.getDepth() + 1];
		int i = path.length;
		while (entry != null) {
			path[--i] = entry;
			entry = entry.getParent();
		}
		return path;
	}
	
	@Override
	public void entryAdded(final LogEntry entry) {
		// Broadcast insertEvent
		final TreeModelEvent evt = new TreeModelEvent(Logger.class,
			createPath(entry.getParent()), new int[] {entry.getIndex()}, null);
		for (final TreeModelListener l : listeners) {
			l.treeNodesInserted(evt);
		}
	}
	
	@Override
	public void entryChanged(final LogEntry entry) {
		// Broadcast changeEvent
		final TreeModelEvent evt =
			new TreeModelEvent(Logger.class, createPath(entry), null, null);
		for (final TreeModelListener l : listeners) {
			l.treeNodesChanged(evt);
		}
	}
	
}
