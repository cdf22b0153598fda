/*
 * Stacks three display panels for sampling, combining and results, and updates them as a
 * meta-learner passes through its stages. The visit methods are the entry points: before learning
 * only repaints, while learning refreshes every sub-learner, after learning shows test results and
 * marks, and visitResult(s) show single or global results. The state flag chooses what run does.
 * SLEEP only pauses 100 ms. LEARNING pushes each sub-learner to the sampler and combiner panels,
 * then falls back to SLEEP. The panels must exist before any learner is passed to them.
 */
package fr.dalnonex.cortex.ginnet.gui.visitor.metalearning;

import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleSupervisedLearner;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;
import fr.dalnonex.cortex.ginnet.gui.tabs.MetaLearnerTab;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.combining.CombinerPanel;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.resulting.MetaLearnerResultPanel;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.sampling.SamplerPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 *  MetaLearner GUI Visitor
 *  A MetaLearnerGUIVisitor can visit a MetaLearner through some selected methods.
 */
public class MetaLearnerGUIVisitor extends JPanel implements Runnable{

    /** the meta-learner which must visit the visitor */
    protected AbstractMetaSupervisedLearner metaLearner;

    /** a choice panel where one may select the methods of the learning */
    protected StrategyPanel choicePanel;

    /** the state of the visitor (step-by-step or while the meta-learner is learning */
    private short state;

    /** step-by-step */
    private final static short SLEEP = 1;

    /** while the meta-learner is learning */
    private final static short LEARNING = 2;

    protected JPanel  borderPanel;
    protected JPanel  mainPanel;

    protected JPanel subLearnersPanel;

    private SamplerPanel samplerPanel;
    private CombinerPanel combinerPanel;
    private MetaLearnerResultPanel resultPanel;


    public MetaLearnerGUIVisitor(AbstractMetaSupervisedLearner metaLearner){

        super(new BorderLayout());
        // initialize must come first, because updateMetaLearner calls methods on the three panels
        // it creates.
        initialize();
        
        updateMetaLearner(metaLearner);

    }

    /**
     * The same learner is passed to all three panels, so they stay consistent with this visitor's
     * field.
     */
    protected void updateMetaLearner(AbstractMetaSupervisedLearner metaLearner){
        this.metaLearner = metaLearner;
        samplerPanel.setMetaLearner(metaLearner);
        combinerPanel.setMetaLearner(metaLearner);
        resultPanel.setMetaLearner(metaLearner);
    }

    public void clear(){
        samplerPanel.clear();
        combinerPanel.clear();
        resultPanel.clear();
        
        revalidate();
        repaint();
    }

    public void initializeMetaLearner(AbstractMetaSupervisedLearner metaLearner){
        // SLEEP is set before the thread starts, so that thread's run only sleeps 100 ms and then
        // ends.
        state = SLEEP;
        updateMetaLearner(metaLearner);
        Thread t = new Thread(this);
        t.setName("MetaLearnerGUIVisitor Thread");
        t.start();
    }

    public void visitBeforeLearning() {
        revalidate();
        repaint();
    }

    public void visitWhileLearning() {
        state = LEARNING;
        // run is called directly on the caller's thread; setting LEARNING first selects the
        // refresh branch, which restores SLEEP on exit.
        run();
    }

    public void visitAfterLearning() {
        resultPanel.setMetaLearner(metaLearner);
        resultPanel.repaint();
        samplerPanel.displayTestResults(metaLearner);
        // Marks are shown for every sub-learner index from 0 to nbLearners - 1.
        for(int i=0 ; i<metaLearner.nbLearners;i++){
            combinerPanel.displayMark(i, metaLearner.getLearnerMark(i) , metaLearner.getSubLearner(i));
        }

        revalidate();
        repaint();
    }

    public String toString(){
        // Reads metaLearner, so it assumes a learner has been set.
        return "MetaLearnerGUIVisitor for "+metaLearner.getModelName();
    }

    public void visitResult(int indexResult){
        // The sampler and result panels both show the same result index.
        samplerPanel.displayAnswers(indexResult, metaLearner);
        samplerPanel.repaint();

        resultPanel.displayResult(indexResult);
        resultPanel.repaint();
    }

    public void visitResults() {
        resultPanel.displayTestError();
        resultPanel.displayValidationError();
    }

    private void initialize(){
        // The gaps are 30 pixels horizontal and 10 vertical; the sampler goes north, the combiner
        // in the center and the result south.
        borderPanel = new JPanel(new BorderLayout(30, 10));
        borderPanel.setBackground( MetaLearnerTab.BACKGROUND_COLOR );

        samplerPanel = new SamplerPanel();
        MetaLearnerSubPanel samplerSubPanel = new MetaLearnerSubPanel(
                                                    "Sampler",
                                                    "Create sub-learners, distribute samples of patterns to them and make them learn",
                                                    samplerPanel
                                                );
        borderPanel.add(samplerSubPanel, BorderLayout.NORTH);

        combinerPanel = new CombinerPanel();
        MetaLearnerSubPanel combinerSubPanel = new MetaLearnerSubPanel(
                                                    "Combiner",
                                                    "Combine sub-learners by assigning a weight to all of them",
                                                    combinerPanel
                                                );
        borderPanel.add(combinerSubPanel, BorderLayout.CENTER);

        resultPanel = new MetaLearnerResultPanel();
        MetaLearnerSubPanel resultSubPanel = new MetaLearnerSubPanel(
                                                    "Result",
                                                    "Predictions obtained for the meta-learner",
                                                    resultPanel
                                                );
        borderPanel.add(resultSubPanel, BorderLayout.SOUTH);
        
        add(borderPanel, BorderLayout.CENTER);

        repaint();
    }

    public void run(){
        if(state == SLEEP)
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        else{
            for(int i=0 ; i<metaLearner.nbLearners; i++){
                SingleSupervisedLearner ssl = metaLearner.getSubLearner(i);
                
                // A null sub-learner is skipped, but the visitor is still revalidated for that
                // index.
                if(ssl != null){
                    samplerPanel.displaySubLearner(i, ssl);
                    samplerPanel.revalidate();
                    samplerPanel.repaint();

                    combinerPanel.displaySubLearner(i, metaLearner.getLearnerMark(i), ssl);
                    combinerPanel.revalidate();
                    combinerPanel.repaint();
                }

                revalidate();
                repaint();
            }
            
            // Resetting means a later run call sleeps unless visitWhileLearning sets LEARNING
            // again.
            state = SLEEP;
        }
    }
}
