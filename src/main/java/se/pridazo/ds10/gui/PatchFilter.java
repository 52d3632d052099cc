/*
 * Shows directories and files ending in .10i, in any letter case, in the chooser.
 */
package se.pridazo.ds10.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PatchFilter extends FileFilter {
	@Override
	public boolean accept(File f) {
		String name = f.getName().toLowerCase();
		if(name.endsWith(".10i") || f.isDirectory()){
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "DS-10 patches (*.10i)";
	}
}
