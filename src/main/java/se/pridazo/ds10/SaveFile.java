/*
 * Holds a whole save image in one fixed 0x40000-byte array, created blank with just the header or
 * loaded from disk after size and header checks. Getters copy a track or patch slot out into a new
 * object, and setters copy an object's bytes back and mark the image changed. Name getters read
 * straight from the array without building objects.
 */
package se.pridazo.ds10;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SaveFile {
	private static final byte[] FILE_HEADER = {'D','S','1','0','S','A','V','E','D','A','T','A','0','0','0','0'};
	private static final int FILE_SIZE = 0x4_0000;
	private static final int FIRST_TRACK_POS = 0x100;
	private static final int FIRST_PATCH_POS = 0x38000;

	
	private final byte[] data = new byte[FILE_SIZE];
	/**
	 * Raised by each overwrite; the window checks it before closing and before auto-closing.
	 */
	private boolean changed = false;
	
	/**
	 * Construct a new, "blank" SaveFile instance.
	 */
	public SaveFile(){
		for(int i=0; i<FILE_SIZE; i++){
			data[i] = 0;
		}
		for(int i=0; i<FILE_HEADER.length; i++){
			data[i] = FILE_HEADER[i];
		}
	}

	/**
	 * Load a save file from disk.
	 */
	public SaveFile(File f) throws IOException, FileNotFoundException {
		try (FileInputStream is = new FileInputStream(f)) {
			int totalread = 0;
			int lastread = 0;
			do {
				// A read may return fewer bytes than asked, so reading goes on at totalread until
				// the array is full or the stream ends.
				lastread = is.read(data, totalread, FILE_SIZE-totalread);
				if(lastread >=0 ) totalread += lastread;
			} while(lastread>0 && totalread < FILE_SIZE);
			// Only a short file is rejected; bytes beyond 0x40000 are never read.
			if(totalread!=FILE_SIZE){
				throw new IOException("File too small -  Read "+totalread+" bytes, expected "+FILE_SIZE);
			}
			for(int i=0; i<FILE_HEADER.length; i++){
				if(data[i]!=FILE_HEADER[i]){
					throw new IOException("Loaded file doesn't appear to be a DS-10 save file.");
				}
			}
		}
	}
	public void setChanged(boolean b) {
		changed  = b;
	}
	public boolean isChanged() {
		return changed;
	}
	/**
	 * Reads at most 6 characters from offset, stopping early at a 0 or 8 byte, one char per byte.
	 * Example: bytes 'L','E','A','D',0 give "LEAD".
	 */
	static String readName(byte[] data, int offset){
		StringBuilder sb = new StringBuilder();
		byte c = data[offset];
		while(c!=0 && c != 8){
			if(sb.length()>=6) break;
			sb.append((char) c);
			c = data[++offset];
		}
		return sb.toString();
	}

	/**
	 * Returns a fresh copy, so edits to a Track or Patch built from it leave the image untouched.
	 */
	private byte[] subarray(int offset, int length) {
		byte[] res = new byte[length];
		for(int i=0; i<length; i++){
			res[i] = data[offset+i];
		}
		return res;
	}
	/**
	 * Sets the changed flag before copying; the parameter shadows the field, hence this.data for
	 * the target.
	 */
	private void overwrite(int offset, byte[] data){
		setChanged(true);
		for(int i=0; i<data.length; i++){
			this.data[offset+i] = data[i];
		}		
	}
	private void checkIndex(int i, int size) throws IndexOutOfBoundsException {
		if(i<0 || i >= size){
			throw new IndexOutOfBoundsException(i+" is not in ["+0+" "+size+")");
		}
	}
	/**
	 * Hands out the live array, not a copy.
	 */
	public byte[] getData() {
		return data;
	}
	public Track getTrack(int trackno) throws IndexOutOfBoundsException {
		checkIndex(trackno,18);

		// Example: track 2 starts at 0x100 + 2*0x3000 = 0x6100, and its name at 0x6124.
		int offset = FIRST_TRACK_POS + trackno * Track.LEN;
		byte[] tdata = subarray(offset, Track.LEN);
		return new Track(tdata);
	}
	public String getTrackName(int trackno) throws IndexOutOfBoundsException{
		checkIndex(trackno,18);

		return readName(data, FIRST_TRACK_POS + trackno * Track.LEN + Track.NAME_OFFSET);
	}

	public void setTrack(int trackno, Track t) throws IndexOutOfBoundsException{
		checkIndex(trackno,18);
		int offset = FIRST_TRACK_POS + trackno * Track.LEN;
		overwrite(offset, t.getData());
	}
	public Patch getPatch(int patchno) throws IndexOutOfBoundsException{
		checkIndex(patchno,24);

		// Example: patch 3 starts at 0x38000 + 3*0x100 = 0x38300, and its name at 0x38310.
		int offset = FIRST_PATCH_POS + patchno * Patch.LEN;
		byte[] pdata = subarray(offset,Patch.LEN);
		return new Patch(pdata);
	}
	public String getPatchName(int patchno) throws IndexOutOfBoundsException{
		checkIndex(patchno,24);

		return readName(data, FIRST_PATCH_POS + patchno * Patch.LEN + Patch.NAME_OFFSET);
	}

	public void setPatch(int patchno, Patch patch) throws IndexOutOfBoundsException{
		checkIndex(patchno,24);

		int offset = FIRST_PATCH_POS + patchno * Patch.LEN;		
		overwrite(offset,patch.getData());
	}
}
