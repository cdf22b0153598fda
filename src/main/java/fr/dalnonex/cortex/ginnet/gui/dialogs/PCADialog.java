/*
 * Modal dialog that shows the PCA eigenvalues of a Data as a two-row table: each dimension's share
 * of the total variance, and the running sum of those shares. A spinner picks how many dimensions
 * to keep. OK projects the data onto that many dimensions, wraps the result as a new all-numerical
 * Data, adds it to the parent and closes. Cancel just closes. Because the dialog is modal, the
 * constructor blocks in setVisible(true) until either button disposes it.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.JTableEx;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

public class PCADialog extends JDialog implements Serializable
{
	private GINNet parent;
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private GridLayout gridLayout1 = new GridLayout();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JButton cancel = new JButton();
	private JButton ok = new JButton();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JTableEx t;
	JLabel jLabel1 = new JLabel();
	JSpinner jSpinner1 = new JSpinner();
	private Data data;
	
	public PCADialog(GINNet parent, Data data)
	{
		super(parent.getFrame(), "Principal Component Analysis", true);
		this.parent = parent;
		this.data = data;

		try
		{
			double[] eigenTab = this.data.getPCA().eigenValues;
			int i;
			double sum = 0; 
			
			// Each share is its eigenvalue divided by this sum. Eigenvalues 3 and 1 give a Value
			// row of 75.00%, 25.00% and a Sum row of 75.00%, 100.00%.
			for (i=0; i<eigenTab.length; i++) sum += eigenTab[i];
			
			Vector columns = new Vector();
			columns.add("HEAD");
			
			Vector row1 = new Vector();
			row1.add("Value");
			
			Vector row2 = new Vector();
			row2.add("Sum");
			
			double num = 0;
			DecimalFormat formatter = new DecimalFormat("0.00");
			
			for (i=0; i<eigenTab.length; i++)
			{
				columns.add("Dim "+(i+1));
				double part = eigenTab[i]/sum;
				row1.add(""+formatter.format(part*100)+"%"); 
				num += part;
				row2.add(""+formatter.format(num*100)+"%");				
			}
			
			Vector rows = new Vector();
			rows.add(row1);
			rows.add(row2);
						
			// The table is created with an empty model and then given the real one; resizeTable()
			// runs after the data is in place.
			t = new JTableEx(new DefaultTableModel(), 50);
			t.setModel(new DefaultTableModel(rows, columns));
		        t.resizeTable();
			
			// Integer arguments make the spinner hold Integer values, which the OK handler casts.
			// With no eigenvalues the maximum 0 is below the minimum 1, so the model throws and
			// the catch below prints the trace without showing the dialog.
			jSpinner1.setModel(new SpinnerNumberModel(1,1,eigenTab.length,1));
			
			// jbInit() adds t to the layout, so it must run after the table is built above.
			jbInit();
			setSize(500, 200);
			setResizable(false);
			Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the 500x200 window on the screen; a 1920x1080 screen gives (710, 440).
			setLocation((frameSize.width - getSize().width) / 2, (frameSize.height - getSize().height) / 2);
			setVisible(true);
		}
		catch (Exception e)
		{ e.printStackTrace(); }
	}
	
	private void jbInit() throws Exception
	{
		getContentPane().setLayout(borderLayout1);
		jPanel2.setLayout(gridLayout1);
		gridLayout1.setColumns(1);
		gridLayout1.setRows(2);
		cancel.setMnemonic('C');
		cancel.setText("Cancel");
		cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{ cancel_actionPerformed(e); }
		});
		ok.setMnemonic('O');
		ok.setText("OK");
		ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{ ok_actionPerformed(e); }
		});
		jPanel1.setLayout(borderLayout2);
		jLabel1.setText("Dimensions of projection space:");
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(t, BorderLayout.CENTER);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jPanel3, null);
		jPanel3.add(jLabel1, null);
		jPanel2.add(jPanel4, null);
		jPanel4.add(ok, null);
		jPanel4.add(cancel, null);
		jPanel3.add(jSpinner1, null);
	}
	
	//Cancel
	void cancel_actionPerformed(ActionEvent e)
	{ dispose(); }
	
	//Ok
	void ok_actionPerformed(ActionEvent e)
	{		
		try
		{
			int d = ((Integer)jSpinner1.getValue()).intValue();
			
			// proj is indexed [row][dimension]: the loop walks dimensions on proj[0].length and
			// rows on proj.length, so it needs at least one row.
			double[][] proj = data.getPCA().getProjection(d);
			
			// This local data shadows the field; this.data stays the source being projected.
			Data data = new Data(d, this.data.nbRows);
			short[] type = new short[d];
			String[] label = new String[d];
			
			int i,j;
			for (i=0; i<proj[0].length; i++)
			{
				type[i] = Attribute.NUMERICAL;
				label[i] = "Col."+(i+1);				
				// data.data holds one list per column, and this fills column i in row order.
				for (j=0; j<proj.length; j++) ((ArrayList)data.data.get(i)).add(new Float(proj[j][i]));
			}
			data.type = type;
			data.label = label;
			// The new data set is named after the source plus the kept dimension count, for
			// example "sample (pca 2)".
			data.name = ""+this.data.name+" (pca "+d+")";
			
			parent.addData(data);
			dispose();
		}
		catch (DynNetException e1)
		{
			e1.printStackTrace();			
			dispose();
		}
	}
}
