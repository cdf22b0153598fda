/*
 * Reuses the Kohonen creation dialog to build a TOM network. initializeUI swaps in a dimension
 * panel that lists TOM topology functions, with the 2D option disabled. create() then builds the
 * TOM from the chosen representation dimensions and the input layout, and hands it to the network
 * tab together with a combined size array.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.tom.TOM;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.subpanels.DimensionPanel;

public class TOMDialog extends KohonenDialog {
    public TOMDialog(Patterns patterns, String corpusType) {
        super(patterns, corpusType);
        initializeUI();
    }

    protected void initializeUI() {
        super.initializeUI();
        // The inherited dimension panel is removed before the TOM-specific one is added, so the
        // map panel holds only one.
        mapPanel.remove(dimensionPanel);
        dimensionPanel = new DimensionPanel(TOM.getTopologyFunctionList());
        mapPanel.add(dimensionPanel);
        dimensionPanel.disable2D();
        setTitle("New TOM");
    }

    /**
     * dimsInput lists the representation dimensions followed by the input layout width and height.
     * For example, dimensions 5 and 5 with a 4 x 3 input layout give 5, 5, 4, 3. Only one to three
     * dimensions are handled; any other count leaves dimsInput null.
     */
    protected void create() {
        int[] dimsRepr = dimensionPanel.getDimensions();
        int[] dimsInput = null;
        int w = inputsLayoutPanel.getLayoutWidth();
        int h = inputsLayoutPanel.getLayoutHeight();
        int nbUnits = inputsLayoutPanel.getNbUnits();
        if (dimsRepr.length == 1) {
            dimsInput = new int[3];
            dimsInput[0] = dimsRepr[0];
            dimsInput[1] = w;
            dimsInput[2] = h;
        } else if (dimsRepr.length == 2) {
            dimsInput = new int[4];
            dimsInput[0] = dimsRepr[0];
            dimsInput[1] = dimsRepr[1];
            dimsInput[2] = w;
            dimsInput[3] = h;
        } else if (dimsRepr.length == 3) {
            dimsInput = new int[5];
            dimsInput[0] = dimsRepr[0];
            dimsInput[1] = dimsRepr[1];
            dimsInput[2] = dimsRepr[2];
            dimsInput[3] = w;
            dimsInput[4] = h;
        }
        TOM tom = new TOM(nbUnits,
                dimsRepr,
                new SimpleNumericEntries(patterns),
                new EuclideanDistanceFunction(),
                new EuclideanAggregatingFunction());
        GINNet.getInstance().getNetworkTab()
                .setCompetitiveNetwork(tom, dimsInput, patterns);
        // Closes the dialog once the network tab has received the TOM.
        dispose();
    }
}
