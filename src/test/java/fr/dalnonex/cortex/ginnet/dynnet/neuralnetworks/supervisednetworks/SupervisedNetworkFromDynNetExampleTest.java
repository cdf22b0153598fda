package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import static org.junit.Assert.assertEquals;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;

public class SupervisedNetworkFromDynNetExampleTest {

	/**
	 * The main computes its 3 x 3 (TanH) x 2 (Linear) network for three inputs and prints
	 * "Outputs:" then one value per line (the worked example of its comments).
	 */
	@Test
	public void mainPrintsTheOutputs() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			SupervisedNetworkFromDynNetExample.main(new String[] {"1", "1", "1"});
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\r?\n");
		assertEquals("Outputs: ", lines[0]);
		assertEquals(-(Math.tanh(8) + 2 * Math.tanh(6)), Double.parseDouble(lines[1]), 1e-9);
		assertEquals(Math.tanh(8) + 2 * Math.tanh(6), Double.parseDouble(lines[2]), 1e-9);
	}

	/**
	 * A Gibbs layer of the example gives the outputs of a Gibbs population of the network for the
	 * same potentials.
	 */
	@Test
	public void gibbsLayerMatchesTheNetwork() throws Exception {
		Class layer = Class.forName(SupervisedNetworkFromDynNetExample.class.getName() + "$Layer");
		Constructor constructor = layer.getDeclaredConstructors()[0];
		constructor.setAccessible(true);
		Object gibbs = constructor.newInstance(new Object[] {new SupervisedNetworkFromDynNetExample(), new Integer(2),
			new Short((short) 4), new double[][] {{1}, {2}}, null});
		Method compute = layer.getDeclaredMethod("compute", new Class[] {double[].class});
		compute.setAccessible(true);
		double[] example = (double[]) compute.invoke(gibbs, new Object[] {new double[] {1}});

		SupervisedPopulation population = new SupervisedPopulation(new GibbsTransferFunction(), 2);
		population.getUnit(0).input = 1;
		population.getUnit(1).input = 2;
		population.activate();
		assertEquals(population.getOutput()[0], example[0], 1e-6);
		assertEquals(population.getOutput()[1], example[1], 1e-6);
	}
}
