/*
 * Styles and returns one shared JLabel for each cell a subclass renders. Every call to prepare
 * sets the text, font, colors, border, opacity and tooltip, so no style from the previously
 * painted cell carries over. Selection colors come from the look-and-feel's tree selection keys.
 * Unselected values are captured from the fresh label at construction. The shorter overloads all
 * lead to the four-argument prepare, defaulting to no tooltip and the proportional font.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public abstract class AbstractCellRenderer {
	/**
	 * One label is reused for every cell, so a returned component is valid only until the next
	 * prepare call.
	 */
	private final JLabel label = new JLabel();
	private final Color selectionFg = UIManager.getColor("Tree.selectionForeground");
	private final Color selectionBg = UIManager.getColor("Tree.selectionBackground");
	private final Color defaultFg = label.getForeground();
	private final Color defaultBg = label.getBackground();
	private final Border selectionBorder;
	/**
	 * A one-pixel empty border keeps unselected cells the same size as selected ones, whose line
	 * border is also one pixel wide.
	 */
	private final Border defaultBorder = BorderFactory.createEmptyBorder(1,1,1,1);
	private final boolean defaultOpaque;
	private final Font monoFont;
	private final Font defaultFont;
	
	public AbstractCellRenderer() {
		this.selectionBorder = BorderFactory.createLineBorder(selectionFg,1);
		this.label.setBorder(defaultBorder);
		this.defaultFont = label.getFont();
		this.monoFont = new Font(Font.MONOSPACED, Font.PLAIN, this.defaultFont.getSize());
		// Captured so unselected cells can restore it, because selected cells force opacity on.
		this.defaultOpaque = label.isOpaque();
	}

	protected final JLabel prepare(String text, boolean selected) {
		return prepare(text,selected,false);
	}
	
	protected final JLabel prepare(String text, boolean selected, boolean monospaced) {
		return prepare(text,null,selected,monospaced);
	}
	
	protected final JLabel prepare(String text, String toolTip, boolean selected) {
		return prepare(text,toolTip,selected,false);
	}
	
	protected final JLabel prepare(String text, String toolTip,
			boolean selected, boolean monospaced) {
		label.setText(text);
		if (monospaced)
			label.setFont(monoFont);
		else
			label.setFont(defaultFont);
		if (selected) {
			label.setForeground(selectionFg);
			label.setBackground(selectionBg);
			label.setBorder(selectionBorder);
			// A JLabel paints its background only when opaque, so the selection background would
			// not show otherwise.
			label.setOpaque(true);
		} else {
			label.setForeground(defaultFg);
			label.setBackground(defaultBg);
			label.setBorder(defaultBorder);
			label.setOpaque(defaultOpaque);
		}
		// Set on every call; a null tooltip clears the one left by the previous cell.
		label.setToolTipText(toolTip);
		return label;
	}
}
