/*
 * Opens a standalone log viewer, calls Logger.setDelay(100), and then runs Lister's main so its
 * logging can be watched in the viewer.
 */
package se.pridazo.ds10m2.gui;

import javax.swing.UIManager;

import se.pridazo.ds10m2.Lister;
import se.pridazo.ds10m2.log.Logger;

public class LogViewerTest {
	
	public static void main(String[] args) {
		try {
			// If this fails, the program prints a note and keeps the default look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			System.err.println("Tried to choose System Look-and-feel, but" +
					" failed.");
		}
		Logger.setDelay(100);
		new LogViewer(null, true);
		Lister.main(args);
	}
	
}
