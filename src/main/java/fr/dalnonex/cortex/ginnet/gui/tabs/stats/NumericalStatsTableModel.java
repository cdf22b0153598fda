/*
 * Computes seven statistics for every numerical column of a Data set once, in the constructor,
 * storing them as values[statistic][numerical column]. getValueAt serves table column 0 as the
 * statistic names and shifts the data columns by one.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs.stats;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.AbstractStatsTableModel;

public class NumericalStatsTableModel extends AbstractStatsTableModel{

    private float[][] values;
    private static final int NB_ROWS = 7;

    public NumericalStatsTableModel(Data data){
        // The first pass only counts numeric columns to size the arrays. The second pass fills
        // them, using j as a compacted index: for types NUM, SYM, NUM, data columns 0 and 2 land
        // at j = 0 and 1.
        int numericNb = 0;
        for(int i = 0; i < data.nbColumns; i++)
            if(data.type[i] == Attribute.NUMERICAL)
                numericNb++;

        labels = new String[numericNb];
        values = new float[NB_ROWS][numericNb];

        int j = 0;
        for(int i = 0; i < data.nbColumns; i++)
            if(data.type[i] == Attribute.NUMERICAL){
                labels[j] = data.label[i];
                values[0][j] = data.getColumnAverage(i);
                values[1][j] = data.getColumnSD(i);
                values[2][j] = data.getColumnVariance(i);
                // getMinimumColumn and getMaximumColumn give a row index, so the cell is fetched
                // and unboxed as a Float.
                values[3][j] = (Float)data.getValue(data.getMinimumColumn(i), i);
                values[4][j] = (Float)data.getValue(data.getMaximumColumn(i), i);
                values[5][j] = data.getColumnSum(i);
                // The count of missing-value indexes is stored as a float like the other rows.
                values[6][j] = data.getColumnMissingValuesIndexes(i).size();
                j++;
            }
    }

    public int getRowCount() {
        return NB_ROWS;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch(columnIndex) {
            case 0:
                switch (rowIndex) {
                    // Label order must match the row order of values filled in the constructor.
                    case 0: return "Avg";
                    case 1: return "SD";
                    case 2: return "Var";
                    case 3: return "Min";
                    case 4: return "Max";
                    case 5: return "Sum";
                    case 6: return "Missing";
                }
            default:
                // Subtracting one skips the label column, so table column 1 shows numerical column
                // 0.
                return new Float(values[rowIndex][columnIndex-1]);
        }
    }

    public float[][] getTable(){
        // Returns the internal array itself.
        return values;
    }
}
