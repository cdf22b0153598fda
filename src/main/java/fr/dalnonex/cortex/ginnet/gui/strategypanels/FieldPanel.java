package fr.dalnonex.cortex.ginnet.gui.strategypanels;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.awt.Dimension;
import java.lang.reflect.Field;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel displays a field of a concrete strategy.
 */
public class FieldPanel extends JPanel
{
    /** The strategy to which this field is attached */
    private ConcreteStrategy strategy;
    /**
     * Public float or int field of strategy, read and written by reflection; each spinner change
     * is written straight back into it.
     */
    private Field field;
    private JSpinner spinner;
    private SpinnerNumberModel spinnerModel;
    /**
     * Called after the field has been written; null means nobody else is told.
     */
    private ChangeListener externalChangeListener;

    public FieldPanel(Field pField, ConcreteStrategy pStrategy)
    {
        this.field = pField;
        this.externalChangeListener = null;
        this.strategy = pStrategy;
        // e.g. "learningRate" becomes the label "learning rate:".
        String fieldName = this.formatFieldName(pField.getName());
        JLabel label = new JLabel(fieldName + ":");
        String fieldDescription = pStrategy.getFieldDescriptions(
        	pField.getName());
        if (fieldDescription != null)
        // Sinon => pas de tooltip
        {
        	this.setToolTipText( fieldDescription);
        }
        
        try
        {
            // A negative value lies outside [min, max], and SpinnerNumberModel then throws
            // IllegalArgumentException, which is not caught here.
            float min = 0.0f;
            float max;
            float step;
            float value;
            String roundVal;
            String beforePoint;
            String afterPoint;
            
            // Spinner made for a float type
            if (this.field.getType().equals(float.class))
            {
            	// Getting field value
                value = ((Float) pField.get(pStrategy)).floatValue();
                // roundVal = float -> roundVal[0] = floatValue before point, 
                // roundVal[1] = floatValue after point
                roundVal = new BigDecimal((new Float(value)).toString()).toPlainString();
                // Float.toString uses exponent form below 0.001 and from 10^7 up, so the text is
                // converted to plain decimal form first, e.g. "1.0E-4" becomes "0.00010".
                String roundValSplit[] = roundVal.split("\\.");
                beforePoint = roundValSplit[0];
                // Worked examples: 0.25 gives step 10^-3 = 0.001 and max 10; 25.5 gives
                // beforePoint "25", step 10 and max 1000; 3.0 gives step 1 and max 100.
                afterPoint = roundValSplit.length > 1 ? roundValSplit[1] : "";
                
                // If there is only 0 before floatValue's point
                // --> we need to use less digits, because step is too fine 
                if(beforePoint != null && beforePoint.equals("0")) 
                {
                	// Step is the increment step to change value in the spinner
                	step = (float)Math.pow( 10.0, ( -1)*
                			(afterPoint.length() + 1));
                	// Floor for values with four or more decimals, e.g. 0.12345 would otherwise
                	// give a step of 10^-6.
                	if (step < 0.0001f){step = 0.0001f;}
                	
                	// Maximun value is "random"
                	max = 10.0f;
                }
                else // There is more than one digit before floatValue's point
                {
                	// Step is the increment step to change value in the spinner
                	step = ( float)Math.pow( 10.0, ( beforePoint.length()-1));
                	
                	// Maximun value is "random"
                	max = ( float)Math.pow( 10.0, beforePoint.length() + 1);
                }
                
                // Making the spinnerModel for JSpinner:
                this.spinnerModel = new SpinnerNumberModel(value, min, max, step);
                this.spinner = new JSpinner( this.spinnerModel);
                // Seven decimals are shown whatever the step.
                this.spinner.setEditor(
                	new JSpinner.NumberEditor(this.spinner, "0.0000000"));
                this.spinner.setPreferredSize(new Dimension( 90, 20));
            }
            else if (this.field.getType().equals(int.class))
            {
                // Default unbounded integer model. spinnerModel stays null, which fieldChanged
                // uses to tell an int field from a float one.
                this.spinner = new JSpinner();
                this.spinner.setValue(
                		((Integer)pField.get(pStrategy)).intValue());
                this.spinnerModel = null;
                this.spinner.setPreferredSize(new Dimension( 50, 20));
            }
            else
            {
                // Escapes the constructor, since only IllegalAccessException is caught.
                throw new IllegalArgumentException("FieldPanel doesn't manage "
                    + "non float or int fields");
            }
            // Added after the initial value is set, so building the panel writes nothing back to
            // the field.
            this.spinner.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent pEvent)
                {
                    FieldPanel.this.fieldChanged(pEvent);
                }
            });

            this.add(label);
            this.add(this.spinner);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    public void setChangeListener(ChangeListener pListener)
    {
        this.externalChangeListener = pListener;
    }

    /**
     * Called when the spinner value has changed.
     * @param pEvent The change event.
     */
    private void fieldChanged(ChangeEvent pEvent)
    {
        try
        {
        	// No number model: the field is an int
            if (this.spinnerModel == null)
            {
            	// Getting the value we put in spinner
                Object o = this.spinner.getValue();
                if (o instanceof Integer)
                // Value of type Integer
                {
                    this.field.set(this.strategy,
                        ((Integer)this.spinner.getValue()).intValue());
                }
                else if (o instanceof Float)
                // Value of type Float --> converted to Integer
                {
                	// Necessary to obtain an int value
                    double temp = ((Float)this.spinner.getValue()).doubleValue();
                    this.field.set(this.strategy, new Integer((int)temp));
                }
                else
                {
                    // The spinner contains neither an Integer, nor a Float
                    // --> no value modification
                    return;
                }
            }
            else // The field is a float
            {
            	// Retrieving the value from spinnerModel
                float val = ((SpinnerNumberModel)this.spinner.getModel()).getNumber().floatValue();
                this.field.set(this.strategy, new Float(val));
            }
            // If external Listener wants also to be notified of the modification
            // --> we send info to them
            if (this.externalChangeListener != null)
            {
                this.externalChangeListener.stateChanged(pEvent);
            }
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This utility method translate a field name from caml-case to
     * separated words.
     * @param pFieldName The field name to translate.
     * @return The name with words.
     */
    private String formatFieldName(String pFieldName)
    {
        // e.g. "maxIterCount" gives "max iter count". A leading capital yields a leading space, as
        // in "Alpha" becoming " alpha".
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < pFieldName.length(); i++)
        {
            if (Character.isUpperCase(pFieldName.charAt(i)))
            {
                sb.append(" ");
                sb.append(Character.toLowerCase(pFieldName.charAt(i)));
            }
            else
            {
                sb.append(pFieldName.charAt(i));
            }
        }
        return new String(sb);
    }
}
