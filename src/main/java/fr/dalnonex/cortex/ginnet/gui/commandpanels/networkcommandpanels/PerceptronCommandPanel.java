/*
 * Builds the Swing command panel for a perceptron on top of the generic network panel. initialize
 * adds weight-range controls, a best-network reload button, backpropagation mode, momentum and
 * error-function choosers, and two buttons that save test output to files. updateModel copies the
 * learning choices into the Perceptron, initializeNeuralNetwork seeds its connections, and the
 * init, learn and test handlers hide the network legend before delegating to the parent. Each save
 * handler runs every test pattern through presentPattern with one error function picked for that
 * set, and writes one line per pattern.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.AbstractSupervisedNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.AbstractErrorFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronNodeGraph;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Command panel for a generic perceptron, or for a network inheriting it.
 */
public class PerceptronCommandPanel extends AbstractNetworkCommandPanel {
	private JComboBox backpropagateComboBox;
	private JSpinner momentumSpinner;
	private StrategyPanel errorFunctionPanel;
	private JButton saveTestCycleButton, saveTestErrorsButton;
	private JComboBox initComboBox;
	private JSpinner initMinValueSpinner, initMaxValueSpinner;
	/**
	 * Mirrors the enabled state of reloadBestButton and is set only through
	 * enableBestNetworkReloading.
	 */
	private boolean reloadBestNetworkEnabled;
	private JButton reloadBestButton;

	public PerceptronCommandPanel() {
		super("Perceptron");

		// enableBestNetworkReloading dereferences reloadBestButton, which initialize creates, so
		// initialize must already have run by this point; the reload button starts disabled.
		setGraphVisible(true);
		enableBestNetworkReloading(false);
	}

	/**
	 * Initialize connections of the neural newtork.
	 */
	protected void initializeNeuralNetwork() {
		// Index 0 is Random, the only item in initComboBox; the two spinner bounds are passed
		// unchanged, so the defaults pass -1 and 1.
		if (initComboBox.getSelectedIndex() == 0) {
			// Both spinners use integer models, so their values are Integer and the cast holds.
			int minValue = ((Integer)initMinValueSpinner.getValue()).intValue();
			int maxValue = ((Integer)initMaxValueSpinner.getValue()).intValue();

			((Perceptron)network).initializeConnections(minValue, maxValue);
		}
	}

	/**
	 * Build the perceptron-specific controls.
	 */
	protected void initialize() {
		super.initialize();

		initComboBox = new JComboBox();
		initComboBox.addItem("Random");
		
		initPanel.add(initComboBox);
				
		initMinValueSpinner = new JSpinner();
		initMinValueSpinner.setModel(new SpinnerNumberModel(-1, -100, 100, 1));
		
		initMaxValueSpinner = new JSpinner();
		initMaxValueSpinner.setModel(new SpinnerNumberModel(1, -100, 100, 1));
		
		initPanel.add(new JLabel("Min:"));
		initPanel.add(initMinValueSpinner);
		initPanel.add(new JLabel("Max:"));
		initPanel.add(initMaxValueSpinner);
		
		reloadBestButton = new JButton("Reload best network");
		reloadBestButton.setToolTipText("Reload previous best network configuration (the one that minimizes test error)");
		reloadBestButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reloadBestNetwork();
			}
		});
		
		initPanel.add(reloadBestButton);
			
		// Perceptron-specific parameters
		backpropagateComboBox = new JComboBox();
		backpropagateComboBox.addItem("on-line");
		backpropagateComboBox.addItem("off-line");

		personalLearnPanel.add(new JLabel("Backpropagation:"));
		personalLearnPanel.add(backpropagateComboBox);

		momentumSpinner = new JSpinner();
		// The model is set before the value so the network's current momentum, not the 0.0
		// default, is shown; the model holds doubles, which updateModel relies on when it casts to
		// Double.
		momentumSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.01));
		momentumSpinner.setValue(new Double(((Perceptron)network).momentum));

		personalLearnPanel.add(new JLabel("Momentum:"));
		personalLearnPanel.add(momentumSpinner);
		
		// Add error function panel
		errorFunctionPanel = new StrategyPanel(AbstractErrorFunction.class, ((AbstractSupervisedNetwork)network).getErrorFunctions(), ((Perceptron)network).errorFunction.getType());
		personalLearnPanel.add(errorFunctionPanel);
		
		saveTestCycleButton = new JButton("Save test results");
		saveTestCycleButton.setToolTipText("Save in a file the outputs for each pattern");
		saveTestCycleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveTestCycleButtonPressed();
			}
		});
		
		testPanel.add(saveTestCycleButton);
		
		saveTestErrorsButton = new JButton("Save test errors");
		saveTestErrorsButton.setToolTipText("Save in a file the test error for each pattern");
		saveTestErrorsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveTestErrorsButtonPressed();
			}
		});
				
		testPanel.add(saveTestErrorsButton);
	}
	
	public boolean isBestNetworkReloadingEnabled() {
		return reloadBestNetworkEnabled;
	}
	
	/**
	 * Enables or disables the "Reload" button
	 */
	public void enableBestNetworkReloading(boolean enabled) {
		reloadBestNetworkEnabled = enabled;
		reloadBestButton.setEnabled(enabled);
	}
	
	/**
	 * Reload network weights that minimized test error
	 */
	protected void reloadBestNetwork() {
		// Nothing is loaded unless the user confirms; the dialog shows the stored backup error so
		// they can see which result would come back.
		if (JOptionPane.showConfirmDialog(GINNet.getInstance().frame,
			"Do you really want to reload Perceptron with test error = "+((Perceptron)network).getBackupError(), "Reload best network", 
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
	
			Perceptron perceptron = (Perceptron)network;
			
			try {
				// loadSolution replaces the weights; if it throws DynNetException, the catch below
				// reports it and neither the retest nor the results display runs.
				perceptron.loadSolution();
				
				// Update test error and validation error
				perceptron.test();
				// Test and validation are rerun after loading so the displayed errors belong to
				// the reloaded weights rather than the ones they replaced. Validation needs
				// validation patterns.
				if (perceptron.getNbPattern(Patterns.VALIDATION) > 0)
					perceptron.validate();
				
				GINNetThread.getInstance().displayResults("Best Perceptron reloaded");
				repaint();
			} catch (DynNetException e) {
				// A failed load is printed to the console and reported to the user in a dialog.
				e.printStackTrace();
				JOptionPane.showMessageDialog(GINNet.getInstance().frame, "Could not reload best network: "+e.getMessage(), "Reload best network", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	protected void updateModel() {
		super.updateModel();

		// Update Perceptron-specific parameters
		Perceptron r = (Perceptron)network;
		// Off-line selects batch backpropagation, while on-line leaves batch false.
		r.batch = backpropagateComboBox.getSelectedItem() == "off-line";
		// Momentum arrives as a Double from the double-valued spinner model and is narrowed to
		// float.
		r.momentum = ((Double)momentumSpinner.getValue()).floatValue();
		// The cast holds because the chooser was built with AbstractErrorFunction as its strategy
		// type.
		r.errorFunction = (AbstractErrorFunction)errorFunctionPanel.getSelectedStrategy();
	}

	protected void learnButtonPressed(ActionEvent evt) {
		GINNet.getInstance().getNetworkTab().showLegend(false);

		super.learnButtonPressed(evt);
	}

	/**
	 * Some visual modification before calling parent method.
	 */
	protected void initButtonPressed(ActionEvent evt) {
		LayerGraph layer = (LayerGraph)GINNet.getInstance().getNetworkTab().getLayers().get(0);

		for (int i=0; i<layer.vectNeurons.size(); i++) {
		}

		// As in the learn and test handlers, the legend is hidden before the parent's handler
		// runs.
		GINNet.getInstance().getNetworkTab().showLegend(false);
		super.initButtonPressed(evt);
	}

	/**
	 * Some visual modification before calling parent method.
	 */
	protected void testButtonPressed(ActionEvent evt) {
		GINNet.getInstance().getNetworkTab().showLegend(false);
		super.testButtonPressed(evt);
	}

	protected void updateAfterTest() {
		super.updateAfterTest();
		GINNet.getInstance().getNetworkTab().repaint();
	}

	/**
	 * Test one cycle.
	 */
	public void testOne(int patternIndex) throws DynNetException {
		// Maybe move this to visual representation
		NeuronNodeGraph.showrate = false;
		// The parent's test of this pattern runs first. The pattern is then presented again with
		// an error function chosen for this single pattern, and its error is printed with a
		// 1-based number, so index 0 prints as #1.
		super.testOne(patternIndex);
		Perceptron perceptron = ((Perceptron)network);
		float er = perceptron.presentPattern(patternIndex, perceptron.selectVisuErrorFunction(
			new int[] {patternIndex}));
		System.out.println("[ Error for pattern #"+(patternIndex+1)+" = "+er+" ]");
	}

	/**
	 * Test and save in a file the results for a test of each cycle.
	 */
	private void saveTestCycleButtonPressed() {
		JFileChooser fileChooser = new JFileChooser();
		
		// The chooser opens in the folder stored under the Results folder preference.
		String resultsPath = DynNetPreferences.getInstance().getPath("Results folder");
		fileChooser.setCurrentDirectory(new File(resultsPath));
				
		int returnVal = fileChooser.showSaveDialog(this);
		
		// Cancelling or closing the dialog returns before any file is created.
		if (returnVal != JFileChooser.APPROVE_OPTION) return;
		
		try {
			File file = fileChooser.getSelectedFile();
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			try {
		
			// Patterns are written in the order getPatterns returns for the test set, and the
			// error function is chosen once for the whole set.
			int[] testedItems = network.getNumericEntries().getPatterns(Patterns.TEST);
			Perceptron perceptron = (Perceptron)network;
			AbstractErrorFunction errorFunction = perceptron.selectVisuErrorFunction(testedItems);
			int s = perceptron.getNbOutput();
		
			// The header uses the output count for both halves, since each line holds that many
			// delivered values followed by that many desired ones.
			out.write("# "+s+" delivred outputs and "+s+" desired outputs \n");
			
			for (int i=0; i<testedItems.length; i++) {
				perceptron.presentPattern(testedItems[i], errorFunction);
			
				float[] delivred = perceptron.getLastDelivered();
				float[] desired = perceptron.getLastDesired();

				// Write on the file
				StringBuffer line = new StringBuffer();
			
				// Every delivered value is followed by a tab, which also separates the last one
				// from the first desired value. Only the final desired value has no trailing tab,
				// so with two outputs a line reads 0.9, 0.1, 1.0, 0.0 joined by tabs.
				for (int j=0; j<delivred.length; j++) {
					line.append(delivred[j]);
					line.append('\t');
				}
			
				for (int j=0; j<desired.length; j++) {
					line.append(desired[j]);
				
					if (j != desired.length-1) {
						line.append('\t');
					}
				}
			
				out.write(line+"\n");
			}
		
			System.out.println("[ Test error: "+perceptron.getTestError()+" ]");
			} finally {
				// The finally closes the writer even when presenting a pattern or writing fails;
				// the outer catch then shows the error in a dialog.
				out.close();
			}
			repaint();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Could not save test results: "+e.getMessage(), "Save test results", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Test and save in a file the error for each test pattern.
	 */
	private void saveTestErrorsButtonPressed() {
		JFileChooser fileChooser = new JFileChooser();
		
		String resultsPath = DynNetPreferences.getInstance().getPath("Results folder");
		fileChooser.setCurrentDirectory(new File(resultsPath));
				
		int returnVal = fileChooser.showSaveDialog(this);
		
		if (returnVal != JFileChooser.APPROVE_OPTION) return;
		
		try {
			File file = fileChooser.getSelectedFile();
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			try {
		
			// Writes one error value per line, in the order getPatterns returns the test patterns;
			// an empty test set gives an empty file.
			int[] testedItems = network.getNumericEntries().getPatterns(Patterns.TEST);
			Perceptron perceptron = (Perceptron)network;
			AbstractErrorFunction errorFunction = perceptron.selectVisuErrorFunction(testedItems);
			
			for (int i=0; i<testedItems.length; i++) {
				float error = perceptron.presentPattern(testedItems[i], errorFunction);
			
				// Write on the file
				StringBuffer line = new StringBuffer();
				line.append(error);
				line.append("\n");
			
				out.write(line.toString());
			}
		
			} finally {
				out.close();
			}
			repaint();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Could not save test errors: "+e.getMessage(), "Save test errors", JOptionPane.ERROR_MESSAGE);
		}
	}
}
