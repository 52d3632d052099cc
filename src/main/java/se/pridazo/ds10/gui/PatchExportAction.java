/*
 * Export hooks for the patch list: writes the selected patch's bytes and proposes its name plus
 * .10i as the file name.
 */
package se.pridazo.ds10.gui;

import javax.swing.filechooser.FileFilter;

import se.pridazo.ds10.Patch;

public class PatchExportAction extends ExportAction {
	
	private final PatchPane pane;
	
	public PatchExportAction(DS10ManagerGUI gui, PatchPane pane){
		super(gui);
		this.pane = pane;
	}
	@Override
	protected byte[] getData() {
		int index = pane.getSelection();
		Patch p = gui.getSaveFile().getPatch(index);
		return p.getData();
	}
	@Override
	protected FileFilter getFileFilter() {
		return DS10ManagerGUI.pFilter;
	}
	@Override
	protected String getProposedFileName() {
		int index = pane.getSelection();		
		return gui.getSaveFile().getPatchName(index)+".10i";
	}
	@Override
	protected boolean validSelection() {
		int i = pane.getSelection();
		// Only slots 0 to 23 are valid; -1, meaning no selection, is rejected.
		if(i<0 || i>=24) return false;
		return true;
	}
}
