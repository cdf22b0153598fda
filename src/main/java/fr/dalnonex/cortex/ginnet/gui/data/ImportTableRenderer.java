/*
 * Table cell renderer that colours the first nb rows blue and every other row in the table's
 * normal foreground.
 */
package fr.dalnonex.cortex.ginnet.gui.data;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the first rows of the import preview in blue
 */

class ImportTableRenderer extends DefaultTableCellRenderer implements Serializable 
{
	public int nb;
	
	public ImportTableRenderer(int a) 
	{
		super();
		nb = a;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The component is reused for every cell, so the colour must be reset on each call.
		if (row<nb)
			c.setForeground(Color.blue);
		else
			c.setForeground(table.getForeground());
		return c;
	}
}
