/*
 * Entry point: opens one window holding a new, blank save file.
 */
package se.pridazo.ds10.app;

import se.pridazo.ds10.gui.DS10ManagerGUI;

public class DS10Manager {
	public static void main(String[] args){
		new DS10ManagerGUI();
	}
}
