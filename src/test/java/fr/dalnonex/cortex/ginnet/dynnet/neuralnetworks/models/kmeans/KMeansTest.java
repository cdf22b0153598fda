/*
 * Runs a five-node K-means on the three-group corpus until it stops, then checks three things: no
 * pattern changed node, the learn error fell, and each prototype is the mean of the patterns its
 * node holds. A test pass follows, and its description must keep the groups apart.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.KMeansEuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;

import org.junit.Test;

public class KMeansTest {

	/**
	 * A K-means of 5 nodes, as KMDialog builds it, initialised on a random partition, learns until
	 * no pattern changes of node, with every prototype the mean of its patterns, then tests and
	 * describes the groups each node won.
	 */
	@Test
	public void learnsTheGroups() throws Exception {
		CategorizationCorpus corpus = GroupsCorpus.create();
		// Five nodes of two dimensions each, for three groups, so some nodes share a group or end
		// up with no patterns.
		KMeans km = new KMeans(5, 2, new ConstantLearningRateFunction(), new SimpleNumericEntries(corpus),
				new EuclideanDistanceFunction(), new KMeansEuclideanAggregatingFunction());
		km.initializePrototypes();

		km.doLearnCycle();
		// The error after the first cycle is the reference that the final error must beat.
		float first = km.getLearnError();
		while (!km.stop())
			km.doLearnCycle();
		// nbChanged of 0 is the condition checked at the end: the last cycle moved no pattern.
		assertEquals(0, km.nbChanged);
		assertTrue(km.getLearnError() + " < " + first, km.getLearnError() < first && km.getLearnError() < 1.5f);
		for (int n = 0; n < km.population.getNbNodes(); n++) {
			Node node = km.population.getNode(n);
			float[] mean = new float[2];
			for (int p = 0; p < node.patternList.size(); p++) {
				float[] x = km.getNumericInputs(((Integer) node.patternList.get(p)).intValue());
				// Each term is divided by the list size, so the sum is the mean. Two points (1, 2)
				// and (3, 4) give (2, 3).
				mean[0] += x[0] / node.patternList.size();
				mean[1] += x[1] / node.patternList.size();
			}
			// A node with no patterns has no mean, so its prototype is not checked.
			if (node.patternList.size() > 0) {
				assertEquals(mean[0], node.prototype[0], 1e-4);
				assertEquals(mean[1], node.prototype[1], 1e-4);
			}
		}

		km.test();
		assertTrue(km.getTestError() < 1.5f);
		GroupsCorpus.assertGroupsApart(km.getResultDescription());
	}
}
