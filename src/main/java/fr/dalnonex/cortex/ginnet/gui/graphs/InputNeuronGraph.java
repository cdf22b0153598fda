/*
 * Shows one component of the input vector held by a competitive network, read again on each draw
 * and tooltip, with its name drawn right-aligned just left of the cell.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/** An input of the pattern shown to a competitive network, named on its left. */
public class InputNeuronGraph extends NeuronGraph implements Serializable {

	private AbstractCompetitiveNetwork net;

	private String name;

	public InputNeuronGraph(AbstractCompetitiveNetwork net, int index, int i, int j, LayerGraph lay, String name) {
		super(i, j, lay);
		this.net = net;
		this.index = index;
		this.name = name;
	}

	public float getValue() {
		// The cell reads 0 while the network has no inputs or fewer inputs than index, so it can
		// be drawn before any pattern.
		if (net.inputs == null || index >= net.inputs.length)
			return 0;
		return net.inputs[index];
	}

	public String getTooltip() {
		return "<html><b>" + name + ": </b><br>" + getValue() + "</html>";
	}

	public void draw(Graphics2D g) {
		super.draw(g);
		if (name != null) {
			g.setColor(Color.black);
			Rectangle2D r = g.getFontMetrics().getStringBounds(name, g);
			// The text ends 5 pixels left of the cell and sits near the cell's bottom edge.
			g.drawString(name, (int) (x - r.getWidth() - 5), y + (size - 2));
		}
	}
}
