package fr.dalnonex.cortex.ginnet.dynnet.corpus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * Writes small corpus files for the tests and opens them as the Corpus menu does.
 */
public class TestCorpora {

	/**
	 * A Classification corpus of n patterns on the two attributes x and y around the four corners
	 * of the unit square; the class is "A" when exactly one of x and y is high (exclusive or),
	 * "B" otherwise. One pattern in five is a test pattern, the others learn.
	 */
	public static ClassificationCorpus xor(int n, long seed) throws Exception {
		Random r = new Random(seed);
		StringBuffer b = header("xor");
		for (int i = 0; i < n; i++) {
			int hx = i % 2, hy = (i / 2) % 2;
			line(b, hx + (r.nextFloat() - .5f) * .2f, hy + (r.nextFloat() - .5f) * .2f, hx != hy, i);
		}
		return new ClassificationCorpus(write("xor", b));
	}

	/**
	 * A Classification corpus of n patterns with x and y in [-1, 1] at least 0.2 apart; the class
	 * is "A" when x > y, "B" otherwise. One pattern in five is a test pattern.
	 */
	public static ClassificationCorpus separable(int n, long seed) throws Exception {
		Random r = new Random(seed);
		StringBuffer b = header("separable");
		for (int i = 0; i < n; i++) {
			float x, y;
			do {
				x = 2 * r.nextFloat() - 1;
				y = 2 * r.nextFloat() - 1;
			} while (Math.abs(x - y) < .2f);
			line(b, x, y, x > y, i);
		}
		return new ClassificationCorpus(write("separable", b));
	}

	/**
	 * A Classification corpus of n patterns on x, y and the noise z in [0, 1]; the class is "A"
	 * when x + y > 1, "B" otherwise. One pattern in five is a test pattern; pattern n - 2, the
	 * last learn pattern when 5 divides n, has x = y = 0.
	 */
	public static ClassificationCorpus noisy(int n, long seed) throws Exception {
		Random r = new Random(seed);
		StringBuffer b = new StringBuffer("#\nnoisy\nClassification\nNumerical,Numerical,Numerical,Label,Target,Target\nx,y,z,class,A,B\n");
		for (int i = 0; i < n; i++) {
			float x = i == n - 2 ? 0 : r.nextFloat(), y = i == n - 2 ? 0 : r.nextFloat();
			b.append(x).append(',').append(y).append(',').append(r.nextFloat()).append(x + y > 1 ? ",A,1,0," : ",B,0,1,")
				.append(i % 5 == 4 ? "(Test)" : "(Learn)").append('\n');
		}
		return new ClassificationCorpus(write("noisy", b));
	}

	private static StringBuffer header(String name) {
		return new StringBuffer("#\n" + name + "\nClassification\nNumerical,Numerical,Label,Target,Target\nx,y,class,A,B\n");
	}

	private static void line(StringBuffer b, float x, float y, boolean a, int i) {
		b.append(x).append(',').append(y).append(a ? ",A,1,0," : ",B,0,1,").append(i % 5 == 4 ? "(Test)" : "(Learn)").append('\n');
	}

	/**
	 * A Forecast corpus of n patterns on the attributes x, y and z in [0, 1]: the target is 0.5 +
	 * 0.4 x - 0.3 y, so z is noise. One pattern in four is a test pattern.
	 */
	public static ForecastCorpus linear(int n, long seed) throws Exception {
		Random r = new Random(seed);
		StringBuffer b = new StringBuffer("#\nlinear\nForecast\nNumerical,Numerical,Numerical,Target\nx,y,z,t\n");
		for (int i = 0; i < n; i++) {
			float x = r.nextFloat(), y = r.nextFloat();
			b.append(x).append(',').append(y).append(',').append(r.nextFloat()).append(',').append(.5f + .4f * x - .3f * y)
				.append(i % 4 == 3 ? ",(Test)" : ",(Learn)").append('\n');
		}
		return new ForecastCorpus(write("linear", b));
	}

	private static String write(String name, StringBuffer content) throws IOException {
		File f = File.createTempFile(name, ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(content.toString());
		w.close();
		return f.getPath();
	}
}
