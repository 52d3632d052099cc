package se.pridazo.ds10.gui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import se.pridazo.ds10.SaveFile;

/**
 * Saving (and saving as) the current saveFile.
 * @see SavedFileManager
 * @see UnsavedManager
 */
public abstract class SaveManager
{


    protected final DS10ManagerGUI gui;


    protected SaveManager(DS10ManagerGUI gui)
    {
        this.gui = gui;
    }


    /**
     * Attempts to write the current save file to a file.<br />
     * On success, the save file is marked as unchanged.<br />
     * This method does not update the window title or similar.
     * @param f The file to write to.
     * @return <code>true</code> if successful, or
     *         <code>false</code> otherwise, together with an error dialog.
     */
    protected boolean write(File f)
    {
        SaveFile saveFile = gui.getSaveFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(saveFile.getData());
            out.flush(); out.close();
            saveFile.setChanged(false);
        } catch (IOException ioe) {
            // write failed
            JOptionPane.showMessageDialog(gui, ioe.getMessage(), "Write error!", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }


    /**
     * Asks where to save the file like a normal "save as".<br />
     * Note that this does *not* check for changes, or anything like that - it
     * *always* asks for a filename.
     * @return <code>true</code> if the file was saved, or
     *         <code>false</code> if saving was aborted.
     */
    boolean saveAs()
    {
        JFileChooser jfc = DS10ManagerGUI.jfc;
        synchronized (jfc) {
            jfc.resetChoosableFileFilters();
            jfc.setAcceptAllFileFilterUsed(true);  // save anywhere!
              // show old filename and whereabouts right away:
            File current = getCurrentFile();
            if (current != null) {
                jfc.setCurrentDirectory(current.getParentFile());
                jfc.setSelectedFile(current);
            }
              // show dialog box until a file is written or the user cancels.
            int answer = jfc.showSaveDialog(gui);
            while (answer == JFileChooser.APPROVE_OPTION) {
                File selected = jfc.getSelectedFile();
                if (selected != null) {  // if something was selected
                    if (selected.exists()) {
                        int overwrite = JOptionPane.showOptionDialog(gui,
                            selected.getName() + " already exists. Overwrite?", "Overwrite?",
                            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                            null, new String[]{"Overwrite", "Cancel"}, null);
                        if (overwrite != JOptionPane.YES_OPTION) {
                            // no overwrite (cancelled or closed), try again:
                            answer = jfc.showSaveDialog(gui);
                            continue;  // see to that the user is prompted with a file again.
                        }
                    }
                      // ready to write a file:
                    boolean success = write(selected);
                    if (success) {
                        savedAs(selected);
                        gui.updateTitle();
                        return true;
                    }
                }
                  // nothing written; ask again.
                answer = jfc.showSaveDialog(gui);
            }
              // canceled save!
            return false;
        }
    }


    //
    // Abstract methods
    //


    /**
     * @return the current file as specified by this SaveManager. 
     */
    protected abstract File getCurrentFile();


    /**
     * Changes this SaveManager to whatever it is after having saved to the file.
     * @param f the newly saved file.
     */
    protected abstract void savedAs(File f);


    /**
     * @return the title describing the save file to the user.
     *         (usually just the filename)
     */
    abstract String getFileTitle();


    /**
     * Saves the file - or may trigger the "save as" sequence.
     * @return <code>true</code> if the file was saved, or
     *         <code>false</code> if not.
     */
    abstract boolean save();


    /**
     * @return whether the file has never been saved.
     */
    public abstract boolean neverSaved();


}
