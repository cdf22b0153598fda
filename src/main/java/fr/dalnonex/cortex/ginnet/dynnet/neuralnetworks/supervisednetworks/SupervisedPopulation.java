package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.AbstractTransferFunction;
import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.transfertfunctions.GibbsTransferFunction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordered units with one transfer function shared by all of them.
 */
public class SupervisedPopulation implements Serializable {

	/** List of input connections */
    protected ArrayList connections;
    
    /** Array of units*/
    private ArrayList units;

    /** transfer function*/
    public AbstractTransferFunction function;
     
        
    /**
     * @param f
     * @param n
     */
    public SupervisedPopulation(AbstractTransferFunction f, int n) {
    	this(f);
    	// Construit toutes les nodes
        // Create nodes
        units = new ArrayList();
    	for (int i = 0; i < n; i++) {
            // The index argument is ignored, and units are appended in creation order.
            add(i, new NeuronUnit());
        } 
    }
        
    /**
     * @param f
     */
    protected SupervisedPopulation(AbstractTransferFunction f) {
       	// This constructor leaves units null, so units must be assigned before any unit method is
       	// used.
       	this.function = f;
        connections = new ArrayList();
    }
    
    /**
     * RAZ de tous les neurones de la couche
     *
     */
    public void reset() {
        // reset all units in the layer
        for (int i = 0; i < getNbUnits(); i++)
        	if(getUnit(i)!=null)
        		getUnit(i).reset();
    }

    
    /**
     * Resets the input (must be called BEFORE anything in used)
     * Input for units are only the potential of the units (sum of weighted
     * input signals)
     */
    public void resetInput() {
        // Set all inputs to zero
        for (int i = 0; i < getNbUnits(); i++)
            getUnit(i).input = 0.0f;
    }


    
    /**
     * Activate the layer
     */
    public void activate() {
    	// Compute sum once in a slab
    	if(function.getType().equals("Gibbs")){
			((GibbsTransferFunction)function).computeSum(this);
		}
    	
        // for all units, compute activation values
        for (int i = 0; i < getNbUnits(); i++) {
        		// For Gibbs, computeSum runs before any unit is activated. Keep that order.
        		activateUnit(i);
        }
    }

    
    /**
     * Pot is known --> compute the output of the cell
     * Transfer function is applied here
     */
    protected void activateUnit(int i) {
        // Apply transfert function
        
        NeuronUnit u = getUnit(i);
        // input must already be reset and summed by the projections. Otherwise the output uses a
        // stale input.
        u.output = function.f(u.input);        
    }

    /**
     * Adds a unit to the population (the index is not used)
     */
    public void add(int index, NeuronUnit node) {

    	// Always appended. A projection's bias[i] pairs with unit i, so order matters.
    	units.add(node);

    }
    
    /**
     * Remove from the layer all connections that are either
     * input or output of the node
     * @param node
     */
    protected void removeConnectionsRelativeTo(NeuronUnit node){
    	// for each connection
    	for (int i = 0; i < getNbConnections(); i++) {
    		SupervisedConnection con = getConnection(i);
    		// Units are matched with equals.
    		if(con.a.equals(node)){
    			System.out.println("Unit is an input of connection "+i);
    			remove(con);
    			// Removing shifts later connections down, so the same index is checked again.
    			i--; // the list has slipped
    		}
    		else if(con.b.equals(node)){
    			System.out.println("Unit is an output of connection "+i);
    			remove(con);
    			i--; // the list has slipped
    		}
    	}
    }

    public void remove(NeuronUnit node) {

    	// Later units shift down one index. This breaks the pairing bias[i] with unit i in any
    	// projection whose target is this population.
    	units.remove(node);

    }

    public int getNbUnits() {

    	return units.size();

    }
    
    public int getNbActiveUnits() {
    	
    	// Every unit counts as active.
    	return getNbUnits();
    	
    }

	/**
	 * @return The number of connections
	 */
	public int getNbConnections() {
	    return connections.size();
	}	

	/**
	 * @param i index of the desired connection
	 * @return The connection with index i
	 */
	public SupervisedConnection getConnection(int i) {
		return (SupervisedConnection) connections.get(i);
	}		
    
    public boolean contains(NeuronUnit node) {

    	return units.contains(node);

    }
    
    public int getIndexOf(NeuronUnit node){
    	
    	return units.indexOf(node);
    	
    }

    public NeuronUnit getUnit(int i) {

    	return (NeuronUnit) units.get(i);

    }

    /**
     * @return The list of output values
     */
    public float[] getOutput() {
        float[] result= new float[getNbUnits()];
        for (int i = 0; i < getNbUnits(); i++) {
            result[i] = getUnit(i).output;
        }
        return result;
    }
    
    /**
     * @return The list of input stimulations
     */
    public float[] getInput() {
        float[] result= new float[getNbUnits()];
        for (int i = 0; i < units.size() ; i++) {
            result[i] = getUnit(i).input;
        }
        return result;
    }   

	/**
	 * Add a connection to this population
	 * This method should be invoked by projections
	 * @param c	The connection to add
	 */
	public void addConnection(SupervisedConnection c){
		// Projection.connect registers each connection here on both its source and its target
		// population. This list therefore holds outgoing connections as well as incoming ones.
		connections.add(c);
	}

	/**
	 * Remove a connection to this population
	 * Warning: this method does not remove the bi directional reference
	 * from the connection
	 * @param c The connection to remove
	 */
	public void remove(SupervisedConnection c){
		connections.remove(c);
	}

	/**
	 * Returns the array of all weights of the connections of this population
	 * Modifying weights in this array does not modify weights
	 * of the connections
	 * @return	array of weights
	 */
	public float[] getWeights(){
		// Returns a fresh array in list order.
		float[] x=new float[connections.size()];
		for (int i=0;i<connections.size();i++){
			SupervisedConnection c=(SupervisedConnection)connections.get(i);
			x[i]=c.getValue();
		}
		return x;
	}	    

}
