package com.nokia.widgets;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel the widgets build their parts from.
 */
public class WidgetPanel extends JPanel {

    public WidgetPanel() {
        super();
    }

    public WidgetPanel(LayoutManager layout) {
        super(layout);
    }
}
