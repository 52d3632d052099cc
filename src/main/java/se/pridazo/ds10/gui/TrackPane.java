/*
 * A panel that lists the 18 track names of the GUI's save file, with Import and Export buttons
 * below it. The buttons' actions read the selected row through getSelection() and call
 * updateList() after changing a track. The list model is filled in place, so the same JList stays
 * on screen when names change.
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

public class TrackPane extends JPanel
{

    private static final long serialVersionUID = 1L;

    private final SaveFile sf;
    private final DefaultListModel lmodel;
    private final JList list;


    public TrackPane(DS10ManagerGUI gui)
    {
        sf = gui.getSaveFile();
        this.setLayout(new BorderLayout());
        lmodel = new DefaultListModel();
        // This has to run after sf and lmodel are set, since it reads both. The list itself is not
        // needed yet.
        updateList();
        list = new JList(lmodel);
        // A fixed-width font keeps the padded numbers and the names lined up.
        list.setFont(new Font("monospaced", Font.PLAIN, 12));
        // Single selection gives getSelection() one index, or -1 if nothing is picked.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setBorder( BorderFactory.createEtchedBorder(EtchedBorder.LOWERED) );
        this.add(list, BorderLayout.CENTER);
        // the buttons:
        JButton imp = new JButton("Import...");
        JButton exp = new JButton("Export...");
        // Both actions get this pane so they can read the selection and refresh the list.
        imp.addActionListener( new TrackImportAction(gui, this) );
        exp.addActionListener( new TrackExportAction(gui, this) );
        // put the buttons together in a box, and put the box together in the main thing
        Box buttonBox = new Box(BoxLayout.X_AXIS);
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(imp);
        buttonBox.add(exp);
        buttonBox.add(Box.createHorizontalGlue());
        this.add(buttonBox, BorderLayout.SOUTH);
        this.add(new JLabel("Tracks"), BorderLayout.NORTH);
    }


    public void updateList()
    {
        for (int i = 0; i < 18; i++) {
            // Numbers are 1-based, and one-digit numbers get a leading space: "1. " has length 3
            // and becomes " 1. ". "10. " has length 4 and stays as it is.
            String s = (i+1) + ". ";
            if (s.length() < 4) { s = " " + s; }
            s = s + sf.getTrackName(i);
            // On the first call the model is empty, so rows are added. Later calls replace them by
            // index, so the model always holds 18 rows.
            if (lmodel.size() <= i) {
                lmodel.addElement(s);
            } else {
                lmodel.set(i, s);
            }
        }
    }


    public int getSelection()
    {
        return list.getSelectedIndex();
    }


}
