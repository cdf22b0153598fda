package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks;

/**
 * Defines a contract between a structure of entries and a scheme writing object
 */
public interface CompetitiveNetworkVisitor {

	/**
	 * Called per node; writeSeparator says whether a separator goes with this node.
	 */
	public void visit(Node node, boolean writeSeparator);

	public void visit(CompetitivePopulation population);

}
