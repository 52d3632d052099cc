/*
 * Tests SettingsWindow.store directly, without showing a dialog, by filling its package-private
 * fields. First a valid template and folder are stored. Then two refused combinations check that
 * Settings keeps the values stored before. The After method resets the static Logger delay that
 * store sets, so later tests do not sleep.
 */
package se.pridazo.ds10m2.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.pridazo.ds10m2.Library;
import se.pridazo.ds10m2.log.Logger;

public class SettingsWindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void noLogDelay() {
		Logger.setDelay(0);
	}

	@Test
	public void storesTheSettingsAndARefusedPathStoresNothing() throws Exception {
		final File template = folder.newFile("template.sav");
		final File root = folder.newFolder("library");
		final SettingsWindow settings = new SettingsWindow(new Library());
		settings.template.setText(template.getPath());
		settings.libraryRoot.setText(root.getPath());
		settings.logDelay.setValue(25);
		settings.store();
		assertEquals(template.getAbsoluteFile(), Settings.getTemplate());
		assertEquals(root.getAbsoluteFile(), Settings.getLibraryRoot());
		assertEquals(25, Settings.getLogDelay());

		final SettingsWindow refused = new SettingsWindow(new Library());
		refused.template.setText(folder.newFile("other.sav").getPath());
		// A file is given as the library folder. This is refused after the new template was
		// accepted, so store has to put the old template back.
		refused.libraryRoot.setText(template.getPath());
		try {
			refused.store();
			fail("a file was taken as the library folder");
		} catch (IllegalArgumentException e) {
			assertEquals(template.getAbsoluteFile(), Settings.getTemplate());
			assertEquals(root.getAbsoluteFile(), Settings.getLibraryRoot());
		}
		// A folder is given as the template. This is refused before the library folder is touched.
		refused.template.setText(root.getPath());
		refused.libraryRoot.setText(root.getPath());
		try {
			refused.store();
			fail("a folder was taken as the template");
		} catch (IllegalArgumentException e) {
			assertEquals(template.getAbsoluteFile(), Settings.getTemplate());
		}
	}
}
