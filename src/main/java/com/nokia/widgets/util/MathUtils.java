package com.nokia.widgets.util;

/**
 * Comparison of computed floating-point values.
 */
public class MathUtils {
    private static final double TOLERANCE = 1e-9;

    /**
     * Whether the two values differ by no more than rounding does.
     */
    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) <= TOLERANCE;
    }
}
