/*
 * Opens Help > How to use GINNet on the event thread, then finds the showing HelpFrame among all
 * windows. It polls the frame's editor pane for up to about five seconds until the page mentions
 * Preferences, then checks that the text also covers From text file. The frame is disposed even
 * when the check fails.
 */
package fr.dalnonex.cortex.ginnet.gui.help;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.menuItem;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.Window;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Test;

/**
 * Help > How to use GINNet opens the quick guide.
 */
public class HelpFrameTest {

	@Test
	public void howToUseOpensTheGuide() throws Exception {
		final GINNet ginnet = GINNet.getInstance();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				menuItem(ginnet.menuBar, "Help", "How to use GINNet").doClick();
			}
		});
		// When several HelpFrames show, the last one in the window list is kept.
		HelpFrame frame = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof HelpFrame && windows[i].isShowing())
				frame = (HelpFrame) windows[i];
		try {
			Document doc = ((JEditorPane) find(frame, JEditorPane.class).get(0)).getDocument();
			String text = "";
			// The page loads in the background.
			for (int t = 0; t < 50 && text.indexOf("Preferences") < 0; t++) {
				Thread.sleep(100);
				// The pane's document is fetched again on each round, because loading a page can
				// replace it.
				doc = ((JEditorPane) find(frame, JEditorPane.class).get(0)).getDocument();
				text = doc.getText(0, doc.getLength());
			}
			assertTrue(text, text.indexOf("From text file") >= 0 && text.indexOf("Preferences") >= 0);
		} finally {
			frame.dispose();
		}
	}
}
