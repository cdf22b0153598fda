/*
 * Modal dialog that collects a tolerance percentage and a choice between Minimum and Maximum. The
 * constructor only builds, places and sizes the window, so the caller must make it visible. Once
 * it closes, getPercentage returns -1 unless OK was pressed, while isMin reads the radio button
 * directly.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class EquiprobabilityDialog extends JDialog
{
    private JSpinner percentageSpinner;
    private ButtonGroup minMaxButtonGroup;
    private JRadioButton minButton;
    private JRadioButton maxButton;

    /**
     * -1 means not confirmed; OK replaces it with the spinner value, which lies between 0 and 100.
     */
    private int percentage;
    
    public EquiprobabilityDialog()
    {
	super(GINNet.getInstance().getFrame(), "Equiprobability", true);

	percentage = -1;
	
	JPanel jpBase = new JPanel(new BorderLayout(15,15));

	JPanel jpNorth = new JPanel();

	JPanel jpPercentageTolerance = new JPanel(new GridLayout(1,2));
	JLabel jlPercentageTolerance = new JLabel("Percentage of tolerance: ");
	jlPercentageTolerance.setToolTipText("Percentage of tolerance of the number of examples for the other classes according to min or max");
	
	jpPercentageTolerance.add(jlPercentageTolerance);
	percentageSpinner = new JSpinner();
	// Starts at 10 percent and steps by 1 within 0 to 100.
	percentageSpinner.setModel(new SpinnerNumberModel(10, 0, 100, 1));
	
	JPanel jpPercentageSpinner = new JPanel();
	jpPercentageSpinner.add(percentageSpinner);
	jpPercentageSpinner.add(new JLabel("%"));	
	
	jpPercentageTolerance.add(jpPercentageSpinner);

	jpNorth.add(jpPercentageTolerance);
	
	jpBase.add(jpNorth, BorderLayout.NORTH);

	minMaxButtonGroup = new ButtonGroup();
	minButton = new JRadioButton("Minimum");
	// Minimum is preselected and the ButtonGroup keeps exactly one of the two selected, so isMin
	// is false only when Maximum was chosen.
	minButton.setSelected(true);
	minMaxButtonGroup.add(minButton);
	maxButton  = new JRadioButton("Maximum");
	minMaxButtonGroup.add(maxButton);

	JPanel jpMinMaxRadios = new JPanel(new GridLayout(2,1));
	jpMinMaxRadios.add(minButton);
	jpMinMaxRadios.add(maxButton);
	JPanel jpMinMax = new JPanel();
	jpMinMax.add(jpMinMaxRadios);

	jpBase.add(jpMinMax, BorderLayout.CENTER);
	
	JPanel jpSouth = new JPanel(new GridLayout(1,2));

	JButton jbuOk = new JButton("OK");
	jbuOk.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    okButtonPressed();
		}
	    });
	jpSouth.add(jbuOk);

	JButton jbuButton2 = new JButton("Cancel");
	jbuButton2.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    dispose();
		}
	    });
	jpSouth.add(jbuButton2);

	JPanel jpSouth2 = new JPanel();
	jpSouth2.add(jpSouth);
	jpBase.add(jpSouth2, BorderLayout.SOUTH);

	getContentPane().add(jpBase);

	
	setLocationRelativeTo(GINNet.getInstance());
	
	setSize(350, 180);
    }

    public int getPercentage()
    {
	return percentage;
    }
    
    public boolean isMin()
    {
	// Reflects the radio state even after Cancel, so check getPercentage first to know whether the
	// choice was confirmed.
	return minButton.isSelected();
    }
    
    private void okButtonPressed()
    {
	// The spinner holds Integer values because its model was built from int arguments, so this
	// cast holds.
	percentage = ((Integer)percentageSpinner.getValue()).intValue();
	dispose();
    }
}
