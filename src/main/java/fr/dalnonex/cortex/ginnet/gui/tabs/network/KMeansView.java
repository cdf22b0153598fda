/*
 * Builds the two-layer view for a KMeans network. It makes a dim[0]×dim[1] input layer with one
 * labelled InputNeuronGraph per network input, then a dim[2]×dim[3] layer with one NeuronNodeGraph
 * per population node, in population order. The second layer sits 100 px past the first one's
 * drawn width. The preferred height is the taller layer's pixel height, with 80 as the minimum.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs.network;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.gui.graphs.InputNeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronNodeGraph;

import java.awt.Dimension;
import java.util.Vector;

/**
 * This class is a simple container for a "KMeans" neural network.
 * It extends the abstract class "AbstractNetworkView".
 */
public class KMeansView extends AbstractNetworkView {

	private String[] variableNames;

	public KMeansView(KMeans network, int[] dim, Patterns input) {
		super(network);
		// Names must be set before initialize, which labels input i with variableNames[i]; there
		// must be at least as many names as network inputs.
		variableNames = input.getVariableNames();
		initialize(network, dim);
	}

	private void initialize(KMeans kMeans, int[] dim) {

		Node n;
		LayerGraph layerG2;
		LayerGraph layerG1;
		int longeurMax = 0, hauteurMax = 80;
		int x=150;
		
		LinearTransferFunction transferFunction = new LinearTransferFunction();
				
		layerG1 = new LayerGraph(dim[0],dim[1],transferFunction);
		float[] inputs = kMeans.inputs;
		for (int i=0;i<inputs.length ;i++) {
			InputNeuronGraph gNP = new InputNeuronGraph(kMeans,i,0,i,layerG1,variableNames[i]);
			layerG1.addNeurons(gNP);
		}
		layerG1.setX(x);
		// With width 2 at neuron size 20, the node layer starts at x = 150 + 40 + 100 = 290.
		x+=(layerG1.getW() * NeuronGraph.size + 100);
		vectLayer = new Vector();
		vectLayer.add(layerG1);
		if (hauteurMax < NeuronGraph.size * layerG1.getH())
			hauteurMax = NeuronGraph.size * layerG1.getH();

		int w = dim[2];
		int h = dim[3];
		layerG2 = new LayerGraph(w,h,transferFunction);
		// indice is raised before use, so it runs 0, 1, 2 in step with i and gives each node graph
		// its position within layerG2.
		int indice=-1;
		for (int i = 0; i < kMeans.population.getNbNodes(); i++) {
			indice++;
			n = kMeans.population.getNode(i);
			NeuronNodeGraph gNN = new NeuronNodeGraph(n, 1,indice,layerG2);
			layerG2.addNeurons(gNN);
		}
		layerG2.setX(x);
		if (hauteurMax < NeuronGraph.size * layerG2.getH())
			hauteurMax = NeuronGraph.size * layerG2.getH();

		vectLayer.add(layerG2);
		// longeurMax stays 0 here, so only the height of the preferred size reflects the layers.
		setPreferredSize(new Dimension(longeurMax, hauteurMax));
		revalidate();
		repaint();

	}

}
