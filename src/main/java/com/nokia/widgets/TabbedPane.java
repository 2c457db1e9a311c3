package com.nokia.widgets;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the widget dialogs.
 */
public class TabbedPane extends JTabbedPane {

    public TabbedPane() {
        super();
    }
}
