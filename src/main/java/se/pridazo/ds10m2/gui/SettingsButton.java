/*
 * A button that opens the settings window for the given library. The first time any SettingsButton
 * gains an ancestor in the hierarchy, it also opens settings automatically if the template or
 * library root is not set yet.
 */
package se.pridazo.ds10m2.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import se.pridazo.ds10m2.Library;

public class SettingsButton extends JButton implements ActionListener, AncestorListener {

	private static final long serialVersionUID = 1L;
	private final Library lib;
	/**
	 * Static, so the automatic check runs once per loaded class, not once per button.
	 */
	private static boolean addedToHierarchy = false;
	
	public SettingsButton(Library library) {
		super("Settings", Common.settingsIcon);
		lib = library;
		addActionListener(this);
		addAncestorListener(this);
	}
	
	private void showSettings() {
		SettingsWindow.show(getTopLevelAncestor(), lib);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		showSettings();
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		// Locking on the class lets only one button see the flag as false and open the window.
		synchronized (SettingsButton.class) {
			if (!addedToHierarchy) {
				addedToHierarchy = true;
				if (!Settings.prepared()) {
					showSettings();
				}
			}
		}
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {}
	@Override
	public void ancestorRemoved(AncestorEvent event) {}
	
}
