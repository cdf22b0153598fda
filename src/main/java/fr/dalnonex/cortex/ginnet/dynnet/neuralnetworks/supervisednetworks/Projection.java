package fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks;

import fr.dalnonex.cortex.ginnet.dynnet.neuralnetworks.supervisednetworks.embedded.SelectedConnection;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the connections between source population a and target population b. When a bias is
 * present, bias[i] belongs to the unit at index i of b, so the bias array must stay the same
 * length and order as b's units.
 */
public class Projection implements Serializable{

	/**
	 * Source population
	 */
	public SupervisedPopulation a;
	
	/**
	 * Target population
	 */
	public SupervisedPopulation b;
	
	/**
	 * The bias
	 */
	protected Bias bias[]; // one bias unit per target unit
	
	/**
	 * Connection list
	 */
	protected ArrayList connections = new ArrayList();
	
	public Projection(){
		
	}
	
	/**
	 * Get the number of connections in this projection
	 * @return	Number of connections in this projection 
	 */
	public int getNbConnection(){
		// With connect(SupervisedPopulation, SupervisedPopulation) on an empty projection, this is
		// a.getNbUnits() * b.getNbUnits().
		return connections.size();
	}
	
	/**
	 * @param i
	 * @return
	 */
	public SupervisedConnection getConnection(int i){
		return (SupervisedConnection) connections.get(i);
	}
	
	/**
	 * Says if a bias is associated to the projection
	 * @return	true if a bias is associated to the projection
	 */
	public boolean hasBias(){
		return (bias!=null);
	}
	
	/**
	 * Return the number of bias
	 * @return
	 */
	public int getNbBias(){
		if(!hasBias())
			return 0;
		else
			return bias.length;
	}
	
	/**
	 * Return the bias identified by its index
	 * @return the bias
	 */
	public Bias getBias(int index){

		// Returns null when no bias was created, rather than throwing. An out-of-range index
		// throws only when a bias exists.
		if(!hasBias())
			return null;			

		if(index < 0 || index >= getNbBias()){
			throw new IllegalArgumentException("Invalid index: " + index);
		}
		
		return bias[index];
	}	
	
	/**
	 * @param c
	 */
	public void addConnection(SupervisedConnection c){
		// assure moderate reallocs. disadvantage: waste memory
		connections.ensureCapacity(getNbConnection()+1);
		// add the connection
		connections.add(c);
	}
	
	/**
	 * @param c
	 * @return
	 */
	public int getConnectionPosition(SupervisedConnection c){
		return connections.indexOf(c);
	}
	
	/**
	 * Connect two layers
	 * @param sourcePopulation Input layer
	 * @param targetPopulation Output layer
	 */
    public void connect(SupervisedPopulation sourcePopulation, SupervisedPopulation targetPopulation) {
    		// remove() later uses a and b, so they must be set before any connection is removed.
    		this.a = sourcePopulation;
    		this.b = targetPopulation;

    		// connect each unit of a with each unit of b
    		for (int i = 0; i < sourcePopulation.getNbUnits(); i++) {
    			// Source-major order: on an empty projection, connection k links source k /
    			// nTarget to target k % nTarget. With 3 sources and 2 targets, index 4 links
    			// source 2 to target 0. setWeights and getWeights use this same order.
    			for (int j = 0; j < targetPopulation.getNbUnits(); j++) {
    	    		SupervisedConnection connection = new SupervisedConnection(sourcePopulation.getUnit(i), targetPopulation.getUnit(j));
					// Each connection is registered in three lists: this projection, the source
					// population and the target population. remove() takes it out of all three.
					add(connection);
					sourcePopulation.addConnection(connection);
					targetPopulation.addConnection(connection);
    			}
    		}
    }
    
    /**
     * Connect unit a to all units of b
     * @param a
     * @param b
     */
    public void connect(NeuronUnit a, SupervisedPopulation b) {
		for (int i = 0; i < b.getNbUnits(); i++) {
			new SupervisedConnection(a, b.getUnit(i));
		}
    }
    
    /**
     * Connect all units of a to unit b
     * @param a
     * @param b
     */
    public void connect(SupervisedPopulation a, NeuronUnit b) {
		for (int i = 0; i < a.getNbUnits(); i++) {
			new SupervisedConnection(a.getUnit(i), b);
		}
    }    
	
	/**
	 * Adds a connection to this projection
	 * @param c The connection to add
	 */
	public void add(SupervisedConnection c){
		connections.add(c);
	}
	
	/**
	 * Removes a connection from this projection and from both populations
	 * @param c The connection to remove
	 */
	public void remove(SupervisedConnection c){
		// Requires a and b to be set by connect(SupervisedPopulation, SupervisedPopulation).
		// Otherwise this throws NullPointerException.
		connections.remove(c);
		a.connections.remove(c);
		b.connections.remove(c);		
	}

	/**
	 * Remove all connections that are either inputs or outputs of a
	 * unit.
	 * Remove also the bias of this unit
	 * @param a the unit
	 * @return a list of removed connections
	 */
	public List removeConnectionWithUnit(NeuronUnit a){
		
		// the list of removed connections
		java.util.List removedCon = new ArrayList();
		
		// for each connection
		for (int i = 0; i < getNbConnection(); i++) {
			SupervisedConnection con = getConnection(i);
			// if connection is input or output of a
			if(con.has(a)){
				// Removing shifts the later connections down one place, so the index is stepped
				// back to revisit this position.
				remove(con);	// remove it
				// add it to the removed connection list
				removedCon.add(new SelectedConnection(con,Float.NaN,this,i));
				i--; // the list has slipped
			}
		}	
		
		// remove also all bias for this unit
		if(hasBias()){
			for (int i = 0; i < getNbBias(); i++) {				
				// Bias i pairs with target unit i, so a match at index i drops bias i.
				if(b.getUnit(i) == a){
					// rebuild the usable bias
					int k = 0;
					Bias b2[] = new Bias[getNbBias()-1];					
					for (int j = 0; j < getNbBias(); j++) {
						if(i!=j)
							b2[k++] = bias[j];
					}
					// discard old bias
					bias = null;
					// set the new bias
					bias = b2;
				}
			}
		}		
		
		return removedCon;
	}
	
	/**
	 * add a bias for a node 
	 * (to be execute each time a new node is added to the layer b
	 */
	public void addABias(){
		// verify that the biais was initialized
		if(hasBias()){
			// new bias array of the right size
			Bias b2[] = new Bias[getNbBias()+1];
			// recopy old biais
			for (int i = 0; i < getNbBias(); i++) {
				// The new bias goes last. It matches a unit appended to b, because
				// SupervisedPopulation.add always appends. When no bias was created, this method
				// does nothing.
				b2[i] = bias[i];				
			}
			// add a new bias for the new node
			b2[getNbBias()] = new Bias();
			// discard old biais
			bias = null;
			// set the new array
			bias = b2;
		}
	}

	/**
	 * reset the value of all connections coming from unit a
	 * @param a 
	 * @param nodeState
	 */
	public void unactivateConnectionWithUnit(NeuronUnit a, boolean nodeState[]){
		// for each connection of the projection
		for (int i = 0; i < connections.size(); i++) {
			// Only connections whose source is a are zeroed. Connections into a, and the
			// connections themselves, are kept.
			SupervisedConnection c = (SupervisedConnection)connections.get(i);
			// if connection comes from unit a
			if(c.isOutputOf(a)){
				// unactivate this connection
				// (does not necessarily delete it for constructive algorithms)
				c.resetValue();
			}
		}
		
	}
	
	/**
     * Randomize all connection weights in the interval [lower, upper]
     * @param lower
     * @param upper
     */
	public void randomize(float lower, float upper) {
		// randomize weights
		for (int i = 0; i < connections.size(); i++) {
			((SupervisedConnection)connections.get(i)).randomize(lower, upper);
		}

		// The biases are drawn from the same [lower, upper) range as the weights.
		if (bias != null) {
			for (int i = 0; i < bias.length; i++) {
				bias[i].randomize(lower, upper);
			}
		}
	}
	
	/**
	 * @param x
	 * @throws DynNetException 
	 */
	public final void setWeights(float x[]) throws DynNetException 
	{
		// for all connections
		try{
			// x must have at least connections.size() entries, or an
			// ArrayIndexOutOfBoundsException is thrown. Extra entries are ignored.
			int iIndex = 0;
			for (int i = 0; i < connections.size(); i++) 
			{
				// set weight
				SupervisedConnection connection = ((SupervisedConnection)connections.get(i));
				// If setValue throws partway through, the connections before it keep their new
				// weights.
				connection.setValue(x[iIndex++]);
			}
		}
		catch(DynNetException e){
			throw e;
		}
	}
	
	/**
	 * @return Array of weights
	 */
	public float[] getWeights() {

		// float array to get all weights
		float[] x = new float[connections.size()];

		// for all connections
		for (int i = 0; i < connections.size(); i++) {
			SupervisedConnection c = (SupervisedConnection)connections.get(i);
			// get weight
			x[i] = c.getValue();
		}
		// return array
		return x;
	}	
	
	/**
	 * Compute all potential of connection target
	 * Does not reset before doing that.
	 * Only compute sum of weights
	 * Does not take into account transfer function
	 */
	public void computePotentials() {
		
		// for all connections compute and add to potential
		for (int i=0; i < connections.size(); i++) {
			SupervisedConnection c = (SupervisedConnection)connections.get(i);
			// Adds to the existing input, so targets need resetInput() before each pass or earlier
			// sums accumulate.
			c.b.input += c.a.output * c.getValue();
		}
		
		// if a bias is present for each target cell
		if(bias!=null){
			// for each bias
            for(int i = 0; i < bias.length;i++){
                    	// This requires bias.length <= b.getNbUnits(), since bias i goes to unit
                    	// i.
                    	b.getUnit(i).input += bias[i].value;
            }
		}
	}
	
	/**
	 * Cree un biais pour chaque neurone cible de la connexion
	 *
	 */
	public void createBias(){
		// get number of target neurons
		int nTarget = b.getNbUnits();
		// construction de la matrice des biais
		bias = new Bias[nTarget];
		// chaque case correspond a un noeud de l'assemblee cible
		
		// initialisation du tableau 
		for (int i = 0; i < nTarget; i++) {
			// b must already be set, by connect, or b.getNbUnits() throws NullPointerException.
			bias[i] = new Bias();
		}
	}
	
}
