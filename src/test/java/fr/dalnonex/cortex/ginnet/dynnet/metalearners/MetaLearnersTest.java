package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.arcing.Arcing;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging.Bagging;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.boosting.AdaBoost;
import fr.dalnonex.cortex.ginnet.dynnet.trees.models.C45;

import org.junit.Test;

/**
 * Bagging, arcing and AdaBoost as MetaLearnerCommandPanel runs them: the strategy is built
 * without arguments, gets its sub-learner class and the corpus, learns and tests.
 */
public class MetaLearnersTest {

	@Test
	public void learnOverPerceptronSubLearners() throws Exception {
		ClassificationCorpus corpus = TestCorpora.separable(60, 7);
		AbstractMetaSupervisedLearner[] metaLearners = {new Bagging(), new Arcing(), new AdaBoost()};
		for (int i = 0; i < metaLearners.length; i++) {
			AbstractMetaSupervisedLearner m = metaLearners[i];
			m.setLearnerClass("Perceptron");
			m.setEntries(corpus);
			m.setNbLearner(3);
			m.learn();
			m.test();
			assertTrue(m.getType(), m.hasFinished());
			assertTrue(m.getType() + " " + m.getLearnMessage(), m.getLearnError() < .2f);
			assertTrue(m.getType() + " " + m.getTestMessage(), m.getTestError() <= .25f);
			assertTrue(m.getResultDescription().indexOf("Test error:") >= 0);
		}
	}

	@Test
	public void arcingLearnsOverClassificationTrees() throws Exception {
		// C4.5 is a classifier, not a regression method
		Arcing arcing = new Arcing(null, C45.class);
		arcing.setEntries(TestCorpora.separable(40, 8));
		arcing.setNbLearner(3);
		arcing.learn();
		arcing.test();
		assertEquals("Arcing with 3 C45", arcing.getModelName());
		assertTrue(arcing.hasFinished());
		assertTrue(arcing.getTestMessage(), arcing.getTestError() >= 0 && arcing.getTestError() <= 1);
	}
}
