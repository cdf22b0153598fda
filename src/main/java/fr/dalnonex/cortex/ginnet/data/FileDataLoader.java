package fr.dalnonex.cortex.ginnet.data;

import java.io.File;

public abstract class FileDataLoader extends AbstractDataLoader {

    /**
     * Null until a subclass sets it; both getters below dereference it.
     */
    File file;


    /**
     * Returns the name of the file.
     *
     * @return the name of the file.
     */
    public String getFileName() {
        return file.getName();
    }


    /**
     * Returns the absolute path of the file.
     * @return the absolute path of the file.
     */
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

}
