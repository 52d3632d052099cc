/*
 * Draws each log entry as a label. Unselected rows are colored by the entry's propagated level.
 * The icon comes from the entry's own level, except at the root, where it reflects the propagated
 * level.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

public class LogTreeCellRenderer extends AbstractCellRenderer implements
		TreeCellRenderer
{

	@Override
	public Component getTreeCellRendererComponent(final JTree tree,
		final Object value, final boolean selected, final boolean expanded,
		final boolean leaf, final int row, final boolean hasFocus)
	{
		final LogEntry le = (LogEntry)value;
		final JLabel label = prepare(le.getMessage(), selected);
		// Selected rows keep the selection colors from prepare.
		if (!selected) {
			switch (le.getPropagatedLevel()) {
			case ERROR:
				label.setBackground(Common.errorBg);
				label.setForeground(Common.errorFg);
				label.setOpaque(true);
				break;
			case WARNING:
				label.setBackground(Common.warningBg);
				label.setForeground(Common.warningFg);
				label.setOpaque(true);
				break;
			case INFO:
				break;
			}
		}
		// A parent whose child has an error gets an error background but no icon, so the icon
		// marks the entry that actually logged the problem.
		Logger.Level level = le.getOwnLevel();
		if (le.isRoot()) {
			level = le.getPropagatedLevel();
		}
		switch (level) {
		case ERROR:
			label.setIcon(Common.errorIcon);
			break;
		case WARNING:
			label.setIcon(Common.warningIcon);
			break;
		case INFO:
			// INFO falls through to default for non-root entries, so plain entries show no icon.
			if (le.isRoot()) {
				label.setIcon(Common.infoIcon);
				break;
			}
		default:
			label.setIcon(null);
		}
		return label;
	}

}
