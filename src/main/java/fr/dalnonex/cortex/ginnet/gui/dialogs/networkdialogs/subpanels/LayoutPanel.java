/*
 * Lets the user choose a number of units and a columns-by-rows grid that holds them exactly. Each
 * change to the unit count recomputes the list of column counts that divide it. The slider then
 * picks an index into that list, and layoutChanged derives the height and caches both width and
 * height for the getters.
 */
package fr.dalnonex.cortex.ginnet.gui.dialogs.networkdialogs.subpanels;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class LayoutPanel extends JPanel{

    private int width;
    private int height;
    private JSpinner nbUnits;
    /**
     * Column counts that divide the current unit count evenly, in ascending order; the slider
     * value is an index into this vector.
     */
    private Vector layouts;
    private JSlider layoutSlider;
    private JLabel layoutLabel;

    public LayoutPanel(int nbUnits,String label){
        super(new GridLayout(2,2));
        initialize(nbUnits,label);
        nbunits_stateChanged();
    }
    protected void initialize(int nbu,String label){
        add(new JLabel(label+":"));
        
        nbUnits=new JSpinner();
        // The upper bound is raised to the initial count when that count exceeds 1000, so the
        // model accepts its starting value.
        nbUnits.setModel(new SpinnerNumberModel(nbu,1,Math.max(1000,nbu),1));
        nbUnits.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                nbunits_stateChanged();
            }
        });
        add(nbUnits);

        layouts = new Vector();
        // Seeded with 1 because setMaximum(0) below clamps the slider value and fires
        // layoutChanged, which reads index 0 before nbunits_stateChanged has filled the list.
        layouts.add(new Integer(1));

        layoutLabel = new JLabel("Layout (cols x rows) : 1 x 1");
        add(layoutLabel);

        layoutSlider=new JSlider();
        layoutSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                layoutChanged();
            }
        });
        layoutSlider.setMaximum(0);
        add(layoutSlider);
    }

    /**
     * Only the unit spinner is toggled; the slider and the panel's own enabled flag are left as
     * they are.
     */
    public void setEnabled(boolean enabled){
        nbUnits.setEnabled(enabled);
    }

    protected void layoutChanged(){
        int nbUnits  = ((Integer)this.nbUnits.getValue()).intValue();
        int width    = ((Integer)layouts.elementAt(layoutSlider.getValue())).intValue();
        // Integer division is exact here because width always divides nbUnits. For example, with
        // 12 units and slider index 3 over {1,2,3,4,6,12}, the layout is 4 x 3.
        int height   = nbUnits/width;
        layoutLabel.setText("Layout (cols x rows) : "+width+" x "+height);
        this.width = width;
        this.height = height;
    }
    void nbunits_stateChanged() {
        int nbu = ((SpinnerNumberModel)nbUnits.getModel()).getNumber().intValue();
        if (layoutSlider.getValue()>nbu){
            layoutSlider.setValue(0);
        }
        layouts.removeAllElements();
        // only column counts that divide the number of units evenly are offered
        for(int i = 1;i<=nbu;i++){
            int div=i;
            int newDiv=div*(int)Math.floor(nbu/div);
            if(newDiv==nbu){
                layouts.add(new Integer(div));
            }
        }
        // The list is refilled before the maximum is changed, so any change event the slider fires
        // reads a complete list.
        layoutSlider.setMaximum(layouts.size()-1);
        layoutChanged();
    }
    public int getNbUnits(){
        return ((SpinnerNumberModel)nbUnits.getModel()).getNumber().intValue();
    }
    public int getLayoutWidth(){
        return width;
    }
    public int getLayoutHeight(){
        return height;
    }

}
