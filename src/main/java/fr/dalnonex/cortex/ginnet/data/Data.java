package fr.dalnonex.cortex.ginnet.data;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.PCA;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMath;
import fr.dalnonex.cortex.ginnet.dynnet.utils.math.DynnetMatrix;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The Data class contains the Data in the form of an ArrayList of ArrayList
 * (each ArrayList contains the column's Data). Actually, it's just an array of
 * array of Objects, dynamically modifiable (addition & deletion of rows and
 * columns). All Data are stored as Float, using a conversion Hastable for
 * symbolic values. Data coming from symbolic attributes are stored as Float
 * (new symbols are associated to new Floats).
 */

public class Data {

	PCA pca = null;
	public String label[];
	public short type[]; // numerical or symbolic
	public ArrayList data;
	/**
	 * This is a snapshot overwritten by most column methods, so it is valid only inside the method
	 * that filled it.
	 */
	private Object currentColumn[];// a copy of the current column array
	/**
	 * This table maps each Float code to its display String. invConvArr holds the reverse mapping,
	 * and the two must always be updated together.
	 */
	public Hashtable convArr[]; // conversion between Float and String
								// representations
	public Hashtable invConvArr[]; // conversion between String and Float
								   // representations
	public int nbColumns;
	public int nbRows;

	public String name;

	// empty Data constructor
	public Data() {
		data = new ArrayList();
	}

	// full constructor
	public Data(int nbColumns) {
		convArr = new Hashtable[nbColumns];
		invConvArr = new Hashtable[nbColumns];
		data = new ArrayList(nbColumns);
		type = new short[nbColumns];
		label = new String[nbColumns];
		this.nbColumns = nbColumns;
		for (int c = 0; c < nbColumns; c++)
			data.add(new ArrayList());
	}

	/**
	 * The PCA object is built again from the numerical matrix on each call, so it follows edits.
	 */
	public PCA getPCA() throws DynNetException {
		pca = new PCA(getDoubleMatrix());
		pca.computePCA();
		return pca;
	}

	// used for concatenation of 2 tables
	public Data(Data f1, Data f2) throws Exception {
		this(f1, f2, false);
	}

	/**
	 * Used for concatenation of 2 tables. horizontal determine if the second
	 * table is joined horizontally or vertically to the first one.
	 */

	public Data(Data f1, Data f2, boolean horizontal) throws Exception {
		boolean okToConcatenate = true;

		if (f1 == null || f2 == null)
			throw new Exception("Error : data are null");

		// if concatenation is horizontal
		if (horizontal) {
			if (f1.nbRows != f2.nbRows)
				okToConcatenate = false;
			if (okToConcatenate) {
				// nbColumns & nbRows
				int nbRows = f1.nbRows;
				int nbColumns = f1.nbColumns + f2.nbColumns;
				convArr = new Hashtable[nbColumns];
				invConvArr = new Hashtable[nbColumns];
				data = new ArrayList(nbColumns);
				type = new short[nbColumns];
				label = new String[nbColumns];
				Data.this.nbColumns = nbColumns;
				for (int i = 0; i < f1.nbColumns; i++) {
					data.add(new ArrayList());
					// The conversion tables are shared by reference with f1 and f2, not copied.
					// Any symbol added here is therefore also added to the source tables.
					convArr[i] = f1.convArr[i];
					invConvArr[i] = f1.invConvArr[i];
					type[i] = f1.type[i];
					label[i] = f1.label[i];
				}
				for (int i = 0; i < f2.nbColumns; i++) {
					int indiceDansLaMatriceResultat = i + f1.nbColumns;
					data.add(new ArrayList());
					convArr[indiceDansLaMatriceResultat] = f2.convArr[i];
					invConvArr[indiceDansLaMatriceResultat] = f2.invConvArr[i];
					type[indiceDansLaMatriceResultat] = f2.type[i];
					label[indiceDansLaMatriceResultat] = f2.label[i];
				}
				for (int r = 0; r < nbRows; r++) {
					// Creation d'un vector adapte pour etre ajoute une ligne
					// au objets de nbRows
					Vector nouvelleLigne = new Vector();
					for (int c = 0; c < f1.nbColumns; c++) {
						Object valeurAAjouter = f1.getValue(r, c);
						if (type[c] == Attribute.NUMERICAL) {
							nouvelleLigne.add(valeurAAjouter);
						} else {
							// Symbolic cells are decoded back to Strings, because
							// addLineAtPosition expects display values and encodes them again
							// through the tables.
							nouvelleLigne.add((String) convArr[c]
									.get(valeurAAjouter));
						}
					}
					for (int c = 0; c < f2.nbColumns; c++) {
						Object valeurAAjouter = f2.getValue(r, c);
						if (type[c + f1.nbColumns] == Attribute.NUMERICAL) {
							nouvelleLigne.add(valeurAAjouter);
						} else {
							nouvelleLigne.add((String) convArr[c
									+ f1.nbColumns].get(valeurAAjouter));

						}
					}
					addLineAtPosition(nouvelleLigne, false, r);
				}
			}
		}

		// if concatenation is vertical
		else if (!horizontal) {
			if (f1.nbColumns != f2.nbColumns)
				okToConcatenate = false;
			// The type check runs only while the column counts match, so f2.type is never read
			// past its end.
			for (int i = 0; okToConcatenate && i < f1.type.length; i++)
				if (f1.type[i] != f2.type[i]) {
					okToConcatenate = false;
					break;
				}
			if (okToConcatenate) {
				convArr = new Hashtable[f1.nbColumns];
				invConvArr = new Hashtable[f1.nbColumns];
				data = new ArrayList(f1.nbColumns);
				type = new short[f1.nbColumns];
				label = new String[f1.nbColumns];
				nbColumns = f1.nbColumns;
				for (int i = 0; i < f1.nbColumns; i++) {
					data.add(new ArrayList());
					// Fresh tables are used here, so symbol codes are reassigned in the order the
					// rows are added and may differ from the codes in f1 and f2.
					convArr[i] = new Hashtable();
					invConvArr[i] = new Hashtable();
					type[i] = f1.type[i];
					label[i] = f1.label[i];
				}
				for (int r = 0; r < f1.nbRows; r++) {
					Vector nouvelleLigne = new Vector();
					for (int c = 0; c < nbColumns; c++) {
						Object valeurAAjouter = f1.getValue(r, c);
						if (type[c] == Attribute.NUMERICAL)
							nouvelleLigne.add(valeurAAjouter);
						else
							nouvelleLigne
									.add((String) f1.convArr[c]
											.get(valeurAAjouter));
					}
					addLineAtPosition(nouvelleLigne, false, r);
				}
				for (int r = 0; r < f2.nbRows; r++) {
					Vector nouvelleLigne = new Vector();
					for (int c = 0; c < nbColumns; c++) {
						Object valeurAAjouter = f2.getValue(r, c);
						if (type[c] == Attribute.NUMERICAL)
							nouvelleLigne.add(valeurAAjouter);
						else
							nouvelleLigne
									.add((String) f2.convArr[c]
											.get(valeurAAjouter));
					}
					addLineAtPosition(nouvelleLigne, false, f1.nbRows + r);
				}
			}
		}
		// This is reached for null-free inputs whose row count (horizontal join) or column count
		// and types (vertical join) differ.
		if (!okToConcatenate)
			throw new Exception("Error : the data objects haven't the same structure");
	}

	// used to initialize Data in one time
	public Data(int nbColumns, int nbRows) {
		convArr = new Hashtable[nbColumns];
		invConvArr = new Hashtable[nbColumns];
		this.data = new ArrayList(nbColumns);
		type = new short[nbColumns];
		label = new String[nbColumns];
		Data.this.nbColumns = nbColumns;
		this.nbRows = nbRows;
		for (int c = 0; c < nbColumns; c++)
			this.data.add(new ArrayList(nbRows));
	}

	// to set a single value
	public void setValue(int r, int c, Object valeur)
			throws IllegalArgumentException {
		// s'il s'agit d'une suppression de valeur
		if (valeur == null) {
			((ArrayList) data.get(c)).set(r, valeur);
			return;
		}

		Class classe = valeur.getClass();
		if (r < 0 || c < 0 || r > nbRows || c > nbColumns)
			throw new IllegalArgumentException(" Invalid coordinates ");
		try {
			// Only an exact Float for numerical columns, or an exact String for symbolic ones, is
			// accepted. A String is stored as its code.
			if (type[c] == Attribute.NUMERICAL
					&& classe == Class.forName("java.lang.Float"))
				((ArrayList) data.get(c)).set(r, valeur);
			else if (type[c] == Attribute.SYMBOLIC
					&& classe == Class.forName("java.lang.String"))
				((ArrayList) data.get(c)).set(r, addSymbolInColumn(
						(String) valeur, c));
			else
				throw new IllegalArgumentException(
						" Invalid Object type for Column " + c + " (type "
								+ classe.getName() + ")");
		} catch (ClassNotFoundException ecnfe) {
			ecnfe.printStackTrace();
		}
	}

	// to set a Value in all the columns'cells
	public void setValueInAllColCells(Object valeur, int c) {
		for (int r = 0; r < nbRows; r++) {
			if (type[c] == Attribute.NUMERICAL)
				((ArrayList) data.get(c)).set(r, valeur);
			else
				((ArrayList) data.get(c)).set(r, addSymbolInColumn(
						(String) valeur, c));
		}
	}

	// to get a single value
	public Object getValue(int r, int c) throws IllegalArgumentException {
		if (r < 0 || c < 0 || r > nbRows || c > nbColumns)
			throw new IllegalArgumentException(" Invalid coordinates ");
		return ((ArrayList) data.get(c)).get(r);
	}

	/**
	 * This returns the row index of the smallest value, not the value itself. It returns -1 for a
	 * symbolic column, and the first cell must not be null.
	 */
	public int getMinimumColumn(int col) {
		if (type[col] == Attribute.SYMBOLIC)
			return -1;
		currentColumn = ((ArrayList) data.get(col)).toArray();
		int lineOfMinimum;
		float minimum = ((Float) currentColumn[0]).floatValue();
		lineOfMinimum = 0;
		for (int r = 1; r < currentColumn.length; r++) {
			Float f = (Float) currentColumn[r];
			if (f == null)
				continue;
			float valTmp = f.floatValue();
			if (valTmp < minimum) {
				minimum = valTmp;
				lineOfMinimum = r;
			}
		}
		return lineOfMinimum;
	}

	/**
	 * This returns the row index of the largest value, or -1 for a symbolic column. The first cell
	 * must not be null.
	 */
	public int getMaximumColumn(int col) {
		if (type[col] == Attribute.SYMBOLIC)
			return -1;
		currentColumn = ((ArrayList) data.get(col)).toArray();
		int lineOfMaximum;
		float maximum = ((Float) currentColumn[0]).floatValue();
		lineOfMaximum = 0;
		for (int r = 1; r < currentColumn.length; r++) {
			Float f = (Float) currentColumn[r];
			if (f == null)
				continue;
			float valTmp = f.floatValue();
			if (valTmp > maximum) {
				maximum = valTmp;
				lineOfMaximum = r;
			}
		}
		return lineOfMaximum;
	}

	// to have an array of ArrayList representing all the columns
	public ArrayList[] getColumnArray() {
		ArrayList columnArray[] = new ArrayList[nbColumns];
		data.toArray(columnArray);
		return columnArray;
	}

	// return the sum of the column's values
	public float getColumnSum(int c) {
		currentColumn = ((ArrayList) data.get(c)).toArray();
		float sum = 0f;
		for (int i = 0; i < currentColumn.length; i++) {
			Float f = (Float) currentColumn[i];
			if (f == null)
				continue;
			sum += f.floatValue();
		}
		return sum;
	}

	// calculate and return the average of the column's values
	public float getColumnAverage(int c) {
		currentColumn = ((ArrayList) data.get(c)).toArray();
		float sum = 0f;
		int missingValues = 0;
		for (int i = 0; i < currentColumn.length; i++) {
			Float f = (Float) currentColumn[i];
			if (f == null) {
				missingValues++;
				continue;
			}
			sum += f.floatValue();
		}
		// Missing cells are left out of both the sum and the count. A column with only missing
		// cells gives 0/0, which is NaN.
		float avg = sum / (currentColumn.length - missingValues);
		return avg;
	}

	// calculate and return the standard-deviation of the column's values
	public float getColumnSD(int c) {
		return (float) Math.sqrt(this.getColumnVariance(c));
	}

	// calculate and return the variance of the column's values
	public float getColumnVariance(int c) {
		return DynnetMath.variance(getFloatColumn(c));
	}

	// multiplication of a matrix and a Data: Data (M,N) * mat (N,Q)
	public static double[][] matrixMultiply(Data d, double mat[][]) {
		double res[][] = null;
		// The column count of d must equal the row count of mat, otherwise null is returned. For
		// example, 100 rows by 3 columns times 3 by 2 gives 100 by 2.
		if (d.nbColumns != mat.length)
			return res;
		res = new double[d.nbRows][mat[0].length];
		for (int r = 0; r < res.length; r++) {
			for (int q = 0; q < res[0].length; q++) {
				for (int i = 0; i < d.nbColumns; i++)
					res[r][q] += ((Float) d.getValue(r, i)).floatValue()
							* mat[i][q];
			}
		}
		return res;
	}

	// calculate a correlation matrix from the data
	public double[][] getCorrelationMatrix() {
		double mat[][] = getDoubleMatrix();
		return DynnetMatrix.correlation(mat);
	}

	// get the indexes of the rows with missing values in a column
	public Vector getColumnMissingValuesIndexes(int c) {
		Vector inds = new Vector();
		currentColumn = ((ArrayList) data.get(c)).toArray();
		for (int i = 0; i < currentColumn.length; i++) {
			if (currentColumn[i] == null)
				inds.add(new Integer(i));
		}
		return inds;
	}

	// check if the data contain missing values (null values)
	public boolean containMissingValues() {
		for (int i = 0; i < data.size(); i++) {
			currentColumn = ((ArrayList) data.get(i)).toArray();
			for (int j = 0; j < currentColumn.length; j++) {
				if (currentColumn[j] == null)
					return true;
			}
		}
		return false;
	}

	// get the indexes of the rows with missing values in all the columns
	public Vector getAllMissingValuesIndexes() {
		Vector inds = new Vector();

		for (int i = 0; i < data.size(); i++) {
			inds.add(getColumnMissingValuesIndexes(i));
		}
		return inds;
	}

	// creates a repartition table for a given column (occurence of each value
	// in the column)
	public Hashtable getValueRepartition(int colIndex) {
		short colType = type[colIndex];
		Hashtable valuesRepartitionTable = new Hashtable();
		Object keyValue = null;
		/* Begin table's creation */
		Object[] column = ((ArrayList) data.get(colIndex)).toArray();
		for (int i = 0; i < column.length; i++) {
			// Keys for symbolic columns are the decoded Strings, so counts are reported per symbol
			// rather than per code.
			if (colType == Attribute.SYMBOLIC)
				keyValue = convArr[colIndex].get(column[i]);
			else
				keyValue = column[i];
			Integer previousValue;
			Integer newValue;
			if (valuesRepartitionTable.containsKey(keyValue)) {
				previousValue = (Integer) valuesRepartitionTable.get(keyValue);
				newValue = new Integer(previousValue.intValue() + 1);
			} else
				newValue = new Integer(1);
			valuesRepartitionTable.put(keyValue, newValue);
		}
		keyValue = null;
		return valuesRepartitionTable;
	}

	// to replace all the occurrences of an Object by another one in all
	// columns
	public void replaceAllInAllColumn(Object fromValue, Object byValue) {
		for (int col = 0; col < type.length; col++) {
			if (type[col] == Attribute.NUMERICAL
					&& byValue.getClass().getName().equals("java.lang.Float")
					|| type[col] == Attribute.SYMBOLIC
					&& byValue.getClass().getName().equals("java.lang.String"))
				replaceAllInColumn(fromValue, byValue, col);
		}
	}

	// to replace all the occurrences of an Object by another one in a given
	// column
	public void replaceAllInColumn(Object fromValue, Object byValue, int column) {
		// rowsConcerned contains the index of all the line containing the
		// 'fromValue'
		ArrayList col = (ArrayList) data.get(column);
		Vector rowsConcerned = findValueInColumn(fromValue, column);
		if (type[column] == Attribute.NUMERICAL
				&& byValue.getClass().getName().equals("java.lang.Float")) {
			// Each replaced cell receives its own Float copy.
			for (int i = 0; i < rowsConcerned.size(); i++) {
				col.set(((Integer) rowsConcerned.get(i)).intValue(),
						getFloatCopy(byValue));
			}
		} else if (type[column] == Attribute.SYMBOLIC
				&& byValue.getClass().getName().equals("java.lang.String")) {
			for (int i = 0; i < rowsConcerned.size(); i++) {
				col.set(((Integer) rowsConcerned.get(i)).intValue(),
						addSymbolInColumn((String) byValue, column));
			}
		} else
			throw new IllegalArgumentException("Can't replace " + fromValue
					+ " by " + byValue + " at row " + column + ": Invalid type"
					+ " for replace value: " + type[column]);
	}

	// to find a given Object value in a column.
	// returns an array of Integer containing the index of all the line found
	// containing the value.
	public Vector findValueInColumn(Object value, int column) {
		this.currentColumn = ((ArrayList) data.get(column)).toArray();
		Vector rowsFound = new Vector();
		// if the value is a Float
		if (type[column] == Attribute.NUMERICAL) {
			for (int i = 0; i < currentColumn.length; i++) {
				// Float.equals compares bit patterns, so NaN matches NaN while 0.0 and -0.0 do not
				// match each other.
				if (currentColumn[i] != null && currentColumn[i].equals(value))
					rowsFound.add(new Integer(i));
			}
		}
		// if the value is a String
		else {
			for (int i = 0; i < currentColumn.length; i++) {
				// Symbolic cells are decoded and compared as Strings, so value must be the display
				// String, not the code.
				if (currentColumn[i] != null
						&& ((String) convArr[column].get(currentColumn[i])).equals(value))
					rowsFound.add(new Integer(i));
			}
		}
		return rowsFound;
	}

	// to find a given Object value in a column.
	// returns an array of Vector containing the rows' index of all the value
	// found
	// in each columns containing the value.
	// for example, result[i] Vector is empty if the searched expression was not
	// found in the column[i], or full of rows' index
	public Vector findValueInAll(String expression) {
		boolean stringSearch = false;
		Vector result = new Vector();
		Vector tmp = new Vector();
		Float numericalValue = null;
		try {
			numericalValue = new Float(expression);
		} catch (NumberFormatException nfe) {
			// The recoded value is a String
			stringSearch = true;
		}
		for (int c = 0; c < nbColumns; c++) {
			tmp = null;
			// A search text that is not a number can only match symbolic columns. A numeric text
			// is compared as a Float in numerical columns and as text in symbolic ones.
			if (stringSearch) {
				if (type[c] == Attribute.SYMBOLIC)
					tmp = findValueInColumn(expression, c);
			} else if (type[c] == Attribute.NUMERICAL) {
				tmp = findValueInColumn(numericalValue, c);
			} else {
				tmp = findValueInColumn(expression, c);
			}
			// Every column contributes one entry, which is an empty Vector where the search was
			// skipped or found nothing.
			if (tmp != null)
				result.add(tmp);
			else
				result.add(new Vector(0));
		}
		tmp = null;
		return result;
	}

	// to replace a given Object value in all columns
	public void replaceValueInAll(String from, String to) {
		Float fromValue = null;
		Float toValue = null;
		boolean stringReplacement = false;
		try {
			fromValue = new Float(from);
			toValue = new Float(to);
		} catch (NumberFormatException nfe) {
			// The recoded value is a String
			stringReplacement = true;

			// fromValue is set only when from parsed, so reaching this point means a numeric
			// search value was paired with a non-numeric replacement.
			if (fromValue != null && toValue == null) {
				// searched expression is numeric, and replace expression is a String
				JOptionPane.showMessageDialog(GINNet.getInstance(),
						"Can not replace numeric value (" + from
								+ ") with symbolic value (" + to + ")",
						"Impossible replacement", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		for (int c = 0; c < nbColumns; c++) {
			// Data(s) are now only in symbolic form: the cells take the code
			// of the new symbol.
			if (stringReplacement && type[c] == Attribute.SYMBOLIC)
				replaceAllInColumn(from, to, c);
			// Data(s) are in numeric form.
			else if (!stringReplacement && type[c] == Attribute.NUMERICAL)
				replaceAllInColumn(fromValue, toValue, c);
			// Data(s) are in symbolic form
			else if (!stringReplacement && type[c] == Attribute.SYMBOLIC)
				replaceAllInColumn(from, to, c);
		}
	}

	public void normalizeColumn(int i) {
		if (type[i] != Attribute.NUMERICAL)
			throw new IllegalArgumentException(
					"can't normalizes a non-numerical column");
		Float f;
		ArrayList col = (ArrayList) data.get(i);
		// getMaximumColumn and getMinimumColumn return row indexes, so the values are read back
		// from the column.
		float max = ((Float) col.get(getMaximumColumn(i))).floatValue();
		float min = ((Float) col.get(getMinimumColumn(i))).floatValue();
		float range = max - min;
		for (int j = 0; j < nbRows; j++) {
			f = (Float) col.get(j);
			// This maps the minimum to 0 and the maximum to 1. For example, with min 2 and max 6,
			// the value 4 becomes 0.5. A constant column has range 0 and yields NaN in every cell.
			col.set(j, new Float((f.floatValue() - min) / range));
		}
	}

	/**
	 * to standardize each column vector Z = (X - mean(X)) / SD(X). X and Z are
	 * column vectors. Data must not contain missing values X is a column vector,
	 * mean(X) is its average value, SD(X) is the standard deviation of the
	 * vector.
	 */

	public void standardizeColumn(Vector avgAll, Vector SDAll) {
		// This method does not check for missing values.
		if (avgAll.size() != SDAll.size())
			throw new IllegalArgumentException(
					"avg and SD Vectors haven't the same size.");
		Float f;
		float avgI; // to contain modified value
		int s = 0;
		// avgAll and SDAll hold one entry per numerical column, in column order. The counter s
		// advances only on numerical columns, so symbolic columns take no entry.
		for (int i = 0; i < nbColumns; i++) {
			if (type[i] != Attribute.NUMERICAL)
				continue;
			ArrayList col = (ArrayList) data.get(i);
			float avg = ((Float) avgAll.get(s)).floatValue();
			float SD = ((Float) SDAll.get(s)).floatValue();
			s++;
			for (int j = 0; j < nbRows; j++) {
				f = (Float) col.get(j);
				// For example, with an average of 10 and an SD of 2, the value 14 becomes 2.0.
				avgI = (f.floatValue() - avg) / SD;
				col.set(j, new Float(avgI));
			}
		}
	}

	/**
	 * To standardize a column vector: column = (column - avg(column)) /
	 * SD(column). Data must not contain missing values.
	 */

	public void standardizeColumn(int i) {
		if (type[i] != Attribute.NUMERICAL)
			throw new IllegalArgumentException(
					"can't standardizes a non-numerical column");
		Float f;
		float avgI; // to contain modified value
		ArrayList col = (ArrayList) data.get(i);
		float avg = getColumnAverage(i);
		float SD = getColumnSD(i);
		for (int j = 0; j < nbRows; j++) {
			f = (Float) col.get(j);
			avgI = (f.floatValue() - avg) / SD;
			col.set(j, new Float(avgI));
		}
	}

	/**
	 * To remove the average value from a column vector: column = column -
	 * avg(column). Data must not contain missing values.
	 */

	public void removeAverageFromColumn(int i) {
		if (type[i] != Attribute.NUMERICAL)
			throw new IllegalArgumentException(
					"can't remove average from a non-numerical column");

		Float f;
		float avgI; // to contain modified value
		ArrayList col = (ArrayList) data.get(i);
		float avg = getColumnAverage(i);
		for (int j = 0; j < nbRows; j++) {
			f = (Float) col.get(j);
			avgI = f.floatValue() - avg;
			col.set(j, new Float(avgI));
		}
	}

	/**
	 * to add a new line at a specified position
	 */

	public void addLineAtPosition(Vector line, boolean afterPos, int pos) {
		boolean good = true;
		boolean goodNumericalValue, goodSymbolicValue;
		String classe;
		Object nullValue = null;
		if (pos < 0 || pos > nbRows)
			throw new IllegalArgumentException("Invalid position");
		if (line == null)
			throw new IllegalArgumentException("Bad format for line: "
					+ "line is null");
		if (line.size() != nbColumns) {
			System.out.println("line = " + line);
			throw new IllegalArgumentException("Bad format for line: "
					+ line.size()
					+ " elements doesn't match number of columns ("
					+ nbColumns + ")");
		}
		// checking type
		for (int i = 0; i < nbColumns; i++) {
			if (line.get(i) == null)
				continue;
			classe = line.get(i).getClass().getName();
			goodNumericalValue = type[i] == Attribute.NUMERICAL
					&& classe.equals("java.lang.Float");
			goodSymbolicValue = type[i] == Attribute.SYMBOLIC
					&& classe.equals("java.lang.String");
			if (!(goodNumericalValue || goodSymbolicValue))
				throw new IllegalArgumentException("type Mismatch in field "
						+ i);
		}
		// adding items in lists
		for (int i = 0; i < nbColumns; i++) {
			ArrayList current = (ArrayList) data.get(i);
			// When afterPos is true the line goes just after pos; otherwise it goes at pos,
			// shifting the row already there down.
			if (type[i] == Attribute.NUMERICAL)
				current.add(afterPos ? pos + 1 : pos, (Float) line.get(i));
			else
				current.add(afterPos ? pos + 1 : pos, addSymbolInColumn(
						(String) line.get(i), i));
		}
		nbRows++;
	}

	// to add a new column at a specified position
	public void addColumn(Object initValue, short newType, String newLabel,
			int pos) {
		String strTmp[] = null;
		// adding label for new column
		strTmp = new String[label.length + 1];
		// pos may range from 0 to nbColumns inclusive, where nbColumns appends the column. Labels,
		// types, data and both tables are all shifted at the same index.
		System.arraycopy(label, 0, strTmp, 0, pos);
		strTmp[pos] = newLabel;
		System.arraycopy(label, pos, strTmp, pos + 1, label.length - pos);
		label = strTmp;
		// adding types for new column
		short typeTmp[] = new short[type.length + 1];
		System.arraycopy(type, 0, typeTmp, 0, pos);
		typeTmp[pos] = newType;
		System.arraycopy(type, pos, typeTmp, pos + 1, type.length - pos);
		type = typeTmp;
		nbColumns++;
		// adding content for new column
		data.add(pos, new ArrayList(nbRows));
		// adding convArr
		Hashtable convArrTmp[] = new Hashtable[convArr.length + 1];
		Hashtable hash = new Hashtable();
		System.arraycopy(convArr, 0, convArrTmp, 0, pos);
		convArrTmp[pos] = hash;
		System.arraycopy(convArr, pos, convArrTmp, pos + 1, convArr.length
				- pos);
		convArr = convArrTmp;
		// adding invConvArr (reverse hashtable)
		Hashtable invConvArrTmp[] = new Hashtable[invConvArr.length + 1];
		hash = new Hashtable();
		System.arraycopy(invConvArr, 0, invConvArrTmp, 0, pos);
		invConvArrTmp[pos] = hash;
		System.arraycopy(invConvArr, pos, invConvArrTmp, pos + 1,
				invConvArr.length - pos);
		invConvArr = invConvArrTmp;
		// initialize all the cells with given init value
		for (int i = 0; i < nbRows; i++) {
			if (type[pos] == Attribute.NUMERICAL)
				((ArrayList) data.get(pos)).add(i, initValue);
			else
				((ArrayList) data.get(pos)).add(i, addSymbolInColumn(
						(String) initValue, pos));
		}
	}

	/**
	 * to remove a line at a specified position
	 */

	public void removeLine(int pos) {
		if (pos < 0 || pos > nbRows)
			throw new IllegalArgumentException("Invalid position");
		for (int i = 0; i < nbColumns; i++) {
			((ArrayList) data.get(i)).remove(pos);
		}
		nbRows--;
	}

	/**
	 * to remove a line at a specified position (this method also returns the
	 * removed line into the Data object, as a Vector object).
	 */

	public Vector removeLine2(int pos) {
		Vector value = new Vector();
		if (pos < 0 || pos > nbRows)
			throw new IllegalArgumentException("Invalid position");
		for (int i = 0; i < nbColumns; i++) {
			ArrayList current = (ArrayList) data.get(i);
			Float f = (Float) current.get(pos);
			if (type[i] == Attribute.NUMERICAL) {
				// Symbolic cells are returned decoded to Strings, so the returned line can be
				// passed straight back to addLineAtPosition.
				value.add(((ArrayList) data.get(i)).get(pos));
			} else {
				value.add(convArr[i].get(((ArrayList) data.get(i)).get(pos)));
			}
			current.remove(pos);
		}
		nbRows--;
		return value;
	}

	/**
	 * to remove a column at a specified position
	 */

	public void removeColumn(int pos) {
		if (pos < 0 || pos > nbColumns)
			throw new IllegalArgumentException("Invalid column index");
		// Labels, types, data and both tables are all shrunk at the same index so that they stay
		// aligned.
		nbColumns--;
		this.data.remove(pos);
		// removing from convArr
		Hashtable convArrtmp[] = new Hashtable[nbColumns];
		System.arraycopy(convArr, 0, convArrtmp, 0, pos);
		System.arraycopy(convArr, pos + 1, convArrtmp, pos, convArr.length
				- (pos + 1));
		convArr = convArrtmp;
		// removing from invConvArr
		Hashtable invConvArrTmp[] = new Hashtable[nbColumns];
		System.arraycopy(invConvArr, 0, invConvArrTmp, 0, pos);
		System.arraycopy(invConvArr, pos + 1, invConvArrTmp, pos,
				invConvArr.length - (pos + 1));
		invConvArr = invConvArrTmp;
		// removing from types
		short typetmp[] = new short[nbColumns];
		System.arraycopy(type, 0, typetmp, 0, pos);
		System.arraycopy(type, pos + 1, typetmp, pos, type.length - (pos + 1));
		type = typetmp;
		// removing from label
		String labeltmp[] = new String[nbColumns];
		System.arraycopy(label, 0, labeltmp, 0, pos);
		System.arraycopy(label, pos + 1, labeltmp, pos, label.length
				- (pos + 1));
		label = labeltmp;
	}

	// to clear a Data, without changing columns info
	public void clearAllColumn() {
		for (int i = 0; i < nbColumns; i++)
			((ArrayList) data.get(i)).clear();
		nbRows = 0;
	}

	// to add a symbol in conversion Hastables (returns Float corresponding to
	// the new symbolic value added)
	public Float addSymbolInColumn(String value, int col) {
		if (value == null)
			value = "";
		// Hashtable.contains tests the values, so this checks whether the String is already a
		// known symbol. A null symbol was turned into "" just above, so it gets a code like any
		// other.
		if (convArr[col].contains(value))
			return getFloatCopy(invConvArr[col].get(value));
		// Symbols are coded by arrival order: the first new symbol of a column gets 0.0, the next
		// 1.0, and so on. For example, with "a"=0.0 and "b"=1.0 already present, a new "c" gets
		// 2.0. The codes stay contiguous from 0, which getSymbolFreq and equiprobability rely on
		// when they use a code as an array index.
		Float key = new Float(convArr[col].size());
		convArr[col].put(key, value);
		invConvArr[col].put(value, key);
		return new Float(convArr[col].size() - 1);
	}

	// set the types of columns (NUMERICAL or SYMBOLIC)
	public void setColumnType(short ti[]) {
		// Only symbolic columns get new, empty tables. The table arrays must already be sized for
		// ti.length.
		type = ti;
		for (int i = 0; i < ti.length; i++) {
			if (ti[i] == Attribute.SYMBOLIC) {
				convArr[i] = new Hashtable();
				invConvArr[i] = new Hashtable();
			}
		}
	}

	public Float getFloatCopy(Object o) {
		Float f = (Float) o;
		return new Float(f.floatValue());
	}

	// returns the content as text, one row per line
	public String toString() {
		StringBuffer out = new StringBuffer();
		ArrayList[] vecOfArrayListColumns = getColumnArray();
		for (int r = 0; r < nbRows; r++) {
			for (int c = 0; c < vecOfArrayListColumns.length; c++) {
				out.append(vecOfArrayListColumns[c].get(r)).append(" ");
			}
			out.append("\n");
		}
		return out.toString();
	}

	// creates a symbol occurrence table on a given column
	public Object[][] getSymbolFreq(int column) {
		if (type[column] != Attribute.SYMBOLIC)
			return null;
		Object res[][] = new Object[convArr[column].size()][2];
		int[] occur = new int[convArr[column].size()];
		for (int i = 0; i < convArr[column].size(); i++) {
			res[i][0] = convArr[column].get(new Float(i));
		}
		currentColumn = ((ArrayList) data.get(column)).toArray();
		for (int i = 0; i < currentColumn.length; i++) {
			// The code is used directly as an index, so every cell must be non-null and hold a
			// code below the table size.
			occur[((Float) currentColumn[i]).intValue()]++;
		}
		for (int i = 0; i < occur.length; i++) {
			res[i][1] = new Integer(occur[i]);
		}
		return res;
	}

	/**
	 * Modify the Data in order to include more or less rows, in order to
	 * achieve equiprobability between levels of a symbolical class.
	 * equiprobability(true,0,10) remove lines of the most frequent symbols
	 * until the difference between the most frequent symbol and the least one
	 * is not higher than 10 % (0 is the index of the wanted class ie.
	 * column=0), whereas equiprobability(false,0,0) adds equivalent rows
	 * (re-sampling) for the less frequent symbols until all of them reach the
	 * same frequency. Works on symbolical classes only.
	 */
	public void equiprobability(boolean onUndersample, int colIndex, int prec)
			throws IllegalArgumentException {
		Object[][] list;
		int minQty;
		if (prec < 0 || prec > 100)
			throw new IllegalArgumentException(
					"Percentage of tolerance should be a number between 0 and 100");
		if (type[colIndex] != Attribute.SYMBOLIC)
			throw new IllegalArgumentException("Wrong column type");
		int tolerance;
		list = new Object[convArr[colIndex].size()][2];
		for (int i = 0; i < convArr[colIndex].size(); i++) {
			list[i][0] = convArr[colIndex].get(new Float(i));
			list[i][1] = new Vector();
		}
		currentColumn = ((ArrayList) data.get(colIndex)).toArray();
		for (int i = 0; i < currentColumn.length; i++) {
			((Vector) list[((Float) currentColumn[i]).intValue()][1])
					.add(new Integer(i));
		}
		if (onUndersample) {
			minQty = Integer.MAX_VALUE; // to get the minimum size of the symbols that have rows
			for (int i = 0; i < list.length; i++) {
				if (minQty > ((Vector) list[i][1]).size() && ((Vector) list[i][1]).size() > 0)
					minQty = ((Vector) list[i][1]).size();
			}
			// Every symbol may keep up to floor(minQty * (1 + prec/100)) rows. With a rarest
			// symbol of 20 rows and prec 10, each symbol keeps at most 22 rows, so one with 30
			// rows loses 8 rows picked at random.
			tolerance = (int) Math.floor(minQty * (1 + ((float) prec / 100)));
			Vector lineToRemove = new Vector();
			for (int i = 0; i < list.length; i++) {
				Vector current = (Vector) list[i][1];
				int nb = current.size() - tolerance;
				if (nb > 0) {
					for (int j = 0; j < nb; j++) {
						int randomIndex = (int) (Math.random() * current.size());
						lineToRemove.add(new Integer(((Integer) current
								.get(randomIndex)).intValue()));
						current.remove(randomIndex);
					}
				}
			}
			// Rows are removed from the highest index down, so earlier removals do not shift the
			// indexes still waiting in the list.
			Collections.sort(lineToRemove);
			for (int i = lineToRemove.size() - 1; i >= 0; i--) {
				Vector value = removeLine2(((Integer) lineToRemove.get(i))
						.intValue());
				System.out.println("[ Line " + value + " removed ]");
			}
		} else {
			// Oversampling
			int maxQty = Integer.MIN_VALUE; // to get the maximum size
			for (int i = 0; i < list.length; i++) {
				if (maxQty < ((Vector) list[i][1]).size())
					maxQty = ((Vector) list[i][1]).size();
			}
			// Every symbol is raised to floor(maxQty * (1 - prec/100)) rows. With a commonest
			// symbol of 50 rows and prec 10, the target is 45, so a symbol with 30 rows gets 15
			// copies of its own rows, drawn at random with repetition.
			tolerance = (int) Math.floor(maxQty * (1 - ((float) prec / 100)));
			Vector lineToAdd = new Vector();
			for (int i = 0; i < list.length; i++) {
				int missingCount = tolerance - ((Vector) list[i][1]).size();
				// A symbol with no row left has no row to copy.
				if (missingCount > 0 && ((Vector) list[i][1]).size() > 0) {
					for (int j = 0; j < missingCount; j++) {
						int r = (int) (Math.random() * ((Vector) list[i][1])
								.size());
						int indexValue = ((Integer) ((Vector) list[i][1])
								.get(r)).intValue();
						Vector tmp = new Vector();
						// The copy is built in display form, with Strings for symbolic columns,
						// because addLineAtPosition only accepts Float or String and encodes the
						// symbols again.
						for (int m = 0; m < nbColumns; m++) {
							if (type[m] == Attribute.NUMERICAL)
								tmp.add(((ArrayList) data.get(m))
										.get(indexValue));
							else
								tmp.add(convArr[m].get(((ArrayList) data.get(m))
										.get(indexValue)));
						}
						lineToAdd.add(tmp);
					}
				}
			}
			// All copies are gathered before any insertion, so the sampled row indexes refer to
			// the rows as they were before oversampling.
			for (int j = 0; j < lineToAdd.size(); j++) {
				Vector newLine = (Vector) lineToAdd.get(j);
				System.out.println("[ Line " + newLine + " added ]");
				addLineAtPosition(newLine, false, nbRows);
			}
		}
	}

	/**
	 * Computes and returns a histogram. The histogram is calculated for the
	 * dataRange [lowerBound - upperBound] w.r.t. the range [min-max] of the
	 * column. The histogram is return as an array of (float[nbElem][2]): The
	 * first column of the array contains the highest bound of an interval. The
	 * second column of the array contains the HIT of a range.
	 */
	public float[][] getHistogram(float minBound, float maxBound,
			float rangeInterval, int column) {

		if (column >= nbColumns || column < 0
				|| type[column] != Attribute.NUMERICAL
				|| maxBound <= minBound || rangeInterval <= 0) {
			return null;
		}

		this.currentColumn = ((ArrayList) data.get(column)).toArray();

		// This is the number of bins that cover [minBound, maxBound] on a grid aligned to
		// multiples of rangeInterval. For example, 0 to 10 in steps of 2.5 gives ceil(4) -
		// floor(0) = 4 bins with upper bounds 2.5, 5, 7.5 and 10.
		int intervalNb = (int) (Math.ceil(maxBound / rangeInterval) - Math
				.floor(minBound / rangeInterval));

		float[][] histogram = new float[intervalNb][2];

		for (int i = 0; i < intervalNb - 1; i++) {
			// highest bound of an interval
			histogram[i][0] = (float) (Math.floor(minBound / rangeInterval)
					+ i + 1)
					* rangeInterval;
		}
		// The last bin's upper bound is maxBound itself, even when maxBound is not on the grid.
		histogram[intervalNb - 1][0] = maxBound;

		for (int i = 0; i < histogram.length; i++)
			// HIT of a range set to 0 initially
			histogram[i][1] = 0;

		for (int i = 0; i < currentColumn.length; i++) {
			if (currentColumn[i] != null) {
				float val = ((Float) currentColumn[i]).floatValue();
				if (minBound <= val && val <= maxBound) {
					int rangeID = (int) (Math.floor(val / rangeInterval) - Math
							.floor(minBound / rangeInterval));

					// A value equal to maxBound would otherwise fall one bin past the end. With 0
					// to 10 in steps of 2.5, the value 10 gives 4, but the bins are only numbered
					// 0 to 3.
					if (val == maxBound) {
						rangeID = intervalNb - 1;
					}

					histogram[rangeID][1]++;
				}
			}
		}
		return histogram;
	}

	/**
	 * get the indexes of the rows with aberrant values in all the columns (for
	 * each column (attribute) of the matrix: returns all values x such as:
	 * abs(x-(<x>))>(k*SD) Where <x> is the average value of the column, and SD
	 * the standard deviation of occurrences.
	 * 
	 * If the distribution of occurrences follows a normal law: k=1 --> 66,6
	 * percent of occurrences k=2 --> 95 percent of occurrences k=3 --> 99
	 * percent of occurrences
	 */
	public Vector getAllAberrantValues(float numberOfSD) {
		Vector inds = new Vector();
		for (int i = 0; i < data.size(); i++) {
			inds.add(this.getAberrantValues(i, numberOfSD, 0, 0));
		}
		return inds;
	}

	// get the indexes of the rows with aberrant values in a SINGLE column
	// x such as abs(x-mean)>(k*SD)
	// If the distribution of value follows a normal law:
	// x such as abs(x-mean)> SD --> 66,6 % of values
	// x such as abs(x-mean)> 2*SD --> 95 % of values
	// x such as abs(x-mean)> 3*SD --> 99 % of values
	// If the lower and upper bounds are not both 0.0, the aberrancy threshold
	// will be changed: any value outside the bounds will be considered to be
	// aberrant

	public Vector getAberrantValues(int column, float numberOfSD, float lower,
			float upper) {
		if (type[column] == Attribute.SYMBOLIC) {
			return new Vector(0);
		}
		Vector inds = new Vector();
		float currentValue;
		float avgLine = this.getColumnAverage(column);
		float SD = this.getColumnSD(column);
		float k = SD * numberOfSD;
		currentColumn = ((ArrayList) data.get(column)).toArray();
		for (int i = 0; i < nbRows; i++) {
			// Every cell of the column must be non-null here.
			currentValue = ((Float) currentColumn[i]).floatValue();
			// Bounds of exactly (0, 0) select the SD rule; any other pair selects the fixed range.
			// For example, with an average of 10, an SD of 2 and numberOfSD 3, values outside [4,
			// 16] are flagged.
			if (lower == 0.0f && upper == 0.0f) {
				if (k < Math.abs(currentValue - avgLine)) {
					inds.add(new Integer(i));
				}
			} else {
				if (currentValue > upper || currentValue < lower)
					inds.add(new Integer(i));
			}
		}
		Vector res = inds;
		inds = null;
		return res;
	}

	/**
	 * this method searches from rows redondancy in the data The return value is
	 * a Vector containing Vectors with indexes of redondant rows The return
	 * Vector has the same number of indexes than the number of rows in data
	 * Ex: data has 4 rows and classes are {a, b, a, c} then the result will be
	 * [[2], [], [], []] expressed as a Vector containing 4 Vectors because
	 * classes 'a' is redondant in row 0 and row 2.
	 */
	public Vector getRedondantValues() {
		Vector redondantValuesIndex = new Vector();
		// rows already found as redondant with a previous row
		Vector helpVector = new Vector();
		boolean notRedondant;
		for (int i = 0; i < nbRows; i++) {
			Vector redondantRows = new Vector();
			// A row already reported as a duplicate of an earlier row gets an empty list, so each
			// group of equal rows is listed only once, under its first row.
			if (helpVector.contains(new Integer(i))) {
				redondantValuesIndex.add(redondantRows);
				continue;
			}
			for (int j = i + 1; j < nbRows; j++) {
				notRedondant = false;
				for (int a = 0; a < nbColumns && !notRedondant; a++) {
					Float val1 = (Float) getValue(i, a);
					Float val2 = (Float) getValue(j, a);
					// Cells are compared by their stored Float, which for symbolic columns is the
					// code. Within one column, equal codes mean equal symbols.
					if (val1 == null ? val2 != null : val2 == null || val1.floatValue() != val2.floatValue()) {
						notRedondant = true;
					}
				}
				if (!notRedondant) {
					redondantRows.add(new Integer(j));
					helpVector.add(new Integer(j));
				}
			}
			redondantValuesIndex.add(redondantRows);
		}
		return redondantValuesIndex;
	}

	public Vector removeRedondantLine(Vector redondantValues, int typeIndex) {
		Vector typesRedondantLine = (Vector) redondantValues.get(typeIndex);
		Vector tmp;

		for (int j = 0; j < typesRedondantLine.size(); j++) {
			int lineIndex = ((Integer) typesRedondantLine.get(j)).intValue();
			removeLine(lineIndex);
			redondantValues.remove(lineIndex);
			for (int i = 0; i < nbRows; i++) {
				tmp = (Vector) redondantValues.get(i);
				for (int a = 0; a < tmp.size(); a++) {
					int indexVal = ((Integer) tmp.get(a)).intValue();
					// Removing a row shifts every later row up by one, so the indexes still stored
					// for later rows are lowered to match.
					if (indexVal >= lineIndex) {
						tmp.set(a, new Integer(indexVal - 1));
					}
				}
			}
		}
		((Vector) redondantValues.get(typeIndex)).clear();
		return redondantValues;
	}

	// recode all the column containing 'old'
	public void recodeAllColumnContainingExpression(String old,
			String newValue, boolean restIsAnewClass, String nameOfOtherClass) {
		for (int a = 0; a < nbColumns; a++)
			recodeColumnContainingExpression(a, old, newValue, restIsAnewClass,
					nameOfOtherClass);

	}

	// recodes only one column. If 'old' is an empty string, an empty field
	// is suspected.
	public void recodeColumnContainingExpression(int currentColumnIndex,
			String old, String newValue, boolean restIsAnewClass,
			String nameOfOtherClass) {
		currentColumn = ((ArrayList) data.get(currentColumnIndex)).toArray();
		if (type[currentColumnIndex] == Attribute.SYMBOLIC) {
			for (int b = 0; b < nbRows; b++) {
				// For a symbolic column, old and newValue are compared and stored as display
				// Strings.
				if (((String) convArr[currentColumnIndex]
						.get(currentColumn[b])).equals(old))
					setValue(b, currentColumnIndex, newValue);
				else if (restIsAnewClass)
					setValue(b, currentColumnIndex, nameOfOtherClass);
			}
		} else {
			try {
				// Empty values are considered as being equivalent to
				// "unknown attribute"
				boolean unknownRecoded = old.equals("");
				Float f = null;
				if (!unknownRecoded)
					f = new Float(old);
				Float g = new Float(newValue);
				Float h = null;
				// When restIsAnewClass is true, every cell that does not match is overwritten with
				// this value.
				if (restIsAnewClass)
					h = new Float(nameOfOtherClass);
				for (int a = 0; a < nbRows; a++) {
					Float d;
					d = (Float) currentColumn[a];
					// An empty old value matches only missing cells. Any other old value is parsed
					// and matched with Float.equals.
					if ((d == null && unknownRecoded) || (d != null && d.equals(f)))
						setValue(a, currentColumnIndex, g);
					else if (restIsAnewClass)
						setValue(a, currentColumnIndex, h);
				}
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException(
						"Impossible to get numerical value " + nfe.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** Moves a single column */
	public void moveAColumn(int col1, int col2) {
		ArrayList tmpCol = (ArrayList) data.get(col1);
		short tmpType = type[col1];
		String tmpLabel = label[col1];
		Hashtable tmpHash = convArr[col1];
		// The new column is filled with a placeholder, and the real values are then copied in
		// through setValue.
		if (tmpType == Attribute.NUMERICAL)
			addColumn(new Float(Float.NaN), tmpType, tmpLabel, col2);
		else
			addColumn(new String(""), tmpType, tmpLabel, col2);
		for (int i = 0; i < tmpCol.size(); i++) {
			if (tmpType == Attribute.SYMBOLIC)
				setValue(i, col2, tmpHash.get(tmpCol.get(i)));
			else
				setValue(i, col2, tmpCol.get(i));
		}
		// Inserting before col1 moves the original column one place to the right, so it is then
		// found at col1 + 1.
		if (col2 < col1)
			removeColumn(col1 + 1);
		else
			removeColumn(col1);
	}

	// sort the column
	public void sort(int column) {
		quickSort(column, 0, nbRows - 1);
	}

	/**
	 * This is a Lomuto partition using the first row of the range as pivot. Rows less than the
	 * pivot are moved to the front, and the pivot ends up at the returned index.
	 */
	private int partition(int column, int low, int high) {
		int store = low;
		// if type is numerical
		if (type[column] == Attribute.NUMERICAL) {
			float pivot = ((Float) getValue(low, column)).floatValue();
			for (int i = low + 1; i <= high; i++) {
				if (((Float) getValue(i, column)).floatValue() < pivot) {
					store++;
					swap(column, store, i);
				}
			}
			swap(column, low, store);
		}
		// if type is symbolic
		if (type[column] == Attribute.SYMBOLIC) {
			String pivot = (String) convArr[column]
					.get(getValue(low, column));
			for (int i = low + 1; i <= high; i++) {
				String key = (String) convArr[column].get(getValue(i, column));
				// Symbolic columns are ordered by their String, not by their code.
				if (key.compareTo(pivot) < 0) {
					store++;
					swap(column, store, i);
				}
			}
			swap(column, low, store);
		}
		return store;
	}

	private void quickSort(int column, int low, int high) {
		if (low < high) {
			int division = partition(column, low, high);
			quickSort(column, low, division - 1);
			quickSort(column, division + 1, high);
		}
	}

	/**
	 * Whole rows are swapped across all columns, so sorting one column keeps each row together.
	 */
	private void swap(int column, int i, int j) {
		for (int c = 0; c < nbColumns; c++) {
			ArrayList col = (ArrayList) data.get(c);
			Object tmp = col.get(i);
			col.set(i, col.get(j));
			col.set(j, tmp);
		}
	}

	/**
	 * Returns the values of the DATA as a matrix. Only the numerical columns
	 * are included.
	 */

	public double[][] getDoubleMatrix() {
		// calculate the number of num. columns
		int nbNumericalColumns = 0;
		for (int c = 0; c < nbColumns; c++)
			if (type[c] == Attribute.NUMERICAL)
				nbNumericalColumns++;
		// Only numerical columns are included, and they are packed left in their original order:
		// col_tmp is the index among numerical columns only.
		double dataArray[][] = new double[nbRows][nbNumericalColumns];
		int col_tmp = 0;
		for (int c = 0; c < nbColumns; c++) {
			if (type[c] == Attribute.NUMERICAL) {
				for (int r = 0; r < nbRows; r++) {
					// A missing cell makes the whole matrix unusable, so this throws instead of
					// skipping the cell.
					if (getValue(r, c) == null)
						throw new IllegalArgumentException(
								"There are missing values (at row " + (r + 1)
										+ " column " + (c + 1)
										+ ")\nPlease use "
										+ "\"Search missing values\" in "
										+ "Data -> Preprocessing menu");
					dataArray[r][col_tmp] = ((Float) getValue(r, c))
							.doubleValue();
				}
				col_tmp++;
			}
		}
		return dataArray;
	}

	/**
	 * To return a numerical column into an array of floats. Missing values are
	 * skipped.
	 */

	public float[] getFloatColumn(int c) {
		if (type[c] != Attribute.NUMERICAL)
			return null;
		float[] column = new float[nbRows];
		Float f;
		int nulls = 0;
		int n = 0;
		currentColumn = ((ArrayList) data.get(c)).toArray();
		for (int r = 0; r < nbRows; r++) {
			try {
				// Casting a null cell succeeds, but calling floatValue on it throws
				// NullPointerException. That exception is how a missing value is detected and
				// skipped.
				f = (Float) currentColumn[r];
				column[n] = f.floatValue();
				n++;
			} catch (NullPointerException npe) {
				nulls++;
			}
		}
		if (nulls == 0)
			return column;
		// When there were missing cells, the first n packed values are copied into an array of
		// exactly that length.
		float[] column2 = new float[column.length - nulls];
		for (int i = 0; i < column2.length; i++)
			column2[i] = column[i];
		column = null;
		f = null;
		return column2;
	}

	/**
	 * To return a column into an array of Strings.
	 */

	public String[] getStringColumn(int c) {
		if (type[c] != Attribute.SYMBOLIC)
			return null;
		String dataColumn[] = new String[nbRows];
		currentColumn = ((ArrayList) data.get(c)).toArray();
		for (int r = 0; r < nbRows; r++) {
			dataColumn[r] = (String) convArr[c].get(currentColumn[r]);
		}
		return dataColumn;
	}

	public double[] getDoubleColumn(int c) {
		if (type[c] != Attribute.NUMERICAL)
			return null;
		double dataColumn[] = new double[nbRows];
		Float f;
		currentColumn = ((ArrayList) data.get(c)).toArray();
		for (int r = 0; r < nbRows; r++) {
			f = (Float) currentColumn[r];
			dataColumn[r] = f.doubleValue();
		}
		return dataColumn;
	}

	public void setDoubleColumn(int column, double[] dataArray) {
		// The call silently does nothing when the column is symbolic or the array length differs
		// from nbRows.
		if (type[column] != Attribute.NUMERICAL
				|| dataArray.length != nbRows)
			return;
		ArrayList col = (ArrayList) data.get(column);
		for (int r = 0; r < nbRows; r++) {
			col.set(r, new Float(dataArray[r]));
		}
	}

	/** Modification of a whole DATA matrix */

	public void setDoubleValues(double[][] a) {
		// The call silently does nothing when the shape differs or any column is symbolic.
		if (a[0].length != nbColumns || a.length != nbRows)
			return;
		for (int c = 0; c < nbColumns; c++) {
			if (type[c] != Attribute.NUMERICAL) {
				return;
			}
		}
		// algorithme optimise
		boolean resized = false;
		// The first column's list size is taken as the row count for all columns. If it differs
		// from nbRows, every list is rebuilt, otherwise cells are overwritten in place.
		if (((ArrayList) data.get(0)).size() != a.length)
			resized = true;
		if (resized) {
			ArrayList current;
			for (int c = 0; c < nbColumns; c++) {
				current = (ArrayList) data.get(c);
				current.clear();
				for (int r = 0; r < a.length; r++) {
					current.add(new Float(a[r][c]));
				}
			}
		} else {
			for (int c = 0; c < a[0].length; c++) {
				ArrayList col = (ArrayList) data.get(c);
				for (int r = 0; r < a.length; r++) {
					col.set(r, new Float(a[r][c]));
				}
			}
		}
	}
}
