/*
 * Patch version whose data must be exactly PATCH_LEN (256) bytes, exported with a .10i suffix.
 */
package se.pridazo.ds10m2;

import java.io.File;

public class Patch extends Version {
	
	public Patch(final String name, final File file, final byte[] data)
			throws IllegalArgumentException {
		super(name, file, data);
	}
	
	@Override
	public int dataLength() {
		return FileParser.PATCH_LEN;
	}
	
	@Override
	public String getSuggestedExportName() {
		return getName() + ".10i";
	}
}
