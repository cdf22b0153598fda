package fr.dalnonex.cortex.ginnet.gui.data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
Cet objet sert à lier l'action sur un CheckBox avec la méthode
jCheckBox1_actionPerformed de ImportWizard
 */

class CheckBoxValider implements ActionListener {
  /**
   * Every checkbox action is forwarded to this wizard's jCheckBox1_actionPerformed.
   */
  private ImportWizard adaptee;

  public CheckBoxValider(ImportWizard adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jCheckBox1_actionPerformed(e);
  }
}
