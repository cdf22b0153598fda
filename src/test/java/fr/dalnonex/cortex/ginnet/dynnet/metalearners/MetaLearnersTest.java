/*
 * Runs three meta-learners (Bagging, Arcing and AdaBoost) over perceptron and decision-tree
 * sub-learners, and bounds their learn and test errors. Each learner gets its sub-learner class by
 * name, its corpus and a learner count. Then learn() runs before test(), and the test error and
 * result description are checked.
 */
package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.TestCorpora;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.arcing.Arcing;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging.Bagging;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.boosting.AdaBoost;
import fr.dalnonex.cortex.ginnet.dynnet.trees.DecisionTreeTest;

import org.junit.Test;

/**
 * Meta-learner > Create: bagging, arcing and AdaBoost as MetaLearnerCommandPanel runs them: the
 * strategy is built without arguments, gets its sub-learner class and the corpus, learns and tests.
 */
public class MetaLearnersTest {

	@Test
	public void learnOverPerceptronSubLearners() throws Exception {
		// The corpus has 60 patterns, one in five for testing, so 12 are test patterns and a test
		// error of .25 allows at most 3 wrong.
		ClassificationCorpus corpus = TestCorpora.separable(60, 7);
		AbstractMetaSupervisedLearner[] metaLearners = {new Bagging(), new Arcing(), new AdaBoost()};
		for (int i = 0; i < metaLearners.length; i++) {
			AbstractMetaSupervisedLearner m = metaLearners[i];
			m.setLearnerClass("Perceptron");
			m.setEntries(corpus);
			// The tree test below sets the count through the nbLearners field instead of this
			// setter.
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
	public void learnOverTreeSubLearners() throws Exception {
		ClassificationCorpus c = DecisionTreeTest.corpus();
		AbstractMetaSupervisedLearner[] metas = { new Bagging(), new Arcing(), new AdaBoost() };
		String[] subs = { "CART", "C4.5", "ID3" };
		// Each meta-learner is paired with a different tree builder, so each builder is tried
		// once.
		for (int i = 0; i < metas.length; i++) {
			AbstractMetaSupervisedLearner m = metas[i];
			m.nbLearners = 3;
			m.setLearnerClass(subs[i]);
			m.setEntries(c);
			m.learn();
			m.test();
			assertTrue(m.getType() + " " + m.getTestError(), m.getTestError() <= 0.2f);
			assertTrue(m.getResultDescription().length() > 0);
		}
		// Arcing resamples what its learners got wrong: ten C4.5 beat always answering "no" (0.2)
		metas[1].nbLearners = 10;
		// Seeding the random field before relearning makes this ten-learner run repeat the same
		// way, so the strict bound is stable across runs.
		metas[1].random = new java.util.Random(1);
		metas[1].learn();
		metas[1].test();
		assertTrue("" + metas[1].getTestError(), metas[1].getTestError() < 0.2f);
	}
}
