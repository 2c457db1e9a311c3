/*
 * Holds the default values of chart properties as public constants: colours, fonts, Boolean flags
 * and Integer counts, each named by the index of the key it belongs to. Indices without a field,
 * such as 17, 19 and 23 to 25, have no default here. The class is final and has no instances, so
 * the values are read only through its static fields.
 */
package com.nokia.widgets.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * Default chart properties. ChartPanel stores DEFAULT_FOR_KEY_n under the key at index n of
 * its string table; the keys are hidden, so each slot is known only by the type of its value:
 * colours, fonts, flags and counts of the title, legend, axes, spans and markers.
 */
public final class ChartDefaults {

    /** Default number of legend columns (at least 1). */
    public static final int BUILT_IN_ROWS = 1;

    /**
     * Colours are given as red, green and blue components from 0 to 255; the same (0, 0, 102)
     * value appears again under index 21.
     */
    public static final Color DEFAULT_FOR_KEY_16 = new Color(0, 0, 102);
    public static final Color DEFAULT_FOR_KEY_18 = Color.WHITE;
    public static final Color DEFAULT_FOR_KEY_20 = new Color(230, 230, 240);
    public static final Color DEFAULT_FOR_KEY_21 = new Color(0, 0, 102);
    public static final Color DEFAULT_FOR_KEY_22 = Color.DARK_GRAY;
    public static final Color DEFAULT_FOR_KEY_26 = Color.LIGHT_GRAY;
    public static final Color DEFAULT_FOR_KEY_27 = new Color(200, 0, 0);
    /**
     * Font.SANS_SERIF is a logical family that Java maps to a platform font, so the exact face can
     * differ by system; sizes are in points: 14 bold here, 11 plain for indices 30 and 31.
     */
    public static final Font DEFAULT_FOR_KEY_29 = new Font(Font.SANS_SERIF, Font.BOLD, 14);
    public static final Font DEFAULT_FOR_KEY_30 = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    public static final Font DEFAULT_FOR_KEY_31 = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    /**
     * Flags use the shared Boolean.TRUE and Boolean.FALSE instances, so values read back compare
     * equal to these constants.
     */
    public static final Boolean DEFAULT_FOR_KEY_32 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_33 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_35 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_36 = Boolean.FALSE;
    public static final Boolean DEFAULT_FOR_KEY_37 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_40 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_41 = Boolean.FALSE;
    public static final Boolean DEFAULT_FOR_KEY_42 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_44 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_47 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_48 = Boolean.FALSE;
    public static final Boolean DEFAULT_FOR_KEY_49 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_50 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_51 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_52 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_53 = Boolean.FALSE;
    public static final Boolean DEFAULT_FOR_KEY_54 = Boolean.TRUE;
    /**
     * These Integer constants are autoboxed from int literals.
     */
    public static final Integer DEFAULT_FOR_KEY_55 = 1;
    public static final Integer DEFAULT_FOR_KEY_56 = 5;
    public static final Integer DEFAULT_FOR_KEY_57 = 6;
    public static final Integer DEFAULT_FOR_KEY_60 = 8;
    public static final Boolean DEFAULT_FOR_KEY_61 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_62 = Boolean.FALSE;
    public static final Boolean DEFAULT_FOR_KEY_64 = Boolean.TRUE;
    public static final Boolean DEFAULT_FOR_KEY_65 = Boolean.FALSE;
    public static final Boolean DEFAULT_FOR_KEY_66 = Boolean.TRUE;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ChartDefaults() {
    }
}
