/*
 * Base for modal dialogs that split the loaded corpus into pattern subsets. The constructor
 * refuses to open when no corpus is loaded. Otherwise it calls initialize, which subclasses
 * override to add their controls around buttonsPanel, and then shows the dialog. The OK button
 * calls the subclass's separate; a DynNetException from it is printed and the dialog stays open.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.patterns;

import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class PatternSeparationDialog extends JDialog{

    protected JPanel buttonsPanel;

    public PatternSeparationDialog(String title){
        // Because initialize is called from this constructor, subclass fields it assigns must not
        // have declaration initializers, which would run afterwards and overwrite them.
        super(GINNet.getInstance().getFrame(),title,true);
        
        if(GINNet.getInstance().corpusTab.getCorpus() == null){
            JOptionPane.showMessageDialog(GINNet.getInstance(),
                    "You must load a corpus before separating it","Error",
                    JOptionPane.ERROR_MESSAGE);
            dispose();
            return ;
        }
        try{
            initialize();
            pack();
            setResizable(false);
            setLocationRelativeTo(GINNet.getInstance());
            // The dialog is modal, so this call blocks until separate or cancel disposes it.
            setVisible(true);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    protected void initialize(){
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    cancel();
                }});
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    try{
                        separate();
                    }
                    catch(DynNetException err){
                        err.printStackTrace();
                    }
                }
            });
        // Subclasses must call super.initialize() before using buttonsPanel, since it is created
        // here.
        buttonsPanel = new JPanel();
        buttonsPanel.setPreferredSize(new Dimension(120,37));
        buttonsPanel.add(okButton, null);
        buttonsPanel.add(cancelButton, null);
        setResizable(false);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
    }

    protected void cancel(){
        dispose();
    }

    protected abstract void separate() throws DynNetException;
}
