/*
 * Forwards message and progress updates to one shared displayer, dropping them while none is set.
 */
package fr.dalnonex.cortex.ginnet.dynnet.utils.task;

public class LongTask {
	
	private static LongTaskDisplayer taskDisplayer = null;

	public static void setTaskManager(LongTaskDisplayer manager) {
		taskDisplayer = manager;
		// A newly set displayer starts at zero progress and an empty message.
		updateProgress(0);
		updateMessage("");
	} 
	
	public static void updateMessage(String message) {
		if (taskDisplayer != null) {
			taskDisplayer.updateMessage(message);
		}
	}
	
	public static void updateProgress(int progress) {
		if (taskDisplayer != null) {
			taskDisplayer.updateProgress(progress);
		}
	}
}
