/*
 * Growing Neural Gas command panel: initialize() adds five spinners seeded from the loaded
 * network's current values, and updateModel() copies their values back into the network's fields
 * after the superclass update. Both cast network to GNG, so the loaded network must be one.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Command panel for a Growing Neural Gas network.
 */
public class GNGCommandPanel extends AbstractCompetitiveNetworkCommandPanel {
	private JSpinner maxBondAgeSpinner, insertionPeriodSpinner, errorReductionSpinner, errorDecaySpinner,
		neighbourRateSpinner;

	public GNGCommandPanel() {
		super("Growing Neural Gas");
	}

	protected void updateModel() {
		super.updateModel();

		// Update GNG-specific parameters
		GNG gng = (GNG)network;
		// The integer models hold Integer values read with intValue(); the fractional ones hold
		// Double values read with floatValue(), so 0.01 becomes the nearest float.
		gng.maxBondAge = ((SpinnerNumberModel)maxBondAgeSpinner.getModel()).getNumber().intValue();
		gng.insertionPeriod = ((SpinnerNumberModel)insertionPeriodSpinner.getModel()).getNumber().intValue();
		gng.errorReduction = ((SpinnerNumberModel)errorReductionSpinner.getModel()).getNumber().floatValue();
		gng.errorDecay = ((SpinnerNumberModel)errorDecaySpinner.getModel()).getNumber().floatValue();
		gng.neighbourRate = ((SpinnerNumberModel)neighbourRateSpinner.getModel()).getNumber().floatValue();
	}

	protected void initialize() {
		super.initialize();

		GNG gng = (GNG)network;
		// Integer parameters range from 1 to 100000 in steps of 1; the three rates below stay
		// within 0 to 1.
		maxBondAgeSpinner = addSpinner("Max bond age:", "Bonds older than this number of patterns are deleted",
			new SpinnerNumberModel(gng.maxBondAge, 1, 100000, 1));
		insertionPeriodSpinner = addSpinner("Insertion period:", "A node is inserted every this number of patterns",
			new SpinnerNumberModel(gng.insertionPeriod, 1, 100000, 1));
		errorReductionSpinner = addSpinner("Error reduction:", "Factor of the errors of the two nodes a new node is inserted between",
			new SpinnerNumberModel(gng.errorReduction, 0.0, 1.0, 0.01));
		errorDecaySpinner = addSpinner("Error decay:", "Share of its error that every node loses after each pattern",
			new SpinnerNumberModel(gng.errorDecay, 0.0, 1.0, 0.0001));
		neighbourRateSpinner = addSpinner("Neighbour rate:", "Step of the neighbours of the winner",
			new SpinnerNumberModel(gng.neighbourRate, 0.0, 1.0, 0.001));
	}

	private JSpinner addSpinner(String label, String toolTip, SpinnerNumberModel model) {
		JSpinner spinner = new JSpinner(model);
		// Models built from double bounds hold Double values; this editor keeps up to six
		// decimals, so an error decay of 0.0005 shows as 0.0005 rather than being rounded by the
		// default number pattern.
		if (model.getNumber() instanceof Double)
			spinner.setEditor(new JSpinner.NumberEditor(spinner, "0.0#####"));
		spinner.setToolTipText(toolTip);
		personalLearnPanel.add(new JLabel(label));
		personalLearnPanel.add(spinner);
		return spinner;
	}
}
