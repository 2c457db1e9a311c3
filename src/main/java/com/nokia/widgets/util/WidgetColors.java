package com.nokia.widgets.util;

import java.awt.Color;

/**
 * Shades shared by the widgets: three steps from light to dark grey, and the focus shade.
 */
public class WidgetColors {
    private static final Color FIRST = new Color(0xF2, 0xF2, 0xF2);
    private static final Color SECOND = new Color(0xE3, 0xE3, 0xE3);
    private static final Color THIRD = new Color(0xD0, 0xD0, 0xD0);
    private static final Color FOCUS = new Color(0xF4, 0x75, 0x00);

    public static Color firstShade() {
        return FIRST;
    }

    public static Color secondShade() {
        return SECOND;
    }

    public static Color thirdShade() {
        return THIRD;
    }

    public static Color focusShade() {
        return FOCUS;
    }
}
