/*
 * Holds one track slot's raw bytes and its name, decoded once when built; SaveFile copies these
 * bytes into and out of its track area.
 */
package se.pridazo.ds10;

public class Track {
	public static final int LEN = 0x3000;
	public static final int NAME_OFFSET = 0x24;
	
	private final String name;
	private final byte[] tdata;
	public Track(byte[] tdata) throws IllegalArgumentException {
		name = readName(tdata);
		// Keeps the caller's array, not a copy.
		this.tdata = tdata;
		if(tdata.length!=LEN){
			throw new IllegalArgumentException("Track data must be 0x3000 bytes");
		}
	}
	public String getName() {
		return name;
	}
	public byte[] getData() {
		return tdata;
	}
	static String readName(byte[] data){
		return SaveFile.readName(data, NAME_OFFSET);
	}
	
}
