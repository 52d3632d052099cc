/*
 * Builds one application window around one SaveFile, with a track list and a patch list side by
 * side and a File menu. The SaveManager in sm supplies the title and does the saving, and it can
 * be swapped through setSaveManager. All windows share one static file chooser, which the menu and
 * the import and export actions lock while they use it. Closing goes through CloseHandler, which
 * asks about unsaved changes.
 */
package se.pridazo.ds10.gui;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import se.pridazo.ds10.SaveFile;

public class DS10ManagerGUI extends JFrame {
	
	private static final long serialVersionUID = 1L;
	private final SaveFile sf;
	private SaveManager sm;
	
	/**
	 * Shared by every window; callers synchronize on it and reset its filters before each use.
	 */
	static final JFileChooser jfc;
	static final FileFilter pFilter;
	static final FileFilter tFilter;

	static {
		jfc = new JFileChooser() {
			private static final long serialVersionUID = 1L;
			// Re-selects the file that was selected before the filter change.
			@Override
			public void setFileFilter(FileFilter filter) {
				File current = getSelectedFile();
				super.setFileFilter(filter);
				setSelectedFile(current);
			}
		};
		jfc.setFileHidingEnabled(true);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfc.setMultiSelectionEnabled(false);
		pFilter = new PatchFilter();
		tFilter = new TrackFilter();
		jfc.addChoosableFileFilter(pFilter);
		jfc.addChoosableFileFilter(tFilter);
		jfc.setAcceptAllFileFilterUsed(true);
	}
	
	/**
	 * Construct a GUI application window for a new, blank save file.
	 */
	public DS10ManagerGUI(){
		super("DS-10 Manager");
		sf = new SaveFile();
		sm = new UnsavedManager(this);
		// sf and sm must be set before setup, because setup builds the panes from the save file
		// and takes the title from sm.
		setup();
	}
	
	/**
	 * Load, and then construct a GUI application window.
	 */
	public DS10ManagerGUI(File f) throws FileNotFoundException, IOException {
		// A load failure propagates from here, so the frame is never set up or shown.
		sf = new SaveFile(f);
		sm = new SavedFileManager(this,f);
		setup();
	}
	
	private void setup(){
		// The window never closes by itself; CloseHandler decides whether to dispose.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new CloseHandler(this));
		setMinimumSize(new Dimension(300, 500));
		
		BoxLayout layout = new BoxLayout(getContentPane(), BoxLayout.X_AXIS);
		setLayout(layout);
		
		setJMenuBar(new DS10MenuBar(this));

		add(new TrackPane(this));
		add(Box.createHorizontalStrut(5));
		add(new PatchPane(this));

		updateTitle();
		pack();
		setVisible(true);
	}
	
	void updateTitle(){
		setTitle(sm.getFileTitle()+" - DS-10 Manager");		
	}
	
	SaveFile getSaveFile(){
		return sf;
	}
	
	void setSaveManager(SaveManager sm){
		this.sm = sm;
	}

	SaveManager getSaveManager(){
		return sm;
	}

	/**
	 * If the file is unchanged and has never been saved, close the window silently.
	 * Called when a newly opened window replaces this one.
	 */
	public void tryAutoClose(){
		if(!sf.isChanged() && sm.neverSaved()){
			dispose();
		}
	}
	
	public static class CloseHandler extends WindowAdapter {

		private final DS10ManagerGUI gui;

		public CloseHandler(DS10ManagerGUI gui){
			this.gui = gui;
		}
		@Override
		public void windowClosing(WindowEvent e) {
			if(gui.getSaveFile().isChanged()){
				boolean done = false;
				while(!done){
					// Answers are indexes into the options array: 0 saves, 1 discards, 2 cancels.
					// Closing the dialog returns -1, which matches none of them, so the question
					// repeats.
					int ans = JOptionPane.showOptionDialog(gui, "File has been changed. Save changes?", "Save?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[]{"Save changes","Discard changes","Cancel shutdown"}, null);
					if(ans==2){
						return;
					}
					if(ans==0){
						// A false result from save keeps the loop asking.
						done = gui.getSaveManager().save();
						continue;
					}
					if(ans==1){
						done = true;
					}
				}
			}
			gui.dispose();
		}
		
	}

}
