/*
 * Lets the user choose one of several concrete strategies and edit its public numeric fields.
 * Through reflection it calls static getTitle, getGoal and getAllStrategies(List) on the given
 * class, then builds, for each strategy, a configuration panel holding one FieldPanel per public
 * field. Child 0 is the selector combo box; child 1 holds the configuration panel of the selected
 * strategy, which functionChanged swaps. A listener given to setChangeListener is told about both
 * strategy switches and field edits.
 */
package fr.dalnonex.cortex.ginnet.gui.strategypanels;

import fr.dalnonex.cortex.ginnet.dynnet.utils.strategy.ConcreteStrategy;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class display a strategy panel.
 */
public class StrategyPanel extends JPanel
{
    /**
     * Entries follow the same order as functions, so a combo box index also indexes functions,
     * configurationPanel and fieldPanel.
     */
    protected JComboBox functionsComboBox;
    protected FieldPanel[][] fieldPanel;
    protected JPanel[] configurationPanel;
    protected ConcreteStrategy[] functions;
    protected ChangeListener externalChangeListener;

    public StrategyPanel(Class pClass, List pParams)
    {
        this(pClass, pParams, null);
    }

    /**
     * Constructor.
     * @param pClass The class whose static methods provide the title, the goal
     * and the available strategies.
     * @param pParams The parameters to pass thru the method call.
     * @param pSelectedType Default selected type.
     */
    public StrategyPanel(Class pClass, List pParams, String pSelectedType)
    {
        super(new FlowLayout(FlowLayout.LEFT));
        try
        {
            // The methods are invoked with a null target, so they must be static; any failure is
            // printed and the panel keeps its default border.
            String s = (String)pClass.getMethod("getTitle").invoke(null);
            if (s == null)
            {
                this.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            }
            else
            {
                this.setBorder(BorderFactory.createTitledBorder(s + ":"));
            }

            String tip = (String)pClass.getMethod("getGoal").invoke(null);
            if (tip != null)
            {
                this.setToolTipText(tip);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        List l = null;
        try
        {
            // The strategies come from a static getAllStrategies that takes one List, which
            // receives pParams.
            Method method = pClass.getMethod("getAllStrategies", new Class[]
            {
                classForName("java.util.List")
            });
            l = (List)method.invoke(null, new Object[]
            {
                pParams
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String[] strategyNames = new String[l.size()];
        this.configurationPanel = new JPanel[l.size()];
        this.functions = new ConcreteStrategy[l.size()];
        this.fieldPanel = new FieldPanel[l.size()][];
        // If a strategy fails to cast or one of its fields is neither int nor float, the error is
        // printed and the loop moves on, leaving that entry's slots partly unfilled.
        for (int i = 0; i < l.size(); i++)
        {
            try
            {
                this.functions[i] = (ConcreteStrategy)l.get(i);
                strategyNames[i] = this.functions[i].getType();
                // getFields returns only public fields, inherited ones included, and each becomes
                // one FieldPanel.
                Field[] fields = this.functions[i].getClass().getFields();
                this.configurationPanel[i] = new JPanel();
                this.fieldPanel[i] = new FieldPanel[fields.length];
                for (int j = 0; j < fields.length; j++)
                {
                    this.fieldPanel[i][j] = new FieldPanel(fields[j], this.functions[i]);
                    this.configurationPanel[i].add(this.fieldPanel[i][j]);
                }
            }
            catch (Exception e)
            {
                System.err.println("Unable to set " + l.get(i) + " as concrete strategy");
                e.printStackTrace();
            }
        }
        this.functionsComboBox = new JComboBox(strategyNames);
        if (pSelectedType == null)
        {
            // With no requested type, the first strategy returned becomes the default.
            pSelectedType = this.functions[0].getType();
        }
        // The selection is set before the action listener is added, so it does not trigger
        // functionChanged; the explicit call at the end installs the first configuration panel
        // instead.
        this.setDefaultStrategy(pSelectedType);
        this.functionsComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent pEvent)
            {
                StrategyPanel.this.functionChanged(pEvent);
            }
        });
        // A placeholder goes into slot 1 so that functionChanged always has a child to remove
        // there.
        this.add(this.functionsComboBox, 0);
        this.add(new JPanel(), 1);
        // pEvent is null in this call, but no external listener can be set yet inside the
        // constructor, so the branch that reads pEvent.getSource() is skipped.
        this.functionChanged(null);
    }

    public void setDefaultStrategy(String pType) throws IllegalArgumentException
    {
        // An unknown type prints every available type to standard error and then throws.
        if (!this.hasStrategy(pType))
        {
            System.err.println("[ " + pType + " not found in:");
            for (int i = 0; i < this.functions.length; i++)
            {
                System.err.println(this.functions[i].getType() + " ");
            }
            System.err.println("]\n");
            throw new IllegalArgumentException("Strategy \"" + pType + "\" is unavailable");
        }
        // Once the constructor has finished, this selection fires the combo box listener and swaps
        // in the matching configuration panel.
        this.functionsComboBox.setSelectedItem(pType);
    }

    public boolean hasStrategy(String pType)
    {
        for (int i = 0; i < this.functions.length; i++)
        {
            if (this.functions[i].getType().equals(pType))
            {
                return true;
            }
        }
        return false;
    }

    public ConcreteStrategy getSelectedStrategy()
    {
        int index = this.functionsComboBox.getSelectedIndex();
        // The combo box reports -1 when nothing is selected.
        if (index == -1)
        {
            return null;
        }
        return this.functions[index];
    }

    /**
     * Called when another strategy is selected.
     * @param pEvent event.
     */
    private void functionChanged(ActionEvent pEvent)
    {
        int index = this.functionsComboBox.getSelectedIndex();
        if (index == -1)
        {
            System.err.println("There is no strategy selected");
        }
        else
        {
            String tooltip = this.functions[index].getDescription();
            this.functionsComboBox.setToolTipText(tooltip);
            // Slot 1 holds either the constructor's placeholder or the previous strategy's panel,
            // and it is replaced with the new strategy's panel.
            this.remove(1);
            this.add(this.configurationPanel[index], 1);
            super.setSize(this.getWidth(), 30);
            this.updateUI();
            this.repaint();
            if (this.externalChangeListener != null)
            {
                // The forwarded event takes the combo box event's source.
                this.externalChangeListener.stateChanged(new ChangeEvent(pEvent.getSource()));
            }
        }
    }

    public void setChangeListener(ChangeListener pListener)
    {
        this.externalChangeListener = pListener;
        // The same listener is also given to every field panel of every strategy, so field edits
        // reach it as well.
        for (int i = 0; i < this.fieldPanel.length; i++)
        {
            for (int j = 0; j < this.fieldPanel[i].length; j++)
            {
                this.fieldPanel[i][j].setChangeListener(pListener);
            }
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can be used inline inside an array initializer.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
