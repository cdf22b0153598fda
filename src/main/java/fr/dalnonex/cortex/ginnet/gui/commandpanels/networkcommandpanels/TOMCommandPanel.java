/*
 * Extends the Kohonen command panel with the TOM network's six real-valued parameters. initialize
 * lets the Kohonen setup run, builds one labelled spinner per parameter seeded from the network's
 * current value, and groups them into three rows. It then replaces the personal learn controls
 * with those rows plus the kernel-function chooser, whose default becomes Winner. updateModel runs
 * the Kohonen update first, so the kernel function is set, then writes every spinner back to the
 * network as a float.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.tom.TOM;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Command panel for a TOM network.
 */
public class TOMCommandPanel extends KohonenCommandPanel {
	private JSpinner speedSpinner, isiSpinner, strengthSpinner, sigmaStrengthSpinner, initialSigmaSpinner,
		finalSigmaSpinner;

	public TOMCommandPanel() {
		super("TOM");
	}
	
	protected void initialize() {
		super.initialize();

		TOM r = (TOM)network;

		JPanel generalTOMPanel = new JPanel();
		JPanel kernelPanel = new JPanel();
		JPanel sigmaPanel = new JPanel();
		
		speedSpinner = new JSpinner();
		// Each spinner gets its model first and its value second, so what is shown is the
		// network's current value rather than the 0.05 default.
		speedSpinner.setModel(new SpinnerNumberModel(0.05, 0.0, 1000.0, 0.01));
		speedSpinner.setValue(new Double(r.propagationSpeed));
		JLabel speedL = new JLabel("Propagation speed:");
		speedL.setToolTipText("Propagation speed of feed-forward activation (v)");
		generalTOMPanel.add(speedL);
		generalTOMPanel.add(speedSpinner);

		isiSpinner = new JSpinner();
		isiSpinner.setModel(new SpinnerNumberModel(0.05, 0.0, 1000.0, 0.01));
		isiSpinner.setValue(new Double(r.interstimulusTimeInterval));
		JLabel isiL = new JLabel("Interstimulus time interval:");
		isiL.setToolTipText("Time interval between two consecutive patterns (ISI)");
		generalTOMPanel.add(isiL);
		generalTOMPanel.add(isiSpinner);
		
		strengthSpinner = new JSpinner();
		strengthSpinner.setModel(new SpinnerNumberModel(0.05, 0.0, 1000.0, 0.01));
		strengthSpinner.setValue(new Double(r.interactionStrength));
		JLabel strengthL = new JLabel("Interaction strength:");
		strengthL.setToolTipText("Strength of spatiotemporal interaction (K)");
		kernelPanel.add(strengthL);
		kernelPanel.add(strengthSpinner);
		
		sigmaStrengthSpinner = new JSpinner();
		sigmaStrengthSpinner.setModel(new SpinnerNumberModel(0.05, 0.0, 1000.0, 0.01));
		sigmaStrengthSpinner.setValue(new Double(r.sigmaInteractionStrength));
		JLabel sigmaStrengthL = new JLabel("Sigma interaction strength:");
		sigmaStrengthL.setToolTipText("Standard deviation of strength of spatiotemporal interaction (sigmaK)");
		kernelPanel.add(sigmaStrengthL);
		kernelPanel.add(sigmaStrengthSpinner);

		initialSigmaSpinner = new JSpinner();
		initialSigmaSpinner.setModel(new SpinnerNumberModel(0.05, 0.0, 1000.0, 0.01));
		initialSigmaSpinner.setValue(new Double(r.initialSigma));
		JLabel initialSigmaL = new JLabel("Initial sigma:");
		initialSigmaL.setToolTipText("Initial noise standard deviation");
		sigmaPanel.add(initialSigmaL);
		sigmaPanel.add(initialSigmaSpinner);

		finalSigmaSpinner = new JSpinner();
		finalSigmaSpinner.setModel(new SpinnerNumberModel(0.05, 0.0, 1000.0, 0.01));
		finalSigmaSpinner.setValue(new Double(r.finalSigma));
		JLabel finalSigmaL = new JLabel("Final sigma:");
		finalSigmaL.setToolTipText("Final noise standard deviation");
		sigmaPanel.add(finalSigmaL);
		sigmaPanel.add(finalSigmaSpinner);

		// The three groups stack as rows: general timing on top, interaction kernel in the middle,
		// noise sigmas at the bottom.
		JPanel p = new JPanel(new BorderLayout());
		p.add(generalTOMPanel, BorderLayout.NORTH);
		p.add(kernelPanel, BorderLayout.CENTER);
		p.add(sigmaPanel, BorderLayout.SOUTH);
		
		// A Swing component has only one parent, so adding these two choosers here takes them out
		// of whatever container the parent panels placed them in. Doing it before the removeAll
		// below means that clear cannot drop them.
		generalLearnPanel.add(distanceFunctionPanel);
		generalLearnPanel.add(aggregatingFunctionPanel);
		
		// Clears everything the parent classes put in the personal learn panel, including the
		// Kohonen kernel chooser, so that chooser can be re-added after the TOM rows.
		personalLearnPanel.removeAll();
		personalLearnPanel.add(p);
		
		// Overrides the Gaussian2 default chosen by KohonenCommandPanel.
		kernelFunctionPanel.setDefaultStrategy("Winner");
		personalLearnPanel.add(kernelFunctionPanel);
	}
	
	protected void updateModel() {
		super.updateModel();

		// Update TOM-specific parameters
		TOM r = (TOM)network;
		// Values are read through getNumber, so any numeric type the model holds converts to
		// float.
		r.propagationSpeed = ((SpinnerNumberModel)speedSpinner.getModel()).getNumber().floatValue();
		r.interstimulusTimeInterval = ((SpinnerNumberModel)isiSpinner.getModel()).getNumber().floatValue();
		r.interactionStrength = ((SpinnerNumberModel)strengthSpinner.getModel()).getNumber().floatValue();
		r.sigmaInteractionStrength = ((SpinnerNumberModel)sigmaStrengthSpinner.getModel()).getNumber().floatValue();
		r.initialSigma = ((SpinnerNumberModel)initialSigmaSpinner.getModel()).getNumber().floatValue();
		r.finalSigma = ((SpinnerNumberModel)finalSigmaSpinner.getModel()).getNumber().floatValue();
	}
}
