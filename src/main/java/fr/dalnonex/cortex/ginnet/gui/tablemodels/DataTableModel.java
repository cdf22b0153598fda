/*
 * Displays a Data table in Swing, with column 0 giving the one-based row number and column c
 * showing column c - 1 of the Data, whose data list holds one list per column. Values of symbolic
 * columns that are Float codes are mapped back to text through that column's convArr entry, while
 * other values pass through. Edits, row inserts and deletions are forwarded to Data and only
 * adjust the cached counts, with no table event fired. A display mode and a Vector are also stored
 * for callers.
 */
package fr.dalnonex.cortex.ginnet.gui.tablemodels;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel implements Serializable
{
	private Data data;
	private int rows;
	private int cols;
	private Vector v;

	public Data getData()
	{
		return this.data;
	}

	public DataTableModel()
	{
		super();
		rows = 0;
		cols = 0;
	}

	public DataTableModel(Data base)
	{
		super();
		this.data = base;

		// cols is the number of column lists and rows the length of the first one, or 0 when there
		// are none.
		cols = this.data.data.size();

		if (this.data.data.size() > 0)
		{
			rows = ((ArrayList) this.data.data.get(0)).size();
		}
		else
		{
			rows = 0;
		}
	}

	public String getColumnName(int col)
	{
		if (col == 0)
		{
			return "HEAD";
		}
		else
		{
			return data.label[col - 1];
		}
	}

	public void setColumnName(int col, String value)
	{
		data.label[col - 1] = value;
	}

	public int getColumnCount()
	{
		// The extra column is the row number.
		return cols + 1;
	}

	public Object getValueAt(int row, int col)
	{
		if (col == 0)
		{
			return new Integer(row + 1);
		}
		else
		{
			if (data.type[col - 1] == Attribute.SYMBOLIC)
			{
				Float value;

				try
				{
					// A value that is not a Float goes to the catch and is returned as is; a
					// NullPointerException in the lookup shows null.
					value = (Float) data.getValue(row, col - 1);

					// symbolic values are stored as codes, mapped back to their text
					try
					{
						return (String) data.convArr[col - 1].get(value);
					}
					catch (NullPointerException e)
					{
						return null;
					}
				}
				catch (ClassCastException e)
				{
					return data.getValue(row, col - 1);
				}
			}
			else
			{
				return data.getValue(row, col - 1);
			}
		}
	}

	public int getRowCount()
	{
		return rows;
	}

	public Class getColumnClass(int col)
	{
		if (col == 0)
		{
			return Integer.class;
		}
		else
		{
			// Only NUMERICAL columns report Float; the rest report String, matching the text
			// getValueAt returns for symbolic codes.
			if (data.type[col - 1] == Attribute.NUMERICAL)
			{
				return Float.class;
			}
			else
			{
				return String.class;
			}
		}
	}

	public boolean isCellEditable(int row, int col)
	{
		return col > 0;
	}

	public void setValueAt(Object value, int row, int col)
	{
		data.setValue(row, col - 1, value);
	}

	public void deleteColumn(int index)
	{
		// index goes to Data unchanged, so it is a Data column index, not a table column; the
		// table must be refreshed by the caller.
		data.removeColumn(index);
		cols--;
	}

	public void deleteRow(int index)
	{
		data.removeLine(index);
		rows--;
	}

	public void addRow(int position, boolean up)
	{
		// One null per Data column.
		Vector emptyRow = new Vector();

		for (int i = 0; i < cols; i++)
		{
			emptyRow.add(null);
		}

		//ajoute la ligne dans le data
		data.addLineAtPosition(emptyRow, up, position);
		rows++;
	}

	public void setVector(Vector vector)
	{
		v = vector;
	}

	public Vector getVector()
	{
		return v;
	}

	/**
	 * Defaults to RED_TEXT; setMode accepts any int.
	 */
	private int mode = RED_TEXT;
	/**
	 * mode is only stored here. Its default is RED_TEXT.
	 */
	public static final int RED_TEXT = 0, GREEN_TEXT = 1, RED_BACKGROUND = 2, GREEN_BACKGROUND = 3;

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}
}
