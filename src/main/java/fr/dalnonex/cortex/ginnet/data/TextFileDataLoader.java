package fr.dalnonex.cortex.ginnet.data;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * <p>
 * <code>TextFileDataLoader</code> is a specific <code>FileDataLoader</code>
 * which has been designed to load data from a text file. Its use is not
 * limited to the csv file but the format of the text file must have a
 * <em>fixed size or delimited format</em>. Nevertheless, the file must be 
 * <b>a rectangular format</b>.
 *
 */
public class TextFileDataLoader extends FileDataLoader {
		
	/**
	 * <p>
	 * A file can have an optional header part before the beginning
	 * of the data.
	 */
	protected int nbLineHeader;
	
	/**
	 * <p>
	 * This array contains the header of the text file. Each line
	 * (of the header) is kept as a string in an element of the array. 
	 */
	protected String []header;
	
	/**
	 * Separator is used to parse elements when the data file is presented as
	 * <b>delimited file</b>_comme csv_. Not available if indexColumnsStart is available.
	 */
	protected String separator;
	
	/**
	 * Integer which indicate at which position the data are. For each column, we have 
	 * two typed-arrays. One that contains the type of each column 
	 * (<em>Attribute.symbolic | Attribute.numerical</em>) and one that
	 * contains the starting position for each column in the file. Not available if
	 * separator is available.
	 */
	protected int[] indexColumnsStart;
	
	protected String[] label;
	protected short[] columnType;
	
	protected int typeParsing;
	protected BufferedReader br;
	protected boolean comma;
	
	/**
	 * Delimited mode. The column count comes from labels.length, and separator is a regular
	 * expression passed to String.split.
	 */
	public TextFileDataLoader(String s, int nbLineHeader, String[] labels, int columns, String separator, short[] type, boolean _comma) throws IOException {
		this.nbLineHeader = nbLineHeader;
		this.separator=separator;
		file = new File(s);
		br = new BufferedReader(new FileReader(file));
		header = new String[nbLineHeader];
		columnType=type;
		
		//DataVO information
		data = new Data(labels.length);
		data.label = labels; 
		data.setColumnType(type);
		
		typeParsing=DELIMITED;
		comma = _comma;
	}
	
	public TextFileDataLoader(String s, int nbLineHeader,
		String[] labels, int[] indexColumnsStart, short[] type, boolean _comma) throws IOException {
		this.nbLineHeader = nbLineHeader;
		
		file = new File(s);
		br = new BufferedReader(new FileReader(file));
		
		this.indexColumnsStart = indexColumnsStart;
		header = new String[nbLineHeader];
		columnType=type;
		
		//DataVO information
		data = new Data(labels.length);
		data.label = labels; 
		data.setColumnType(type);
		
		typeParsing=FIXED_SIZE;
		comma = _comma;
	}
	
	/**
	 * Header lines are consumed from the same reader, so data parsing starts right after them.
	 * Lines missing from a short file leave null entries in header.
	 */
	public void load() throws Exception {
		data.clearAllColumn();
		
		data.name=file.getName();
		
		try {
			//Read the header of the file
			for (int j=0;j<nbLineHeader;j++) 
				header[j]=br.readLine();
			
			if (typeParsing==DELIMITED)
				loadDelimited();
			else	//fixed size
				loadFixedSize();	
		}
		finally {
			br.close();
		}
	}

	public void loadDelimited() throws Exception {
		String line;		
		ArrayList[] column = data.getColumnArray();
		String[] tab;

		int l=0, col=0; //line, column
		
		try {				
			while((line = br.readLine()) != null) {
				l++;
				// Blank lines add no values and are not counted as rows.
				if (line.compareTo("")!=0) {
					data.nbRows++;
					// The limit keeps extra separators in the last field. With separator ";" and 3
					// columns, "a;b;c;d" gives ["a","b","c;d"]. Fewer fields than columns raises
					// the IOException below.
					tab = line.split(separator,data.nbColumns);

					if (tab.length!=data.nbColumns)
						throw new IOException("Invalid file format : Number of column in file ("+tab.length+
								") doesn't match standard ("+data.nbColumns+")");
					else {
						for (col=0;col<tab.length;col++) { 
							tab[col] = tab[col].trim(); //remove all the whitespace at the beginning and the end
							
							if (columnType[col]==Attribute.NUMERICAL) {
								if (tab[col].equals(""))
									column[col].add(null);
								else {
									Float tmp;
									String line2;
									try {
										// With comma set, "3,5" becomes 3.5. Without it, "3,5"
										// fails to parse and is stored as null.
										if (comma)  //replace every comma by a point
											line2=tab[col].replaceAll(",", ".");
										else	//keep comma for the moment
											line2=tab[col];
										tmp = new Float(line2);
									}
									catch(NumberFormatException e) {
										// In this mode a bad number becomes null instead of
										// stopping the load.
										tmp = null;
									}
									
									column[col].add(tmp);
								}								
							}
							else { //symbolic
								if (tab[col].equals(""))
									column[col].add(null);
								else
									//add the string in the table with its order of appearance
									column[col].add(data.addSymbolInColumn(tab[col],col));
							}
						}
					}
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			// l is the 1-based data line, not counting header lines. col is 0-based.
			StringBuffer sb = new StringBuffer(e.getMessage());
			sb.append(" in file : ").append(getFileName()).append(" at line :").append(l).append(" col :").append(col);
			throw new NumberFormatException(sb.toString());
		}
	}
	
	public void loadFixedSize()  throws Exception {
		String line;
		int i=0, j=0, a=0, b=0;
		ArrayList[] column = data.getColumnArray();

		try {
			while((line = br.readLine()) != null) {
				i++;
				
				// each column reads two cells of indexColumnsStart
				int k=0;
				// Lines not longer than the last offset (blank ones included) are skipped and not
				// counted in nbRows.
				if (line.length()>indexColumnsStart[indexColumnsStart.length-1]) {
					data.nbRows++;
					for (j=0;j<data.nbColumns;j++)  {
						// Column j spans [indexColumnsStart[2j], indexColumnsStart[2j+1]). With
						// {0,5,8,12}, column 0 is [0,5) and column 1 is [8,12). If the array runs
						// out, the column ends at the end of the line.
						a = indexColumnsStart[k]; //value a
						k++;
						if (k==indexColumnsStart.length) //if it's the last element, put the length of the line
							b = line.length();
						else  //put the next array cell information
							b = indexColumnsStart[k]; //value b
						
						//value a is the begin and value b is the end (which is not reach)
						String tmp = line.substring(a, b).trim();
						
						// No comma replacement is done here. A bad number is rethrown with its
						// line and column.
						if (columnType[j]==Attribute.NUMERICAL) {
							if (tmp.equals(""))
								column[j].add(null);
							else 
								column[j].add(new Float(tmp));
						}
						else {
							if (tmp.equals(""))
								column[j].add(null);
							else
								column[j].add(data.addSymbolInColumn(tmp,j));
						}
						
						k++;
					}
				}				
			}			
		}		
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			StringBuffer sb = new StringBuffer(e.getMessage());
			sb.append(" in file : ").append(getFileName()).append(" at line :").append(i).append(" col :").append(j);
			throw new NumberFormatException(sb.toString());
		}
	}

	public Data getData() {
		return data;
	}
}
