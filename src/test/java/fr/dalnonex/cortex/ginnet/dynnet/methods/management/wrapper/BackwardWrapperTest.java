/*
 * Learns a 3-3-1 perceptron on the linear Forecast corpus, whose target depends on x and y only.
 * It then runs BackwardWrapper through SupervisedNetworkManager and checks that input z alone is
 * switched off and named in the result.
 */
package fr.dalnonex.cortex.ginnet.dynnet.methods.management.wrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedNetworkManager;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.TanHTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.evaluationcriteria.ErrorEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.CycleStoppingCriterion;

import org.junit.Test;

/**
 * The backward wrapper as WrapperDialog runs it, on a learnt MLP of a Forecast corpus whose third
 * variable is noise.
 */
public class BackwardWrapperTest {

	@Test
	public void prunesTheNoiseVariable() throws Exception {
		// Three linear inputs, three tanh hidden neurons and one linear output. The corpus has 60
		// patterns, with one in four for testing, giving 15 test patterns.
		Perceptron p = new Perceptron(new int[] {3, 3, 1}, new AbstractTransferFunction[] {new LinearTransferFunction(),
			new TanHTransferFunction(), new LinearTransferFunction()}, true, new SimpleNumericEntries(TestCorpora.linear(60, 6)), true);
		// The connections are set with the bounds -1 and 1 before any learning.
		p.initializeConnections(-1, 1);
		p.getLearningRateFunction().learningRate = .1f;
		((TimeStoppingFunction) p.getStoppingFunction()).setMaxEpoch(60);
		p.learn();
		CycleStoppingCriterion stop = new CycleStoppingCriterion();
		// The wrapper's pruning loop ends after 5 cycles.
		stop.numberOfCycles = 5;
		BackwardWrapper wrapper = new BackwardWrapper(p, stop, new ErrorEvaluationCriterion());
		// The result description is read only after the management run has finished.
		new SupervisedNetworkManager(wrapper).summonManagement();
		String result = wrapper.getResultDescription();
		// Input index 2 is z, the third column of the corpus header.
		assertFalse(p.isActive(2));
		assertTrue(p.isActive(0) && p.isActive(1));
		assertTrue(result, result.indexOf("Input neuron \"z\" pruned") >= 0 && result.indexOf("After 1 variables pruned:") >= 0);
	}
}
