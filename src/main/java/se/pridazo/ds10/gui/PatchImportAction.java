/*
 * Import hooks for the patch list: asks for a 0x100-byte buffer, then stores the loaded bytes into
 * the selected patch slot and refreshes the list.
 */
package se.pridazo.ds10.gui;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import se.pridazo.ds10.Patch;

public class PatchImportAction extends ImportAction {
	
	private final PatchPane pane;

	public PatchImportAction(DS10ManagerGUI gui, PatchPane pane){
		super(gui);
		this.pane = pane;
	}

	@Override
	protected byte[] createData() {
		return new byte[Patch.LEN];
	}
	
	@Override
	protected FileFilter getFileFilter() {
		return DS10ManagerGUI.pFilter;
	}

	@Override
	protected void loaded(byte[] data) {
		// The selection is read again after the dialog closes; setPatch copies the bytes in and
		// marks the save file changed, and updateList then shows the new name.
		int index = pane.getSelection();
		if(index>=0){
			Patch p = new Patch(data);
			gui.getSaveFile().setPatch(index, p);
			pane.updateList();
		} else {
			JOptionPane.showMessageDialog(gui, "Please select a slot first", "Import error", JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	protected boolean validSelection() {
		int i = pane.getSelection();
		if(i<0 || i>=24) return false;
		return true;
	}
	
}
