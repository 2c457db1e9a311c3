package com.nokia.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Scaling of sizes designed for a 96 dpi screen to the screen in use.
 */
public class DpUtil {
    private static final int DESIGN_DPI = 96;

    /**
     * The size in pixels of the screen in use for a size in design pixels. Screens of up to
     * 96 dpi keep the size; finer screens enlarge it in proportion.
     */
    public static int dpToPx(int value) {
        int dpi = GraphicsEnvironment.isHeadless() ? DESIGN_DPI
                : Toolkit.getDefaultToolkit().getScreenResolution();
        return dpToPx(value, dpi);
    }

    static int dpToPx(int value, int dpi) {
        if (dpi <= DESIGN_DPI) {
            return value;
        }
        return Math.round(value * (float) dpi / DESIGN_DPI);
    }
}
