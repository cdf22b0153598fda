/*
 * Perceptron layer grid whose clicks set a NeuronUnitGraph's highlight flag rather than its
 * selection.
 */
package fr.dalnonex.cortex.ginnet.gui.graphs;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Iterator;

public class PerceptronLayerGraph extends LayerGraph implements Serializable{

	public NeuronUnitGraph bias;

    public PerceptronLayerGraph(int w, int h, AbstractTransferFunction tr){
    	super(w,h,tr);
    }

	public NeuronGraph clickGraphNeuron(int x, int y) {
		if(!new Rectangle(this.x, this.y, NeuronGraph.size*w, NeuronGraph.size*h).contains(x,y))
			return null;
		// Each cell is cast to NeuronUnitGraph, so this layer must hold only those.
		for(Iterator i=vectNeurons.iterator(); i.hasNext();){
			NeuronUnitGraph n = (NeuronUnitGraph) i.next();
			if(n.contains(x,y)){
				n.setSelected2(true);
				return n;
			}
		}
		return null;
	}

}
