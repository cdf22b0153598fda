/*
 * Checks when each stopping function ends learning. TimeStoppingFunction stops after a fixed epoch
 * count that each learn() restarts, and ErrorStoppingFunction stops at a learn error or its epoch
 * limit. The KMeans rule stops after a cycle that moves no pattern, and learning with no learn
 * patterns is refused. Perceptrons learn through learn(); KMeans learns through the doLearnCycle
 * and test loop that stop() guards.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.KMeansEuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import org.junit.Test;

/**
 * The stopping rules as the networks' learn() and GINNetThread's loop use them.
 */
public class StoppingFunctionsTest {

	/**
	 * 40 separable patterns with one in five for testing: 32 learn, 8 test.
	 */
	private static Perceptron perceptron() throws Exception {
		return new Perceptron(new SimpleNumericEntries(TestCorpora.separable(40, 9)), false);
	}

	@Test
	public void timeStopsAfterMaxEpochCyclesOfEachLearning() throws Exception {
		Perceptron p = perceptron();
		((TimeStoppingFunction) p.getStoppingFunction()).setMaxEpoch(7);
		p.learn();
		assertEquals(7, p.getEpoch());
		assertTrue(p.stop());
		// a new learning counts its cycles from 0 again
		p.learn();
		assertEquals(7, p.getEpoch());
	}

	@Test
	public void errorStopsWhenTheLearnErrorIsReachedOrAtItsCycleLimit() throws Exception {
		Perceptron p = perceptron();
		ErrorStoppingFunction f = new ErrorStoppingFunction();
		// Learning must end before maxEpoch, once the learn error is at most .1.
		f.minError = .1f;
		p.setStoppingFunction(f);
		p.learn();
		assertTrue(p.getEpoch() + " cycles, error " + p.getLearnError(), p.getEpoch() < f.maxEpoch && p.getLearnError() <= .1f);
		// A negative error target cannot be reached, so only the 20-epoch limit can stop this run.
		f.minError = -1;
		f.maxEpoch = 20;
		p.learn();
		assertEquals(20, p.getEpoch());
	}

	@Test
	public void permutationStopsAfterALearningCycleThatMovedNoPattern() throws Exception {
		KMeans km = new KMeans(3, 2, new ConstantLearningRateFunction(), new SimpleNumericEntries(GroupsCorpus.create()),
			new EuclideanDistanceFunction(), new KMeansEuclideanAggregatingFunction());
		// The prototypes are set before the first cycle, and stop() is still false here.
		km.initializePrototypes();
		// nothing has moved yet, but nothing has been learnt either
		assertFalse(km.stop());
		int cycles = 0;
		// The counter caps the loop at 100 cycles, so a run that never settles still ends and then
		// fails the final check.
		while (!km.stop() && cycles++ < 100) {
			km.doLearnCycle();
			// nbChanged is read straight after the cycle, before test() runs.
			boolean moved = km.nbChanged > 0;
			// GINNetThread tests the network after each cycle to draw its errors
			km.test();
			// stop() must match whether the cycle moved a pattern, even after test() has run.
			assertEquals(!moved, km.stop());
		}
		assertTrue(km.stop());
	}

	@Test(expected = DynNetException.class)
	public void learningWithoutLearnPatternsIsRefused() throws Exception {
		Perceptron p = perceptron();
		p.setStoppingFunction(new ErrorStoppingFunction());
		// With the learn patterns cleared, learn() must throw the DynNetException the annotation
		// expects.
		p.clearPatterns(Patterns.LEARN);
		p.learn();
	}
}
