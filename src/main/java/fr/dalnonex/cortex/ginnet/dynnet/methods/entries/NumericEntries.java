package fr.dalnonex.cortex.ginnet.dynnet.methods.entries;

/**
NumericEntries are entries using only numeric attributes.
**/
public interface NumericEntries extends Entries{

    /**
    Return the numeric inputs of pattern <code>patternNumber</code>.
    **/
    public float[] getNumericInputs(int patternNumber) ;

    /**
    Return the targets of pattern <code>patternNumber</code>.
    **/
    public float[] getTargets(int patternNumber) ;

    /**
    Return the number of targets for a pattern.
    **/
    public int getNbTarget() ;

    /**
    Return all targets name.
    **/
    public String[] getTargetNames() ;

    /**
    Return the target name of target <code>i</code>.
    **/
    public String getTargetName(int i) ;

    /**
    Return the label of a pattern.
    **/
    public String getLabel(int patternNumber) ;
}
