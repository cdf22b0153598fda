package fr.dalnonex.cortex.ginnet.gui.dialogs.preferences;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.click;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.clickLater;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.type;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Preferences button edits the folders; OK writes them to the preferences file, from which the
 * next start reads them back. The test runs in a home and a preferences root of its own, so that
 * it leaves the preferences of whoever runs it as it found them.
 */
public class PreferencesDialogTest {

	@BeforeClass
	public static void useATemporaryHome() throws Exception {
		String home = Files.createTempDirectory("ginnet-home").toString();
		System.setProperty("user.home", home);
		System.setProperty("java.util.prefs.userRoot", home);
	}

	@Test
	public void aChangedFolderIsReadBackAtTheNextStart() throws Exception {
		GINNet ginnet = GINNet.getInstance();
		DynNetPreferences preferences = DynNetPreferences.getInstance();
		String key = DynNetPreferences.RESULTS_PATH_KEY;
		String folder = System.getProperty("java.io.tmpdir") + File.separator + "ginnet-results";
		clickLater(ginnet.menuBar, " Preferences  ");
		JDialog dialog = waitForDialog();
		List fields = find(dialog, JTextField.class);
		assertEquals(6, fields.size());
		// The rows are Databases, Corpuses, Networks, Trees, Results and Java JDK.
		type((JTextField) fields.get(4), folder);
		click(dialog, "OK");
		assertFalse(dialog.isShowing());

		// A start reads the file written by OK into the preferences.
		Preferences.userNodeForPackage(DynNetPreferences.class).remove(key);
		preferences.importPreferences();
		assertEquals(folder + File.separator, preferences.getPath(key));
	}
}
