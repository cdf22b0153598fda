package fr.dalnonex.cortex.ginnet.gui.tablemodels;

import java.io.Serializable;

import javax.swing.table.AbstractTableModel;

/**
 * Statistics table whose column 0 is a row header and whose other columns follow labels.
 * Subclasses supply the rows and the cell values.
 */
public abstract class AbstractStatsTableModel extends AbstractTableModel implements Serializable
{
	protected String[] labels;

	/**
	 * Returns the column name.
	 * @return "HEAD" for the first column, otherwise the matching member of labels.
	 */
	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return "HEAD";
		}
		
		// Column 0 is the header, so column n shows labels[n - 1]. With three labels, column 3
		// shows labels[2].
		return labels[column - 1];
	}

	/**
	 * Returns the number of columns in the model. A
	 * JTable will query the table model to find out how many columns it
	 * should display. This interface should respond with an integer.
	 *
	 * @return the number of columns in the model
	 */
	public int getColumnCount()
	{
		// There is one column per label plus the header column, so three labels give four columns.
		return labels.length + 1;
	}

	/**
	 * Returns the value for the cell at columnIndex and rowIndex.
	 *
	 * @param rowIndex
	 *            the row whose value is to be queried
	 * @param columnIndex
	 *            the column whose value is to be queried
	 *
	 * @return the Object at the specified cell
	 */
	public abstract Object getValueAt(int rowIndex, int columnIndex);

	public abstract int getRowCount();

	/**
	 * Returns String.class regardless of <tt>columnIndex</tt>.
	 *
	 * @param columnIndex
	 *            the column being queried
	 * @return the String.class
	 */
	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}

	/**
	 * Returns false.
	 *
	 * @param rowIndex
	 *            the row being queried
	 * @param columnIndex
	 *            the column being queried
	 * @return false
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
}
