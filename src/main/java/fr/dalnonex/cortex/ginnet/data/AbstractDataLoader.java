/*
 * Base for loaders whose load() fills the shared data field, which getData() then returns.
 */
package fr.dalnonex.cortex.ginnet.data;

public abstract class AbstractDataLoader {

    // attributes
    public Data data;

    public static final int DELIMITED = 0;
    public static final int FIXED_SIZE = 1;

    public abstract Data getData();

    public abstract void load() throws Exception;

}
