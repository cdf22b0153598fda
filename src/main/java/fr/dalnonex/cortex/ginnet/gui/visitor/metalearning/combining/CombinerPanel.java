/*
 * Shows one small box per sub-learner of a meta-learner in a single row, each box revealing that
 * sub-learner's mark once a mark is reported. setMetaLearner must run first because it sizes the
 * alreadyDisplayed flags and the SubCombinerPanel array, which displaySubLearner and displayMark
 * both index by sub-learner position. The flags record which boxes already have their learner
 * attached, so a first report attaches it and later reports only refresh the mark.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.combining;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.MetaLearnerSubComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CombinerPanel extends MetaLearnerSubComponent {

	// CONSTANTS
	// additional colors
	public static final Color MARK_COLOR  = new Color(200,  95, 30);
	public static final Color PALE_MARK_COLOR = new Color(245, 245, 165);

	// ATTRIBUTES
	// the list of all already displayed sub learners
	private boolean[] alreadyDisplayed = null;

	// sub panels
	private SubCombinerPanel[] subLearners = null;

	// number of sub learners
	private int nb = -1;

	// CONSTRUCTOR
	public CombinerPanel() {}

	public void clear() {
		if (subLearners != null) {
			for (int i=0;i<subLearners.length;i++) {
				remove(subLearners[i]);
			}
		}
		revalidate();
		repaint();
		// After the queued revalidate and repaint, this paints at once if the panel has a graphics
		// context, and disposes that context because getGraphics hands out a fresh one.
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
		}
	}

	// update the whole GUI
	public void setMetaLearner(AbstractMetaSupervisedLearner metaLearner) {

		// Drops the boxes of any previous meta-learner before the arrays are rebuilt for the new
		// one.
		removeAll();

		nb = metaLearner.nbLearners;

		// create grid layout
		setLayout(new GridLayout(1, nb, 10, 10));

		subLearners = new SubCombinerPanel[nb];
		alreadyDisplayed = new boolean[nb];

		SubCombinerPanel subCombinerPanel;

		for (int i=0;i<nb;i++) {
			alreadyDisplayed[i] = false;
			subCombinerPanel = new SubCombinerPanel(i, metaLearner.getSubLearner(i));
			subLearners[i] = subCombinerPanel;
			add(subCombinerPanel, i);
		}

		resize();
		revalidate();
		repaint();
	}

	public int getWidth() {
		// For example, 5 sub-learners give 400, but the result never falls below getMaxWidth().
		int w = nb*80;
		if (w < getMaxWidth()) {
			return getMaxWidth();
		}
		return w;
	}
	public int getHeight() {
		return 40;
	}

	public JPanel getLegend() {

		JPanel legendPanel = new JPanel(new BorderLayout());

		JLabel label;

		label = new JLabel("Marks:");
		label.setForeground(MARK_COLOR);
		label.setToolTipText("Weights assigned to the sub-learners");
		legendPanel.add(label);

		resizeLegend(legendPanel);

		return legendPanel;
	}

	public void displaySubLearner(int indice, float mark, SingleSupervisedLearner learner) {

		if (learner != null) {
			if (alreadyDisplayed[indice]) {
				subLearners[indice].repaint();
				displayMark(indice, mark, learner);
				revalidate();
				repaint();
			} else {
				alreadyDisplayed[indice] = true;
				subLearners[indice].setSubLearner(indice, learner);
				displayMark(indice, mark, learner);
				revalidate();
				repaint();
			}
		}
	}

	public String toString() {
		return "Combiner panel with "+nb+" sub panels";
	}

	public void displayMark(int indice, float mark, SingleSupervisedLearner learner) {
		// When the box has no learner yet, the flag is set and the call recurses once, now taking
		// the first branch to show the mark.
		if (alreadyDisplayed[indice]) {
			subLearners[indice].displayMark(mark);
			subLearners[indice].revalidate();
			subLearners[indice].repaint();
		} else {
			alreadyDisplayed[indice] = true;
			subLearners[indice].setSubLearner(indice, learner);
			displayMark(indice, mark, learner);
		}
	}

}
