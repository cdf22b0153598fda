/*
 * Receives the message and progress updates that LongTask forwards, plus display and dispose
 * calls.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.task;

public interface LongTaskDisplayer {
	
	public void display(int type);
	
	public void updateMessage(String msg);
	
	public void updateProgress(int step);
	
	public void dispose();

}
