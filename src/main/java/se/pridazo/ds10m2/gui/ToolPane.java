package se.pridazo.ds10m2.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

import se.pridazo.ds10m2.Library;
import se.pridazo.ds10m2.PatchConstruction;
import se.pridazo.ds10m2.TrackConstruction;

/**The row of tools along the bottom of the main window: saving, settings, the latest log
 * message and the log button.
 */
public class ToolPane extends JPanel {

	private static final long serialVersionUID = 1L;

	public ToolPane(LogViewer log, TrackConstruction tracks,
			PatchConstruction patches, Library library) {
		super(new BorderLayout(5, 0));
		final JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 0));
		buttons.add(new SaveButton(tracks, patches));
		buttons.add(new SettingsButton(library));
		add(buttons, BorderLayout.WEST);
		add(new LastLogLabel(), BorderLayout.CENTER);
		add(new LogButton(log), BorderLayout.EAST);
	}
}
