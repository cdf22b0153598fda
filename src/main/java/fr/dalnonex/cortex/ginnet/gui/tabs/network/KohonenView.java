/*
 * Builds the two-layer view for a Kohonen map: an input layer with one labelled InputNeuronGraph
 * per network input, then the map layer with one graph per population node. The map grid's shape
 * comes from dim. Its layer kind comes from the topology function's type string: hexagonal for
 * "Hexagon", a plain grid marked as a ring for "Ring", and a plain grid otherwise. The kind of
 * each neuron graph is chosen separately, by the topology function's class.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs.network;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.Kohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.HexaTopologyFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.gui.graphs.HexaLayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.HexaNeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.InputNeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronNodeGraph;

import java.awt.Dimension;
import java.util.Vector;

/**
 * This class is a simple container for a "Kohonen" neural network.
 * It extends the abstract class "AbstractNetworkView".
 */
public class KohonenView extends AbstractNetworkView {
	
	private String[] variableNames;

	public KohonenView(Kohonen kohonen, int[] dim, Patterns input) {
		super(kohonen);
		// Names are read before initialize, which labels input i with variableNames[i], so there
		// must be at least as many names as kohonen.inputs entries.
		variableNames = input.getVariableNames();
		initialize(kohonen,dim);
		
	}

	private void initialize(Kohonen kohonen, int[] dim) {

		Node n;
		LayerGraph layerG2;
		LayerGraph layerG1;
		int longeurMax = 0, hauteurMax = 80;
		int x=150;
		
		LinearTransferFunction transferFunction = new LinearTransferFunction();
				
		// Here the input grid is read from the last two entries of dim, because the leading
		// entries describe the map.
		layerG1 = new LayerGraph(dim[dim.length-2],dim[dim.length-1],transferFunction);
		float[] inputs = kohonen.inputs;
		for (int i=0;i<inputs.length ;i++) {
			InputNeuronGraph gNP = new InputNeuronGraph(kohonen,i,0,i,layerG1,variableNames[i]);
			layerG1.addNeurons(gNP);
		}
		layerG1.setX(x);
		// With an input width of 1 at neuron size 20, the map layer starts at x = 150 + 20 + 100 =
		// 270.
		x+=(layerG1.getW() * NeuronGraph.size + 100);
		vectLayer = new Vector();
		vectLayer.add(layerG1);
		if (hauteurMax < NeuronGraph.size * layerG1.getH())
			hauteurMax = NeuronGraph.size * layerG1.getH();

		// A 3-entry dim gives a single-column map of 1×dim[0]; a 4-entry dim gives dim[0]×dim[1];
		// any other length leaves the map at 0×0. E.g. {10, 1, 3} gives a 1×10 map and a 1×3 input
		// grid.
		int w=0,h=0;
		if(dim.length == 3) {
			w = 1;
			h = dim[0];
		}
		if(dim.length == 4) {
			w = dim[0];
			h = dim[1];
		}
		
		// "Hexagon" selects a hexagonal layer. "Ring" keeps a plain grid but marks it as a ring.
		String type = kohonen.topologyFunction.getType();
		if(type.equals("Hexagon"))
			layerG2 = new HexaLayerGraph(w,h,transferFunction);
		else
			layerG2 = new LayerGraph(w,h,transferFunction);
		if(type.equals("Ring")) {
			layerG2.setRing(true);
		}
		// indice is raised before use, so it equals i and gives each node graph its position in
		// the map layer.
		int indice=-1;
		for (int i = 0; i < kohonen.population.getNbNodes(); i++) {
			indice++;
			n = kohonen.population.getNode(i);
			// This choice tests the topology function's class, not the type string that picked the
			// layer; a HexaNeuronGraph also receives the first character of the transfer
			// function's type string.
			if (kohonen.topologyFunction instanceof HexaTopologyFunction) {
				NeuronNodeGraph gNN =
					new HexaNeuronGraph(n, 1,indice,transferFunction.getType().substring(0,1),layerG2);
				layerG2.addNeurons(gNN);
			} else {
				NeuronNodeGraph gNN = new NeuronNodeGraph(n, 1,indice,layerG2);
				layerG2.addNeurons(gNN);
			}
		}
		layerG2.setX(x);
		if (hauteurMax < NeuronGraph.size * layerG2.getH())
			hauteurMax = NeuronGraph.size * layerG2.getH();

		vectLayer.add(layerG2);
		// longeurMax is never changed here, so the preferred width is 0 and only the height, at
		// least 80, follows the layers.
		setPreferredSize(new Dimension(longeurMax, hauteurMax));
		revalidate();

		repaint();

	}
}
