/*
 * Builds the Swing command panel for a Neural Gas network. initialize adds a maximum bond age
 * spinner and an update coefficient spinner to the personal learn controls. After the parent's
 * update, updateModel reads them back into the network, maxBondAge as an int and updateCoef as a
 * float.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas.NeuralGas;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Command panel for a Neural Gas network.
 */
public class NeuralGasCommandPanel extends AbstractCompetitiveNetworkCommandPanel {
	private JSpinner maxBondAgeSpinner, updateCoefSpinner;

	public NeuralGasCommandPanel() {
		super("Neural Gas");
	}
	
	protected void updateModel() {
		super.updateModel();

		// Update Neural Gas-specific parameters
		((NeuralGas)network).maxBondAge = ((SpinnerNumberModel)maxBondAgeSpinner.getModel()).getNumber().intValue();
		((NeuralGas)network).updateCoef = ((SpinnerNumberModel)updateCoefSpinner.getModel()).getNumber().floatValue();
	}

	protected void initialize() {
		super.initialize();

		maxBondAgeSpinner = new JSpinner();
		maxBondAgeSpinner.setValue(new Integer(((NeuralGas)network).maxBondAge));
		// The installed model starts at 100 and allows 0 to 1000 in steps of 1. It holds doubles,
		// so updateModel converts its value through intValue.
		maxBondAgeSpinner.setModel(new SpinnerNumberModel(100.0, 0.0, 1000.0, 1.0));

		updateCoefSpinner = new JSpinner();
		updateCoefSpinner.setValue(new Double(((NeuralGas)network).updateCoef));
		updateCoefSpinner.setModel(new SpinnerNumberModel(0.1, 0.0, 1000.0, 0.01));

		personalLearnPanel.add(new JLabel("Max bond age:"));
		maxBondAgeSpinner.setToolTipText("Maximum age of a bond");
		personalLearnPanel.add(maxBondAgeSpinner);
		personalLearnPanel.add(new JLabel("Update coef:"));
		updateCoefSpinner.setToolTipText("Coefficient taht decrease modification importance "
			+" according to the rank of the node");
		personalLearnPanel.add(updateCoefSpinner);
	}
}
