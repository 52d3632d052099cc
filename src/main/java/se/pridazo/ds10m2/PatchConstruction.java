/*
 * Construction with 24 patch slots, matching the save file's patch count.
 */
package se.pridazo.ds10m2;

public class PatchConstruction extends Construction<Patch> {
	
	public PatchConstruction() {
		super(24);
	}
}
