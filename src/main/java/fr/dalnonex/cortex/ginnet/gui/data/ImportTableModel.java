/*
 * Previews the first ten lines of a text file for an import wizard, in one of three modes. Mode 1
 * shows whole lines, mode 2 splits lines on a separator, and mode 3 cuts them at fixed character
 * offsets. In mode 3 the constructor infers column breaks from the gaps between words on the
 * header line, or on the first line when there is no header. updateFixedWidthData then re-reads
 * the file and cuts each line at those breaks. The table has extra leading rows that users edit: a
 * type row in modes 2 and 3, and a break row in mode 3. Edits to breaks, column deletion and
 * column splitting all rebuild the preview from the file.
 */
package fr.dalnonex.cortex.ginnet.gui.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model previewing the first lines of a file to import
 */

class ImportTableModel extends AbstractTableModel implements Serializable 
{
	/**
	 * One title per column, taken from the header line or generated as "Col.n".
	 */
	private Vector colTitle;
	/**
	 * One Vector of cell strings per previewed line.
	 */
	private Vector vdata;
	/**
	 * Mode 3 start offset of each column within a line, kept strictly increasing by setValueAt.
	 */
	private Vector indexes;
	private int mode;
	private int rows;
	private int cols;
	/**
	 * Per-column type, "Numerical" or "Symbolic", shown and edited in row 0.
	 */
	private Vector style;
	/**
	 * firstLine and headerLine are 1-based line numbers; a headerLine of -1 means there is no
	 * header.
	 */
	private int firstLine;
	private int headerLine;
	private String file;
	
	/**
	 * An empty model. Mode stays 0, so getValueAt returns "" and no rows or columns are shown.
	 */
	public ImportTableModel(){
		rows = 0;
		cols = 0;
	}
	
	public ImportTableModel(String f, String sep, int first, int header, int mode, boolean comma) throws Exception 
	{
		this.file = f;
		this.mode = mode; //single column=1, separator based=2, fixed width=3
		this.firstLine = first;
		this.headerLine = header;
		// Starting at 1 guarantees at least one column, even when every line is empty.
		int countMax = 1;
		colTitle = new Vector();
		style = new Vector();
		indexes = new Vector();
		vdata = new Vector();
		BufferedReader br = new BufferedReader(new FileReader(file));
		try {
		if (mode != 3) {
			// Skips firstLine-1 lines, so the next read returns line firstLine.
			for (int i=0; i<firstLine-1; i++)
				br.readLine();
			if (mode == 1)
				sep = "";
			// Always ten rows; lines past the end of the file become single empty cells.
			for (int i=0; i<10; i++) {
				int nb = 0;
				Vector v = new Vector();
				String s = br.readLine();
				if (s == null)
					s = "";
				if (sep.equals(""))  {
					v.add(s);
					style.add("Symbolic");
				}
				else {
					// String.split treats sep as a regular expression and drops trailing empty
					// fields.
					String[] st = s.split(sep);
					nb = st.length;
					for (int j=0; j<nb; j++) {
						v.add(st[j]);
						// A column is typed by the first row long enough to reach it. If row 1 has
						// 3 fields and row 3 has 4, column 3 is typed from row 3.
						if (mode == 2 && j >= style.size())
							try {
								String a;
								// Decimal commas are converted, so "3,5" parses as 3.5.
								if (comma)
									a = st[j].replaceAll(",", ".");
								else
									a = st[j];
								Float.parseFloat(a);
								style.add("Numerical");
							}
							catch (Exception e) {
								style.add("Symbolic");
							}
					}
				}
				if (nb > countMax)
					countMax = nb;
				vdata.add(v);
			}
			// The file is reopened because the reader has already passed the header. Header tokens
			// beyond countMax are ignored, and missing tokens give empty titles.
			if (headerLine != -1) {
				br.close();
				br = new BufferedReader(new FileReader(file));
				for (int i=0; i<headerLine-1; i++)
					br.readLine();
				String head = br.readLine();
				if (sep.equals(""))
					colTitle.add(head);
				else {
					StringTokenizer st = new StringTokenizer(head, sep);
					for (int i=0; i<countMax; i++)
						try {
							colTitle.add(st.nextToken());
						}
						catch (Exception e) {
							colTitle.add("");
						}
				}	
			}
			else {
				for (int i=0; i<countMax; i++)
					colTitle.add("Col." + (i+1));
			}
		}
		if (mode == 3) {
			int lineIndex;
			// A line with leading blanks puts the first break at the first word, so "  ab" gives a
			// first break of 2 rather than 0.
			if (headerLine != -1)
				lineIndex = headerLine;
			else
				lineIndex = firstLine;
			
			for (int i=0; i<lineIndex-1; i++)
				br.readLine();
			String line = br.readLine();
			StringTokenizer st = new StringTokenizer(line);
			int begin = 0;
			countMax = 0;
			String stock = null;
			// A blank line yields a single column starting at offset 0.
			if (st.countTokens() == 0) {
				indexes.add(new Integer(0));
				countMax = 1;
			}
			else {
				while (st.hasMoreTokens()) {
					countMax++;
					// The character before a break, in no column, is the middle of the gap:
					// "ab   cd" gives breaks 0 and 4, because the second break is (5 + 2) / 2 + 1.
					String s = st.nextToken();
					int end = line.indexOf(s,begin);
					if (stock != null)
						end = (end + begin) / 2 + 1;
					begin  = line.indexOf(s,begin) + s.length();
					indexes.add(new Integer(end));
					stock = s;
				}
			}
			updateFixedWidthData();
		}
		}
		finally {
			br.close();
		}
		this.cols = countMax;
		// The row count is fixed at ten whatever the file length, matching the ten lines always
		// read.
		this.rows = 10;
	}

	/**
	 * Rebuilds titles, data and types from the file, using the current breaks. Column j covers
	 * offsets indexes[j] up to indexes[j+1]-1, excluding the gap character. With breaks 0 and 4,
	 * "ab   cd" gives "ab" and "cd". Errors are printed and may leave the vectors partly rebuilt.
	 */
	public void updateFixedWidthData() {
		try {
			int nb = indexes.size();
			colTitle = new Vector();
			vdata = new Vector();
			style = new Vector();
			BufferedReader br = new BufferedReader(new FileReader(file));
			for (int i=0; i<firstLine-1; i++)
				br.readLine();
			for (int i=0; i<10; i++) {
				String s = br.readLine();		
				if (s == null)
					s = "";
				Vector v = new Vector();
				for (int j=0; j<nb; j++) {
					int b = (Integer)indexes.get(j);
					String s2;
					// The last column runs to the end of the line. A line shorter than a break
					// gives an empty cell.
					if (j==nb-1) {
						if (b > s.length())
							s2 = "";
						else
							s2 = s.substring(b).trim();
					}
					else {
						int fin = (Integer)indexes.get(j+1);
						if (b > s.length())
							s2 = "";
						else
							s2 = s.substring(b,Math.min(fin-1, s.length())).trim();
					}
					// Types come only from the first previewed line.
					if (i == 0) {
						try {
							Float.parseFloat(s2);
							style.add("Numerical");
						}
						catch (Exception e) {
							style.add("Symbolic");
						}
					}
					v.add(s2);
				}
				vdata.add(v);
			}
			br.close();
			br = new BufferedReader(new FileReader(file));
			if (headerLine != -1) {
				for (int i=0; i<headerLine-1; i++)
					br.readLine();
				String head = br.readLine();
				for (int j=0; j<nb; j++) {
					int b = (Integer)indexes.get(j);
					int fin;
					if (j==nb-1)
						fin = head.length()+1;
					else
						fin = (Integer)indexes.get(j+1);
					String h = "";
					if (b <= head.length())
						h = head.substring(b,Math.min(fin-1, head.length())).trim();
					colTitle.add(h);
				}
			}
			else {
				for (int i=0; i<nb; i++) {
					colTitle.add("Col." + (i+1));
				}
			}
			br.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public String getColumnName(int col) 
	{
		return (String)colTitle.get(col);
	}

	public void setColumnName(int a,String s) 
	{
		colTitle.set(a, s);
		this.fireTableStructureChanged();
	}
	
	public int getColumnCount() 
	{
		return cols;
	}

	public Object getValueAt(int nb, int col) 
	{
		// Mode 1 has no extra rows, mode 2 shifts data down by one for the type row, and mode 3 by
		// two for the type and break rows. Cells past a short line's end read as "".
		if (mode == 1) {
			Vector val = (Vector)vdata.get(nb);
			if (col >= val.size())
				return "";
			return val.get(col);
		}
		if (mode == 2) {
			if (nb == 0) {
				return style.get(col);
			}
			else {
				Vector val = (Vector)vdata.get(nb-1);
				if (col >= val.size())
					return "";
				try {
					return val.get(col);
				}
				catch (Exception e) {
					return "";
				}
			}
		}
		if (mode == 3) {
			if (nb == 0) {
				return style.get(col);
			}
			else if (nb == 1) {
				return indexes.get(col);
			}
			else {
				Vector val = (Vector)vdata.get(nb-2);
				if (col >= val.size())
					return "";
				return val.get(col);
			}
		}
		return "";
	}

	public void setValueAt(Object val, int nb, int col) 
	{
		// Row 0 stores whatever value the editor supplies as the column type.
		if (mode>=2 && nb == 0) {
			style.set(col,val);
		}
		// A new break must lie strictly between its neighbours. With breaks 0, 4 and 9, column 1
		// accepts only 5 to 8. For column 0 the lower bound is 0, so 0 itself is refused.
		// Non-numeric input is ignored silently.
		if (mode == 3 && nb == 1) {
			try {
				Integer newBreak = new Integer((String)val);
				int before = 0;
				if (col > 0)
					before = (Integer)this.getValueAt(1,col-1); 
				if (newBreak <= before) {
					JOptionPane.showMessageDialog(null, "Index error", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (col < colTitle.size()-1) {
					int after = (Integer)this.getValueAt(1,col+1);
					if (newBreak >= after) {
						JOptionPane.showMessageDialog(null, "Index error", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				indexes.set(col, newBreak);
				updateFixedWidthData();
				this.fireTableDataChanged();
				this.fireTableStructureChanged();
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * Ten preview lines plus the type row in mode 2, or the type and break rows in mode 3.
	 */
	public int getRowCount() 
	{
		if (mode == 2)
			return rows+1;
		else if (mode == 3)
			return rows+2;
		else
			return rows;
	}


	static Class stringClass;
	/**
	 * Every column reports String; the class is looked up once and cached in stringClass.
	 */
	public Class getColumnClass(int i) 
	{
		return (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass;
	}

	/**
	 * Only the type row and the mode 3 break row are editable.
	 */
	public boolean isCellEditable(int nb,int col) 
	{
		if (mode>=2 && nb == 0)
			return true;
		if (mode == 3 && nb == 1)
			return true;
		return false;
	}
	
	/**
	 * After the break is removed, the preview is re-read from the file, so the column to the left
	 * widens over the deleted span. Breaks 0, 4 and 9 with column 1 deleted leave 0 and 9.
	 */
	public void deleteColumn(int col) {
		for (int i=0; i<vdata.size(); i++) {
			((Vector)vdata.get(i)).remove(col);
		}
		colTitle.remove(col);
		style.remove(col);
		indexes.remove(col);
		cols--;
		updateFixedWidthData();
		this.fireTableStructureChanged();
		this.fireTableDataChanged();
	}
	
	public void splitColumn(int col) {
		int nb = vdata.size();
		for (int i=0; i<nb; i++) {
			((Vector)vdata.get(i)).add(col,new Vector());
		}
		// The new break is the integer midpoint with a neighbouring break. For breaks 0 and 10,
		// splitting column 0 inserts 5 at position 1. The last column has no break after it, so
		// there the new break goes midway to the break before it, in the previous column.
		int newBreak = 0;
		if (col < cols - 1) {
			newBreak = (((Integer)indexes.get(col)).intValue()+((Integer)indexes.get(col+1)).intValue())/2;
			col++;
		}
		else {
			newBreak = (((Integer)indexes.get(col)).intValue()+((Integer)indexes.get(col-1)).intValue())/2;
		}
		colTitle.add(col,"");
		indexes.add(col, new Integer(newBreak));
		cols++;
		// The inserted placeholders are replaced when the data is rebuilt from the new breaks.
		updateFixedWidthData();
		this.fireTableStructureChanged();
		this.fireTableDataChanged();
	}
	
	/**
	 * A missing class is rethrown as an Error, keeping the original exception as its cause.
	 */
	static Class classForName(String name) 
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e) 
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
