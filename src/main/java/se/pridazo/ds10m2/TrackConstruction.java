/*
 * Construction with 18 track slots, matching the save file's track count.
 */
package se.pridazo.ds10m2;

public class TrackConstruction extends Construction<Track> {
	
	public TrackConstruction() {
		super(18);
	}
}
