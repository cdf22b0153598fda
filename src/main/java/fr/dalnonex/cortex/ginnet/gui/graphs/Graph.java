/*
 * Plots up to three error curves on a white panel, each scaled so that the largest finite value of
 * all series reaches the top of the plot area. addPoint and clear change the series and
 * paintComponent reads them, all synchronized on the panel, so a series is not changed while it is
 * painted. addPoint does not repaint, while clear does.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;

/** Learn (0), test (1) and validation (2) errors, a point a cycle; null is a gap. */
public class Graph extends JPanel implements Serializable {

	private static final int NB_SERIES = 3;

	private static final Color[] COLORS = {DynNetConstants.LEARN_COLOR, DynNetConstants.TEST_COLOR,
			DynNetConstants.VALIDATION_COLOR};

	private static final int MARGIN = 25;

	private static DecimalFormat df = new DecimalFormat("0.###");

	private Vector[] series;

	public Graph() {
		series = new Vector[NB_SERIES];
		for (int i = 0; i < NB_SERIES; i++)
			series[i] = new Vector();
		setBackground(Color.white);
		setPreferredSize(new Dimension(300, 200));
	}

	/**
	 * serie must be 0, 1 or 2, otherwise the array access throws.
	 */
	public synchronized void addPoint(int serie, Float value) {
		series[serie].add(value);
	}

	public synchronized void clear() {
		for (int i = 0; i < NB_SERIES; i++)
			series[i].clear();
		repaint();
	}

	protected synchronized void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = super.getWidth() - 2 * MARGIN;
		int h = super.getHeight() - 2 * MARGIN;
		if (w <= 0 || h <= 0)
			return;

		int nbPoints = 0;
		float max = 0;
		for (int s = 0; s < NB_SERIES; s++) {
			nbPoints = Math.max(nbPoints, series[s].size());
			for (int i = 0; i < series[s].size(); i++) {
				Float v = (Float) series[s].get(i);
				if (v != null && !v.isNaN() && !v.isInfinite() && v.floatValue() > max)
					max = v.floatValue();
			}
		}
		// With no positive finite value the scale falls back to 1, which avoids a division by zero
		// below.
		if (max == 0)
			max = 1;

		// axes
		g.setColor(Color.black);
		g.drawLine(MARGIN, MARGIN, MARGIN, MARGIN + h);
		g.drawLine(MARGIN, MARGIN + h, MARGIN + w, MARGIN + h);
		g.drawString(df.format(max), 2, MARGIN - 5);
		g.drawString("0", 2, MARGIN + h);
		g.drawString("Cycle " + nbPoints, MARGIN + w - 60, MARGIN + h + 15);

		if (nbPoints == 0)
			return;
		// The spacing comes from the longest series: with w 250 and 6 points, dx is 50 and x runs
		// 25, 75, …, 275; a single point has dx 0 and sits on the vertical axis.
		float dx = nbPoints > 1 ? (float) w / (nbPoints - 1) : 0;
		for (int s = 0; s < NB_SERIES; s++) {
			g.setColor(COLORS[s]);
			int prevX = -1, prevY = -1;
			for (int i = 0; i < series[s].size(); i++) {
				Float v = (Float) series[s].get(i);
				// A missing or non-finite value ends the current segment, so the next valid value
				// starts a new piece of line.
				if (v == null || v.isNaN() || v.isInfinite()) {
					prevX = -1;
					continue;
				}
				int x = MARGIN + (int) (i * dx);
				// With h 150, max 2 and a value of 0.5, y is 25 + 150 − 37 = 138; a negative value
				// lands below the horizontal axis.
				int y = MARGIN + h - (int) (h * Math.min(v.floatValue(), max) / max);
				// The first point of each piece is marked with a 3 by 3 square centred on it, so a
				// lone point stays visible.
				if (prevX >= 0)
					g.drawLine(prevX, prevY, x, y);
				else
					g.fillRect(x - 1, y - 1, 3, 3);
				prevX = x;
				prevY = y;
			}
		}
	}
}
