/*
 * Shows a Collection as a two-level tree under a hidden root. The root is the collection object
 * itself, its children are the name strings it iterates, and each name's children are the versions
 * from getVersions(name). The tree model registers as a listener on the collection and turns added
 * names, added versions and clears into tree events. A mouse handler offers a popup menu to show
 * or hide a name's versions, to transfer through the TransferHandler, or to export through
 * SaveProcess. Double left clicks transfer and middle clicks toggle expansion. The construction
 * view's delete key handler is attached so that keys typed in the tree clear construction slots.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import se.pridazo.ds10m2.Collection;
import se.pridazo.ds10m2.CollectionListener;
import se.pridazo.ds10m2.Version;
import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

public class CollectionView<T extends Version> 
		extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private final JTree tree;
	private final Collection<T> collection;
	private final TransferHandler<T> transferHandler;
	
	public CollectionView(Collection<T> collection, 
			ConstructionView<T> consView) {
		super(VERTICAL_SCROLLBAR_ALWAYS,HORIZONTAL_SCROLLBAR_NEVER);

		this.collection = collection;
		tree = new JTree(new CollectionTreeModel<T>(collection));
		// JTree shows renderer tooltips only once it is registered; version rows use the tooltip
		// to list their source files.
		ToolTipManager.sharedInstance().registerComponent(tree);
		// With the root hidden, the names appear as top-level rows.
		tree.setRootVisible(false);
		tree.setCellRenderer(new CollectionCellRenderer<T>(collection));
		getViewport().add(tree);
		setPreferredSize(new Dimension(200, 500));
		// A value of 0 disables double-click expansion, which leaves double clicks free for the
		// transfer in MouseHandler.
		tree.setToggleClickCount(0);
		tree.addMouseListener(new MouseHandler());
		tree.addKeyListener(consView.getDeleteKeyHandler());
		// MouseHandler reads transferHandler only when events fire, which happens after this
		// assignment.
		transferHandler = new TransferHandler<>(this,consView);
	}

	public TransferHandler<T> transferHandler() {
		return transferHandler;
	}

	/**
	 * If a version row is selected, that version is returned. If a name row is selected, the last
	 * element of that name's sorted versions is returned. With no selection, or when the name has
	 * no version set, the result is null.
	 */
	public T getSelectedVersion() {
		T version = null;
		TreePath path = getSelectionPath();
		if (path == null)
			return version;
		Object o = path.getLastPathComponent();
		if (o instanceof Version) {
			@SuppressWarnings("unchecked")
			T v = (T) o;
			version = v;
		} else if (o instanceof String) {
			String name = (String) o;
			SortedSet<T> coll = getCollection().getVersions(name);
			if (coll != null)
				version = coll.last();
		}
		return version;
	}

	public Collection<T> getCollection() {
		return collection;
	}

	public TreePath getSelectionPath() {
		return tree.getSelectionPath();
	}
	
	/**
	 * Identifies nodes by type. The collection object is the root, Strings are names, and
	 * everything else is a version leaf. Children are found by walking iterators, so each lookup
	 * is linear in the number of siblings.
	 */
	private static class CollectionTreeModel<T extends Version> 
				implements TreeModel, CollectionListener<T> {
		private final List<TreeModelListener> listeners = new LinkedList<>();
		private final Collection<T> collection;
		
		public CollectionTreeModel(Collection<T> collection) {
			this.collection = collection;
			collection.addCollectionListener(this);
		}

		@Override
		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(l);
		}

		@Override
		public Object getChild(Object parent, int index) {
			// Counts index down while iterating. For example, index 2 returns the third element.
			// An out-of-range index, or a parent that is a version, gives null.
			if (parent instanceof String) {
				String name = (String) parent;
				for (T version : collection.getVersions(name))
					if (index-- == 0)
						return version;
			} else if (parent == collection) {
				for (String name : collection)
					if (index-- == 0)
						return name;
			}
			return null;
		}

		@Override
		public int getChildCount(Object parent) {
			if (parent instanceof String) {
				String str = (String) parent;
				return collection.getVersions(str).size();
			} else if (parent == collection) {
				return collection.size();
			}
			return 0;
		}

		@Override
		public int getIndexOfChild(Object parent, Object child) {
			// The parent must be the root or a name. The search uses equals and returns -1 when
			// the child is not found.
			int i = 0;
			Iterable<?> it = null;
			
			if (parent instanceof String) {
				it = collection.getVersions((String) parent);
			} else if (parent == collection) {
				it = collection;
			}
			for (Object o : it) {
				if (o.equals(child))
					return i;
				++i;
			}
			return -1;
		}

		@Override
		public Object getRoot() {
			return collection;
		}

		@Override
		public boolean isLeaf(Object node) {
			return !(node instanceof String) && !(node instanceof Collection);
		}

		@Override
		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(l);
		}

		@Override
		public void valueForPathChanged(TreePath path, Object newValue) {
			// The tree is read-only, so edits are rejected.
			throw new UnsupportedOperationException("You can't edit the library.");
		}

		@Override
		public void entityAdded(String name) {
			// The index is found by searching the collection for the name, so the name must
			// already be present when this is called; otherwise the event carries -1.
			TreeModelEvent event = new TreeModelEvent(collection,
					new Object[]{collection},
					new int[]{getIndexOfChild(collection, name)}, 
					new Object[]{name});
			for (TreeModelListener l : listeners)
				l.treeNodesInserted(event);
		}

		@Override
		public void versionAdded(String name, T version) {
			// The path runs root → name, and the inserted version's index is searched for within
			// that name's versions.
			TreeModelEvent event = new TreeModelEvent(collection,
					new Object[]{collection,name},
					new int[]{getIndexOfChild(name, version)}, 
					new Object[]{version});
			for (TreeModelListener l : listeners)
				l.treeNodesInserted(event);
		}

		@Override
		public void collectionCleared() {
			// A structure change with null indices and null children tells the tree to reload
			// everything under the root.
			TreeModelEvent event = new TreeModelEvent(collection,
					new Object[]{collection},
					null, 
					null);
			for (TreeModelListener l : listeners)
				l.treeStructureChanged(event);
		}
	}
	
	private static class CollectionCellRenderer<T extends Version> 
				extends AbstractCellRenderer 
				implements TreeCellRenderer {

		private final Collection<T> collection;
		
		public CollectionCellRenderer(Collection<T> collection) {
			this.collection = collection;
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// The root check comes first because it is matched by identity and is not a String or
			// a Version.
			if (value == collection) {
				return prepare("Collection root",selected);
			} else if (value instanceof String) {
				return prepare((String) value,selected);
			} else if (value instanceof Version) {
				// The row text is the version's date and time, and the tooltip lists its source
				// files, for example "Found in 2 files: a, b".
				Version v = (Version) value;
				StringBuilder builder = new StringBuilder();
				builder.append("Found in ");
				builder.append(v.getSources().size());
				if (v.getSources().size() == 1) {
					builder.append(" file: ");
				} else {
					builder.append(" files: ");
				}
				Iterator<File> it = v.getSources().iterator();
				// This takes the first source without checking, so a version is expected to have
				// at least one. Appending the first name before the loop puts commas only between
				// names.
				builder.append(it.next().getName());
				while (it.hasNext()) {
					builder.append(", ");
					builder.append(it.next().getName());
				}
				return prepare(v.getFormattedDateTime(),builder.toString(),selected);
			} else {
				return prepare("Unhandled value object type: " + 
						value.getClass().getSimpleName(),selected);
			}
		}
	}

	/**
	 * The field popped records that the press already handled a popup trigger, so the matching
	 * release does nothing. Platforms differ on whether press or release is the popup trigger, so
	 * both are checked.
	 */
	private class MouseHandler extends MouseAdapter implements ActionListener {

		private final JPopupMenu menu;
		private final JMenuItem expand;
		private final JMenuItem transfer;
		private final JMenuItem export;
		private boolean popped = false;
		
		public MouseHandler() {
			this.menu = new JPopupMenu();
			this.expand = new JMenuItem("Show versions", Common.expandIcon);
			this.transfer = new JMenuItem("Copy to save file", Common.transferIcon);
			this.export = new JMenuItem("Export as separate file...", Common.exportIcon);
			menu.add(expand);
			menu.add(transfer);
			menu.add(export);
			expand.addActionListener(this);
			transfer.addActionListener(this);
			export.addActionListener(this);
		}
		
		private boolean popup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				TreePath clickPath = tree.getPathForLocation(e.getX(), e.getY());
				// Only rows below the root are handled. The path is cut back to root → name so
				// that a right click on a version still toggles its parent name.
				if (clickPath != null && clickPath.getPathCount() > 1) {
					TreePath namePath = clickPath;
					while (namePath.getPathCount() > 2)
						namePath = namePath.getParentPath();
					if (tree.isCollapsed(namePath))
						expand.setText("Show versions");
					else
						expand.setText("Hide versions");
					// The clicked row is selected before the menu shows, because the menu actions
					// read the selection.
					tree.setSelectionPath(clickPath);
					menu.show(e.getComponent(), e.getX(), e.getY());
				}
				// True is returned for every popup trigger, even one off any row, so the following
				// release is swallowed.
				return true;
			}
			return false;
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			popped = popup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (popped) {
				popped = false;
			} else if (e.isPopupTrigger()) {
				popup(e);
			} else if (e.getButton() == MouseEvent.BUTTON2) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				toggleExpanded(path);
			} else if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getClickCount() == 2) {
					transferHandler.transfer();
				}
			}
		}
		
		private void toggleExpanded(TreePath clickPath) {
			// A null path comes from a click off any row, or from the menu when nothing is
			// selected.
			if (clickPath == null)
				return;
			TreePath namePath = clickPath;
			while (namePath.getPathCount() > 2)
				namePath = namePath.getParentPath();
			if (tree.isCollapsed(namePath))
				tree.expandPath(namePath);
			else
				tree.collapsePath(namePath);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == expand) {
				toggleExpanded(tree.getSelectionPath());
			} else if (e.getSource() == transfer) {
				transferHandler().transfer();
			} else  if (e.getSource() == export) {
				T version = getSelectedVersion();
				// The log entry is created first and then reworded as the export proceeds, so
				// every outcome ends as one entry.
				LogEntry entry = Logger.log("Exporting...");
				if (version != null) {
					String name = version.getName();
					Logger.change(entry, "Exporting " + name + "...");
					try {
						File file = SaveProcess.save(version.getData(),
								getTopLevelAncestor(),
								entry,
								version.getSuggestedExportName());
						Logger.change(entry, "Exported " + name + " to " + file.getName());
					} catch (SaveProcess.CanceledException ex) {
						Logger.change(entry, "Export of " + name + " canceled");
					} catch (Exception ex) {
						Logger.change(entry, "Export of " + name + " failed");
						Logger.log(Logger.Level.ERROR, ex.getMessage(), entry);
						JOptionPane.showMessageDialog(getTopLevelAncestor(),ex.getMessage(),"Export error",JOptionPane.ERROR_MESSAGE);
					}
				} else {
					Logger.change(entry, "Export failed");
					Logger.log(Logger.Level.ERROR, "Invalid selection", entry);
				}
			}
		}
	}
}
