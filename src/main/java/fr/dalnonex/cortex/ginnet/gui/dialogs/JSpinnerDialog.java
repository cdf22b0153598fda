/*
 * Modal prompt that shows a caller-supplied label above a numeric spinner and blocks inside the
 * constructor until OK or Cancel disposes it. Once construction returns, the caller reads ok to
 * learn which button was used and getValue() for the chosen number. The spinner runs from 0 to 1
 * in steps of 0.01 and starts at 0.2.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class JSpinnerDialog extends JDialog implements Serializable {
  private JPanel jPanel1 = new JPanel();
  private JButton btnCancel = new JButton();
  private JButton btnOK = new JButton();
  /**
   * Overriding getInsets gives this panel a fixed 10-pixel margin on every side around the label
   * and spinner, whatever border or layout it has.
   */
  private JPanel jPanel2 = new JPanel() {
      public Insets getInsets() {
        return new Insets(10, 10, 10, 10);
      }
    };
  private JLabel jLabel1 = new JLabel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JSpinner jTextField1 = new JSpinner();
  
  /**
   * Set true only by OK and false by Cancel; closing the window from its title bar leaves it at
   * its default false.
   */
  public boolean ok;
  

  public JSpinnerDialog(GINNet parent, String label) {
    super(parent.getFrame(), "Dynnet", true);
    try {
      jbInit();
      jLabel1.setText(label);
      pack();
      
      setLocationRelativeTo(parent);
      // The dialog is modal, so show() does not return until a button handler calls dispose(); ok
      // and the spinner value are final by then.
      show();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnCancel_actionPerformed(e);
        }
      });
    btnOK.setText("OK");
    btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnOK_actionPerformed(e);
        }
      });
    jPanel2.setLayout(borderLayout1);
    // All four arguments are doubles, so the model holds Double values; getValue() casts to Double
    // and depends on this.
    jTextField1.setModel(new SpinnerNumberModel(0.2, 0., 1., .01));
    borderLayout1.setHgap(10);
    borderLayout1.setVgap(10);
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(btnOK, null);
    jPanel1.add(btnCancel, null);
    getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jLabel1, BorderLayout.CENTER);
    jPanel2.add(jTextField1, BorderLayout.SOUTH);
  }

  public double getValue() {
    return ((Double) jTextField1.getValue()).doubleValue();
  }

  void btnOK_actionPerformed(ActionEvent e) {
    ok = true;    
    dispose();
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    ok = false;
    dispose();
  }
  
}
