/*
 * Builds a 12-row table in the GUI and exports it as a discrimination corpus whose target column
 * is "class". It then creates, learns and tests trees in the Tree tab, round-trips a C4.5 through
 * Save tree and Tree > Load..., and cancels a jar export. Finally it checks a meta-learner's
 * pattern spinner after the learn and test patterns are separated. Each step relies on state that
 * the earlier ones left in the GINNet singleton, so the order matters: the corpus must exist
 * before Create..., and the meta-learner is created before the split. Dialogs are opened with
 * clickLater so that the test thread can then find and answer them.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.button;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.click;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.clickLater;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.menuItem;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.press;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.TreeCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.corpusexporters.ClassificationCorpusExporter;

import java.awt.Window;
import java.io.File;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * From the menus: Data > Export > To corpus (discrimination), then Tree > Create..., Learn (CART)
 * and Test on all patterns, Save tree and Tree > Load..., then Corpus > Separate learn and test.
 */
public class TreeTabTest {

	@Test
	public void exportToCorpusThenLearnAndTestATree() throws Exception {
		final GINNet ginnet = GINNet.getInstance();
		final Data d = new Data(3);
		d.name = "tree";
		d.label = new String[] { "x", "colour", "class" };
		d.setColumnType(new short[] { Attribute.NUMERICAL, Attribute.SYMBOLIC, Attribute.SYMBOLIC });
		// Each row r from 0 to 11 holds x = r, "red" on even rows and "blue" on odd ones, and
		// class "low" for r < 6 or "high" otherwise. So row 11 is "high" and row 2 is "low", as
		// the later assertions expect.
		for (int r = 0; r < 12; r++)
			d.addLineAtPosition(new Vector(Arrays.asList(new Object[] { new Float(r), r % 2 == 0 ? "red" : "blue", r < 6 ? "low" : "high" })), false, d.nbRows);
		// The table is added on the event thread because adding it changes Swing components.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ginnet.addData(d);
			}
		});
		DataTabTest.menu(ginnet, "To corpus...", false);
		JDialog task = waitForDialog();
		List radios = find(task, JRadioButton.class);
		for (int i = 0; i < radios.size(); i++)
			if (((AbstractButton) radios.get(i)).getText().startsWith("Discrimination"))
				press((AbstractButton) radios.get(i), true);
		clickLater(task, "OK");
		ClassificationCorpusExporter exporter = null;
		// Polls up to 100 times at 100 ms intervals, about 10 seconds, for a showing exporter
		// window. If none appears in time, exporter stays null.
		for (int t = 0; exporter == null && t < 100; t++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof ClassificationCorpusExporter && windows[i].isShowing())
					exporter = (ClassificationCorpusExporter) windows[i];
		}
		// The first combo box in the exporter is taken as the target column, and it is set on the
		// event thread.
		final JComboBox target = (JComboBox) find(exporter, JComboBox.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				target.setSelectedItem("class");
			}
		});
		click(exporter, "OK");
		// The export is over once the task dialog has closed, so the corpus is read only after
		// that.
		while (task.isShowing())
			Thread.sleep(100);
		ClassificationCorpus corpus = (ClassificationCorpus) ginnet.corpusTab.getCorpus();
		assertEquals(12, corpus.getNbPattern());
		assertEquals("high", corpus.getLabel(11));
		DataTabTest.menu(ginnet, "Create...", true);
		TreeTab tab = ginnet.getTreeTab();
		click(tab, "Learn");
		click(tab, "All");
		click(tab, "Test");
		// no pattern was set aside for test: the error shown is 0/0
		boolean shown = false;
		List labels = find(tab, JLabel.class);
		for (int i = 0; i < labels.size(); i++)
			shown |= "Test result: NaN".equals(((JLabel) labels.get(i)).getText());
		assertTrue(shown);
		// Row 2 lies in the "low" half. The replace strips a " *" suffix from the prediction text
		// before comparing.
		assertEquals("low", String.valueOf(tab.getTree().getPredictedResult(2)).replace(" *", ""));
		// a C4.5 saved with "Save tree" and opened with Tree > Load... shows in the one Tree tab
		press(button(tab, "C4.5"), true);
		click(tab, "Learn");
		File file = File.createTempFile("c45", ".tree");
		file.deleteOnExit();
		// A sibling file, named like the tree file with ".gui" appended, is also marked for
		// deletion.
		new File(file + ".gui").deleteOnExit();
		clickLater(tab, "Save tree");
		// Answers the file chooser that the posted Save tree click opened.
		NetworkTabTest.choose(file);
		press(menuItem(ginnet.menuBar, "Tree", "Load..."), false);
		NetworkTabTest.choose(file);
		click(tab, "Test");
		assertEquals("C4.5", tab.getTree().getType());
		assertTrue(button(tab, "C4.5").isSelected());
		// The tree that was loaded must be the same object the command panel works on, not a copy.
		assertSame(tab.getTree(), ((TreeCommandPanel) tab.getCommandPanel()).getModel());
		assertTrue(SwingUtilities.isDescendingFrom(tab, ginnet.tabs.getComponentAt(ginnet.tabs.indexOfTab("Tree"))));
		// Tree > Save as external Jar, then Cancel in the comment dialog: no jar is written
		File jar = new File(file + ".jar");
		jar.deleteOnExit();
		press(menuItem(ginnet.menuBar, "Tree", "Save as external Jar"), false);
		NetworkTabTest.choose(jar);
		clickLater(waitForDialog(), "Cancel");
		// Waits up to about 10 seconds so that a jar written late would still be seen before its
		// absence is asserted.
		for (int t = 0; t < 100 && !jar.exists(); t++)
			Thread.sleep(100);
		assertFalse(jar.exists());
		// Corpus > Patterns > Separate learn and test reaches a meta-learner made before
		// any pattern was set aside: its pattern field offers the test patterns
		press(menuItem(ginnet.menuBar, "Meta-learner", "Create"), true);
		DataTabTest.menu(ginnet, "Separate learn and test", false);
		click(waitForDialog(), "OK");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// the menu's action ends once its dialog has closed
			}
		});
		List spinners = find(ginnet.getMetaLearnerTab(), JSpinner.class);
		// The last spinner in the meta-learner tab is taken as its pattern field.
		JSpinner pattern = (JSpinner) spinners.get(spinners.size() - 1);
		// The spinner's list must have one entry for each pattern set aside for test by the split.
		assertEquals(corpus.getNbPattern(Patterns.TEST), ((SpinnerListModel) pattern.getModel()).getList().size());
		assertEquals(4, ((JSpinner.DefaultEditor) pattern.getEditor()).getTextField().getColumns());
	}
}
