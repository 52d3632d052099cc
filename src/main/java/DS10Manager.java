/*
 * Starts the application: optionally switches Swing to the platform look and feel, sets the logger
 * delay, hands a new Library to the GUI, then fills that library from the configured root path.
 */
import javax.swing.UIManager;

import se.pridazo.ds10m2.Library;
import se.pridazo.ds10m2.gui.DS10ManagerGUI;
import se.pridazo.ds10m2.gui.Settings;
import se.pridazo.ds10m2.log.Logger;

/**
 * Contains a main() method for launching the application.
 * 
 */
public class DS10Manager {
	
	/**
	 * Launches the application.
	 * 
	 * @param args is not used.
	 */
	public static void main(String[] args) {
		if (Settings.useSystemLookAndFeel()) { // Sets the look & feel
		    try {
		        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		    } catch (Exception e) {
		    	System.err.println("Tried to choose System Look-and-feel, but failed.");
		    }
		}
		Logger.setDelay(Settings.getLogDelay());
		Library library = new Library();
		new DS10ManagerGUI(library);
		library.build(Settings.getLibraryRootPath());
	}
}
