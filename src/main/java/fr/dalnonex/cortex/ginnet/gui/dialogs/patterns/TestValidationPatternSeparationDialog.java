/*
 * Splits the corpus into learning, testing and validation shares. Test and validation percentages
 * are entered in spinners with a 0.1 step, and learning is always the remainder up to 100. Each
 * spinner's change handler refreshes the learning label and rebuilds the other spinner's model
 * with its maximum lowered to what is left, so the two entered values cannot together exceed 100.
 * separate checks the total and passes both entered shares to the corpus as fractions.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.patterns;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TestValidationPatternSeparationDialog extends PatternSeparationDialog{

    protected JSpinner testSpinner;
    protected JSpinner validationSpinner;
    protected JLabel learnLabel;

    protected DecimalFormat decimalFormat;

    private GridBagConstraints constrainst;
    private GridBagLayout gridBag;
    
    public TestValidationPatternSeparationDialog(){
        super("Separate learn,test and validation patterns");
    }
    
    protected void initialize(){
        super.initialize();
        // One decimal place, matching the spinners' 0.1 step, so 45 is shown as "45.0".
        decimalFormat = new DecimalFormat("0.0");
        gridBag = new GridBagLayout();
        constrainst = new GridBagConstraints();
        constrainst.gridwidth = 1;
        constrainst.gridheight = 1;
        constrainst.fill = GridBagConstraints.BOTH;
        
        // Used only as grid weights: labels take a vertical weight of 33, while only the test
        // label and panel get horizontal weights (75 and 25).
        int learnProportion = 33;
        int testProportion = 75;
        int validationProportion = 100 - testProportion;
        
        JPanel globalPanel = new JPanel(gridBag);
 
        JLabel learnLabelText = new JLabel("Percentage of patterns to use for learning:");
        setConstraints(learnLabelText, 0, 2,0,learnProportion);
        globalPanel.add(learnLabelText);
        
        JPanel learnPanel = new JPanel();
        // Matches the 100 - 25 - 25 remainder of the two spinners' defaults.
        learnLabel = new JLabel("50");
        learnPanel.add(learnLabel);
        learnPanel.add(new JLabel("%"));
        setConstraints(learnPanel, 1, 2,0,0);
        globalPanel.add(learnPanel);
        
        JLabel testLabelText = new JLabel("Percentage of patterns to use for testing:");
        setConstraints(testLabelText, 0, 0,testProportion,learnProportion);
        globalPanel.add(testLabelText);
        
        JPanel testPanel = new JPanel();
        testSpinner = new JSpinner();
        testSpinner.setModel(new SpinnerNumberModel(25.0,0.0,100.0,0.1));
        testSpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                nbTestChanged();
            }
        });
        testPanel.add(testSpinner);
        testPanel.add(new JLabel("%"));
        setConstraints(testPanel, 1, 0,validationProportion,0);
        globalPanel.add(testPanel);
        
        JLabel validationLabelText = new JLabel("Percentage of patterns to use for validation:");
        setConstraints(validationLabelText, 0, 1,0,learnProportion);
        globalPanel.add(validationLabelText);
        
        JPanel validationPanel = new JPanel();
        validationSpinner = new JSpinner();
        validationSpinner.setModel(new SpinnerNumberModel(25.0,0.0,100.0,0.1));
        validationSpinner.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                nbValidationChanged();
            }
        });
        validationPanel.add(validationSpinner);
        validationPanel.add(new JLabel("%"));
        setConstraints(validationPanel, 1, 1,0,0);
        globalPanel.add(validationPanel);
        
        getContentPane().add(globalPanel,BorderLayout.CENTER);
        getContentPane().add(buttonsPanel,BorderLayout.SOUTH);
    }
    
    /**
     * Reuses the single shared constraints object; GridBagLayout.setConstraints stores a copy, so
     * changing it for the next component does not affect earlier ones.
     */
    private void setConstraints(JComponent comp, int x, int y,int wx,int wy){
        constrainst.gridx = x;
        constrainst.gridy = y;
        constrainst.weightx = wx;
        constrainst.weighty = wy;
        gridBag.setConstraints(comp, constrainst);
    }
    
    protected float getNbTest(){
        return ((SpinnerNumberModel)testSpinner.getModel()).getNumber().floatValue();
    }
    protected float getNbValidation(){
        return ((SpinnerNumberModel)validationSpinner.getModel()).getNumber().floatValue();    
    }
    protected float getNbLearn(){
        // Learning is derived, never entered, so the three shares always sum to 100 up to float
        // rounding.
        return 100f-getNbTest()-getNbValidation();
    }
    protected void nbTestChanged(){
        learnLabel.setText(decimalFormat.format(getNbLearn()));
        // For example, with test at 30 the validation maximum becomes 70; if validation is 25,
        // learning shows "45.0".
        validationSpinner.setModel(new SpinnerNumberModel(getNbValidation(),0.0,100.0f-getNbTest(),0.1));
    }
    protected void nbValidationChanged(){
        learnLabel.setText(decimalFormat.format(getNbLearn()));
        testSpinner.setModel(new SpinnerNumberModel(getNbTest(),0.0,100.0f-getNbValidation(),0.1));
    }
    
    protected void separate() throws DynNetException{
        // Scales the total to tenths and rounds it, so small float errors such as 99.99999 still
        // count as 1000. The thrown exception is caught and printed by the base class's OK
        // listener.
        if(Math.round((getNbLearn()+getNbTest()+getNbValidation())*10f)!=1000){
            throw new DynNetException("Proportion of patterns can't be different from 100%\n("+getNbLearn()+"% for learning "+getNbTest()+"% for testing and "+getNbValidation()+"% for validation)");
        }
            AbstractFileCorpus corpus = GINNet.getInstance().corpusTab.getCorpus();
            System.out.println("[ Separate patterns with "+getNbTest()
                               +"% for testing, "+getNbValidation()
                               +"% for validation and "+getNbLearn()
                               +"% for learning ]");
            // Percentages become fractions, for example 25.0 and 25.0 give 0.25f and 0.25f.
            corpus.separateLearnAndTestAndValidation(getNbTest()/100f, getNbValidation()/100f);
            dispose();
    }
}
