package fr.dalnonex.cortex.ginnet.dynnet.utils.math;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

/**
 * Static class used to do multiple operations on arrays and matrix, mainly statistic operation, normalization
 */
public class DynnetMath {
    /// max iteration before exception in betacf function
    private static final int MAX_ITERATION       = 100;

    // defines array used as Lanczos coefficients
    private static final double[] COF = {76.18009172947146, -86.50532032941678, 24.01409824083091,
                                         -1.231739572450155, 0.1208650973866179E-02, -0.5395239384953E-05};

    /**
     * Compute the average of the given double array
     * @param data The data
     * @return The average
     */
    public static double average(double[] data){
        double sum = 0.0;
        for(int i = 0; i < data.length; i++)
            sum += data[i];

        // An empty array gives 0/0, which is NaN.
        return sum / data.length;
    }

    /**
     * Compute the average of the given float array
     * @param data The data
     * @return The average
     */
    public static float average(float[] data){
        float sum = 0.0f;
        for(int i = 0; i < data.length; i++)
            sum += data[i];

        return sum / data.length;
    }

    /**
     * Calcul la variance d'ensemble (sans bias) d'un tableau de doubles
     *
     * @param data les données
     * @return la variance des données
     */
    public static double variance(double[] data) {
        double sumSquare = DynnetVector.squareNorm(data);
        double squareSum = average(data);
        squareSum *= squareSum;
        squareSum *= data.length;

        // Unbiased variance (Σx² - n·mean²) / (n-1). With Σx² = 14, mean 2 and n = 3 this gives
        // (14 - 12) / 2 = 1. A single element gives 0/0, which is NaN.
        return (sumSquare - squareSum) / (data.length - 1);
    }

    /**
     * Compute the variance of the given data array (unbiased sample variance)
     * @param data The data array
     * @return The variance
     */
    public static float variance(float[] data){
        float sumSquare = DynnetVector.squareNorm(data);
        float squareSum = average(data);
        squareSum *= squareSum;
        squareSum *= data.length;

        return (sumSquare - squareSum) / (data.length - 1);
    }

    /**
     * Compute covariance of two given data arrays
     * @param first The first double array
     * @param second The second double array
     * @return The covariance between the two arrays
     */
    public static double covariance(double[] first, double[] second) throws DynnetMathException
    {
        double covar = 0.0;

        // Lengths are checked first so the loop below never indexes past the shorter array.
        if(first.length != second.length){
            throw new DynnetMathException("To compute covariance of two vectors, vector should have the same length");
        }

        double firstAverage = average(first);
        double secondAverage = average(second);

        for(int i = 0; i < first.length; i++)
            covar += (first[i] - firstAverage) * (second[i] - secondAverage);

        // Divides by n-1, matching variance, so correlation below stays within [-1, 1]. One
        // element gives NaN.
        return covar / (first.length - 1.0);
    }

    /**
     * Compute covariance of two given data arrays
     * @param first The first float array
     * @param second The second float array
     * @return The covariance between the two arrays
     */
    public static float covariance(float[] first, float[] second) throws DynnetMathException
    {
        float covar = 0.0f;

        if(first.length != second.length){
            throw new DynnetMathException("To compute covariance of two vectors, vector should have the same length");
        }

        float firstAverage = average(first);
        float secondAverage = average(second);

        for(int i = 0; i < first.length; i++)
            covar += (first[i] - firstAverage) * (second[i] - secondAverage);

        return covar / (first.length - 1.0f);
    }

    /**
     * Compute correlation between the two given arrays of double.
     * @param first a data array
     * @param second a data array
     * @return The correlation
     */
    public static double correlation(double[] first, double[] second) throws DynnetMathException {
        double correlation = 0.0;

        correlation = covariance(first, second);
        // Constant input has zero standard deviation, and the division then yields NaN or an
        // infinity.
        correlation /= standardDeviation(first) * standardDeviation(second);

        return correlation;
    }

    /**
     * Compute correlation between the two given arrays of float.
     * @param first a data array
     * @param second a data array
     * @return The correlation
     */
    public static float correlation(float[] first, float[] second) throws DynnetMathException {
        float correlation = 0.0f;

        correlation = covariance(first, second);
        correlation /= standardDeviation(first) * standardDeviation(second);

        return correlation;
    }

    /**
     * Compute the standard deviation of set of doubles
     * @param data The data
     * @return The standard deviation
     */
    public static double standardDeviation(double[] data){
        return Math.sqrt(variance(data));
    }

    /**
     * Compute the standard deviation of set of floats
     * @param data The data
     * @return The standard deviation
     */
    public static float standardDeviation(float[] data){
        return (float)Math.sqrt(variance(data));
    }

    /**
     * Standardize the given values (i.e. for each v, replace v with (v - average) / stdDev)
     * @param v The vector to standardize
     * @return The standardized vector
     */
    public static double[] standardize(double[] v){
        double[] result = new double[v.length];
        // There is no zero-deviation check here, so constant input produces NaN entries.
        double avg = average(v), stdDev = standardDeviation(v);


        for (int i = 0; i < v.length; i++)
            result[i] = (v[i] - avg) / stdDev;

        return result;
    }

    /**
     * Standardize the given values (i.e. for each v, replace <code>v</code> with (v - meam) / standard deviation)
     * @param v The vector to standardize
     * @param means The means - should have the same length as values
     * @param standardDeviations The standard deviations - should have the same length as values
     * @return The standardized velues
     */
    public static double[] standardize(float[] v, double[] means, double[] standardDeviations)
    {
        // Both lengths are checked up front so a mismatch is reported before any output is built.
        if (v.length != means.length)
            throw new IllegalArgumentException("Length of means (" + means.length +
                                               ") doesn't equal length of values (" + v.length + ")");
        if (v.length != standardDeviations.length)
            throw new IllegalArgumentException("Length of standard deviations (" + standardDeviations.length +
                                               ") doesn't equal length of values (" + v.length + ")");
        double[] newValues = new double[v.length];
        for (int i = 0; i < v.length; i++)
            newValues[i] = (v[i] - means[i]) / standardDeviations[i];
        return newValues;
    }

    /**
     * Standardize the given values (i.e. for each v, replace v with (v - average) / stdDev)
     * @param v The vector to standardize
     * @return The standardized vector
     */
    public static float[] standardize(float[] v){
        float[] result = new float[v.length];
        float avg = average(v), stdDev = standardDeviation(v);

        // On zero deviation the caller receives the input array itself, not a copy.
        if(stdDev == 0){
            System.err.println("*** Division by zero encountered while standardization - aborted ***");
            return v;
        }

        for (int i = 0; i < v.length; i++)
            result[i] = (v[i] - avg) / stdDev;

        return result;
    }

    /**
     * Standardize the given values (i.e. for each v, replace <code>v</code> with (v - meam) / standard deviation)
     * @param v The vector to standardize
     * @param means The means - should have the same length as values
     * @param standardDeviations The standard deviations - should have the same length as values
     * @return The standardized velues
     */
    public static float[] standardize(float[] v, float[] means, float[] standardDeviations){
        float[] result = new float[v.length];

        for(int i = 0; i < v.length; i++){
            // A zero deviation leaves that entry unscaled, and the remaining entries are still
            // standardized. The arrays are not length-checked, so shorter means or
            // standardDeviations arrays throw ArrayIndexOutOfBoundsException.
            if(standardDeviations[i] == 0){
                System.err.println("*** Division by zero encountered while standardization of value #" + i + " - aborted ***");
                result[i] = v[i];
            }
            else result[i] = (v[i] - means[i]) / standardDeviations[i];
        }

        return result;
    }

    /**
     * Normalize the given data in a euclidian space
     * @param data The data to normalize
     * @return a new normalized values vector
     */
    public static float[] normalize(float[] data)
    {
        int i, dim = data.length;
	float result[] = new float[dim];
	float coord, norm;

	for (norm = 0.0f, i = 0; i < dim; i++)
	    norm += data[i] * data[i];

	norm = (float)Math.sqrt(norm);
	// An all-zero vector has no direction, so it is rejected instead of producing NaN.
	if (norm == 0.0f) {
	    throw new IllegalArgumentException("Normalization failed : vector contains only zero values");
	}

	// Example: {3, 4} has norm 5 and becomes {0.6, 0.8}.
	for (i = 0; i < dim; i++) {
	    coord = data[i];
	    result[i] = coord / norm;
	}

	return result;
    }

    /**
     * Normalize the given data in a probabilistic space
     * @param data The data to normalize
     * @param sum The norm of the new data
     * @return a new normalized values vector
     */
    public static float[] normalize(float[] data, float sum) throws DynNetException
    {
        int i;
        int n = data.length;
        float[] result = new float[n];
        float tmpSum = 0;

        for(i = 0; i < n; i++)
            tmpSum += data[i];

        // A zero total, which includes inputs whose values cancel out, gives a uniform result. For
        // n=4 and sum=1 each entry becomes 0.25.
        if(tmpSum == 0){
            for (i = 0; i < n; ++i)
                result[i] = (1.0f/(float)n)*sum;
        }
        else{
            for(i = 0; i < n; ++i)
                result[i] = (data[i] / tmpSum) * sum;
        }

        // Check that the result sums to the requested value
        tmpSum = 0;
        for(i = 0; i < n; i++)
            tmpSum += result[i];

        // The total is rounded to the nearest integer before it is compared with sum, so small
        // float drift in the total passes.
        if(Math.round(tmpSum) != sum)
            throw new DynNetException("Normalization failed (" + tmpSum + " != " + sum + ")");

        return result;
    }

    /**
     * Calcul le logarithme néperien de la fonction gamma
     *
     * @param x le paramètre de la fonction
     * @return Le logarithme néperien de la fonction gamma en x
     */
    public static double gammln(double x) {
        int j;
        double y, tmp, ser;

        y = x;
        tmp = 5.5 + x;
        tmp = tmp - (x + 0.5) * Math.log(tmp);
        ser = 1.000000000190015;
        // y is incremented before each division, so the six coefficients are divided by x+1
        // through x+6. x must be positive for the final log to be defined.
        for(j = 0; j <= 5; j++)
            ser += COF[j] / ++y;

        return -tmp + Math.log(2.5066282746310007 * ser / x);
    }

    /**
     * Calcul le logarithme néperien de la fonction gamma
     *
     * @param x le paramètre de la fonction
     * @return Le logarithme néperien de la fonction gamma en x
     */
    public static float gammln(float x) {
        int j;
        double y, tmp, ser;

        y = x;
        tmp = 5.5 + x;
        tmp = tmp - (x + 0.5) * Math.log(tmp);
        ser = 1.0;
        for(j = 0; j <= 5; j++)
            ser += COF[j] / ++y;

        return (float)(-tmp + Math.log(2.5066282749176025 * ser / x));
    }

    /**
     * Fraction continue pour la fonction betai
     *
     * @param a Premier paramètre de betai
     * @param b deuxième paramètre de betai
     * @param x troisième paramètre de betai
     * @return la valeur du calcul intermédiaire pour betai
     */
    public static double betacf(double a, double b, double x) throws DynnetMathException {
        int m = 0;
        int m2 = 0;
        double aa, c, d, del, h, qab, qam, qap;

        qab = a + b;
        qap = a + 1.0;
        qam = a - 1.0;
        c = 1.0;
        d = 1.0 - qab * x / qap;

        if(Math.abs(d) < 1.e-30)
            d = 1.e-30;

        d = 1.0 / d;
        h = d;


        // Each pass applies one even and one odd term of the continued fraction and updates h by
        // their product. The 1e-30 floors keep d and c away from zero so the reciprocals stay
        // finite.
        for(m = 1; m <= MAX_ITERATION; m++){
            m2 = 2 * m;
            aa = m * (b - m) * x / ((qam + m2) * (a + m2));
            d = 1.0 + aa * d;

            if(Math.abs(d) < 1.e-30)
                d = 1.e-30;

            c = 1.0 + aa / c;
            if(Math.abs(c) < 1.e-30)
                c = 1.e-30;

            d = 1.0 / d;
            h *= d * c;

            aa = -(a + m) * (qab + m) * x / ((a + m2)*(qap + m2));
            d = 1.0 + aa * d;
            if(Math.abs(d) < 1.e-30)
                d = 1.e-30;

            c = 1.0 + aa / c;
            if(Math.abs(c) < 1.e-30)
                c = 1.e-30;

            d = 1.0 / d;
            del = d * c;
            h *= del;

            // Stops once the last correction factor is within 3e-7 of 1.
            if(Math.abs(del - 1.0) < 3.e-7)
                break;
        }

        // The loop only runs past MAX_ITERATION when the convergence break never fired, so m ends
        // at MAX_ITERATION + 1 exactly then.
        if(m > MAX_ITERATION){
            throw new DynnetMathException("Error during betai compute : a or b too big, or DynnetMath.MAX_ITERATION too small in betacf function");
        }

        return h;
    }

    /**
     * Fraction continue pour la fonction betai
     *
     * @param a Premier paramètre de betai
     * @param b deuxième paramètre de betai
     * @param x troisième paramètre de betai
     * @return la valeur du calcul intermédiaire pour betai
     */
    public static float betacf(float a, float b, float x) throws DynnetMathException {
        int m = 0;
        int m2 = 0;
        float aa, c, d, del, h, qab, qam, qap;

        qab = a + b;
        qap = a + 1.0f;
        qam = a - 1.0f;
        c = 1.0f;
        d = 1.0f - qab * x / qap;

        if(Math.abs(d) < 1.e-30)
            d = 1.e-30f;

        d = 1.0f / d;
        h = d;


        for(m = 1; m <= MAX_ITERATION; m++){
            m2 = 2 * m;
            aa = m * (b - m) * x / ((qam + m2) * (a + m2));
            d = 1.0f + aa * d;

            if(Math.abs(d) < 1.e-30)
                d = 1.e-30f;

            c = 1.0f + aa / c;
            if(Math.abs(c) < 1.e-30)
                c = 1.e-30f;

            d = 1.0f / d;
            h *= d * c;

            aa = -(a + m) * (qab + m) * x / ((a + m2)*(qap + m2));
            d = 1.0f + aa * d;
            if(Math.abs(d) < 1.e-30)
                d = 1.e-30f;

            c = 1.0f + aa / c;
            if(Math.abs(c) < 1.e-30)
                c = 1.e-30f;

            d = 1.0f / d;
            del = d * c;
            h *= del;

            if(Math.abs(del - 1.0) < 3.e-7)
                break;
        }

        if(m > MAX_ITERATION){
            throw new DynnetMathException("Error during betai compute : a or b too big, or DynnetMath.MAX_ITERATION too small in betacf function");
        }

        return h;
    }

    /**
     * Calcul de probabilité associé à la loi béta
     *
     * @param a Premier paramètre de la loi béta
     * @param b deuxième paramètre de la loi béta
     * @param x troisième paramètre de la loi béta
     * @return la valeur de la loi béta aux paramètres donnés
     */
    public static double betai(double a, double b, double x) throws DynnetMathException {
        double bt;

        if(x < 0.0 || x > 1.0)
            throw new DynnetMathException("Compute error in betai function");


        // The endpoints return x itself, so 0 gives 0 and 1 gives 1. This also avoids Math.log(0)
        // in the prefactor.
        if(x == 0.0 || x == 1.0)
            return x;

        bt = Math.exp(gammln(a+b) - gammln(a) - gammln(b) + a * Math.log(x) + b * Math.log(1.0 - x));

        // Below (a+1)/(a+b+2) the fraction is evaluated directly; above it the symmetry I_x(a,b) =
        // 1 - I_{1-x}(b,a) is used instead. For a=2, b=3 the switch point is 3/7, about 0.43.
        if(x < (a + 1.0) /(a + b + 2.0))
            return bt * betacf(a, b, x) / a;
        else
            return 1.0 - bt * betacf(b, a, 1.0 - x) / b;
    }

    /**
     * Calcul de probabilité associé à la loi béta
     *
     * @param a Premier paramètre de la loi béta
     * @param b deuxième paramètre de la loi béta
     * @param x troisième paramètre de la loi béta
     * @return la valeur de la loi béta aux paramètres donnés
     */
    public static float betai(float a, float b, float x) throws DynnetMathException {
        float bt;

        if(x < 0.0 || x > 1.0)
            throw new DynnetMathException("Compute error in betai function");


        if(x == 0.0f || x == 1.0f)
            return x;

        bt = (float)Math.exp(gammln(a + b) - gammln(a) - gammln(b) + a * Math.log(x) + b * Math.log(1.0 - x));

        // The switch point is computed in double, so the float version splits at the same point as
        // the double version.
        if(x < (a + 1.0) /(a + b + 2.0))
            return bt * betacf(a, b, x) / a;
        else
            return (float)(1.0 - bt * betacf(b, a, 1.0 - x) / b);
    }

    /**
     * Compute the fisher-s F
     * @param signalDim first dim
     * @param noiseDim second dim
     * @param fc the fc value
     * @return the fisher-s
     */
    public static double fisher(int signalDim, int noiseDim, double fc)
            throws DynnetMathException {
        double dim1Over2 = 0.5 * noiseDim;
        double dim2Over2 = 0.5 * signalDim;
        // a = noiseDim/2 and b = signalDim/2, in that order. For signalDim 2, noiseDim 10 and fc
        // 5, x = 10 / (5*2 + 10) = 0.5. fc = 0 gives x = 1 and so returns 1.
        return betai(dim1Over2, dim2Over2, noiseDim / (fc * signalDim + noiseDim));
    }

    /**
     * Compute the fisher-s F
     * @param signalDim first dim
     * @param noiseDim second dim
     * @param fc the fc value
     * @return the fisher-s
     */
    public static float fisher(int signalDim, int noiseDim, float fc)
            throws DynnetMathException {
        float dim1Over2 = 0.5f * noiseDim;
        float dim2Over2 = 0.5f * signalDim;
        // fc is a float, so the division is done in float, not in integer arithmetic.
        return betai(dim1Over2, dim2Over2, noiseDim / (fc * signalDim + noiseDim));
    }
}
