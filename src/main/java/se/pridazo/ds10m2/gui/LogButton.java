/*
 * A toolbar button whose icon tracks the root log entry's propagated level and which shows or
 * hides the log viewer window.
 */
package se.pridazo.ds10m2.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.LogListener;
import se.pridazo.ds10m2.log.Logger;

public class LogButton extends JButton implements LogListener, ActionListener {

	private static final long serialVersionUID = 1L;
	private final LogViewer log;
	
	public LogButton(LogViewer log) {
		super("Log");
		setIcon(Logger.getLogRoot().getPropagatedLevel());
		Logger.addListener(this);
		addActionListener(this);
		this.log = log;
	}
	
	private void setIcon(Logger.Level level) {
		switch (level) {
		case ERROR:
			setIcon(Common.errorIcon);
			break;
		case WARNING:
			setIcon(Common.warningIcon);
			break;
		default:
		// Any other level also shows the info icon.
		case INFO:
			setIcon(Common.infoIcon);
			break;
		}
	}
	
	@Override
	public void entryAdded(LogEntry entry) {}
	
	@Override
	public void entryChanged(LogEntry entry) {
		// Only the root's level drives the icon; entryAdded does nothing because a level change on
		// the root is reported through entryChanged.
		if (entry.isRoot()) {
			setIcon(entry.getPropagatedLevel());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A minimized viewer counts as visible, so it is hidden and restored first; the click then
		// shows it and brings it to the front instead of hiding it.
		if (log.getState() == JFrame.ICONIFIED) {
			log.setVisible(false);
			log.setState(JFrame.NORMAL);
		}
		if (log.isVisible()) {
			log.setVisible(false);
		}
		else {
			log.setVisible(true);
			log.toFront();
		}
	}
	
}
