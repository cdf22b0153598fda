/*
 * Collects the input size and number of classes for a K-means network, and a column count for
 * drawing each layer as a grid, then hands the built network to the network tab. initializeUI ties
 * each spinner to its slider. A spinner change sets that slider's maximum, and a slider change
 * works out the rows needed for the chosen column count and stores the width and height in fields.
 * create reads both spinners and those stored sizes, builds the KMeans model, passes it with the
 * layout array and the patterns to the network tab, and then disposes the dialog.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.KMeansEuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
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

public class KMDialog extends AbstractNetworkCreationDialog {
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Grid sizes for drawing the input and output layers. Only the slider handlers write them and
	 * create reads them, so they hold whatever layout the labels last showed.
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
	private JLabel nbClassesLabel = new JLabel();
	private JSpinner nboutput = new JSpinner();
	private GridLayout gridLayout2 = new GridLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	private GridLayout gridLayout3 = new GridLayout();
	private JSlider sliderinput = new JSlider();
	private JPanel panelinput = new JPanel();
	private JSpinner nbinput = new JSpinner();
	private JLabel labelinput = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private Border etchedBorder;
	private TitledBorder outputBorder;
	private BorderLayout borderLayout2 = new BorderLayout();

	public KMDialog(Patterns patterns, String title) {
		super(patterns, title, "New K-means");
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
		TitledBorder archiBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), "Architecture");
		TitledBorder inputBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)), "Input");
		this.etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
		this.outputBorder = new TitledBorder(etchedBorder, "Output");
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
		panelArchi.setLayout(borderLayout2);
		nbClassesLabel.setText("Number of classes");
		nboutput.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				nboutput_stateChanged(e);
			}
		});
		if (patterns != null) {
			// With patterns loaded, the input size is their attribute count and the spinner is
			// disabled. The maximum grows with that count. It must be at least 1, or the model
			// constructor throws. The catch in the constructor only prints it, so the dialog is
			// not shown.
			nbinput.setModel(new SpinnerNumberModel(patterns.getNbAttribute(), 1,
					Math.max(1000, patterns.getNbAttribute()), 1));
			nbinput.setEnabled(false);
		} else
			nbinput.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
		nboutput.setModel(new SpinnerNumberModel(5, 1, 10000, 1));
		gridLayout2.setColumns(2);
		gridLayout2.setRows(2);
		jPanel10.setLayout(borderLayout3);
		gridLayout3.setRows(2);
		gridLayout3.setColumns(1);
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
		jPanel10.add(panelArchi, BorderLayout.CENTER);
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().add(jPanel10, BorderLayout.CENTER);
		this.getContentPane().add(okCancelPanel, BorderLayout.SOUTH);
		// These calls run after every listener is attached and before the panels are filled, so
		// the slider maxima, both labels and the layout fields match the spinner defaults before
		// pack. With five classes, the slider's earlier value exceeds the new maximum of 5, so it
		// drops to one column and the output label reads 1 x 5.
		nboutput_stateChanged(null);
		nbinput_stateChanged(null);
		this.setResizable(false);
		paneloutput.add(nbClassesLabel, null);
		paneloutput.add(nboutput, null);
		paneloutput.add(labeloutput, null);
		paneloutput.add(slideroutput, null);
		panelArchi.add(panelinput, BorderLayout.NORTH);
		panelinput.add(jLabel2, null);
		panelArchi.add(paneloutput, BorderLayout.CENTER);
		panelinput.add(nbinput, null);
		panelinput.add(labelinput, null);
		panelinput.add(sliderinput, null);
	}

	/**
	 * Works out how many rows a grid with the chosen number of columns needs to hold every unit:
	 * integer division, then one more row if units are left over. For 5 units and 2 columns, 5 / 2
	 * = 2, and 2 * 2 < 5, so the grid is 2 x 3.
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
	 * Setting the slider maximum fires the slider's own change listener, which recomputes the
	 * output layout. If the old column count is above the new unit count, the slider model clamps
	 * setValue(0) up to its minimum of 1, which leaves a single column.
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
	 * even when setting the maximum changes nothing and fires no event.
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
	 * Reads the current spinner values. KMeans takes the class count first and the input size
	 * second.
	 */
	protected void create() {
		SpinnerNumberModel sol = (SpinnerNumberModel) nbinput.getModel();
		int nbInput = sol.getNumber().intValue();
		sol = (SpinnerNumberModel) nboutput.getModel();
		int nbOutput = sol.getNumber().intValue();
		KMeans km = new KMeans(nbOutput, nbInput, new ConstantLearningRateFunction(), new SimpleNumericEntries(patterns),
				new EuclideanDistanceFunction(), new KMeansEuclideanAggregatingFunction());
		// The order is input width, input height, output width, output height, as stored by the
		// slider handlers.
		int[] layouts = new int[4];
		layouts[0] = inputw;
		layouts[1] = inputh;
		layouts[2] = outputw;
		layouts[3] = outputh;
		GINNet.getInstance().getNetworkTab().setCompetitiveNetwork(km, layouts, patterns);
		// The dialog is disposed only after the network tab has been given the network.
		this.dispose();
	}

}
