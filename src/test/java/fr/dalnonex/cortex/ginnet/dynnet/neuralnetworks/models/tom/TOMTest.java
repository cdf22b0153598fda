package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.tom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.GroupsCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen.kernelfunctions.Gaussian2KernelFunction;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class TOMTest {

	/**
	 * A TOM line of 60 units, as TOMDialog builds it, with the kernel its command panel selects,
	 * initialised at random, learns on its learn patterns only (leaving the given array as it is)
	 * until its time stopping function stops it, tests and describes the groups its nodes won. Its
	 * winners are shifted by noise and interaction, so its errors are looser than a map's.
	 */
	@Test
	public void learnsTheGroups() throws Exception {
		CategorizationCorpus corpus = GroupsCorpus.create();
		TOM tom = new TOM(2, new int[] {60}, new SimpleNumericEntries(corpus), new EuclideanDistanceFunction(),
				new EuclideanAggregatingFunction());
		tom.kernelFunction = new Gaussian2KernelFunction();
		tom.initializePrototypes(-1, 11);

		int[] learn = tom.getPatterns(Patterns.LEARN);
		int[] given = (int[]) learn.clone();
		float first = tom.doCycle(learn, true);
		assertArrayEquals(given, learn);
		List learnList = Arrays.asList(toIntegers(given));
		for (int n = 0; n < tom.population.getNbNodes(); n++) {
			Node node = tom.population.getNode(n);
			for (Iterator it = node.labels.values().iterator(); it.hasNext();)
				assertTrue(learnList.containsAll((List) it.next()));
		}

		while (!tom.stop())
			tom.doLearnCycle();
		assertEquals(1000, tom.getEpoch());
		assertTrue(tom.getLearnError() + " < " + first, tom.getLearnError() < first / 2);

		tom.test();
		assertTrue(tom.getTestError() < 3);
		String result = tom.getResultDescription();
		for (int g = 0; g < 3; g++)
			assertTrue(result.contains("patterns) " + GroupsCorpus.LABELS[g] + "<"));
	}

	private static Integer[] toIntegers(int[] a) {
		Integer[] r = new Integer[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = new Integer(a[i]);
		return r;
	}
}
