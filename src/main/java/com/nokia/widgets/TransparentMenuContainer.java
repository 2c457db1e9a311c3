package com.nokia.widgets;

import javax.swing.JMenuBar;

/**
 * A menu bar that paints no background, so whatever lies beneath it shows through. The look and
 * feel's menu UI makes the menus it holds non-opaque as well.
 */
public class TransparentMenuContainer extends JMenuBar {

    public TransparentMenuContainer() {
        setOpaque(false);
    }
}
