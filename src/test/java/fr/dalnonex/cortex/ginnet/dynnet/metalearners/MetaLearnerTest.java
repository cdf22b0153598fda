package fr.dalnonex.cortex.ginnet.dynnet.metalearners;

import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.arcing.Arcing;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.bagging.Bagging;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.models.boosting.AdaBoost;
import fr.dalnonex.cortex.ginnet.dynnet.trees.DecisionTreeTest;

import org.junit.Test;

/**
 * Job 26 with tree sub-learners: bagging, arcing and AdaBoost set up as MetaLearnerCommandPanel
 * does (strategy instance, sub-learner name, corpus), then learned and tested.
 */
public class MetaLearnerTest {

	@Test
	public void baggingArcingAndAdaBoostOverTrees() throws Exception {
		ClassificationCorpus c = DecisionTreeTest.corpus();
		AbstractMetaSupervisedLearner[] metas = { new Bagging(), new Arcing(), new AdaBoost() };
		String[] subs = { "CART", "C4.5", "ID3" };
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
	}
}
