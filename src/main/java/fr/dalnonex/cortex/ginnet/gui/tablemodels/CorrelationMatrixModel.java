package fr.dalnonex.cortex.ginnet.gui.tablemodels;

import java.io.Serializable;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only square matrix. Column 0 repeats the variable labels as row headers.
 */
public class CorrelationMatrixModel extends AbstractTableModel implements Serializable
{
	private int rows;
	private int cols;
	private double[][] data;
	private String[] labels;

	// constructeur
	public CorrelationMatrixModel()
	{
		super();
		rows = 0;
		cols = 0;
	}

	/**
	 * Creates a correlation matrix model.
	 * @param labels the labels for the variables whose correlations are considered.
	 * @param data the correlation values, one row per variable.
	 */
	public CorrelationMatrixModel(final String[] labels, final double[][] data)
	{
		super();
		this.data = data;
		this.labels = labels;
		rows = this.data.length;
		cols = rows + 1;
	}

	/**
	 * Returns the column name.
	 */
	public String getColumnName(int col)
	{
		if (col == 0)
		{
			return "HEAD";
		}

		return labels[col - 1];
	}

	public int getColumnCount()
	{
		return cols;
	}

	public Object getValueAt(int row, int col)
	{
		if (col == 0)
		{
			// Row headers use the same labels as the column titles.
			return labels[row];
		}
		else
		{
			return new Float(data[row][col - 1]);
		}
	}

	public int getRowCount()
	{
		return rows;
	}

	/**
	 * Returns String.class for the first column, Float.class otherwise.
	 */
	public Class getColumnClass(int col)
	{
		if (col == 0)
		{
			return String.class;
		}
		else
		{
			return Float.class;
		}
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
