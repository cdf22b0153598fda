package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.SimpleNumericEntries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.stoppingfunctions.AbstractStoppingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.AbstractCompetitiveNetwork;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Bond;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitivePopulation;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Node;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.Topology;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.learningratefunctions.AbstractLearningRateFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Growing Neural Gas: a neural gas whose nodes are joined by aged bonds, and which inserts a node
 * where the accumulated error is largest, every insertionPeriod learn patterns, up to maxSize
 * nodes. The winner moves by the learning rate, its neighbours by neighbourRate.
 */
public class GNG extends AbstractCompetitiveNetwork implements Serializable {

	/** No node is inserted once the population holds this many nodes. */
	public int maxSize = 30;

	/** The bonds between the nodes. */
	public Topology topology = new Topology();

	/** Bonds older than this (in learn patterns) are deleted. */
	public int maxBondAge = 50;

	/** A node is inserted every insertionPeriod learn patterns. */
	public int insertionPeriod = 100;

	/** Factor of the accumulated errors of the two nodes between which a node is inserted. */
	public float errorReduction = 0.5f;

	/** Share of its accumulated error that every node loses after each learn pattern. */
	public float errorDecay = 0.0005f;

	/** Step of the topological neighbours of the winner. */
	public float neighbourRate = 0.006f;

	/** Number of nodes that an initialization brings the population back to. */
	protected int nbInitialNodes;

	/** Learn patterns presented since the last initialization. */
	protected int nbPatternsSeen;

	/**
	 * Creates a GNG of nbInitialNodes nodes, at least two.
	 */
	public GNG(int nbInputs, int nbInitialNodes, AbstractLearningRateFunction learningRate, AbstractStoppingFunction stoppingFunction, SimpleNumericEntries entries, AbstractDistanceFunction distanceFunction, AbstractAggregatingFunction aggregatingFunction) {
		super(learningRate, stoppingFunction, entries);
		type = "GNG";
		classOfNode = GNGNode.class.getName();
		// The winner and the runner-up are bound from the first pattern on, so two nodes are needed.
		this.nbInitialNodes = Math.max(2, nbInitialNodes);
		population = new CompetitivePopulation(this.nbInitialNodes, nbInputs, distanceFunction, aggregatingFunction, classOfNode);
		inputs = new float[nbInputs];
	}

	public String getDescription() {
		return "Growing topology learner (Fritzke, 1995)";
	}

	/**
	 * Brings the population back to its initial nodes, without bonds nor accumulated errors.
	 */
	protected void resetGraph() {
		while (population.getNbNodes() > nbInitialNodes)
			population.removeNode(population.getNode(population.getNbNodes() - 1));
		while (population.getNbNodes() < nbInitialNodes)
			population.addNode();
		topology.bonds.clear();
		for (int i = 0; i < population.getNbNodes(); i++)
			((GNGNode) population.getNode(i)).accumulator = 0;
		nbPatternsSeen = 0;
	}

	public void initializePrototypes() {
		resetGraph();
		super.initializePrototypes();
	}

	public void initializePrototypes(float min, float max) {
		resetGraph();
		super.initializePrototypes(min, max);
	}

	public void initializePrototypes(String cortexPrototypesFile) {
		resetGraph();
		super.initializePrototypes(cortexPrototypesFile);
	}

	/**
	 * Presents the patterns and returns the mean value of their winners. When learning, the winner
	 * and its neighbours move toward each pattern, the bonds age, the winner and the runner-up are
	 * bound, nodes left without bonds go, and a node is inserted every insertionPeriod patterns.
	 */
	public float doCycle(int[] patterns, boolean learn) {
		float sum = 0;
		clearLabels();
		for (int p = 0; p < patterns.length; p++) {
			setInputAttributes(patterns[p]);
			population.computeNodeValues(inputs);
			GNGNode s1 = null;
			GNGNode s2 = null;
			for (int i = 0; i < population.getNbNodes(); i++) {
				GNGNode node = (GNGNode) population.getNode(i);
				if (s1 == null || node.value < s1.value) {
					s2 = s1;
					s1 = node;
				} else if (s2 == null || node.value < s2.value)
					s2 = node;
			}

			if (learn) {
				s1.accumulator += s1.value * s1.value;
				population.adapt(s1, getLearningRateFunction().learningRate, inputs);
				for (int k = 0; k < topology.bonds.size(); k++) {
					Bond bond = (Bond) topology.bonds.get(k);
					if (bond.a == s1)
						population.adapt(bond.b, neighbourRate, inputs);
					else if (bond.b == s1)
						population.adapt(bond.a, neighbourRate, inputs);
				}
				topology.increaseAgeOfBonds();
				topology.bind(s1, s2);
				deleteOldBonds();
				nbPatternsSeen++;
				if (nbPatternsSeen % insertionPeriod == 0 && population.getNbNodes() < maxSize)
					insertNode();
				for (int i = 0; i < population.getNbNodes(); i++)
					((GNGNode) population.getNode(i)).accumulator *= 1 - errorDecay;
			}

			updateLabels(patterns[p], s1);
			sum += s1.value;
		}
		return sum / patterns.length;
	}

	/**
	 * Deletes the bonds older than maxBondAge, then the nodes that this leaves without bonds, as
	 * long as two nodes remain.
	 */
	protected void deleteOldBonds() {
		List ends = new ArrayList();
		for (int k = 0; k < topology.bonds.size(); k++) {
			Bond bond = (Bond) topology.bonds.get(k);
			if (bond.age > maxBondAge) {
				ends.add(bond.a);
				ends.add(bond.b);
			}
		}
		topology.deleteOldBonds(maxBondAge);
		for (int i = 0; i < ends.size(); i++) {
			Node node = (Node) ends.get(i);
			if (population.getNbNodes() > 2 && !topology.isBounded(node))
				population.removeNode(node);
		}
	}

	/**
	 * Inserts a node halfway between the node of largest accumulated error and its neighbour of
	 * largest accumulated error.
	 */
	protected void insertNode() {
		GNGNode q = null;
		for (int i = 0; i < population.getNbNodes(); i++) {
			GNGNode node = (GNGNode) population.getNode(i);
			if (q == null || node.accumulator > q.accumulator)
				q = node;
		}
		GNGNode f = topology.findMaxAccumulatorNeighbor(q);
		if (f == null)
			return;
		GNGNode r = (GNGNode) population.addNode();
		for (int j = 0; j < r.prototype.length; j++)
			r.prototype[j] = (q.prototype[j] + f.prototype[j]) / 2;
		topology.free(q, f);
		topology.bind(q, r);
		topology.bind(r, f);
		q.accumulator *= errorReduction;
		f.accumulator *= errorReduction;
		r.accumulator = q.accumulator;
	}

	public void accept(IVisitorGNG visitor) {
		visitor.visit(this);
	}

	/**
	 * Appends the GNG parameters after the inherited rows.
	 */
	protected List getDescriptionList() {
		List l = super.getDescriptionList();
		l.add(new String[] {"Maximum number of nodes:", Integer.toString(maxSize)});
		l.add(new String[] {"Maximum age of a bond:", Integer.toString(maxBondAge)});
		l.add(new String[] {"Insertion period:", Integer.toString(insertionPeriod)});
		l.add(new String[] {"Error reduction at insertion:", Float.toString(errorReduction)});
		l.add(new String[] {"Error decay:", Float.toString(errorDecay)});
		l.add(new String[] {"Neighbour learning rate:", Float.toString(neighbourRate)});
		return l;
	}
}
