/*
 * Shows the confusion matrix of a classification corpus as a read-only Swing table of HTML
 * strings. The first constructor copies the counts into datanb, one row and one column larger than
 * the matrix, filling the last column with row sums, the last row with column sums and the corner
 * with the grand total. Row and column titles come from the corpus labels, with a Sum row and
 * column added. getValueAt formats each count with a percentage of its row sum, the Sum column
 * with each row's share of the grand total, and the corner with the diagonal total as overall
 * accuracy.
 */
package fr.dalnonex.cortex.ginnet.gui.tablemodels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;

import java.io.Serializable;
import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

public class ConfuseTableModel extends AbstractTableModel implements Serializable
{
	/**
	 * Row titles: the labels, then "Sum" at rows - 1.
	 */
	private String[] data;
	private int[][] datanb;
	private int rows;
	private int cols;
	private String[] colTitle;

	// constructeur
	public ConfuseTableModel()
	{
		super();
		rows = 0;
		cols = 0;
	}

	public ConfuseTableModel(ClassificationCorpus corpus, int[][] matrice)
	{
		super();

		// For 3 targets, rows = 4 (three label rows plus Sum) and cols = 5 (HEAD, three labels,
		// Sum).
		rows = corpus.getNbTarget() + 1;
		cols = corpus.getNbTarget() + 2;
		datanb = new int[matrice.length + 1][matrice.length + 1];
		data = new String[cols];
		colTitle = new String[cols];

		String[] temporaire = corpus.getLabels();
		colTitle[0] = "HEAD";

		// i runs over label rows and j over label columns 1 to cols - 2; the i == 0 pass fills the
		// column titles once and the j == 1 pass fills each row title once.
		for (int i = 0; i < (rows - 1); i++)
		{
			for (int j = 1; j < (cols - 1); j++)
			{
				if (i == 0)
				{
					colTitle[j] = temporaire[j - 1];
				}

				if (j == 1)
				{
					data[i] = temporaire[i];
				}

				datanb[i][j - 1] = matrice[i][j - 1];

				// row sums, grand total and column sums
				datanb[i][matrice.length] += matrice[i][j - 1];
				// Example: matrix row 0 = {5, 1, 0} sets datanb[0][3] to 6, adds 6 to the corner
				// datanb[3][3] and adds 5, 1 and 0 to datanb[3][0..2].
				datanb[matrice.length][matrice.length] += matrice[i][j - 1];
				datanb[matrice.length][j - 1] += matrice[i][j - 1];
			}
		}

		colTitle[cols - 1] = "Sum";
		data[rows - 1] = "Sum";
		fireTableDataChanged();
	}

	public ConfuseTableModel(ClassificationCorpus corpus)
	{
		super();

		rows = corpus.getNbTarget() + 1;
		cols = corpus.getNbTarget() + 2;
		// Here every count, sum and total starts at zero.
		datanb = new int[rows][cols];
		data = new String[cols];
		colTitle = new String[cols];

		String[] temporaire = corpus.getLabels();
		colTitle[0] = "HEAD";

		for (int i = 0; i < (rows - 1); i++)
		{
			for (int j = 1; j < (cols - 1); j++)
			{
				if (i == 0)
				{
					colTitle[j] = temporaire[j - 1];
				}

				if (j == 1)
				{
					data[i] = temporaire[i];
				}
			}
		}

		colTitle[cols - 1] = "Sum";
		data[rows - 1] = "Sum";
		fireTableDataChanged();
	}

	public void clear()
	{
		// Zeros every count and sum but fires no table event.
		for (int i = 0; i < datanb.length; i++)
		{
			for (int j = 0; j < datanb[i].length; j++)
			{
				datanb[i][j] = 0;
			}
		}
	}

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
		if (col == 0)
		{
			return data[row];
		}
		else if (datanb[row][cols - 2] == 0)
		{
			return "<html>" + datanb[row][col - 1] + "</html>";
		}
		else
		{
			if (col == (cols - 1))
			{
				if (row == (rows - 1))
				{
					// Corner cell: the diagonal of the label rows divided by the grand total, so
					// diagonals 5, 4 and 3 out of 15 show "12 / 15 (80.00%)".
					int somme = 0;

					for (int i = 0; i < (cols - 2); i++)
					{
						somme = somme + datanb[i][i];
					}

					float pourcent = 100.0F * somme / datanb[row][cols - 2];
					DecimalFormat formatter = new DecimalFormat("00.00");

					return "<html>" + somme + " / " + datanb[row][col - 1] + "<font color=red> (" + formatter.format(pourcent) +
							"%)</font></html>";
				}
				else
				{
					// Sum column of a label row: its row sum over the grand total, so 6 of 15
					// shows "6 (40.00%)".
					float pourcent = 100.0F * datanb[row][cols - 2] / datanb[rows - 1][cols - 2];
					DecimalFormat formatter = new DecimalFormat("00.00");

					return "<html>" + datanb[row][col - 1] + "<font color=green> (" + formatter.format(pourcent) +
							"%)</font></html>";
				}
			}
			else
			{
				// Count over row sum, so 5 of 6 gives 83.33; on the Sum row this is a column sum
				// over the grand total. The "00.00" pattern pads to two integer digits, so 5.5
				// prints as 05.50.
				float pourcent = 100.0F * datanb[row][col - 1] / datanb[row][cols - 2];
				DecimalFormat formatter = new DecimalFormat("00.00");

				if (row == (rows - 1))
				{
					return "<html>" + datanb[row][col - 1] + "<font color=blue> (" + formatter.format(pourcent) +
							"%)</font></html>";
				}
				else
				{
					return "<html>" + datanb[row][col - 1] + "<font color=black> (" + formatter.format(pourcent) +
							"%)</font></html>";
				}
			}
		}
	}

	public int getRowCount()
	{
		return rows;
	}

	/**
	 * Returns String.class regardless of <tt>columnIndex</tt>.
	 *
	 * @param columnIndex
	 *            the column being queried
	 * @return the String.class
	 */
	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}


	/**
	 * Returns false.
	 *
	 * @param rowIndex
	 *            the row being queried
	 * @param columnIndex
	 *            the column being queried
	 * @return false
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
}
