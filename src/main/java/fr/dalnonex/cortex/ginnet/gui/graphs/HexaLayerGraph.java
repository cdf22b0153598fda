/*
 * Places and draws a w by h grid of cells in row-major order, shifting odd rows right by half a
 * cell, so the frame is half a cell wider than w cells. Cell positions are computed again on setX,
 * setY and every draw, so the cells follow the layer when it moves. Cells past w*h in the list are
 * neither placed nor drawn.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

/** Hexagonal Kohonen layer: odd rows shifted by half a cell. */
public class HexaLayerGraph extends LayerGraph implements Serializable {

	public HexaLayerGraph(int w, int h, AbstractTransferFunction tr) {
		super(w, h, tr);
	}

	private void placeNeurons() {
		int size = NeuronGraph.size;
		for (int num = 0; num < vectNeurons.size() && num < w * h; num++) {
			NeuronGraph ng = (NeuronGraph) vectNeurons.elementAt(num);
			// For w 4 and num 5: row 1, column 1, so x is size + x + size / 2.
			int i = num / w;
			int j = num % w;
			ng.setX(j * size + x + (i % 2 == 1 ? size / 2 : 0));
			ng.setY(i * size + y);
		}
	}

	public void setX(int x) {
		this.x = x;
		placeNeurons();
	}

	public void setY(int y) {
		this.y = y;
		placeNeurons();
	}

	public void draw(Graphics2D g) {
		g.setColor(Color.black);
		g.drawRect(x, y, w * NeuronGraph.size + NeuronGraph.size / 2, h * NeuronGraph.size);
		calcMinMax();
		placeNeurons();
		for (int num = 0; num < vectNeurons.size() && num < w * h; num++)
			((NeuronGraph) vectNeurons.elementAt(num)).draw(g);
	}

	/**
	 * The bounding box is checked first; inside it, the first cell whose own shape holds the point
	 * is marked selected and returned.
	 */
	public NeuronGraph selectGraphNeuron(int x, int y) {
		if (x < this.x || x >= this.x + NeuronGraph.size * w + NeuronGraph.size / 2 || y < this.y
				|| y >= this.y + NeuronGraph.size * h)
			return null;
		for (int num = 0; num < vectNeurons.size(); num++) {
			NeuronGraph n = (NeuronGraph) vectNeurons.elementAt(num);
			if (n.contains(x, y)) {
				n.setSelected(true);
				return n;
			}
		}
		return null;
	}
}
