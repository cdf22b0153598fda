/*
 * Modal dialog that tests whether two classes of the data are linearly separable with the
 * Ho-Kashyap procedure. The class names are the distinct values of the last column, and they fill
 * both combo boxes. Test builds a HoKashyap run from the matrix returned by getDoubleMatrix, the
 * labels and the two chosen classes. It initializes the run, iterates until it stops and reports
 * Separable or Not separable. The dialog stays open so other pairs can be tested until Close.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.data.HoKashyap;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HoKashyapDialog extends JDialog implements Serializable
{
    private JPanel      jPanel1 = new JPanel();
    private JPanel      jPanel2 = new JPanel();
    private JButton     btnCancel = new JButton();
    private JButton     btnOK = new JButton();
    private GridLayout  gridLayout1 = new GridLayout();
    private JLabel      jLabel1 = new JLabel();
    private JComboBox   class2 = new JComboBox();
    private JLabel      jLabel3 = new JLabel();
    private JComboBox   class1 = new JComboBox();
    private FlowLayout  flowLayout1 = new FlowLayout();
    private Data d;
    /**
     * Labels of the last column, one per row, kept for every Test run.
     */
    private String[] labels;

    public HoKashyapDialog(GINNet parent, Data d)
    {
	super(parent.getFrame(), "Ho-Kashyap", true);
	this.d = d;
	try
	{
	    jbInit();
	    // Distinct labels are collected in first-seen order using equals through Vector.contains;
	    // for example, labels a, b, a, c give the items a, b, c in both combo boxes.
	    labels = d.getStringColumn(d.nbColumns-1);
	    Vector vals = new Vector();
	    for (int i=0; i < labels.length; i++)
	    {
		if (!vals.contains(labels[i]))
		    vals.add(labels[i]);
	    }
	    for (int i=0; i < vals.size(); i++)
	    {
		class1.addItem(vals.get(i));
		class2.addItem(vals.get(i));
	    }
	    pack();
	    setResizable(false);
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    setLocation((screenSize.width - getSize().width) / 2,
			(screenSize.height - getSize().height) / 2);
	    // The dialog is modal, so this call blocks until Close disposes it.
	    setVisible(true);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    private void jbInit() throws Exception
    {
	btnCancel.setText("Close");
	btnCancel.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    btnCancel_actionPerformed(e);
		}
	    });
	btnOK.setText("Test");
	btnOK.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    btnOK_actionPerformed(e);
		}
	    });
	jPanel1.setLayout(gridLayout1);
	gridLayout1.setColumns(2);
	gridLayout1.setRows(2);
	jLabel1.setText("Class 1");
	jLabel3.setText("Class 2");
	jPanel2.setLayout(flowLayout1);
	flowLayout1.setAlignment(FlowLayout.RIGHT);
	getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
	jPanel1.add(jLabel1, null);
	jPanel1.add(class1, null);
	jPanel1.add(jLabel3, null);
	jPanel1.add(class2, null);
	getContentPane().add(jPanel2,  java.awt.BorderLayout.SOUTH);
	jPanel2.add(btnOK, null);
	jPanel2.add(btnCancel, null);
    }

    void btnCancel_actionPerformed(ActionEvent e)
    {
    dispose();
    }

    void btnOK_actionPerformed(ActionEvent e)
    {
	double[][] X = d.getDoubleMatrix();
	HoKashyap hok = new HoKashyap(X, labels,
				      (String)class1.getSelectedItem(),
				      (String)class2.getSelectedItem());
	try {
	    hok.initialize();
	}
	catch (IllegalStateException ise) {
	    // the least-squares start cannot be computed (linearly dependent columns)
	    JOptionPane.showMessageDialog(this, ise.getCause().getMessage(), "DynNet", JOptionPane.ERROR_MESSAGE);
	    return;
	}
	while (hok.iterate());
	// A positive Y vector after the iterations is reported as separable, and anything else as not
	// separable.
	if (hok.isYPositive())
	    JOptionPane.showMessageDialog(this, "Separable", "DynNet", JOptionPane.INFORMATION_MESSAGE);
	else
	    JOptionPane.showMessageDialog(this, "Not separable",
					  "DynNet",
					  JOptionPane.INFORMATION_MESSAGE);
    }
}
