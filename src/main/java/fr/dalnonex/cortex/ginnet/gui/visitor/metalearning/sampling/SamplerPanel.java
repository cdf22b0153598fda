/*
 * Shows one column per sub-learner of a meta-supervised learner, next to a legend that names each
 * row of those columns. setMetaLearner rebuilds the row of SubLearnerPanel columns and the
 * legend's class rows from the meta-learner's learner count and outputs. It uses the legend and
 * labels panel that getLegend creates, so getLegend must run first. After that, displaySubLearner
 * fills a column once, displayAnswers shows each sub-learner's prediction for one pattern, and
 * displayTestResults refreshes the test errors. All three index the subLearners array built by
 * setMetaLearner.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.sampling;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.gui.tabs.MetaLearnerTab;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.MetaLearnerSubComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SamplerPanel extends MetaLearnerSubComponent {

    public static final Color ANSWER_COLOR = new Color(10, 100, 115);
    public static final Color PALE_ANSWER_COLOR = new Color(200, 250, 240);
    /**
     * One flag per sub-learner index, set by displaySubLearner so that each column is filled at
     * most once per setMetaLearner call.
     */
    private boolean[] alreadyDisplayed = null;
    private SubLearnerPanel[] subLearners = null;
    private int nb = -1;
    private String[] labels = null;
    private JPanel labelsPanel = null;
    private int nbOutputs = 0;
    private JPanel legend = null;

    /**
     * Removes the sub-learner columns but leaves the arrays and flags as they are, so later
     * displaySubLearner calls still see the earlier flags.
     */
    public void clear() {
        if (subLearners != null) {
            for (int i = 0; i < subLearners.length; i++) {
                remove(subLearners[i]);
            }
        }
        this.revalidate();
        this.repaint();
        // Paints at once through the component's own graphics rather than waiting for the queued
        // repaint; getGraphics returns null while the panel is not displayable, and the created
        // context is disposed afterwards.
        Graphics g = this.getGraphics();
        if (g != null) {
            this.paint(g);
            g.dispose();
        }
    }

    public void setMetaLearner(AbstractMetaSupervisedLearner metaLearner) {
        // Drops the columns of any earlier meta-learner before the arrays are replaced.
        this.removeAll();
        nb = metaLearner.nbLearners;
        nbOutputs = metaLearner.getNbOutput();
        labels = metaLearner.getOutputs();
        subLearners = new SubLearnerPanel[nb];
        alreadyDisplayed = new boolean[nb];
        // One row with one column per sub-learner and 10-pixel gaps, so the columns read left to
        // right in learner order.
        setLayout(new GridLayout(1, nb, 10, 10));
        for (int i = 0; i < nb; i++) {
            alreadyDisplayed[i] = false;
            SubLearnerPanel subLearnerPanel = new SubLearnerPanel(i, metaLearner.getSubLearner(i), this.getLabels());
            subLearners[i] = subLearnerPanel;
            // Inserting at index i keeps each column at the same position as its entry in
            // subLearners.
            add(subLearnerPanel, i);
            subLearnerPanel.revalidate();
            subLearnerPanel.repaint();
        }
        this.resize();
        this.revalidate();
        this.repaint();

        // labelsPanel and legend are created in getLegend; without that call these lines
        // dereference null.
        labelsPanel.removeAll();
        if (labels != null) {
                // One legend row per class label, matching the one-row-per-label pattern panel of
                // each SubLearnerPanel.
                labelsPanel.setLayout(new GridLayout(labels.length, 1, 0, 0));

            for (int i = 0; i < labels.length; i++) {
                JLabel jl = new JLabel(labels[i] + ":");
                jl.setToolTipText("Proportion of patterns of class " + labels[i] + " for each sub-learner");
                labelsPanel.add(jl);
            }
        }
        this.resizeLegend(legend);
        legend.revalidate();
        legend.repaint();
    }

    public String[] getLabels() {
        return labels;
    }

    /**
     * Gives each sub-learner 80 pixels, the same as SubLearnerPanel.SIZE, but never less than
     * getMaxWidth(); for example, 3 learners need 240, and a larger maximum width wins.
     */
    public int getWidth() {
        int w = nb*80;
        if (w < getMaxWidth()) {
            return getMaxWidth();
        } else return w;
    }

    /**
     * A fixed 110 pixels plus 15 per output class; for example, 4 outputs give 170.
     */
    public int getHeight() {
        return 110+nbOutputs*15;
    }

    /**
     * Builds a new legend on every call and replaces the legend and labelsPanel fields. Its three
     * top rows (sub-learner name, learn/test errors, answer) line up with the three rows of each
     * SubLearnerPanel, and labelsPanel lines up with their pattern percentages.
     */
    public JPanel getLegend() {
        legend = new JPanel(new BorderLayout());
        JPanel legend_top = new JPanel(new GridLayout(3, 1, 5, 5));
        legend_top.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        JLabel label = new JLabel("Sub-learners:");
        label.setToolTipText("Sub-learners of the meta-learner");
        legend_top.add(label);
        JPanel lerror = new JPanel(new BorderLayout());
        lerror.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        label = new JLabel("Learn errors:");
        label.setToolTipText("Learn errors of the sub-learners");
        label.setForeground(DynNetConstants.LEARN_COLOR);
        lerror.add(label, BorderLayout.NORTH);
        label = new JLabel("Test errors:");
        label.setToolTipText("Test errors of the sub-learners");
        label.setForeground(DynNetConstants.TEST_COLOR);
        lerror.add(label, BorderLayout.SOUTH);
        legend_top.add(lerror);
        JPanel lanswer = new JPanel(new BorderLayout());
        lanswer.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        label = new JLabel("Answers:");
        label.setToolTipText("Prediction of the sub-learners for a pattern");
        label.setForeground(ANSWER_COLOR);
        lanswer.add(label, BorderLayout.CENTER);
        legend_top.add(lanswer);
        legend.add(legend_top, BorderLayout.NORTH);
        JLabel legend_bottom = new JLabel("Patterns:");
        legend.add(legend_bottom, BorderLayout.CENTER);
        labelsPanel = new JPanel();
        labelsPanel.setBackground(MetaLearnerTab.BACKGROUND_COLOR);
        legend.add(labelsPanel, BorderLayout.SOUTH);
        resizeLegend(legend);
        return legend;
    }

    /**
     * The parameter nb hides the learner-count field and must lie within the array built by the
     * last setMetaLearner; a null sub-learner returns without setting the flag, so a later call
     * for the same index can still fill it.
     */
    public void displaySubLearner(int nb, SingleSupervisedLearner subLearner) {
        if (subLearner == null) return;
        if (alreadyDisplayed[nb] == false) {
            alreadyDisplayed[nb] = true;
            subLearners[nb].setSubLearner(nb, subLearner, getLabels());
            this.revalidate();
            this.repaint();
            // Prints the column through SubLearnerPanel.toString, which summarises its name,
            // errors and class shares.
            System.out.println("[ " + subLearners[nb] + " created ]");
            this.validate();
        }
    }

    public void displayAnswers(int pattern, AbstractMetaSupervisedLearner metaLearner) {

        // Loops over the count of the meta-learner passed in, which must not exceed the number of
        // columns built by setMetaLearner.
        for (int i = 0; i < metaLearner.nbLearners; i++) {
            subLearners[i].displayAnswer(pattern, i, metaLearner.getSubLearner(i));
            subLearners[i].repaint();
        }
    }

    public void displayTestResults(AbstractMetaSupervisedLearner metaLearner) {
        for (int i = 0; i < metaLearner.nbLearners; i++) {
            // For a column that holds no sub-learner yet, displayTestError assigns the sub-learner
            // through setSubLearner.
            subLearners[i].displayTestError(i, metaLearner.getSubLearner(i), getLabels());
        }
        this.repaint();
    }

}
