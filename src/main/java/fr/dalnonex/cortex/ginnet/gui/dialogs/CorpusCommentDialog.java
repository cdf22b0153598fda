package fr.dalnonex.cortex.ginnet.gui.dialogs;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The dialog for editing comment of a corpus.
 * <br>Comment is saved in the corpus when the OK (or Save) button is pressed.
 */
public class CorpusCommentDialog extends JDialog {

    /**
     * The edited corpus.
     */
    private AbstractFileCorpus corpus;

    /**
     * The text area where the comment is edited.
     */
    private JTextArea commentArea;

    /**
     * The name of the file to save the corpus automatically.
     */
    private String fileName;

    /**
     * Creates the dialog box, with no specified file for the corpus.
     * <br><b>Meant to be used with memory corpus</b> (the changes on the
     * comment will be made in memory but not stored on disk unless you do
     * it yourself).
     * @param corpus the corpus whose comment we want to edit
     */
    public CorpusCommentDialog(AbstractFileCorpus corpus) {
        // A null fileName labels the button "OK" and skips saving to disk.
        this(corpus, null);
    }

    /**
     * Creates the dialog box, with a specified file for the corpus.
     * <br><b>Meant to be used with file corpus</b>.
     * @param corpus the corpus whose comment we want to edit
     * @param fileName the name of the file for storing automatically the
     * comment in it
     */
    public CorpusCommentDialog(AbstractFileCorpus corpus, String fileName) {
        // Modal dialog owned by the application's main frame.
        super(GINNet.getInstance().frame, "Edit corpus comment", true);
        
        this.corpus = corpus;
        this.fileName = fileName;
        
        // construction of the interface
        BorderLayout bl = new BorderLayout();
        bl.setHgap(10);
        bl.setVgap(10);
        JPanel mainPanel = new JPanel(bl);
        commentArea = new JTextArea();
        // The current corpus comment is used as the starting text.
        commentArea.setText(corpus.comment);
        commentArea.setRows(10);
        commentArea.setColumns(60);
        mainPanel.add(new JScrollPane(commentArea), BorderLayout.CENTER);
        FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
        fl.setHgap(10);
        fl.setVgap(10);
        JPanel btnPanel = new JPanel(fl);
        JButton okbtn = new JButton();
        // The label shows whether confirming will also write the corpus to disk.
        if (fileName == null) {
            okbtn.setText("OK");
        }
        else {
            okbtn.setText("Save");
        }
        okbtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                okButtonPressed();
            }
        });
        btnPanel.add(okbtn);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                cancelButtonPressed();
            }
        });
        btnPanel.add(cancel);
        mainPanel.add(btnPanel, BorderLayout.SOUTH);
        this.getContentPane().add(mainPanel);
        this.pack();
        // show() is the same as setVisible(true). Because the dialog is modal, the constructor
        // blocks here until OK/Save or Cancel disposes it.
        this.show();
    }

    /**
     * Executed when the user clicks on the OK button.
     */
    private void okButtonPressed() {
        // The comment is set on the corpus before saving, so the saved file includes it. Without a
        // file name, the change exists only in memory.
        corpus.comment = commentArea.getText();
        if (fileName != null) corpus.saveCorpus(fileName);
        this.dispose();
    }

    /**
     * Executed when the user clicks on the Cancel button.
     */
    private void cancelButtonPressed() {
        // Leaves corpus.comment unchanged.
        this.dispose();
    }
}
