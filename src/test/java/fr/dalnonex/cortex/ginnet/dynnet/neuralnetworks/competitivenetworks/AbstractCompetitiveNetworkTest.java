/*
 * Builds a one-node K-means on the three-group corpus and checks the text of its result
 * description before and after a test pass.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.KMeansEuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans.KMeans;

import org.junit.Test;

public class AbstractCompetitiveNetworkTest {

	/**
	 * The results are described before any cycle, and when a node won more labels (three) than
	 * there are attributes (two).
	 */
	@Test
	public void describesResultsBeforeCyclesAndWithManyLabels() throws Exception {
		// With a single node, every pattern falls to node 0, which therefore collects all three
		// labels.
		KMeans km = new KMeans(1, 2, new ConstantLearningRateFunction(), new SimpleNumericEntries(GroupsCorpus.create()),
				new EuclideanDistanceFunction(), new KMeansEuclideanAggregatingFunction());
		assertTrue(km.getResultDescription().contains("Node #0"));

		km.test();
		String result = km.getResultDescription();
		// Each group has 5 test patterns (i = 3, 7, 11, 15, 19), 15 in all, so each label gets 5 /
		// 15, shown as 33%.
		for (int g = 0; g < 3; g++)
			assertTrue(result.contains("33% (5 patterns) " + GroupsCorpus.LABELS[g]));
	}
}
