package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.neuralgas;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.competitivenetworks.CompetitiveNetworkVisitor;

/**
 * Visitor hook for the neural gas. NeuralGas.accept passes itself to visit.
 */
public interface IVisitorNG extends CompetitiveNetworkVisitor {
    /**
     * This method visits this type of object
     */
    public void visit(NeuralGas ng);
}
