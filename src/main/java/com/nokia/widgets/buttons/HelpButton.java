package com.nokia.widgets.buttons;

import javax.swing.JButton;

/**
 * The help button of a dialog, marked with a question mark.
 */
public class HelpButton extends JButton {

    public HelpButton() {
        super("?");
    }
}
