package com.nokia.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.awt.Toolkit;
import javax.swing.JTable;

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

    /**
     * Whether the library runs on macOS.
     */
    public static boolean isMac() {
        return System.getProperty("os.name", "").startsWith("Mac");
    }

    private static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /**
     * Whether the desktop runs a high-contrast scheme (the win.highContrast.on desktop property).
     */
    public static boolean isHighContrast() {
        return Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.highContrast.on"));
    }

    /**
     * Whether button icons are painted brightened: so on a high-contrast desktop.
     */
    public static boolean isIconHighlightEnabled() {
        return isHighContrast();
    }

    /**
     * Whether a screen is available for the icon effects that follow it.
     */
    public static boolean isAvailable() {
        return !GraphicsEnvironment.isHeadless();
    }

    /**
     * Whether the platform outlines default and focused buttons, as Windows does.
     */
    public static boolean isDefaultButtonOutlined() {
        return isWindows();
    }

    /**
     * Whether dialogs use the tighter spacing of Windows and Linux rather than the wider one of macOS.
     */
    public static boolean useCompactSpacing() {
        return !isMac();
    }

    /**
     * Whether menus indent their text past an icon column, as Windows menus do.
     */
    public static boolean useWideTextIndent() {
        return isWindows();
    }

    /**
     * Whether tables convert view rows to model rows (JTable.convertRowIndexToModel).
     */
    public static boolean isRowConversionSupported() {
        try {
            JTable.class.getMethod("convertRowIndexToModel", int.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
