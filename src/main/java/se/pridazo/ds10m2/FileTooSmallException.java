/*
 * IOException thrown by FileParser.readFile when fewer bytes than requested could be read before
 * end of file.
 */
package se.pridazo.ds10m2;

import java.io.IOException;

/**A FileTooSmallException is thrown by the FileParser when a file seems to be
 * malformed, usually meaning that it's too small.
 * 
 */
public class FileTooSmallException extends IOException {
	private static final long serialVersionUID = -1177073765034714113L;
	
	public FileTooSmallException(String message) {
		super(message);
	}
}
