package com.nokia.widgets;

import javax.swing.JPanel;

/**
 * The panel the widget bars and panels of this library are built on.
 */
public class BasePanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
