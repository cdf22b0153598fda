/*
 * Non-modal dialog that finds outlying values in one data column and highlights the rows that hold
 * them in the data table of the selected tab. The search uses either an alpha threshold or
 * explicit min and max bounds. The constructor builds an absolutely positioned form, centers it
 * and shows it. Find parses the chosen fields, asks the program's data for matching row indices,
 * hands them to the table model and selects those rows before disposing.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.DataTableModel;
import fr.dalnonex.cortex.ginnet.gui.tabs.DataTab;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AberrantDialog extends JDialog implements Serializable {
	
	private JButton btnFind = new JButton();
	private GINNet p;
	/**
	 * Column that is searched; the Find result is placed at this position in the per-column vector
	 * given to the table model.
	 */
	private int index;
	private JButton btnCancel = new JButton();
	private JRadioButton alpha = new JRadioButton();
	private JTextField alphatxt = new JTextField();
	private JRadioButton minmax = new JRadioButton();
	private JLabel jLabel1 = new JLabel();
	private JTextField mintxt = new JTextField();
	private JTextField maxtxt = new JTextField();
	private JLabel jLabel2 = new JLabel();
	private ButtonGroup bg = new ButtonGroup();

	public AberrantDialog(GINNet p, int index) {
		// JDialog(Frame, String) makes the dialog non-modal, so setVisible returns at once and the
		// caller keeps running while the dialog stays open.
		super(p.getFrame(), "Find");
		this.index = index;
		this.p = p;

		// Any exception while building the form is only printed, and setVisible is then never
		// reached.
		try {
			jbInit();
			setSize(350, 220);

			//center the frame
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(
				(scrSize.width - getSize().width) / 2,
				(scrSize.height - getSize().height) / 2);

			setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// With a null layout every component is placed by the explicit bounds below; the fixed 350
		// by 220 size and disabled resizing keep them in view.
		getContentPane().setLayout(null);
		btnFind.setBounds(new Rectangle(219, 13, 106, 26));
		btnFind.setText("Find...");
		
		btnFind.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFind_actionPerformed(e);
			}
		});
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);
		btnCancel.setBounds(new Rectangle(219, 42, 106, 26));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		alpha.setText("Alpha");
		alpha.setBounds(new Rectangle(17, 17, 120, 25));
		// Only alpha has a listener. Selecting minmax deselects alpha through the button group,
		// which fires the same event, so switching either way updates the fields.
		alpha.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				alpha_itemStateChanged(e);
			}
		});
		alphatxt.setBounds(new Rectangle(48, 46, 125, 20));
		minmax.setText("Min and max");
		minmax.setBounds(new Rectangle(18, 83, 119, 24));
		jLabel1.setText("Min:");
		jLabel1.setBounds(new Rectangle(46, 115, 41, 22));
		mintxt.setBounds(new Rectangle(84, 118, 94, 19));
		maxtxt.setBounds(new Rectangle(84, 143, 94, 19));
		jLabel2.setBounds(new Rectangle(46, 141, 41, 22));
		jLabel2.setText("Max:");
		getContentPane().add(alpha, null);
		getContentPane().add(alphatxt, null);
		getContentPane().add(minmax, null);
		getContentPane().add(jLabel1, null);
		getContentPane().add(mintxt, null);
		getContentPane().add(maxtxt, null);
		getContentPane().add(jLabel2, null);
		getContentPane().add(btnFind, null);
		getContentPane().add(btnCancel, null);
		bg.add(alpha);
		bg.add(minmax);
		// The listener is attached before this call, so selecting fires it once; the min and max
		// fields therefore start disabled and only the alpha field is editable.
		alpha.setSelected(true);
	}
	void btnFind_actionPerformed(ActionEvent e) {

		Vector aberrantValues;
		JTable t = ((DataTab) p.tabs.getSelectedComponent()).dataTable.getTable();
		DataTableModel dtm = (DataTableModel) t.getModel();
		Vector empty = null;

		// Float.parseFloat throws on blank or non-numeric text. That, or any exception from the
		// data lookup, shows the error and leaves the dialog open with the table unchanged.
		try {
			if (alpha.isSelected()) {
				float a = Float.parseFloat(alphatxt.getText());
				// The unused bounds are passed as zero. The returned vector holds Integer row
				// indices, which the selection loop below relies on.
				aberrantValues = p.getData().getAberrantValues(index, a, 0, 0);
			} else {
				float min = Float.parseFloat(mintxt.getText());
				float max = Float.parseFloat(maxtxt.getText());
				aberrantValues = p.getData().getAberrantValues(index, 0, min, max);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Parse error", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		dtm.setMode(DataTableModel.GREEN_BACKGROUND);
		// Builds one entry per table column: the searched column gets the found rows and every
		// other column gets an empty vector. With 4 columns, index 2 and rows 3 and 7 found, the
		// result is [[], [], [3, 7], []].
		Vector selectedRows = new Vector();
		for (int i = 0; i < dtm.getColumnCount(); i++) {
			if (i == index) {
				selectedRows.add(aberrantValues);
			} else {
				selectedRows.add(new Vector());
			}
		}
		dtm.setVector(selectedRows);
		// Clearing first and switching to row-only selection makes the final selection exactly the
		// found rows, each selected as a whole row.
		t.clearSelection();
		t.setColumnSelectionAllowed(false);
		t.setRowSelectionAllowed(true);
		Iterator it = aberrantValues.iterator();
		while (it.hasNext()) {
			int r = ((Integer) it.next()).intValue();
			// An interval from r to r adds the single row r to the existing selection.
			t.addRowSelectionInterval(r, r);
		}
		t.repaint();
		dispose();
	}
	void btnCancel_actionPerformed(ActionEvent e) {
		dispose();
	}
	void alpha_itemStateChanged(ItemEvent e) {
		alphatxt.setEnabled(alpha.isSelected());
		mintxt.setEnabled(!alpha.isSelected());
		maxtxt.setEnabled(!alpha.isSelected());
	}
}
