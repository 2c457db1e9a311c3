package com.nokia.widgets.labels;

import javax.swing.JTextArea;

/**
 * A multi-line label: a text area that wraps its text at word boundaries and can be neither
 * edited nor focused. The look and feel gives it a label-style text area delegate.
 */
public class LabelComponent extends JTextArea {

    public LabelComponent() {
        this(null);
    }

    public LabelComponent(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
