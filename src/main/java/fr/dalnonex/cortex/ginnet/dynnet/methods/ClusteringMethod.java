package fr.dalnonex.cortex.ginnet.dynnet.methods;

/**
 * Unsupervised method whose model is a set of prototype vectors.
 */
public interface ClusteringMethod extends UnsupervisedMethod {

    /**
     Return the prototype of id <code>i</code> (<code>0<=i<getNbPrototype()</code>)
     or null if this prototype doesn't exist.
     **/
    public float[] getPrototypes(int i);

    /**
     Return the number of prototypes.
     **/
    public int getNbPrototypes();

}
