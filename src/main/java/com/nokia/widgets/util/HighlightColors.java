package com.nokia.widgets.util;

import java.awt.Color;

/**
 * Colours that mark search and filter matches in text.
 */
public class HighlightColors {
    private static final Color MATCH = new Color(0xFF, 0xE8, 0x73);
    private static final Color CURRENT_MATCH = new Color(0xFF, 0xA5, 0x3C);
    private static final Color FILTER = new Color(0xB4, 0xD7, 0xFF);

    /**
     * The background of every search match.
     */
    public static Color getMatchColor() {
        return MATCH;
    }

    /**
     * The background of the search match the user is at.
     */
    public static Color getCurrentMatchColor() {
        return CURRENT_MATCH;
    }

    /**
     * The background of text that matches a filter pattern.
     */
    public static Color getFilterColor() {
        return FILTER;
    }
}
