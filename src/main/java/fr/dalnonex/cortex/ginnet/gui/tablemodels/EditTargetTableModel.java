/*
 * Lets the user edit, label by label, the target vector of a classification corpus before writing
 * it back. The constructor builds a private grid with one row per distinct label: column 0 holds
 * the label and the other columns hold the targets copied from the first pattern carrying it.
 * Edits and autoTarget change only that grid; applyChanges copies each row onto every pattern with
 * the matching label, so nothing reaches the corpus until it is called.
 */
package fr.dalnonex.cortex.ginnet.gui.tablemodels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class EditTargetTableModel extends AbstractTableModel implements Serializable
{
	private ClassificationCorpus corpus;
	private Object[][] data;
	private int rows;
	private int cols;
	private String[] colTitle;

	// constructeur
	public EditTargetTableModel(ClassificationCorpus cor)
	{
		corpus = cor;
		// Column 0 is the label and columns 1 onward are targets; rows is the number of labels.
		cols = corpus.getNbTarget() + 1;
		rows = corpus.getNbLabel();
		data = new Object[rows][cols];
		colTitle = new String[cols];

		for (int i = 0; i < rows; i++)
		{
			float[] temporaire = new float[cols - 1];
			boolean found = false;
			int j = 0;

			// take the targets of the first pattern carrying this label
			while (!found)
			{
				temporaire = corpus.getTargets(j);

				// On exit temporaire holds the targets of the matching pattern, the last one
				// tested.
				if (corpus.getLabels()[i] == corpus.getLabel(j))
				{
					found = true;
				}

				j++;
			}

			for (int k = 0; k < cols; k++)
			{
				if (i == 0)
				{
					// Titles are written once, during row 0, as "Target k"; title 0 is then
					// replaced by "Labels ".
					colTitle[k] = "Target " + k;
				}

				if (k == 0)
				{
					data[i][k] = corpus.getLabels()[i];
				}
				else
				{
					data[i][k] = new Float(temporaire[k - 1]);
				}
			}
		}

		colTitle[0] = "Labels ";
	}

	/**
	 * Returns String.class for the first column, Float.class otherwise.
	 */
	public Class getColumnClass(int col)
	{
		if (col == 0)
		{
			return String.class;
		}
		else
		{
			return Float.class;
		}
	}

	/**
	 * Returns the column name.
	 */
	public String getColumnName(int col)
	{
		return colTitle[col];
	}

	public int getColumnCount()
	{
		return cols;
	}

	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	public void setValueAt(Object valeur, int row, int col)
	{
		data[row][col] = valeur;
	}

	public int getRowCount()
	{
		return rows;
	}

	public void autoTarget()
	{
		// Builds one-hot targets: row i gets 1 at column i + 1, which is target i. With 3 labels
		// and 3 targets, row 1 becomes 0, 1, 0; a row with no matching target gets all zeros.
		for (int i = 0; i < rows; i++)
		{
			for (int j = 1; j < cols; j++)
			{
				if (i == (j - 1))
				{
					data[i][j] = new Float(1.0f);
				}
				else
				{
					data[i][j] = new Float(0.0f);
				}
			}
		}
	}

	public boolean isCellEditable(int row, int col)
	{
		// Label cells are editable too; a changed label renames every pattern of that row when
		// applyChanges runs.
		return true;
	}

	public void applyChanges()
	{
		String[] labels = corpus.getLabels();
		// Grid rows follow getLabels order, so indexOf on this vector gives the grid row for a
		// pattern's current label.
		Vector<String> labels_vector = new Vector<String>(labels.length);

		for (int i = 0; i < labels.length; i++)
		{
			labels_vector.add(i, labels[i]);
		}

		for (int i = 0; i < corpus.getNbPattern(); i++)
		{
			int index_label = labels_vector.indexOf(corpus.getLabel(i));

			// The row is found from the old label before setLabel replaces it; target cells are
			// cast to Float, the class getColumnClass reports for them.
			corpus.setLabel(i, (String) data[index_label][0]);

			for (int j = 0; j < corpus.getNbTarget(); j++)
			{
				corpus.setTarget(i, j, (Float) data[index_label][j + 1]);
			}
		}
	}
}
