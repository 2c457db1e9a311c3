package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;

import com.nokia.laf.NokiaButtonListener;

/**
 * A push button that takes a size variant and can be used as a tool button.
 */
public class SizedButton extends JButton {
    /** Opaque switch read and toggled by subclasses; false by default. */
    public static boolean alternateLayout;

    private boolean toolButton;

    public SizedButton() {
        super();
    }

    public SizedButton(String text) {
        super(text);
    }

    public SizedButton(String text, Icon icon) {
        super(text, icon);
    }

    public SizedButton(Icon icon) {
        super(icon);
    }

    /**
     * Stores the size variant as the {@link NokiaButtonListener#SIZE_VARIANT} client property,
     * which look and feels read to size the button.
     */
    public void setSizeVariant(String variant) {
        putClientProperty(NokiaButtonListener.SIZE_VARIANT, variant);
        revalidate();
    }

    /**
     * Marks the button as a tool button (a button of a tool bar); painters ask {@link #isToolButton()}.
     */
    public void setToolButton(boolean toolButton) {
        this.toolButton = toolButton;
        repaint();
    }

    public boolean isToolButton() {
        return toolButton;
    }
}
