package fr.dalnonex.cortex.ginnet.dynnet.utils.math;

/**
 * Classe utilisée pour les erreurs de calculs mathématiques nécessitant l'application d'une fraction continue
 */
public class DynnetMathException extends Exception{
    /**
     * Constructeur
     */
    public DynnetMathException(){
        super();
    }

    /**
     * Constructeur
     * @param s Le message d'erreur
     */
    public DynnetMathException(String s){
        // The message is kept as the exception detail, as covariance and betacf pass one.
        super(s);
    }
}
