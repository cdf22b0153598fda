package fr.dalnonex.cortex.ginnet.dynnet.methods;

import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.Entries;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.io.File;
import java.io.IOException;

/**
 The common interface for all data mining methods.
 **/
public interface DataMiningMethod extends Entries, ResultableMethod {

    /**
     Return a string that will describe the type of the method.
     **/
    public String getType();

    /**
     Return a string that will describe the method.
     **/
    public String getDescription();

    /**
     Return the Entries used to learn the data mining model.
     **/
    public Entries getEntries();

    /**
     Train the method using examples provided.
     **/
    public void learn() throws NumericEntriesException, DynNetException;

    /**
     Test the method using examples provided.
     **/
    public void test() throws DynNetException;

    /**
     Return the training error.
     **/
    public float getLearnError();

    /**
     Return the generalisation error.
     **/
    public float getTestError();

    /**
     Return the name of the learnt model. 
     **/
    public String getModelName();

    /**
     Return a description of the learnt model. For instance, neural-networks models
     return the architecture of the network.
     **/
    public String getModelDescription();

    /**
     Return a string that describes statistics <b>after learning</b> and <b>after test</b>
     obtained from this method. This string is for user to see results and take a decision about
     the relevance of this method
     **/
    public String getResultDescription();

    /**
     Save this method as an external jar.
     **/
    public void saveAsExternalJar(File directory, String jarName) throws IOException, ModelFromDynNetCreationException;

}
