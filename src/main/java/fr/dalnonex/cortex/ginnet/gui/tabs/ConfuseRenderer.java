/*
 * Draws confusion-table cells with the standard table renderer, then right-aligns the returned
 * component whenever it is a label.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for the confusion table: right-aligns label cells.
 */
class ConfuseRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		// The alignment is set on every call because the same renderer component is reused for
		// each cell.
		if (component instanceof JLabel) {
			((JLabel) component).setHorizontalAlignment(JLabel.RIGHT);
		}
		return component;
	}

}
