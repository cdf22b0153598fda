/*
 * Shows a small borderless, non-modal box reading "In Progress..." centered on screen as soon as
 * it is built, so the caller keeps running; the class never hides it, leaving that to whoever
 * holds it.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class WaitDialog extends JDialog{
  
public WaitDialog(GINNet _net){
  super(_net.getFrame(),"DynNet",false);
  JLabel label;
  Dimension screen;
  
  label =new JLabel("In Progress...");
  label.setHorizontalAlignment(JLabel.CENTER);
  
  screen=Toolkit.getDefaultToolkit().getScreenSize();
  this.getContentPane().add(label,BorderLayout.CENTER);
  this.setSize(200, 75);
  this.setLocation((screen.width-this.getSize().width)/2,(screen.height-this.getSize().height)/2);
  this.setUndecorated(true);
  label.setBorder(BorderFactory.createLineBorder(Color.black));
  this.setVisible(true);
}

}
