/*
 * Builds a Swing control panel for one data mining method, with initialization, learning, test and
 * saving sections, and passes button presses to the model from getModel() and to the shared
 * GINNetThread. listUpdated() refreshes the has*Pattern flags from the model's pattern counts;
 * enablePanel() then uses them to switch sections on or off, and the test spinner is filled with
 * 1-based pattern numbers. Subclasses supply the model, the tooltip and updateModel(). The
 * constructor does not build the components, so initialize() must run before any other method
 * touches them. Testing one pattern compares expected and predicted results, shows a dialog and
 * advances the spinner.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.SupervisedMethod;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.jarexporting.ModelFromDynNetExporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel displaying informations for a method
 */
public abstract class AbstractMethodCommandPanel extends AbstractCommandablePanel {

	/**
	 * Exclusive upper bound on the mean relative error under which a regressive prediction counts
	 * as almost recognized; 0.1 means 10%.
	 */
	public static final float ACCEPTED_ERROR = 0.1F;

	protected JPanel initPanel;
	protected JButton initButton;

	public JButton saveAsJarButton;

	private JPanel learnPanel;
	private JPanel leftLearnPanel;
	protected JPanel generalLearnPanel;
	protected JPanel personalLearnPanel;
	protected JButton learnButton;

	protected JCheckBox testCheckBox;
	protected JCheckBox validationCheckBox;

	protected JPanel testPanel;
	protected JButton testButton;
	protected JRadioButton testAllRadioButton;
	protected JRadioButton testOneRadioButton;
	protected JSpinner testPatternSpinner;
	protected ButtonGroup testButtonGroup;

	protected JPanel savePanel;

	/**
	 * These flags stay false until listUpdated() sets them from the model's pattern counts;
	 * enablePanel() reads them.
	 */
	protected boolean hasTestPattern;
	protected boolean hasLearnPattern;
	protected boolean hasValidationPatterns;
	/**
	 * When false, initPanel is never built and stays null; enablePanel(JComponent, boolean) skips
	 * null panels, so disabling still works.
	 */
	private boolean initializable;
	/**
	 * Chooses whether the learn button toggles between Learn and Stop or simply runs training on
	 * each press.
	 */
	private boolean stoppable;

	/**
	 * Creates a new AbstractMethodCommandPanel with a title Does not initialize the panel
	 * 
	 * @param TITLE
	 *            Title of the panel
	 * @param initializable
	 *            Tells if the user can initialize the model (with one given pattern for example)
	 * @param stoppable
	 *            Tells if he can stop learning manually
	 */
	protected AbstractMethodCommandPanel(String TITLE, boolean initializable, boolean stoppable) {
		// The base constructor only builds the title label. initialize() here is separate from the
		// base class's private one, so it must be invoked after construction.
		super(TITLE);

		this.initializable = initializable;
		this.stoppable = stoppable;
	}

	/**
	 * Returns the method displayed in the panel
	 * 
	 * @return The model
	 */
	public abstract DataMiningMethod getModel();

	/**
	 * Updates the structure for new learn, test or validation patterns
	 */
	public abstract void updatePatterns();

	/**
	 * Tests a particular pattern, among a SupervisedMethod's test patterns It also display a message showing the result
	 * 
	 * @param p
	 *            The pattern's number to test (regarding the network)
	 */
	public void testOne(int p) throws DynNetException {
		// p is the 0-based pattern index; messages and dialog titles show p + 1.
		Object expected = getModel().getExpectedResult(p);
		// Assumes the model is a SupervisedMethod; the cast fails for any other method.
		Object result = ((SupervisedMethod) getModel()).getPredictedResult(p);
		int messageType;
		String message = "";

		// For arrays, equals compares identity. Regressive float[] results with equal values
		// therefore usually still reach the element-wise branch below and end with a mean error of
		// 0.
		if (expected.equals(result)) {
			messageType = JOptionPane.INFORMATION_MESSAGE;
			message = expected + " recognized by " + getModel().getType();

		} else // expected and result different
		if (((SupervisedMethod) getModel()).isRegressive()) { // non symbolic
			float expectedLine[] = (float[]) expected;
			float resultLine[] = (float[]) result;

			// A size mismatch shows an error dialog and returns without selecting the output tab
			// or advancing the spinner.
			if (expectedLine.length != resultLine.length) { // Both result and expected line aren't of the same size...
				messageType = JOptionPane.ERROR_MESSAGE;
				message = "An error occured while testing pattern #" + p;

				JOptionPane.showMessageDialog(GINNet.getInstance().frame, message, "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			int length = expectedLine.length;
			float errorSum = 0;

			for (int i = 0; i < length; i++) {
				float fexp = expectedLine[i];
				float fres = resultLine[i];

				// Example: expected 0.5 and predicted 0 become 1.5 and 1, giving an error of 0.5
				// for that output.
				if (fres == 0) {
					// Can't divide by zero so we add one to both result and expected
					fexp += 1;
					fres += 1;
				}
				// The relative error is taken against the predicted value and summed over outputs;
				// for example, expected [3, 5] and predicted [3, 4] add 0 and |1/4| = 0.25.
				errorSum += Math.abs((fexp - fres) / fres);
			}

			// Continuing the example, 0.25 / 2 = 0.125, which is not below ACCEPTED_ERROR, so the
			// pattern is reported as not recognized with a mean difference of 12.5%.
			float meanError = errorSum / length;

			if (meanError == 0) {
				messageType = JOptionPane.INFORMATION_MESSAGE;
				message = "Perfectly recognized by " + getModel().getType();

			} else if (meanError < ACCEPTED_ERROR) {
				messageType = JOptionPane.INFORMATION_MESSAGE;
				message = "Almost recognized by " + getModel().getType();

			} else {
				messageType = JOptionPane.ERROR_MESSAGE;
				message = "Not recognized by " + getModel().getType();

			}
			StringBuffer expectedStr = new StringBuffer(message);
			expectedStr.append(":\nMean difference = ");
			expectedStr.append(meanError * 100);
			expectedStr.append("%\n");
			expectedStr.append("\n\tExpected =\t[");

			// Every element but the last is followed by a tab; the last one closes the bracket.
			for (int j = 0; j < length - 1; j++) {
				expectedStr.append(expectedLine[j] + "\t");
			}
			expectedStr.append(expectedLine[length - 1] + "]");
			expectedStr.append("\n\tPredicted =\t[");

			for (int j = 0; j < length - 1; j++) {
				expectedStr.append(resultLine[j] + "\t");
			}
			expectedStr.append(resultLine[length - 1] + "]");
			message = expectedStr.toString();

		} else { // not regressive
			// A symbolic result that differs from the expected one is always reported as a
			// failure.
			messageType = JOptionPane.ERROR_MESSAGE;
			message = expected + " expected but " + result + " found by " + getModel().getType();
		}
		updateAfterTest(); // choose the model output tab
		// Failures, including ERROR_MESSAGE results, are shown with a warning icon. Console output
		// goes to stdout on success and to stderr otherwise.
		if (messageType == JOptionPane.INFORMATION_MESSAGE) {
			System.out.println("[  Test of pattern #" + (p + 1) + ": " + message + " ]");
			JOptionPane.showMessageDialog(GINNet.getInstance().frame, message, "Test of pattern #" + (p + 1) + " OK",
					JOptionPane.INFORMATION_MESSAGE);

		} else {
			System.err.println("[  Test of pattern #" + (p + 1) + ": " + message + " ]");
			JOptionPane.showMessageDialog(GINNet.getInstance().frame, message, "Test of pattern #" + (p + 1) + " failed",
					JOptionPane.WARNING_MESSAGE);
		}
		// Moves the spinner to the next test pattern, so repeated presses walk through the list.
		updatePatternSpinner();
	}

	/**
	 * getNextValue() returns null past the last entry, which leaves the spinner on the last
	 * pattern; a rejected value is ignored.
	 */
	private void updatePatternSpinner() {
		Integer next = (Integer) testPatternSpinner.getModel().getNextValue();
		if (next != null) {
			try {
				testPatternSpinner.setValue(next);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Restores the panel after learning ends; checkLearnButton() then lets subclasses adjust the
	 * learn button.
	 */
	public void stopButton() {
		enablePanel();
		learnButton.setSelected(false);
		learnButton.setText("Learn");
		checkLearnButton();
	}

	/**
	 * Enables each section from the pattern flags. The test and validation check boxes also need
	 * learn patterns, because they only apply while learning.
	 */
	public void enablePanel() {
		if (initializable)
			enablePanel(initPanel, hasLearnPattern);
		enablePanel(learnPanel, hasLearnPattern);
		enablePanel(savePanel, hasLearnPattern);
		enablePanel(testPanel, hasTestPattern);
		testCheckBox.setEnabled(hasLearnPattern && hasTestPattern);
		validationCheckBox.setEnabled(hasValidationPatterns && hasLearnPattern);
	}

	/**
	 * updatePatterns() runs first so that the counts read below reflect the new lists.
	 */
	public void listUpdated() {
		updatePatterns();

		System.out.println("[ Patterns updated ]");
		// With no corpus loaded, every section is disabled and the spinner keeps its old model.
		if (GINNet.getInstance().corpusTab.getCorpus() == null) {
			System.out.println("corpus is null");
			disablePanels();
			return;
		} else {
			hasLearnPattern = (getModel().getNbPattern(Patterns.LEARN) > 0);
			System.out.println("\t[ Number of learn patterns = " + getModel().getNbPattern(Patterns.LEARN)
					+ " ]");
			hasTestPattern = (getModel().getNbPattern(Patterns.TEST) > 0);
			System.out.println("\t[ Number of test patterns = " + getModel().getNbPattern(Patterns.TEST) + " ]");
			hasValidationPatterns = (getModel().getNbPattern(Patterns.VALIDATION) > 0);
			System.out.println("\t[ Number of validation patterns = " + getModel().getNbPattern(Patterns.VALIDATION) + " ]");
			enablePanel();
		}

		// Spinner entries are the model's test pattern indices plus one; for example, indices {0,
		// 4} show as 1 and 5, and testButtonPressed() subtracts one again.
		if (getModel().getNbPattern(Patterns.TEST) > 0) {
			int[] a = getModel().getPatterns(Patterns.TEST);
			if (a.length == 0)
				return;
			Vector<Integer> v = new Vector<Integer>();
			for (int i = 0; i < a.length; i++)
				v.add(new Integer(a[i] + 1));
			SpinnerListModel patternSpinnerModel = new SpinnerListModel(v);
			// Replacing the model also replaces the spinner's default editor, so the key listener
			// and text field settings below go to the new editor.
			testPatternSpinner.setModel(patternSpinnerModel);
			((JSpinner.DefaultEditor) testPatternSpinner.getEditor()).getTextField().addKeyListener(
					new TestPatternSpinnerListener());
			JTextField textField = ((JSpinner.DefaultEditor) testPatternSpinner.getEditor()).getTextField();
			textField.setColumns(4);
			textField.setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			// With no test patterns, the editor's text is cleared so no number is shown; its text
			// field stays, since the spinner's look and feel uses it when the model is replaced.
			((JSpinner.DefaultEditor) testPatternSpinner.getEditor()).getTextField().setText("");
		}
	}

	/**
	 * Tooltip for the learn button while it shows "Learn"; it is read in initializeLearnPanel()
	 * and updateAfterStop().
	 */
	protected abstract String getLearnButtonToolTip();

	/**
	 * Initializes the panel
	 */
	protected void initialize() {
		// Order matters: initPanel, learnPanel and testPanel must exist before
		// initializeLearnPanel() and initializeTestPanel() add into them, and
		// initializeSavePanel() creates savePanel before it is added.
		setLayout(new BorderLayout());
		add(getTitleLabel(), BorderLayout.NORTH);
		JPanel hbox = new JPanel(new BorderLayout());

		//INIT PANEL
		if (initializable) {
			// This section is built only for initializable methods.
			initPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			initPanel.setBorder(BorderFactory.createTitledBorder("Initialization"));
			hbox.add(initPanel, BorderLayout.NORTH);
			initializeInitPanel();
		}

		//LEARN PANEL
		learnPanel = new JPanel(new BorderLayout());
		learnPanel.setBorder(BorderFactory.createTitledBorder("Learning"));
		hbox.add(learnPanel, BorderLayout.CENTER);

		//TEST PANEL AND SAVE PANEL
		JPanel hbox2 = new JPanel(new BorderLayout());
		testPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		testPanel.setBorder(BorderFactory.createTitledBorder("Test"));
		hbox2.add(testPanel, BorderLayout.WEST);
		initializeSavePanel();
		hbox2.add(savePanel, BorderLayout.CENTER);
		hbox.add(hbox2, BorderLayout.SOUTH);

		add(hbox, BorderLayout.CENTER);

		initializeLearnPanel();
		initializeTestPanel();
	}

	protected void initializeSavePanel() {
		saveAsJarButton = new JButton("Save as external Jar");
		saveAsJarButton.setToolTipText("Saves this model configuration into an independant and executable Jar file");
		saveAsJarButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new ModelFromDynNetExporter(getModel());
			}
		});

		savePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		savePanel.setBorder(BorderFactory.createTitledBorder("Saving"));
		savePanel.add(saveAsJarButton);
	}

	/**
	 * Initializes the init panel
	 */
	protected void initializeInitPanel() {
		initButton = new JButton("Init");
		initButton.setToolTipText("Initialize the model");
		initButton.setPreferredSize(new Dimension(73, 23));
		initButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				initButtonPressed(e);

			}
		});
		initPanel.add(initButton);
	}

	/**
	 * Initializes the learn panel
	 */
	protected void initializeLearnPanel() {

		// The learn button and the two check boxes sit in leftLearnPanel. It is wrapped in a
		// default FlowLayout panel, so it keeps its preferred size instead of stretching.
		leftLearnPanel = new JPanel(new BorderLayout(10, 10));
		learnButton = new JButton("Learn");
		learnButton.setToolTipText(getLearnButtonToolTip());
		learnButton.setBackground(DynNetConstants.PALE_LEARN_COLOR);
		learnButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				learnButtonPressed(e);
			}
		});

		leftLearnPanel.add(learnButton, BorderLayout.NORTH);
		JPanel dummyPanel = new JPanel();
		dummyPanel.add(leftLearnPanel);
		learnPanel.add(dummyPanel, BorderLayout.WEST);

		testCheckBox = new JCheckBox("Test");
		testCheckBox.setBackground(DynNetConstants.PALE_TEST_COLOR);
		testCheckBox.setSelected(true);
		testCheckBox.setToolTipText("Perform test result while learning");
		leftLearnPanel.add(testCheckBox, BorderLayout.CENTER);

		validationCheckBox = new JCheckBox("Validation");
		validationCheckBox.setSelected(true);
		validationCheckBox.setBackground(DynNetConstants.PALE_VALIDATION_COLOR);
		leftLearnPanel.add(validationCheckBox, BorderLayout.SOUTH);

		// Both panels start empty here; they are protected and shown stacked inside a scroll pane.
		generalLearnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		personalLearnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel hbox2 = new JPanel(new BorderLayout());
		hbox2.setAlignmentX(0.5f);
		hbox2.add(generalLearnPanel, BorderLayout.NORTH);
		hbox2.add(personalLearnPanel, BorderLayout.SOUTH);
		JScrollPane scrollPane = new JScrollPane(hbox2);
		scrollPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		learnPanel.add(scrollPane, BorderLayout.CENTER);
	}

	protected void initializeTestPanel() {
		testButton = new JButton("Test");
		testButton.setToolTipText("Display results of test patterns");
		testButton.setPreferredSize(new Dimension(73, 23));
		testButton.setBackground(DynNetConstants.PALE_TEST_COLOR);
		testButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				testButtonPressed(e);
			}
		});
		testPanel.add(testButton);

		testAllRadioButton = new JRadioButton("All");
		testAllRadioButton.setToolTipText("Perform test on all test patterns");
		testAllRadioButton.setSelected(true);
		testOneRadioButton = new JRadioButton();
		// The spinner is usable only while the single-pattern radio button is selected; the
		// ButtonGroup below makes that button exclusive with "All".
		testOneRadioButton.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				testPatternSpinner.setEnabled(testOneRadioButton.isSelected());
			}
		});
		testPatternSpinner = new JSpinner();
		testPatternSpinner.setEnabled(false);
		// A new JSpinner has an unbounded SpinnerNumberModel at 0, so this sets the initial value
		// to 1, the first 1-based pattern number.
		Integer next = (Integer) ((SpinnerNumberModel) testPatternSpinner.getModel()).getNextValue();
		if (next != null)
			testPatternSpinner.setValue(next);
		testButtonGroup = new ButtonGroup();
		testButtonGroup.add(testAllRadioButton);
		testButtonGroup.add(testOneRadioButton);
		testPanel.add(testAllRadioButton);
		testPanel.add(testOneRadioButton);
		testPanel.add(testPatternSpinner);
	}

	protected void learnButtonPressed(ActionEvent e) {
		try {
			// In stoppable mode the button text holds the state: "Learn" starts training, and any
			// other text stops it.
			if (stoppable) {
				if (learnButton.getText().equals("Learn")) {
					// Disabling recurses into learnPanel and so also disables learnButton. It is
					// re-enabled only when training starts, so it can act as Stop.
					disablePanels();
					updateModel();
					if (trainModel()) {
						learnButton.setText("Stop");
						learnButton.setToolTipText("Stop learning");
						learnButton.setEnabled(true);
					}
				} else { // "Stop" button
					stopTraining();
				}

			} else {
				// Non-stoppable methods train without disabling the panel or changing the button.
				updateModel();
				trainModel();
			}

		} catch (DynNetException e2) { // Signale cette erreur
			e2.printStackTrace();
			JOptionPane.showMessageDialog(GINNet.getInstance().frame, "An error occured while learning: " + e2.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	protected abstract void updateModel();

	/**
	 * Returns whether the shared thread accepted the model, passing whether to run test and
	 * validation while learning.
	 */
	protected boolean trainModel() throws DynNetException {
		return GINNetThread.getInstance().initModel(getModel(), testCheckBox.isSelected(),
				validationCheckBox.isSelected());
	}

	protected void stopTraining() {
		GINNetThread.getInstance().stop(true);
	}

	/**
	 * Called after training stops to restore the sections and the button's label and tooltip.
	 */
	public void updateAfterStop() {
		enablePanel();
		learnButton.setText("Learn");
		learnButton.setToolTipText(getLearnButtonToolTip());
	}

	protected void testButtonPressed(ActionEvent e) {
		try {
			if (testAllRadioButton.isSelected()) {
				testAll();
				updateAfterTest();

			} else if (testOneRadioButton.isSelected()) {
				// The spinner shows 1-based numbers, while testOne expects a 0-based index.
				testOne((Integer) testPatternSpinner.getValue() - 1);
			}
		} catch (DynNetException e2) { // Signale cette erreur
			e2.printStackTrace();
			JOptionPane.showMessageDialog(GINNet.getInstance().frame, "An error occured while testing: " + e2.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Tests all test patterns Sends each result to the global tables but not to each node
	 * 
	 * Displays a box containing global test error
	 */
	protected void testAll() throws DynNetException {
		// Runs the test over all test patterns before the error is read and the results are
		// displayed.
		getModel().test();

		String title = "Test of all test patterns";
		String message = "Global test error = " + getModel().getTestError();
		GINNetThread.getInstance().displayErrors();
		GINNetThread.getInstance().displayResults();
		System.out.println("[ " + title + ":" + message + " ]");
		JOptionPane.showMessageDialog(GINNet.getInstance().frame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	protected void updateAfterTest() {
		GINNet.getInstance().selectLastActivatedMethodTab();
	}

	protected void checkLearnButton() {
		// to override in methods supporting validation
	}

	/**
	 * Initializes the model when user clicks the button To override in multi-initializable methods
	 * 
	 * @param arg0
	 *            The ActionEvent
	 */
	protected void initButtonPressed(ActionEvent arg0) {
		GINNetThread.getInstance().initialize();
	}

	/**
	 * initPanel may be null, and enablePanel skips it. The check boxes sit inside learnPanel, so
	 * the recursion disables them.
	 */
	private void disablePanels() {
		enablePanel(initPanel, false);
		enablePanel(learnPanel, false);
		enablePanel(testPanel, false);
		enablePanel(savePanel, false);

	}

	/**
	 * Enables or disables each component on a panel, recursively
	 * 
	 * @param panel
	 *            The panel to transform
	 * @param enable
	 */
	private void enablePanel(JComponent panel, boolean enable) {
		// Sets each child's enabled state and recurses into nested JPanels and into a
		// JScrollPane's viewport; other containers only get their own setEnabled call.
		if (panel != null) {
			Component[] tabComp = panel.getComponents();
			for (int i = 0; i < tabComp.length; i++) {
				tabComp[i].setEnabled(enable);
				if (tabComp[i] instanceof JPanel) {
					enablePanel((JComponent) tabComp[i], enable);
				} else if (tabComp[i] instanceof JScrollPane) {
					JScrollPane sp = (JScrollPane) tabComp[i];
					sp.setEnabled(enable);
					enablePanel(sp.getViewport(), enable);
				}
			}
		}
	}

	/**
	 * Lets the user type a pattern number into the spinner: each key release parses the text and
	 * sets it as the spinner value.
	 */
	class TestPatternSpinnerListener implements KeyListener {

		private JTextField textField;

		public TestPatternSpinnerListener() {
			// Holds the text field of the editor that is current at construction.
			textField = ((JSpinner.DefaultEditor) testPatternSpinner.getEditor()).getTextField();
		}

		@Override
		public void keyTyped(KeyEvent e) {
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			String text = textField.getText();
			try {
				testPatternSpinner.setValue(new Integer(text));
			} catch (Exception e2) {
				System.err.println("[ Pattern #" + text + " isn't a test pattern ]");
			}
		}
	}

}
