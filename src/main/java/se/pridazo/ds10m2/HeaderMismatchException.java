/*
 * IOException thrown by FileParser.readSaveFile when the first 16 bytes differ from
 * SAVEFILE_HEADER; parseFile catches it and logs a note.
 */
package se.pridazo.ds10m2;

import java.io.IOException;

/**A HeaderMismatchException is thrown by the FileParser when a file seems to have
 * a wrong header, meaning it's probably not a DS-10 save file.
 * 
 */
public class HeaderMismatchException extends IOException {
	private static final long serialVersionUID = 5517217941691399947L;
	
	public HeaderMismatchException(String message) {
		super(message);
	}
}
