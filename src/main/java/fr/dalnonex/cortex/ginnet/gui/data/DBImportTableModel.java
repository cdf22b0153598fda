/*
 * Table model over a DBDataLoader's query result, with two rows. Row 0 holds the type the user
 * picks for each column, and row 1 holds the database type name. Model column 0 is a HEAD column
 * that names the rows, and column x maps to db.labels[x-1].
 */
package fr.dalnonex.cortex.ginnet.gui.data;

import fr.dalnonex.cortex.ginnet.data.DBDataLoader;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//-----------------Modèle --------------------------//

class DBImportTableModel extends AbstractTableModel implements Serializable {

    private DBDataLoader db;
    /**
     * Holds one entry per label, the type text chosen for that column. The empty string means no
     * type has been chosen yet.
     */
    private Vector style;

    public DBImportTableModel(DBDataLoader d) {
        this.db=d;
        try{
        this.db.setDefaultColumnName();
        }catch(Exception e){e.printStackTrace();}
        this.style=new Vector();
        for(int i=0;i<this.db.labels.length;i++){
            this.style.add("");
        }
    }

    public String getColumnName(int x){
        if(x==0) return "HEAD";
        else  {return db.labels[x-1];}
    }

    /**
     * Fires a structure change so the header is rebuilt with the new label.
     */
    public void setColumnName(int x,String nouv){
        this.db.labels[x-1]=nouv;
        this.fireTableStructureChanged();
    }

     public int getColumnCount(){
        try{
            return (db.getNumberOfColumn()+1);
        }catch(Exception e){return 0;}
     }

     public  Object getValueAt(int line, int column){
        if(column==0){
            if (line == 0) return "Type";
            if(line==1) return "DB Type";
        }
        // Row 0 reads style at column-1. Row 1 passes column straight to getColumnTypeName,
        // because JDBC metadata counts columns from 1, which matches the shift past HEAD. Any
        // failure shows as empty text.
        try{
          if (line==0) return style.get(column-1);
          else if(line==1) return this.db.rs.getMetaData().getColumnTypeName(column);
          else return "";
        }catch(Exception e){return "";}
      }

    public void setValueAt(Object value, int line, int column){

      this.style.set((column-1),value);
    }

    public int getRowCount() {
        return 2;
    }

    public Class getColumnClass(int columnIndex) {
       return String.class;
     }

   public boolean isCellEditable(int x,int y){
     if(x==0)
       return true;
     else
       return false;
   }
}
