/*
 * Lets the user pick a map dimension (1D, 2D or 3D), a size along each axis and a topology suited
 * to that dimension. The constructor takes a list of topology class names, instantiates each one
 * by reflection and sorts their type names into one array per dimension. Whenever the selected
 * radio button changes, dimensionsChanged refills the topology combo box from the matching array
 * and shows or hides the Y and Z controls. Callers then read the result through getDimensions and
 * getTopologyFunction.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.subpanels;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.AbstractTopologyFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.CubeTopologyFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.HexaTopologyFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.LineTopologyFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.RectTopologyFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.RingTopologyFunction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DimensionPanel extends JPanel{

    private JRadioButton d1RadioButton;
    private JRadioButton d2RadioButton;
    private JRadioButton d3RadioButton;
    private ButtonGroup dimensionButtonGroup;
    private JLabel yLabel;
    private JLabel zLabel;
    private JSpinner xSpinner;
    private JSpinner ySpinner;
    private JSpinner zSpinner;
    private JComboBox topologyComboBox;
    /**
     * Type names of the available topologies, one array per dimension and in the order of the
     * constructor's list; dimensionsChanged copies them into the combo box.
     */
    private String[] d1Topologies;
    private String[] d2Topologies;
    private String[] d3Topologies;
    
    /**
     * The arrays must exist before dimensionsChanged runs, so setTopologyAvailable comes first;
     * the final explicit call fills the combo box for the initial 2D selection, since no listener
     * fired during initialize.
     */
    public DimensionPanel(List availableTopologyFunctions){
        super(new BorderLayout());
        setTopologyAvailable(availableTopologyFunctions);
        initialize();
        dimensionsChanged();
    }

    private void initialize(){
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        d1RadioButton = new JRadioButton("1D");
        // An ItemListener fires for both the deselected and the newly selected button, so
        // dimensionsChanged can run twice per switch; it rebuilds everything from the current
        // selection, so the second run gives the same result.
        d1RadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                dimensionsChanged();
            }
        });
        radioPanel.add(d1RadioButton);

        d2RadioButton = new JRadioButton("2D");
        // 2D is selected before its listener is attached, so no event fires during construction.
        d2RadioButton.setSelected(true);
        d2RadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                dimensionsChanged();
            }
        });
        radioPanel.add(d2RadioButton);

        d3RadioButton = new JRadioButton("3D");
        // 3D stays disabled, so the Z controls only become visible if a caller enables and selects
        // this button.
        d3RadioButton.setEnabled(false);
        d3RadioButton.setToolTipText("3D is not yet available");
        d3RadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                dimensionsChanged();
            }
        });
        radioPanel.add(d3RadioButton);

        dimensionButtonGroup = new ButtonGroup();
        dimensionButtonGroup.add(d1RadioButton);
        dimensionButtonGroup.add(d2RadioButton);
        dimensionButtonGroup.add(d3RadioButton);
        add(radioPanel,BorderLayout.NORTH);

        JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sizePanel.add(new JLabel("Size"));

        sizePanel.add(new JLabel("X:"));
        xSpinner = new JSpinner();
        // All three axis spinners start at 2 and accept whole numbers from 1 to 1000.
        xSpinner.setModel(new SpinnerNumberModel(2,1,1000,1));
        sizePanel.add(xSpinner);

        yLabel = new JLabel("Y:");
        sizePanel.add(yLabel);
        ySpinner = new JSpinner();
        ySpinner.setModel(new SpinnerNumberModel(2,1,1000,1));
        sizePanel.add(ySpinner);

        zLabel = new JLabel("Z:");
        zLabel.setEnabled(false);
        sizePanel.add(zLabel);
        zSpinner = new JSpinner();
        zSpinner.setModel(new SpinnerNumberModel(2,1,1000,1));
        zSpinner.setEnabled(false);
        sizePanel.add(zSpinner);

        add(sizePanel,BorderLayout.CENTER);
        JPanel topolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topolPanel.add(new JLabel("Topology type:"));
        topologyComboBox = new JComboBox();

        topolPanel.add(topologyComboBox);
        add(topolPanel,BorderLayout.SOUTH);
    }

    /**
     * Runs in two passes: the first instantiates each named class through its no-argument
     * constructor and counts topologies per dimension, so each array can be allocated at its exact
     * size. The second fills the arrays in list order. For example, three names whose getDimension
     * returns 1, 2 and 2 give arrays of length 1, 2 and 0.
     */
    private void setTopologyAvailable(List availableTopologyFunction){
        int[] dimension = {0,0,0};
        int nbTopologies = availableTopologyFunction.size();
        AbstractTopologyFunction[] topologies = new AbstractTopologyFunction[nbTopologies];
        for(int i = 0;i<nbTopologies;i++){
            String topo = (String)availableTopologyFunction.get(i);
            try{
                topologies[i]=(AbstractTopologyFunction)
                    (Class.forName(topo).newInstance());
                // getDimension is 1-based, so it is shifted down to index the three counters.
                dimension[topologies[i].getDimension()-1]++;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        d1Topologies = new String[dimension[0]];
        d2Topologies = new String[dimension[1]];
        d3Topologies = new String[dimension[2]];
        int id1=0,id2=0,id3=0;

        for(int i = 0;i<nbTopologies;i++){
            int dim = topologies[i].getDimension();
            if(dim == 1){
                d1Topologies[id1] = topologies[i].getType();
                id1++;
            }
            else if(dim == 2){
                d2Topologies[id2] = topologies[i].getType();
                id2++;
            }
            else if(dim == 3){
                d3Topologies[id3] = topologies[i].getType();
                id3++;
            }
        }
    }

    /**
     * Each branch clears the combo box before refilling it, so entries from the previous dimension
     * never remain. The Y controls are hidden only for 1D, and the Z controls are shown only for
     * 3D.
     */
    void dimensionsChanged(){
        if(d1RadioButton.isSelected()){
            topologyComboBox.removeAllItems();
            for(int i = 0;i<d1Topologies.length;i++)
                topologyComboBox.addItem(d1Topologies[i]);
        }
        if(d2RadioButton.isSelected()){
            topologyComboBox.removeAllItems();
            for(int i = 0;i<d2Topologies.length;i++)
                topologyComboBox.addItem(d2Topologies[i]);
        }
        if(d3RadioButton.isSelected()){
            topologyComboBox.removeAllItems();
            for(int i = 0;i<d3Topologies.length;i++)
                topologyComboBox.addItem(d3Topologies[i]);
        }
        yLabel.setVisible(!d1RadioButton.isSelected());
        ySpinner.setVisible(!d1RadioButton.isSelected());
        zLabel.setVisible(d3RadioButton.isSelected());
        zSpinner.setVisible(d3RadioButton.isSelected());
    }

    /**
     * Returns an array holding only the axes of the selected dimension, in X, Y, Z order, so its
     * length equals the dimension. For example, with 2D selected and the spinners at 4, 5 and 2,
     * it returns {4, 5}.
     */
    public int[] getDimensions(){
        int [] dimensions=null;
        int x,y,z;
        x=((SpinnerNumberModel)xSpinner.getModel()).getNumber().intValue();
        y=((SpinnerNumberModel)ySpinner.getModel()).getNumber().intValue();
        z=((SpinnerNumberModel)zSpinner.getModel()).getNumber().intValue();
        if(d1RadioButton.isSelected()){
            dimensions = new int[1];
            dimensions[0] = x;
        }
        else if(d2RadioButton.isSelected()){
            dimensions = new int[2];
            dimensions[0] = x;
            dimensions[1] = y;
        }
        else if(d3RadioButton.isSelected()){
            dimensions = new int[3];
            dimensions[0] = x;
            dimensions[1] = y;
            dimensions[2] = z;
        }
        return dimensions;
    }

    /**
     * Maps the selected display name back to a fresh topology instance by comparing it against a
     * fixed set of names. Any name outside that set returns null.
     */
    public AbstractTopologyFunction getTopologyFunction(){
        AbstractTopologyFunction topologyFunction=null;
        String topology =(String)topologyComboBox.getSelectedItem();
        if(topology.equals("Line")){
            topologyFunction = new LineTopologyFunction();
        }
        else if(topology.equals("Ring")){
            topologyFunction = new RingTopologyFunction();
        }
        else if(topology.equals("Cube")){
            topologyFunction = new CubeTopologyFunction();
        }
        else if(topology.equals("Rectangle")){
            topologyFunction = new RectTopologyFunction();
        }
        else if(topology.equals("Hexagon")){
            topologyFunction = new HexaTopologyFunction();
        }
        return topologyFunction;
    }

    /**
     * Selecting 1D makes the button group deselect 2D and fire the item listeners, so the combo
     * box switches to the 1D list and the Y controls are hidden.
     */
    public void disable2D(){
	d2RadioButton.setEnabled(false);
	d1RadioButton.setSelected(true);	
    }
}
