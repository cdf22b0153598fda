/*
 * Table cell renderer that shows each value as label text, with null shown as an empty string. It
 * paints a whole row black, border included, when that row's first column holds the two-space
 * marker, which is what OBDTableModel puts in its separator rows.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class LineRenderer extends DefaultTableCellRenderer {
  public LineRenderer() {
		super();
		// An opaque label is needed for the background colours set below to be painted at all.
		setOpaque(true);
  }
  public Component getTableCellRendererComponent(JTable table, Object value,
						 boolean isSelected, boolean hasFocus,
						 int row, int column) {
    
		Component retval = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		if(table != null){
		  // The check reads column 0 of the model rather than the cell's own value, so every cell
		  // in a separator row turns black.
		  if (table.getModel().getValueAt(row, 0).equals("  "))
		    {
		      retval.setBackground(Color.black);
		      ((JLabel)retval).setBorder(BorderFactory.createLineBorder(Color.black));
		    }
		  else
		    retval.setBackground(table.getBackground());
		}
		
		((JLabel)retval).setText((value==null)?"":value.toString());
		
		return retval;
  }
}
