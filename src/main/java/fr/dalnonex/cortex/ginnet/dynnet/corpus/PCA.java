package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTask;

/**
 * Principal Component Analysis of the standardized columns of a matrix
 * [nbPattern][nbAttribute] (i.e. of its correlation matrix). The eigen
 * decomposition uses the Jacobi method. Progress is given through LongTask.
 */
public class PCA extends LongTask {

	/** maximal number of Jacobi sweeps */
	private static final int MAX_SWEEPS = 100;

	/** number of columns */
	public int nbAttribute;

	/** number of rows */
	public int nbPattern;

	/** the raw data, [nbPattern][nbAttribute] */
	public double[][] dataMatrix;

	/** eigenvalues, largest first (null until computePCA) */
	public double[] eigenValues;

	/** eigenvectors, one per column, in the order of eigenValues */
	private double[][] eigenVectors;

	/** means of the columns */
	private double[] means;

	/** standard deviations of the columns (1 for a constant column) */
	private double[] standardDeviations;

	/**
	 * @param data the data, [nbPattern][nbAttribute], numerical columns only
	 */
	public PCA(double[][] data) {
		dataMatrix = data;
		nbPattern = data.length;
		nbAttribute = nbPattern == 0 ? 0 : data[0].length;
	}

	/**
	 * Computes the means, standard deviations, eigenvalues and eigenvectors.
	 * @throws DynNetException if there are less than two patterns or no attribute
	 */
	public void computePCA() throws DynNetException {
		if (nbPattern < 2 || nbAttribute == 0)
			throw new DynNetException("PCA needs at least two patterns and one attribute");
		updateMessage("Computing means and standard deviations");
		updateProgress(0);
		means = new double[nbAttribute];
		standardDeviations = new double[nbAttribute];
		for (int j = 0; j < nbAttribute; j++) {
			for (int i = 0; i < nbPattern; i++)
				means[j] += dataMatrix[i][j];
			means[j] /= nbPattern;
			double v = 0.0;
			for (int i = 0; i < nbPattern; i++)
				v += (dataMatrix[i][j] - means[j]) * (dataMatrix[i][j] - means[j]);
			standardDeviations[j] = Math.sqrt(v / (nbPattern - 1));
			// a constant column is left at zero after centring instead of dividing by zero
			if (standardDeviations[j] == 0.0)
				standardDeviations[j] = 1.0;
		}
		updateMessage("Computing correlation matrix");
		double[][] z = standardize();
		double[][] a = new double[nbAttribute][nbAttribute];
		for (int j = 0; j < nbAttribute; j++)
			for (int k = j; k < nbAttribute; k++) {
				double s = 0.0;
				for (int i = 0; i < nbPattern; i++)
					s += z[i][j] * z[i][k];
				a[j][k] = a[k][j] = s / (nbPattern - 1);
			}
		updateProgress(30);
		updateMessage("Computing eigen values");
		double[][] v = jacobi(a);
		// sort by decreasing eigenvalue
		Integer[] order = new Integer[nbAttribute];
		for (int j = 0; j < nbAttribute; j++)
			order[j] = new Integer(j);
		final double[][] diag = a;
		java.util.Arrays.sort(order, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				int i1 = ((Integer) o1).intValue(), i2 = ((Integer) o2).intValue();
				return Double.compare(diag[i2][i2], diag[i1][i1]);
			}
		});
		eigenValues = new double[nbAttribute];
		eigenVectors = new double[nbAttribute][nbAttribute];
		for (int c = 0; c < nbAttribute; c++) {
			int o = order[c].intValue();
			eigenValues[c] = a[o][o];
			// sign fixed so that the largest component is positive
			int m = 0;
			for (int j = 1; j < nbAttribute; j++)
				if (Math.abs(v[j][o]) > Math.abs(v[m][o]))
					m = j;
			double sign = v[m][o] < 0 ? -1.0 : 1.0;
			for (int j = 0; j < nbAttribute; j++)
				eigenVectors[j][c] = sign * v[j][o];
		}
		updateProgress(100);
	}

	/**
	 * Projects the standardized data on the first k eigenvectors; computes
	 * the PCA first if needed. Components beyond nbAttribute are zero.
	 * @param k the number of dimensions
	 * @return the projection, [nbPattern][k]
	 * @throws DynNetException if k is less than 1 or the PCA cannot be computed
	 */
	public double[][] getProjection(int k) throws DynNetException {
		double[][] vectors = getEigenVector(k);
		updateMessage("Projecting");
		double[][] z = standardize();
		double[][] proj = new double[nbPattern][k];
		for (int i = 0; i < nbPattern; i++)
			for (int c = 0; c < k; c++)
				for (int j = 0; j < nbAttribute; j++)
					proj[i][c] += z[i][j] * vectors[j][c];
		return proj;
	}

	/**
	 * Gives the first k eigenvectors (largest eigenvalue first); computes the
	 * PCA first if needed. Columns beyond nbAttribute are zero.
	 * @param k the number of eigenvectors
	 * @return the eigenvectors, [nbAttribute][k], one per column
	 * @throws DynNetException if k is less than 1 or the PCA cannot be computed
	 */
	public double[][] getEigenVector(int k) throws DynNetException {
		if (k < 1)
			throw new DynNetException("The projection needs at least one dimension");
		if (eigenVectors == null)
			computePCA();
		double[][] res = new double[nbAttribute][k];
		for (int j = 0; j < nbAttribute; j++)
			for (int c = 0; c < k && c < nbAttribute; c++)
				res[j][c] = eigenVectors[j][c];
		return res;
	}

	/**
	 * @return the means of the columns used to standardize (null until computed)
	 */
	public double[] getMeans() {
		return means;
	}

	/**
	 * @return the standard deviations used to standardize, 1 for a constant
	 * column (null until computed)
	 */
	public double[] getStandardDeviations() {
		return standardDeviations;
	}

	/**
	 * @return the data standardized with means and standardDeviations
	 */
	private double[][] standardize() {
		double[][] z = new double[nbPattern][nbAttribute];
		for (int i = 0; i < nbPattern; i++)
			for (int j = 0; j < nbAttribute; j++)
				z[i][j] = (dataMatrix[i][j] - means[j]) / standardDeviations[j];
		return z;
	}

	/**
	 * Cyclic Jacobi method: a is diagonalised in place (its diagonal holds the
	 * eigenvalues at the end).
	 * @return the eigenvectors, one per column
	 */
	private double[][] jacobi(double[][] a) {
		int n = a.length;
		double[][] v = new double[n][n];
		for (int i = 0; i < n; i++)
			v[i][i] = 1.0;
		for (int sweep = 0; sweep < MAX_SWEEPS; sweep++) {
			double off = 0.0;
			for (int p = 0; p < n; p++)
				for (int q = p + 1; q < n; q++)
					off += a[p][q] * a[p][q];
			if (off < 1e-24)
				break;
			updateProgress(30 + Math.min(60, sweep * 6));
			for (int p = 0; p < n; p++)
				for (int q = p + 1; q < n; q++) {
					if (a[p][q] == 0.0)
						continue;
					double theta = (a[q][q] - a[p][p]) / (2.0 * a[p][q]);
					double t = (theta >= 0 ? 1.0 : -1.0) / (Math.abs(theta) + Math.sqrt(theta * theta + 1.0));
					double c = 1.0 / Math.sqrt(t * t + 1.0);
					double s = t * c;
					for (int k = 0; k < n; k++) {
						double akp = a[k][p], akq = a[k][q];
						a[k][p] = c * akp - s * akq;
						a[k][q] = s * akp + c * akq;
					}
					for (int k = 0; k < n; k++) {
						double apk = a[p][k], aqk = a[q][k];
						a[p][k] = c * apk - s * aqk;
						a[q][k] = s * apk + c * aqk;
					}
					for (int k = 0; k < n; k++) {
						double vkp = v[k][p], vkq = v[k][q];
						v[k][p] = c * vkp - s * vkq;
						v[k][q] = s * vkp + c * vkq;
					}
				}
		}
		return v;
	}
}
