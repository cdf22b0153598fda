/*
 * Modal dialog that inserts a new column into the program's data and then refreshes the selected
 * data tab. The user picks a symbolic or numerical type, a title, an initial value, and whether
 * the column goes before or after a given column. The constructor fills the two choice boxes and
 * shows the dialog, which blocks until OK or Cancel disposes it. OK converts the value according
 * to the type and calls the data's addColumn.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.DataTableModel;
import fr.dalnonex.cortex.ginnet.gui.tabs.DataTab;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class AddColumnDialog extends JDialog implements Serializable {
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private JButton btnCancel = new JButton();
	private JButton btnOK = new JButton();
	private GridLayout gridLayout1 = new GridLayout();
	private JLabel jLabel1 = new JLabel();
	private JTextField title = new JTextField();
	private JLabel jLabel2 = new JLabel();
	private JComboBox position = new JComboBox();
	private JLabel jLabel3 = new JLabel();
	private JLabel jLabel4 = new JLabel();
	private JComboBox type = new JComboBox();
	private FlowLayout flowLayout1 = new FlowLayout();
	private JTextField value = new JTextField();
	private GINNet p;
	/**
	 * Index of the column the dialog was opened for; OK turns it into the insertion index.
	 */
	private int pos;

	public AddColumnDialog(GINNet p, int pos) {
		super(p.getFrame(), "Add column", true);
		this.p = p;
		this.pos = pos;

		try {
			jbInit();
			setSize(200, 161);
			setResizable(false);

			//center the frame
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();

			// The first item added to each combo box becomes its selection, so the defaults are
			// Symbolic and Before. These items are added before setVisible, which blocks because
			// the dialog is modal.
			type.addItem("Symbolic");
			type.addItem("Numerical");
			position.addItem("Before");
			position.addItem("After");

			setLocation(
				(scrSize.width - getSize().width) / 2,
				(scrSize.height - getSize().height) / 2);

			setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		btnOK.setText("OK");
		btnOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed(e);
			}
		});
		jPanel1.setLayout(gridLayout1);
		// Four rows of two cells, filled row by row in the add order below, so each label sits to
		// the left of its field: Type, Title, Value, then Position.
		gridLayout1.setColumns(2);
		gridLayout1.setRows(4);
		jLabel1.setText("Type");
		jLabel2.setText("Value");
		jLabel3.setText("Position");
		jLabel4.setText("Title");
		jPanel2.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, null);
		jPanel1.add(type, null);
		jPanel1.add(jLabel4, null);
		jPanel1.add(title, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(value, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(position, null);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnOK, null);
		jPanel2.add(btnCancel, null);
	}
	void btnCancel_actionPerformed(ActionEvent e) {
		dispose();
	}

	void btnOK_actionPerformed(ActionEvent e) {

		JTable t = ((DataTab) p.tabs.getSelectedComponent()).dataTable.getTable();
		Data data = p.getData();
		Object o = null;
		short typel = 0;

		if (type.getSelectedItem().equals("Numerical")) {
			typel = Attribute.NUMERICAL;
			// A blank numerical value leaves o null. Any other text goes through new Float, which
			// throws on non-numeric input and keeps the dialog open.
			try {
				if (!this.value.getText().equals("")) {
					o = new Float(this.value.getText());
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Parse error", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

		} else {
			// Symbolic values are kept as the raw text, including an empty string.
			o = this.value.getText();
			typel = Attribute.SYMBOLIC;
		}

		// The increment comes after the parse check has returned on failure, so a rejected OK
		// never shifts pos. For example, pos 3 inserts at 4 with After and at 3 with Before.
		if (position.getSelectedItem().equals("After")) {
			pos++;
		}
		data.addColumn(o, typel, title.getText(), pos);
		((DataTableModel) t.getModel()).setMode(DataTableModel.RED_TEXT);
		// Passes the tab's current data back to setData so the tab re-applies it after the column
		// insertion.
		DataTab dt = (DataTab) p.tabs.getSelectedComponent();
		dt.setData(dt.getData());
		dispose();
	}
}
