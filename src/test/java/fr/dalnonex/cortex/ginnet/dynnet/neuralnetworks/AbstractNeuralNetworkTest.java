/*
 * Checks that a perceptron's decreasing learning rate function starts each run at the rate given
 * to the network's constructor, not at the function's own starting value. It checks this on the
 * first cycle, again after a full learning run, and again after the cycle counter is reset.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.DecreasingLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.SEErrorFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;

import org.junit.Test;

public class AbstractNeuralNetworkTest {

	/**
	 * A network sets its learning rate after the base constructor; a decreasing learning rate
	 * starts from that rate, and starts from it again when the cycles are reset.
	 */
	@Test
	public void decreasingRateStartsFromTheRateTheNetworkSets() throws Exception {
		// Ten epochs bound learn(), so the run below ends and the rate has time to decrease.
		TimeStoppingFunction stop = new TimeStoppingFunction();
		stop.setMaxEpoch(10);
		// The network gets .2f while the function is built with .02f; the first assert shows that
		// the network's value is the one in use.
		Perceptron p = new Perceptron(new int[] {2, 2}, new AbstractTransferFunction[] {new LinearTransferFunction(),
			new GibbsTransferFunction()}, .2f, 0, false, new DecreasingLearningRateFunction(.02f, 10), stop,
			new SEErrorFunction(), new SimpleNumericEntries(TestCorpora.separable(20, 11)), false);
		p.doLearnCycle();
		assertEquals(.2f, p.getLearningRateFunction().learningRate, 1e-6);
		p.learn();
		// By the end of the run the rate has dropped below .03f, so the decrease really took place
		// between the two checks.
		assertTrue(p.getLearningRateFunction().learningRate < .03f);
		// Resetting the epochs must bring the rate back to .2f; a rate left at its lowered value
		// would fail the last assert.
		p.resetEpoch();
		p.doLearnCycle();
		assertEquals(.2f, p.getLearningRateFunction().learningRate, 1e-6);
	}
}
