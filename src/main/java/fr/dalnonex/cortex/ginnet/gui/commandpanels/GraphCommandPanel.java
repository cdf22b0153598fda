package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import fr.dalnonex.cortex.ginnet.gui.graphs.Graph;

/**
 * This class is the interface of command panels containing graphs.
 */
public interface GraphCommandPanel {


	// class methods

    /**
     * This method returns the graph of the command panel
     * 
     * @return the graph of the command panel.
     */
    public Graph getGraph();

    /**
     * This method sets the current cycle.
     * 
     * @param cycle the current cycle.
     */
    public void setCycle(int cycle);

    /**
     * This method sets the last learning error.
     * 
     * @param learnError the last learning error.
     */
    public void setLearnError(float learnError);

    /**
     * This method sets the last test error.
     * 
     * @param testError the last test error.
     */
    public void setTestError(float testError);

    /**
     * This method sets the last validation error.
     * 
     * @param validationError the last validation error.
     */
    public void setValidationError(float validationError);

    /**
     * This method resets the graph values.
     */
    public void clearAll();

    /**
     * This method sets the visibility of the graph.
     * 
     * @param visible <code>true</code> if the graph should be 
     * visible, <code>false</code> otherwise.
     */
    public void setGraphVisible(boolean visible);
}
