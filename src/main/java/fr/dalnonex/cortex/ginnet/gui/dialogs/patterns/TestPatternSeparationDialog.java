/*
 * Splits the corpus into learning and testing patterns using a slider that gives the test
 * percentage from 0 to 100. The label echoes the slider value, and separate passes it to the
 * corpus as a fraction. Whatever remains is presumably kept for learning by the corpus.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.patterns;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TestPatternSeparationDialog extends PatternSeparationDialog{

    private JPanel panelGlobal;
    private JPanel panelCorpus;
    private JLabel labelCorpus;
    private JSlider corpusSlider;

    public TestPatternSeparationDialog(){
        super("Separate learn and test patterns");
    }

    protected void initialize(){
	// Called first so that buttonsPanel exists before it is placed below.
	super.initialize();
	panelGlobal = new JPanel(new BorderLayout());
        panelCorpus = new JPanel(new GridLayout(3,1));
        corpusSlider = new JSlider();
        corpusSlider.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                corpuspcent_stateChanged();
            }
        });
        corpusSlider.setMajorTickSpacing(10);
        corpusSlider.setMinorTickSpacing(5);
        corpusSlider.setPaintTicks(true);
        labelCorpus = new JLabel("Percentage of patterns to use for testing :",SwingConstants.CENTER);
        panelCorpus.add(labelCorpus);
        panelCorpus.add(corpusSlider);
        panelCorpus.add(new JLabel());
        panelGlobal.add(panelCorpus,BorderLayout.CENTER);
	panelGlobal.add(buttonsPanel,BorderLayout.SOUTH);
	getContentPane().add(panelGlobal);
        // Set last, after the listener and label exist, so the change event writes the initial 33
        // % into the label.
        corpusSlider.setValue(33);
    }


    void corpuspcent_stateChanged(){
        labelCorpus.setText("Percentage of patterns to use for testing :"+corpusSlider.getValue()+" %");
    }

    protected void separate(){
        // Converts the percentage to a fraction, for example 33 becomes 0.33f.
        GINNet.getInstance().corpusTab.getCorpus().separateLearnAndTest(corpusSlider.getValue()/100f);
        dispose();
    }
    
}
