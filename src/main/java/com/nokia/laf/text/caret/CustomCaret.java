package com.nokia.laf.text.caret;

import java.awt.event.FocusEvent;

import javax.swing.text.DefaultCaret;

/**
 * Caret of the look and feel's text delegates. Unlike the default caret it keeps the
 * selection painted when the component loses the focus, so a selection made by a search or
 * a menu stays visible.
 */
public class CustomCaret extends DefaultCaret {

    @Override
    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        setSelectionVisible(true);
    }
}
