/*
 * One test checks that the shared GINNet window is showing, that its menus are titled in order and
 * its three buttons exist, and that the About box names GINNet.VERSION. The other starts a fresh
 * JVM running QuitFromTheWindow, which expects Quit to end the program with exit code 0 within 60
 * seconds.
 */
package fr.dalnonex.cortex.ginnet.gui;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.button;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.menuItem;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * GINNet's start, its About box and its Quit button, as a user meets them.
 */
public class GINNetTest {

	@Test
	public void startOpensTheWindowWithItsMenusAndButtons() throws Exception {
		GINNet ginnet = GINNet.getInstance();
		assertTrue(ginnet.getFrame().isShowing());
		String[] menus = { "Data", "Corpus", "Network", "Tree", "Meta-learner", "Result", "Help" };
		for (int i = 0; i < menus.length; i++)
			assertEquals(menus[i], ginnet.menuBar.getMenu(i).getText());
		// button throws an AssertionError when no button has that text, so these calls are the
		// checks.
		button(ginnet.menuBar, " Screenshot  ");
		button(ginnet.menuBar, " Preferences  ");
		button(ginnet.menuBar, " Quit  ");
		// Help > About tells the version
		final javax.swing.JMenuItem about = menuItem(ginnet.menuBar, "Help", "About...");
		// invokeLater, because the click opens a modal dialog and would block until it closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				about.doClick();
			}
		});
		JDialog dialog = waitForDialog();
		JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class).get(0);
		// > 0 rather than >= 0: the version must follow some text in the message.
		assertTrue(String.valueOf(pane.getMessage()).indexOf(GINNet.VERSION) > 0);
		dialog.dispose();
	}

	@Test
	public void quitEndsTheProgram() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child JVM uses the test's classpath and shares its console, so its output appears in
		// the test log.
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), QuitFromTheWindow.class.getName()).inheritIO().start();
		// waitFor with a timeout returns false if the program is still running after 60 seconds.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// 0 tells the exit caused by Quit apart from the fallback exit code 3.
		assertEquals(0, process.exitValue());
	}

	/**
	 * Starts GINNet as its main does and presses Quit; exits with 3 if the program is still
	 * running ten seconds later.
	 */
	public static class QuitFromTheWindow {
		public static void main(String[] args) throws Exception {
			GINNet.main(args);
			GuiTestHelper.clickLater(GINNet.getInstance().menuBar, " Quit  ");
			// If Quit ends the program, these two lines are never reached.
			Thread.sleep(10000);
			System.exit(3);
		}
	}
}
