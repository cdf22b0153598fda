package fr.dalnonex.cortex.ginnet.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The Data menu jobs (import, export, selection, preprocessing, study, transformation) through
 * the classes that DataTab and its dialogs call.
 */
public class DataTest {

	static final short N = Attribute.NUMERICAL, S = Attribute.SYMBOLIC;

	/** builds a Data the way the loaders do, one line per row */
	static Data make(String name, String[] labels, short[] types, Object[][] rows) {
		Data d = new Data(labels.length);
		d.name = name;
		d.label = labels;
		d.setColumnType(types);
		for (int r = 0; r < rows.length; r++)
			d.addLineAtPosition(new Vector(Arrays.asList(rows[r])), false, d.nbRows);
		return d;
	}

	static Data sample() {
		return make("s", new String[] { "x", "c" }, new short[] { N, S }, new Object[][] {
				{ new Float(1.5f), "a" }, { new Float(-2f), "bb" }, { new Float(3f), "a" } });
	}

	static Object cell(Data d, int r, int c) {
		Object v = d.getValue(r, c);
		return d.type[c] == S ? d.convArr[c].get(v) : v;
	}

	static File temp(String text) throws Exception {
		File f = File.createTempFile("ginnet", ".txt");
		f.deleteOnExit();
		if (text != null) {
			FileWriter w = new FileWriter(f);
			w.write(text);
			w.close();
		}
		return f;
	}

	static String read(File f) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(f.toPath()));
	}

	/** Data > Export > To text file, To binary file, then Import > From binary file. */
	@Test
	public void exportToTextAndBinaryThenImportTheBinaryFile() throws Exception {
		Data d = sample();
		File text = temp(null);
		new DataExporter(d).exportDataToFile(text, ";", true);
		// each column's header tells its own type
		assertEquals("x(numerical);c(symbolic);\n1.5;a\n-2.0;bb\n3.0;a\n", read(text));
		File bin = temp(null);
		new DataExporter(d).exportDataToBinaryFile(bin.getAbsolutePath());
		BinaryFileDataLoader loader = new BinaryFileDataLoader(bin.getAbsolutePath());
		loader.load();
		Data back = loader.getData();
		assertEquals(3, back.nbRows);
		assertArrayEquals(d.label, back.label);
		assertEquals(N, back.type[0]);
		assertEquals(S, back.type[1]);
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 2; c++)
				assertEquals(cell(d, r, c), cell(back, r, c));
		// a missing value keeps its width in the file, so the values after it stay in place
		d = make("m", new String[] { "x", "c" }, new short[] { N, S }, new Object[][] { { null, "a" }, { new Float(2), "bb" } });
		new DataExporter(d).exportDataToBinaryFile(bin.getAbsolutePath());
		loader = new BinaryFileDataLoader(bin.getAbsolutePath());
		loader.load();
		assertEquals(new Float(2), loader.getData().getValue(1, 0));
		assertEquals("bb", cell(loader.getData(), 1, 1));
		// a file that can't be written is reported to the caller, which shows the error
		try {
			new DataExporter(d).exportDataToBinaryFile(new File(bin, "out.bin").getAbsolutePath());
			fail("the export into a file's path succeeded");
		} catch (Exception e) {
		}
	}

	/** A blank line (here a trailing one) is not a row, in delimited and fixed width files. */
	@Test
	public void textImportIgnoresBlankLines() throws Exception {
		File f = temp("h\n1;u\n2;v\n\n");
		TextFileDataLoader l = new TextFileDataLoader(f.getAbsolutePath(), 1, new String[] { "x", "c" }, 2, ";", new short[] { N, S }, false);
		l.load();
		assertEquals(2, l.getData().nbRows);
		assertEquals("v", cell(l.getData(), 1, 1));
		f = temp("12ab\n34cd\n\n");
		l = new TextFileDataLoader(f.getAbsolutePath(), 0, new String[] { "x", "c" }, new int[] { 0, 2, 2 }, new short[] { N, S }, false);
		l.load();
		assertEquals(2, l.getData().nbRows);
		assertEquals(new Float(34), l.getData().getValue(1, 0));
	}

	/** Data > Selection: sort, add/delete example and variable, both fusions, search/replace. */
	@Test
	public void selection() throws Exception {
		Data d = sample();
		d.sort(0);
		assertEquals(new Float(-2f), d.getValue(0, 0));
		d.addLineAtPosition(new Vector(Arrays.asList(new Object[] { new Float(7), "z" })), true, 0);
		assertEquals("z", cell(d, 1, 1));
		d.removeLine(1);
		d.addColumn(new Float(0), N, "y", 1);
		assertEquals("y", d.label[1]);
		d.removeColumn(1);
		// Fusion data files: the second file's rows follow the first file's
		Data other = make("o", new String[] { "x", "c" }, new short[] { N, S }, new Object[][] { { new Float(9), "w" } });
		Data v = new Data(d, other);
		assertEquals(4, v.nbRows);
		assertEquals(new Float(-2f), v.getValue(0, 0));
		assertEquals("w", cell(v, 3, 1));
		// Fusion attribute and targets: columns side by side
		Data t = make("t", new String[] { "y" }, new short[] { N }, new Object[][] { { new Float(1) }, { new Float(2) }, { new Float(3) } });
		Data h = new Data(d, t, true);
		assertEquals(3, h.nbColumns);
		assertEquals(new Float(3), h.getValue(2, 2));
		// Search and replace (FindDialog)
		assertEquals(Arrays.asList(new Object[] { new Integer(1), new Integer(2) }), d.findValueInColumn("a", 1));
		d.replaceAllInAllColumn("a", "q");
		assertEquals("q", cell(d, 2, 1));
		assertEquals(new Integer(2), d.getSymbolFreq(1)[3][1]);
	}

	/** Data > Preprocessing: missing, aberrant, redundant values, equiprobability, recode. */
	@Test
	public void preprocessing() throws Exception {
		Data d = make("p", new String[] { "x", "c" }, new short[] { N, S }, new Object[][] {
				{ new Float(1), "a" }, { new Float(1), "a" }, { new Float(1), "a" }, { new Float(1), "a" },
				{ new Float(1), "a" }, { new Float(100), "b" }, { null, "b" } });
		assertEquals(Arrays.asList(new Object[] { new Integer(6) }), d.getAllMissingValuesIndexes().get(0));
		// a missing cell stops neither the duplicate search nor a search of a value
		assertEquals(4, ((Vector) d.getRedondantValues().get(0)).size());
		assertEquals(Arrays.asList(new Object[] { new Integer(5) }), d.findValueInColumn(new Float(100), 0));
		d.removeLine(6);
		assertEquals(Arrays.asList(new Object[] { new Integer(5) }), d.getAberrantValues(0, 2, 0, 0));
		Vector red = d.getRedondantValues();
		assertEquals(4, ((Vector) red.get(0)).size());
		d.removeRedondantLine(red, 0);
		assertEquals(2, d.nbRows);
		d.recodeColumnContainingExpression(1, "b", "big", false, null);
		assertEquals("big", cell(d, 1, 1));
		// Equiprobability by oversampling: added rows go at the end and are counted once
		d = make("e", new String[] { "x", "c" }, new short[] { N, S }, new Object[][] {
				{ new Float(1), "a" }, { new Float(2), "a" }, { new Float(3), "a" }, { new Float(4), "b" } });
		d.equiprobability(false, 1, 0);
		assertEquals(6, d.nbRows);
		assertEquals(6, ((List) d.data.get(0)).size());
		for (int r = 0; r < 3; r++)
			assertEquals(new Float(r + 1), d.getValue(r, 0));
		assertEquals("b", cell(d, 5, 1));
		assertEquals(new Float(4), d.getValue(5, 0));
		// and by undersampling
		d.equiprobability(true, 1, 0);
		assertEquals(6, d.nbRows);
		d.removeLine(5);
		d.equiprobability(true, 1, 0);
		assertEquals(4, d.nbRows);
		// a symbol left with no row (b replaced by z) neither sets the minimum nor is copied
		d.replaceAllInAllColumn("b", "z");
		d.equiprobability(true, 1, 0);
		assertEquals(4, d.nbRows);
		d.equiprobability(false, 1, 0);
		assertEquals(4, d.nbRows);
	}

	/** Data > Study: descriptive statistics and their file, correlation, histogram, Ho-Kashyap. */
	@Test(timeout = 20000)
	public void study() throws Exception {
		Data d = make("st", new String[] { "x", "y", "c" }, new short[] { N, N, S }, new Object[][] {
				{ new Float(1), new Float(2), "a" }, { new Float(2), new Float(4), "a" },
				{ new Float(-1), new Float(-3), "b" }, { new Float(-3), new Float(-5), "b" } });
		assertEquals(-0.25f, d.getColumnAverage(0), 1e-6f);
		double[][] corr = d.getCorrelationMatrix();
		assertEquals(2, corr.length);
		assertEquals(1.0, corr[1][1], 1e-9);
		assertTrue(corr[0][1] > 0.98);
		float[][] hist = d.getHistogram(-4f, 4f, 2f, 0);
		assertEquals(4, hist.length);
		File stats = temp(null);
		new DataExporter(d).saveSimpleStatistics(stats.getAbsolutePath(), ";");
		String s = read(stats);
		assertTrue(s.startsWith("Numerical attributes\n"));
		assertTrue(s.indexOf("Symbolical attributes") > 0);
		// Ho-Kashyap on one column: a and b lie on either side of 0
		Data one = make("h", new String[] { "x", "c" }, new short[] { N, S }, new Object[][] {
				{ new Float(1), "a" }, { new Float(2), "a" }, { new Float(-1), "b" }, { new Float(-3), "b" } });
		String[] labels = { "a", "a", "b", "b" };
		assertTrue(separable(one.getDoubleMatrix(), labels));
		// in every run: AND with a bias column is separable, and a third class does not change it;
		// XOR is not separable
		double[][] and = { { 0, 0, 1 }, { 0, 1, 1 }, { 1, 0, 1 }, { 1, 1, 1 }, { 1, 1, 1 } };
		for (int i = 0; i < 20; i++) {
			assertTrue(separable(and, new String[] { "a", "a", "a", "b", "c" }));
			assertFalse(separable(and, new String[] { "a", "b", "b", "a", "c" }));
		}
		// linearly dependent columns: the start fails instead of iterating for ever
		try {
			separable(new double[][] { { 1, 1 }, { 2, 2 }, { -1, -1 }, { -3, -3 } }, new String[] { "a", "a", "b", "b" });
			fail();
		} catch (IllegalStateException e) {
		}
	}

	/** the HoKashyapDialog OK action */
	static boolean separable(double[][] x, String[] labels) {
		HoKashyap hok = new HoKashyap(x, labels, "a", "b");
		hok.initialize();
		while (hok.iterate());
		return hok.isYPositive();
	}

	/** Data > Transformation: normalize, standardize, from a stats table, PCA. */
	@Test
	public void transformation() throws Exception {
		Data d = make("tr", new String[] { "x", "y", "c" }, new short[] { N, N, S }, new Object[][] {
				{ new Float(2), new Float(1), "a" }, { new Float(4), new Float(3), "b" }, { new Float(6), new Float(2), "a" } });
		d.getPCA();
		d.normalizeColumn(0);
		assertEquals(new Float(0.5f), d.getValue(1, 0));
		d.standardizeColumn(1);
		assertEquals(1f, d.getColumnSD(1), 1e-6f);
		Vector means = new Vector(Arrays.asList(new Object[] { new Float(0), new Float(1) }));
		Vector sds = new Vector(Arrays.asList(new Object[] { new Float(2), new Float(1) }));
		d.standardizeColumn(means, sds);
		assertEquals(new Float(0.25f), d.getValue(1, 0));
		// the PCA dialog shows the eigenvalues, then projects on the chosen dimensions
		d.setValue(2, 1, new Float(2));
		double[] eigen = d.getPCA().eigenValues;
		assertEquals(2, eigen.length);
		assertEquals(2.0, eigen[0], 1e-6);
		assertEquals(2.0, eigen[0] + eigen[1], 1e-9);
		assertTrue(eigen[0] >= eigen[1]);
		double[][] proj = d.getPCA().getProjection(1);
		assertEquals(3, proj.length);
		assertEquals(1, proj[0].length);
	}
}
