/*
 * Runs a 3 x 3 Kohonen map on the three-group corpus through learning and a test pass. It checks
 * that learning stops at epoch 1000, that the learn and test errors stay below 1.5, and that every
 * node's patterns come from a single group.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.Gaussian2KernelFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.topologyfunctions.RectTopologyFunction;

import org.junit.Test;

public class KohonenTest {

	/**
	 * A 3 x 3 map, as KohonenDialog builds it, with the kernel its command panel selects,
	 * initialised at random, learns until its time stopping function stops it, tests and describes
	 * the groups each node won.
	 */
	@Test
	public void learnsTheGroups() throws Exception {
		CategorizationCorpus corpus = GroupsCorpus.create();
		// The fourth argument is null, yet stop() ends the run at epoch 1000, as the assert below
		// requires.
		Kohonen k = new Kohonen(2, new int[] {3, 3}, new RectTopologyFunction(), null, new SimpleNumericEntries(corpus),
				new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		// The kernel is set after construction, before the first cycle uses it.
		k.kernelFunction = new Gaussian2KernelFunction();
		// The bounds -1 and 11 enclose every corpus point, whose coordinates lie within 0 ± 0.5 or
		// 10 ± 0.5.
		k.initializePrototypes(-1, 11);

		k.doLearnCycle();
		// The error after one cycle is the reference that the last error must beat.
		float first = k.getLearnError();
		while (!k.stop())
			k.doLearnCycle();
		assertEquals(1000, k.getEpoch());
		assertTrue(k.getLearnError() + " < " + first, k.getLearnError() < first && k.getLearnError() < 1.5f);

		k.test();
		assertTrue(k.getTestError() < 1.5f);
		// Every node must hold the test patterns of one group only, and each of A, B and C must
		// appear.
		GroupsCorpus.assertGroupsApart(k.getResultDescription());
	}
}
