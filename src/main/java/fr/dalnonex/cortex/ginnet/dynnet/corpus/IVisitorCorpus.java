package fr.dalnonex.cortex.ginnet.dynnet.corpus;

/**
 * Interface for visitor design on corpus
 * 
 * 
 */
public interface IVisitorCorpus {
    /**
     * There is one overload per corpus type. Each corpus's accept picks its overload through the
     * static type.
     */
    public void visit(ForecastCorpus corpus);

    public void visit(CategorizationCorpus corpus);

    public void visit(ClassificationCorpus corpus);
}
