package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded;

import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.ConnectionSaliencyQuantityEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.evaluationcriteria.OCDSaliencyEvaluationCriterion;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.TanHTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.utils.criteriastrategy.stoppingcriteria.CycleStoppingCriterion;

import org.junit.Test;

/**
 * Optimal Brain Damage and Optimal Cell Damage as OBDDialog runs them: build the method, learn,
 * run the pruning, show the results.
 */
public class OptimalBrainDamageTest {

	private static Perceptron network(int inputs, ClassificationCorpus corpus) throws Exception {
		Perceptron p = new Perceptron(new int[] {inputs, 6, 2}, new AbstractTransferFunction[] {new LinearTransferFunction(),
			new TanHTransferFunction(), new GibbsTransferFunction()}, true, new SimpleNumericEntries(corpus), false);
		p.initializeConnections(-1, 1);
		p.getLearningRateFunction().learningRate = .1f;
		return p;
	}

	@Test
	public void obdPrunesConnections() throws Exception {
		Perceptron p = network(2, TestCorpora.xor(40, 5));
		int connections = p.getNbConnections();
		CycleStoppingCriterion stop = new CycleStoppingCriterion();
		stop.numberOfCycles = 2;
		ConnectionSaliencyQuantityEvaluationCriterion eval = new ConnectionSaliencyQuantityEvaluationCriterion();
		eval.quantity = 2;
		AbstractOBD obd = new OptimalBrainDamage(p, stop, eval, AbstractOBD.NO_INITIALIZATION, .1f);
		p.learn();
		obd.run();
		String result = obd.getResultDescription();
		// two cycles of two connections each, plus the connections of a hidden unit left without outputs
		assertTrue(p.getNbConnections() <= connections - 4);
		assertTrue(result, result.indexOf("After <b>2</b> cycles and ") >= 0 && result.indexOf("connections pruned") >= 0);
		assertTrue(obd.getModelDescription().indexOf("Minimal learn error to reach:") >= 0);
	}

	@Test
	public void ocdPrunesCells() throws Exception {
		Perceptron p = network(3, TestCorpora.noisy(40, 5));
		int units = p.getNbUnits(), connections = p.getNbConnections();
		AbstractOBD ocd = new OptimalCellDamage(p, new CycleStoppingCriterion(), new OCDSaliencyEvaluationCriterion(), AbstractOBD.RANDOM_INITIALIZATION, .05f);
		p.learn();
		ocd.run();
		String result = ocd.getResultDescription();
		// the cell pruned is an input: its attribute is desactivated with its connections
		assertTrue(p.getNbUnits() < units && p.getNbConnections() < connections);
		// saliencies add up over the learn patterns: the noise z goes, not x and y (0 in the last)
		assertTrue(p.isActive(0) && p.isActive(1) && !p.isActive(2));
		assertTrue(result, result.indexOf("1 units pruned") >= 0);
	}
}
