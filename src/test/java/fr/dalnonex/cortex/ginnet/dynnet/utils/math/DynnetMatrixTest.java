/*
 * Checks DynnetMatrix on small matrices whose answers can be worked out by hand: inverse, product,
 * transpose times a vector, determinant, left inverse, sum, scalar product and copy. A second test
 * expects a DynnetMathException from each of five bad inputs. A third builds the correlation
 * matrix of the columns and compares one entry with the pairwise DynnetMath.correlation.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The matrix rules that Ho-Kashyap, the linear correlation and the filter criteria rest on.
 */
public class DynnetMatrixTest {

	@Test
	public void inverseDeterminantAndPseudoInverseOfKnownMatrices() throws Exception {
		float[][] a = { { 4, 7 }, { 2, 6 } };
		// The determinant of a is 4*6 - 7*2 = 10, so its inverse is [[6,-7],[-2,4]] / 10 =
		// [[0.6,-0.7],[-0.2,0.4]].
		float[][] inv = DynnetMatrix.inverse(a);
		assertArrayEquals(new float[] { 0.6f, -0.7f }, inv[0], 1e-6f);
		assertArrayEquals(new float[] { -0.2f, 0.4f }, inv[1], 1e-6f);
		float[][] id = DynnetMatrix.multiply(a, inv);
		assertArrayEquals(new float[] { 1, 0 }, id[0], 1e-6f);
		// The transpose is [[1,0,1],[1,1,2]], and times (1,1,1) it gives (1+0+1, 1+1+2) = (2,4);
		// these sums are exact in float, so the tolerance is zero.
		assertArrayEquals(new float[] { 2, 4 }, DynnetMatrix.multiplyVector(DynnetMatrix.transpose(new float[][] { { 1, 1 }, { 0, 1 }, { 1, 2 } }), new float[] { 1, 1, 1 }), 0f);
		// 0*3 - 1*2 = -2; in the next matrix the second row is twice the first, so the determinant
		// is 0.
		assertEquals(-2.0, DynnetMatrix.determinant(new double[][] { { 0, 1 }, { 2, 3 } }), 1e-12);
		assertEquals(0.0, DynnetMatrix.determinant(new double[][] { { 1, 2 }, { 2, 4 } }), 1e-12);
		// the left inverse of a tall matrix gives back the exact solution of a consistent system
		double[][] x = { { 1, 0 }, { 0, 1 }, { 1, 1 } };
		// (2,3,5) equals x times (2,3), since the third row gives 2 + 3 = 5, so the left inverse
		// must give back (2,3).
		double[] w = DynnetMatrix.multiplyVector(DynnetMatrix.pseudoInverse(x), new double[] { 2, 3, 5 });
		assertArrayEquals(new double[] { 2, 3 }, w, 1e-12);
		// x + 2x = 3x, so the row (1,1) becomes (3,3).
		double[][] s = DynnetMatrix.add(x, DynnetMatrix.multiplyScalar(x, 2));
		assertArrayEquals(new double[] { 3, 3 }, s[2], 0);
		double[][] c = DynnetMatrix.copy(x);
		// Writing into the copy must leave x as it was, so copy must not share rows with x.
		c[0][0] = 9;
		assertEquals(1.0, x[0][0], 0);
	}

	@Test
	public void singularOrMismatchedMatricesThrow() {
		// These labels only name the failing case in the message; the loop index picks the call in
		// the switch.
		Object[] calls = { "singular", "collinear columns", "product", "not square", "vector" };
		for (int i = 0; i < calls.length; i++) {
			try {
				switch (i) {
				case 0: DynnetMatrix.inverse(new float[][] { { 1, 2 }, { 2, 4 } }); break;
				// The second column is twice the first, so the columns are collinear and no left
				// inverse exists.
				case 1: DynnetMatrix.pseudoInverse(new double[][] { { 1, 2 }, { 2, 4 }, { 3, 6 } }); break;
				// A 1x2 matrix times a 1x2 matrix: the inner sizes are 2 and 1.
				case 2: DynnetMatrix.multiply(new float[][] { { 1, 2 } }, new float[][] { { 1, 2 } }); break;
				case 3: DynnetMatrix.determinant(new double[][] { { 1, 2 } }); break;
				default: DynnetMatrix.multiplyVector(new double[][] { { 1, 2 } }, new double[] { 1 });
				}
				fail(calls[i] + " should throw");
			} catch (DynnetMathException e) {
				// expected
			}
		}
	}

	@Test
	public void correlationOfColumns() throws Exception {
		// Column 1 is twice column 0, so their correlation is exactly 1; three columns give a 3x3
		// result.
		double[][] data = { { 1, 2, 5 }, { 2, 4, 3 }, { 3, 6, 4 }, { 4, 8, 1 } };
		double[][] r = DynnetMatrix.correlation(data);
		assertEquals(3, r.length);
		assertEquals(1.0, r[0][0], 1e-12);
		assertEquals(1.0, r[0][1], 1e-12);
		// same value as the pairwise Pearson correlation (n-1 convention on both sides)
		assertEquals(DynnetMath.correlation(new double[] { 1, 2, 3, 4 }, new double[] { 5, 3, 4, 1 }), r[0][2], 1e-12);
		// The matrix must be symmetric.
		assertEquals(r[0][2], r[2][0], 0);
	}
}
