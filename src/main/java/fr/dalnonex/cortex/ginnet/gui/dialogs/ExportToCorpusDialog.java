/*
 * Modal dialog that lets the user pick one of three corpus tasks, regression, discrimination or
 * clustering, and builds the matching exporter. The constructor lays out the radio buttons, then
 * shows the dialog and blocks until it is disposed. On OK, closing an already open corpus must be
 * confirmed first. Then the exporter for the selected task is constructed, and any exception from
 * it is shown in an error box.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.corpusexporters.CategorizationCorpusExporter;
import fr.dalnonex.cortex.ginnet.gui.corpusexporters.ClassificationCorpusExporter;
import fr.dalnonex.cortex.ginnet.gui.corpusexporters.ForecastCorpusExporter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ExportToCorpusDialog extends JDialog  implements Serializable
{
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel buttonsPanel = new JPanel();
  private JPanel taskPanel = new JPanel();
  private JButton btnOK = new JButton();
  private JButton btnCancel = new JButton();
  private GridLayout taskLayout = new GridLayout();
  private JRadioButton forecastRadioButton = new JRadioButton();
  private JRadioButton classificationRadioButton = new JRadioButton();
  private JRadioButton categorizationRadioButton = new JRadioButton();
  private ButtonGroup taskGroup = new ButtonGroup();
  /**
   * Main window, used to look for an open corpus in its corpus tab when OK is pressed.
   */
  private GINNet ginnet;

  public ExportToCorpusDialog(GINNet net)
  {
    // The modal flag means setVisible below does not return until OK or Cancel disposes the
    // dialog.
    super(net.getFrame(), "Choose a task for the corpus", true);
    ginnet = net;
    try
    {
      this.jbInit();
      // A fixed size is set before centring on the main window, so the position is computed from
      // the final size.
      this.setSize(450, 150);
      this.setLocationRelativeTo(net);
      this.setVisible(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    getContentPane().setLayout(borderLayout1);
    btnOK.setText("OK");
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
	btnOK_actionPerformed(e);
      }
    });
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
	btnCancel_actionPerformed(e);
      }
    });
    taskPanel.setLayout(taskLayout);
    taskLayout.setColumns(1);
    taskLayout.setHgap(10);
    taskLayout.setRows(3);
    taskLayout.setVgap(10);
    forecastRadioButton.setText("Regression : Predict one or several continuous variables");
    forecastRadioButton.setToolTipText("Regression  (Multi-layer perceptron or CART tree)");
    categorizationRadioButton.setText("Clustering : Gather examples into homogeneous groups");
    categorizationRadioButton.setToolTipText("Find categories for datas and name them  (Unsupervised networks)");
    classificationRadioButton.setText("Discrimination : Assign examples to pre-defined classes");
    classificationRadioButton.setToolTipText("Classify datas in named and knowned categories  (Multi-layer perceptron or decision trees)");
    // The group allows at most one selected task, and none is selected at first.
    taskGroup.add(forecastRadioButton);
    taskGroup.add(classificationRadioButton);
    taskGroup.add(categorizationRadioButton);
    taskPanel.add(forecastRadioButton);
    taskPanel.add(classificationRadioButton);
    taskPanel.add(categorizationRadioButton);
    getContentPane().add(taskPanel, BorderLayout.CENTER);
    buttonsPanel.add(btnOK, null);
    buttonsPanel.add(btnCancel, null);
    // Pressing Enter triggers OK, with the same corpus check.
    this.getRootPane().setDefaultButton(btnOK);
    getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    // Closes without building any exporter.
    dispose();
  }

  void btnOK_actionPerformed(ActionEvent e)
  {
    // The question is asked only when a corpus is already open. Only an explicit Yes goes on.
    if(ginnet.corpusTab.getCorpus()!=null && JOptionPane.showConfirmDialog(ExportToCorpusDialog.this,"Existing corpus will be closed. Do you want to continue ?","DynNet",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION)
    {
      dispose();
      return;
    }

    try
    {

      // The ButtonGroup keeps these checks exclusive, so at most one exporter is built; with
      // nothing selected, none is built and the dialog just closes. Each exporter is only
      // constructed, and the instance is not kept.
      if(forecastRadioButton.isSelected())
      {
        new ForecastCorpusExporter();
      }
      if(classificationRadioButton.isSelected())
      {
        new ClassificationCorpusExporter();
      }
      if(categorizationRadioButton.isSelected())
      {
        new CategorizationCorpusExporter();
      }
    }
    catch(Exception ex)
    {
      // An exporter failure is printed and reported to the user; the dialog still closes below.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(ExportToCorpusDialog.this,"Corpus export failed : "+ex.getMessage(),"DynNet",JOptionPane.ERROR_MESSAGE);
    }
    dispose();
  }
}
