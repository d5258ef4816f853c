/*
 * Pairs a right-aligned label with a combo box, slider or other component so that both can be
 * enabled or disabled together and driven by one action. The label's text serves as the control's
 * name. setAction accepts only JComboBox and JSlider components, and routes slider changes through
 * an adapter that turns each change event into an action event.
 */
package com.jaldelia.common.jsb;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

/**
 * Control provides a common interface for controls (combo boxes, sliders)
 * Control is comprised of Label and Component
 */
public class Control {
    @NotNull
    final JLabel label;
    private final Component component;

    public Control(String name, Component component)
    {
        this.component = component;
        label = new JLabel(name, SwingConstants.RIGHT);
    }

    public void setEnabled(boolean enabled)
    {
        label.setEnabled(enabled);
        component.setEnabled(enabled);
    }

    public String getName() {return label.getText();}

    /**
     * A combo box takes the action directly. A slider gets a listener that calls actionPerformed
     * on every state change. Any other component type throws IllegalStateException.
     */
    public void setAction(AbstractAction action)
    {
        if (component instanceof JComboBox)
        {
            JComboBox comboBox = (JComboBox) component;
            comboBox.setAction(action);
        }
        else if (component instanceof JSlider)
        {
            final JSlider slider = (JSlider) component;
            slider.addChangeListener(new ActionChangeListener(action));
        }
        else
            throw new IllegalStateException("unknown component type for setAction() : " + component.getClass());
    }

    public Component getComponent() {return component;}

    private static class ActionChangeListener implements ChangeListener {
        private final Action action;

        public ActionChangeListener(Action action)
        {
            this.action = action;
        }

        public void stateChanged(@NotNull ChangeEvent e)
        {
            // GUI stuff follows - someone else needs to take care about multithreading
            action.actionPerformed(new ActionEvent(e.getSource(), 0, ""));
        }
    }
}
