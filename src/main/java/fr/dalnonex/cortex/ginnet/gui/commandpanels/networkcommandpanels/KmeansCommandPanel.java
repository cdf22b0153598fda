package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Command panel for a K-means network.
 */
public class KmeansCommandPanel extends AbstractCompetitiveNetworkCommandPanel {
	private JComboBox updateComboBox;
	private StrategyPanel stoppingFunctionPanel;

	public KmeansCommandPanel() {
		super("K-means");
	}

	protected void initialize() {
		super.initialize();

		updateComboBox = new JComboBox();
		updateComboBox.addItem("on-line");
		updateComboBox.addItem("batch");
		updateComboBox.setSelectedItem(network.batch ? "batch" : "on-line");
		updateComboBox.setToolTipText("Update the centers after each pattern (on-line) or after each cycle (batch)");
		personalLearnPanel.add(new JLabel("Update:"));
		personalLearnPanel.add(updateComboBox);

		stoppingFunctionPanel = new StrategyPanel(AbstractStoppingFunction.class, KMeans.getStoppingFunctionList(),
				network.getStoppingFunction().getType());
		personalLearnPanel.add(stoppingFunctionPanel);
	}

	/**
	 * The nodes are emptied of the patterns of the last learning, so the prototypes given by the
	 * "Random" or "File" initialization own no pattern yet: each learn pattern then goes to the
	 * node of its nearest prototype, as K-means needs every pattern in a node. The prototypes then
	 * move to the centres of their patterns.
	 */
	protected void initializeNeuralNetwork() {
		KMeans kmeans = (KMeans) network;
		for (int n = 0; n < kmeans.population.getNbNodes(); n++)
			kmeans.population.getNode(n).patternList.clear();
		super.initializeNeuralNetwork();

		int nbPatterns = 0;
		for (int n = 0; n < kmeans.population.getNbNodes(); n++)
			nbPatterns += kmeans.population.getNode(n).patternList.size();
		if (nbPatterns == 0) {
			int[] learn = kmeans.getPatterns(Patterns.LEARN);
			for (int p = 0; p < learn.length; p++) {
				Node winner = kmeans.findWinner(learn[p]);
				winner.patternList.addElement(new Integer(learn[p]));
			}
			kmeans.updatePrototypes();
		}
	}

	protected void updateModel() {
		super.updateModel();

		network.batch = "batch".equals(updateComboBox.getSelectedItem());
		network.setStoppingFunction((AbstractStoppingFunction) stoppingFunctionPanel.getSelectedStrategy());
	}
}
