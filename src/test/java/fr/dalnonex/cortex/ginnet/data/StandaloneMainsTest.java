/*
 * Runs the command-line mains of GeologicCodeEncoder and HoKashyap and checks what each writes:
 * the encoder's output file, and the single line HoKashyap prints to standard output.
 */
package fr.dalnonex.cortex.ginnet.data;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The GeologicCodeEncoder and HoKashyap mains.
 */
public class StandaloneMainsTest {

	@Test
	public void geologicCodeEncoderMainEncodesEachLine() throws Exception {
		File in = DataTest.temp("Qe\n q \n\nnope\nTv\n");
		File out = DataTest.temp(null);
		GeologicCodeEncoder.main(new String[] { in.getAbsolutePath(), out.getAbsolutePath() });
		// The output has the header row, then one line per input line: a code padded with spaces
		// is still encoded, a blank line stays blank, and an unknown code gives UNKNOWN.
		assertEquals("PLUTONIC METAMORPHIC SEDIMENTUM VOLC-SED VOLCANIC CENOZOIC MESOZOIC PALEOZOIC\n"
				+ "0 0 1 0 0 1 0 0\n0 0 0 0 0 1 0 0\n\nUNKNOWN\n0 0 0 0 1 1 0 0\n", DataTest.read(out));
	}

	@Test
	public void hoKashyapMainFindsXorNotSeparable() {
		// Standard output is put back in the finally block, so a failing main does not leave later
		// tests printing into buf.
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			HoKashyap.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("[ not separable ]", buf.toString().trim());
	}
}
