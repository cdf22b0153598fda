package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.errorfunctions.ClassificationErrorFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.LinearTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.TanHTransferFunction;

import org.junit.Test;

/**
 * The multi-layer perceptron as the Network menu builds it (PerceptronDialog), initialises it
 * (PerceptronCommandPanel), steps it (GINNetThread) and shows its results (ResultsTab).
 */
public class PerceptronTest {

	/** A 2-6-2 network with a hidden layer, as PerceptronDialog builds it for a Classification corpus. */
	static Perceptron xorNetwork(Patterns corpus) {
		return new Perceptron(new int[] {2, 6, 2}, new AbstractTransferFunction[] {new LinearTransferFunction(),
			new TanHTransferFunction(), new GibbsTransferFunction()}, true, new SimpleNumericEntries(corpus), false);
	}

	/** Init as the command panel does, then the learning loop of GINNetThread with its error display, until the stopping function stops. */
	static void initAndLearn(Perceptron p, int cycles) throws Exception {
		p.initializeConnections(-1, 1);
		p.getLearningRateFunction().learningRate = .1f;
		((TimeStoppingFunction) p.getStoppingFunction()).setMaxEpoch(cycles);
		while (!p.stop()) {
			p.doLearnCycle();
			p.computeLearnError();
			p.test();
		}
	}

	@Test
	public void learnsXorOnAClassificationCorpusAndDescribesIt() throws Exception {
		Perceptron p = xorNetwork(TestCorpora.xor(40, 1));
		p.computeLearnError();
		float before = p.getLearnError();
		// back-propagation may end in a local minimum, so the network gets up to three initialisations
		for (int attempt = 0; attempt < 3 && (attempt == 0 || p.getLearnError() >= .1f); attempt++)
			initAndLearn(p, 200);
		assertEquals(200, p.getEpoch());
		// exclusive or needs the hidden layer: the error only falls when the hidden deltas are back-propagated
		assertTrue(before + " -> " + p.getLearnError(), before >= .2f && p.getLearnError() < .1f);
		assertTrue("test error " + p.getTestError(), p.getTestError() < .2f);
		String model = p.getModelDescription(), result = p.getResultDescription();
		assertTrue(model, model.indexOf("2(Linear) x 6(TanH) x 2(Gibbs)") >= 0 && model.indexOf("200 cycles") >= 0);
		assertTrue(result, result.indexOf("Learn error:") >= 0 && result.indexOf("Test error:") >= 0);
		// the winner is the largest output, also when every output is negative
		assertEquals(0f, new ClassificationErrorFunction().computeError(new float[] { 0, 1 }, new float[] { -.8f, -.2f }), 0f);
	}

	@Test
	public void learnsAForecastCorpus() throws Exception {
		Perceptron p = new Perceptron(new int[] {3, 3, 1}, new AbstractTransferFunction[] {new LinearTransferFunction(),
			new TanHTransferFunction(), new LinearTransferFunction()}, true, new SimpleNumericEntries(TestCorpora.linear(60, 2)), true);
		p.test();
		float before = p.getTestError();
		initAndLearn(p, 100);
		assertTrue(before + " -> " + p.getTestError(), p.getTestError() < before / 2 && p.getTestError() < .3f);
		assertTrue(p.getResultDescription().indexOf("Test error:") >= 0);
	}

	@Test
	public void momentumAddsThePreviousCorrection() throws Exception {
		float[][] weights = new float[2][];
		for (int m = 0; m < 2; m++) {
			Perceptron p = new Perceptron(new int[] {2, 2}, new AbstractTransferFunction[] {new LinearTransferFunction(),
				new GibbsTransferFunction()}, false, new SimpleNumericEntries(TestCorpora.xor(8, 3)), false);
			p.momentum = m * .9f;
			for (int c = 0; c < p.getProjection(0).getNbConnection(); c++)
				p.getProjection(0).getConnection(c).setValue(.1f * c);
			p.doLearnCycle();
			weights[m] = new float[p.getProjection(0).getNbConnection()];
			for (int c = 0; c < weights[m].length; c++)
				weights[m][c] = p.getProjection(0).getConnection(c).getValue();
		}
		assertFalse(java.util.Arrays.equals(weights[0], weights[1]));
	}

	@Test
	public void crossValidationTrainsEveryFold() throws Exception {
		Perceptron p = xorNetwork(TestCorpora.xor(48, 4));
		p.getLearningRateFunction().learningRate = .2f;
		// as NetworkTab does before crossValid
		((TimeStoppingFunction) p.getStoppingFunction()).setMaxEpoch(100);
		float average = p.crossValid(3);
		assertTrue("average test error " + average, average < .2f);
		// the last run: one fold of the 48 patterns tests, another validates
		assertEquals(16, p.getNbPattern(Patterns.TEST));
		assertEquals(16, p.getNbPattern(Patterns.VALIDATION));
		assertEquals(100, p.getEpoch());
	}
}
