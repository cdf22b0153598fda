package fr.dalnonex.cortex.ginnet.dynnet.methods;

/**
Exception raised when a model from dynnet can't be created in a new application.
**/
public class ModelFromDynNetCreationException extends Exception {

    /**
     * Null means no command is recorded, and the getters then return fixed texts instead.
     */
    private String command ; // code of the command that caused the exception

    public ModelFromDynNetCreationException(String message) {
	this(message, null) ;
    }

    public ModelFromDynNetCreationException(String message, String command) {
	this(message, command, null) ;
    }

    public ModelFromDynNetCreationException(String message, String command, String solution) {
	super(message) ;
	this.command = command ;
	this.solution = solution ;
    }

    public String getCommand() {
	if(command==null)
	    return "No command" ;
	return command ;
    }

    public String getErrorMessage() {
	if(command==null)
	    return "No command failed" ;
	return "Command failed: "+command ;
    }

    public String getSolution() {
	return solution ;
    }

    private String solution ; // message explaining a solution

    /**
     * Prints the failed command before the stack trace. The solution is printed after it, and only
     * when one was given.
     */
    public void printStackTrace() {
	System.err.println(getErrorMessage()) ;
	super.printStackTrace() ;
	if(getSolution()!=null)
	    System.err.println("\nSolution: "+getSolution()) ;
    }
}
