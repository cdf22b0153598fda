/*
 * A fixed-size box shows a sub-learner's mark as formatted text in the combiner's mark colors. It
 * stays blank, because repaint and paint do nothing, until a learner has been stored and
 * displayMark has put non-empty text in the label.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.combining;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SubCombinerPanel extends JPanel {

	//CONSTANT ////////////////////////////////////////////////////////////////////
	private static int SIZE = 30;

	// ATTRIBUTES  /////////////////////////////////////////////////////////////////
	// label showing the mark of the sub learner
	private JLabel markLabel;

	// reference to the sub learner
	private SingleSupervisedLearner subLearner;

	// Format of the mark
	private DecimalFormat markFormat = new DecimalFormat("###0.##");


	// CONSTRUCTOR  ////////////////////////////////////////////////////////////////
	public SubCombinerPanel(int indice, SingleSupervisedLearner subLearn) {
		super(new GridLayout(1, 1, 10, 10));
		setBackground(Color.white);

		// create and add center panel
		JPanel imagePanel = new JPanel();
		imagePanel.setBackground(CombinerPanel.PALE_MARK_COLOR);
		imagePanel.setBorder(BorderFactory.createLineBorder(CombinerPanel.MARK_COLOR));
		imagePanel.setSize(new Dimension(SIZE, SIZE));
		imagePanel.setPreferredSize(new Dimension(SIZE, SIZE));
		imagePanel.setMinimumSize(new Dimension(SIZE, SIZE));
		imagePanel.setMaximumSize(new Dimension(SIZE, SIZE));

		// create and add mark label
		markLabel = new JLabel("");
		markLabel.setForeground(CombinerPanel.MARK_COLOR);
		imagePanel.add(markLabel, BorderLayout.CENTER);

		add(imagePanel);

		// store the sub learner
		setSubLearner(indice, subLearn);
	}


	public void setSubLearner(int indice, SingleSupervisedLearner subLearn) {
		subLearner = subLearn;
		if (subLearn != null) {
			revalidate();
			repaint();
		}
	}

	// display the mark of the learner
	protected void displayMark(float mark) {
		markLabel.setText(markFormat.format(mark));
		// The tooltip carries the unrounded float value behind the shortened label text.
		markLabel.setToolTipText("Mark: "+String.valueOf(mark));
		markLabel.repaint();
	}


	public void repaint() {
		// The subLearner test comes first, so markLabel is read only once a learner is stored,
		// which the constructor does after creating the label.
		if ((subLearner != null) && (!markLabel.getText().equals(""))) {
			super.repaint();
		}
	}

	public void paint(Graphics g) {
		if ((subLearner != null) && (!markLabel.getText().equals(""))) {
			super.paint(g);
		}
	}

}
