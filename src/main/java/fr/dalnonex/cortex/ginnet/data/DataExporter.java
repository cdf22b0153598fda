package fr.dalnonex.cortex.ginnet.data;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.AbstractStatsTableModel;
import fr.dalnonex.cortex.ginnet.gui.tabs.stats.NumericalStatsTableModel;
import fr.dalnonex.cortex.ginnet.gui.tabs.stats.SymbolicalStatsTableModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * A data file exporter
 */
public class DataExporter {

	Data data;

    public DataExporter(Data data) {
        this.data = data;
    }


    /**
     * Exports data to a file
     * 
     * @param file
     * @param sep
     * @param header If true write the header line with columns label (e.g. 'x(numerical)' or 'y(symbolic)'). 
     * @throws Exception if something goes wrong
     */    
	public void exportDataToFile(File file,String sep,boolean header) throws Exception {

		
			// FileWriter replaces any existing file content.
			PrintWriter dos = new PrintWriter(new BufferedWriter(new FileWriter(file.getAbsolutePath())));

			ArrayList[] mt = data.getColumnArray();

			StringBuffer len = new StringBuffer();
			
			if(header){
				
					// write the column header
					for(int i = 0;i < data.label.length;i++){
						len.append(data.label[i]);
						
						// A numerical column is labelled numerical; every other type is labelled
						// symbolic. Each label, including the last, is followed by sep.
						if(data.type[i] == Attribute.NUMERICAL){
							len.append("(numerical)").append(sep);
						}else{
							len.append("(symbolic)").append(sep);
						}
					}
					len.append("\n");
		  
					
					dos.print(len);
			}

			StringBuffer body = new StringBuffer();;

			// loop for the rows
			for(int i=0;i < data.nbRows;i++){

						// loop for the columns
						for(int k = 0;k < data.nbColumns;k++){
						
							try {
									// Symbolic values are codes that convArr[k] maps back to their
									// text.
									Object o = mt[k].get(i);
									if(data.type[k] == Attribute.NUMERICAL)
										body.append(o.toString());
									else
										body.append(data.convArr[k].get(o));
						
							}catch(IndexOutOfBoundsException e){
									// A column shorter than nbRows ends the whole export: pushing
									// i and k to their limits leaves both loops.
									i = data.nbRows;
									k = data.nbColumns;
									e.printStackTrace();
							}catch (NullPointerException e2){
									// A null numeric entry is logged and written as an empty
									// field.
									e2.printStackTrace();
							}
	
							// Fields are separated by sep, with no trailing separator.
							if(k != data.nbColumns-1){
								body.append(sep);
							}
							
							
						}
						
						
						body.append("\n");
						
						
						// written every 20 rows, makes the i/o operations faster
						if(i % 20 == 0 || i == data.nbRows-1){
							// Printed after rows 0, 20, 40 and the last row, e.g. with 45 rows
							// after rows 0, 20, 40 and 44.
							dos.print(body);
							body.setLength(0);
						}

					
			}//

			dos.print(body);
			dos.flush();
			dos.close();


	}

    /**
     * Exports the data to a file.
     * @param file
     * @param sep
     * @throws Exception
     */    
	public void exportDataToFile(String file,String sep,boolean h) throws Exception {

		this.exportDataToFile(new File(file),sep,h);

	}

    /**
     * Exports the data to file in a binary format.
     * 
     * @param file the destination file
     * 
     * @throws Exception If something goes wrong (may be a FileNotFoundException or an IOException)
     */    
	public void exportDataToBinaryFile(File file) throws Exception {

		// Allows random r-w on the file
		RandomAccessFile raf = new RandomAccessFile(file,"rw");
		try {
		// Mode "rw" does not truncate, so bytes past the mapped length keep their old content.
		System.out.println("[ " + raf.length() + " ]");
		// fetch the channel
   		FileChannel fc = raf.getChannel();
   		
   		// number of bytes written to the buffer
   		// should not exceed Integer.MAX_VALUE
   		int bl = 0;
   		
   		// max length of data to be stored
   		int[] maxl = new int[data.nbColumns];
   		
   		ArrayList column = null;
		ArrayList[] mt = null; 
		ArrayList tf = null;
   		
   		// set the max data length and 
   		for(int i = 0;i < data.nbColumns;i++){

   				// data length is zero
    			maxl[i] = 0;
    			// symbolic data
    			if(data.type[i] == Attribute.SYMBOLIC){
						// attributes are stored in arrays
						column = (ArrayList)(data.data.get(i));

						// Symbol codes are Float keys of convArr; maxl[i] ends up as the longest
						// trimmed symbol, or 0 if all entries are null.
						for(int k = 0;k < column.size();k++){

								Float ff = (Float)column.get(k);

								if(ff != null){
									// set the new 
									String s = ((String)data.convArr[i].get(ff)).trim();
									if(s.length() > maxl[i]){
										maxl[i] = s.length();
									}
								}

						}//
						
					
				}

    	}

    	// ---------------------------------------------------------------------

    	// starts counting the buffer size
    	// 2*4 because for nbcols + nbrows
    	bl+=8;
    	// Header size: 8 bytes, plus per column 4 + 2 * name length + 8. With columns "x" and
    	// "name" this gives 8 + 14 + 20 = 42 bytes.
    	for(int i = 0;i < data.nbColumns;i++){
    		// int size
    		bl += 4;
    		// one char = 2 bytes
    		bl += 2*data.label[i].length();
    		// for the max length and for the type (see BinaryFileDataLoader) as int...
    		bl += 8;
    	}

    	// Size in bytes for each row (later multiplied by the number of row)
    	int l = 0;
    	// One numeric and one symbolic column of max length 3 give 4 + 6 = 10 bytes per row, so
    	// 1000 bytes for 100 rows.
    	for(int i = 0;i < data.nbColumns;i++){
    		// not symbolic ? increment by an int's size
    		if(data.type[i] == Attribute.NUMERICAL)
    			l += 4;
    		else
    			l += 2*maxl[i];
    	}

    	// total buffer size...
    	bl += l*data.nbRows;

    	// Map a buffer onto the channel
    	MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, 0, bl);

    	// put the nb of row
    	mbb.putInt(data.nbRows);
    	// put the nb columns
    	mbb.putInt(data.nbColumns);

    	// The write order must match the read order in BinaryFileDataLoader.load().
    	for(int i = 0;i < data.nbColumns;i++){
    		// remove blank and return the char array
	    	char[] ss = data.label[i].trim().toCharArray();
	    	
	    	// put the length of the array as int
	    	mbb.putInt(ss.length);
	    	// put each character (2 bytes each in java)
	    	for(int k = 0;k < ss.length;k++)
	    		mbb.putChar(ss[k]);
	    	
	    	// the maximal data length that has been computed (useful for symbolic data)
	    	mbb.putInt(maxl[i]);
	    	// the data type (see previous commeents) as int of course...
	    	mbb.putInt(data.type[i]);
	    	

    	}
    	
    	// Last step it to put data !
    	
    	ArrayList tmp = null;

    	for(int i = 0;i < data.nbColumns;i++){
    	
    		// Columns are written one after another, matching the column-major read.
    		tmp = (ArrayList)data.data.get(i);

    		for(int k = 0;k < data.nbRows;k++){

    					int p = mbb.position();
    					int w = (data.type[i] == Attribute.NUMERICAL) ? 4 : 2*maxl[i];
    					try {

    						if(k<tmp.size()) {

				    			if(data.type[i] == Attribute.NUMERICAL){
				    					mbb.putFloat(((Float)tmp.get(k)).floatValue());
				    			}else{ 

				    					String ss = ((String)data.convArr[i].get(((Float)tmp.get(k)))).trim();
				  						int z = ss.length();

				    					// Padding every symbol to maxl[i] chars gives fixed-width
				    					// fields, which the reader needs to locate each value.
				    					for(int u = z;u < maxl[i];u++)
				    							ss +=" ";

				    					char[] tt = ss.toCharArray();
				    					for(int j = 0;j < tt.length;j++)
				    							mbb.putChar(tt[j]);

				    			}
							}
			    	} catch(Exception e){
		
			    			// A failing entry is logged and the loop goes on with the next row.
			    			e.printStackTrace();
				   	
    			}
    			// keep the fixed width of the slot when nothing was written for it
    			while(mbb.position() < p + w)
    				mbb.put((byte)0);
	    	}
	    }
		} finally {
			raf.close();
		}

	}

    /**
     * Exports data into a file in a binary format.
     * 
     * @param filePath the destination file path
     * 
     * @throws Exception if something goes wrong
     */    
	public void exportDataToBinaryFile(String filePath) throws Exception {

		try {
    			// Exceptions are printed here and passed on, so the caller can report the failure.
    			exportDataToBinaryFile(new File(filePath));
        } catch(Exception e){
    			e.printStackTrace();
    			throw e;
        }
	}

	/**
	 * Saves data statistics
	 * 
	 * @param file the file to save the statistics to
	 * @param sep  the separator used
	 * 
	 * @throws Exception when something goes wrong
	 */
	public void saveSimpleStatistics(String file,String sep) throws Exception{
		
			// Any existing statistics file is replaced.
			PrintWriter dos = new PrintWriter(new BufferedWriter(new FileWriter((new File(file)).getAbsolutePath())));
			
			StringBuffer b1 = printStats("Numerical attributes",new NumericalStatsTableModel(data),sep);
			StringBuffer b2 = printStats("Symbolical attributes",new SymbolicalStatsTableModel(data),sep);

			// The numerical table comes first, then the symbolical one.
			dos.print(new String(b1)+b2);

			dos.flush();
			dos.close();
	
		
	}
	
	
	/**
	 * 
	 * private method
	 * 
	 * @param title the table title
	 * @param tm the specific table model
	 * @param sep the separator used between the columns
	 * @return the table content as an String buffer
	 */
	private StringBuffer printStats(String title,AbstractStatsTableModel tm,String sep){
			
			StringBuffer s = new StringBuffer();
			
			s.append(title+"\n");
			
			
			// Every header and cell is followed by sep, including the last one in a row.
			for(int i = 0;i < tm.getColumnCount();i++){
				s.append(tm.getColumnName(i)).append(sep);
			}
			s.append("\n");
			
			for(int i = 0;i < tm.getRowCount();i++){
				
				for(int k = 0;k < tm.getColumnCount();k++)
					s.append(tm.getValueAt(i,k)).append(sep);
				
				s.append("\n");				
			}
			
			s.append("\n");
			
			return s;
			
	}
	

}
