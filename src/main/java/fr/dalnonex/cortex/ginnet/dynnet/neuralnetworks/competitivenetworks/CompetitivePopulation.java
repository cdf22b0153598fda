package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.aggregatingfunctions.AbstractAggregatingFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.distancefunctions.AbstractDistanceFunction;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The ordered list of the nodes of a competitive network, with the distance function that finds
 * the winner and the aggregating function that moves the prototypes.
 */
public class CompetitivePopulation implements Serializable {

	/** The nodes, in index order; only sortNodes changes that order. */
	protected ArrayList nodes;

	/** Length of the prototype of every node. */
	protected int nbInputs;

	/** Name of the class of the nodes, which needs a constructor taking the prototype length. */
	protected String classOfNode;

	protected AbstractDistanceFunction distanceFunction;

	protected AbstractAggregatingFunction aggregatingFunction;

	/**
	 * Creates nbNodes nodes of the class classOfNode, each with a prototype of nbInputs values.
	 *
	 * @param nbNodes the number of nodes
	 * @param nbInputs the length of each prototype
	 * @param distanceFunction the distance between a pattern and a prototype
	 * @param aggregatingFunction the way a pattern is folded into a prototype
	 * @param classOfNode the name of Node or of one of its subclasses
	 */
	public CompetitivePopulation(int nbNodes, int nbInputs, AbstractDistanceFunction distanceFunction, AbstractAggregatingFunction aggregatingFunction, String classOfNode) {
		this.nbInputs = nbInputs;
		this.classOfNode = classOfNode;
		this.distanceFunction = distanceFunction;
		this.aggregatingFunction = aggregatingFunction;
		nodes = new ArrayList(nbNodes);
		for (int i = 0; i < nbNodes; i++)
			addNode();
	}

	/**
	 * Builds a new node of the class of the population, with a zero prototype, and appends it.
	 *
	 * @return the new node
	 */
	public Node addNode() {
		try {
			Node node = (Node) Class.forName(classOfNode).getConstructor(new Class[] {int.class}).newInstance(new Object[] {new Integer(nbInputs)});
			nodes.add(node);
			return node;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create a node of class " + classOfNode + ": " + e);
		}
	}

	/**
	 * Takes a node out of the population; the nodes after it move down one index.
	 *
	 * @param node the node to remove
	 */
	public void removeNode(Node node) {
		nodes.remove(node);
	}

	/**
	 * @return the current number of nodes
	 */
	public int getNbNodes() {
		return nodes.size();
	}

	/**
	 * @param i the index of the node
	 * @return the i-th node
	 */
	public Node getNode(int i) {
		return (Node) nodes.get(i);
	}

	/**
	 * Sets the value of every node to its distance to the pattern.
	 *
	 * @param pattern the pattern presented
	 */
	public void computeNodeValues(float[] pattern) {
		for (int i = 0; i < nodes.size(); i++) {
			Node node = (Node) nodes.get(i);
			node.value = distanceFunction.distance(pattern, node.prototype);
		}
	}

	/**
	 * Reads the values last computed.
	 *
	 * @return the node with the smallest value, the first one on ties, or null with no node
	 */
	public Node findWinner() {
		Node winner = null;
		for (int i = 0; i < nodes.size(); i++) {
			Node node = (Node) nodes.get(i);
			if (winner == null || node.value < winner.value)
				winner = node;
		}
		return winner;
	}

	/**
	 * Sorts the nodes by ascending value, so that node 0 is the winner and node 1 the runner-up.
	 */
	public void sortNodes() {
		Collections.sort(nodes, new Node());
	}

	/**
	 * Moves the prototype of a node toward a pattern through the aggregating function.
	 *
	 * @param node the node to move
	 * @param rate the step
	 * @param pattern the pattern
	 */
	public void adapt(Node node, float rate, float[] pattern) {
		aggregatingFunction.update(rate, node.prototype, pattern);
	}

	/**
	 * @param pattern the index of a pattern
	 * @return the first node whose pattern list holds the pattern, or null
	 */
	public Node findNodeHavingPattern(int pattern) {
		for (int i = 0; i < nodes.size(); i++) {
			Node node = (Node) nodes.get(i);
			if (node.hasPattern(pattern))
				return node;
		}
		return null;
	}

	public AbstractDistanceFunction getDistanceFunction() {
		return distanceFunction;
	}

	public void setDistanceFunction(AbstractDistanceFunction distanceFunction) {
		this.distanceFunction = distanceFunction;
	}

	public AbstractAggregatingFunction getAggregatingFunction() {
		return aggregatingFunction;
	}

	public void setAggregatingFunction(AbstractAggregatingFunction aggregatingFunction) {
		this.aggregatingFunction = aggregatingFunction;
	}

	/**
	 * Sets every prototype value to a uniform random value in [min; max].
	 */
	public void initializePrototypes(float min, float max) {
		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < nodes.size(); i++) {
			float[] prototype = ((Node) nodes.get(i)).prototype;
			for (int j = 0; j < prototype.length; j++)
				prototype[j] = min + random.nextFloat() * (max - min);
		}
	}

	/**
	 * Prints the prototype of each node on the standard output.
	 */
	public void showPrototypes() {
		for (int i = 0; i < nodes.size(); i++) {
			float[] prototype = ((Node) nodes.get(i)).prototype;
			StringBuffer line = new StringBuffer("Node #").append(i).append(":");
			for (int j = 0; j < prototype.length; j++)
				line.append(" ").append(prototype[j]);
			System.out.println(line);
		}
	}

	/**
	 * Writes the prototypes as a Categorization corpus, one learn pattern per node in index order,
	 * labelled with the node's dominant label or with "Node" and its index. The file can be read
	 * back by AbstractCompetitiveNetwork.initializePrototypes(String).
	 *
	 * @param file the path of the file
	 */
	public void writePrototypes(String file) {
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(file));
			// The bare '#' that closes the (empty) comment lines of the corpus header.
			bw.write("#\nPrototypes\nCategorization\n");
			StringBuffer types = new StringBuffer();
			StringBuffer names = new StringBuffer();
			for (int j = 0; j < nbInputs; j++) {
				types.append("Numerical,");
				names.append("x").append(j + 1).append(",");
			}
			bw.write(types.append("Label\n").toString());
			bw.write(names.append("Label\n").toString());
			for (int i = 0; i < nodes.size(); i++) {
				Node node = (Node) nodes.get(i);
				StringBuffer line = new StringBuffer();
				for (int j = 0; j < nbInputs; j++)
					line.append(node.prototype[j]).append(",");
				String label = node.getDominantLabel();
				line.append(label == null ? "Node" + i : label).append(",(Learn)\n");
				bw.write(line.toString());
			}
			bw.close();
		} catch (IOException ioe) {
			System.err.println("IO error:" + ioe);
		} finally {
			if (bw != null)
				try {
					bw.close();
				} catch (IOException e) {
				}
		}
	}
}
