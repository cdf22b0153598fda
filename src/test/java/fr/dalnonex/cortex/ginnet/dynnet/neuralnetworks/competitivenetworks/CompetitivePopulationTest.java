/*
 * Exercises a competitive population and a neural gas built on it. computeNodeValues sets each
 * node's value from a pattern, findWinner picks a node by those values, and sortNodes reorders the
 * nodes. A neural gas writes its prototypes to a file, and that file is read back both as a corpus
 * and as the starting prototypes of a second network.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.CategorizationCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.TimeStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.EuclideanAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.EuclideanDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.ConstantLearningRateFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas.NeuralGas;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class CompetitivePopulationTest {

	/**
	 * Builds nbNodes two-dimensional nodes that use the Euclidean distance and the plain Node
	 * class, passed by name.
	 */
	private static CompetitivePopulation population(int nbNodes) {
		return new CompetitivePopulation(nbNodes, 2, new EuclideanDistanceFunction(), new EuclideanAggregatingFunction(),
				Node.class.getName());
	}

	/**
	 * The winner is the node nearest to the pattern, the first one when several are as near.
	 */
	@Test
	public void winnerIsTheFirstNearestNode() {
		CompetitivePopulation p = population(3);
		// Only node 1 moves: its value against the origin is sqrt(3 * 3 + 4 * 4) = 5.
		p.getNode(1).prototype = new float[] {3, 4};
		p.computeNodeValues(new float[] {0, 0});
		assertEquals(5f, p.getNode(1).value, 1e-6);
		// Nodes 0 and 2 keep the same prototype, so they tie, and the first of them wins.
		assertSame(p.getNode(0), p.findWinner());
		p.computeNodeValues(new float[] {3, 4});
		// A pattern equal to node 1's prototype puts it at distance 0, nearer than the others.
		assertSame(p.getNode(1), p.findWinner());
	}

	/**
	 * Sorting puts the nodes in ascending value, the winner first, even with many equal values.
	 */
	@Test
	public void sortingCopesWithTies() {
		// Twenty seeds, each giving 32 values drawn from only 0, 1 and 2, force many ties.
		for (int seed = 0; seed < 20; seed++) {
			Random random = new Random(seed);
			CompetitivePopulation p = population(32);
			for (int i = 0; i < 32; i++)
				p.getNode(i).value = random.nextInt(3);
			// The winner is taken before sorting. With ties the first node after sorting may be a
			// different object, so only its value is compared.
			Node winner = p.findWinner();
			p.sortNodes();
			assertEquals(winner.value, p.getNode(0).value, 0);
			for (int i = 1; i < 32; i++)
				assertTrue(p.getNode(i - 1).value <= p.getNode(i).value);
		}
	}

	/**
	 * Saved prototypes form a Categorization corpus labelled with the group each node won, and
	 * initialize another network with the same prototypes.
	 */
	@Test
	public void savedPrototypesInitializeAnotherNetwork() throws Exception {
		CategorizationCorpus corpus = GroupsCorpus.create();
		NeuralGas ng = new NeuralGas(2, 3, new ConstantLearningRateFunction(), new TimeStoppingFunction(),
				new SimpleNumericEntries(corpus), new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		for (int n = 0; n < 3; n++)
			ng.population.getNode(n).prototype = new float[] {GroupsCorpus.CENTRES[n][0] + 0.1f, GroupsCorpus.CENTRES[n][1] / 3};
		// A very small coordinate, so that the exact comparison at the end also covers writing and
		// reading a value this small.
		ng.population.getNode(0).prototype[0] = 1e-5f;
		// The test pass gives each node patterns and labels, from which getDominantLabel and the
		// written labels come.
		ng.test();
		File f = File.createTempFile("prototypes", ".txt");
		f.deleteOnExit();
		ng.writePrototypes(f.getAbsolutePath());

		CategorizationCorpus saved = new CategorizationCorpus(f.getAbsolutePath());
		assertEquals(3, saved.getNbPattern(Patterns.LEARN));
		String[] labels = saved.getPatternLabels();
		// Labels are sorted because the file follows node order, not label order.
		Arrays.sort(labels);
		assertArrayEquals(GroupsCorpus.LABELS, labels);
		for (int n = 0; n < 3; n++)
			assertEquals(ng.population.getNode(n).getDominantLabel(), saved.getLabel(n));

		NeuralGas other = new NeuralGas(2, 3, new ConstantLearningRateFunction(), new TimeStoppingFunction(),
				new SimpleNumericEntries(corpus), new EuclideanDistanceFunction(), new EuclideanAggregatingFunction());
		// The prototypes are compared with zero tolerance, so the written values must read back
		// exactly.
		other.initializePrototypes(f.getAbsolutePath());
		for (int n = 0; n < 3; n++)
			assertArrayEquals(ng.population.getNode(n).prototype, other.population.getNode(n).prototype, 0);
	}
}
