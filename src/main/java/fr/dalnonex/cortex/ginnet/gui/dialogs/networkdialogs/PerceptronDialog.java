/*
 * Collects a multi-layer perceptron's layers one at a time and turns them into a network. Each
 * click of Add layer reads the unit count spinner, the transfer function combo and the layout
 * slider. It then appends the count to vectNb and a LayerGraph to vectLayer, two lists that stay
 * index-aligned, and Remove layer pops from both. The slider indexes the layouts list of divisors
 * of the unit count, which nbunits_stateChanged rebuilds, and jSlider1_stateChanged turns the
 * chosen divisor into cw by ch. create() copies the lists into arrays, checks the last layer
 * against the target count, builds the Perceptron and hands it with its grid sizes to the network
 * tab.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.SigmoidTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.TanHTransferFunction;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PerceptronDialog extends AbstractNetworkCreationDialog {
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel panelArch = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private JPanel jPanel4 = new JPanel();

    private JLabel nbUnitsLabel = new JLabel();
    private JLabel transfertFunctionLabel = new JLabel();
    private JLabel layoutLabel = new JLabel();

    private JSpinner nbunits = new JSpinner();
    private JSlider layoutSlider = new JSlider();
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;

    private JComboBox function = new JComboBox();

    /**
     * Divisors of the current unit count in ascending order; the slider value is an index into
     * this list, not a column count.
     */
    private Vector layouts = new Vector();
    /**
     * One LayerGraph per added layer, holding grid width, height and transfer function,
     * index-aligned with vectNb.
     */
    private Vector vectLayer = new Vector();
    /**
     * Unit count per added layer as an Integer; create() and the summary rebuild read it by the
     * same index as vectLayer.
     */
    private Vector vectNb = new Vector();

    /**
     * Summary of added layers, each shown as its unit count and the first character of its
     * transfer function type, joined by " x ".
     */
    private JLabel recap = new JLabel();

    /**
     * Columns and rows last computed by jSlider1_stateChanged; the next added layer's LayerGraph
     * takes these values.
     */
    private int cw, ch;
    private JLabel jLabel7 = new JLabel();
    JCheckBox bias = new JCheckBox();

    private JPanel panelAddRemove = new JPanel();
    private JButton btnAddLayer = new JButton();
    JButton btnRemoveLayer = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();

    public PerceptronDialog(Patterns patterns, String corpusType) {
        super(patterns, corpusType, "New multi-layer perceptron");
        try {
            initializeUI();
            pack();
            setResizable(false);

            // Centers the packed dialog on the screen; pack must run first so that getSize returns
            // the real size.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getSize().width) / 2,
                    (screenSize.height - getSize().height) / 2);

            // Default layers are added after the UI exists because they go through the same
            // spinner, combo and add-layer path that a user would.
            setDefaultMLP();
            setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a default network by driving the controls: a Linear input layer sized to the
     * attribute count, a TanH hidden layer of 10 units, then an output layer sized from the
     * corpus. Setting the spinner fires nbunits_stateChanged, so each layer's layout list matches
     * its own count. A corpus type other than Classification or Forecast gets only the first two
     * layers.
     */
    public void setDefaultMLP() {
        // MLP IO layers
        ((SpinnerNumberModel) nbunits.getModel()).setValue(new Integer(patterns
                .getNbAttribute()));
        function.setSelectedItem("Linear");
        btnAddLayer_actionPerformed(null);
        ((SpinnerNumberModel) nbunits.getModel()).setValue(new Integer(10));
        function.setSelectedItem("TanH");
        btnAddLayer_actionPerformed(null);
        // Classification takes its output size from the label count through LabelledPatterns and
        // uses Gibbs; Forecast takes it from the target count and uses Linear.
        if (corpusType.equals("Classification")) {
            ((SpinnerNumberModel) nbunits.getModel())
                    .setValue(new Integer(
                            ((LabelledPatterns) patterns).getNbLabel()));
            function.setSelectedItem("Gibbs");
            btnAddLayer_actionPerformed(null);
        } else if (corpusType.equals("Forecast")) {
            ((SpinnerNumberModel) nbunits.getModel())
                    .setValue(new Integer(
                            ((TargetedPatterns) patterns).getNbTarget()));
            function.setSelectedItem("Linear");
            btnAddLayer_actionPerformed(null);
        }
    }

    protected void initializeUI() {
        titledBorder1 = new TitledBorder(BorderFactory
                .createTitledBorder("Architecture"));
        titledBorder2 = new TitledBorder(BorderFactory
                .createTitledBorder("Learning"));
        jLabel7.setText("Error function");

        btnAddLayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAddLayer_actionPerformed(e);
            }
        });
        btnAddLayer.setMnemonic('A');
        btnAddLayer.setText("Add layer");

        btnRemoveLayer.setEnabled(false);
        btnRemoveLayer.setMnemonic('R');
        btnRemoveLayer.setText("Remove layer");
        btnRemoveLayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemoveLayer_actionPerformed(e);
            }
        });

        bias.setText("Bias");
        bias.setSelected(true);

        // Seed entry so that slider index 0 is valid before nbunits_stateChanged fills the real
        // divisor list.
        layouts.add(new Integer(1));
        panelArch.setBorder(titledBorder1);
        layoutSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jSlider1_stateChanged(e);
            }
        });
        // SpinnerNumberModel rejects an initial value outside its bounds, so the maximum grows
        // with the attribute count.
        if (patterns != null) {
            nbunits.setModel(new SpinnerNumberModel(patterns.getNbAttribute(),
                    1, Math.max(1000, patterns.getNbAttribute()), 1));
        } else {
            nbunits.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
        }
        nbunits.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                nbunits_stateChanged(e);
            }
        });

        // Only index 0 is reachable until the divisor list is computed.
        layoutSlider.setMaximum(0);
        recap.setBackground(UIManager.getColor("Panel.background"));
        recap.setToolTipText("");
        recap.setHorizontalTextPosition(JLabel.CENTER);
        recap.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        getContentPane().setLayout(borderLayout1);
        panelArch.setLayout(borderLayout2);
        jPanel3.setLayout(new GridLayout(4, 2));
        nbUnitsLabel.setText("Nb of units");
        transfertFunctionLabel.setText("Transfer function");
        layoutLabel.setText("Layout (cols x rows) : 1 x 1");
        function.addItem("Linear");
        function.addItem("Gibbs");
        function.addItem("TanH");
        function.addItem("Sigmoid");
        jPanel4.setLayout(borderLayout3);
        getContentPane().add(panelArch, BorderLayout.NORTH);
        panelArch.add(jPanel3, java.awt.BorderLayout.CENTER);

        JPanel panel = new JPanel();
        panel.add(new JLabel("Layers: "));
        panel.add(recap);

        panelArch.add(panel, java.awt.BorderLayout.NORTH);
        jPanel3.add(nbUnitsLabel, null);
        jPanel3.add(nbunits, null);
        jPanel3.add(transfertFunctionLabel, null);
        jPanel3.add(function, null);
        jPanel3.add(layoutLabel, null);
        jPanel3.add(layoutSlider, null);
        panelArch.add(jPanel4, java.awt.BorderLayout.SOUTH);
        jPanel4.add(panelAddRemove, java.awt.BorderLayout.SOUTH);
        panelAddRemove.add(btnAddLayer, null);
        panelAddRemove.add(btnRemoveLayer, null);
        getContentPane().add(okCancelPanel, BorderLayout.SOUTH);

        // Fills layouts and the slider range for the spinner's initial value, because the change
        // listener has not fired yet.
        nbunits_stateChanged(null);
        layoutSlider.setSnapToTicks(true);
        setResizable(false);
        jPanel3.add(bias, null);
    }

    /**
     * Reads the slider index, looks up that divisor of the unit count as the column count, and
     * divides to get rows. For 12 units the divisors are 1, 2, 3, 4, 6, 12, so index 2 gives 3 x
     * 4.
     */
    void jSlider1_stateChanged(ChangeEvent e) {
        int val1 = ((Integer) nbunits.getValue()).intValue();
        int val2 = ((Integer) layouts.elementAt(layoutSlider.getValue()))
                .intValue();
        // The division is exact because val2 comes from the divisor list rebuilt on every spinner
        // change.
        int val3 = val1 / val2;
        layoutLabel.setText("Layout (cols x rows) : " + val2 + " x " + val3);
        cw = val2;
        ch = val3;
    }

    /**
     * Rebuilds the divisor list for the new unit count and caps the slider at its last index. For
     * 10 units the list is 1, 2, 5, 10 and the maximum becomes 3.
     */
    void nbunits_stateChanged(ChangeEvent e) {
        int nb = ((SpinnerNumberModel) nbunits.getModel()).getNumber()
                .intValue();
        // The slider value is an index, so it is reset to the first layout when it exceeds the new
        // count.
        if (layoutSlider.getValue() > nb) {
            layoutSlider.setValue(0);
        }
        layouts.removeAllElements();
        for (int cptRows = 1; cptRows <= nb; cptRows++) {
            // nb / cptRows is already integer division, so this test holds exactly when cptRows
            // divides nb.
            if (cptRows * ((int) Math.floor(nb / cptRows)) == nb) {
                layouts.add(new Integer(cptRows));
            }
        }
        layoutSlider.setMaximum(layouts.size() - 1);
    }

    /**
     * Appends one layer from the current control values. The layout is recomputed first so that cw
     * and ch match the current slider and count rather than an earlier state.
     */
    public void btnAddLayer_actionPerformed(ActionEvent e) {
        jSlider1_stateChanged(new ChangeEvent(this));
        int nb = ((SpinnerNumberModel) nbunits.getModel()).getNumber()
                .intValue();
        vectNb.add(new Integer(nb));
        String func = (String) function.getSelectedItem();
        // tf stays null only for a combo item outside these four names, and the combo is filled
        // with exactly these four strings.
        AbstractTransferFunction tf = null;
        if (func.equals("Linear")) {
            tf = new LinearTransferFunction();
        } else if (func.equals("Gibbs")) {
            tf = new GibbsTransferFunction();
        } else if (func.equals("TanH")) {
            tf = new TanHTransferFunction();
        } else if (func.equals("Sigmoid")) {
            tf = new SigmoidTransferFunction();
        }
        vectLayer.add(new LayerGraph(cw, ch, tf));
        // The first layer starts the summary; later layers are joined with " x ".
        if (recap.getText().equals("")) {
            recap.setText(nb + " (" + tf.getType().substring(0, 1) + ")");
        } else {
            recap.setText(recap.getText() + " x " + nb + " ("
                    + tf.getType().substring(0, 1) + ")");
        }
        // Enabled once any layer exists; btnRemoveLayer_actionPerformed disables it again when the
        // lists become empty.
        btnRemoveLayer.setEnabled(true);
        recap.revalidate();
    }

    void btnCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Validates the layer list and builds the network. On any failed check it shows an error and
     * returns with the dialog still open, so the user can edit the layers.
     */
    protected void create() {
        // Fewer than two layers would leave no separate input and output layer.
        if (vectLayer.size() < 2) {
            JOptionPane.showMessageDialog(this,
                    "You must add at least two layers", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The arrays follow the order in which layers were added, with index 0 as the input layer.
        int[] nbs = new int[vectLayer.size()];
        AbstractTransferFunction[] tfs = new AbstractTransferFunction[vectLayer
                .size()];
        int[][] graph = new int[vectLayer.size()][2];
        int i = -1;
        for (Iterator it2 = vectLayer.iterator(); it2.hasNext(); ) {
            i++;
            LayerGraph l = (LayerGraph) it2.next();
            nbs[i] = ((Integer) vectNb.get(i)).intValue();
            tfs[i] = l.getTr();
            graph[i][0] = l.getW();
            graph[i][1] = l.getH();
        }
        // The last layer's size must equal the target count for both Classification and Forecast
        // corpora; other corpus types skip this check.
        if (corpusType.equals("Classification")) {
            int nbLayout = nbs[nbs.length - 1];
            int nbTargets = ((TargetedPatterns) patterns).getNbTarget();
            if (nbLayout != nbTargets) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Cannot create Perceptron\n"
                                        + "Number of units in last layer ("
                                        + nbLayout
                                        + ") doesn't match\n"
                                        + "number of targets (" + nbTargets
                                        + ")", "Error",
                                JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else if (corpusType.equals("Forecast")) {
            int nbLayout = nbs[nbs.length - 1];
            int nbTargets = ((TargetedPatterns) patterns).getNbTarget();
            if (nbLayout != nbTargets) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Cannot create Perceptron\n"
                                        + "Number of units in last layer ("
                                        + nbLayout
                                        + ") doesn't match\n"
                                        + "number of targets (" + nbTargets
                                        + ")", "Error",
                                JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        try {
            // The forecast flag is true only for Forecast corpora, and the bias setting follows
            // the checkbox.
            Perceptron perc = new Perceptron(nbs, tfs,
                    bias.isSelected(),
                    new SimpleNumericEntries(patterns),
                    corpusType.equals("Forecast"));
            perc.sizes = nbs;
            GINNet.getInstance().getNetworkTab().createPerceptron(perc, graph);
            // The dialog closes only after both the network and its view were created without an
            // exception.
            dispose();
        } catch (Exception e) {
            e.printStackTrace();

            String message = e.getMessage();
            // A missing message, or one shorter than three characters, is replaced with a generic
            // text.
            if (message == null || message.length() < 3) {
                message = "Unable to create Perceptron or Network view";
            }
            JOptionPane.showMessageDialog(GINNet.getInstance(),
                    message,
                    "Perceptron creation error",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Drops the most recent layer from both lists and rebuilds the summary from the remaining
     * layers. It is reachable only while the button is enabled, which means at least one layer
     * exists.
     */
    void btnRemoveLayer_actionPerformed(ActionEvent e) {
        vectNb.remove(vectNb.size() - 1);
        vectLayer.remove(vectLayer.size() - 1);
        jSlider1_stateChanged(new ChangeEvent(this));
        recap.setText("");
        for (int i = 0; i < vectNb.size(); i++) {
            int nb = ((Integer) vectNb.get(i)).intValue();
            LayerGraph l = (LayerGraph) vectLayer.get(i);
            if (recap.getText().equals("")) {
                recap.setText(nb + " ("
                        + l.getTr().getType().substring(0, 1) + ")");
            } else {
                recap.setText(recap.getText() + " x " + nb + " ("
                        + l.getTr().getType().substring(0, 1) + ")");
            }
        }
        recap.revalidate();
        // With no layers left there is nothing to remove, so the button returns to its initial
        // disabled state.
        if (vectNb.size() == 0) {
            btnRemoveLayer.setEnabled(false);
        }
    }
}
