package com.nokia.laf;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

import com.nokia.laf.util.LafUtils;

/**
 * Button listener of the look and feel's button delegates. Besides the basic
 * rollover, press, focus and property handling it re-installs the button's
 * defaults of the delegate's property prefix when the button's size variant
 * changes.
 */
public class NokiaButtonListener extends BasicButtonListener {

    /** Client property naming the size variant of a button. */
    public static final String SIZE_VARIANT = "JComponent.sizeVariant";

    private final String propertyPrefix;

    public NokiaButtonListener(AbstractButton b, String propertyPrefix) {
        super(b);
        this.propertyPrefix = propertyPrefix;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);

        if (SIZE_VARIANT.equals(e.getPropertyName())) {
            AbstractButton b = (AbstractButton) e.getSource();
            LafUtils.installPropertyDefaults(b, propertyPrefix);
            b.revalidate();
            b.repaint();
        }
    }
}
