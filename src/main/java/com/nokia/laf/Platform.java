/*
 * Metal theme with light grey controls, menus and desktop, dark text and an orange selection and
 * text highlight. Each colour is one shared static ColorUIResource: the theme overrides return
 * them, and the static accessors expose the private ones to other classes such as ColorPalette.
 * The text colour serves both getUserTextColor() and textColor(), and the highlight text, caption
 * and highlight colours are shared the same way.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Font;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme installed by NokiaLookAndFeel: light grey controls with an orange
 * selection. The static colours are also put into the system colour defaults.
 */
public class Platform extends DefaultMetalTheme {
    public static final ColorUIResource controlShadow = new ColorUIResource(0x99, 0x99, 0x99);
    public static final ColorUIResource menuText = new ColorUIResource(0x33, 0x33, 0x33);
    public static final ColorUIResource menuColor = new ColorUIResource(0xF5, 0xF5, 0xF5);
    public static final ColorUIResource desktopColor = new ColorUIResource(0xE6, 0xE6, 0xE6);
    public static final ColorUIResource buttonColor = new ColorUIResource(0xEE, 0xEE, 0xEE);
    /**
     * Used as the menu selected background and, through ColorPalette.getSelectionColor(), as the
     * background of selected rows.
     */
    public static final ColorUIResource selectedMenuColor = new ColorUIResource(0xF4, 0x75, 0x00);
    /**
     * Shared with ColorPalette, which returns it as the title colour of an internal frame that is
     * not selected.
     */
    public static final ColorUIResource inactiveCaptionColor = new ColorUIResource(0xCC, 0xCC, 0xCC);
    public static final FontUIResource tabFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);

    private static final ColorUIResource text = new ColorUIResource(0x1A, 0x1A, 0x1A);
    private static final ColorUIResource highlightText = new ColorUIResource(Color.WHITE);
    private static final ColorUIResource caption = new ColorUIResource(0x26, 0x26, 0x26);
    /**
     * Returned both as the text highlight colour and by highlightColor(), which ColorPalette uses
     * as the rollover accent.
     */
    private static final ColorUIResource highlight = new ColorUIResource(0xFF, 0x82, 0x00);

    public static Color textColor() {
        return text;
    }

    public static Color highlightTextColor() {
        return highlightText;
    }

    public static Color captionColor() {
        return caption;
    }

    public static Color highlightColor() {
        return highlight;
    }

    public String getName() {
        return "Platform";
    }

    public ColorUIResource getControl() {
        return buttonColor;
    }

    public ColorUIResource getControlShadow() {
        return controlShadow;
    }

    public ColorUIResource getMenuBackground() {
        return menuColor;
    }

    public ColorUIResource getMenuForeground() {
        return menuText;
    }

    public ColorUIResource getMenuSelectedBackground() {
        return selectedMenuColor;
    }

    public ColorUIResource getDesktopColor() {
        return desktopColor;
    }

    public ColorUIResource getWindowTitleInactiveBackground() {
        return inactiveCaptionColor;
    }

    public ColorUIResource getUserTextColor() {
        return text;
    }

    public ColorUIResource getHighlightedTextColor() {
        return highlightText;
    }

    public ColorUIResource getWindowTitleForeground() {
        return caption;
    }

    public ColorUIResource getTextHighlightColor() {
        return highlight;
    }
}
