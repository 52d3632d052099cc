/*
 * Builds the File menu and wires its four items to handlers that act on the owning window. New
 * opens a separate blank window, and Open loads a file into a new window and may then close this
 * one. Save and Save As delegate to the window's current SaveManager.
 */
package se.pridazo.ds10.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class DS10MenuBar extends JMenuBar {
	private static final long serialVersionUID = 1L;

	public DS10MenuBar(DS10ManagerGUI gui){
		super();

		JMenu menu = new JMenu("File");
		JMenuItem newFile = new JMenuItem("New");
		JMenuItem open = new JMenuItem("Open...");
		JMenuItem save = new JMenuItem("Save");
		JMenuItem saveAs = new JMenuItem("Save As...");
		menu.add(newFile);
		menu.add(open);
		menu.add(save);
		menu.add(saveAs);

		newFile.addActionListener(new NewHandler());
		open.addActionListener(new OpenHandler(gui));
		save.addActionListener(new SaveHandler(gui));		
		saveAs.addActionListener(new SaveAsHandler(gui));
		
		add(menu);
	}
	public static class NewHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The new window is independent, and the current one stays open.
			new DS10ManagerGUI();
		}
	}
	public static class OpenHandler implements ActionListener {
		private final DS10ManagerGUI gui;
		public OpenHandler(DS10ManagerGUI gui){
			this.gui = gui;
		}
		@Override
		public void actionPerformed(ActionEvent e) {			
			JFileChooser jfc = DS10ManagerGUI.jfc;
			synchronized (jfc) {
				// Drops the patch and track filters added in the static setup, leaving only the
				// accept-all filter for opening save files.
				jfc.resetChoosableFileFilters();
				jfc.setAcceptAllFileFilterUsed(true);
				int ans = jfc.showOpenDialog(gui);
				// The dialog reopens after each failure or null selection until a file loads or
				// the user cancels.
				while(ans==JFileChooser.APPROVE_OPTION){
					File f = jfc.getSelectedFile();
					if(f!=null){
						try {
							new DS10ManagerGUI(f);
							// The old window closes only after the new one is built, and only if
							// it is blank and untouched.
							gui.tryAutoClose();
							break;
						} catch (FileNotFoundException ex) {
							JOptionPane.showMessageDialog(gui, "File '"+f.getName()+"' not found", "Error", JOptionPane.ERROR_MESSAGE);
						} catch (IOException ex) {
							JOptionPane.showMessageDialog(gui, f.getName()+": Read error: "+ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
					ans = jfc.showOpenDialog(gui);
				}
			}
		}
	}
	public static class SaveHandler implements ActionListener {
		private final DS10ManagerGUI gui;
		public SaveHandler(DS10ManagerGUI gui){
			this.gui = gui;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			gui.getSaveManager().save(); //ignore result
		}
	}
	public static class SaveAsHandler implements ActionListener {
		private final DS10ManagerGUI gui;
		public SaveAsHandler(DS10ManagerGUI gui){
			this.gui = gui;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			gui.getSaveManager().saveAs(); //ignore result
		}
	}
}
