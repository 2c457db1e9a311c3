package com.nokia.widgets;

import com.nokia.widgets.layout.ButtonRowLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The button bar of a dialog: its buttons in one row at the right, under a separator line.
 */
public class ButtonPanel extends JPanel {

    public ButtonPanel() {
        super(new ButtonRowLayout(SwingConstants.RIGHT, 5, 0, 0));
        setBorder(DialogBorders.createBorder());
    }
}
