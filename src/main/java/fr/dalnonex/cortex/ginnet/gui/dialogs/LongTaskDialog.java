package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.dynnet.utils.task.LongTaskDisplayer;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Progress window for a long task. Messages and progress sent before it appears are only
 * remembered, then replayed when display() shows it.
 */
public class LongTaskDialog extends JDialog implements LongTaskDisplayer {
  private JProgressBar progressBar;
  private JTextArea text;
  private boolean active;
  private String lastMessage;
  private int lastProgress;
  private boolean closed;
  private final Object stateLock = new Object();
  
  public LongTaskDialog(JFrame parent, String title, int rows) {
    super(parent, title, true);
    this.initialize(parent, rows);
  }
  
  public LongTaskDialog(JDialog parent, String title, int rows) {
    super(parent, title, true);
    this.initialize(parent, rows);
  }

  protected void initialize(Component c, int rows) {    
    super.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.active = false;
    this.closed = false;
    this.lastProgress = 0;
    this.lastMessage = "";
    
    this.getContentPane().setLayout(new BorderLayout());
    
    this.progressBar = new JProgressBar(0, 100);
    this.progressBar.setStringPainted(true);
    this.getContentPane().add(this.progressBar, BorderLayout.SOUTH);
    
    this.text = new JTextArea("", rows, 30);    
    this.text.setEditable(false);
    
    JScrollPane sp = new JScrollPane(this.text);
    this.getContentPane().add(sp, BorderLayout.CENTER);
    
    this.setLocationRelativeTo(c);
    this.pack();
  }

    /**
     * display the LongTask Dialog if the task is still running the given
     * <code>delay</code>
     * @param delay The time (in milliseconds) to wait before displaying the
     * dialog.
     */
  public void display(int delay) {
	// Blocks the calling thread, polling every 100 ms until the delay has elapsed. For example, a
	// delay of 500 gives about five sleeps. If dispose() ran meanwhile, the dialog is never shown.
	Date end = new Date();
	end.setTime(end.getTime()+delay);
	
	while ( (new Date().getTime()) < end.getTime() ) {
		try {
			Thread.sleep(100);
		}
		catch(Exception e) {}
	}
	boolean show;
	synchronized ( this.stateLock ) {
		show = !this.closed;
		if ( show ) {
			// The main window stays disabled while the dialog is active. dispose() re-enables it.
			GINNet.getInstance().setEnabled(false);
			this.active = true;
		}
	}
	if ( show ) {
		// setVisible(true) blocks here because the dialog is modal.
		this.updateMessage(this.lastMessage);
		this.updateProgress(this.lastProgress);    
		this.setVisible(true);
	}
  }

  public void updateMessage(final String msg) {
	final String progressMessage;
    this.lastMessage = msg;
    
    if ( this.active ) {
      progressMessage = "\n" + msg;
      // Swing components are touched only on the event thread. Calls from other threads re-post
      // themselves through invokeLater and then take this branch.
      if(SwingUtilities.isEventDispatchThread()) {
        if ( !this.text.getText().equals(progressMessage) )
          this.text.setText(progressMessage);
      }
      else {
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() { 
				updateMessage(msg); 
            } 
          } );
      }
    }
  }

  public void updateProgress(final int progress) {
	  
	  this.lastProgress = progress;
	  final int progressValue;
    if ( this.active ) {
      progressValue = progress;
      if(SwingUtilities.isEventDispatchThread()) {
        if ( this.progressBar.getValue() != progressValue )
          this.progressBar.setValue(progressValue);
      }
      else {
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() { 
				updateProgress(progressValue); 
            } 
          } );      
      }
    }
  }
  
  public void dispose() {
	  // Set before anything else so that a display() still waiting will not show a dialog that is
	  // already finished. The lock is released before disposing: off the event thread,
	  // super.dispose() waits for that thread, which may be waiting for the lock in display().
	  boolean wasActive;
	  synchronized ( this.stateLock ) {
	  this.closed = true;
	  wasActive = this.active;
	  this.active = false;
	  }
    if ( wasActive ) {
      this.setVisible(false);
	  super.dispose();
      // Re-enables the main window only when display() disabled it, that is, only while active.
      GINNet.getInstance().setEnabled(true);
    }
	else {
		super.dispose();
	}
  }
}
