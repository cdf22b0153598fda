/*
 * Colours JTable cells by the kind of table model. For a DataTableModel, cells whose row is listed
 * for their column get red or green text or background by the model's mode. For corpus and
 * auxiliary models, unselected rows are tinted by pattern type, and those cells are right-aligned
 * and optionally bold. Other models get only the plain or selection background.
 */
package fr.dalnonex.cortex.ginnet.gui;

import fr.dalnonex.cortex.ginnet.data.Data;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.AuxTableModel;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.CorpusTableModel;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.DataTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renderer allowing to paint in different colors the cell of the table depending
 * on the table model
 */

public class ColorCellRenderer extends DefaultTableCellRenderer implements Serializable {
	
        /** boolean set when the renderer is used to draw a line that should be in bold */
        private boolean bold;


	
        /**
         * Default constructor of the class ColorCellRenderer 
         *
         * @param bold boolean yes, when the text in Cells must be in bold
         */
        public ColorCellRenderer(boolean bold) {
                super();

                this.bold = bold;
        }


	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		// recupere le composant de base (celui que l'on obtiendrait sans personnalisation)
		Component cell = super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);

		AbstractFileCorpus bf = null;
		Data d = null;
		// At most one branch below matches, choosing between corpus row colouring, data cell
		// highlighting or neither.
		TableModel tm = table.getModel();

		
		if( tm instanceof CorpusTableModel) {
		    bf = ((CorpusTableModel)tm).getCorpus();
		}
		else if( tm instanceof AuxTableModel) {
		    bf = ((AuxTableModel)tm).getCorpus();
		}
		else if( tm instanceof DataTableModel) {      
		    d = ((DataTableModel)tm).getData();
		}

		// Background is reset every call since the renderer returns one shared component for all
		// cells, which would otherwise keep the last highlight.
		if(!isSelected) 
		    cell.setBackground(table.getBackground());
		else 
		    cell.setBackground(table.getSelectionBackground());

		if(d!=null) { 
			cell.setForeground(table.getForeground());
			DataTableModel dmodel = (DataTableModel)table.getModel();
			if(dmodel.getVector()!=null) {
				try {
					// The model vector holds one Vector of row indices per column; a column past
					// its end throws, and the error is printed and the cell left plain.
					Vector v = (Vector)dmodel.getVector().get(column);
					int mode = dmodel.getMode();

					// Row matching relies on Integer equality, so the vector must hold Integer
					// objects.
					if(v.contains(new Integer(row))) 
						switch(mode) 
						{
							case DataTableModel.RED_TEXT:
							    cell.setForeground(Color.red);
								break;
		
							case DataTableModel.GREEN_TEXT:
							    cell.setForeground(Color.green);
								break;
		
							case DataTableModel.RED_BACKGROUND:
							    cell.setBackground(Color.red);
								break;

							case DataTableModel.GREEN_BACKGROUND:
							    cell.setBackground(Color.green);
								break;
		
							default:
							    System.err.println("Unknown mode: "+mode);
						}
				} catch(ArrayIndexOutOfBoundsException aioob) { 
					aioob.printStackTrace();
				}
				
			}
		}
            
		// Data-model and other cells return here without right alignment or bold.
		if( bf==null ) 
		    return cell;

		if(!isSelected){
			Color col;
			// Selected rows keep the selection background; other rows take the pale colour for
			// learn, test or validation patterns, else the unselected colour.
			switch(bf.getPatternType(row)) {
			case Patterns.LEARN:			
				col = DynNetConstants.PALE_LEARN_COLOR;
				break;

			case Patterns.TEST:
				col = DynNetConstants.PALE_TEST_COLOR;
				break;

			case Patterns.VALIDATION:
				col = DynNetConstants.PALE_VALIDATION_COLOR;
				break;

			default:
				col = DynNetConstants.UNSELECTED_COLOR;
				
			}

			cell.setBackground(col);
		}
		
		if(cell instanceof JLabel)
			((JLabel)cell).setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Bold is derived from the cell's current font on each call.
		if(bold)
			cell.setFont(cell.getFont().deriveFont(Font.BOLD));
		
		return cell;

	}
}
