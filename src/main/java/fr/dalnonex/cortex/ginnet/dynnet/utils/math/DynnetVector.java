package fr.dalnonex.cortex.ginnet.dynnet.utils.math;

/**
 * <p> Permet d'effectuer un ensemble de calculs sur des vecteurs.
 */
public class DynnetVector
{
	
	
	/**
	 * @param _s Une tableu de Objets contenant des Doubles
	 * @return Un tableau de doubles
	 */
	public static double[] toDouble(Object[] _s)
	{
		// Each element is parsed from its toString(), so any object printing as a number works. A
		// null element or non-numeric text throws, and an empty array gives an empty result.
		double[] result = new double[_s.length]; 
		for(int i = 0; i < _s.length; i++)
			result[i]= new Double(_s[i].toString()).doubleValue();
		
		
		return result;
	}
	
	/**
	 * 
	 * @return renvoie la norme du vecteur
	 */
	public static double norm (double[] _v) {
		double av = 0.0;
		for (int i = 0; i < _v.length; i++) {
			av += _v[i] * _v[i];
		}
		// Square root of the sum of squares, e.g. {3, 4} gives 25 and then 5.0; an empty vector
		// gives 0.0.
		return Math.sqrt (av);
	}
	
	/**
	 * Same sum as norm without the root, e.g. {3, 4} gives 25.
	 */
	public static double squareNorm (double[] _v) {
		double av = 0.0;
		for (int i = 0; i < _v.length; i++) {
			av += _v[i] * _v[i];
		}
		return av;
	}
	
	/**
	 * v[] et w[] sont des vecteurs, on calcule leurs normes et on renvoie si elles sont egales
	 */
	public static boolean normEquals (double[] _v, double[] _w) {
		// Norms are compared exactly with no tolerance, so {3, 4} and {0, 5} match.
		return norm(_v) == norm(_w);
	}
	
	
	/**
	 * v[] et w[] sont des vecteurs, 
	 * on calcule s'ils sont egaux
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static boolean equals (double[] _v, double[] _w) throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		boolean result = true;
		// The loop stops at the first differing component. Two empty vectors are equal, and a NaN
		// component makes the result false.
		for(int i = 0; i < _v.length && result; i++)
			result &= _v[i] == _w[i];
		
		return result;
	}
	
	/**
	 * v[] et w[] sont des vecteurs, 
	 * on calcule s'ils sont egaux a l'erreur _error pres
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static boolean pseudoEquals (double[] _v, double[] _w, double _error) throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		boolean result = true;
		// Written as "not greater than" so a gap equal to _error still matches, e.g. 1.0 and 1.5
		// with _error 0.5. A NaN gap also passes this test.
		for(int i = 0; i < _v.length && result; i++)
			result &= !(Math.abs(_v[i] - _w[i]) > _error);
		
		return result;
	}
	
	/**
	 * @param _u Un vecteur
	 * @return Un vecteur contenant les valeurs absolues des composantes de _u
	 */
	public static double[] abs(double[] _u)
	{
		double[] result = new double[_u.length];
		for(int i = 0; i < _u.length; i++)
			result[i] = Math.abs(_u[i]);
		
		return result;
	}
	

	/**
	 * v[] et w[] sont des vecteurs, on calcule leur somme et on la renvoie
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static double[] add (double[] _v, double[] _w) throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		// A new array is returned; neither input is modified.
		double[] r = new double[_v.length];
		for (int i = 0; i < _v.length; i++) {
			r[i] = _v[i] + _w[i];
		}
		return r;
	}

	/**
	 * v[] et w[] sont des vecteurs, on calcule leur difference et on la renvoie
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static double[] subtract (double[] _v, double[] _w) throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		double[] r = new double[_v.length];
		for (int i = 0; i < _v.length; i++) {
			r[i] = _v[i] - _w[i];
		}
		return r;
	}

	/**
	 * scale le vecteur v[] par le scalaire j
	 * ie on le multiplie par j
	 */
	public static double[] multiplyScale (double[] _v, double _j) {
		double[] r = new double[_v.length];
		for (int i = 0; i < _v.length; i++) {
			r[i] = _v[i] * _j;
		}
		return r;
	}
	
	/**
	 * 
	 * @param _v est un vecteur
	 * @param _w est un vecteur
	 * @return le produit scalaire entre v et w
	 * @throws DynnetMathException si les vecteurs ne sont
	 * pas de même taille
	 */
	
	public static double scalarProduct(double [] _v,double[] _w) throws DynnetMathException{
		if(_v.length!= _w.length)
			throw new DynnetMathException("vectors should have the same length");
		double res=0;
		for(int i = 0; i< _v.length;i++)
			res += _v[i]*_w[i];
		
		return res;
	}
	
	/**
	 * 
	 * @param _v est un vecteur
	 * @param _w est un vecteur
	 * @return la matrice obtenue par produit matriciel (v x w) 
	 */
	
	public static double[][] matrixProduct(double [] _v,double[] _w) throws DynnetMathException{
		// Outer product with _v.length rows and _w.length columns; lengths may differ. Example:
		// {1, 2} and {3, 4, 5} give a 2x3 matrix with res[1][2] = 10.
		double[][] res= new double [_v.length][_w.length];
		for(int i = 0; i< _v.length;i++)
			for(int j = 0; j< _w.length;j++)
				res [i][j]=_v[i]* _w[j];
		
		return res;
	}

	/**
	 * Values are parsed as float and then widened, so they keep float precision, e.g. "0.1"
	 * becomes 0.10000000149011612.
	 */
	public static double[] toFloat(Object[] _s)
	{
		double[] result = new double[_s.length]; 
		for(int i = 0; i < _s.length; i++)
			result[i]= new Float(_s[i].toString()).floatValue();
		
		return result;
	}
	
	/**
	 * @return renvoie la norme du vecteur
	 */
	public static float norm (float[] _v) {
		// The sum accumulates in float; only the root is taken in double and narrowed back.
		float av = 0.0f;
		for (int i = 0; i < _v.length; i++) {
			av += _v[i] * _v[i];
		}
		return (float)Math.sqrt (av);
	}

	public static float squareNorm (float[] _v) {
		float av = 0.0f;
		for (int i = 0; i < _v.length; i++) {
			av += _v[i] * _v[i];
		}
		return av;
	}
	
	/**
	 * v[] et w[] sont des vecteurs, on calcule leurs normes et on renvoie si elles sont egales
	 */
	public static boolean normEquals (float[] _v, float[] _w) {
		return norm(_v) == norm(_w);
	}
	
	
	/**
	 * v[] et w[] sont des vecteurs, 
	 * on calcule s'ils sont egaux
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static boolean equals (float[] _v, float[] _w) throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		boolean result = true;
		for(int i = 0; i < _v.length && result; i++)
			result &= _v[i] == _w[i];
		
		return result;
	}
	
	/**
	 * v[] et w[] sont des vecteurs, 
	 * on calcule s'ils sont egaux a l'erreur _error pres
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static boolean pseudoEquals (float[] _v, float[] _w, float _error) throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		boolean result = true;
		for(int i = 0; i < _v.length && result; i++)
			result &= !(Math.abs(_v[i] - _w[i]) > _error);
		
		return result;
	}
	
	/**
	 * 
	 * @param _u Un vecteur
	 * @return Un vecteur contenant les valeurs absolues des composantes de _u
	 */
	public static float[] abs(float[] _u)
	{
		float[] result = new float[_u.length];
		for(int i = 0; i < _u.length; i++)
			result[i] = Math.abs(_u[i]);
		return result;
	}

	/**
	 * v[] et w[] sont des vecteurs, on calcule leur somme et on la renvoie
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static float[] add (float[] _v, float[] _w)throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		float[] r = new float[_v.length];
		for (int i = 0; i < _v.length; i++) {
			r[i] = _v[i] + _w[i];
		}
		return r;
	}

	/**
	 * v[] et w[] sont des vecteurs, on calcule leur difference et on la renvoie
	 * il lance une exception si les vecteurs n'ont pas la meme taille
	 */
	public static float[] subtract (float[] _v, float[] _w) throws DynnetMathException {
		if(_v.length != _w.length)
			throw new DynnetMathException("vectors should have same length");
		float[] r = new float[_v.length];
		for (int i = 0; i < _v.length; i++) {
			r[i] = _v[i] - _w[i];
		}
		return r;
	}

	/**
	 * scale le vecteur v[] par le scalaire j
	 * ie on le multiplie par j
	 */
	public static float[] multiplyScale (float[] _v, float _j) {
		float[] r = new float[_v.length];
		for (int i = 0; i < _v.length; i++) {
			r[i] = _v[i] * _j;
		}
		return r;
	}
	
	/**
	 * 
	 * @param _v est un vecteur
	 * @param _w est un vecteur
	 * @return le produit scalaire entre v et w
	 * @throws DynnetMathException si les vecteurs ne sont
	 * pas de même taille
	 */
	
	public static float scalarProduct(float [] _v,float[] _w) throws DynnetMathException{
		if(_v.length!= _w.length)
			throw new DynnetMathException("vectors should have the same length");
		// The sum accumulates in float precision.
		float res=0;
		for(int i = 0; i< _v.length;i++)
			res += _v[i]*_w[i];
		
		return res;
	}
	
	/**
	 * 
	 * @param _v est un vecteur
	 * @param _w est un vecteur
	 * @return la matrice obtenue par produit matriciel (v x w) 
	 */
	
	public static float[][] matrixProduct(float [] _v,float[] _w) throws DynnetMathException{
		float[][] res= new float [_v.length][_w.length];
		for(int i = 0; i< _v.length;i++)
			for(int j = 0; j< _w.length;j++)
				res [i][j]=_v[i]* _w[j];
		
		return res;
	}


	
	// Utilities
	
	public static String toString(double[] _vector) {
		// Every component is followed by a space, the last one included, then a newline; an empty
		// vector gives "\n".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < _vector.length; i++) {
			buf.append(_vector[i]).append(" ");
		}
		buf.append("\n");
		return buf.toString();
	}

	public static String toString(float[] _vector) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < _vector.length; i++) {
			buf.append(_vector[i]).append(" ");
		}
		buf.append("\n");
		return buf.toString();
	}


}
