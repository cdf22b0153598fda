/*
 * Swing command panel for learning and testing decision trees built with CART, C4.5 or ID3. The
 * constructor takes the tree from the tree tab first, because initialize sizes the test spinner,
 * the cardinality spinner and the target list from that tree. Learn reads the corpus, picks the
 * algorithm stored in currentAlgo and the parameter widgets, builds a new tree under GINNetThread,
 * and hands it to the tree tab. Test runs either a whole-set test or a single pattern. A
 * single-pattern test highlights the winning node in the tree tab. currentAlgo is changed only
 * through itemStateChanged, which also switches the CART parameter panel and the slider.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.TreeEntries;
import fr.dalnonex.cortex.ginnet.dynnet.trees.AbstractDecisionTree;
import fr.dalnonex.cortex.ginnet.dynnet.trees.NoClassPredictedException;
import fr.dalnonex.cortex.ginnet.dynnet.trees.TreeNode;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.C45;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.CART;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.ID3;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TreeCommandPanel extends AbstractMethodCommandPanel implements
		ItemListener {

	/**
	 * Model that this panel tests and returns from getModel; it is replaced only after a build
	 * succeeds, so a failed learn keeps the previous tree.
	 */
	private AbstractDecisionTree tree;
	/**
	 * Holds "CART", "C4.5" or "ID3"; btnRun compares it by string to choose which tree class to
	 * construct.
	 */
	private String currentAlgo;

	private JPanel panelButtons;

	private JPanel panelAlgos;

	private JPanel panelParams;

	private JPanel panelTest;

	private JPanel panelTestFields;

	private JPanel panelGlobal;

	private JPanel panelCenter;

	private JPanel panelCartParams;

	private JPanel panelCartParamsCenter;

	private JPanel panelCartParamsEast;

	private JPanel panelGlobalParams;

	private JPanel panelGlobalParamsNorth,panelGlobalParamsSouth;
	
	private ButtonGroup buttonGroupAlgo;

	private ButtonGroup buttonGroupTest;
	
	private JRadioButton cartRadioButton;

	private JRadioButton C45RadioButton;

	private JRadioButton ID3RadioButton;

	private JButton btnRun,btnTest;

	private JLabel testResult;

	private JSlider classifrate;

	private JLabel labelinput = new JLabel();

	private JRadioButton testall;

	private JRadioButton testone;

	private JLabel labelInfoFunction;
	
	private JSpinner infoFunctionField;
	
	private JSpinner stopCardField;
	
	private JComboBox comboTarget;

	public TreeCommandPanel() {
		super("Tree",false,false);
		// Must be read before initialize, which calls getNbPattern, getNbAttribute and
		// getAttributeNames on it.
		tree = GINNet.getInstance().getTreeTab().getTree();
		try {
			initialize();
			currentAlgo = "CART";
			// Setting the slider fires its change listener, so the label reads "[ Classification
			// rate : 100 % ]" from the start.
			classifrate.setValue(100);
			// Testing stays disabled until a tree exists; a loaded tree with a root re-enables it
			// just below.
			enableTestPanel(false);
			// A tree learned before (a loaded one) shows its algorithm and can be tested.
			if (tree.root != null) {
				(tree.getType().equals("CART") ? cartRadioButton
						: tree.getType().equals("ID3") ? ID3RadioButton : C45RadioButton).setSelected(true);
				enableTestPanel(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed height of 250 reported to the layout, whatever the content.
	 */
	public int getHeight() {
		return 250;
	}

	protected void initialize() {
		setLayout(new BorderLayout());
		add(getTitleLabel(),BorderLayout.NORTH);

		// Only algorithm names listed here get a radio button; an absent name leaves its field
		// null, which never equals an event source in itemStateChanged.
		Vector treeToEnable = GINNet.getInstance().treeToEnable;
		panelGlobal = new JPanel(new BorderLayout());
		panelCenter = new JPanel(new BorderLayout());
		panelButtons = new JPanel(new BorderLayout());

		btnRun = new JButton("Learn");
		btnRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRun_actionPerformed(e);
			}
		});
		panelButtons.add(btnRun,BorderLayout.NORTH);

		btnTest = new JButton("Test");
		btnTest.setMnemonic('0');
		btnTest.setEnabled(false);
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTest_actionPerformed(e);
			}
		});
		panelButtons.add(btnTest,BorderLayout.SOUTH);

		panelGlobal.add(panelButtons,BorderLayout.WEST);

		// Three rows, one per possible algorithm button.
		panelAlgos = new JPanel(new GridLayout(3, 1));
		TitledBorder blot = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(148, 145, 140)), "Algorithms");
		panelAlgos.setBorder(blot);

		buttonGroupAlgo = new ButtonGroup();

		if (treeToEnable.contains("CART")) {
			// Created already selected and before its listener is attached, so no item event
			// fires; the constructor sets currentAlgo to "CART" to match.
			cartRadioButton = new JRadioButton("CART",true);
			cartRadioButton.addItemListener(this);
			cartRadioButton.setToolTipText("Classification And Regression Trees (Breiman and al., 1984) CART are binary trees");
			buttonGroupAlgo.add(cartRadioButton);
			panelAlgos.add(cartRadioButton);
		}

		if (treeToEnable.contains("C4.5")) {
			C45RadioButton = new JRadioButton("C4.5",false);
			C45RadioButton.addItemListener(this);
			C45RadioButton.setToolTipText("ID3 extension (Quinlan, 1993)");
			buttonGroupAlgo.add(C45RadioButton);
			panelAlgos.add(C45RadioButton);
		}

		if (treeToEnable.contains("ID3")) {
			ID3RadioButton = new JRadioButton("ID3",false);
			ID3RadioButton.addItemListener(this);
			ID3RadioButton
					.setToolTipText("Iterative Dichotomizer (version)3 (Quinlan, 1983)");
			buttonGroupAlgo.add(ID3RadioButton);
			panelAlgos.add(ID3RadioButton);
		}

		panelCenter.add(panelAlgos, BorderLayout.CENTER);

		panelGlobal.add(panelCenter,BorderLayout.CENTER);

		panelTest = new JPanel(new GridLayout(2,1));
		panelTestFields = new JPanel(new FlowLayout());
		TitledBorder testBlot = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), "Tests");
		panelTest.setBorder(testBlot);
		panelAlgos.setBorder(blot);

		// Puts "All" and the single-pattern button in one group, so only one test mode is selected
		// at a time.
		buttonGroupTest = new ButtonGroup();

		testall = new JRadioButton("All",false);
		buttonGroupTest.add(testall);

		testone = new JRadioButton("",false);
		buttonGroupTest.add(testone);

		testResult = new JLabel("");

		testPatternSpinner = new JSpinner();
		// Pattern indexes run from 0 to getNbPattern()-1; for example, 50 patterns give 0..49.
		testPatternSpinner.setModel(new SpinnerNumberModel(0, 0,
				tree.getNbPattern() - 1, 1));
		// The spinner is editable only while single-pattern mode is selected.
		testone.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				testPatternSpinner.setEnabled(testone.isSelected());
			}
		});

		panelTestFields.add(testall);
		panelTestFields.add(testone);
		panelTestFields.add(testPatternSpinner);
		panelTest.add(panelTestFields);
		panelTest.add(testResult);
		panelCenter.add(panelTest, BorderLayout.SOUTH);

		panelParams = new JPanel(new BorderLayout());
		blot = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), "Parameters");
		panelParams.setBorder(blot);

		panelGlobal.add(panelParams,BorderLayout.EAST);

		panelGlobalParams = new JPanel(new BorderLayout());
		panelGlobalParamsNorth = new JPanel(new GridLayout(2,1));
		panelGlobalParamsSouth = new JPanel(new GridLayout(2,1));
		labelinput = new JLabel("Classification rate : ");

		// A default JSlider runs from 0 to 100, which the label shows as a percentage.
		classifrate = new JSlider();

		classifrate.setMajorTickSpacing(10);
		classifrate.setMinorTickSpacing(5);
		classifrate.setPaintTicks(true);
		classifrate.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				classifrate_stateChanged(e);
			}
		});

		// The list is filled up to getNbAttribute(), so it relies on the names array holding at
		// least that many entries.
		String[] attributeNames = tree.getAttributeNames();
		Vector attributes = new Vector(attributeNames.length);
		for(int i=0; i<tree.getNbAttribute(); i++)
			attributes.add(i,attributeNames[i]); 
			
		comboTarget = new JComboBox(attributes);
		// Preselects the last entry and disables the combo, so Learn always uses that index as the
		// target.
		comboTarget.setSelectedIndex(attributes.size()-1);
		comboTarget.setEnabled(false);
		panelGlobalParamsNorth.add(new JLabel("Target attribute: "));
		panelGlobalParamsNorth.add(comboTarget);
		
		panelGlobalParamsSouth.add(labelinput);
		panelGlobalParamsSouth.add(classifrate);
		panelGlobalParams.add(panelGlobalParamsNorth,BorderLayout.NORTH);
		panelGlobalParams.add(panelGlobalParamsSouth,BorderLayout.SOUTH);

		panelParams.add(panelGlobalParams,BorderLayout.NORTH);

		panelCartParams = new JPanel(new BorderLayout());
		panelCartParamsCenter = new JPanel(new GridLayout(2, 1));
		panelCartParamsEast = new JPanel(new GridLayout(2, 1));
		blot = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), "CART Parameters");
		panelCartParams.setBorder(blot);

		labelInfoFunction = new JLabel("Stopping Gini index per node: ");
		panelCartParamsCenter.add(labelInfoFunction);
		infoFunctionField = new JSpinner();
		// Gini index range 0 to 1 in steps of 0.1; itemStateChanged swaps this model for a
		// variance range when the target is numerical.
		infoFunctionField.setModel(new SpinnerNumberModel(0.0,0.0,1.0,0.1));
		panelCartParamsEast.add(infoFunctionField);
		panelCartParamsCenter.add(new JLabel("Stopping cardinality per node: "));
		stopCardField = new JSpinner();
		// A node holds at least 1 pattern, so the minimum is 1 and the maximum is one less than
		// the pattern count.
		stopCardField.setModel(new SpinnerNumberModel(1,1,tree.getNbPattern()-1,1));
		panelCartParamsEast.add(stopCardField);
		panelCartParams.add(panelCartParamsCenter,BorderLayout.CENTER);
		panelCartParams.add(panelCartParamsEast,BorderLayout.EAST);

		panelParams.add(panelCartParams,BorderLayout.SOUTH);

		add(panelGlobal,BorderLayout.CENTER);
		
		JPanel panelSaveZoom = new JPanel(new BorderLayout(10,10));
		JToggleButton zoom = new JToggleButton("Zoom -");
		zoom.setMargin(new Insets(0,0,0,0));
		zoom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				GINNet.getInstance().getTreeTab().zoomButtonPressed(ae);
			}
		});
		panelSaveZoom.add(zoom,BorderLayout.NORTH);
		
		// Must run before savePanel is added below, since it creates and fills that panel.
		initializeSavePanel();
		panelSaveZoom.add(savePanel,BorderLayout.CENTER);
		add(panelSaveZoom,BorderLayout.EAST);

	}
	
	/**
	 * Extends the inherited save panel with a button that sends "saveas" to the tree tab.
	 */
	protected void initializeSavePanel() {
		super.initializeSavePanel();
		
		JButton saveTreeButton = new JButton("Save tree");
		saveTreeButton.setToolTipText("Saves current decision tree into a binary file");
		saveTreeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GINNet.getInstance().treeTab.actionPerformed("saveas");
			}
		});
		savePanel.add(saveTreeButton);
	}

	/**
	 * Checks for a corpus, works out the target type, constructs the chosen tree, then builds it
	 * under GINNetThread; every error path returns before tree is replaced.
	 */
	public void btnRun_actionPerformed(ActionEvent e) {
		// Clears the highlighted node, since the tree shown may be replaced.
		GINNet.getInstance().getTreeTab().setWinner(null);
		AbstractFileCorpus corpus = GINNet.getInstance().corpusTab.getCorpus();
		if(corpus==null){
			JOptionPane.showMessageDialog(GINNet.getInstance(), 
					"No tree corpus loaded", "Error", JOptionPane.ERROR_MESSAGE); 
			return;
		}
		double cardmax;
		double infofunction;
		AbstractDecisionTree tempTree = null;
		
		//Target is numerical or symbolic ?
		short targetAttType;
		// An index equal to the attribute count means the corpus output column; for example, with
		// 4 input attributes, index 4 is the output and its type follows the corpus type.
		if(comboTarget.getSelectedIndex()==corpus.getNbAttribute()){
			//target is the output: its type follows the corpus type
			if(corpus.getType().equals("Forecast"))
				targetAttType=Attribute.NUMERICAL;
			else 
				targetAttType=Attribute.SYMBOLIC;
		}
		else
			targetAttType=corpus.getAttributeType(comboTarget.getSelectedIndex());
		// ID3 and C4.5 return early with an error dialog on a non-symbolic target; CART accepts
		// either kind.
		if (currentAlgo.equals("ID3")) {
			if(targetAttType!=Attribute.SYMBOLIC){
				JOptionPane.showMessageDialog(GINNet.getInstance(), 
						"ID3 can't create trees with continue attribute as Target", "Error", JOptionPane.ERROR_MESSAGE); 
				return;
			}
			tempTree = new ID3(new TreeEntries(corpus.getPatterns()),
					corpus.getType().equals("Forecast"));
			
		} else if (currentAlgo.equals("CART")) {
			infofunction = ((SpinnerNumberModel)infoFunctionField.getModel()).
					getNumber().doubleValue();
			
			// The cardinality is read as an int and stored in a double, then cast back to int for
			// the CART constructor.
			cardmax = ((SpinnerNumberModel)stopCardField.getModel()).
					getNumber().intValue();
			
			tempTree = new CART(new TreeEntries(corpus.getPatterns()),
					corpus.getType().equals("Forecast"), infofunction, (int) cardmax);
			
		} else if (currentAlgo.equals("C4.5")) {
			if(targetAttType!=Attribute.SYMBOLIC){
				JOptionPane.showMessageDialog(GINNet.getInstance(), 
						"DYNNET can't AT THIS TIME create C4.5 trees with continue attribute as Target", "Error", JOptionPane.ERROR_MESSAGE); 
				return;
			}
			tempTree = new C45(new TreeEntries(corpus.getPatterns()),
					corpus.getType().equals("Forecast"));
			
		}

		// When initModel returns false nothing is built and the current tree stays.
		if (GINNetThread.getInstance().initModel(tempTree, false, false)) {
			GINNetThread.getInstance().setModelForResult(tempTree);
			// The slider percentage must be set before build, which takes the target column index.
			tempTree.stoppingPercent = classifrate.getValue();
			try {
				tempTree.build(comboTarget.getSelectedIndex());
			} catch (Exception e2) {
				JOptionPane.showMessageDialog(GINNet.getInstance(), 
						e2.toString(), "Error while building tree", JOptionPane.ERROR_MESSAGE); 
				GINNetThread.getInstance().abort();
				return;
			} catch (StackOverflowError e3) {
			    JOptionPane.showMessageDialog(GINNet.getInstance(), 
						"This tree is to big to be created.\n\nPlease restart learning with a smaller classification rate\nor enlarge stack capacity.", 
						"Error while building tree", JOptionPane.ERROR_MESSAGE); 
			    GINNetThread.getInstance().abort();
			    return;
			}
			
			// The new tree reaches the tree tab only after a successful build.
			tree = null;
			tree = tempTree;
			GINNet.getInstance().getTreeTab().setTree(tree);
			// Resets the result label and sets the spinner back to pattern 0 before enabling tests
			// for the new tree.
			raztestPanel();
			enableTestPanel(true);
			GINNetThread.getInstance().stop(true);
		}
	}

	/**
	 * Runs the mode currently selected; in single mode, after testing, the spinner moves to the
	 * next index so repeated clicks step through the patterns.
	 */
	void btnTest_actionPerformed(ActionEvent e) {
		try {
			GINNet.getInstance().getTreeTab().setWinner(null);
			if (testall.isSelected()) {
				tree.test();
				testResult.setText("Test result: " + tree.getTestError());
				repaint();
			}

			if (testone.isSelected()) {
				testOne( ((Integer)testPatternSpinner.getValue()).intValue() );
				// getNextValue returns null at the model maximum, so the spinner stays on the last
				// pattern.
				Integer nextVal = ((Integer)((SpinnerNumberModel)(testPatternSpinner.getModel())).getNextValue());
				if(nextVal!=null) testPatternSpinner.setValue(nextVal);
			}
		} catch (DynNetException e1) {
			// A test failure is only printed; the result label keeps its previous text.
			e1.printStackTrace();
		}
	}

	public void stopButton() {
		
	}

	public void raztestPanel() {
		testResult.setText("Test result:");
		// Pattern 0 is always inside the spinner range, whose minimum is 0.
		testPatternSpinner.setValue(new Integer(0));
	}

	/**
	 * enable or disable the inputs on the test panel
	 * 
	 * @param enableArg
	 */
	public void enableTestPanel(boolean enableArg) {
		btnTest.setEnabled(enableArg);
		testPatternSpinner.setEnabled(enableArg);
		testall.setEnabled(enableArg);
		// Enabling also selects "All", making the whole-set test the default mode.
		testall.setSelected(enableArg);
		testone.setEnabled(enableArg);
	}

	/**
	 * Ignores indexes at or beyond the pattern count. If no class is predicted, winner stays null,
	 * so the tree tab shows no highlighted node. The inherited testOne then runs for the same
	 * index.
	 */
	public void testOne(int pat) throws DynNetException {
		if(pat<tree.getNbPattern()){
			Attribute[] inputs = tree.getInputs(pat);
			TreeNode winner = null;
			try {
				// Tests against the tree held by the tree tab, which btnRun sets to this panel's
				// tree after each successful learn.
				winner = GINNet.getInstance().getTreeTab().getTree().testPattern(inputs);
			} catch (NoClassPredictedException e) {
				e.printStackTrace();
			}
			GINNet.getInstance().getTreeTab().setWinner(winner);
			GINNet.getInstance().getTreeTab().repaint(); 
			super.testOne(pat);
		}
	}

	/**
	 * Learn and Test are enabled together whenever a corpus is loaded, and disabled together when
	 * it is not.
	 */
	public void listUpdated() {
		if( GINNet.getInstance().corpusTab.getCorpus()==null ){
			btnTest.setEnabled(false);
			btnRun.setEnabled(false);
			return;
		}else{
			btnTest.setEnabled(true);
			btnRun.setEnabled(true);
		}
	}

	void classifrate_stateChanged(ChangeEvent e) {
		// The label shows the slider value as a percent, for example "[ Classification rate : 80 %
		// ]".
		labelinput.setText("[ Classification rate : "+classifrate.getValue()+" % ]");
	}

	/**
	 * The event state is not checked, so a button's deselection also assigns its name. The final
	 * value is right because ButtonGroup deselects the old button before the newly selected one
	 * fires. The CART branch leaves the slider's enabled state unchanged.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object src = e.getSource();
		if (src == cartRadioButton) {
			currentAlgo = "CART";
		} else if (src == C45RadioButton) {
			currentAlgo = "C4.5";
			classifrate.setEnabled(true);
		} else if (src == ID3RadioButton) {
			currentAlgo = "ID3";
			classifrate.setEnabled(true);
		} else if (src == comboTarget){
			short targetAttType;
			// Uses the same output-column rule as btnRun, with the tree's attribute count as the
			// output index.
			if(comboTarget.getSelectedIndex()==tree.getNbAttribute()){
				//target is the output: its type follows the corpus type
				if(GINNet.getInstance().corpusTab.getCorpus().getType().equals("Forecast"))
					targetAttType=Attribute.NUMERICAL;
				else 
					targetAttType=Attribute.SYMBOLIC;
			}
			else
				targetAttType=tree.getAttributeType(comboTarget.getSelectedIndex());
			// A numerical target pins the slider at 100 and disables it. The stopping field
			// becomes a variance, from 0 to 1000 in steps of 0.2.
			if(targetAttType==Attribute.NUMERICAL){
				classifrate.setValue(100);
				classifrate.setEnabled(false);
				labelInfoFunction.setText("Stopping Variance per node: ");
				infoFunctionField.setModel(new SpinnerNumberModel(0.0,0.0,1000.0,0.2));
			}
			else{
				classifrate.setEnabled(true);
				labelInfoFunction.setText("Stopping Gini index per node: ");
				infoFunctionField.setModel(new SpinnerNumberModel(0.0,0.0,1.0,0.1));
			}
		}
		// Runs after every branch, so the CART parameters are visible only while CART is the
		// chosen algorithm.
		if (currentAlgo.equals("CART")) {
			panelCartParams.setVisible(true);
		} else {
			panelCartParams.setVisible(false);
		}
	}

	/**
	 * Returns the current tree, whichever tree the last successful learn installed.
	 */
	public DataMiningMethod getModel() {
		return tree;
	}

	public void updatePatterns() {
		// Points the current tree's entries at the corpus now loaded.
		tree.setEntries(GINNet.getInstance().corpusTab.getCorpus());
	}

	protected String getLearnButtonToolTip() {
		// Tool tip text that the base class can show on its learn control.
		return "Build tree";
	}

    protected void updateModel() {
    }

	public void updateAfterStop() {
	}
}
