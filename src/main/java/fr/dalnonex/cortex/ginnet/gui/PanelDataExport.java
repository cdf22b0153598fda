package fr.dalnonex.cortex.ginnet.gui;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog. The constructor blocks in setVisible(true) until the dialog is disposed, so
 * callers read the choices after construction returns.
 */
public class PanelDataExport extends JDialog {

	private JCheckBox exportCheckBox;
	private JTextField separatorField;

	/**
	 * Creates a new data export panel.
	 * 
	 * @param allow_exportname
	 *            boolean to show the choice to export parameter names.
	 */
	public PanelDataExport(boolean allow_exportname) {
		this.setTitle("Export data to text");
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		if (allow_exportname) {
			exportCheckBox = new JCheckBox("Export column names");
			getContentPane().add(exportCheckBox, BorderLayout.NORTH);
		}
		JPanel panel = new JPanel();
		panel.add(new JLabel("Separator: (<tab> by default)"));
		separatorField = new JTextField(5);
		separatorField.setMaximumSize(new java.awt.Dimension(100, 15));
		// Tab character
		separatorField.setText("\t");
		panel.add(separatorField);
		getContentPane().add(panel, BorderLayout.CENTER);
		JPanel panel2 = new JPanel();
		JButton validateButton = new JButton("Export");
		validateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export();
			}
		});
		panel2.add(validateButton);
		getContentPane().add(panel2, BorderLayout.SOUTH);
		setLocationRelativeTo(GINNet.getInstance());
		pack();
		setVisible(true);
	}

	/**
	 * @return boolean to precise if the names has to be exported.
	 * @throws DynNetException
	 *             if the column names option is unavailable.
	 */
	public boolean exportColumnNames() throws DynNetException {
		// The checkbox exists only when allow_exportname was true. Otherwise this throws.
		if (exportCheckBox != null)
			return exportCheckBox.isSelected();
		else
			throw new DynNetException("Option unavailable");
	}

	/**
	 * Get the data separator of the data.
	 * 
	 * @return data separator to use to separate data.
	 */
	public String getSeparator() {
		return separatorField.getText();
	}

	/**
	 * Export only closes the dialog, and the caller then reads the fields. Closing the window
	 * returns the same way.
	 */
	private void export() {
		dispose();
	}
}
