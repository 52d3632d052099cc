/*
 * Tracks the file that an already saved save file belongs to. The file is never null, so save()
 * writes straight to it without asking, and a "save as" only points this manager at the newly
 * chosen file.
 */
package se.pridazo.ds10.gui;

import java.io.File;

public class SavedFileManager extends SaveManager
{

    private File file;


    SavedFileManager(DS10ManagerGUI gui, File file)
    {
        super(gui);
        // A null file would make getFileTitle() and save() fail later, so it is rejected here.
        if (file == null) {
            throw new IllegalArgumentException("File can't be null");
        }
        this.file = file;
    }


    @Override
    String getFileTitle()
    {
        return file.getName();
    }


    @Override
    protected File getCurrentFile()
    {
        return file;
    }


    @Override
    boolean save()
    {
        return write(file);
    }


    @Override
    protected void savedAs(File f)
    {
        this.file = f;
    }


    @Override
    public boolean neverSaved()
    {
        return false;
    }

}
