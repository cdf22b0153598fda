/*
 * Exports a data mining model to a jar file. The constructor asks for a target file, forces a
 * ".jar" name, collects a comment through a modal dialog, and then starts a thread running run()
 * while a progress dialog shows. Only after both dialogs succeed does the constructor set the
 * model, file, comment and task manager fields that run() reads, so run() never sees a half-filled
 * export. Every outcome of run() disposes the progress dialog and then shows a success or error
 * message box.
 */
package fr.dalnonex.cortex.ginnet.gui.jarexporting;

import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.ModelFromDynNetCreationException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetConstants;
import fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation.JarFileFilter;
import fr.dalnonex.cortex.ginnet.dynnet.utils.modelfromdynnetcreation.ModelFromDynNetFactory;
import fr.dalnonex.cortex.ginnet.dynnet.utils.preferences.DynNetPreferences;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.dialogs.LongTaskDialog;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ModelFromDynNetExporter implements Runnable
{
    /** The model to export. */
    private DataMiningMethod model;
    /** The file to which to write the model. */
    private File file;
    /** Comment about the model. */
    private String comment;
    /** Helper object to handle long-running task. */
    private LongTaskDialog taskManager;

    /**
     * All work happens here. If the file chooser is dismissed or the comment is cancelled, it
     * returns before any field is set and no thread starts.
     */
    public ModelFromDynNetExporter(DataMiningMethod pModel)
    {
        JFileChooser f = new JFileChooser();
        String basePath =
            DynNetPreferences.getInstance().getPath("Networks folder");
        // The suggested name is built by joining the preferred folder path, the model name and
        // ".jar" as plain text.
        f.setCurrentDirectory(new File(basePath));
        f.setSelectedFile(new File(basePath +
            ModelFromDynNetFactory.getModelFromDynNetName(pModel) + ".jar"));
        f.setApproveButtonText("Save");
        f.setFileFilter(new JarFileFilter());
        // Dismissing or cancelling the chooser returns here, so nothing is stored and no thread
        // starts.
        int returnVal = f.showOpenDialog(GINNet.getInstance());
        if (returnVal != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File currentFile = f.getSelectedFile();
        String extension = DynNetConstants.getExtension(currentFile);
        // Any name whose extension is not exactly "jar" gets ".jar" appended, so "model" is saved
        // as "model.jar".
        if (extension == null || !extension.equals("jar"))
        {
            currentFile = new File(currentFile.getAbsolutePath() + ".jar");
            System.err.println("*** Jar extension added to file ***");
        }

        // Retrieve comment.
        ModelFromDynNetCommentDialog commentDialog =
            new ModelFromDynNetCommentDialog();
        // The dialog is modal, so the comment is complete when read here. Cancel gives null and
        // exports nothing.
        String newComment = commentDialog.getComment();
        if (newComment == null)
        {
            return;
        }

        this.model = pModel;
        this.file = currentFile;
        this.comment = newComment;
        this.taskManager = new LongTaskDialog(GINNet.getInstance().frame,
            "Export to Jar file", 3);
        // The factory gets the same task manager, which run() later disposes.
        ModelFromDynNetFactory.setTaskManager(this.taskManager);
        Thread t = new Thread(this);
        // The thread starts before the progress dialog is displayed, so the save runs while the
        // dialog is up.
        t.start();
        if (this.taskManager != null)
        {
            this.taskManager.display(1000);
        }
    }

    public void run()
    {
        // Set only after saveAsExternalJar returns, so the finally block reports success just in
        // that case; each catch disposes the dialog and reports the error itself.
        boolean fileSaved = false;
        try
        {
            this.model.saveAsExternalJar(this.file, this.comment);
            fileSaved = true;
        }
        catch (ModelFromDynNetCreationException e)
        {
            this.taskManager.dispose();
            e.printStackTrace();
            String message = e.getErrorMessage();
            // The exception's suggested solution, if it has one, is appended to the error text.
            if (e.getSolution() != null)
            {
                message += "\nSolution: " + e.getSolution();
            }
            JOptionPane.showMessageDialog(GINNet.getInstance(), message,
                "An error occured while saving the model: " + e.toString(),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch (IOException e)
        {
            this.taskManager.dispose();
            e.printStackTrace();
            JOptionPane.showMessageDialog(GINNet.getInstance(),
                "Error:\n" + e.toString(),
                "An error occured while saving the model",
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch (Exception e)
        {
            this.taskManager.dispose();
            e.printStackTrace();
            // The stack trace array is passed as the message, and the option pane shows each
            // element on its own line.
            JOptionPane.showMessageDialog(GINNet.getInstance(),
                e.getStackTrace(), "An error occured while saving the model: "
                    + e.toString(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        finally
        {
            // A catch that returns still runs this block, but fileSaved is false then, so no
            // success message follows an error.
            if (fileSaved)
            {
                this.taskManager.dispose();
                JOptionPane.showMessageDialog(GINNet.getInstance(),
                    "Model successfully saved into " + this.file.getAbsolutePath(),
                    "Model saved", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
