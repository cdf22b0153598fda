package fr.dalnonex.cortex.ginnet.gui.jarexporting;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class displays as a dialog box to enter a comment to use for the model
 * to be exported to a jar file.
 */
public class ModelFromDynNetCommentDialog extends JDialog
{
    /** The text zone in which the comment is typed. */
    private JTextArea commentArea;

    /**
     * Constructor.
     */
    public ModelFromDynNetCommentDialog()
    {
        // Modal, so the setVisible call at the end blocks until a button disposes the dialog. This
        // is what lets callers read getComment right after the constructor returns.
        super(GINNet.getInstance().frame, "Enter a comment for this model",
                true);

        JPanel panel;
        BorderLayout borderLayout;
        FlowLayout flowLayout;

        borderLayout = new BorderLayout();
        borderLayout.setHgap(10);
        borderLayout.setVgap(10);
        panel = new JPanel(borderLayout);

        // Free text component for entering a comment
        commentArea = new JTextArea();
        commentArea.setRows(10);
        commentArea.setColumns(60);

        panel.add(new JScrollPane(commentArea), BorderLayout.CENTER);

        JPanel southPanel;
        flowLayout = new FlowLayout(FlowLayout.CENTER);
        flowLayout.setHgap(10);
        flowLayout.setVgap(10);
        southPanel = new JPanel(flowLayout);
        panel.add(southPanel, BorderLayout.SOUTH);

        JButton okButton = new JButton();
        okButton.setText("Save");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent pEvent)
            {
                ModelFromDynNetCommentDialog.this.okButtonPressed();
            }
        });
        southPanel.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent pEvent)
            {
                ModelFromDynNetCommentDialog.this.cancelButtonPressed();
            }
        });
        southPanel.add(cancelButton);

        this.getContentPane().add(panel);

        // This fixed size takes over from the 10 rows by 60 columns set on the text area.
        this.setSize(500, 500);
        this.setLocationRelativeTo(GINNet.getInstance());
        this.setVisible(true);
    }

    /**
     * Called when the OK button has been pressed.
     */
    private void okButtonPressed()
    {
        this.dispose();
    }

    /**
     * Called when the Cancel button has been pressed.
     */
    private void cancelButtonPressed()
    {
        // Without its text area, getComment returns null, which tells the exporter to stop.
        this.commentArea = null;
        this.dispose();
    }

    /**
     * To get the comment typed in the dialog box.
     * @return The text typed in the dialog box, or null when Cancel was pressed.
     */
    public String getComment()
    {
        // Still readable after dispose; returns an empty string if nothing was typed.
        return this.commentArea == null ? null : this.commentArea.getText();
    }
}
