/*
 * Shows a meta-learner's learn, validation and test error percentages along the top, and for a
 * chosen pattern the vote table, the predicted result and whether it matched the expected one.
 * initialize builds the labels and the titled vote area once. setMetaLearner stores the learner
 * and fills the error labels, and displayResult then refills the pattern area for one pattern
 * index. Every display method reads the stored meta-learner, so setMetaLearner has to come before
 * them. Painting stays off until a learner is stored, and clear only blanks the texts while
 * leaving the learner in place.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.resulting;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.tabs.MetaLearnerTab;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.MetaLearnerSubComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MetaLearnerResultPanel extends MetaLearnerSubComponent {

	public final static Color BAD_ANSWER = new Color(195,  30,  60);
	public final static Color GOOD_ANSWER = new Color( 40, 165, 100);

	// CONSTRUCTOR
	public MetaLearnerResultPanel() {
		// The label fields below have no initializers, so the components that initialize assigns
		// here are kept even though those fields are declared after this constructor.
		initialize();		
	}

	// ATTRIBUTES
	private AbstractMetaSupervisedLearner metaLearner = null;

	private JLabel learnError;
	private JLabel testError;
	private JLabel validationError;

	private TitledBorder patternBorder;
	private JPanel votesPanel;
	private JLabel resultLabel;
	private JLabel statusLabel;

	// METHODS
	private void initialize() {
		setBackground(MetaLearnerTab.BACKGROUND_COLOR);
		setLayout(new BorderLayout());

		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		northPanel.setBackground(MetaLearnerTab.BACKGROUND_COLOR);

		learnError = new JLabel("");
		learnError.setForeground(DynNetConstants.LEARN_COLOR);
		northPanel.add(learnError);
		validationError = new JLabel("");
		validationError.setForeground(DynNetConstants.VALIDATION_COLOR);
		northPanel.add(validationError);
		testError = new JLabel("");
		testError.setForeground(DynNetConstants.TEST_COLOR);
		northPanel.add(testError);		

		add(northPanel, BorderLayout.NORTH);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(MetaLearnerTab.BACKGROUND_COLOR);

		patternBorder = BorderFactory.createTitledBorder("");
		patternBorder.setTitleColor(Color.darkGray);
		patternBorder.setTitleJustification(TitledBorder.CENTER);
		centerPanel.setBorder(patternBorder);

		votesPanel = new JPanel();
		votesPanel.setBackground(MetaLearnerTab.BACKGROUND_COLOR);

		centerPanel.add(votesPanel, BorderLayout.CENTER);

		add(centerPanel, BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		southPanel.setBackground(MetaLearnerTab.BACKGROUND_COLOR);

		resultLabel = new JLabel("");
		resultLabel.setHorizontalAlignment(SwingConstants.CENTER);
		resultLabel.setVerticalAlignment(SwingConstants.CENTER);
		southPanel.add(resultLabel);

		statusLabel = new JLabel("");
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setVerticalAlignment(SwingConstants.CENTER);
		southPanel.add(statusLabel);
		
		// The result and status labels sit under the votes, inside the titled border whose title
		// displayResult sets to the pattern number.
		centerPanel.add(southPanel, BorderLayout.SOUTH);		

	}

	public int getWidth() {
		return getMaxWidth();
	}

	public int getHeight() {
		if (metaLearner == null) {
			return 100;
		}

		// Allows 100 pixels per output, so 3 outputs give 300; with no learner yet the height
		// stays at 100.
		return 100*metaLearner.getNbOutput();
	}

	public void setMetaLearner(AbstractMetaSupervisedLearner ml) {
		// The learner is stored before the display calls because each of them reads the learner's
		// errors and messages.
		metaLearner = ml;
		displayLearnError();
		displayTestError();
		displayValidationError();
		revalidate();
		repaint();
		resize();
	}

	public void displayLearnError() {
		float error = metaLearner.getLearnError();
		// Float.compare treats NaN as equal to NaN, unlike ==, so an error reported as NaN leaves
		// the label's previous text unchanged.
		if (Float.compare(error, Float.NaN) != 0) {
			learnError.setText("Learn: "+getError(error));
			learnError.setToolTipText(metaLearner.getLearnMessage());
		}
	}
	public void displayTestError() {
		float error = metaLearner.getTestError();
		if (Float.compare(error, Float.NaN) != 0) {
			testError.setText("     Test: "+getError(error));
			testError.setToolTipText(metaLearner.getTestMessage());
		}
	}

	public void displayValidationError() {
		float error = metaLearner.getValidationError();
		if (Float.compare(error, Float.NaN) != 0) {
			validationError.setText("     Validation: "+getError(error));
			validationError.setToolTipText(metaLearner.getValidationMessage());
		}
	}

	private String getError(float error) {
		// Rounds the error fraction to a whole percentage, so 0.236 gives Math.round(23.6) = 24
		// and "24%".
		return String.valueOf(Math.round(error*100))+"%";
	}

	public void displayResult(int p) {

		patternBorder.setTitle("Pattern #"+String.valueOf(p));

		// If any call in this block throws DynNetException, the stack trace is printed and the
		// remaining updates are skipped, leaving the labels not yet reached as they were.
		try {
			Object expected = metaLearner.getExpectedResult(p);
			Object predicted = metaLearner.getPredictedResult(p);
			
			resultLabel.setText(predicted.toString());
			
			// The match is decided by equals on the predicted object, so it depends on that result
			// type's equals.
			if (predicted.equals(expected)) {
				statusLabel.setText(" (Good)");
				statusLabel.setForeground(GOOD_ANSWER);
			} else {
				statusLabel.setText(" (Wrong: "+expected.toString()+")");
				statusLabel.setForeground(BAD_ANSWER);

			}

			Hashtable ht = metaLearner.getVotes();
			int count = ht.size();

			votesPanel.removeAll();
			// Builds one row per vote entry, after removeAll so that labels from the previous
			// pattern do not pile up.
			votesPanel.setLayout(new GridLayout(count, 1, 5, 5));

			JLabel l;
			Enumeration e = ht.keys();
			String key;
			// Hashtable enumeration order is unspecified, so the vote rows may appear in any
			// order, and each key is cast to String.
			while (e.hasMoreElements()) {
				key = (String)e.nextElement();
				l = new JLabel(key+": "+ht.get(key));
				l.setHorizontalAlignment(SwingConstants.CENTER);
				votesPanel.add(l);
			}

			votesPanel.repaint();

			validate();
			// Paints at once through the current graphics context instead of only queueing a
			// repaint.
			paint(this.getGraphics());
			repaint();
		} catch (DynNetException e1) {
			e1.printStackTrace();
		}
	}

	public JPanel getLegend() {

		JPanel legendPanel = new JPanel(new BorderLayout());
		legendPanel.setBackground(MetaLearnerTab.BACKGROUND_COLOR);

		JPanel label;

		label = new JPanel(new GridLayout(2, 1, 30, 10));
		label.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
		JLabel text = new JLabel("Errors: ");
		text.setToolTipText("Error percentages for the meta-learner");
		label.add(text);
		legendPanel.add(label, BorderLayout.NORTH);

		label = new JPanel(new BorderLayout());
		label.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
		JLabel label2;
		label2 = new JLabel("Votes:");
		label2.setToolTipText("Results obtained for each possible class");
		label.add(label2, BorderLayout.NORTH);
		label2 = new JLabel("Result (Status):");
		label2.setToolTipText("Final result of the meta-learner");
		label.add(label2, BorderLayout.CENTER);
		legendPanel.add(label, BorderLayout.CENTER);
		
		resizeLegend(legendPanel);

		return legendPanel;
	}
	
	public void clear() {
		learnError.setText("");
		testError.setText("");
		validationError.setText("");
		
		patternBorder.setTitle("");
		
		statusLabel.setText("");
		resultLabel.setText("");
		statusLabel.setText("");
		
		revalidate();
		repaint();
		
		// This is the same forced immediate paint as in displayResult, guarded here against a null
		// graphics context and disposed afterwards.
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
		}
	}
	
	public void repaint() {
		// Nothing is drawn until setMetaLearner stores a learner, and clear does not reset it.
		if (metaLearner != null) {
			super.repaint();
		}
	}

	public void paint(Graphics g) {
		if (metaLearner != null) {
			super.paint(g);
		}
	}


}
