package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;

import org.junit.Test;

public class GNGTest {

	/**
	 * A GNG with the initial node and the maximum size GNGDialog gives, initialised on samples,
	 * grows up to its maximum size while learning until its time stopping function stops it,
	 * tests and describes the groups each node won; a new initialization brings it back to two
	 * nodes without bonds.
	 */
	@Test
	public void growsAndLearnsTheGroups() throws Exception {
		CategorizationCorpus corpus = GroupsCorpus.create();
		GNG gng = new GNG(2, 1, new ConstantLearningRateFunction(), new TimeStoppingFunction(),
				new SimpleNumericEntries(corpus), new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		gng.maxSize = 30;
		assertEquals(2, gng.population.getNbNodes());
		gng.initializePrototypes();

		gng.doLearnCycle();
		float first = gng.getLearnError();
		int maxNodes = 0;
		while (!gng.stop()) {
			gng.doLearnCycle();
			maxNodes = Math.max(maxNodes, gng.population.getNbNodes());
		}
		assertEquals(30, maxNodes);
		assertTrue(gng.getLearnError() + " < " + first, gng.getLearnError() < first && gng.getLearnError() < 0.5f);

		gng.test();
		assertTrue(gng.getTestError() < 0.5f);
		GroupsCorpus.assertGroupsApart(gng.getResultDescription());

		gng.initializePrototypes(0, 1);
		assertEquals(2, gng.population.getNbNodes());
		assertEquals(0, gng.topology.bonds.size());
		// pruning takes six initial nodes down; a new initialization gives the six back
		gng = new GNG(2, 6, new ConstantLearningRateFunction(), new TimeStoppingFunction(),
				new SimpleNumericEntries(corpus), new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		gng.maxBondAge = 1;
		gng.insertionPeriod = 1000000;
		gng.initializePrototypes();
		gng.doLearnCycle();
		assertTrue(gng.population.getNbNodes() < 6);
		gng.initializePrototypes();
		assertEquals(6, gng.population.getNbNodes());
	}
}
