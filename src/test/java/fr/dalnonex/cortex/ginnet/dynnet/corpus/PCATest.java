package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import org.junit.Test;

/**
 * PCA of the standardized columns: eigenvalues of a known correlation matrix, a projection
 * computed on demand with the means and deviations it returns, and its limits.
 */
public class PCATest {

	@Test
	public void eigenValuesAndProjectionOfAKnownMatrix() throws Exception {
		// columns 0 and 1 have correlation (1 - 1 - 1 + 1 + 4 + 4) / 12 = 2/3, column 2 is
		// uncorrelated with both: eigenvalues of the correlation matrix are 5/3, 1 and 1/3
		double[][] data = { { 1, 1, 1 }, { 1, -1, -1 }, { -1, 1, -1 }, { -1, -1, 1 }, { 2, 2, 0 }, { -2, -2, 0 } };
		PCA pca = new PCA(data);
		double[][] proj = pca.getProjection(2);
		assertEquals(6, proj.length);
		assertEquals(2, proj[0].length);
		assertArrayEquals(new double[] { 1 + 2.0 / 3, 1, 1 - 2.0 / 3 }, pca.eigenValues, 1e-9);
		// first axis (1,1,0)/sqrt2 on standardized columns; the means and deviations returned
		// are those the projection used
		double[] means = pca.getMeans();
		double[] sd = pca.getStandardDeviations();
		assertArrayEquals(new double[] { 0, 0, 0 }, means, 1e-12);
		double z0 = (data[4][0] - means[0]) / sd[0], z1 = (data[4][1] - means[1]) / sd[1];
		assertEquals((z0 + z1) / Math.sqrt(2), Math.abs(proj[4][0]), 1e-9);
		double[][] v = pca.getEigenVector(2);
		assertEquals(Math.abs(v[0][0]), Math.abs(v[1][0]), 1e-9);
		assertEquals(1.0, Math.abs(v[2][1]), 1e-9);
		// variance of each projected axis is its eigenvalue
		double var = 0;
		for (int i = 0; i < 6; i++)
			var += proj[i][0] * proj[i][0] / 5;
		assertEquals(pca.eigenValues[0], var, 1e-9);
	}

	@Test
	public void constantColumnsOneAttributeAndBadInput() throws Exception {
		PCA pca = new PCA(new double[][] { { 1, 5 }, { 2, 5 }, { 3, 5 } });
		pca.computePCA();
		assertArrayEquals(new double[] { 1, 0 }, pca.eigenValues, 1e-12);
		assertEquals(1.0, pca.getStandardDeviations()[1], 0);
		// one attribute asked for two axes (the competitive network cloud): second axis is zero
		double[][] p = new PCA(new double[][] { { 1 }, { 2 }, { 3 } }).getProjection(2);
		assertArrayEquals(new double[] { -1, 0 }, p[0], 1e-12);
		String[] cases = { "one pattern", "no dimension" };
		for (int i = 0; i < cases.length; i++) {
			try {
				if (i == 0)
					new PCA(new double[][] { { 1, 2 } }).computePCA();
				else
					new PCA(new double[][] { { 1 }, { 2 } }).getProjection(0);
				fail(cases[i]);
			} catch (DynNetException e) {
				// expected
			}
		}
	}
}
