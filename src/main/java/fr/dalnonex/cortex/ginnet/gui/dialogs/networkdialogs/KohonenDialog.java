/*
 * Builds a Kohonen map. An inputs panel is fixed to the attribute count of the loaded patterns, or
 * to 1 when there are none, and a map panel lets the user pick grid dimensions and a topology
 * function from Kohonen's list. create turns those choices into a layout array and a Kohonen
 * model. It hands both, with the patterns, to the network tab and then disposes the dialog.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.Kohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.AbstractTopologyFunction;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.subpanels.DimensionPanel;
import fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.subpanels.LayoutPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class KohonenDialog extends AbstractNetworkCreationDialog {
	protected LayoutPanel inputsLayoutPanel;
	protected DimensionPanel dimensionPanel;
	protected JPanel mapPanel;

	public KohonenDialog(Patterns patterns, String title) {
		super(patterns, title, "New Kohonen");
		display();
	}

	protected void initializeUI() {
		JPanel archiPanel = new JPanel();

		archiPanel = super.createBorderPanel("Architecture");
		archiPanel.setLayout(new BorderLayout());

		JPanel inputPanel = new JPanel();
		inputPanel = super.createBorderPanel("Inputs");

		int nb = 1;
		if (patterns != null)
			nb = patterns.getNbAttribute();

		// The input unit count comes from the patterns, and the panel is disabled so the user
		// can't change it.
		inputsLayoutPanel = new LayoutPanel(nb, "Nb of units");
		inputsLayoutPanel.setEnabled(false);
		inputPanel.add(inputsLayoutPanel);
		archiPanel.add(inputPanel, BorderLayout.NORTH);

		mapPanel = new JPanel();
		mapPanel = super.createBorderPanel("Map");
		dimensionPanel = new DimensionPanel(Kohonen.getTopologyFunctionList());
		mapPanel.add(dimensionPanel);
		archiPanel.add(mapPanel, BorderLayout.CENTER);

		// ------------------------------------------------------------||
		// ----------------create the dialog----------------------------------||
		// ------------------------------------------------------------||
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(archiPanel, BorderLayout.CENTER);
		getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
	}

	protected void create() {
		int[] dimensions = dimensionPanel.getDimensions();
		int[] layouts = null;
		int iw = inputsLayoutPanel.getLayoutWidth();
		int ih = inputsLayoutPanel.getLayoutHeight();
		int nbUnit = inputsLayoutPanel.getNbUnits();

		// The map dimensions come first and the input grid width and height last, so the array
		// length is the dimension count plus two. For a 10 x 8 map and a 4 x 1 input grid the
		// array is {10, 8, 4, 1}. For any dimension count other than 1, 2 or 3, layouts stays null
		// and is passed on as null.
		if (dimensions.length == 1) {
			layouts = new int[3];
			layouts[0] = dimensions[0];
			layouts[1] = iw;
			layouts[2] = ih;
		} else if (dimensions.length == 2) {
			layouts = new int[4];
			layouts[0] = dimensions[0];
			layouts[1] = dimensions[1];
			layouts[2] = iw;
			layouts[3] = ih;
		} else if (dimensions.length == 3) {
			layouts = new int[5];
			layouts[0] = dimensions[0];
			layouts[1] = dimensions[1];
			layouts[2] = dimensions[2];
			layouts[3] = iw;
			layouts[4] = ih;
		}

		AbstractTopologyFunction topologyFunction = dimensionPanel.getTopologyFunction();
		// nbUnit is the input size read from the disabled inputs panel, while the map size is
		// carried by dimensions.
		Kohonen kohonen = new Kohonen(nbUnit, dimensions, topologyFunction, null, new SimpleNumericEntries(patterns),
				new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		GINNet.getInstance().getNetworkTab().setCompetitiveNetwork(kohonen, layouts, patterns);
		this.dispose();
	}
}
