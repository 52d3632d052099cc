/*
 * Holds one patch slot's raw bytes with its name decoded once when built; SaveFile copies these
 * bytes into and out of its patch area.
 */
package se.pridazo.ds10;

public class Patch {
	public static final int LEN = 0x100;
	public static final int NAME_OFFSET = 0x10;
	
	private final String name;
	private final byte[] idata;
	
	public Patch(byte[] pdata) throws IllegalArgumentException{
		name = readName(pdata);
		// Keeps the caller's array itself, so getData returns those same bytes.
		idata = pdata;
		if(idata.length!=LEN){
			throw new IllegalArgumentException("Instrument data must be 0x100 bytes");			
		}
	}
	public String getName() {
		return name;
	}
	public byte[] getData() {
		return idata;
	}
	static String readName(byte[] data){
		return SaveFile.readName(data, NAME_OFFSET);
	}
}
