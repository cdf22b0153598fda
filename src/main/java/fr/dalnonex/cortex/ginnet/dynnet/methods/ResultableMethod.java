package fr.dalnonex.cortex.ginnet.dynnet.methods;

/** Classes implementing this interface can present results textually. **/
public interface ResultableMethod {

    /**
     @return Return the name of this method as printed in result description.
     **/
    public String getModelName() ;

    /**
     @return Return a short description of parameters of this method which helps to understand its structure. 
     **/
    public String getModelDescription() ;

    /**
     @return Return a string describing results of this method after it has been tested.
     **/
    public String getResultDescription() ;

}
