/*
 * Panel listing the save file's 24 patch slots by number and name, with Import and Export buttons
 * that act on the selected row. The list model is filled from the SaveFile, and updateList
 * refreshes it; the import action calls updateList after storing a patch.
 */
package se.pridazo.ds10.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

import se.pridazo.ds10.SaveFile;

public class PatchPane extends JPanel {
	private static final long serialVersionUID = 1L;
	private final SaveFile sf;
	private final DefaultListModel lmodel;
	private final JList list;
	
	public PatchPane(DS10ManagerGUI gui){
		sf = gui.getSaveFile();
		setLayout(new BorderLayout());
		lmodel = new DefaultListModel<String>();
		// sf and lmodel must be assigned before this call; the JList is created afterwards over
		// the already filled model.
		updateList();		
		list = new JList(lmodel);
		list.setFont(new Font("monospaced",Font.PLAIN,12));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		add(list, BorderLayout.CENTER);
		JButton imp = new JButton("Import..."), exp = new JButton("Export...");
		imp.addActionListener(new PatchImportAction(gui,this));
		exp.addActionListener(new PatchExportAction(gui,this));
		Box buttons = new Box(BoxLayout.X_AXIS);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(imp);
		buttons.add(exp);
		buttons.add(Box.createHorizontalGlue());
		add(buttons, BorderLayout.SOUTH);
		add(new JLabel("Patches"), BorderLayout.NORTH);
	}
	
	/**
	 * Refresh the list entries from the save file's patch names.
	 */
	public void updateList(){
		for(int i=0; i<24; i++){
			String text = (i+1)+". ";
			// Pads one-digit numbers so the names line up: slot 0 gives " 1. ", slot 9 gives "10.
			// ".
			if(text.length()<4) text = " "+text;
			text+=sf.getPatchName(i);
			// The first call adds the 24 rows, and later calls replace their text in place.
			if(lmodel.size()<=i){
				lmodel.addElement(text);
			} else {
				lmodel.set(i, text);
			}
		}
	}

	/**
	 * @return index of selected patch, or -1 if nothing is selected
	 */
	public int getSelection(){
		return list.getSelectedIndex();
	}
}
