/*
 * Modal dialog that asks for the min, max and step of a histogram over one data column and draws
 * it in the chart of the data tab's command panel. jbInit seeds min and max from the column's
 * extreme values and the step from a tenth of their range. OK reads the three spinners, asks the
 * data for the histogram and passes it to the chart together with the lower bound.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.commandpanels.DataCommandPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class BarChartDialog extends JDialog implements Serializable {
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private JButton btnCancel = new JButton();
	private JButton btnOK = new JButton();
	private GridLayout gridLayout1 = new GridLayout();
	private JLabel jLabel1 = new JLabel();
	private JSpinner step = new JSpinner();
	private JLabel jLabel2 = new JLabel();
	private JSpinner max = new JSpinner();
	private JLabel jLabel3 = new JLabel();
	private JSpinner min = new JSpinner();
	private GINNet p;
	/**
	 * Data column whose values are charted and whose label forms the chart title.
	 */
	private int col;

	public BarChartDialog(GINNet p, int col) {
		super(p.getFrame(), "Create chart", true);
		try {
			this.p = p;
			this.col = col;
			jbInit();
			// pack sizes the window to fit the grid of three label and spinner pairs and the
			// button row.
			pack();
			//center the frame
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(
					(scrSize.width - getSize().width) / 2,
					(scrSize.height - getSize().height) / 2);

			// Because the dialog is modal, this call blocks until OK or Cancel disposes it.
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
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(3);
		gridLayout1.setRows(3);
		jLabel1.setText("Min");
		jLabel2.setText("Max");
		jLabel3.setText("step");
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, null);
		jPanel1.add(min, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(max, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(step, null);
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnOK, null);
		jPanel2.add(btnCancel, null);
		// The results of getMinimumColumn and getMaximumColumn are passed with col to getValue.
		// The cells read this way must hold Float for the casts to succeed.
		min.setValue((Float) p.getData().getValue(p.getData().getMinimumColumn(col), col));
		max.setValue((Float) p.getData().getValue(p.getData().getMaximumColumn(col), col));
		// The initial step is a tenth of the range, limited to 0 to 10000 in increments of 0.01;
		// for example, min 2 and max 12 give 1.0. A range above 100000 puts the initial value over
		// 10000, so the model constructor throws, and the constructor's catch prints the exception
		// before setVisible is reached.
		SpinnerNumberModel model = new SpinnerNumberModel((((Number) max.getValue()).floatValue() - ((Number) min.getValue()).floatValue()) / 10, 0, 10000, 0.01);
		step.setModel(model);
	}

	void btnOK_actionPerformed(ActionEvent e) {
		DataCommandPanel panel = (DataCommandPanel) p.dataTab.getCommandPanel();
		// min and max hold Float values while the step model holds Double, so all three are read
		// through Number.
		float valMin = ((Number) min.getValue()).floatValue();
		float valMax = ((Number) max.getValue()).floatValue();
		float interval = ((Number) step.getValue()).floatValue();
		float[][] histogram = p.getData().getHistogram(valMin, valMax, interval, col);
		// null when max is not above min or the step is not positive: the dialog stays open
		if (histogram == null)
			return;
		// The chart receives the lower bound together with the bins, then the title is changed and
		// a repaint is requested before the dialog closes.
		panel.chart.setData(valMin, histogram);
		panel.changeTitle("Chart for " + p.getData().label[col]);
		panel.chart.repaint();
		dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		dispose();
	}
}
