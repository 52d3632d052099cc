/*
 * Builds the panel of the settings dialog. The constructor fills four rows of fields from
 * Settings, then adds a row of buttons, and one listener handles all four buttons by comparing
 * each event's source. Browse opens a file chooser that starts from the field's current text. OK
 * calls store, which writes the fields to Settings and the Logger; only if no
 * IllegalArgumentException escapes does it close the dialog and start a background thread that
 * rebuilds the library from the stored root. The static show method creates the JDialog that
 * Cancel and OK dispose.
 */
package se.pridazo.ds10m2.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import se.pridazo.ds10m2.Library;
import se.pridazo.ds10m2.log.Logger;

/**The contents of the modal settings dialog, which shows and changes what
 * <code>Settings</code> holds. OK stores the settings and rebuilds the library from its
 * root; Cancel changes nothing.
 */
public class SettingsWindow extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only after a successful OK, to rebuild from the root that was just stored.
	 */
	private final Library library;
	/**
	 * These fields are package-private, so code in this package, such as the test, can fill them
	 * before calling store.
	 */
	final JTextField template = new JTextField(30);
	final JTextField libraryRoot = new JTextField(30);
	final JCheckBox systemLookAndFeel =
		new JCheckBox("Use the system look and feel (from the next start)");
	/**
	 * Whole milliseconds from 0 upward, in steps of 10. The model holds Integer values, which
	 * store casts back.
	 */
	final JSpinner logDelay =
		new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 10));
	private final JButton browseTemplate = new JButton("Browse...");
	private final JButton browseRoot = new JButton("Browse...");
	private final JButton ok = new JButton("OK");
	private final JButton cancel = new JButton("Cancel");
	/**
	 * Set only by show, after construction. Cancel and OK close this dialog.
	 */
	private JDialog dialog;

	/**Shows the modal settings dialog over the parent.
	 * 
	 * @param parent the window to show the dialog over, or null.
	 * @param library the library to rebuild after OK.
	 */
	public static void show(Container parent, Library library) {
		final SettingsWindow settings = new SettingsWindow(library);
		// A parent that is not a Window, including null, gives a dialog with no owner.
		// APPLICATION_MODAL makes setVisible block until the dialog is disposed.
		settings.dialog = new JDialog(parent instanceof Window ? (Window) parent : null,
				"Settings", Dialog.ModalityType.APPLICATION_MODAL);
		settings.dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		settings.dialog.add(settings);
		// Pressing Enter in any field presses OK.
		settings.dialog.getRootPane().setDefaultButton(settings.ok);
		// The dialog is packed first, so its size is known when it is centred over the parent.
		settings.dialog.pack();
		settings.dialog.setLocationRelativeTo(parent);
		settings.dialog.setVisible(true);
	}

	SettingsWindow(Library library) {
		super(new GridBagLayout());
		this.library = library;
		// A null setting shows as empty text, which fileIn turns back into null.
		template.setText(pathOf(Settings.getTemplate()));
		libraryRoot.setText(pathOf(Settings.getLibraryRoot()));
		systemLookAndFeel.setSelected(Settings.useSystemLookAndFeel());
		logDelay.setValue(Settings.getLogDelay());
		// Each row puts the label in the first column, the field in the second and an optional
		// Browse button in the third.
		addRow(0, new JLabel("Template save file:"), template, browseTemplate);
		addRow(1, new JLabel("Library folder:"), libraryRoot, browseRoot);
		addRow(2, new JLabel("Log delay (ms):"), logDelay, null);
		// Rows 3 and 4 have no label, so their components are placed in column 1, under the
		// fields.
		addRow(3, null, systemLookAndFeel, null);
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		addRow(4, null, buttons, null);
		for (JButton button : new JButton[] { browseTemplate, browseRoot, ok, cancel })
			button.addActionListener(this);
	}

	/**
	 * One constraints object is reused for each cell and only gridx and fill change between adds.
	 * This works because GridBagLayout keeps its own copy of the constraints each time a component
	 * is added.
	 */
	private void addRow(int row, JLabel label, Component field, JButton button) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 5, 3, 5);
		c.anchor = GridBagConstraints.WEST;
		if (label != null)
			add(label, c);
		c.gridx = 1;
		// Set only after the label is added, so labels keep their natural width while fields and
		// buttons stretch across their cells.
		c.fill = GridBagConstraints.HORIZONTAL;
		add(field, c);
		if (button != null) {
			c.gridx = 2;
			add(button, c);
		}
	}

	private static String pathOf(File file) {
		return file == null ? "" : file.getPath();
	}

	/**
	 * Trims the text, so a field holding only spaces gives null, just like an empty one.
	 */
	private static File fileIn(JTextField field) {
		final String path = field.getText().trim();
		return path.equals("") ? null : new File(path);
	}

	/**
	 * The mode limits the chooser to files or to folders. If the chooser is cancelled, the text
	 * stays as it was.
	 */
	private void browse(JTextField field, int mode) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(mode);
		final File current = fileIn(field);
		if (current != null)
			chooser.setSelectedFile(current);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			field.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	/**Stores the settings shown. A path that Settings refuses leaves them as they were, but
	 * for an old template that is no longer a file, which Settings would refuse to take back.
	 * 
	 * @throws IllegalArgumentException if Settings refuses the template or the library folder.
	 */
	void store() throws IllegalArgumentException {
		// Kept so the earlier template can be put back if the library folder is refused after a
		// new template was accepted.
		final File oldTemplate = Settings.getTemplate();
		// If this throws, no setting has been changed yet, so the exception goes straight to the
		// caller.
		Settings.setTemplate(fileIn(template));
		try {
			Settings.setLibraryRoot(fileIn(libraryRoot));
		} catch (IllegalArgumentException e) {
			if (oldTemplate == null || oldTemplate.isFile())
				Settings.setTemplate(oldTemplate);
			throw e;
		}
		// Reached only when both paths were accepted, so a refused path leaves the checkbox and
		// the delay unstored as well.
		Settings.setUseSystemLookAndFeel(systemLookAndFeel.isSelected());
		final int delay = (Integer) logDelay.getValue();
		Settings.setLogDelay(delay);
		// Settings keeps the delay for later, and the Logger is given it at once as well.
		Logger.setDelay(delay);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == browseTemplate) {
			browse(template, JFileChooser.FILES_ONLY);
		} else if (e.getSource() == browseRoot) {
			browse(libraryRoot, JFileChooser.DIRECTORIES_ONLY);
		} else if (e.getSource() == cancel) {
			dialog.dispose();
		} else if (e.getSource() == ok) {
			// If a path is refused, the dialog stays open behind the error message, so the user
			// can correct the path, and nothing is rebuilt.
			try {
				store();
			} catch (IllegalArgumentException ex) {
				JOptionPane.showMessageDialog(dialog, ex.getMessage(),
						"Settings error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			dialog.dispose();
			// The root is read after store, so the build uses the folder that was just accepted.
			// Running the build off the Swing thread lets the log repaint while it runs, and the
			// Logger waits out its delay only on threads other than the Swing thread.
			new Thread(() -> library.build(Settings.getLibraryRootPath()),
					"Library builder").start();
		}
	}
}
