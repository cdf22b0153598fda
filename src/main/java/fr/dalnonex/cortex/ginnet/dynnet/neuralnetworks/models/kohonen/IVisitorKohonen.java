/*
 * Visitor callback for Kohonen maps; Kohonen.accept passes the map itself to visit.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kohonen;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitiveNetworkVisitor;

public interface IVisitorKohonen extends CompetitiveNetworkVisitor {
    public void visit (Kohonen k);
}
