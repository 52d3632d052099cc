/*
 * Imports a file into the track slot picked in a TrackPane. It replaces that slot in the GUI's
 * save file and refreshes the pane's list so the new name shows.
 */
package se.pridazo.ds10.gui;

import javax.swing.filechooser.FileFilter;

import se.pridazo.ds10.Track;

public class TrackImportAction extends ImportAction
{


    private final TrackPane pane;


    public TrackImportAction(DS10ManagerGUI gui, TrackPane pane)
    {
        super(gui);
        this.pane = pane;
    }


    @Override
    protected byte[] createData()
    {
        // The buffer is sized to Track.LEN, one track's length.
        return new byte[Track.LEN];
    }


    @Override
    protected FileFilter getFileFilter()
    {
        return DS10ManagerGUI.tFilter;
    }


    @Override
    protected void loaded(byte[] data)
    {
        int index = pane.getSelection();
        Track t = new Track(data);
        // The track goes into the selected slot, overwriting what was there.
        gui.getSaveFile().setTrack(index, t);
        // Without this the list would keep showing the old track's name.
        pane.updateList();
    }


    @Override
    protected boolean validSelection()
    {
        int i = pane.getSelection();
        if (i < 0 || i >= 18) {
            return false;
        }
        return true;
    }


}
