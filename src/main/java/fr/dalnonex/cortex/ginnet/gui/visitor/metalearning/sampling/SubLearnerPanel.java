/*
 * Displays one sub-learner's summary: a short name, learn and test error percentages, its
 * predicted answer for a pattern, and the share of its learning patterns in each class. The
 * constructor lays out empty labels and calls setSubLearner with null. The panel therefore paints
 * nothing until a sub-learner is assigned through setSubLearner, displayTestError or
 * displayAnswer. The labels array fixes how many class rows exist and the order in which their
 * percentages appear.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.sampling;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.tabs.MetaLearnerTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SubLearnerPanel extends JPanel {

    /**
     * Side length in pixels of the answer box, also used by SamplerPanel as the width of each
     * column.
     */
    public static final int SIZE = 80;

    private SingleSupervisedLearner subLearner;


    private int nb;

    private JLabel name;
    private JLabel learnError;
    private JLabel testError;

    private JLabel answer;

    private JPanel backGround;

    private JPanel patternsPanel;
    private JLabel[] patternLabels;

    private String[] labels;


    public SubLearnerPanel(int nb, SingleSupervisedLearner subLearner, String[] labels) {
        super(new BorderLayout());
        this.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        // Three stacked rows holding the name, the learn/test errors and the answer box.
        JPanel tests = new JPanel(new GridLayout(3, 1, 5, 5));
        tests.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        name = new JLabel("");
        name.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        tests.add(name);
        JPanel errors = new JPanel(new BorderLayout());
        errors.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        learnError = new JLabel("");
        learnError.setForeground(DynNetConstants.LEARN_COLOR);
        learnError.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        errors.add(learnError, BorderLayout.NORTH);
        testError = new JLabel("");
        testError.setForeground(DynNetConstants.TEST_COLOR);
        testError.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        errors.add(testError);
        tests.add(errors, BorderLayout.SOUTH);
        backGround = new JPanel(new BorderLayout());
        backGround.setBackground(SamplerPanel.PALE_ANSWER_COLOR);
        backGround.setSize(new Dimension(SIZE, SIZE));
        backGround.setMinimumSize(new Dimension(SIZE, SIZE));
        backGround.setBorder(BorderFactory.createLineBorder(SamplerPanel.ANSWER_COLOR));
        answer = new JLabel("");
        answer.setForeground(SamplerPanel.ANSWER_COLOR);
        answer.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        backGround.add(answer, BorderLayout.CENTER);
        tests.add(backGround, BorderLayout.CENTER);
        add(tests, BorderLayout.CENTER);
        patternsPanel = new JPanel();
        patternsPanel.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        add(patternsPanel, BorderLayout.SOUTH);
        // Starts with no sub-learner, which builds one empty pattern label per class label; labels
        // must be non-null here because its length is read.
        setSubLearner(nb, null, labels);
    }

    public void setSubLearner(int nb, SingleSupervisedLearner subLearner, String[] labels) {
        this.nb = nb;
        this.subLearner = subLearner;
        this.labels = labels;
        // Without a sub-learner, only the pattern rows are rebuilt, and the name, error and answer
        // labels keep their text.
        if (subLearner == null) {
            patternsPanel.removeAll();
            patternsPanel.setLayout(new GridLayout(labels.length, 1, 0, 0));
            patternLabels = new JLabel[labels.length];
            for (int i = 0; i < labels.length; i++) {
                patternLabels[i] = new JLabel("");
                patternLabels[i].setHorizontalAlignment(javax.swing.JLabel.CENTER);
                patternsPanel.add(patternLabels[i]);
                patternLabels[i].repaint();
            }
        } else {
            this.displayPatterns(labels);
            this.displayName();
            this.displayLearnError();
            // With this.subLearner already set, this call goes to the branch of displayTestError
            // that updates the text, so the two methods do not recurse further.
            this.displayTestError(nb, subLearner, labels);
            this.paint(this.getGraphics());
            this.validate();
        }
    }

    /**
     * The panel stays blank until a sub-learner is set, because both repaint and paint are skipped
     * while subLearner is null.
     */
    public void repaint() {
        if (subLearner != null) super.repaint();
    }

    public void paint (Graphics g) {
        if (subLearner != null) super.paint(g);
    }

    /**
     * Needs a non-null subLearner and patternLabels built for the same labels array, since it
     * indexes patternLabels by label position.
     */
    public void displayPatterns(String[] labels) {
        // Counts the patterns returned by getPatterns(Patterns.LEARN) by their expected result,
        // then shows each class as a percentage of them.
        Hashtable outputs = new Hashtable();
        int[] patterns = subLearner.getPatterns(Patterns.LEARN);
        int nbPatterns = patterns.length;
        for (int i = 0; i < nbPatterns; i++) {
            int pattNb = patterns[i];
            Object output = subLearner.getExpectedResult(pattNb);
            // Expected results are counted as Hashtable keys, so a class is counted only when its
            // key equals the label String looked up below.
            if (outputs.get(output) == null) outputs.put(output, new Integer(1));
            else {
                Integer value = (Integer)outputs.get(output);
                outputs.put(output, new Integer(value.intValue()+1));
            }
        }
        for (int i = 0; i < labels.length; i++) {
            float value = 0;
            // When there are no learning patterns, outputs is empty and every label takes 0, so
            // the division by nbPatterns is never reached.
            if (outputs.get(labels[i]) == null) value = 0;
            else value = (float)(((Integer)outputs.get(labels[i])).intValue())/(float)nbPatterns*100.0f;
            String text = Math.round(value) + " % ";
            patternLabels[i].setText(text);
            String toolTip = "Proportion of " + labels[i] + ": " + value + " % ";
            patternLabels[i].setToolTipText(toolTip);
            patternLabels[i].revalidate();
            patternLabels[i].repaint();
        }
    }

    public void displayName() {
        if (subLearner != null) {
            // The first character of getType() plus the 1-based index, so index 0 shows that
            // letter followed by "1"; getType() must be non-empty.
            name.setText(subLearner.getType().substring(0,1) + " " + (nb+1));
            name.revalidate();
            name.repaint();
        }
    }

    public void displayLearnError() {
        if (subLearner != null) {
            // The fraction is scaled to a percentage and rounded, for example 0.237 gives "24 %",
            // while the tooltip keeps 23.7.
            learnError.setText(String.valueOf(Math.round(subLearner.getLearnError()*100.0f)) + " %");
            learnError.setToolTipText("Learn error: " + subLearner.getLearnError() * 100.0f + " %");
        }
    }

    public void displayTestError(int nb, SingleSupervisedLearner subLearner, String[] labels) {
        // When no sub-learner is set yet, this assigns it through setSubLearner, which fills every
        // label and calls back here.
        if (this.subLearner == null) {
            setSubLearner(nb, subLearner, labels);
        } else {
            float error = subLearner.getTestError()*100.0f;
            // NaN never equals itself under ==, but Float.compare treats two NaNs as equal, so
            // this test detects an unknown test error.
            if (Float.compare(Float.NaN, error) == 0) {
                testError.setText("?");
                testError.setToolTipText("Unknown");
            } else {
                testError.setText(String.valueOf(Math.round(error)) + " %");
                testError.setToolTipText("Test error: " + error + " %");
            }
            testError.repaint();
        }
    }

    public void displayAnswer(int pattern, int nb, SingleSupervisedLearner subLearner) {
        // Also stores the sub-learner, so from now on paint and repaint are no longer skipped.
        this.nb = nb;
        this.subLearner = subLearner;
        try {
            Object predictionResult = subLearner.getPredictedResult(pattern);
            answer.setText(predictionResult.toString());
            answer.setToolTipText("Answer: " + predictionResult);
        } catch (DynNetException e) {
            answer.setText("?");
            answer.setToolTipText("Unknown");
            e.printStackTrace();
        }
    }

    public String toString() {
        // Returns "null" until a sub-learner is set; otherwise it joins the displayed label texts,
        // adding the answer only when one has been shown.
        if (subLearner == null) return "null";
        String s = "Sub-learner " + name.getText() + "( Learn error=" + learnError.getText() + " ; "
                + " Test error=" + testError.getText() + " ; " + " Pattern repartition:";
        for (int i = 0; i < patternLabels.length; i++) {
            s += " " + labels[i] + ":" + patternLabels[i].getText();
        }
        if (!answer.getText().equals("")) {
            s += " ; Answer=" + answer.getText();
        }
        s += ")";
        return s;
    }
}
