/*
 * A tree view of the whole log, backed by a new LogTreeModel and drawn with LogTreeCellRenderer.
 */
package se.pridazo.ds10m2.gui;

import javax.swing.JTree;

public class LogTree extends JTree {

	private static final long serialVersionUID = 1L;

	public LogTree() {
		super(new LogTreeModel());
		setLargeModel(true);
		setCellRenderer(new LogTreeCellRenderer());
	}
	
}
