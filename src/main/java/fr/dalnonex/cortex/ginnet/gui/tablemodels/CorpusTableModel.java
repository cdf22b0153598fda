/*
 * Shows the attribute values of a corpus in an editable Swing table, with column 0 giving the
 * one-based pattern number and column c giving attribute c - 1. Reads and writes go straight to
 * the corpus, while the titles and the cached counts are kept in step by the rename and delete
 * methods, which change the corpus too.
 */
package fr.dalnonex.cortex.ginnet.gui.tablemodels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.NumericalAttribute;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CorpusTableModel extends AbstractTableModel implements Serializable
{
	private Vector colTitle;
	private AbstractFileCorpus corpus;
	private int rows;
	private int cols;

	// constructeur
	public CorpusTableModel()
	{
		super();
		rows = 0;
		cols = 0;
	}

	public CorpusTableModel(AbstractFileCorpus base)
	{
		super();
		corpus = base;
		rows = corpus.getNbPattern();
		// One column per attribute plus the HEAD column, so 4 attributes give cols = 5.
		cols = corpus.getNbAttribute() + 1;

		colTitle = new Vector(cols);
		colTitle.add("HEAD");

		for (int i = 0; i < cols; i++)
		{
			// Each variable name i goes in at i + 1, so title c names variable c - 1 and index 0
			// stays "HEAD".
			colTitle.add(i + 1, corpus.getVariableName(i));
		}
	}

	public AbstractFileCorpus getCorpus()
	{
		return corpus;
	}

	/**
	 * Returns the column name.
	 */
	public String getColumnName(int col)
	{
		if (col == 0)
		{
			return "HEAD";
		}

		return (String) colTitle.get(col);
	}

	public int getColumnCount()
	{
		return cols;
	}

	public Object getValueAt(int row, int col)
	{
		if (col == 0)
		{
			return new Integer(row + 1);
		}
		else
		{
			return corpus.getAttribute(row, col - 1).getValue();
		}
	}

	public void setValueAt(Object valeur, int row, int col)
	{
		// Edits arrive as Float, matching getColumnClass, and are stored at attribute col - 1 as a
		// new NumericalAttribute.
		corpus.setAttribute(row, col - 1, new NumericalAttribute(((Float) valeur).floatValue()));
	}

	public int getRowCount()
	{
		return rows;
	}

	/**
	 * Returns Float.class.
	 */
	public Class getColumnClass(int col)
	{
		return Float.class;
	}

	public void setTitle(Vector titres)
	{
		colTitle = titres;
	}

	public void renameColumn(int col, String name)
	{
		colTitle.set(col, name);
		// Title col corresponds to corpus variable col - 1.
		corpus.setVariableName(col - 1, name);
		fireTableStructureChanged();
	}

	/**
	 * index is an attribute index, not a table column, so its title sits at index + 1.
	 */
	public void deleteColumn(int index)
	{
		//on supprime le nom dr la colone et on la supprime du pattern
		colTitle.remove(index + 1);
		corpus.removeAttribute(index);
		cols--;
		//on met a jour la vue
		fireTableDataChanged();
	}

	public void deleteRow(int row)
	{
		// The pattern leaves the corpus before the count drops and listeners are told.
		corpus.removePattern(row);
		rows--;
		fireTableRowsDeleted(row, row);
	}

	public boolean isCellEditable(int row, int col)
	{ 
		// Column 0 is the row number and cannot be edited.
		return col > 0;
	}
}
