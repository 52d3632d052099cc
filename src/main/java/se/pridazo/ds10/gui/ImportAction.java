/*
 * Template for importing one file into the selected slot. The subclass supplies a buffer of the
 * exact expected size, and loaded receives it only when the file fills it exactly. Load errors are
 * reported, and the shared chooser's open dialog is shown again until a load succeeds or the user
 * cancels.
 */
package se.pridazo.ds10.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public abstract class ImportAction implements ActionListener {
	
	protected final DS10ManagerGUI gui;
	
	public ImportAction(DS10ManagerGUI gui){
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
			int ans = jfc.showOpenDialog(gui);
			while(ans==JFileChooser.APPROVE_OPTION){
				File f = jfc.getSelectedFile();
				try (FileInputStream is = new FileInputStream(f)) {
		        	byte[] data = createData();
		        	int totalread = 0;
		        	int lastread = 0;
		        	do {
						// Fills the buffer across partial reads, stopping at end of stream or when
						// it is full.
						lastread = is.read(data, totalread, data.length-totalread);
						if(lastread >=0 ) totalread += lastread;
		        	} while(lastread>0 && totalread < data.length);
		        	// Checked before the short-file test: any byte left after a full buffer means
		        	// the file is too large. Example: with a 0x100-byte buffer, a 0x101-byte file
		        	// fails here.
		        	if(is.read()!=-1){
		        		throw new IOException(f.getName()+": File is too large. Expected "+data.length+" bytes.");
		        	}
		        	if(totalread!=data.length){
		        		throw new IOException(f.getName()+": Read "+totalread+" bytes, needed "+data.length);
		        	}
		        	loaded(data);
		        	break;
		        } catch (IOException e1) {
		        	JOptionPane.showMessageDialog(null, "Load error,  "+e1.getMessage(), "Load error", JOptionPane.ERROR_MESSAGE);
		        }
		        ans = jfc.showOpenDialog(gui);
			}
		}		
	}
	protected abstract boolean validSelection();
	protected abstract byte[] createData();
	protected abstract void loaded(byte[] data);
	protected abstract FileFilter getFileFilter();
}
