/*
 * Static access to the user's stored preferences, kept under this package's Preferences node: a
 * template file, a library root directory, a look-and-feel flag, a log delay, and log visibility.
 * An unset path reads as null, and a setter given null removes its key. prepared() tells whether
 * both paths are set.
 */
package se.pridazo.ds10m2.gui;

import java.io.File;
import java.util.prefs.Preferences;

public abstract class Settings {

	private static final Preferences prefs =
		Preferences.userNodeForPackage(Settings.class);
	
	public static synchronized boolean prepared() {
		// Both the template and the library root must be set.
		return getTemplate() != null && getLibraryRoot() != null;
	}
	
	public static synchronized File getTemplate() {
		final String value = prefs.get("template", "");
		if (value.equals("")) return null;
		return new File(value).getAbsoluteFile();
	}
	
	public static synchronized void setTemplate(final File file) {
		// A null argument clears the stored template.
		if (file == null || file.equals("")) {
			prefs.remove("template");
			return;
		}
		if (!file.isFile()) {
			// A path that is not an existing file is rejected, and the stored value stays
			// unchanged.
			throw new IllegalArgumentException(file + " is not a file.");
		}
		// The path is stored as an absolute path, so a relative argument resolves against the
		// current directory at the time it is set.
		prefs.put("template", file.getAbsolutePath());
	}
	
	public static synchronized File getLibraryRoot() {
		final String value = getLibraryRootPath();
		if (value == null) return null;
		return new File(value).getAbsoluteFile();
	}
	
	public static synchronized String getLibraryRootPath() {
		final String value = prefs.get("libraryRoot", "");
		if (value.equals("")) return null;
		return value;
	}
	
	public static synchronized void setLibraryRoot(final File file) {
		if (file == null || file.equals("")) {
			prefs.remove("libraryRoot");
			return;
		}
		// A path that is not an existing directory is rejected.
		if (!file.isDirectory()) {
			throw new IllegalArgumentException(file
				+ " is not a directory.");
		}
		prefs.put("libraryRoot", file.getAbsolutePath());
	}

	public static boolean useSystemLookAndFeel() {
		// Defaults to true when never set.
		return prefs.getBoolean("systemLF", true);
	}

	public static void setUseSystemLookAndFeel(final boolean use) {
		prefs.putBoolean("systemLF", use);
	}

	public static void setLogDelay(int milliseconds) {
		prefs.putInt("logDelay", milliseconds);
	}

	public static int getLogDelay() {
		// Defaults to 0 when never set.
		return prefs.getInt("logDelay", 0);
	}

	public static boolean getLogVisible() {
		// Defaults to true when never set.
		return prefs.getBoolean("logVisible", true);
	}

	public static void setLogVisible(boolean visible) {
		prefs.putBoolean("logVisible", visible);
	}
	
}
