/*
 * Modal dialog that asks for two integers for cross-validation, a "Divide" count and a "Number of
 * cycles", and records whether the user confirmed them. The constructor builds the layout, then
 * shows the dialog and blocks until OK or Cancel disposes it. A caller reads ok, getValue and
 * getValue2 only after the constructor returns. If the window is closed any other way, ok keeps
 * its default false.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class CrossValidDialog extends JDialog implements Serializable
{
    private JPanel      jPanel1 = new JPanel();
    private JButton     btnCancel = new JButton();
    private JButton     btnOK = new JButton();
    /**
     * Set true only by OK and false by Cancel; read it after construction to decide whether the
     * spinner values apply.
     */
    public  boolean     ok;
    private JPanel      jPanel2 = new JPanel();
    private GridLayout  gridLayout1 = new GridLayout();
    /**
     * Returns a fresh 10-pixel inset on every side so the label and spinner sit away from the grid
     * cell edges; jPanel4 does the same.
     */
    private JPanel      jPanel3 = new JPanel()
    {
	    public Insets getInsets()
	    {
		return (new Insets(10, 10, 10, 10));
	    }
	};
    private JSpinner        jSpinner1 = new JSpinner();
    private JSpinner        jSpinner2 = new JSpinner();
    private JLabel          jLabel1 = new JLabel();
    private BorderLayout    borderLayout1 = new BorderLayout();
    private JPanel          jPanel4 = new JPanel()
	{
	    public Insets getInsets()
	    {
		return (new Insets(10, 10, 10, 10));
	    }
	};
    private JLabel          jLabel2 = new JLabel();
    private BorderLayout    borderLayout2 = new BorderLayout();

    public CrossValidDialog(GINNet parent)
    {
	super(parent.getFrame(), "Cross Validation", true);
	try
	{
	    jbInit();
	    pack();
	    setLocationRelativeTo(parent);
	    show();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception
    {
	btnCancel.setText("Cancel");
	btnCancel.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    btnCancel_actionPerformed(e);
		}
	    });
	btnOK.setText("OK");
	btnOK.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    btnOK_actionPerformed(e);
		}
	    });
	jPanel2.setLayout(gridLayout1);
	gridLayout1.setColumns(1);
	gridLayout1.setRows(2);
	jLabel1.setText("Divide");
	jLabel2.setText("Number of cycles");
	jPanel3.setLayout(borderLayout1);
	// Divide starts at 3 and accepts 0 up to Integer.MAX_VALUE in steps of 1; jSpinner2 keeps the
	// default JSpinner number model, which starts at 0.
	jSpinner1.setModel(new SpinnerNumberModel(3, 0, Integer.MAX_VALUE, 1));
	borderLayout1.setHgap(10);
	borderLayout1.setVgap(10);
	jPanel4.setLayout(borderLayout2);
	borderLayout2.setHgap(10);
	borderLayout2.setVgap(10);
	getContentPane().add(jPanel1, BorderLayout.SOUTH);
	jPanel1.add(btnOK, null);
	jPanel1.add(btnCancel, null);
	getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3, null);
	jPanel3.add(jLabel1, java.awt.BorderLayout.CENTER);
	jPanel2.add(jPanel4, null);
	jPanel4.add(jLabel2,  java.awt.BorderLayout.CENTER);
 	jPanel3.add(jSpinner1, BorderLayout.SOUTH);
	jPanel4.add(jSpinner2, BorderLayout.SOUTH);
    }

    void btnOK_actionPerformed(ActionEvent e)
    {
	ok = true;
	dispose();
    }

    void btnCancel_actionPerformed(ActionEvent e)
    {
	ok = false;
	dispose();
    }

    public int getValue()
    {
	// The cast holds because the model was built from int arguments, so its values are Integer;
	// the default model of jSpinner2 also holds Integer values.
	return ((Integer)jSpinner1.getValue()).intValue();
    }
    
    public int getValue2()
    {
	return ((Integer)jSpinner2.getValue()).intValue();
    }
}
