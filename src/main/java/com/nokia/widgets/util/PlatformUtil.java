package com.nokia.widgets.util;

import java.awt.SystemColor;

/**
 * Probes of the platform the library runs on.
 */
public class PlatformUtil {

    /**
     * Whether theme texts are loaded from a bundle; this library ships none.
     */
    public static boolean usesThemeProperties() {
        return false;
    }

    /**
     * Whether text antialiasing is fixed by the user for the whole JVM
     * (the awt.useSystemAAFontSettings property), so that the look and feel keeps it.
     */
    public static boolean isAntialiasLocked() {
        return System.getProperty("awt.useSystemAAFontSettings") != null;
    }

    /**
     * Whether the desktop's font rendering hints are followed.
     */
    public static boolean usesDesktopHints() {
        return !isAntialiasLocked();
    }

    /**
     * Whether the platform's window text is dark, that is darker than mid grey.
     */
    public static boolean prefersDarkText() {
        SystemColor text = SystemColor.windowText;
        return (text.getRed() * 299 + text.getGreen() * 587 + text.getBlue() * 114) / 1000 < 128;
    }
}
