/*
 * Track version whose data must be exactly TRACK_LEN (12288) bytes, exported with a .10s suffix.
 */
package se.pridazo.ds10m2;

import java.io.File;

public class Track extends Version {
	
	public Track(final String name, final File file, final byte[] data)
			throws IllegalArgumentException {
		super(name, file, data);
	}
	
	@Override
	public int dataLength() {
		return FileParser.TRACK_LEN;
	}
	
	@Override
	public String getSuggestedExportName() {
		return getName() + ".10s";
	}
}
