package com.nokia.widgets;

/**
 * Style values of the widgets.
 */
public class WidgetConstants {
    /** View style: the background is filled plainly, without the look and feel's painting. */
    public static final Integer PLAIN_STYLE = Integer.valueOf(0);
}
