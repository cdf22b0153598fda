package fr.dalnonex.cortex.ginnet.gui.tabs;

import fr.dalnonex.cortex.ginnet.gui.tablemodels.DataTableModel;

import java.awt.Component;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Used to edit table's cells
 */
class ComboEditor extends DefaultCellEditor {
	
	public ComboEditor(JComboBox comboBox) {
		super(comboBox);
		// Two clicks are needed to start editing, so a single click only selects the cell.
		this.setClickCountToStart(2);
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// get the default GUI component
		JComboBox editor = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		
		// empty the dropdown lists
		editor.removeAllItems();
		// get the values of the symbolic column
		DataTableModel model = (DataTableModel)(table.getModel());
		// The same combo box serves every cell, so it is emptied and refilled for the edited
		// column on each call.
		Vector symValues = new Vector();
		// Values of this column's map may repeat; the Vector check adds each distinct value once,
		// in iteration order, e.g. a, b, a gives a, b.
		Iterator symIt = model.getData().convArr[column].values().iterator(); 
		while (symIt.hasNext()) {
			String currentValue = (String)symIt.next();
			if (!symValues.contains(currentValue)) {
				symValues.add(currentValue);
				// add only different values to the list
				editor.addItem(currentValue);
			}
		}
		// set the initial value of the editor
		editor.setSelectedItem((String)value);
		return editor;
	}
	
}
