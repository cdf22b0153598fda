/*
 * Draws a Kohonen cell as a hexagon filled with the layer's colour for its value, or black with a
 * white outline for the winner, then adds the optional transfer-function text and the node's
 * dominant label. Hit testing uses the same hexagon, so clicks match the drawn shape.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Hexagonal cell of a Kohonen map with a hexagonal topology.
 */
public class HexaNeuronGraph extends NeuronNodeGraph implements Serializable {

	public HexaNeuronGraph(Node n, int i, int j, String func, LayerGraph lay) {
		super(n, i, j, lay);
		this.func = func;
	}

	protected Polygon getHexagon() {
		// Vertices go clockwise from the top point; with size 20, q is 5, giving (x+10,y),
		// (x+20,y+5), (x+20,y+15), (x+10,y+20), (x,y+15), (x,y+5).
		int q = size / 4;
		int[] xs = {x + size / 2, x + size, x + size, x + size / 2, x, x};
		int[] ys = {y, y + q, y + size - q, y + size, y + size - q, y + q};
		return new Polygon(xs, ys, 6);
	}

	public void draw(Graphics2D g) {
		Polygon hexagon = getHexagon();
		g.setColor(lay.getColor(getValue()));
		if (winner)
			g.setColor(Color.black);
		g.fillPolygon(hexagon);

		g.setColor(Color.black);
		if (winner)
			g.setColor(Color.white);
		if (selected) {
			// A selected cell gets a second outline one pixel lower and to the right; the polygon
			// is moved back so that the normal outline is drawn in place.
			hexagon.translate(1, 1);
			g.drawPolygon(hexagon);
			hexagon.translate(-1, -1);
		}
		g.drawPolygon(hexagon);

		// Transfer function letter
		if (func != null) {
			Rectangle2D r = g.getFontMetrics().getStringBounds(func, g);
			g.drawString(func, (int) (x + (size - r.getWidth()) / 2), (int) (y + (size + r.getHeight()) / 3));
		}

		// Dominant class
		try {
			String s = node.getDominantLabel();
			if (s == null)
				return;
			Rectangle2D r = g.getFontMetrics().getStringBounds(s, g);
			// Each pass drops four characters and adds "..", two shorter overall, until the label
			// fits or has four characters or fewer: "abcdefgh" becomes "abcd.." then "ab..".
			while (size < r.getWidth() && s.length() > 4) {
				s = s.substring(0, s.length() - 4) + "..";
				r = g.getFontMetrics().getStringBounds(s, g);
			}
			g.drawString(s, (int) (x + (size - r.getWidth()) / 2), y + size - 4);
		} catch (Exception e) {
			// A failure in the label lookup or measurement is printed, so painting the rest of the
			// view goes on.
			e.printStackTrace();
		}
	}

	public boolean contains(int px, int py) {
		return getHexagon().contains(px, py);
	}
}
