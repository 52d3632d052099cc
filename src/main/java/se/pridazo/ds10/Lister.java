/*
 * Loads each save file named on the command line and prints its 18 track names on one line, then
 * its 24 patch names on the next.
 */
package se.pridazo.ds10;

import java.io.File;
import java.io.IOException;

public class Lister {
	public static void main(String[] args){

		// With no arguments, exits with status 1 before loading anything.
		if(args.length<1){
			System.out.println("No save file specified");
			System.exit(1);
		}
		for(String path : args){
			System.out.println(path+": ");
			// A failed load only prints its stack trace, and the loop goes on to the next path.
			try {
				SaveFile sf = new SaveFile(new File(path));
				System.out.print("Tracks:  ");
				for(int i=0; i<18; i++){
					System.out.print(sf.getTrackName(i));
					System.out.print(" ");					
				}
				System.out.println();
				System.out.print("Patches: ");
				for(int i=0; i<24; i++){
					System.out.print(sf.getPatchName(i));
					System.out.print(" ");					
				}
				System.out.println();
				System.out.println();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
