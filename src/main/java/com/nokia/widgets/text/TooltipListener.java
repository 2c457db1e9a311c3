package com.nokia.widgets.text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Shows a validation message as the tooltip of a text component while the mouse is over it.
 * It is added as both mouse listener and mouse motion listener.
 */
public class TooltipListener extends MouseAdapter {

    private final JTextComponent component;
    private String message;

    public TooltipListener(JTextComponent component, String message) {
        this.component = component;
        this.message = message;
    }

    /**
     * Replaces the message; it is shown from the next mouse move on.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        showMessage();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        showMessage();
    }

    private void showMessage() {
        component.setToolTipText(message);
    }
}
