/*
 * Builds five descriptive rows for every symbolic column of a Data set from its value-count
 * hashtable: the number of distinct values, the values list, "value: count" pairs, the most
 * frequent values and the missing count. Each column takes two passes over the keys, the first to
 * find the highest count and the second to collect every value reaching it, so ties are all
 * listed. Column 0 of the table holds the row names.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs.stats;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.AbstractStatsTableModel;

import java.util.Enumeration;
import java.util.Hashtable;

public class SymbolicalStatsTableModel extends AbstractStatsTableModel {

    /**
     * Indexed [row][symbolic column], filled entirely in the constructor.
     */
    public Object[][] values;
    private static final int NB_ROWS = 5;

    public SymbolicalStatsTableModel(Data data){
        super();
        int symbolicNb = 0;
        for(int i = 0; i < data.nbColumns; i++)
            if(data.type[i] == Attribute.SYMBOLIC)
                symbolicNb++;
        
        labels = new String[symbolicNb];
        values = new Object[NB_ROWS][symbolicNb];

        // maximum is reset on the first key of each column, when valueNb is 0, so counts never
        // carry over between columns.
        int maximum = 0;
        int valueNb;
        int j = 0;
        for(int i = 0; i < data.nbColumns; i++)
            if(data.type[i] == Attribute.SYMBOLIC){
                valueNb = 0;
                String va = "";
                String re = "";
                labels[j] = data.label[i];
                Hashtable h = data.getValueRepartition(i);
                Enumeration e = h.keys();
                while( e.hasMoreElements() ){
                    String v = (String)e.nextElement();
                    int r = ((Integer)h.get(v)).intValue();

                    // The first key starts the strings without a separator; later keys are
                    // prefixed with " ; ". With counts a=3 and b=5 enumerated in that order, va is
                    // "a ; b", re is "a: 3 ; b: 5" and maximum is 5. The order follows Hashtable
                    // enumeration, not sorting.
                    if(valueNb == 0){
                        maximum = r;
                        va = v;
                        re += v + ": " + h.get(v);
                    }else{
                        va += " ; " + v;
                        re += " ; " + v + ": " + h.get(v);
                        if(r > maximum)
                            maximum = r;
                    }
                    valueNb++;
                }

                // With counts a=5 and b=5, both match maximum and plusfrequent becomes "a ; b", in
                // enumeration order.
                Enumeration e2 = h.keys();
                String plusfrequent = "";
                while( e2.hasMoreElements() ){
                   String v = (String)e2.nextElement();
                   int r = ((Integer)h.get(v)).intValue();
                   if(r == maximum)
                       if(plusfrequent.equals(""))
                           plusfrequent += v;
                       else
                           plusfrequent += " ; " + v;
                }
                // The value count is boxed as Integer while the missing count is boxed as Float.
                values[0][j] = new Integer(valueNb);
                values[1][j] = va;
                values[2][j] = re;
                values[3][j] = plusfrequent;
                values[4][j] = new Float(data.getColumnMissingValuesIndexes(i).size());
                j++;
            }

    }

    public int getRowCount() {
        return NB_ROWS;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                switch (rowIndex) {
                    case 0: return "Number of values";
                    case 1: return "Values";
                    case 2: return "Value repartition";
                    case 3: return "Most frequent value";
                    case 4: return "Missing";
                }

            default:
                // Subtracting one skips the label column.
                return values[rowIndex][columnIndex - 1];
        }
    }

}
