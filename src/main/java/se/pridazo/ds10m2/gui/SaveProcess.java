/*
 * Asks the user where to save, through one file chooser shared by all calls, so the last directory
 * carries over. It asks for confirmation before overwriting an existing file and writes the given
 * bytes there. Cancel is reported by throwing CanceledException, and any other chooser outcome is
 * logged as a warning under the given entry and returns null.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

public abstract class SaveProcess {

	public static class CanceledException extends Exception {
		private static final long serialVersionUID = 1L;
		public CanceledException() {
			super("User canceled");
		}
	}
	
	public static class NoFileSelectedException extends Exception {
		private static final long serialVersionUID = 1L;
		public NoFileSelectedException() {
			super("No file selected");
		}
	}
	
	private static final JFileChooser jfc;
	
	static {
		jfc = new JFileChooser();
		
		jfc.setMultiSelectionEnabled(false);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}
	
	public static File save(byte[] data, Container dialogParent, LogEntry entry, String recommendedName)
		throws CanceledException, NoFileSelectedException, IOException
	{
		File target = null;
		// Ask user to save the file somewhere
		if (recommendedName == null) {
			// A null suggestion becomes "untitled".
			recommendedName = "untitled";
		}
		// The suggested name is placed in the chooser's current directory.
		jfc.setSelectedFile(new File(jfc.getCurrentDirectory(), recommendedName));
		// The loop repeats only when the user declines to overwrite; every other path breaks,
		// throws, or returns.
		while (true) {
			final int approveState = jfc.showSaveDialog(dialogParent);
			if (approveState == JFileChooser.APPROVE_OPTION) {
				target = jfc.getSelectedFile();
				if (target == null) {
					throw new NoFileSelectedException();
				}
				// Sanity check
				boolean okToSave = true;
				if (target.exists()) {
					// Must confirm
					final Object[] options = {"Overwrite", "Choose another file"};
					// YES_OPTION maps to the first option, "Overwrite"; the default is "Choose
					// another file", and closing the dialog also counts as declining.
					final int choice = JOptionPane.showOptionDialog(dialogParent,
						target.getName() + " already exists.",
						"File exists",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[1]);
					if (choice != JOptionPane.YES_OPTION) {
						okToSave = false;
					}
				}
				if (!okToSave) continue;
				Logger.change(entry,
						"Writing " + target.getName() + "...");
				// The stream closes even if write throws, and the IOException reaches the caller.
				try (FileOutputStream fos = new FileOutputStream(target)) {
					fos.write(data);
				}
			} else if (approveState == JFileChooser.CANCEL_OPTION) {
				throw new CanceledException();
			} else {
				Logger.log(Logger.Level.WARNING,
						"File chooser error - aborted", entry);
				return null;
			}
			// Reached only after a successful write.
			break;
		}
		return target;
	}
	
}
