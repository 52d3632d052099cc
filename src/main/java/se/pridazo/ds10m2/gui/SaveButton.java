/*
 * On click, builds a save file from the chosen template with every track and patch slot, and logs
 * each step under one top-level entry. It then has SaveProcess write the file to a user-chosen
 * location. That entry's message is finally changed to say whether the save succeeded, was
 * canceled, or failed; failures also show an error dialog.
 */
package se.pridazo.ds10m2.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import se.pridazo.ds10m2.Construction;
import se.pridazo.ds10m2.Patch;
import se.pridazo.ds10m2.SaveFile;
import se.pridazo.ds10m2.Track;
import se.pridazo.ds10m2.log.LogEntry;
import se.pridazo.ds10m2.log.Logger;

public class SaveButton extends JButton implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final Construction<Track> tracks;
	private final Construction<Patch> patches;
	/**
	 * Suggested name for the first save; after each successful save, the chosen file's name is
	 * suggested instead.
	 */
	private String lastFilename = "KorgDS10.sav";
	
	public SaveButton(Construction<Track> tracks, Construction<Patch> patches) {
		super("Save", Common.saveIcon);
		addActionListener(this);
		this.tracks = tracks;
		this.patches = patches;
		jfc = new JFileChooser();
		jfc.setMultiSelectionEnabled(false);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}
	
	private final JFileChooser jfc;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Parent of every log line below; its message is rewritten with the outcome.
		final LogEntry entry = Logger.log("Saving...");
		// Find template to use
		final File template = Settings.getTemplate();
		try {
			if (template == null) {
				// Caught by the generic handler below, so a missing template logs "Save failed"
				// and shows the message in a dialog.
				throw new RuntimeException("No template file chosen.");
			}
			final SaveFile s = new SaveFile(template);
			Logger.log("Using template file " + template.getName(), entry);
			// Add tracks
			{
				LogEntry childEntry = Logger.log("Collecting tracks", entry);
				for (int i = 0; i < tracks.size(); i++) {
					Track t = tracks.get(i);
					if (t != null) {
						s.setTrack(i, t);
						// Slots are numbered from 1 in the log, so index 0 is listed as "1. name";
						// empty slots are logged but not set.
						Logger.log(i+1 + ". " + t.getName(), childEntry);
					}
					else {
						Logger.log(i+1 + ". " + "<empty slot>", childEntry);
					}
				}
			}
			// Add patches
			{
				LogEntry childEntry = Logger.log("Collecting patches", entry);
				for (int i = 0; i < patches.size(); i++) {
					Patch p = patches.get(i);
					if (p != null) {
						s.setPatch(i, p);
						Logger.log(i+1 + ". " + p.getName(), childEntry);
					}
					else {
						Logger.log(i+1 + ". " + "<empty slot>", childEntry);
					}
				}
			}
			// Save file (user choice)
			File f = SaveProcess.save(s.getData(), getTopLevelAncestor(), entry, lastFilename);
			// SaveProcess returns null only when the file chooser reports an error, so this counts
			// as a failure.
			if (f == null) {
				throw new Exception("Unknown failure (save process returned null)");
			}
			Logger.change(entry, "Saved " + f.getName());
			lastFilename = f.getName();
		}
		catch (SaveProcess.CanceledException fce) {
			// Cancel only relabels the entry, with no dialog; this must be caught before Exception
			// because CanceledException is a subclass of it.
			Logger.change(entry, "Save canceled");
		}
		catch (Exception ex) {
			// Also covers NoFileSelectedException and write errors from SaveProcess.
			Logger.change(entry, "Save failed");
			Logger.log(Logger.Level.ERROR, ex.getClass().getSimpleName()
					+ ": " + ex.getMessage(), entry);
			JOptionPane.showMessageDialog(getTopLevelAncestor(), ex.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
}
