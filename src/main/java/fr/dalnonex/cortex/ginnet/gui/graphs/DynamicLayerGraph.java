package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;

import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Layer of a growing neural gas view: its cells follow the population of the network, which gains
 * and loses nodes while it learns.
 */
public class DynamicLayerGraph extends LayerGraph implements Serializable {

	private GNG gng;

	/**
	 * @param w
	 *            number of cells in a row
	 * @param h
	 *            number of rows
	 * @param tr
	 *            transfer function of the layer
	 * @param gng
	 *            the network whose nodes are shown
	 */
	public DynamicLayerGraph(int w, int h, AbstractTransferFunction tr, GNG gng) {
		super(w, h, tr);
		this.gng = gng;
	}

	/**
	 * Rebuilds the cells from the current nodes of the network, keeping the cell of every node
	 * still there.
	 */
	private void updateNeurons() {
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
