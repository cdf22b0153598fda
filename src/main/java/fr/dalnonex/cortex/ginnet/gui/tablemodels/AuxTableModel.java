/*
 * Presents the label and target columns of a corpus in a Swing table, shaping the columns by the
 * string the corpus returns from getType. A Classification corpus gives a label column followed by
 * one column per target, a Forecast corpus gives only target columns, and a Categorization corpus
 * gives a single editable label column. Cell reads go to the corpus on every call, while the
 * titles and the row and column counts are cached at construction and kept in step by the delete,
 * rename and add methods, which then notify table listeners.
 */
package fr.dalnonex.cortex.ginnet.gui.tablemodels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.ForecastCorpus;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class AuxTableModel extends AbstractTableModel implements Serializable
{
	private int rows;
	private int cols;
	/**
	 * Holds one title per displayed column, in display order; getColumnName indexes it directly,
	 * so its size must match cols.
	 */
	private Vector colTitle;
	private AbstractFileCorpus corpus;
	/**
	 * Set true only for a Categorization corpus; isCellEditable returns it for every cell.
	 */
	private boolean editable = false;

	public AbstractFileCorpus getCorpus()
	{
		return corpus;
	}

	public AuxTableModel()
	{
		super();
		rows = 0;
		cols = 0;
	}

	public AuxTableModel(AbstractFileCorpus base)
	{
		super();
		corpus = base;

		// The three type checks are separate ifs; a type matching none leaves rows and cols at
		// zero and colTitle null.
		String type = base.getType();

		if (type.equals("Classification"))
		{
			ClassificationCorpus tempo = (ClassificationCorpus) corpus;
			rows = tempo.getNbPattern();
			// For example, a classification corpus with 3 targets gives cols = 4: the label
			// column, then targets 0 to 2, which getValueAt reads with col - 1.
			cols = tempo.getNbTarget() + 1;
			colTitle = new Vector(cols);
			colTitle.add(tempo.getLabelName());

			for (int i = 0; i < (cols - 1); i++)
			{
				colTitle.add(tempo.getTargetName(i));
			}
		}

		if (type.equals("Forecast"))
		{
			ForecastCorpus tempo = (ForecastCorpus) corpus;
			rows = tempo.getNbPattern();
			cols = tempo.getNbTarget();
			colTitle = new Vector(cols);

			// Forecast titles are fetched with indices 1 to cols, so 2 targets ask for
			// getTargetName(1) and getTargetName(2).
			for (int i = 1; i <= cols; i++)
			{
				colTitle.add(tempo.getTargetName(i));
			}
		}

		if (base.getType().equals("Categorization"))
		{
			CategorizationCorpus tempo = (CategorizationCorpus) corpus;
			editable = true;
			rows = tempo.getNbPattern();
			cols = 1;
			colTitle = new Vector(cols);
			colTitle.add(tempo.getLabelName());
		}
	}

	public String getColumnName(int col)
	{
		return (String) colTitle.get(col);
	}

	public int getColumnCount()
	{
		return cols;
	}

	public Object getValueAt(int row, int col)
	{
		// The type is read again on each call; for Classification, column 0 is the pattern's label
		// and any other column is target col - 1 boxed as a Float.
		if (corpus.getType().equals("Classification"))
		{
			if (col == 0)
			{
				return ((ClassificationCorpus) corpus).getLabel(row);
			}
			else
			{
				return new Float(((ClassificationCorpus) corpus).getTarget(row, col - 1));
			}
		}

		if (corpus.getType().equals("Forecast"))
		{
			// Forecast has no label column, so col goes to getTarget unchanged; a corpus that is
			// not a ForecastCorpus falls through to null.
			if (corpus instanceof ForecastCorpus)
			{
				ForecastCorpus tempo = (ForecastCorpus) corpus;

				return new Float(tempo.getTarget(row, col));
			}
		}
		else if (corpus.getType().equals("Categorization"))
		{
			return ((CategorizationCorpus) corpus).getLabel(row);
		}

		return null;
	}

	public int getRowCount()
	{
		return rows;
	}

	public void deleteRow(int row)
	{
		// Only the view and the row count change here; the corpus keeps the pattern. Listeners are
		// notified after the count no longer includes the row.
		rows--;
		fireTableRowsDeleted(row, row);
	}

	public boolean isCellEditable(int i, int j)
	{
		return editable;
	}

	public Class getColumnClass(int col)
	{
		// String for every Classification column and for Categorization column 0; all other
		// columns, including Forecast targets, report Float.
		if (corpus.getType().equals("Classification") ||
				(corpus.getType().equals("Categorization") && (col == 0)))
		{
			return String.class;
		}
		else
		{
			return Float.class;
		}
	}

	public void deleteColumn(int col)
	{
		// For Classification the target index is col - 1, because column 0 is the label; Forecast
		// columns map straight to target indices.
		colTitle.remove(col);

		if (corpus.getType().equals("Classification"))
		{
			((ClassificationCorpus) corpus).removeTarget(col - 1);
		}
		else if (corpus.getType().equals("Forecast"))
		{
			((ForecastCorpus) corpus).removeTarget(col);
		}

		cols--;
		// A structure change makes the JTable rebuild its columns from the new count and titles.
		fireTableStructureChanged();
	}

	public void renameColumn(int col, String name)
	{
		// The corpus variable index is the attribute count plus col; with 5 attributes, renaming
		// column 2 sets variable 7.
		colTitle.set(col, name);
		// The label and target names follow the attribute names in the corpus.
		corpus.setVariableName(corpus.getNbAttribute() + col, name);
		fireTableStructureChanged();
	}

	public void addTarget(int index, String name)
	{
		// The title goes in at index + 1, after the clicked column, and so does the target.
		colTitle.add(index + 1, name);
		cols++;

		// Classification column j shows target j - 1, so the new column at index + 1 is target
		// index; Forecast columns map directly, so it is target index + 1.
		if (corpus.getType().equals("Forecast"))
		{
			((ForecastCorpus) corpus).addTarget(index + 1);
			corpus.setVariableName(corpus.getNbAttribute() + index + 1, name);
		}
		else if (corpus.getType().equals("Classification"))
		{
			((ClassificationCorpus) corpus).addTarget(index);
			corpus.setVariableName(corpus.getNbAttribute() + index + 1, name);
		}

		fireTableDataChanged();
		// The data event makes the table reread its cells, and the structure event rebuilds its
		// columns from the grown title list.
		fireTableStructureChanged();
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Only Categorization writes reach the corpus; edits for the other types are ignored.
		if (corpus.getType().equals("Categorization"))
		{
			((CategorizationCorpus) corpus).setLabel(rowIndex, aValue.toString());
		}
	}
}
