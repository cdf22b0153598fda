/*
 * Search and replace over the data shown in the Data tab, applied to all columns or only to the
 * selected ones. Find computes the matches of each column and hands them to the table model for
 * highlighting. Replace highlights the matches the same way and then rewrites the values through
 * the data object. The dialog is modeless and opens only when the current tab is a DataTab. A Find
 * or Replace that passes the empty-string check ends by disposing the dialog.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.tablemodels.DataTableModel;
import fr.dalnonex.cortex.ginnet.gui.tabs.DataTab;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Dialog of search of values in Data tab.
 */
public class FindDialog extends JDialog implements Serializable
{
  private JTextField find = new JTextField();
  private JTextField replace = new JTextField();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JButton btnFind = new JButton();
  private JButton btnReplace = new JButton();
  private GINNet ginnet;
  /**
   * Column index passed by the caller; -1 preselects "All columns" and any other value preselects
   * "Selected columns".
   */
  private int index;
  private JButton btnCancel = new JButton();
  private JLabel jLabel3 = new JLabel();
  private JComboBox cbIn = new JComboBox();

  public FindDialog(int index)
  {
    // No modal flag is given, so the dialog is modeless and the constructor returns right after
    // showing it.
    super(GINNet.getInstance().getFrame(), "Find");
    ginnet = GINNet.getInstance();
    // Either guard leaves the dialog built but never shown, because jbInit and setVisible are
    // skipped.
    if (ginnet.tabs.getSelectedComponent() == null)
    {
      return;
    }
    if (!(ginnet.tabs.getSelectedComponent() instanceof DataTab))
    {
      return;
    }
    this.index = index;
    try
    {
      jbInit();
      this.setSize(390, 120);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation( (screenSize.width - getSize().width) / 2,
                  (screenSize.height - getSize().height) / 2);
      setVisible(true);
      // Index 0 is "All columns" and 1 is "Selected columns"; the handlers turn index != 0 into
      // the mode flag, where true means only selected columns.
      cbIn.addItem("All columns");
      cbIn.addItem("Selected columns");
      if (this.index != -1)
      {
        cbIn.setSelectedIndex(1);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    jLabel1.setText("Find :");
    jLabel1.setBounds(new Rectangle(6, 16, 70, 20));
    // With a null layout, each component is placed by the absolute bounds set here, sized for the
    // fixed 390 by 120 window.
    this.getContentPane().setLayout(null);
    jLabel2.setBounds(new Rectangle(5, 39, 70, 21));
    jLabel2.setText("Replace :");
    find.setBounds(new Rectangle(75, 15, 190, 21));
    replace.setBounds(new Rectangle(75, 39, 190, 21));
    btnFind.setBounds(new Rectangle(270, 9, 106, 26));
    btnFind.setText("Find...");
    btnFind.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnFind_actionPerformed(e);
      }
    });
    btnReplace.setText("Replace...");
    btnReplace.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnReplace_actionPerformed(e);
      }
    });
    btnReplace.setBounds(new Rectangle(270, 40, 106, 26));
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setResizable(false);
    btnCancel.setBounds(new Rectangle(270, 71, 106, 26));
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnCancel_actionPerformed(e);
      }
    });
    jLabel3.setText("in :");
    jLabel3.setBounds(new Rectangle(6, 64, 70, 21));
    cbIn.setBounds(new Rectangle(75, 63, 189, 22));
    this.getContentPane().add(find, null);
    this.getContentPane().add(btnReplace, null);
    this.getContentPane().add(btnFind, null);
    this.getContentPane().add(btnCancel, null);
    this.getContentPane().add(replace, null);
    this.getContentPane().add(jLabel2, null);
    this.getContentPane().add(jLabel1, null);
    this.getContentPane().add(jLabel3, null);
    this.getContentPane().add(cbIn, null);
    this.getRootPane().setDefaultButton(btnFind);
  }

  void btnFind_actionPerformed(ActionEvent e)
  {
    // An empty query is refused before the table model is touched, and the dialog stays open for
    // another try.
    if(find.getText().equals(""))
    {
      JOptionPane.showMessageDialog(FindDialog.this, "Cannot find empty string", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    DataTableModel model = (DataTableModel)((DataTab)ginnet.tabs.getSelectedComponent()).dataTable.getTable().getModel();
    // RED_TEXT here versus GREEN_TEXT in btnReplace_actionPerformed. The model receives one match
    // Vector per column.
    model.setMode(DataTableModel.RED_TEXT);
    model.setVector(findValueInColumns(find.getText(), cbIn.getSelectedIndex()!=0));
    // Repaints the whole main window so the table picks up the new mode and matches.
    ginnet.repaint();
    setVisible(false);
    dispose();
  }

  /**
   * Replaces find with replace in every column allowed by mode, where true means only selected
   * columns. A number may replace a number and text may replace text, and text replaced by a
   * number is treated as text. For example, find "3" with replace "x" is refused with an error,
   * find "3" with replace "4" uses Floats, and find "a" with replace "4" uses the strings.
   */
  public void replaceValueInColumns(String find, String replace, boolean mode)
  {
    JTable dataTable = ((DataTab) ginnet.tabs.getSelectedComponent()).dataTable.getTable();
    Float number = null;
    Float number_replace = null;
    boolean isSymbolic = false;
    try
    {
      // Both strings must parse as Float for the Float branch. isSymbolic is set when either parse
      // fails, and true selects the string values.
      number = new Float(find);
      number_replace = new Float(replace);
    }
    catch (NumberFormatException e)
    {
      isSymbolic = true;
      if (number != null && number_replace == null)
      {
        JOptionPane.showMessageDialog(ginnet, "Cannot replace numeric value (" + find +
          ") with symbolic value (" + replace + ")", "Impossible replacement",
          JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    for (int i = 0; i < ginnet.getData().nbColumns; i++)
    {
      if (mode == false || dataTable.isColumnSelected(i))
      {
        Object _find = null;
        Object _replace = null;
        if (isSymbolic == true)
        {
          _find = find;
          _replace = replace;
        }
        else
        {
          _find = number;
          _replace = number_replace;
        }
        // The combo text chooses between the whole-table replacement and the replacement in column
        // i alone.
        if (cbIn.getSelectedItem().equals("All columns"))
        {
          ginnet.getData().replaceAllInAllColumn(_find, _replace);
        }
        else
        {
          ginnet.getData().replaceAllInColumn(_find, _replace, i);
        }
      }
    }
    // Only the table is repainted here, while Find repaints the whole main window.
    dataTable.repaint();
    setVisible(false);
    dispose();
  }

  /**
   * Returns one Vector per data column in column order, so the result size always equals
   * nbColumns; skipped columns and columns where v stays null get an empty Vector. A query that
   * parses as a Float is matched as a number in NUMERICAL columns and as text in the others, so
   * "2.5" in a symbolic column is searched as the string "2.5". A non-numeric query is searched
   * only in SYMBOLIC columns.
   */
  public Vector findValueInColumns(String find, boolean mode)
  {
    JTable dataTable = ((DataTab) ginnet.tabs.getSelectedComponent()).dataTable.getTable();
    Vector results = new Vector();
    Float number = null;
    boolean isSymbolic = false;
    try
    {
      number = new Float(find);
    }
    catch (NumberFormatException e)
    {
      isSymbolic = true;
    }
    for (int i = 0; i < ginnet.getData().nbColumns; i++)
    {
      Vector v = null;
      if (mode == false || dataTable.isColumnSelected(i))
      {
        if (isSymbolic == true)
        {
          if (ginnet.getData().type[i] == Attribute.SYMBOLIC)
          {
            v = ginnet.getData().findValueInColumn(find, i);
          }
        }
        else
        {
          if (ginnet.getData().type[i] == Attribute.NUMERICAL)
          {
            v = ginnet.getData().findValueInColumn(number, i);
          }
          else
          {
            v = ginnet.getData().findValueInColumn(find, i);
          }
        }
      }
	if (v != null)
	  results.add(v);
      else
        results.add(new Vector(0));
    }
    return results;
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    setVisible(false);
    dispose();
  }

  void btnReplace_actionPerformed(ActionEvent e)
  {
    JTable dataTable = ((DataTab) ginnet.tabs.getSelectedComponent()).dataTable.getTable();
    if(find.getText().equals(""))
    {
      JOptionPane.showMessageDialog(FindDialog.this, "Cannot find empty string", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    DataTableModel model = (DataTableModel)dataTable.getModel();
    model.setMode(DataTableModel.GREEN_TEXT);
    // The matches are computed and given to the model before replaceValueInColumns changes the
    // data.
    model.setVector(findValueInColumns(find.getText(), cbIn.getSelectedIndex()!=0));
    replaceValueInColumns(find.getText(), replace.getText(), cbIn.getSelectedIndex()!=0);
    dataTable.repaint();
    // Also reached when replaceValueInColumns refused the replacement and returned early.
    dispose();
  }
}
