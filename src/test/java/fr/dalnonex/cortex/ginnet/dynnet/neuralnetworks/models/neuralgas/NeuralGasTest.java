package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas;

import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;

import org.junit.Test;

public class NeuralGasTest {

	/**
	 * A neural gas of 6 nodes, as NGDialog builds it, initialised on samples, learns until its time
	 * stopping function stops it, binds its nodes, tests and describes the groups each node won.
	 */
	@Test
	public void learnsTheGroups() throws Exception {
		CategorizationCorpus corpus = GroupsCorpus.create();
		NeuralGas ng = new NeuralGas(2, 6, new ConstantLearningRateFunction(), new TimeStoppingFunction(),
				new SimpleNumericEntries(corpus), new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		// The values NeuralGasCommandPanel gives
		ng.maxBondAge = 100;
		ng.updateCoef = 0.1f;
		ng.initializePrototypes();

		ng.doLearnCycle();
		float first = ng.getLearnError();
		while (!ng.stop())
			ng.doLearnCycle();
		assertTrue(ng.getLearnError() + " < " + first, ng.getLearnError() < first && ng.getLearnError() < 1.5f);
		assertTrue(ng.topology.bonds.size() > 0);

		ng.test();
		assertTrue(ng.getTestError() < 1.5f);
		GroupsCorpus.assertGroupsApart(ng.getResultDescription());
	}
}
