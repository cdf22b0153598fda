/*
 * Builds the Swing command panel for a Kohonen network on top of the competitive-network panel.
 * initialize adds a kernel-function chooser to the personal learn controls. updateModel lets the
 * parent copy its own settings first, then stores the chosen kernel function in the network.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.Kohonen;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.AbstractKernelFunction;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Command panel for a generic Kohonen, or for a network inheriting it (SOM...)
 */
public class KohonenCommandPanel extends AbstractCompetitiveNetworkCommandPanel {
	protected StrategyPanel kernelFunctionPanel;
	
	public KohonenCommandPanel() {
		this("Kohonen");
	}
	
	/**
	 * Lets subclasses such as TOMCommandPanel reuse these controls under their own panel name.
	 */
	protected KohonenCommandPanel(String name) {
		super(name);
	}
	
	protected void updateModel() {
		super.updateModel();

		// Update Kohonen-specific parameters
		((Kohonen)network).kernelFunction = (AbstractKernelFunction)kernelFunctionPanel.getSelectedStrategy();
	}

	protected void initialize() {
		super.initialize();

		// Kohonen-specific peronal learn parameters
		kernelFunctionPanel = new StrategyPanel(AbstractKernelFunction.class, 
				Kohonen.getKernelFunctionList(), "Gaussian2");
		
		personalLearnPanel.add(kernelFunctionPanel);

		JPanel stopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Narrows the test-pattern spinner's text field to four right-aligned columns.
		JTextField tf = ((JSpinner.DefaultEditor)testPatternSpinner.getEditor()).getTextField();
		tf.setColumns(4);
		tf.setHorizontalAlignment(JTextField.RIGHT);
		
		testPanel.add(stopPanel);
	}
}
