package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.gui.ColorCellRenderer;
import fr.dalnonex.cortex.ginnet.gui.JTableEx;
import fr.dalnonex.cortex.ginnet.gui.tabs.stats.NumericalStatsTableModel;
import fr.dalnonex.cortex.ginnet.gui.tabs.stats.SymbolicalStatsTableModel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that gives statistics on the data: a table for the numerical
 * attributes, a table for the symbolical attributes and the number of lines
 * with missing values.
 */
public class StatsTab extends JPanel {

	/**
	 * Types of the attributes.
	 */
	public short[] types;

	/**
	 * The table containing some statistics on numerical attributes.
	 * 
	 * @see fr.dalnonex.cortex.ginnet.gui.tabs.stats.NumericalStatsTableModel
	 */
	private JTableEx numericalStatsTable;

	/**
	 * The table containing some statistics on symbolical attributes.
	 * 
	 * @see fr.dalnonex.cortex.ginnet.gui.tabs.stats.SymbolicalStatsTableModel
	 */
	private JTableEx symbolicalStatsTable;

	/**
	 * Builds a panel that contains some statistics on the missing values and
	 * the values contained in columns.
	 */
	public StatsTab(Data data) {
		this.setLayout(new BorderLayout(25, 25));
		// panel with numerical/symbolical statistics
		JPanel statsPanel = new JPanel(new GridLayout(2, 1));
		// A copy, so later changes to data.type do not change this array.
		types = data.type.clone();

		// Numerical statistic table
		NumericalStatsTableModel nSTM = new NumericalStatsTableModel(data);
		numericalStatsTable = new JTableEx(nSTM, 50);
		numericalStatsTable.getTable().setDefaultRenderer(String.class,
				new ColorCellRenderer(false));
		numericalStatsTable.setModel(nSTM);
		numericalStatsTable.resizeTable();
		numericalStatsTable.getTable().setRowSelectionAllowed(true);
		numericalStatsTable.getTable().setColumnSelectionAllowed(true);
		JPanel numericalPanel = new JPanel(new BorderLayout(10, 10));
		numericalPanel.add(new JLabel("Numerical attributes:"),
				BorderLayout.NORTH);
		numericalPanel.add(numericalStatsTable, BorderLayout.CENTER);
		// GridLayout ignores the constraint and fills rows in add order: numerical table on top,
		// symbolical below.
		statsPanel.add(numericalPanel, BorderLayout.CENTER);

		// Symbolical statistic table
		symbolicalStatsTable = new JTableEx(new SymbolicalStatsTableModel(data),
				125);
		symbolicalStatsTable.getTable().setDefaultRenderer(String.class,
				new ColorCellRenderer(false));
		symbolicalStatsTable.setModel(new SymbolicalStatsTableModel(data));
		symbolicalStatsTable.resizeTable();
		symbolicalStatsTable.getTable().setRowSelectionAllowed(true);
		symbolicalStatsTable.getTable().setColumnSelectionAllowed(true);
		JPanel symbolicalPanel = new JPanel(new BorderLayout(10, 10));
		symbolicalPanel.add(new JLabel("Symbolical attributes:"),
				BorderLayout.NORTH);
		symbolicalPanel.add(symbolicalStatsTable, BorderLayout.CENTER);
		statsPanel.add(symbolicalPanel, BorderLayout.CENTER);
		this.add(statsPanel, BorderLayout.CENTER);

		// Lines statistics: distinct lines having at least one missing value
		Vector missingValues = data.getAllMissingValuesIndexes();
		// Collects each row index once across all columns, e.g. a row missing values in two
		// columns counts once; an empty result gives 0.
		Vector lines = new Vector();
		Iterator missingValuesIt = missingValues.iterator();
		while (missingValuesIt.hasNext()) {
			Vector currentV = (Vector) missingValuesIt.next();
			Iterator currentVIt = currentV.iterator();
			while (currentVIt.hasNext()) {
				Integer value = (Integer) currentVIt.next();
				if (!lines.contains(value)) {
					lines.add(value);
				}
			}
		}
		// The missing-values count sits above both tables.
		add(
				new JLabel("Lines with missing values: " + lines.size()),
				BorderLayout.NORTH);
	}

	/**
	 * Getter for {@link
	 * fr.dalnonex.cortex.ginnet.gui.tabs.StatsTab#numericalStatsTable}.
	 * 
	 * @return a JTableEx
	 */
	protected JTableEx getNumericalStatsTable() {
		return numericalStatsTable;
	}

}
