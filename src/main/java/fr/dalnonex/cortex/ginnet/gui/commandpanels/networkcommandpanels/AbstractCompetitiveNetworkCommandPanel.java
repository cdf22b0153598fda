/*
 * Swing command panel for a competitive network: it adds prototype initialization controls
 * (sample, random range or file), pickers for the distance and aggregating functions, and buttons
 * that export test results and prototypes. The initialize method builds the widgets, and the
 * choice in the combo box decides which network prototype initializer initializeNeuralNetwork
 * calls. Single tests go through testOne, which finds the winning node, flags its graph node as
 * winner and refreshes the visitor view. The lastWinner field is shared by the handlers, and each
 * of them clears its flag before a new learn, init or test run.
 */
package fr.dalnonex.cortex.ginnet.gui.commandpanels.networkcommandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.LabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitivePopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.KohonenNode;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.graphs.LayerGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronNodeGraph;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;
import fr.dalnonex.cortex.ginnet.gui.tabs.NetworkTab;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractCompetitiveNetworkCommandPanel extends AbstractNetworkCommandPanel
{
	private JComboBox       initComboBox    ;
	private JButton         initFileButton  ;
	private JLabel          randomMinLabel  ;
	private JTextField      randomMinTextField;
	private JLabel          randomMaxLabel   ;
	private JTextField      randomMaxTextField;
	private JFileChooser    initFileChooser  ;


	protected StrategyPanel distanceFunctionPanel;
	protected StrategyPanel aggregatingFunctionPanel;
	/**
	 * Graph node last flagged as winner by testOne; the learn, init and test handlers reset its
	 * flag before they run.
	 */
	protected NeuronNodeGraph lastWinner;

	private JButton         saveButton;
	private JButton         savePrototypesButton;

	/************************* INITIALIZATION METHODS ****************************/

	public AbstractCompetitiveNetworkCommandPanel(String title)
	{
		super(title);
	}

	protected void initialize()
	{
		super.initialize();

		initializeInitializations();
		// The strategy lists come from the network, so network must already be an
		// AbstractCompetitiveNetwork when initialize runs; both pickers request "Euclidean" as
		// their default.
		distanceFunctionPanel = new StrategyPanel(AbstractDistanceFunction.class, ((AbstractCompetitiveNetwork)network).getDistanceFunctions(), "Euclidean");
		personalLearnPanel.add(distanceFunctionPanel);
		aggregatingFunctionPanel = new StrategyPanel(AbstractAggregatingFunction.class, ((AbstractCompetitiveNetwork)network).getAggregatingFunctions(), "Euclidean");
		personalLearnPanel.add(aggregatingFunctionPanel);

		saveButton = new JButton("Save test results");
		saveButton.setToolTipText("Save test error for each pattern into a text file");
		saveButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { saveTestButtonPressed(e); }});
		testPanel.add(saveButton);
	}

	protected void initializeSavePanel()
	{
		super.initializeSavePanel();
		savePrototypesButton = new JButton("Save prototypes");
		savePrototypesButton.setToolTipText("Write prototypes for each node into a text file");
		savePrototypesButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent ev) { AbstractCompetitiveNetworkCommandPanel.this.savePrototypesButtonPressed(ev); }});
		savePanel.add(savePrototypesButton);
	}


	private void initializeInitializations()
	{
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));

		//file button
		initFileChooser = new JFileChooser();
		initFileButton = new JButton("File");
		initFileButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { AbstractCompetitiveNetworkCommandPanel.this.initFileButtonPressed(e); }});

		//initialization type selection combo box
		initComboBox = new JComboBox();
		initComboBox.addItem("Sample");
		initComboBox.addItem("Random");
		initComboBox.addItem("File");
		initComboBox.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent ie) { initComboBoxChanged(ie);} });

		//random min & max values
		randomMinLabel = new JLabel("Min:");
		randomMaxLabel = new JLabel("Max:");
		randomMinTextField = new JTextField(5);
		randomMinTextField.setText("0");
		randomMaxTextField = new JTextField(5);
		randomMaxTextField.setText("1");

		//add stuff to the panel
		pane.add(initComboBox, null);
		pane.add(initFileButton, null);
		pane.add(randomMinLabel, null);
		pane.add(randomMinTextField, null);
		pane.add(randomMaxLabel, null);
		pane.add(randomMaxTextField, null);

		initPanel.add(pane);

		// The handler ignores its event, so a null call syncs visibility with the default "Sample"
		// item and hides the file button and the random fields.
		initComboBoxChanged(null);
	}


	/************************* COMMAND/PANEL INTERACTION **************************/

	protected void learnButtonPressed(ActionEvent e) { NeuronNodeGraph.showrate = false; if(lastWinner != null) lastWinner.winner = false; super.learnButtonPressed(e); }

	protected void initButtonPressed(ActionEvent e)
	{
		NeuronNodeGraph.showrate = false;
		if(lastWinner != null) lastWinner.winner = false;
		// The patterns must be LabelledPatterns here or the cast throws; the visitor sees them
		// before the inherited initialization runs.
		GINNet.getInstance().getNetworkTab().getVisitor().visit(GINNet.getInstance().getFrame(), (LabelledPatterns) patterns);
		super.initButtonPressed(e);
	}

	protected void testButtonPressed(ActionEvent e)
	{
		if(lastWinner != null) lastWinner.winner = false;
		super.testButtonPressed(e);
	}

	/**
	 * The file button shows only for "File"; the other three random controls copy randomMinLabel,
	 * so its visibility must be set first.
	 */
	private void initComboBoxChanged(ItemEvent e)
	{
		String selectedItemString = (String)initComboBox.getSelectedItem();
		initFileButton   .setVisible( selectedItemString.equals("File")  );
		randomMinLabel   .setVisible( selectedItemString.equals("Random"));
		randomMaxLabel   .setVisible( randomMinLabel.isVisible());
		randomMinTextField.setVisible( randomMinLabel.isVisible());
		randomMaxTextField.setVisible( randomMinLabel.isVisible());
	}

	protected void initializeNeuralNetwork()
	{
		String selectedItemString = (String)initComboBox.getSelectedItem();

		// "Sample" uses the no-argument initializer.
		if(selectedItemString.equals("Sample")) ((AbstractCompetitiveNetwork)network).initializePrototypes();
		else if(selectedItemString.equals("Random"))
		{
			// A parse failure, such as "abc" in Min, and any exception from the initializer both
			// end in the same "Invalid number" dialog.
			try
			{
				((AbstractCompetitiveNetwork)network).initializePrototypes(Float.parseFloat(randomMinTextField.getText()),
						Float.parseFloat(randomMaxTextField.getText()));
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(GINNet.getInstance(), "Invalid number", "DynNet", JOptionPane.ERROR_MESSAGE);
			}

		}
		else if(selectedItemString.equals("File"))
		{
			// The file comes from the chooser opened by the File button; only an
			// IllegalArgumentException from reading it is reported, with its own message.
			if(initFileChooser.getSelectedFile() == null) JOptionPane.showMessageDialog(GINNet.getInstance(), "You must choose an initialization file", "DynNet", JOptionPane.ERROR_MESSAGE);
			else try
			{
				((AbstractCompetitiveNetwork)network).initializePrototypes(initFileChooser.getSelectedFile().toString());
			}
			catch(IllegalArgumentException ex)
			{
				JOptionPane.showMessageDialog(GINNet.getInstance(), ex.getMessage(), "DynNet", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The dialog result is not used; the chooser itself keeps the selection that
	 * initializeNeuralNetwork reads later.
	 */
	private void initFileButtonPressed(ActionEvent e)  { initFileChooser.showOpenDialog(this); }

	public void testOne(int patIndex)
	{
		((AbstractCompetitiveNetwork)network).setInputAttributes(patIndex);
		if(lastWinner != null) lastWinner.winner = false;

		NeuronNodeGraph.showrate = false;

		Node n = ((AbstractCompetitiveNetwork)network).findWinner(patIndex);
		// Layer graph index 1 holds the neuron graphs, and they are matched to the winner by
		// identity. The loop does not stop at a match, so every graph node bound to that node is
		// flagged, and the last one becomes lastWinner.
		Vector<NeuronNodeGraph> nodes_vect = ((LayerGraph)(GINNet.getInstance().getNetworkTab().getLayers().get(1))).vectNeurons;
		Iterator<NeuronNodeGraph> it = nodes_vect.iterator();
		while(it.hasNext())
		{
			NeuronNodeGraph ng = it.next();
			if(ng.node == n)
			{
				lastWinner = ng;
				ng.winner = true;
			}
		}

		//pattern spinner auto scroll
		Integer nextValue = (Integer)testPatternSpinner.getModel().getNextValue();
		// getNextValue returns null at the spinner's upper bound, so the auto-advance stops on the
		// last pattern; a rejected value is ignored.
		if(nextValue != null)
		{
			try { testPatternSpinner.setValue(nextValue); }
			catch (Exception exp) { }
		}

		NetworkTab tab = GINNet.getInstance().getNetworkTab();
		// The view is refreshed only when a visitor exists; clearing it first redraws it from the
		// current network state.
		if(tab.getVisitor() != null)
		{
			tab.getVisitor().clear();
			tab.getVisitor().visit((AbstractCompetitiveNetwork)network);
			tab.getVisitor().repaint();
		}

		updateAfterTest();
	}

	protected void updateModel()
	{
		// A picker that is still null is skipped, so the network keeps its current function.
		if(distanceFunctionPanel      != null) ((AbstractCompetitiveNetwork)network).setDistanceFunction((AbstractDistanceFunction)distanceFunctionPanel.getSelectedStrategy());
		if(aggregatingFunctionPanel != null) ((AbstractCompetitiveNetwork)network).setAggregatingFunction((AbstractAggregatingFunction)aggregatingFunctionPanel.getSelectedStrategy());
	}

	void saveTestButtonPressed(ActionEvent e)
	{

		JFileChooser jfc = new JFileChooser();
		int r = jfc.showSaveDialog(this);
		if(r != JFileChooser.APPROVE_OPTION) return;

		BufferedWriter bw = null;
		try
		{
			File f = jfc.getSelectedFile();
			AbstractCompetitiveNetwork kh = (AbstractCompetitiveNetwork)GINNet.getInstance().getNetworkTab().getLoadedNetwork();
			bw = new BufferedWriter(new FileWriter(f));
			CompetitivePopulation p = kh.population;

			// Rates are zeroed so they count only the wins in this test run.
			for(int i=0; i< p.getNbNodes(); i++) p.getNode(i).rate = 0;
			
			bw.write("Pattern\tColumn\tLine\n");

			// test patterns
			int[] idx = kh.getPatterns(Patterns.TEST);
			// For each test pattern the winner is computed straight from the population, without
			// going through testOne or the graph.
			for(int i=0; i<idx.length; i++)
			{
				int patIndex = idx[i];
				kh.setInputAttributes(patIndex);
				p.computeNodeValues(kh.inputs);
				Node node = p.findWinner();

				// Each win is counted on the node and later turned into a share of all test
				// patterns.
				node.rate++;
				// Pattern, column and line are written 1-based, while the network indexes them
				// from 0. A node off a map is written at its rank in the population, on line 1.
				if(node instanceof KohonenNode)
					bw.write(""+(patIndex+1)+"\t"+(((KohonenNode)node).x+1)+"\t"+(((KohonenNode)node).y+1)+"\n");
				else
				{
					// The rank is found by identity, scanning from the first node; a node outside
					// the population would never match.
					int rank = 0;
					while(p.getNode(rank) != node) rank++;
					bw.write(""+(patIndex+1)+"\t"+(rank+1)+"\t1\n");
				}
			}

			// Each count is divided by the number of test patterns, so a node that won 3 of 10
			// patterns ends with 3/10.
			for(int i=0; i< p.getNbNodes(); i++) p.getNode(i).rate /= idx.length;

			// A second close in the finally block follows, which a BufferedWriter accepts.
			bw.close();
			System.out.println("[ Tests succesfully saved into "+f.getAbsolutePath()+" ]");
			this.repaint();
		}
		catch(Exception es)
		{
			// Failures are printed to the console only; no dialog is shown.
			es.printStackTrace();
		}
		finally
		{
			if(bw != null) try { bw.close(); } catch(Exception ec) { }
		}
	}

	/**
	 * Prototypes are written by the loaded network itself, to the absolute path of the chosen
	 * file; a cancelled dialog writes nothing.
	 */
	void savePrototypesButtonPressed(ActionEvent e)
	{
		JFileChooser jfc = new JFileChooser();
		int r = jfc.showSaveDialog(this);
		if(r != JFileChooser.APPROVE_OPTION) return;

		try
		{
			((AbstractCompetitiveNetwork) GINNet.getInstance().getNetworkTab().getLoadedNetwork()).writePrototypes(jfc.getSelectedFile().getAbsolutePath());

			// This message is printed only if writePrototypes returned without throwing.
			System.out.println("[ Prototypes succesfully saved in file "+jfc.getSelectedFile().toString()+" ]");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
