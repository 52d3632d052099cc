/*
 * Shared static colors and icons for the GUI, created once when the class initialises. The error
 * and warning background/foreground pairs are used for highlighting. Each icon is null if
 * ImageLoader could not load its resource.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Color;

import javax.swing.Icon;

public abstract class Common {
	public static final Color errorBg = new Color(0xff8888);
	public static final Color errorFg = Color.BLACK;
	public static final Color warningBg = new Color(0xffdd44);
	public static final Color warningFg = Color.BLACK;
	public static final Icon warningIcon = ImageLoader.loadIcon("log_warning_12.png");
	public static final Icon errorIcon = ImageLoader.loadIcon("log_error_12.png");
	public static final Icon infoIcon = ImageLoader.loadIcon("log_info_12.png");
	public static final Icon saveIcon = ImageLoader.loadIcon("save.png");
	public static final Icon exportIcon = ImageLoader.loadIcon("export.png");
	public static final Icon transferIcon = ImageLoader.loadIcon("transfer.png");
	public static final Icon expandIcon = ImageLoader.loadIcon("expand.png");
	public static final Icon settingsIcon = ImageLoader.loadIcon("settings.png");
}
