/*
 * Non-modal find-and-replace dialog built with absolute positions. It collects a search
 * expression, a replacement for cells that contain it, and an optional replacement for cells that
 * do not. Replace passes these to the current data's recode method, either for the one column
 * given or for every column when the index is -1, then repaints and closes. An
 * IllegalArgumentException from the recode is shown to the user as an error message, and the
 * dialog closes either way.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RecodeCellDialog extends JDialog implements Serializable
{  
  private JTextField findTextField = new JTextField();
  private JTextField replaceTextField = new JTextField();
  private JLabel findLabel = new JLabel();
  private JLabel ifFoundLabel = new JLabel();
  private JCheckBox elseCheckBox = new JCheckBox();
  private JTextField elseTextField = new JTextField();
  private JButton replaceButton = new JButton();
  private JButton cancelButton = new JButton();
  
  private GINNet ginnet;
  private int columnIndex;
  
  public RecodeCellDialog(GINNet ginnet, int columnIndex)
  {
    // The two-argument JDialog constructor makes a non-modal dialog, so the constructor returns
    // right after showing it.
    super(ginnet.getFrame(), "Find");
    this.columnIndex = columnIndex;
    this.ginnet = ginnet;
    try
    {
      jbInit();
      setSize(300, 190);
      Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the 300x190 window on the screen; a 1920x1080 screen gives (810, 445).
      setLocation((frameSize.width - getSize().width) / 2, (frameSize.height - getSize().height) / 2);
      setVisible(true);
    }
    catch (Exception e)
    { e.printStackTrace(); }
  }
  
  private void jbInit() throws Exception
  {
    findLabel.setText("Find :");
    findLabel.setBounds(new Rectangle(6, 16, 70, 20));
    findTextField.setBounds(new Rectangle(5, 34, 134, 21));
    ifFoundLabel.setText("if found, replace with");
    ifFoundLabel.setBounds(new Rectangle(5, 57, 184, 21));
    replaceTextField.setBounds(new Rectangle(5, 79, 135, 21));
    elseCheckBox.setText("else, replace with");
    elseCheckBox.setBounds(new Rectangle(4, 104, 186, 21));
    elseTextField.setBounds(new Rectangle(4, 126, 135, 21));
    replaceButton.setText("Replace...");
    replaceButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { btnReplace_actionPerformed(e); }
    });
    replaceButton.setBounds(new Rectangle(186, 10, 106, 26));
    cancelButton.setBounds(new Rectangle(186, 43, 106, 26));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      { btnCancel_actionPerformed(e); }
    });
    // With a null layout, the bounds set above are the only positioning, and setResizable(false)
    // keeps those fixed coordinates usable.
    getContentPane().setLayout(null);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setResizable(false);
    getContentPane().add(findLabel, null);
    getContentPane().add(findTextField, null);
    getContentPane().add(ifFoundLabel, null);
    getContentPane().add(replaceTextField, null);
    getContentPane().add(elseCheckBox, null);
    getContentPane().add(elseTextField, null);
    getContentPane().add(replaceButton, null);
    getContentPane().add(cancelButton, null);
  }
  
  //Cancel
  void btnCancel_actionPerformed(ActionEvent e)
  { dispose(); }

  //Replace
  void btnReplace_actionPerformed(ActionEvent e)
  {
    try {
      String find = findTextField.getText();
      String replace = replaceTextField.getText();
      String _else = elseTextField.getText();
      // The else text is always read; the checkbox alone decides whether the recode applies it.
      boolean createElse = elseCheckBox.isSelected();
      
      // A column index of -1 means recode every column rather than one.
      if ( this.columnIndex == -1 )
        ginnet.getData().recodeAllColumnContainingExpression(find, replace, createElse, _else);
      else
        ginnet.getData().recodeColumnContainingExpression(this.columnIndex, find, replace, createElse, _else);  
      
      // Repainting the main window lets it show the recoded values.
      ginnet.repaint();
    }
    catch ( IllegalArgumentException iae ) {
      // The message from the data layer gets a hint appended, since this exception is how an
      // invalid value is reported.
      JOptionPane.showMessageDialog (
          ginnet, 
          iae.getMessage() + "\nPlease enter a valid numerical value", 
          "Invalid input",
          JOptionPane.ERROR_MESSAGE);
    }
    
    // Reached after a successful recode and after a caught IllegalArgumentException, so the user
    // must reopen the dialog to retry. Any other exception propagates past this line.
    dispose();
  }
}
