/*
 * Modal dialog that lists every symbolic attribute of a Patterns as a checkbox, all preselected,
 * so the user can choose which ones to turn into numerical attributes. Each checkbox's component
 * name stores that attribute's index in the full attribute list. getAttributeToTransform()
 * collects the indices of the ticked boxes on its first call and caches them.
 * getNumerizedPatterns() passes that list back to the same Patterns. The title-bar close button is
 * disabled, so the window is not closed that way.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NumerizePatternsDialog extends JDialog {
  
  private Patterns patterns;
  private JCheckBox[] attributeButtons;
  /**
   * Stays null until the first getAttributeToTransform() call fills it.
   */
  private List attributeToTransform;
  
  public NumerizePatternsDialog(Patterns patterns) {
    super(GINNet.getInstance().getFrame(), "Numerize patterns", true);
    this.patterns = patterns;
    this.attributeToTransform = null;
    
    JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
    
    JLabel label = new JLabel("Corpus contains symbolic attributes that cannot" +
        " be used as inputs of a neural network.");
    mainPanel.add(label, BorderLayout.NORTH);
    
    JPanel centerPanel = new JPanel(new BorderLayout(10, 10));
    
    JPanel headerPanel = new JPanel(new BorderLayout(10, 10));
    label = new JLabel("Please select symbolic attributes" +
        " that you want to transform into numerical attributes");
    headerPanel.add(label, BorderLayout.NORTH);
    label = new JLabel("and deselect attributes to skip:");
    headerPanel.add(label, BorderLayout.SOUTH);
    centerPanel.add(headerPanel, BorderLayout.CENTER);
    
    // Create the checkbox list.
    int nbAttribute = patterns.getNbAttribute(Attribute.SYMBOLIC);
    attributeButtons = new JCheckBox[nbAttribute];
    // One grid row per symbolic attribute; with none this is GridLayout(0, 1), which is still
    // valid and leaves the list empty.
    JPanel panel = new JPanel(new GridLayout(nbAttribute, 1));
    int count = 0;
    for  (int i=0; i<patterns.getNbAttribute(); i++) {
      if ( patterns.getAttributeType(i) == Attribute.SYMBOLIC ) {
        attributeButtons[count] = new JCheckBox(patterns.getVariableName(i));
        // The name carries the index among all attributes, not among symbolic ones: if the only
        // symbolic attribute is the third one, the name is "2".
        attributeButtons[count].setName( new Integer(i).toString() );
        attributeButtons[count].setSelected(true);
        panel.add(attributeButtons[count]);
        count++;
      }
    }
    
    JScrollPane scrollPane = new JScrollPane(panel);
    // Above 25 checkboxes the scroll pane gets a fixed 400x600 viewport so the non-resizable
    // dialog stays bounded and scrolls. Smaller lists size the pane to their content.
    if ( count > 25) {
      scrollPane.setPreferredSize(new Dimension(400, 600));
    }
    
    centerPanel.add(scrollPane, BorderLayout.SOUTH);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    this.setContentPane(mainPanel);
    this.setResizable(false);
    // With DO_NOTHING_ON_CLOSE the listener below only prints a message, so the title bar never
    // closes the dialog.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.out.println("You can't close this window like this!");
      }
    });
  }
  
  public Patterns getNumerizedPatterns() {
    return this.patterns.getNumerizedPatterns(this.getAttributeToTransform());
  }
  
  public List getAttributeToTransform() {
    // The list is built once, so toggling checkboxes after the first call changes nothing. For
    // example, ticked boxes named "1" and "4" give [1, 4].
    if ( this.attributeToTransform == null) {
      this.attributeToTransform = new ArrayList();
      for  (int i=0; i<this.attributeButtons.length; i++) {
        if ( this.attributeButtons[i].isSelected() )
          this.attributeToTransform.add( 
              new Integer(this.attributeButtons[i].getName()) );
      }      
    }
    return this.attributeToTransform;
  }
}
