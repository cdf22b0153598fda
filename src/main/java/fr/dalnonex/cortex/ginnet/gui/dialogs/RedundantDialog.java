/*
 * Steps through groups of duplicate rows in the data table of the selected tab, highlighting one
 * group at a time and letting the user delete the copies. The constructor gets one Vector per
 * table row listing the other rows that repeat it, and keeps the positions of non-empty entries in
 * indexes. doRedundant selects the group at position index, and Previous and Next move that
 * position. Keep first only passes the current row to removeRedondantLine, takes back new group
 * lists, rebuilds indexes and restarts at the first group.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tabs.DataTab;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

public class RedundantDialog extends JDialog implements Serializable {
  private JPanel jPanel1 = new JPanel();
  private JButton btnCancel = new JButton();
  /**
   * Overriding getInsets gives the label area a fixed 10-pixel margin on every side.
   */
  private JPanel jPanel2 = new JPanel() {
    public Insets getInsets() {
      return new Insets(10, 10, 10, 10);
    }
  };
  private JLabel jLabel1 = new JLabel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private GINNet   net;
  /**
   * Positions in values whose duplicate list is non-empty, in ascending order; index points into
   * this Vector, not into values.
   */
  private Vector   indexes;
  private int      index;
  private Vector values;
  private JButton btnNext = new JButton();
  private JButton btnPrev = new JButton();
  private JButton keepone=new JButton();

  public RedundantDialog(GINNet _net, Vector _values) {
    super();
    try {
      setTitle("Redundant patterns");
      net = _net;
      index=0;
      values=_values;
      indexes=new Vector();
      // Example: values [[2], [], [0]] gives indexes [0, 2], so the dialog offers two groups.
      for(int i=0; i<values.size(); i++){
      	if(((Vector)values.get(i)).size()>0){
      		indexes.add(new Integer(i));
      	}
      }
      // With no group the constructor returns before building or showing the window, so the dialog
      // never appears.
      if(indexes.size()==0){
        JOptionPane.showMessageDialog(this, "No redundant values found", "Dynnet", JOptionPane.INFORMATION_MESSAGE); 
        return;
      }
      doRedundant();
      jbInit();
      pack();

      setLocationRelativeTo(net);
      setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void doRedundant(){
    btnPrev.setEnabled(true);
    btnNext.setEnabled(true);
    // Disabling the buttons at both ends keeps index between 0 and indexes.size()-1, which the
    // Previous and Next handlers rely on since they do not check bounds; with a single group both
    // are disabled.
    if(index==0){
    	btnPrev.setEnabled(false);
    }
    if(index==indexes.size()-1){
      btnNext.setEnabled(false);
    }
  	// The selected tab must be a DataTab for this cast to succeed.
  	JTable messagesTable = 
  	  ((DataTab)net.tabs.getSelectedComponent()).dataTable.getTable();
    messagesTable.setRowSelectionAllowed(true);
    messagesTable.setColumnSelectionAllowed(false);
    messagesTable.clearSelection();
  	int index1=((Integer)indexes.get(index)).intValue();
  	Vector values1=(Vector)values.get(index1);
  	for(int i=0; i<values1.size(); i++){
  		int val=((Integer)values1.get(i)).intValue();
  		messagesTable.addRowSelectionInterval(val, val);
  	}
    // The row the group belongs to is selected too, hence the count values1.size()+1 in the label:
    // for row 0 with duplicates [2], rows 0 and 2 are highlighted and 2 rows are reported.
    messagesTable.addRowSelectionInterval(index1, index1);
    messagesTable.repaint();
  	jLabel1.setText("<html>Value "+(index+1)+"/"+indexes.size()+"<br>"+(values1.size()+1)+" rows found</html>");  	
  }
  
  private void jbInit() throws Exception {
    btnCancel.setText("Close");
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    jPanel2.setLayout(borderLayout1);
    borderLayout1.setHgap(10);
    borderLayout1.setVgap(10);
    btnNext.setText("Next >");
    btnNext.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        btnNext_actionPerformed(e);
      }
    });
    btnPrev.setText("< Previous");
    btnPrev.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        btnPrev_actionPerformed(e);
      }
    });
    keepone.setText("Keep first only");
    keepone.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        keepone_actionPerformed(e);
      }
    });
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(btnPrev, null);
    jPanel1.add(btnNext, null);
    jPanel1.add(keepone, null);
    jPanel1.add(btnCancel, null);
    getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jLabel1, BorderLayout.SOUTH);
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }
  
  void btnPrev_actionPerformed(ActionEvent e){
    index--;
    doRedundant();
  }
  
  void btnNext_actionPerformed(ActionEvent e){
  	index++;
    doRedundant();
  }
  
  void keepone_actionPerformed(ActionEvent e){
    JTable messagesTable = 
      ((DataTab)net.tabs.getSelectedComponent()).dataTable.getTable();
    // removeRedondantLine returns the group lists for the changed data, and setData refreshes the
    // tab with it; indexes is then rebuilt from that result because the old positions no longer
    // hold.
    values=net.getData().removeRedondantLine(values, ((Integer)indexes.get(index)).intValue());
    net.dataTab.setData(net.getData());
    messagesTable.clearSelection();
    indexes=new Vector();
    for(int i=0; i<values.size(); i++){
      if(((Vector)values.get(i)).size()>0){
        indexes.add(new Integer(i));
      }
    }
    // When nothing is left the user is told and the dialog closes; otherwise browsing restarts at
    // the first remaining group.
    if(indexes.size()==0){
      JOptionPane.showMessageDialog(this, "No more redundant values found", "Dynnet", JOptionPane.INFORMATION_MESSAGE); 
      this.dispose();
      return;
    }else{
      index=0;
      doRedundant();
    }
  }

}
