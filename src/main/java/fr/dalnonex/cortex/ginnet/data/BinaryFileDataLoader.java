package fr.dalnonex.cortex.ginnet.data;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * <p>
 * File format specification :
 *
 *<p>
 * Numbers are stored as big-endian as specified in the java spec. The channel will be read-only
 *
 * Offset   #bytes
 * ==========================
 *
 * Header
 *
 *    0        4        array.size() = number of rows of data
 *    4        4        number of columns of data
 * Array columns an header
 *    8        4        nbchar of column_name, n, so the following buffer size is n otherwise unknown
 *   12        2*n      column i name (2 bytes per char in java)
 *  12+2n      4        column i max length, always the maximum possible (useful for symbolic data)
 *  16+2n      4        column i type (int : java) Use Attribute.NUMERICAL if its numeric, otherwise symbolic
 *
 * Data
 *
 *  20+2n      2*max_length*nbrows     data buffer
 *  
 * @see Attribute
 */
public class  BinaryFileDataLoader extends FileDataLoader{

    // Allows for reading and writing based on channels
    RandomAccessFile raf = null;
    // file channel
    FileChannel fc = null;
    // mapped byte buffer (backed by the file)
    MappedByteBuffer mbb = null;

    /**
     * Constructor.
     *
     * @param filePath
     *            Path of the data file
     * @throws IOException
     */
    public BinaryFileDataLoader(final String filePath) throws IOException {

        this.file = new File(filePath);
        // Allows for reading and writing based on channels
        raf = new RandomAccessFile(file, "r");
        try {
        System.out.println("[ " + raf.length() + " ]");

        // Bits channel of this file (we can map a byte buffer directly onto the channel)
        fc = raf.getChannel();
        // The whole file is mapped at once, so its length must fit in an int. load() reads from
        // the buffer's current position and never rewinds, so each loader can be loaded only once.
        mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, raf.length());
        } finally {
            // The mapping stays valid once the file and its channel are closed.
            raf.close();
        }

    }


    /**
     * Loads the data from the mapped file.
     */
    public void load() throws IOException {

        int i = 0;
        int j = 0;
        int k = 0;

        Object o = null;

        // Loading file header (array size, and number of columns)
        final int nbrows = mbb.getInt();
        // The column count sizes the arrays below; a negative value throws
        // NegativeArraySizeException.
        final int nbcol = mbb.getInt();

        // column data
        String[] colname = new String[nbcol];
        int[] collen = new int[nbcol];
        int[] coltype = new int[nbcol];
        short[] __coltype = new short[nbcol];

        // Loading the header of each column so that we know how to fetch the data...
        for (i = 0; i < nbcol; i++) {
            // length of column name
            int l = mbb.getInt();
            // The name length counts chars of 2 bytes each, e.g. "age" takes 4 + 6 bytes.
            colname[i] = "";
            for (j = 0; j < l; j++) {
                // New java char are 2 bytes long
                final char c = mbb.getChar();
                colname[i] += c;
            }

            // max length of the column
            collen[i] = mbb.getInt();
            // column type (numeric or categorical)
            coltype[i] = mbb.getInt();
        }
        // ------------------------------------------------------------

        // Some data in the source file are symbols and therefore use arraylist
        // They cannot be represented as primitive types...
        data = new Data(nbcol);

        data.label = colname;

        // name of data
        data.name = file.getName();

        // Data.setColumnType takes shorts, so the int types are narrowed here.
        for (i = 0; i < coltype.length; i++) {
            __coltype[i] = (short) coltype[i];
        }

        data.setColumnType(__coltype);

        ArrayList[] mt = data.getColumnArray();

        // Loading the data
        for (i = 0; i < nbcol; i++) {

            // Values are stored column by column: every row of column 0, then every row of column
            // 1, and so on.
            for (j = 0; j < nbrows; j++) {

                // count the rows only once, while reading the first column
                if (i == 0) {
                    // If there are no columns, nbRows stays 0 whatever the header says.
                    data.nbRows++;
                }
                // ------------------------------------------------------
                // case of a numerical attribute
                if (coltype[i] == Attribute.NUMERICAL) {
                    // push that to the array...
                    mt[i].add(new Float(mbb.getFloat()));
                } else {

                    String field = "";
                    // Each symbolic field is exactly collen[i] chars, padded with spaces, e.g.
                    // "cat" with max length 5 is stored as "cat  " in 10 bytes. Reading fewer
                    // chars would misalign every later field.
                    for (k = 0; k < collen[i]; k++) {
                        field += mbb.getChar();
                    }
                    // trim() removes the padding and also any leading or trailing spaces of the
                    // stored value.
                    field = field.trim();

                    // register the symbol in the column and put its code to the array...
                    mt[i].add(data.addSymbolInColumn(field, i));

                }
            }
        }
        // ------------------------------------------------------------
    }


    /**
     * Returns the data loaded from the file.
     *
     * @return the data loaded from the file.
     */
    public Data getData() {
        return data;
    }
}
