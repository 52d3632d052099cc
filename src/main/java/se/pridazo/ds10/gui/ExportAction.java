/*
 * Template for exporting one selected slot to a file. Subclasses say whether the selection is
 * valid and supply the bytes, a proposed file name and a filter. This class runs the shared
 * chooser's save dialog and writes the bytes.
 */
package se.pridazo.ds10.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public abstract class ExportAction implements ActionListener {
	
	protected final DS10ManagerGUI gui;
	
	public ExportAction(DS10ManagerGUI gui){
		this.gui = gui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!validSelection()){
			JOptionPane.showMessageDialog(gui, "Please select a slot first", "Import error", JOptionPane.WARNING_MESSAGE);
			return;
		}
		JFileChooser jfc = DS10ManagerGUI.jfc;
		synchronized (jfc) {
			jfc.resetChoosableFileFilters();
			jfc.setAcceptAllFileFilterUsed(true);
			jfc.setFileFilter(getFileFilter());
			String proposed = getProposedFileName();
			// The proposed name is placed in the chooser's current directory; for example, a patch
			// named BASS becomes BASS.10i there.
			File init = new File(jfc.getCurrentDirectory(), proposed);
			jfc.setSelectedFile(init);
			int ans = jfc.showSaveDialog(gui);
			while(ans==JFileChooser.APPROVE_OPTION){
				File f = jfc.getSelectedFile();
		        boolean success = true;
				if(f.exists()){
		            int overwrite = JOptionPane.showOptionDialog(gui, f.getName()+" already exists. Overwrite?", "Overwrite?", JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE,null, new String[]{"Overwrite","Cancel"}, null);
		            // Only the Overwrite button (index 0, equal to YES_OPTION) goes ahead; Cancel
		            // or closing the dialog returns to the file dialog.
		            if(overwrite!=JOptionPane.YES_OPTION){
		            	ans = jfc.showSaveDialog(gui);
		            	continue;
		            }
				}
		        try (FileOutputStream os = new FileOutputStream(f)) {
					byte[] data = getData();
					os.write(data);
					os.flush();
					os.close();
				} catch (IOException e1) {
					JOptionPane.showMessageDialog(null, "Save error: "+e1.getMessage(), "Save error", JOptionPane.ERROR_MESSAGE);
					success = false;
				}
		        // A write error shows a message and reopens the dialog, while success ends the
		        // loop.
		        if(success) break;
				ans = jfc.showSaveDialog(gui);
			}
		}		
	}
	protected abstract boolean validSelection();
	protected abstract byte[] getData();
	protected abstract String getProposedFileName();
	protected abstract FileFilter getFileFilter();
}
