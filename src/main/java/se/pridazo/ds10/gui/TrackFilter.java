/*
 * Lets a file chooser show DS-10 track files (".10s", any case) and folders.
 */
package se.pridazo.ds10.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class TrackFilter extends FileFilter
{

    public boolean accept(File f)
    {
        String name = f.getName().toLowerCase();
        // Folders are accepted so the user can browse into them. "SONG.10S" passes because the
        // name is lower-cased first.
        if (!name.endsWith(".10s") &&  ! f.isDirectory()) {
            return false;
        }
        return true;
    }

    public String getDescription()
    {
        return "DS-10 tracks (*.10s)";
    }

}
