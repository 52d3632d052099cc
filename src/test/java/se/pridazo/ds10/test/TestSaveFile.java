/*
 * JUnit checks on how SaveFile builds, loads and lays out save data. A new or loaded file always
 * holds 262144 bytes. Files that are too short or have a wrong header throw IOException. Eighteen
 * tracks of 12288 bytes start at offset 256, and 24 patches of 256 bytes start at 229376. Names,
 * out-of-range indexes and replacing a slot are each checked against those offsets. The sample
 * files are read from "testfiles/" relative to the working directory.
 */
package se.pridazo.ds10.test;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

import se.pridazo.ds10.Patch;
import se.pridazo.ds10.SaveFile;
import se.pridazo.ds10.Track;

/**
 * See that SaveFile reads savedata in correctly.
 * This test uses the following files:
 * <dl><dt>large.dsv</dt><dd>file that is larger than a save file.</dd>
 * <dt>small.dsv</dt><dd>file that is too small to be readable.</dd>
 * <dt>faultyheader.dsv</dt><dd>file with a faulty header.</dd>
 * <dt>perfect.dsv</dt><dd>valid file of the exact size.</dd></dl>
 */
public class TestSaveFile extends TestCase
{


    /** Test that a new file gets created as valid. */
    public void testNewFileIsValid()
    {
        SaveFile sf = new SaveFile();
        byte[] data = sf.getData();
        // A new file must already be full size, before anything is written to it.
        assertEquals(262144, data.length);
          // check that header is correct:
        byte[] header = {68, 83, 49, 48, 83, 65, 86, 69, 68, 65, 84, 65, 48, 48, 48, 48};
        for (int i = 0; i < header.length; i++) {
            assertEquals("Mismatch in byte " + i, header[i], data[i]);
        }
          // make sure everything after header is zero
        for (int i = header.length; i < 262144; i++) {
            assertEquals("Mismatch in byte " + i, 0, data[i]);
        }
    }


    /** Try it with a large file. */
    public void testLoadTooLargeValidFile()
    {
        try {
            // A file larger than a save file still loads, and its data stays at exactly 262144
            // bytes.
            SaveFile sf = new SaveFile(new File("testfiles/large.dsv"));
            assertEquals(262144, sf.getData().length);
        } catch (IOException ioe) {
            fail("Got an IOException; we shouldn't. '" + ioe.getMessage() + "'");
        }
    }


    /** Make sure it fails on a too-small file. */
    public void testLoadTooSmallFile()
    {
        try {
            // Reaching the next line means the constructor accepted a file that is too short.
            new SaveFile(new File("testfiles/small.dsv"));
            fail("Should've gotten an IOException, but we didn't!");
        } catch (IOException e) {
            // throw -> pass
        }
    }


    /** Make sure it fails when header is wrong. */
    public void testLoadFaultyHeader()
    {
        try {
            new SaveFile(new File("testfiles/faultyheader.dsv"));
            fail("Should've gotten an IOException, but we didn't!");
        } catch (IOException e) {
            // throw -> pass
        }
    }


    /** Test that we load a correct file fine. */
    public void testLoadPerfectFile()
    {
        try {
            SaveFile sf = new SaveFile(new File("testfiles/perfect.dsv"));
            assertEquals(262144, sf.getData().length);
        } catch (IOException ioe) {
            fail("Got an IOException; we shouldn't. '" + ioe.getMessage() + "'");
        }
    }


    /**
     * The path is relative to the directory the tests run in.
     */
    private static SaveFile load(String file) throws IOException
    {
        return new SaveFile(new File("testfiles/" + file));
    }


    public void testGetTrackName() throws IOException
    {
        SaveFile f = load("large.dsv");
        // The list is in slot order, so expected[i] is the name of track i in large.dsv.
        String[] expected = new String[]{"QUEUE", "ONOX", "REQ", "TYNABT", "SPARK", "GUDNIK", "BUBBLE", "SPRAK", "GTR", "SALIVE", "X11", "TBT-BS", "X13", "FFT", "SNC", "BRUTEF", "WS", "KWAH"};
        for (int i = 0; i < 18; i++) {
            String n = f.getTrackName(i);
            assertEquals(expected[i], n);
        }
    }


    public void testGetPatchName() throws IOException
    {
        SaveFile f = load("large.dsv");
        // Empty strings mark slots whose name is empty, such as patches 9 to 11.
        String[] expected = new String[]{"BASS", "PLAN", "CRZORG", "RL-PNO", "POW", "CRUNCH", "PNO", "SHAKY", "BASATK", "", "", "", "COWBEL", "", "", "", "TMP2", "RSNARE", "TTS", "CRAPOW", "TMP", "", "TSSSS", "DUUM"};
        for (int i = 0; i < 24; i++) {
            String n = f.getPatchName(i);
            assertEquals(expected[i], n);
        }
    }


    public void testTrackOutOfBounds() throws IOException
    {
        SaveFile f = load("perfect.dsv");
        // Valid indexes are 0 to 17. -1 and 18 check the edges on either side, and -10, 19 and 100
        // go further out.
        int[] invalid = new int[]{-10, -1, 18, 19, 100};
        // A real track is used so that setTrack can only fail because of the index.
        Track t = f.getTrack(0);
        for (int index : invalid) {
            // Each call gets its own try, so one missing check cannot hide another.
            try {
                String s = f.getTrackName(index);
                fail("No IndexOutOfBoundsException thrown by getTrackName for "+index+", returned "+s);
            } catch (IndexOutOfBoundsException e) { /* pass */ }
            try {
                f.getTrack(index);
                fail("No IndexOutOfBoundsException thrown by getTrack for "+index);
            } catch (IndexOutOfBoundsException e) { /* pass */ }
            try {
                f.setTrack(index, t);
                fail("No IndexOutOfBoundsException thrown by setTrack for "+index);
            } catch (IndexOutOfBoundsException e) { /* pass */ }
        }
    }


    public void testPatchOutOfBounds() throws IOException
    {
        SaveFile f = load("perfect.dsv");
        // Patches go from 0 to 23, so 24 is the first index past the end.
        int[] invalid = new int[]{-10, -1, 24, 25, 100};
        Patch instr = f.getPatch(0);
        for (int index : invalid) {
            try {
                String s = f.getPatchName(index);
                fail("No IndexOutOfBoundsException thrown by getInstrumentName for "+index+", returned "+s);
            } catch (IndexOutOfBoundsException e) { /* pass */ }
            try {
                f.getPatch(index);
                fail("No IndexOutOfBoundsException thrown by getInstrument for "+index);
            } catch (IndexOutOfBoundsException e) { /* pass */ }
            try {
                f.setPatch(index, instr);
                fail("No IndexOutOfBoundsException thrown by setInstrument for "+index);
            } catch (IndexOutOfBoundsException e) { /* pass */ }
        }
    }


    public void testGetTrack() throws IOException
    {
        SaveFile f = load("large.dsv");
        byte[] savedata = f.getData();
        // Each track must match the bytes at its own offset in the full save data.
        for (int id = 0; id < 18; id++) {
            Track trk = f.getTrack(id);
            assertEquals(f.getTrackName(id), trk.getName());
            byte[] trackdata = trk.getData();
            assertEquals(trackdata.length, 12288);
            // Track 2 starts at 256 + 12288 * 2 = 24832. Track 17 ends at 256 + 12288 * 18 =
            // 221440, which is before the patch area at 229376.
            int diff = 256 + 12288 * id;
            for (int i = 0; i < 12288; i++) {
                assertEquals("Byte " + i + " of track " + id + " differs", savedata[diff+i], trackdata[i]);
            }
        }
    }


    public void testGetPatch() throws IOException
    {
        SaveFile f = load("large.dsv");
        byte[] savedata = f.getData();
        for (int id = 0; id < 24; id++) {
            Patch instr = f.getPatch(id);
            assertEquals(f.getPatchName(id), instr.getName());
            byte[] instrumentdata = instr.getData();
            assertEquals(instrumentdata.length, 256);
            // Patch 3 starts at 229376 + 256 * 3 = 230144. The last patch ends at 229376 + 6144 =
            // 235520, inside the 262144 bytes.
            int diff = 229376 + 256 * id;
            for (int i = 0; i < 256; i++) {
                assertEquals("Byte " + i + " of track " + id + " differs", savedata[diff+i], instrumentdata[i]);
            }
        }
    }


    public void testSetTrack() throws IOException
    {
        SaveFile f = load("large.dsv");
        Track t = f.getTrack(1);
        // Copying track 1 into slot 0 must change the bytes getData() returns afterwards. Slot 0
        // starts at offset 256.
        f.setTrack(0, t);
        byte[] savedata = f.getData();
        byte[] trackdata = t.getData();
          // check that the first track now contains the data:
        int diff = 256;
        for (int i = 0; i < 12288; i++) {
            assertEquals("Byte " + i + " differs", savedata[diff+i], trackdata[i]);
        }
    }


    public void testSetPatch() throws IOException
    {
        SaveFile f = load("large.dsv");
        Patch instr = f.getPatch(1);
        // In the same way, patch 1 copied into slot 0 must show up at offset 229376.
        f.setPatch(0, instr);
        byte[] savedata = f.getData();
        byte[] idata = instr.getData();
        // check that the first patch now contains the data:
        int diff = 229376;
        for (int i = 0; i < 256; i++) {
            assertEquals("Byte " + i + " differs", savedata[diff+i], idata[i]);
        }
    }


}
