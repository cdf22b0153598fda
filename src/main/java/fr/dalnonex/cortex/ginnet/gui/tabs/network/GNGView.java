/*
 * Builds the two-layer view for a GNG network: a dim[0]×dim[1] input layer with one labelled
 * InputNeuronGraph per network input, and to its right a dim[2]×dim[3] DynamicLayerGraph tied to
 * the network. This class adds no neurons to the second layer.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs.network;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.gui.graphs.DynamicLayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.InputNeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronGraph;

import java.awt.Dimension;
import java.util.Vector;

/**
 * This class is a simple container for a "GNG" neural network.
 * It extends the abstract class "AbstractNetworkView".
 */
public class GNGView extends AbstractNetworkView {
	
	private String[] variableNames;

	public GNGView(GNG gng, int[] dim, Patterns input) {
		super(gng);
		// Names are read before initialize because initialize labels input i with
		// variableNames[i], so there must be at least as many names as gng.inputs entries.
		variableNames = input.getVariableNames();
		initialize(gng,dim);
		
	}

	private void initialize(GNG gng, int[] dim) {
		LayerGraph layerG2, layerG1;
		int longeurMax = 0, hauteurMax = 80;
		int x=150;
		
		LinearTransferFunction transferFunction = new LinearTransferFunction();
				
		layerG1 = new LayerGraph(dim[0],dim[1],transferFunction);
		float[] inputs = gng.inputs;
		for (int i=0;i<inputs.length ;i++) {
			InputNeuronGraph gNP = new InputNeuronGraph(gng,i,0,i,layerG1,variableNames[i]);
			layerG1.addNeurons(gNP);
		}
		layerG1.setX(x);
		// The second layer starts 100 px past the first layer's width times neuron size; e.g.
		// width 1 at size 20 puts it at x = 270.
		x+=(layerG1.getW() * NeuronGraph.size + 100);
		vectLayer = new Vector();
		vectLayer.add(layerG1);
		if (hauteurMax < NeuronGraph.size * layerG1.getH())
			hauteurMax = NeuronGraph.size * layerG1.getH();

		int w = dim[2];
		int h = dim[3];
		
		layerG2 = new DynamicLayerGraph(w,h,transferFunction,gng);
		layerG2.setX(x);
		if (hauteurMax < NeuronGraph.size * layerG2.getH())
			hauteurMax = NeuronGraph.size * layerG2.getH();
		vectLayer.add(layerG2);
		
		// The height is 80 or the taller layer's height times neuron size, whichever is larger;
		// longeurMax is never updated here, so the width passed is 0.
		setPreferredSize(new Dimension(longeurMax, hauteurMax));
		revalidate();
		repaint();
	}
}
