/*
 * Asks the user which pattern attributes to standardize and applies that choice to the Patterns
 * object passed in. The constructor tests each attribute with isStandardizable, builds one
 * pre-checked box per candidate, and shows itself modally, so it blocks until closed. Standardize
 * calls patterns.standardize for every checked box, using the attribute index stored in the box's
 * name, then closes; Don't standardize only closes.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StandardizeDialog extends JDialog{
  private Patterns    patterns;
  private JCheckBox[] attributeButtons;

  public StandardizeDialog(Patterns _patterns){
    super(GINNet.getInstance().getFrame(),"Standardize patterns",true);
    
    patterns=_patterns;
    
    int nbAttribute;
    List  standardizable;
    int   nbStandardizable;
    JPanel mainPanel;
    JPanel centralPanel;
    JPanel northPanel;
    JScrollPane   scroll;
    int attribute;
    
    nbAttribute=patterns.getNbAttribute();
    
    standardizable=new ArrayList();
    for(int i=0;i<nbAttribute;i++){
      if(isStandardizable(i))
        standardizable.add(new Integer(i));
    }
    
    nbStandardizable=standardizable.size();
    // Returning here leaves the modal dialog built but never made visible, so the caller continues
    // at once.
    if(nbStandardizable==0)
      return;
    
    mainPanel=new JPanel(new BorderLayout(10,10));
    mainPanel.add(new JLabel("Corpus attributes may not have been standardized."), BorderLayout.NORTH);
    
    centralPanel=new JPanel(new BorderLayout(10,10));
    northPanel=new JPanel(new BorderLayout(10,10));
    northPanel.add(new JLabel("Please select attributes that you want to standardize"), BorderLayout.NORTH);
    northPanel.add(new JLabel("and deselect attributes to skip:"), BorderLayout.SOUTH);
    centralPanel.add(northPanel, BorderLayout.CENTER);

    JPanel attributesPanel;
    attributeButtons=new JCheckBox[nbStandardizable];
    attributesPanel=new JPanel(new GridLayout(nbStandardizable,1));
    attribute=0;
    // attribute counts only the candidates, so it indexes attributeButtons while i walks all
    // attributes; with candidates 1 and 3, box 0 is for attribute 1 and box 1 for attribute 3.
    for(int i=0;i<nbAttribute;i++){
      if(standardizable.contains(new Integer(i))){
        attributeButtons[attribute]=new JCheckBox(patterns.getVariableName(i));
        attributeButtons[attribute].setName(new Integer(i).toString());
        attributeButtons[attribute].setSelected(true);
        attributesPanel.add(attributeButtons[attribute]);
        attribute++;
      }
    }
    scroll=new JScrollPane(attributesPanel);
    // Past 25 rows the scroll pane is held at 400 by 600 pixels; shorter lists take their natural
    // size.
    if(nbStandardizable>25){
      scroll.setPreferredSize(new Dimension(400,600));
    }
    centralPanel.add(scroll,BorderLayout.SOUTH);

    mainPanel.add(centralPanel,BorderLayout.CENTER);

    JPanel southPanel;
    JButton standardizeButton;
    JButton dontStandardizeButton;
    
    southPanel=new JPanel();
    standardizeButton=new JButton("Standardize");
    standardizeButton.setToolTipText("Standardize selected attributes");
    standardizeButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e){
        standardize();
      }
      
    });
    southPanel.add(standardizeButton);
    dontStandardizeButton=new JButton("Don't standardize");
    dontStandardizeButton.setToolTipText("Don't standardize any attribute and close this dialog");
    dontStandardizeButton.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e){
        StandardizeDialog.this.dispose();
      }
      
    });
    southPanel.add(dontStandardizeButton);

    mainPanel.add(southPanel,BorderLayout.SOUTH);
  
    setContentPane(mainPanel);
    setLocationRelativeTo(GINNet.getInstance());
    pack();
    setVisible(true);
  }
  
/**
 * An attribute counts as already coded, so not offered, when it has one value or its values are
 * exactly {-1, 1}, {0, 1} or {-1, 0, 1}; any other set, including {-1, 0} or an empty list, is
 * standardizable. contains relies on Float.equals, so the list must hold Float objects for these
 * cases to match.
 */
private boolean isStandardizable(int _attribut){
  List attributeValues;
  Float minus1=new Float(-1);
  Float zero=new Float(0);
  Float un=new Float(1);
  
  attributeValues=patterns.getAttributeValues(_attribut);
  if(attributeValues.size()==1) return(false);
  if(attributeValues.size()==2){
    if(attributeValues.contains(minus1) && attributeValues.contains(un)) return(false);
    if(attributeValues.contains(zero) && attributeValues.contains(un)) return(false);
  }
  else if(attributeValues.size()==3){
    if(attributeValues.contains(minus1) && attributeValues.contains(zero) 
        && attributeValues.contains(un))  
      return(false);    
  }

  return(true);
}

private void standardize(){
  for(int i=0;i<attributeButtons.length;i++){
    // A failure on one attribute is reported in an error box and the loop goes on with the next,
    // closing the dialog only after every box is handled.
    if(attributeButtons[i].isSelected()){
      try{
        // each check box carries the index of its attribute in its name
        int attribute=Integer.parseInt(attributeButtons[i].getName());
        patterns.standardize(attribute);
        System.out.println("[ Attribute "+patterns.getVariableName(attribute)+" standardized ]");
      }catch(Exception e){
        e.printStackTrace();
        JOptionPane.showMessageDialog(this,"Attribute "+attributeButtons[i].getText()+" could not be standardized:\n"+e,
            "Standardize patterns",JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  this.dispose();
}

/**
 * Dropping the check box array releases the boxes with the window; standardize reads that array,
 * so it must not run after this.
 */
public void dispose(){
  attributeButtons=null;
  super.dispose();
}

}
