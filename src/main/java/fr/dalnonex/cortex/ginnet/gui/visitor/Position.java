/*
 * Pairs a neuron unit with integer x and y coordinates, as plain public fields.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;

public class Position {
    public NeuronUnit element;
    public int x,y;
}
