/*
 * Command panel shared by the neural network tabs: the constructor takes the network and patterns
 * loaded in the network tab, then builds the panel through initialize(), which subclasses extend
 * with their own controls. A learning run reports through setCycle, the set…Error methods and
 * getGraph, and the error panel stays hidden until setGraphVisible(true).
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.AbstractNeuralNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.AbstractMethodCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.GraphCommandPanel;
import fr.dalnonex.cortex.ginnet.gui.graphs.Graph;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Command panel of the neural networks: Init, Learn/Stop and Test of the loaded network, with the
 * graph of its errors along the learning cycles.
 */
public abstract class AbstractNetworkCommandPanel extends AbstractMethodCommandPanel implements GraphCommandPanel {

	/**
	 * The network of the network tab.
	 */
	protected AbstractNeuralNetwork network;

	/**
	 * The patterns the network was built on.
	 */
	protected Patterns patterns;

	private Graph graph;

	private JPanel graphPanel;

	private JLabel cycleLabel, learnErrorLabel, testErrorLabel, validationErrorLabel;

	/**
	 * Builds the panel for the network loaded in the network tab.
	 * 
	 * @param title
	 *            title of the panel
	 */
	public AbstractNetworkCommandPanel(String title) {
		super(title, true, true);
		// Network and patterns are read before initialize() runs, since subclasses use network
		// there, as GNGCommandPanel does to seed its spinners.
		network = GINNet.getInstance().getNetworkTab().getLoadedNetwork();
		patterns = GINNet.getInstance().getNetworkTab().getLoadedNetworkPatterns();
		// initialize() runs here, before any subclass field initializers, so a subclass field it
		// sets must not have an initializer of its own, which would overwrite it.
		initialize();
		listUpdated();
	}

	/**
	 * Initializes the network as chosen in the init panel.
	 */
	protected abstract void initializeNeuralNetwork();

	public int getHeight() {
		return BIG;
	}

	public DataMiningMethod getModel() {
		return network;
	}

	/**
	 * Gives the network the learn, test and validation patterns of the corpus.
	 */
	public void updatePatterns() {
		AbstractFileCorpus corpus = GINNet.getInstance().corpusTab.getCorpus();
		// Without a loaded corpus or network nothing changes.
		if (corpus == null || network == null)
			return;
		// Goes through the set constants from LEARN up to VALIDATION inclusive, handing the
		// network each of the corpus's sets in turn.
		for (short t = Patterns.LEARN; t <= Patterns.VALIDATION; t++)
			network.setPatterns(t, corpus.getPatterns(t));
	}

	protected String getLearnButtonToolTip() {
		return "Learn the " + network.getType() + " network";
	}

	/**
	 * Has no parameters of its own to copy into the network.
	 */
	protected void updateModel() {
	}

	protected void initialize() {
		super.initialize();

		graph = new Graph();
		cycleLabel = new JLabel();
		learnErrorLabel = new JLabel();
		learnErrorLabel.setForeground(DynNetConstants.LEARN_COLOR);
		testErrorLabel = new JLabel();
		testErrorLabel.setForeground(DynNetConstants.TEST_COLOR);
		validationErrorLabel = new JLabel();
		validationErrorLabel.setForeground(DynNetConstants.VALIDATION_COLOR);
		// Labels start at cycle 0 with dashes until the first errors come in.
		clearLabels();

		// Filled row by row: cycle and learn error on top, test and validation errors below.
		JPanel labels = new JPanel(new GridLayout(2, 2));
		labels.add(cycleLabel);
		labels.add(learnErrorLabel);
		labels.add(testErrorLabel);
		labels.add(validationErrorLabel);

		graphPanel = new JPanel(new BorderLayout());
		graphPanel.setBorder(BorderFactory.createTitledBorder("Errors"));
		graphPanel.add(labels, BorderLayout.NORTH);
		graphPanel.add(graph, BorderLayout.CENTER);
		graphPanel.setPreferredSize(new Dimension(320, BIG));
		graphPanel.setVisible(false);
		add(graphPanel, BorderLayout.EAST);
	}

	protected void initButtonPressed(ActionEvent e) {
		// The network is reinitialized and the epoch counter reset before the graph and labels are
		// cleared, so the display restarts from cycle 0; the superclass handler runs last.
		initializeNeuralNetwork();
		GINNetThread.getInstance().resetEpoch();
		clearAll();
		GINNet.getInstance().getNetworkTab().repaint();
		super.initButtonPressed(e);
	}

	private void clearLabels() {
		cycleLabel.setText("Cycle: 0");
		learnErrorLabel.setText("Learn error: -");
		testErrorLabel.setText("Test error: -");
		validationErrorLabel.setText("Validation error: -");
	}

	public Graph getGraph() {
		return graph;
	}

	public void setCycle(int cycle) {
		cycleLabel.setText("Cycle: " + cycle);
	}

	public void setLearnError(float learnError) {
		// The float keeps its default string form, e.g. 0.125f gives "Learn error: 0.125".
		learnErrorLabel.setText("Learn error: " + learnError);
	}

	public void setTestError(float testError) {
		testErrorLabel.setText("Test error: " + testError);
	}

	public void setValidationError(float validationError) {
		validationErrorLabel.setText("Validation error: " + validationError);
	}

	public void clearAll() {
		graph.clear();
		clearLabels();
	}

	public void setGraphVisible(boolean visible) {
		graphPanel.setVisible(visible);
		// Showing or hiding the east component changes the layout, so it must be revalidated
		// before repainting.
		revalidate();
		repaint();
	}
}
