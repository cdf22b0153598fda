package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.gng;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitiveNetworkVisitor;

/**
 * This interface allows to draw the elements specific to a GNG in implementing it in the objects that can inspect a gng. As it extends CompetitiveNetworkVisitor, it allows to draw the elements common with any competitive network as well.
 *
 */
public interface IVisitorGNG extends CompetitiveNetworkVisitor {
	/**
	 * Visit a GNG, using it in accordance to the implementation of the interface.
	 * @param gng The GNG to visit.
	 */
	void visit(GNG gng);
}
