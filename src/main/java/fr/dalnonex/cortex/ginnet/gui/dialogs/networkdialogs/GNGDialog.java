/*
 * Dialog for creating a GNG network. Spinners set the input size, the maximum number of nodes and
 * the initial node count, and sliders choose how many columns to use when laying out input and
 * output units. A spinner change makes its count the slider's maximum. A slider change computes
 * rows as the ceiling of count/columns, updates the label and stores the width and height in
 * fields. On OK, create builds the GNG with fixed function choices, sets maxSize, hands the
 * network and the four layout dimensions to the network tab, and disposes. The constructor shows
 * the dialog itself, and since it is modal the constructor returns only after the dialog closes.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng.GNG;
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

/**
 * <p>Title: GNG Dialog</p>
 * <p>Description: Create model dialog for GNG</p>
 */
public class GNGDialog extends AbstractNetworkCreationDialog
{
	private BorderLayout borderLayout1 = new BorderLayout();
	
	/** Width of the input layout */
	private int inputw;
	/** Height of the input layout */
	private int inputh;
	/** Width of the output layout */
	private int outputw;
	/** Height of the output layout */
	private int outputh;
	
	private JPanel jPanel10 = new JPanel();
	/**
	 * Its value is the number of output columns; its maximum is kept equal to the max-nodes
	 * spinner.
	 */
	private JSlider slideroutput = new JSlider();
	private JPanel paneloutput = new JPanel();
	private JLabel labeloutput = new JLabel();
	private JPanel panelArchi = new JPanel();
	private JLabel jLabel1 = new JLabel();
	private JSpinner nboutput = new JSpinner();
	private GridLayout gridLayout2 = new GridLayout();
	private BorderLayout borderLayout3 = new BorderLayout();
	private GridLayout gridLayout4 = new GridLayout();
	private GridLayout gridLayout3 = new GridLayout();
	/**
	 * Its value is the number of input columns; its maximum is kept equal to the input-size
	 * spinner.
	 */
	private JSlider sliderinput = new JSlider();
	private JPanel panelinput = new JPanel();
	private JSpinner nbinput = new JSpinner();
	private JLabel labelinput = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private Border border1;
	private TitledBorder titledBorder5;
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel labelInitialNodes = new JLabel();
	private JSpinner initialnode = new JSpinner();
	
	public GNGDialog(Patterns patterns, String corpusType)
	{
  	// The superclass builds the OK/Cancel panel; this class's field initializers run after that,
  	// before the next line.
  	super(patterns, corpusType, "New Growing Neural Gas");
  	try
		{
			// Builds the UI here directly instead of going through display().
			this.initializeUI();

			this.pack();
			this.setResizable(false);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize ();
  		this.setLocation((screenSize.width-getSize().width)/2, (screenSize.height-getSize().height)/2);
			// Modal, so this blocks until create or cancel disposes the dialog.
			this.setVisible(true);
  	}
  	catch( Exception e )
  	{
  		e.printStackTrace();
  	}
  }

	protected void initializeUI()
	{
		TitledBorder titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Architecture");
		TitledBorder titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Options");
		TitledBorder titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Input");

		this.border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
		this.titledBorder5 = new TitledBorder(this.border1,"Output");
		this.slideroutput.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				slideroutput_stateChanged(e);
			}
		});
		// With a minimum of 1, setValue(0) in nboutput_stateChanged is clamped to 1 column, and
		// the divisor in slideroutput_stateChanged never drops below 1.
		this.slideroutput.setMinimum(1);
		this.slideroutput.setSnapToTicks(true);;
		this.paneloutput.setLayout(this.gridLayout2);
		this.labeloutput.setText("Layout (cols x rows) : 1 x 1");
		this.panelArchi.setBorder(titledBorder1);
		this.panelArchi.setLayout(this.borderLayout2);
		this.jLabel1.setText("Max number of nodes");
		this.nboutput.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				nboutput_stateChanged(e);
			}
		});
		// With a pattern set, the input size is fixed to its attribute count. SpinnerNumberModel
		// rejects a value outside its bounds, so they are widened to include a count outside 2..1000.
		if (this.patterns != null)
		{
			int nbAttributes = this.patterns.getNbAttribute();
			this.nbinput.setModel(new SpinnerNumberModel(nbAttributes,Math.min(nbAttributes,2),Math.max(nbAttributes,1000),1));
			this.nbinput.setEnabled(false);
		}
		else
			this.nbinput.setModel(new SpinnerNumberModel(2,2,1000,1));

		// Max nodes defaults to 30, with a range of 2 to 10000.
		this.nboutput.setModel(new SpinnerNumberModel(30,2,10000,1));
		this.initialnode.setModel(new SpinnerNumberModel(1,1,10000,1));
		
		this.gridLayout2.setColumns(2);
		this.gridLayout2.setRows(4);
		this.jPanel10.setLayout(this.borderLayout3);
		this.gridLayout4.setColumns(2);
		this.gridLayout4.setRows(5);
		this.gridLayout4.setVgap(2);
		this.gridLayout3.setRows(2);
		this.gridLayout3.setColumns(1);
		this.sliderinput.setSnapToTicks(true);
		this.sliderinput.setMinimum(1);
		this.sliderinput.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				sliderinput_stateChanged(e);
			}
		});
		this.panelinput.setLayout(this.gridLayout3);
		this.panelinput.setBorder(titledBorder3);
		this.nbinput.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				nbinput_stateChanged(e);
			}
		});
		this.labelinput.setText("Layout (cols x rows) : 1 x 1");
		this.jLabel2.setText("Input size");
		this.paneloutput.setBorder(this.titledBorder5);
		this.labelInitialNodes.setText("Initial number of nodes");
		this.jPanel10.add(this.panelArchi, BorderLayout.CENTER);
		this.getContentPane().setLayout(this.borderLayout1);
		this.getContentPane().add(this.jPanel10, BorderLayout.CENTER);
		this.getContentPane().add(this.okCancelPanel, BorderLayout.SOUTH);
		// These run after the spinner models and listeners are in place, to sync sliders and
		// labels with the defaults. The output slider's default value 50 exceeds 30, so it falls
		// back to 1 column, giving "1 x 30". With no patterns the input gives "1 x 2".
		this.nboutput_stateChanged(null); // must be here if the spinner model is changed
		this.nbinput_stateChanged(null); // must be here if the spinner model is changed
		this.setResizable(false);
		
		// The grid fills row by row in add order, so each label sits to the left of its control.
		this.paneloutput.add(this.labelInitialNodes, null);
		this.paneloutput.add(this.initialnode, null);
		this.paneloutput.add(this.jLabel1, null);
		this.paneloutput.add(this.nboutput, null);
		this.paneloutput.add(this.labeloutput, null);
		this.paneloutput.add(this.slideroutput, null);
		// panelinput sits above paneloutput inside panelArchi.
		this.panelArchi.add(this.panelinput, BorderLayout.NORTH);
		this.panelinput.add(this.jLabel2, null);
		this.panelArchi.add(this.paneloutput, BorderLayout.CENTER);
		this.panelinput.add(this.nbinput, null);
		this.panelinput.add(this.labelinput, null);
		this.panelinput.add(this.sliderinput, null);
	}


	void slideroutput_stateChanged(ChangeEvent e)
	{
		int nb = this.slideroutput.getMaximum();
		int nbw = this.slideroutput.getValue();
		// Ceiling division: for 30 nodes in 4 columns, floor(7.5) = 7, and 7*4 = 28 < 30, so there
		// are 8 rows ("4 x 8").
		int nbh = (int) Math.floor(nb/(double)nbw);
		if (nbh*nbw<nb)
			nbh++;
		this.labeloutput.setText("Layout (cols x rows) : "+nbw+" x "+nbh);
		this.outputw = nbw;
		this.outputh = nbh;
	}

	/**
	 * The output label is refreshed only through the slider's own listener, which setMaximum
	 * triggers when the maximum actually changes.
	 */
	void nboutput_stateChanged(ChangeEvent e)
	{
		int nb = ((SpinnerNumberModel)this.nboutput.getModel()).getNumber().intValue();
		int nbw = this.slideroutput.getValue();
		this.slideroutput.setMaximum(nb);
		if (nbw>nb)
			this.slideroutput.setValue(0);
	}


	void sliderinput_stateChanged(ChangeEvent e)
	{
		int nb = this.sliderinput.getMaximum();
		int nbw = this.sliderinput.getValue();
		// The same ceiling as for output: 13 inputs in 4 columns gives floor(3.25) = 3, and 12 <
		// 13, so there are 4 rows.
		int nbh = (int) Math.floor(nb/(double)nbw);
		if (nbh*nbw<nb)
			nbh++;
		this.labelinput.setText("Layout (cols x rows) : "+nbw+" x "+nbh);
		this.inputw = nbw;
		this.inputh = nbh;
	}


	void nbinput_stateChanged(ChangeEvent e)
	{
		int nb = ((SpinnerNumberModel)this.nbinput.getModel()).getNumber().intValue();
		int nbw = this.sliderinput.getValue();
		this.sliderinput.setMaximum(nb);
		if (nbw>nb)
			this.sliderinput.setValue(0);
		// Called explicitly, so inputw, inputh and the label update even when the maximum is
		// unchanged.
		this.sliderinput_stateChanged(null);
	}
	
	protected void create()
	{
		// With a pattern set, this is the attribute count, because the spinner was fixed and
		// disabled.
		int nbInputs = ((SpinnerNumberModel)this.nbinput.getModel()).getNumber().intValue();
		int nbInitialNodes = ((SpinnerNumberModel)this.initialnode.getModel()).getNumber().intValue();

		GNG newGNG = new GNG(nbInputs, nbInitialNodes, new ConstantLearningRateFunction(), new TimeStoppingFunction(), new SimpleNumericEntries(this.patterns), new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		// The node limit comes from the max-nodes spinner, separate from the initial count given
		// to the constructor.
		newGNG.maxSize = ((SpinnerNumberModel)this.nboutput.getModel()).getNumber().intValue();

		// The order is input columns, input rows, output columns, output rows, taken from the last
		// slider handler runs.
		int[] dimensions = new int[4];
		dimensions[0] = this.inputw;
		dimensions[1] = this.inputh;
		dimensions[2] = this.outputw;
		dimensions[3] = this.outputh;
		
		GINNet.getInstance().getNetworkTab().setCompetitiveNetwork(newGNG, dimensions, this.patterns);

		// Disposing ends the modal wait, so the constructor returns.
		this.dispose();
	}
}
