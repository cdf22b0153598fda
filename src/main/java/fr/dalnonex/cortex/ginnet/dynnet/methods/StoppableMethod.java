package fr.dalnonex.cortex.ginnet.dynnet.methods;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

/**
Use this interface to mark a data mining model (such as an iterative one)
having a method <code>stop</code> indicating whether training should stop or not.
**/
public interface StoppableMethod extends DataMiningMethod {

    /**
    Return the actual training cycle of this method, or -1 if there are no or many
    training cycles.
    **/
    public int getEpoch() ;

    /**
    Reset the current training cycle to cycle 0. Such a method needed to initialise
    data into the model before training starts (like weights).
    **/
    public void resetEpoch() ;

    /**
    Set the current training cycle of this method to <code>cycle</code>.
    **/
    public void setEpoch(int cycle) ;

    /**
    Return true if some criterion indicate that learning should stop. This criterion
    can be a maximum error threashold, a time threashold or a convergence threashold.
    This method can be used to stop repetitions of <code>doLearnCycle</code> method.
    **/
    public boolean stop() ;

    /**
    Run a training cycle. Actually do not use the training set and test set provided
    to initialize the upper <code>DataMiningMethod</code>.
    During the first run of this method, it must generate all data that are necessary
    to all next learn cycles (such as weights).
    **/
    public void doLearnCycle() throws DynNetException ;

}
