package com.nokia.laf.text;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Listener of a text component for the look and feel's text delegates. It attaches itself on
 * construction. Focus changes repaint the component (its background and border show the focus);
 * a size-variant change re-installs the font of the delegate's property prefix when the
 * component's font came from the defaults.
 */
public class TextComponentListener implements FocusListener, PropertyChangeListener {

    /** Client property naming the size variant of a component. */
    public static final String SIZE_VARIANT = "JComponent.sizeVariant";

    private final String propertyPrefix;

    public TextComponentListener(String propertyPrefix, JTextComponent text) {
        this.propertyPrefix = propertyPrefix;
        text.addFocusListener(this);
        text.addPropertyChangeListener(this);
    }

    /** Detaches the listener from the component. */
    public void uninstall(JTextComponent text) {
        text.removeFocusListener(this);
        text.removePropertyChangeListener(this);
    }

    public void focusGained(FocusEvent e) {
        e.getComponent().repaint();
    }

    public void focusLost(FocusEvent e) {
        e.getComponent().repaint();
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (SIZE_VARIANT.equals(e.getPropertyName())) {
            JTextComponent text = (JTextComponent) e.getSource();
            if (text.getFont() == null || text.getFont() instanceof UIResource) {
                text.setFont(UIManager.getFont(propertyPrefix + ".font"));
            }
            text.revalidate();
            text.repaint();
        }
    }
}
