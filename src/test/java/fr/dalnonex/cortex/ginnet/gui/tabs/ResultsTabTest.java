/*
 * Trains a CART tree on a small XOR corpus, passes it to the GUI thread singleton to fill the
 * Result tab, then drives Result > Save all through its file chooser and checks the written HTML.
 * The test thread and the Swing event thread take turns: the menu click is posted, the test waits
 * for the chooser dialog, selects a temp file on the event thread, polls until the dialog hides,
 * and then drains the event queue before reading the file.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.menuItem;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.waitForDialog;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.TreeEntries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.CART;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Result > Save all writes the results shown in the Result tab into an HTML page carrying the
 * results style.
 */
public class ResultsTabTest {

	@Test
	public void saveAllWritesAStyledHtmlPage() throws Exception {
		final GINNet ginnet = GINNet.getInstance();
		ClassificationCorpus corpus = TestCorpora.xor(40, 1);
		CART tree = new CART(new TreeEntries(corpus.getPatterns()), false);
		tree.learn();
		tree.test();
		GINNetThread.getInstance().setModelForResult(tree);
		GINNetThread.getInstance().displayResults();
		assertTrue(ginnet.resultMenu.isEnabled());

		// Posted rather than run with invokeAndWait, because the chooser the click opens is modal
		// and would block this thread until it closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				menuItem(ginnet.menuBar, "Result", "Save all").doClick();
			}
		});
		JDialog dialog = waitForDialog();
		final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class).get(0);
		final File file = File.createTempFile("results", ".html");
		file.deleteOnExit();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		while (dialog.isShowing())
			Thread.sleep(50);
		// An empty invokeAndWait returns only after the events queued before it have run, so the
		// save has finished before the file is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// The file length sizes the buffer, and the bytes are decoded with the platform default
		// charset.
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		in.read(bytes);
		in.close();
		String html = new String(bytes);
		// The style sheet is inlined and closed, so a browser shows the results after it.
		int style = html.indexOf("<style type=\"text/css\">");
		int end = html.indexOf("</style>");
		assertTrue(html, style >= 0 && end > style && html.indexOf("h1 {", style) < end);
		// The CART heading must come after the closing style tag, so it is page content and not
		// part of the style sheet.
		assertTrue(html, html.indexOf("<h1>CART") > end);
	}
}
