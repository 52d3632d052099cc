/*
 * Stands in for a save file that has no file yet. Each instance gets its own number for its title.
 * Saving always asks for a file name, and after a save this manager replaces itself in the GUI
 * with a SavedFileManager.
 */
package se.pridazo.ds10.gui;

import java.io.File;

public class UnsavedManager extends SaveManager
{


    private static int counter = 1;
    private int id;


    UnsavedManager(DS10ManagerGUI gui)
    {
        super(gui);
        // The lock on the class makes each id unique even if two managers are built at once. The
        // first one gets 1, the next 2.
        synchronized (UnsavedManager.class) {
            id = counter;
            counter++;
        }
    }


    @Override
    boolean save()
    {
        return saveAs();
    }


    @Override
    String getFileTitle()
    {
        return "Unsaved " + id;
    }


    @Override
    protected File getCurrentFile()
    {
        // With no file, saveAs() shows the chooser without picking a file or folder first.
        return null;
    }


    @Override
    protected void savedAs(File file)
    {
        // After this call the GUI no longer uses this manager.
        gui.setSaveManager(new SavedFileManager(gui, file));
    }


    @Override
    public boolean neverSaved()
    {
        return true;
    }


}
