/*
 * Drives the Network tab of the GINNet singleton through its menus, dialogs and command panel.
 * Many actions run later on the event thread or in the background, so the helpers poll for their
 * effect: a dialog found by a button's text, a file chooser among the showing windows, a newly
 * loaded network, or a moving epoch count. Each test sets a corpus, creates a network from the
 * create menu and waits for it, then uses Init, Learn, Stop, Test, or the save, load, cross
 * validation, pruning and wrapper dialogs. After each test, showing dialogs are disposed and the
 * open network is closed with Yes; after the class the corpus is removed.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.button;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.click;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.clickLater;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.find;
import static fr.dalnonex.cortex.ginnet.gui.GuiTestHelper.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.graphs.DynamicLayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.HexaLayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronNodeGraph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

/**
 * The Network menu and the network command panel: create each network on a
 * corpus, Init, Learn (the error graph and the cycle count move), Stop, Test, the views, Load and
 * Save, Cross validation, OBD and OCD, Backward wrapper.
 */
public class NetworkTabTest {

	/**
	 * Both fields point into the one shared window, so whatever a test leaves open carries over
	 * unless closeNetwork clears it.
	 */
	private final GINNet ginnet = GINNet.getInstance();

	private final NetworkTab tab = ginnet.getNetworkTab();

	@Test
	public void mlpLearnsStopsAndTests() throws Exception {
		Perceptron p = createPerceptron();
		Container panel = (Container) tab.getCommandPanel();
		click(panel, "Init");
		// the error function chosen in the panel is the one the Perceptron learns with
		final JComboBox functions = combo(panel, "Cross-entropy");
		// The selection runs on the event thread; the check after learning shows that the panel
		// passes this function to the network.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				functions.setSelectedItem("Cross-entropy");
			}
		});
		learnAndStop(p);
		assertEquals("Cross-entropy", p.errorFunction.getType());
		// The learn error label must have changed from its dash while learning ran.
		assertFalse("-".equals(label(panel, "Learn error: ")));

		click(panel, "All");
		// Not waiting, because Test on All shows a modal message; its text must report the same
		// global error that the network returns.
		test(panel, false);
		JDialog shown = dialogWith("OK");
		String message = String.valueOf(((JOptionPane) find(shown, JOptionPane.class).get(0)).getMessage());
		dispose(shown);
		assertEquals("Global test error = " + p.getTestError(), message);
	}

	@Test
	public void kohonenOnAHexagonalMap() throws Exception {
		// Index 1 of the layers is the map, drawn as hexagons for this topology.
		createCompetitive("Kohonen", "Hexagon");
		assertTrue(tab.getLayers().get(1) instanceof HexaLayerGraph);
		runCompetitive();
		File prototypes = File.createTempFile("prototypes", ".txt");
		prototypes.deleteOnExit();
		// clickLater, because Save opens a modal file chooser that choose then fills in and
		// approves.
		clickLater((Container) tab.getCommandPanel(), "Save prototypes");
		choose(prototypes);
		assertTrue(prototypes.length() > 0);
	}

	@Test
	public void neuralGas() throws Exception {
		createCompetitive("Neural gas", null);
		runCompetitive();
	}

	@Test
	public void growingNeuralGasGrowsItsLayer() throws Exception {
		createCompetitive("Growing neural gas", null);
		runCompetitive();
		GNG gng = (GNG) tab.getLoadedNetwork();
		LayerGraph layer = (LayerGraph) tab.getLayers().get(1);
		assertTrue(layer instanceof DynamicLayerGraph);
		// The layer is drawn once into a throwaway image, as the screen would draw it, before its
		// neurons are compared with the grown node count.
		layer.draw(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
		assertTrue(gng.population.getNbNodes() > 2);
		assertEquals(gng.population.getNbNodes(), layer.vectNeurons.size());
	}

	@Test
	public void kMeansFromRandomPrototypes() throws Exception {
		createCompetitive("K-means", null);
		final JComboBox init = combo((Container) tab.getCommandPanel(), "Random");
		final JComboBox stopping = combo((Container) tab.getCommandPanel(), "Time");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				init.setSelectedItem("Random");
				stopping.setSelectedItem("Time");
			}
		});
		// Init runs with Random initialisation and Time stopping selected in the panel.
		click((Container) tab.getCommandPanel(), "Init");
		// every learn pattern belongs to a node, as K-means needs
		KMeans kmeans = (KMeans) tab.getLoadedNetwork();
		// If each learn pattern belongs to exactly one node, the pattern lists add up to the learn
		// pattern count.
		int owned = 0;
		for (int n = 0; n < kmeans.population.getNbNodes(); n++)
			owned += kmeans.population.getNode(n).patternList.size();
		assertEquals(kmeans.getNbPattern(Patterns.LEARN), owned);
		runCompetitive();
		// after learning, Init gives the patterns to the new prototypes, moved to their centres
		click((Container) tab.getCommandPanel(), "Init");
		for (int n = 0; n < kmeans.population.getNbNodes(); n++) {
			Node node = kmeans.population.getNode(n);
			// x is built as the mean of the first input over the node's patterns; inputs 1 and 3
			// give 1/2 + 3/2 = 2. Nodes without patterns have no centre and are skipped.
			float x = 0;
			for (int p = 0; p < node.patternList.size(); p++)
				x += kmeans.getNumericInputs(((Integer) node.patternList.get(p)).intValue())[0] / node.patternList.size();
			if (node.patternList.size() > 0)
				assertEquals(x, node.prototype[0], 1e-4);
		}
	}

	@Test
	public void tom() throws Exception {
		createCompetitive("TOM", null);
		runCompetitive();
	}

	@Test
	public void saveAsThenLoadAPerceptron() throws Exception {
		Perceptron p = createPerceptron();
		File f = File.createTempFile("mlp", ".net");
		f.deleteOnExit();
		// Saving also writes a companion file with the .gui suffix, which is removed too.
		new File(f.getPath() + ".gui").deleteOnExit();
		menu(tab.networkMenu, "Save as...");
		choose(f);
		menu(tab.networkMenu, "Load...");
		choose(f);
		// Yes answers the question about the network already open, so the loaded one replaces it.
		yes();
		// Passing p waits for a network other than p, that is, the loaded copy.
		Perceptron loaded = (Perceptron) waitForNetwork(p);
		// The first connection weight must come back exactly as it was saved.
		assertEquals(p.getProjection(0).getConnection(0).getValue(), loaded.getProjection(0).getConnection(0).getValue(), 0f);
		// the loaded network learns on the corpus from its panel
		assertTrue(button((Container) tab.getCommandPanel(), "Learn").isEnabled());
		learnAndStop(loaded);
	}

	@Test
	public void crossValidation() throws Exception {
		Perceptron p = createPerceptron();
		// Cross validation splits the corpus several ways; the learn count noted here must be the
		// same once it has finished.
		int learn = p.getNbPattern(Patterns.LEARN);
		menu(tab.networkMenu, "Cross validation");
		JDialog options = dialogWith("OK");
		final List spinners = find(options, JSpinner.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JSpinner) spinners.get(0)).setValue(new Integer(3));
				((JSpinner) spinners.get(1)).setValue(new Integer(5));
			}
		});
		clickLater(options, "OK");
		JDialog result = null;
		// Polls for up to ten seconds for a dialog with OK that is not the options dialog and
		// holds a message pane, which is the result.
		for (int t = 0; t < 100 && result == null; t++) {
			Thread.sleep(100);
			JDialog d = dialogWith("OK");
			if (d != options && !find(d, JOptionPane.class).isEmpty())
				result = d;
		}
		String message = String.valueOf(((JOptionPane) find(result, JOptionPane.class).get(0)).getMessage());
		dispose(result);
		assertTrue(message, message.startsWith("Average error :"));
		// A pause lets the background work restore the learn set before it is counted.
		Thread.sleep(300);
		assertEquals(learn, p.getNbPattern(Patterns.LEARN));
	}

	@Test
	public void optimalBrainAndCellDamage() throws Exception {
		Perceptron p = createPerceptron();
		// Optimal Brain Damage must remove connections; the count before is kept for comparison.
		int connections = p.getNbConnections();
		menu(tab.embeddedMenu, "Optimal Brain Damage");
		JDialog obd = dialogWith("Run");
		click(obd, "Run");
		// After a run, Undo last becomes enabled, and the network has fewer connections than
		// before.
		assertTrue(button(obd, "Undo last").isEnabled());
		assertTrue(p.getNbConnections() < connections);
		dispose(obd);

		menu(tab.embeddedMenu, "Optimal Cell Damage");
		JDialog ocd = dialogWith("Run");
		click(ocd, "Run");
		assertTrue(button(ocd, "Undo last").isEnabled());
		dispose(ocd);
	}

	@Test
	public void backwardWrapper() throws Exception {
		Perceptron p = createPerceptron();
		// The text of all result panes is recorded, so that new wrapper output can be seen as a
		// change.
		String results = resultsText();
		menu(tab.wrapperMenu, "Backward");
		JDialog wrapper = dialogWith("Run");
		click(wrapper, "Run");
		// Waits up to ten seconds for the wrapper dialog to close itself when the run is over.
		for (int t = 0; t < 100 && wrapper.isShowing(); t++)
			Thread.sleep(100);
		assertFalse(wrapper.isShowing());
		for (int t = 0; t < 50 && resultsText().equals(results); t++)
			Thread.sleep(100);
		assertFalse(resultsText().equals(results));
		// the network learns again without the input the wrapper removed
		assertEquals(2, p.getActiveVariableCount());
		click((Container) tab.getCommandPanel(), "Init");
		learnAndStop(p);
	}

	/** Answering No to closing the open network keeps it, with its command panel. */
	@Test
	public void decliningToCloseKeepsTheOpenNetwork() throws Exception {
		Perceptron p = createPerceptron();
		Object panel = tab.getCommandPanel();
		// Asking for a new perceptron while one is open leads to a question about closing it; the
		// answer is No.
		menu(tab.createNetworkMenu, "Multi-layer perceptron");
		click(dialogWith("Don't standardize"), "Don't standardize");
		clickLater(dialogWith("OK"), "OK");
		clickLater(dialogWith("No"), "No");
		Thread.sleep(300);
		// Both the network and its command panel must be the same objects as before the question.
		assertTrue(p == tab.getLoadedNetwork());
		assertTrue(panel == tab.getCommandPanel());
	}

	/** Closing the window of the close question keeps the network, as No does. */
	@Test
	public void closingTheQuestionWindowKeepsTheNetwork() throws Exception {
		Perceptron p = createPerceptron();
		// invokeLater, since close shows a modal question that would block invokeAndWait.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tab.close();
			}
		});
		final JDialog question = dialogWith("Yes");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A WINDOW_CLOSING event acts as if the question's close box were pressed.
				question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		Thread.sleep(300);
		assertTrue(p == tab.getLoadedNetwork());
	}

	@After
	public void closeNetwork() throws Exception {
		// Every showing dialog is disposed first, so that the close question found by yes is the
		// one raised below.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof JDialog && windows[i].isShowing())
				dispose((JDialog) windows[i]);
		if (tab.getLoadedNetwork() != null) {
			// close runs later because it asks a modal question; yes answers it, then the test
			// polls up to five seconds for the network to go.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tab.close();
				}
			});
			yes();
			for (int t = 0; t < 50 && tab.getLoadedNetwork() != null; t++)
				Thread.sleep(100);
		}
	}

	/**
	 * Leaves the program without a corpus, as the cross of the corpus tab does.
	 */
	@AfterClass
	public static void closeCorpus() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				GINNet ginnet = GINNet.getInstance();
				// The corpus tab is removed only when setCorpus accepts clearing the corpus.
				if (ginnet.corpusTab.setCorpus(null))
					ginnet.tabs.remove(ginnet.corpusTab);
			}
		});
	}

	// ---------------------------------------------------------------------------------------------

	private Perceptron createPerceptron() throws Exception {
		// Sets a noisy corpus, declines standardisation, accepts the creation dialog, and waits
		// for the new perceptron and its panel.
		setCorpus(TestCorpora.noisy(40, 5));
		menu(tab.createNetworkMenu, "Multi-layer perceptron");
		click(dialogWith("Don't standardize"), "Don't standardize");
		click(dialogWith("OK"), "OK");
		return (Perceptron) waitForNetwork(null);
	}

	/**
	 * Creates a competitive network from the menu on a corpus of three groups.
	 */
	private void createCompetitive(String item, final String topology) throws Exception {
		setCorpus(GroupsCorpus.create());
		menu(tab.createNetworkMenu, item);
		click(dialogWith("Don't standardize"), "Don't standardize");
		JDialog creation = dialogWith("OK");
		if (topology != null) {
			final JComboBox topologies = combo(creation, topology);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					topologies.setSelectedItem(topology);
				}
			});
		}
		// clickLater with a pause here, unlike the perceptron, leaves time for the competitive
		// network's views to be built.
		clickLater(creation, "OK");
		waitForNetwork(null);
		Thread.sleep(300);
	}

	/**
	 * Init, Learn and Stop, Test one pattern (its winner is marked in the view), Save test results.
	 */
	private void runCompetitive() throws Exception {
		Container panel = (Container) tab.getCommandPanel();
		click(panel, "Init");
		learnAndStop(tab.getLoadedNetwork());
		// Each radio button without text is pressed before Test; afterwards exactly one neuron of
		// the map must be marked as the winner.
		List radios = find(panel, JRadioButton.class);
		for (int i = 0; i < radios.size(); i++)
			if ("".equals(((AbstractButton) radios.get(i)).getText()))
				press((AbstractButton) radios.get(i), true);
		test(panel, true);
		List cells = ((LayerGraph) tab.getLayers().get(1)).vectNeurons;
		int winners = 0;
		for (int i = 0; i < cells.size(); i++)
			if (((NeuronNodeGraph) cells.get(i)).winner)
				winners++;
		assertEquals(1, winners);

		File results = File.createTempFile("tests", ".txt");
		results.deleteOnExit();
		clickLater(panel, "Save test results");
		choose(results);
		BufferedReader r = new BufferedReader(new FileReader(results));
		List lines = new ArrayList();
		for (String l = r.readLine(); l != null; l = r.readLine())
			lines.add(l);
		r.close();
		// The saved file holds a header line followed by one line per test pattern.
		assertEquals("Pattern\tColumn\tLine", lines.get(0));
		assertEquals(1 + tab.getLoadedNetwork().getNbPattern(Patterns.TEST), lines.size());
	}

	/**
	 * Learn until the cycle count and the error graph have moved, then Stop.
	 */
	private void learnAndStop(AbstractNeuralNetwork net) throws Exception {
		Container panel = (Container) tab.getCommandPanel();
		click(panel, "Learn");
		// Waits up to ten seconds for three more epochs, then checks that the cycle label has
		// moved from 0.
		int start = net.getEpoch();
		for (int t = 0; t < 100 && net.getEpoch() < start + 3; t++)
			Thread.sleep(100);
		assertTrue(net.getEpoch() >= start + 3);
		assertFalse(label(panel, "Cycle: ").equals("0"));
		click(panel, "Stop");
		// After Stop, a short pause lets the running cycle end; the epoch must then stay the same
		// for half a second.
		Thread.sleep(300);
		int epoch = net.getEpoch();
		Thread.sleep(500);
		assertEquals(epoch, net.getEpoch());
		assertNotNull(button(panel, "Learn"));
	}

	/**
	 * Presses the Test button (not the Test check box of the learn panel).
	 */
	private static void test(Container panel, boolean wait) throws Exception {
		// Only JButtons are searched, so the Test check box of the learn panel, which is not a
		// JButton, is never pressed.
		List buttons = find(panel, JButton.class);
		for (int i = 0; i < buttons.size(); i++)
			if ("Test".equals(((JButton) buttons.get(i)).getText())) {
				press((JButton) buttons.get(i), wait);
				return;
			}
		throw new AssertionError("no Test button");
	}

	private void setCorpus(final AbstractFileCorpus corpus) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ginnet.corpusTab.setCorpus(corpus);
			}
		});
	}

	private AbstractNeuralNetwork waitForNetwork(AbstractNeuralNetwork old) throws Exception {
		// Polls for up to ten seconds; the network is read on the event thread, and it must be
		// non-null, differ from old, and have a command panel.
		for (int t = 0; t < 100; t++) {
			final AbstractNeuralNetwork[] net = new AbstractNeuralNetwork[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					net[0] = tab.getLoadedNetwork();
				}
			});
			if (net[0] != null && net[0] != old && tab.getCommandPanel() != null)
				return net[0];
			Thread.sleep(100);
		}
		throw new AssertionError("no network");
	}

	/**
	 * Only the menu's direct items are searched; the click is queued so that a modal dialog it
	 * opens does not block the test.
	 */
	private static void menu(JMenu menu, String text) {
		Component[] items = menu.getMenuComponents();
		for (int i = 0; i < items.length; i++)
			if (items[i] instanceof JMenuItem && text.equals(((JMenuItem) items[i]).getText())) {
				final JMenuItem item = (JMenuItem) items[i];
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						item.doClick();
					}
				});
				return;
			}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * @return the first showing dialog, within ten seconds, that holds a button with that text
	 */
	private static JDialog dialogWith(String text) throws Exception {
		// Scans the showing dialogs every 100 ms, for 100 rounds, for a button whose text matches
		// exactly.
		for (int t = 0; t < 100; t++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing()) {
					List buttons = find((Container) windows[i], AbstractButton.class);
					for (int b = 0; b < buttons.size(); b++)
						if (text.equals(((AbstractButton) buttons.get(b)).getText()))
							return (JDialog) windows[i];
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + text);
	}

	/**
	 * Chooses the file in the file chooser that shows.
	 */
	static void choose(final File f) throws Exception {
		JDialog d = null;
		// Polls up to ten seconds for a showing dialog that holds a file chooser; the last such
		// window in the list is kept.
		for (int t = 0; t < 100 && d == null; t++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing()
						&& !find((Container) windows[i], JFileChooser.class).isEmpty())
					d = (JDialog) windows[i];
			Thread.sleep(100);
		}
		final JFileChooser chooser = (JFileChooser) find(d, JFileChooser.class).get(0);
		// The file is selected and approved on the event thread, and a pause then lets the program
		// read or write it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(f);
				chooser.approveSelection();
			}
		});
		Thread.sleep(300);
	}

	/**
	 * Answers Yes to the confirmation that shows.
	 */
	private static void yes() throws Exception {
		// The confirmation is modal, so Yes is clicked later, and a pause lets the answer take
		// effect.
		clickLater(dialogWith("Yes"), "Yes");
		Thread.sleep(300);
	}

	private static void dispose(final JDialog d) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				d.dispose();
			}
		});
	}

	/**
	 * Returns the first combo box that has the item among its entries, compared by their string
	 * form.
	 */
	private static JComboBox combo(Container c, String item) {
		List combos = find(c, JComboBox.class);
		for (int i = 0; i < combos.size(); i++) {
			JComboBox box = (JComboBox) combos.get(i);
			for (int j = 0; j < box.getItemCount(); j++)
				if (item.equals(String.valueOf(box.getItemAt(j))))
					return box;
		}
		throw new AssertionError("no combo box with " + item);
	}

	/**
	 * @return the rest of the text of the label that starts with that prefix
	 */
	private static String label(Container c, String prefix) {
		// Returns the rest of the text of the first label that starts with the prefix, such as the
		// cycle count after "Cycle: ".
		List labels = find(c, JLabel.class);
		for (int i = 0; i < labels.size(); i++) {
			String text = ((JLabel) labels.get(i)).getText();
			if (text != null && text.startsWith(prefix))
				return text.substring(prefix.length());
		}
		throw new AssertionError("no label " + prefix);
	}

	private String resultsText() {
		// All editor panes under the tabs are joined into one string, which serves to detect new
		// results.
		List panes = find(ginnet.tabs, javax.swing.JEditorPane.class);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < panes.size(); i++)
			b.append(((javax.swing.JEditorPane) panes.get(i)).getText());
		return b.toString();
	}
}
