/*
 * Draws one edge of a network diagram as a straight line and answers hit tests and tooltips for
 * it. The line runs from the middle of the right side of the source cell to the middle of the left
 * side of the target cell. Its colour comes from the source cell's getConnectionColor for the
 * current weight or bias, read again on every draw, unless the edge is selected, when it is black
 * and thicker.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Bias;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.gui.Selectable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.io.Serializable;

/** A connection, or a bias from the bias box, coloured by its weight. */
public class ConnectionGraph implements Serializable, Selectable {

	private NeuronUnitGraph from, to;

	private SupervisedConnection connection;

	private Bias bias;

	private boolean selected = false;

	public ConnectionGraph(NeuronUnitGraph from, NeuronUnitGraph to, SupervisedConnection c) {
		this.from = from;
		this.to = to;
		this.connection = c;
	}

	public ConnectionGraph(NeuronUnitGraph from, NeuronUnitGraph to, Bias b) {
		this.from = from;
		this.to = to;
		this.bias = b;
	}

	/**
	 * Each constructor sets only one of connection and bias, so getValue and getBiasValue return
	 * the same number; they differ only in which field they test first.
	 */
	public float getValue() {
		if (connection != null)
			return connection.getValue();
		return bias.value;
	}

	public float getBiasValue() {
		if (bias != null)
			return bias.value;
		return connection.getValue();
	}

	/**
	 * With NeuronGraph.size 20 and the source cell at (100, 40), the line starts at (120, 50).
	 */
	private int x1() {
		return from.getX() + NeuronGraph.size;
	}

	private int y1() {
		return from.getY() + NeuronGraph.size / 2;
	}

	private int x2() {
		return to.getX();
	}

	private int y2() {
		return to.getY() + NeuronGraph.size / 2;
	}

	/**
	 * Colour and stroke are saved and put back so that later drawing on the same Graphics2D is not
	 * affected.
	 */
	public void draw(Graphics2D g) {
		Color old = g.getColor();
		Stroke oldStroke = g.getStroke();
		if (selected) {
			g.setColor(Color.black);
			g.setStroke(new BasicStroke(3));
		} else {
			g.setColor(from.getConnectionColor(getValue()));
			g.setStroke(new BasicStroke(2));
		}
		g.drawLine(x1(), y1(), x2(), y2());
		g.setStroke(oldStroke);
		g.setColor(old);
	}

	public String getTooltip() {
		return "<html><b>" + (bias != null ? "Bias" : "Weight") + ": </b><br>" + getValue() + "</html>";
	}

	/**
	 * A click counts if it is within 3 pixels of the segment, roughly the drawn width plus a
	 * margin.
	 */
	public boolean contains(int x, int y) {
		return Line2D.ptSegDist(x1(), y1(), x2(), y2(), x, y) <= 3;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
