/*
 * Opens a modal table editor for the targets of a ClassificationCorpus, backed by an
 * EditTargetTableModel built over that corpus. Edits stay in the model until OK calls applyChanges
 * and closes; Cancel closes without that call, and Automatic code asks the model to fill targets
 * through autoTarget. Because the dialog is modal, the constructor blocks on setVisible until the
 * window is closed.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.ClassificationCorpus;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.EditTargetTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TargetDialog extends JDialog implements Serializable{
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private JPanel jPanel3 = new JPanel();
  private JPanel jPanel4 = new JPanel();
  private JButton autocode = new JButton();
  private JButton cancel = new JButton();
  private JButton ok = new JButton();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTable table = new JTable();
  public TargetDialog(GINNet _net,ClassificationCorpus _corpus){
    super(_net.getFrame(), "Target editor", true);
    table.setModel(new EditTargetTableModel(_corpus));
    
    try  {
      jbInit();
      pack();
      this.setResizable(false);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the dialog after pack has fixed its size: a 400-pixel-wide dialog on a 1920-pixel
      // screen goes to x = 760.
      setLocation((screenSize.width-getSize().width)/2,(screenSize.height-getSize().height)/2);
      this.setVisible(true);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    // Two rows in one column: the automatic-code button above the OK and Cancel pair.
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(2);
    autocode.setText("Automatic code");
    autocode.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        autocode_actionPerformed(e);
      }
    });
    cancel.setMnemonic('C');
    cancel.setText("Cancel");
    cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel_actionPerformed(e);
      }
    });
    ok.setMnemonic('O');
    ok.setText("OK");
    ok.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ok_actionPerformed(e);
      }
    });
    jPanel1.setLayout(borderLayout2);
    // With auto-resize off, columns keep their own widths and the scroll pane scrolls sideways
    // instead of squeezing them.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setRowSelectionAllowed(false);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(table, null);
    getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jPanel3, null);
    jPanel3.add(autocode, null);
    jPanel2.add(jPanel4, null);
    jPanel4.add(ok, null);
    jPanel4.add(cancel, null);
  }

  void cancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  void autocode_actionPerformed(ActionEvent e) {
    ((EditTargetTableModel)table.getModel()).autoTarget();
    // Redraws the table so it shows the targets autoTarget has just put in the model.
    table.repaint();
  }

  void ok_actionPerformed(ActionEvent e) {
    ((EditTargetTableModel)table.getModel()).applyChanges();
    dispose();
  }
}
