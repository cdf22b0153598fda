/*
 * Rebuilds the layer's cell list from the GNG's current nodes before each draw and each hit test,
 * because the network can add or remove nodes between paints. A node that already had a cell keeps
 * the same cell object, and only new nodes get new cells.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;

import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/** GNG layer: its cells follow the nodes of the network. */
public class DynamicLayerGraph extends LayerGraph implements Serializable {

	private GNG gng;

	public DynamicLayerGraph(int w, int h, AbstractTransferFunction tr, GNG gng) {
		super(w, h, tr);
		this.gng = gng;
	}

	private void updateNeurons() {
		// The map is keyed by node, so a cell is found again by its node even when the node's
		// index in the population has changed.
		Hashtable old = new Hashtable();
		for (int i = 0; i < vectNeurons.size(); i++) {
			NeuronNodeGraph ng = (NeuronNodeGraph) vectNeurons.elementAt(i);
			old.put(ng.node, ng);
		}
		Vector neurons = new Vector();
		try {
			int nbNodes = gng.population.getNbNodes();
			for (int i = 0; i < nbNodes; i++) {
				Node n = gng.population.getNode(i);
				NeuronNodeGraph ng = (NeuronNodeGraph) old.get(n);
				if (ng == null)
					ng = new NeuronNodeGraph(n, 1, i, this);
				neurons.add(ng);
			}
		} catch (RuntimeException e) {
			// the population changed while it was read (learning thread): keep the old cells
			return;
		}
		// The list is swapped only after every node was read, so a failed read leaves the previous
		// list whole.
		vectNeurons = neurons;
	}

	public void draw(Graphics2D g) {
		updateNeurons();
		super.draw(g);
	}

	public NeuronGraph selectGraphNeuron(int x, int y) {
		updateNeurons();
		return super.selectGraphNeuron(x, y);
	}
}
