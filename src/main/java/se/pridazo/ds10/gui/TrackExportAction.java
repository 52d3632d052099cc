/*
 * Exports the track picked in a TrackPane. The track's bytes are read from the GUI's save file,
 * and the proposed file name is the track's name plus ".10s".
 */
package se.pridazo.ds10.gui;

import javax.swing.filechooser.FileFilter;

import se.pridazo.ds10.Track;

public class TrackExportAction extends ExportAction
{


    private final TrackPane pane;


    public TrackExportAction(DS10ManagerGUI gui, TrackPane pane)
    {
        super(gui);
        this.pane = pane;
    }


    @Override
    protected byte[] getData()
    {
        // The index is read from the pane each time, so the track exported is whichever row is
        // selected when the action runs.
        int index = pane.getSelection();
        Track t = gui.getSaveFile().getTrack(index);
        return t.getData();
    }


    @Override
    protected FileFilter getFileFilter()
    {
        return DS10ManagerGUI.tFilter;
    }


    @Override
    protected String getProposedFileName()
    {
        int index = pane.getSelection();
        return gui.getSaveFile().getTrackName(index) + ".10s";
    }


    @Override
    protected boolean validSelection()
    {
        int i = pane.getSelection();
        // JList reports -1 when no row is selected, and a save file holds tracks 0 to 17. So -1
        // and 18 both fail.
        if (i < 0 || i >= 18) {
            return false;
        }
        return true;
    }


}
