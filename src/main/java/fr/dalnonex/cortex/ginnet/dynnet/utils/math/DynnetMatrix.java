package fr.dalnonex.cortex.ginnet.dynnet.utils.math;

/**
 * <p> Permet d'effectuer un ensemble de calculs sur des matrices (tableaux [lignes][colonnes]).
 * Les dimensions incompatibles et les matrices singulieres levent une DynnetMathException.
 */
public class DynnetMatrix
{
	/** relative threshold under which a pivot is taken as zero (double precision) */
	private static final double DOUBLE_EPSILON = 1e-12;

	/** relative threshold under which a pivot is taken as zero (float precision) */
	private static final double FLOAT_EPSILON = 1e-6;

	/**
	 * @param _m Une matrice
	 * @return Une copie profonde de _m
	 */
	public static double[][] copy(double[][] _m) {
		double[][] r = new double[_m.length][];
		for (int i = 0; i < _m.length; i++)
			r[i] = _m[i].clone();
		return r;
	}

	/**
	 * @param _m Une matrice
	 * @return La transposee de _m
	 */
	private static double[][] transpose(double[][] _m) {
		int cols = _m.length == 0 ? 0 : _m[0].length;
		double[][] r = new double[cols][_m.length];
		for (int i = 0; i < _m.length; i++)
			for (int j = 0; j < cols; j++)
				r[j][i] = _m[i][j];
		return r;
	}

	/**
	 * @param _m Une matrice
	 * @return La transposee de _m
	 */
	public static float[][] transpose(float[][] _m) {
		int cols = _m.length == 0 ? 0 : _m[0].length;
		float[][] r = new float[cols][_m.length];
		for (int i = 0; i < _m.length; i++)
			for (int j = 0; j < cols; j++)
				r[j][i] = _m[i][j];
		return r;
	}

	/**
	 * @return La somme element par element de _a et _b
	 * @throws DynnetMathException si les matrices n'ont pas la meme taille
	 */
	public static double[][] add(double[][] _a, double[][] _b) throws DynnetMathException {
		if (_a.length != _b.length)
			throw new DynnetMathException("matrices should have the same size");
		double[][] r = new double[_a.length][];
		for (int i = 0; i < _a.length; i++)
			r[i] = DynnetVector.add(_a[i], _b[i]);
		return r;
	}

	/**
	 * @return La matrice _a multipliee par le scalaire _s
	 */
	public static double[][] multiplyScalar(double[][] _a, double _s) {
		double[][] r = new double[_a.length][];
		for (int i = 0; i < _a.length; i++)
			r[i] = DynnetVector.multiplyScale(_a[i], _s);
		return r;
	}

	/**
	 * @return Le produit matriciel _a x _b
	 * @throws DynnetMathException si le nombre de colonnes de _a differe du nombre de lignes de _b
	 */
	private static double[][] multiply(double[][] _a, double[][] _b) throws DynnetMathException {
		int inner = _b.length;
		int cols = inner == 0 ? 0 : _b[0].length;
		double[][] r = new double[_a.length][cols];
		for (int i = 0; i < _a.length; i++) {
			if (_a[i].length != inner)
				throw new DynnetMathException("matrix sizes do not match for a product");
			for (int k = 0; k < inner; k++)
				for (int j = 0; j < cols; j++)
					r[i][j] += _a[i][k] * _b[k][j];
		}
		return r;
	}

	/**
	 * @return Le produit matriciel _a x _b
	 * @throws DynnetMathException si le nombre de colonnes de _a differe du nombre de lignes de _b
	 */
	public static float[][] multiply(float[][] _a, float[][] _b) throws DynnetMathException {
		int inner = _b.length;
		int cols = inner == 0 ? 0 : _b[0].length;
		float[][] r = new float[_a.length][cols];
		for (int i = 0; i < _a.length; i++) {
			if (_a[i].length != inner)
				throw new DynnetMathException("matrix sizes do not match for a product");
			for (int k = 0; k < inner; k++)
				for (int j = 0; j < cols; j++)
					r[i][j] += _a[i][k] * _b[k][j];
		}
		return r;
	}

	/**
	 * @return Le vecteur _m x _v, de longueur le nombre de lignes de _m
	 * @throws DynnetMathException si le nombre de colonnes de _m differe de la longueur de _v
	 */
	public static double[] multiplyVector(double[][] _m, double[] _v) throws DynnetMathException {
		double[] r = new double[_m.length];
		for (int i = 0; i < _m.length; i++)
			r[i] = DynnetVector.scalarProduct(_m[i], _v);
		return r;
	}

	/**
	 * @return Le vecteur _m x _v, de longueur le nombre de lignes de _m
	 * @throws DynnetMathException si le nombre de colonnes de _m differe de la longueur de _v
	 */
	public static float[] multiplyVector(float[][] _m, float[] _v) throws DynnetMathException {
		float[] r = new float[_m.length];
		for (int i = 0; i < _m.length; i++)
			r[i] = DynnetVector.scalarProduct(_m[i], _v);
		return r;
	}

	/**
	 * Inverse par la methode de Gauss-Jordan avec pivot partiel (calcul en double).
	 * @return L'inverse de la matrice carree _a
	 * @throws DynnetMathException si _a n'est pas carree ou est singuliere
	 */
	public static float[][] inverse(float[][] _a) throws DynnetMathException {
		double[][] d = new double[_a.length][];
		for (int i = 0; i < _a.length; i++) {
			d[i] = new double[_a[i].length];
			for (int j = 0; j < _a[i].length; j++)
				d[i][j] = _a[i][j];
		}
		d = inverse(d, FLOAT_EPSILON);
		float[][] r = new float[d.length][d.length];
		for (int i = 0; i < d.length; i++)
			for (int j = 0; j < d.length; j++)
				r[i][j] = (float) d[i][j];
		return r;
	}

	/**
	 * Gauss-Jordan; a pivot smaller than _epsilon times the largest entry counts as zero.
	 */
	private static double[][] inverse(double[][] _a, double _epsilon) throws DynnetMathException {
		int n = _a.length;
		checkSquare(_a);
		double[][] a = copy(_a);
		double[][] r = new double[n][n];
		double scale = 0.0;
		for (int i = 0; i < n; i++) {
			r[i][i] = 1.0;
			for (int j = 0; j < n; j++)
				scale = Math.max(scale, Math.abs(a[i][j]));
		}
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int i = c + 1; i < n; i++)
				if (Math.abs(a[i][c]) > Math.abs(a[p][c]))
					p = i;
			if (!(Math.abs(a[p][c]) > _epsilon * scale))
				throw new DynnetMathException("matrix is singular");
			double[] t = a[p]; a[p] = a[c]; a[c] = t;
			t = r[p]; r[p] = r[c]; r[c] = t;
			double pivot = a[c][c];
			for (int j = 0; j < n; j++) {
				a[c][j] /= pivot;
				r[c][j] /= pivot;
			}
			for (int i = 0; i < n; i++) {
				double f = a[i][c];
				if (i == c || f == 0.0)
					continue;
				for (int j = 0; j < n; j++) {
					a[i][j] -= f * a[c][j];
					r[i][j] -= f * r[c][j];
				}
			}
		}
		return r;
	}

	/**
	 * Pseudo-inverse de Moore-Penrose a gauche (AtA)^-1 At.
	 * @param _a Une matrice n x d
	 * @return La matrice d x n
	 * @throws DynnetMathException si AtA est singuliere
	 */
	public static double[][] pseudoInverse(double[][] _a) throws DynnetMathException {
		double[][] t = transpose(_a);
		return multiply(inverse(multiply(t, _a), DOUBLE_EPSILON), t);
	}

	/**
	 * Determinant par elimination de Gauss avec pivot partiel; 0 pour une matrice singuliere.
	 * @throws DynnetMathException si _a n'est pas carree
	 */
	public static double determinant(double[][] _a) throws DynnetMathException {
		int n = _a.length;
		checkSquare(_a);
		double[][] a = copy(_a);
		double det = 1.0;
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int i = c + 1; i < n; i++)
				if (Math.abs(a[i][c]) > Math.abs(a[p][c]))
					p = i;
			if (a[p][c] == 0.0)
				return 0.0;
			if (p != c) {
				double[] t = a[p]; a[p] = a[c]; a[c] = t;
				det = -det;
			}
			det *= a[c][c];
			for (int i = c + 1; i < n; i++) {
				double f = a[i][c] / a[c][c];
				for (int j = c; j < n; j++)
					a[i][j] -= f * a[c][j];
			}
		}
		return det;
	}

	/**
	 * Correlation de Pearson (convention n-1) entre les colonnes de _data.
	 * Une colonne constante donne NaN, comme DynnetMath.correlation.
	 * @param _data Une matrice lignes x colonnes
	 * @return La matrice colonnes x colonnes des correlations
	 */
	public static double[][] correlation(double[][] _data) {
		int n = _data.length;
		int cols = n == 0 ? 0 : _data[0].length;
		double[] mean = new double[cols];
		double[] sd = new double[cols];
		for (int j = 0; j < cols; j++) {
			for (int i = 0; i < n; i++)
				mean[j] += _data[i][j];
			mean[j] /= n;
			for (int i = 0; i < n; i++)
				sd[j] += (_data[i][j] - mean[j]) * (_data[i][j] - mean[j]);
			sd[j] = Math.sqrt(sd[j] / (n - 1.0));
		}
		double[][] r = new double[cols][cols];
		for (int j = 0; j < cols; j++)
			for (int k = j; k < cols; k++) {
				double cov = 0.0;
				for (int i = 0; i < n; i++)
					cov += (_data[i][j] - mean[j]) * (_data[i][k] - mean[k]);
				r[j][k] = r[k][j] = cov / (n - 1.0) / (sd[j] * sd[k]);
			}
		return r;
	}

	/**
	 * @throws DynnetMathException si _a n'est pas carree
	 */
	private static void checkSquare(double[][] _a) throws DynnetMathException {
		for (int i = 0; i < _a.length; i++)
			if (_a[i].length != _a.length)
				throw new DynnetMathException("matrix should be square");
	}
}
