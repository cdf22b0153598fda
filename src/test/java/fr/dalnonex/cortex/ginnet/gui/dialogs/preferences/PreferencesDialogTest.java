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
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The Preferences button edits the folders; OK writes them to the preferences file, from which the
 * next start reads them back.
 */
public class PreferencesDialogTest {

	@Test
	public void aChangedFolderIsReadBackAtTheNextStart() throws Exception {
		GINNet ginnet = GINNet.getInstance();
		DynNetPreferences preferences = DynNetPreferences.getInstance();
		String key = DynNetPreferences.RESULTS_PATH_KEY;
		String old = preferences.getPath(key);
		String folder = System.getProperty("java.io.tmpdir") + File.separator + "ginnet-results";
		try {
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
		} finally {
			preferences.setPath(key, old);
			preferences.exportPreferences();
		}
	}
}
