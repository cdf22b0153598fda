/*
 * Read-only table model that turns a Vector of per-iteration results into five rows for each
 * iteration: a bold header, the disconnected unit or units, the performance after obd, the
 * performance after re-learning, and a two-space separator row. In each result entry, element 0 is
 * either a Vector of units or a single Integer, and elements 1 and 2 are the two performance
 * values. The column count grows to fit the widest row.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class OBDTableModel extends AbstractTableModel implements Serializable
{
	private Vector data;
	private int rows, cols;
	
	/**
	 * With no data vector, getRowCount() is 0 and any getValueAt() call returns "" through its
	 * catch.
	 */
	public OBDTableModel()
	{ rows = cols = 0; }
	
	public OBDTableModel(Vector result)
	{	
		int i, j;
		
		cols = 2;
		data = new Vector();
		
		for (i=0; i<result.size(); i++)
		{
			Vector l1 = (Vector)result.get(i);
			Vector l1bis = new Vector();
			l1bis.add("<html><b>Iteration "+i+"</b></html>");
			data.add(l1bis);			
			Vector v = new Vector();
			
			if (l1.get(0) instanceof Vector)
			{
				v.add("Units disconnected");
				v.add(""+((Vector)l1.get(0)).size()+" units :");
				
				for (j=0; j<((Vector)l1.get(0)).size(); j++)
				{
					v.add(((Vector)l1.get(0)).get(j).toString());
					// A row listing k units has k+2 cells, and this keeps cols at least that. With
					// 3 units, cols goes 2→3→4→5; with none it stays 2.
					if (j+2 >= cols) cols++;
				}
			}
			else
			{
				v.add("Unit disconnected");
				Integer n1 = (Integer)l1.get(0);
				v.add(""+n1);
				// A single-unit row has only 2 cells but still widens the model to at least 3
				// columns.
				if (2 >= cols) cols++;
			}
			data.add(v);
			
			v = new Vector();
			v.add("Perf after obd");
			v.add(l1.get(1).toString());
			data.add(v);
			
			v = new Vector();
			v.add("Perf after re-learn");
			v.add(l1.get(2).toString());
			data.add(v);
			
			v = new Vector();			
			v.add("  ");
			data.add(v);
			// Matches the five vectors added in this iteration.
			rows += 5;
		}		
	}
	
	public String getColumnName(int col) { return " "; }
	public int getColumnCount() { return cols; }
	
	public Object getValueAt(int row, int col) { 
		// Rows shorter than the column count, such as the one-cell header and separator rows,
		// throw on the missing index and show "" instead.
		try { return ((Vector)data.get(row)).get(col); }
		catch (Exception e) { return ""; }
	}

	public int getRowCount() { return rows; }
	
	/**
	 * The String class is loaded once and cached in the static field; every column reports it.
	 */
	public Class getColumnClass(int col) { return (stringClass!=null) ? stringClass : (stringClass=loadClass("java.lang.String")); } 
	
	public boolean isCellEditable(int row, int col) { return false; }
	
	static Class stringClass;
	
	static Class loadClass(java.lang.String className) { 
		try {
			return Class.forName(className); 
		} 
		catch (ClassNotFoundException e) { 
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); 
		} 
	} 
}
