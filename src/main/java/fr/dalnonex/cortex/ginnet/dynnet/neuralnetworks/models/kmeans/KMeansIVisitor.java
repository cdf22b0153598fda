/*
 * Visitor callback for KMeans networks; KMeans.accept passes the network itself to visit.
 */
package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.kmeans;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitiveNetworkVisitor;

public interface KMeansIVisitor extends CompetitiveNetworkVisitor {
    public void visit(KMeans o);
}
