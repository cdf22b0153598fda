/*
 * Lays out a perceptron as drawable layer and neuron graphs, then wires connection graphs between
 * them. The first loop places each population left to right, inserting a one-neuron bias layer
 * after every population but the last when the perceptron has bias. It records model-to-graph
 * pairs in a hashtable. The second loop uses that table to turn each projection's connections and
 * bias weights into ConnectionGraph objects. The running extents X and Y become the panel's
 * preferred size.
 */
package fr.dalnonex.cortex.ginnet.gui.tabs.network;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.models.perceptron.Perceptron;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.NeuronUnit;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.Projection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.SupervisedPopulation;
import fr.dalnonex.cortex.ginnet.gui.graphs.ConnectionGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.NeuronUnitGraph;
import fr.dalnonex.cortex.ginnet.gui.graphs.PerceptronLayerGraph;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

public class PerceptronView extends AbstractNetworkView {

    /**
     * Row i is read for population i, so it needs at least getNbPopulation() rows; its two entries
     * go straight to the PerceptronLayerGraph constructor.
     */
    private int [][] layer;
    private Patterns patterns;

    public PerceptronView(Perceptron perceptron, int [][] layer, Patterns patterns) {
        super(perceptron);
        this.layer = layer;
        this.patterns = patterns;
    }

    public void setPerceptronView(Perceptron perceptron){
        if(perceptron != null){
            // X ends as the horizontal extent, Y grows to the tallest layer's bottom plus margins,
            // and x is the next free horizontal slot, starting 150 pixels in.
            int X = 0;
            int Y = 80;
            int x = 150;
            vectLayer = new Vector <PerceptronLayerGraph>();
            // Holds two kinds of keys: each SupervisedPopulation mapped to its layer graph, and
            // each non-null NeuronUnit mapped to its neuron graph; the connection loop depends on
            // both.
            Hashtable hashtable = new Hashtable();
            PerceptronLayerGraph perceptronLayerGraph = null;
            NeuronUnitGraph neuronUnitGraph = null;
            for(int i = 0; i < perceptron.getNbPopulation(); i++){
                SupervisedPopulation supervisedPopulation = perceptron.getPopulation(i);
                perceptronLayerGraph = new PerceptronLayerGraph(layer[i][0], layer[i][1], supervisedPopulation.function);
                vectLayer.add(perceptronLayerGraph);
                if(Y < NeuronGraph.size * perceptronLayerGraph.getH() + perceptronLayerGraph.getY())
                    Y = NeuronGraph.size * perceptronLayerGraph.getH() + perceptronLayerGraph.getY();
                Y += 5;//Décallage dû a la legende sous les neurones
                if(perceptron.bias)
                    Y += 40;//40 réservé pour afficher le biais
                // The layer's own slot is saved before x advances, because a bias layer may be
                // placed to its right before setX runs below.
                int layerX = x;
                x += perceptronLayerGraph.getW() * NeuronGraph.size + 100;
                hashtable.put(supervisedPopulation, perceptronLayerGraph);

                // neuronUnitGraph still holds the bias neuron made in the previous iteration, so
                // population i takes the bias layer placed after population i-1; the first
                // population gets none.
                if(neuronUnitGraph != null)
                    perceptronLayerGraph.bias = neuronUnitGraph;

                // With bias and three populations, vectLayer ends as P0, bias, P1, bias, P2,
                // giving five entries.
                if(perceptron.bias && i != perceptron.getNbPopulation()-1){
                    PerceptronLayerGraph perceptronLayerBias = new PerceptronLayerGraph(1, 1, null);
                    vectLayer.add(perceptronLayerBias);
                    if(Y < NeuronGraph.size * perceptronLayerBias.getH() + perceptronLayerGraph.getY())
                        Y = NeuronGraph.size * perceptronLayerBias.getH() + perceptronLayerGraph.getY();
                    perceptronLayerBias.setX(x);
                    x += perceptronLayerBias.getW() * NeuronGraph.size + 100;

                    neuronUnitGraph = new NeuronUnitGraph(0, 0, perceptronLayerBias, patterns, true);
                    perceptronLayerBias.addNeurons(neuronUnitGraph);
                }
                for(int j = 0; j<supervisedPopulation.getNbUnits(); j++){
                    NeuronUnit neuronUnit = supervisedPopulation.getUnit(j);
                    NeuronUnitGraph neuronGraph = new NeuronUnitGraph(neuronUnit, i, j, perceptronLayerGraph, patterns);
                    // Only the input population copies its per-unit active flags into the graphs.
                    if(i == 0){
                        neuronGraph.setActive( perceptron.getInputPopulation().isActive(j) );
                    }
                    perceptronLayerGraph.addNeurons(neuronGraph);

                    // A null unit is drawn but not mapped, so any connection touching it fails the
                    // null check in the connection loop and is skipped.
                    if(neuronUnit == null)
                        super.showLegend(true);
                    else
                        hashtable.put(neuronUnit, neuronGraph);
                    // X is updated only inside the unit loop, so a population with no units leaves
                    // it unchanged.
                    X = x;
                }
                perceptronLayerGraph.setX(layerX);
                if(perceptron.bias)
                    perceptronLayerGraph.setY(80);
            }

            for(int i=0; i<perceptron.getNbProjection();i++){
                Projection projection = perceptron.getProjection(i);

                for(int j=0; j<projection.getNbConnection(); j++){
                    SupervisedConnection connection = projection.getConnection(j);
                    // Each connection is added to both endpoints' lists as two separate
                    // ConnectionGraph objects.
                    NeuronUnitGraph relier1 = (NeuronUnitGraph)hashtable.get(connection.a);
                    NeuronUnitGraph relier2 = (NeuronUnitGraph)hashtable.get(connection.b);
                    if(relier1 != null && relier2 != null){
                        relier1.connections.add(new ConnectionGraph(relier1, relier2, connection));
                        relier2.connections.add(new ConnectionGraph(relier1, relier2, connection));
                    }
                }

                if(perceptron.bias){
                    for(int j=0; j<projection.getNbBias(); j++){
                        // Bias weight j links the bias neuron attached to the projection's target
                        // layer (projection.b) to unit j of that layer.
                        NeuronUnitGraph b = (NeuronUnitGraph)hashtable.get(projection.b.getUnit(j));
                        NeuronUnitGraph m = ((PerceptronLayerGraph)hashtable.get(projection.b)).bias;
                        
                        b.connections.add(new ConnectionGraph(m, b, projection.getBias(j)));
                        m.connections.add(new ConnectionGraph(m, b, projection.getBias(j)));
                    }
                }
            }
            // Selections are reset because the old graph objects were replaced; revalidate lets an
            // enclosing scroll pane pick up the new preferred size.
            super.resetSelections();
            this.setPreferredSize(new Dimension(X,Y));
            this.revalidate();
            this.repaint();
        }
    }
}
