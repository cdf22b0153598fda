/*
 * Draws row 0 of the import table, the type row, as a combo box showing the cell's value. Other
 * rows keep the default rendering.
 */
package fr.dalnonex.cortex.ginnet.gui.data;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class DBImportTableRenderer extends DefaultTableCellRenderer implements Serializable {
	/**
	 * A single combo box is reused for every row-0 cell. It is emptied and refilled on each call,
	 * so it holds one item: the value, or "" when the value is null.
	 */
	JComboBox comboBox = new JComboBox();
  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column){
        Component comp=super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        if(row==0){
          comboBox.removeAllItems();
          comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
          comboBox.setFont(table.getFont());
          if(value!=null)
            comboBox.addItem(value.toString());
          else comboBox.addItem("");
          comboBox.setSelectedIndex(0);
          return comboBox;
        }else{
          return comp;
        }
      }
}
