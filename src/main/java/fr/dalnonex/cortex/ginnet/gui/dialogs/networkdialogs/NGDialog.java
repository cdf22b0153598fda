/*
 * Builds a Neural Gas network. The user sets the input size, which is fixed to the patterns'
 * attribute count when patterns are loaded, and the number of nodes, and picks a column count for
 * drawing each layer as a grid. Each spinner sets its slider's maximum. Each slider change works
 * out the rows needed and stores the grid width and height in fields. create reads the spinners
 * and those fields, builds the NeuralGas model and passes it, a four-entry layout array and the
 * patterns to the network tab before disposing the dialog.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas.NeuralGas;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NGDialog extends AbstractNetworkCreationDialog {
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Grid sizes for drawing the input and output layers. Only the slider handlers write them and
	 * create reads them, so they match the layout labels last shown.
	 */
	private int inputw;
	private int inputh;
	private int outputw;
	private int outputh;
	private JPanel jPanel10 = new JPanel();
	private JSlider slideroutput = new JSlider();
	private JPanel paneloutput = new JPanel();
	private JLabel labeloutput = new JLabel();
	private JPanel panelArchi = new JPanel();
	private JLabel jLabel1 = new JLabel();
	private JSpinner nboutput = new JSpinner();
	private GridLayout gridLayout2 = new GridLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	private GridLayout gridLayout4 = new GridLayout();
	private GridLayout gridLayout1 = new GridLayout();
	private GridLayout gridLayout3 = new GridLayout();
	private JSlider sliderinput = new JSlider();
	private JPanel panelinput = new JPanel();
	private JSpinner nbinput = new JSpinner();
	private JLabel labelinput = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private Border etchedBorder;
	private JLabel lblLearning = new JLabel();
	private JLabel lblUpdate = new JLabel();

	public NGDialog(Patterns patterns, String title) {
		super(patterns, title, "New Neural Gas");
		try {
			initializeUI();
			pack();
			setResizable(false);
			// Centres the dialog on the screen. pack must run first so getSize reflects the
			// laid-out components.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (screenSize.width - this.getSize().width) / 2;
			int y = (screenSize.height - this.getSize().height) / 2;
			setLocation(x, y);
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void initializeUI() {
		TitledBorder archiBorder = new TitledBorder(BorderFactory.createTitledBorder("Architecture"));
		TitledBorder paramBorder = new TitledBorder(BorderFactory.createTitledBorder("Options"));
		TitledBorder inputBorder = new TitledBorder(BorderFactory.createTitledBorder("Input"));
		this.etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		TitledBorder outputBorder = new TitledBorder(etchedBorder, "Output");
		slideroutput.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				slideroutput_stateChanged(e);
			}
		});
		// A minimum of 1 keeps the column count, which the slider handlers divide by, from ever
		// being zero.
		slideroutput.setMinimum(1);
		slideroutput.setSnapToTicks(true);
		paneloutput.setLayout(gridLayout2);
		labeloutput.setText("Layout (cols x rows) : 1 x 1");
		panelArchi.setBorder(archiBorder);
		// This 2 x 1 grid stacks the input panel above the output panel, in the order the two are
		// added at the end of this method.
		panelArchi.setLayout(gridLayout1);
		jLabel1.setText("Nb of nodes");
		nboutput.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				nboutput_stateChanged(e);
			}
		});
		if (patterns != null) {
			// The input size is fixed to the attribute count when patterns exist. The maximum
			// grows with that count. It must be at least 1, or the model constructor throws into
			// the constructor's catch, and the dialog is not shown.
			nbinput.setModel(new SpinnerNumberModel(patterns.getNbAttribute(), 1,
					Math.max(1000, patterns.getNbAttribute()), 1));
			nbinput.setEnabled(false);
		} else
			nbinput.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
		// The node spinner allows 2 to 1000 nodes, so the output grid always has at least two
		// units.
		nboutput.setModel(new SpinnerNumberModel(2, 2, 1000, 1));
		gridLayout2.setColumns(2);
		gridLayout2.setRows(2);
		jPanel10.setLayout(borderLayout3);
		gridLayout4.setColumns(2);
		gridLayout4.setRows(3);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(2);
		gridLayout3.setRows(2);
		gridLayout3.setColumns(2);
		sliderinput.setSnapToTicks(true);
		sliderinput.setMinimum(1);
		sliderinput.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				sliderinput_stateChanged(e);
			}
		});
		panelinput.setLayout(gridLayout3);
		panelinput.setBorder(inputBorder);
		nbinput.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				nbinput_stateChanged(e);
			}
		});
		labelinput.setText("Layout (cols x rows) : 1 x 1");
		jLabel2.setText("Input size");
		paneloutput.setBorder(outputBorder);
		lblLearning.setText("Learning coef.");
		lblUpdate.setToolTipText("");
		lblUpdate.setText("Update coef.");
		jPanel10.add(panelArchi, BorderLayout.CENTER);
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().add(jPanel10, BorderLayout.CENTER);
		this.getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		// These calls run after every listener is attached, so the slider maxima, labels and
		// layout fields match the spinner defaults. With two nodes, the slider's earlier value
		// exceeds the new maximum, so it drops to one column and the output label reads 1 x 2.
		nboutput_stateChanged(null);
		nbinput_stateChanged(null);
		this.setResizable(false);
		paneloutput.add(jLabel1, null);
		paneloutput.add(nboutput, null);
		paneloutput.add(labeloutput, null);
		paneloutput.add(slideroutput, null);
		panelArchi.add(panelinput, null);
		panelinput.add(jLabel2, null);
		panelArchi.add(paneloutput, null);
		panelinput.add(nbinput, null);
		panelinput.add(labelinput, null);
		panelinput.add(sliderinput, null);
	}

	/**
	 * Works out the rows needed to hold every unit with the chosen columns: integer division, plus
	 * one row if units are left over. For 7 nodes and 3 columns, 7 / 3 = 2, and 2 * 3 < 7, so the
	 * grid is 3 x 3.
	 */
	void slideroutput_stateChanged(ChangeEvent e) {
		int maxi = slideroutput.getMaximum();
		int vmax = slideroutput.getValue();
		int rows = (int) Math.floor(maxi / vmax);
		if (rows * vmax < maxi)
			rows++;
		labeloutput.setText("Layout (cols x rows) : " + vmax + " x " + rows);
		outputw = vmax;
		outputh = rows;
	}

	/**
	 * Setting the slider maximum fires the slider's change listener, which recomputes the output
	 * layout. If the old column count is above the new node count, the slider model clamps
	 * setValue(0) up to its minimum of 1.
	 */
	void nboutput_stateChanged(ChangeEvent e) {
		SpinnerNumberModel sol = (SpinnerNumberModel) nboutput.getModel();
		int maxi = sol.getNumber().intValue();
		int vmax = slideroutput.getValue();
		slideroutput.setMaximum(maxi);
		if (vmax > maxi)
			slideroutput.setValue(0);
	}

	void sliderinput_stateChanged(ChangeEvent e) {
		int maxi = sliderinput.getMaximum();
		int vmax = sliderinput.getValue();
		int rows = (int) Math.floor(maxi / vmax);
		if (rows * vmax < maxi)
			rows++;
		labelinput.setText("Layout (cols x rows) : " + vmax + " x " + rows);
		inputw = vmax;
		inputh = rows;
	}

	/**
	 * This calls sliderinput_stateChanged directly, so the input label and fields are refreshed
	 * even when setting the maximum fires no change event.
	 */
	void nbinput_stateChanged(ChangeEvent e) {
		SpinnerNumberModel sol = (SpinnerNumberModel) nbinput.getModel();
		int maxi = sol.getNumber().intValue();
		int vmax = sliderinput.getValue();
		sliderinput.setMaximum(maxi);
		if (vmax > maxi)
			sliderinput.setValue(0);
		sliderinput_stateChanged(null);
	}

	/**
	 * Reads the current spinner values. NeuralGas takes the input size first and the node count
	 * second, with a constant learning rate and a time-based stopping function.
	 */
	protected void create() {
		SpinnerNumberModel sol = (SpinnerNumberModel) nbinput.getModel();
		int nbInput = sol.getNumber().intValue();
		sol = (SpinnerNumberModel) nboutput.getModel();
		int nbOutput = sol.getNumber().intValue();

		NeuralGas ng = new NeuralGas(nbInput, nbOutput, new ConstantLearningRateFunction(), new TimeStoppingFunction(),
				new SimpleNumericEntries(patterns), new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());

		// The order is input width, input height, output width, output height, as stored by the
		// slider handlers.
		int[] layouts = new int[4];
		layouts[0] = inputw;
		layouts[1] = inputh;
		layouts[2] = outputw;
		layouts[3] = outputh;
		GINNet.getInstance().getNetworkTab().setCompetitiveNetwork(ng, layouts, patterns);
		// The dialog is disposed only after the network tab has been given the network.
		this.dispose();
	}

}
