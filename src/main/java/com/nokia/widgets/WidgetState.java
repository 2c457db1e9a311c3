package com.nokia.widgets;

/**
 * Shared state of the widget dialogs: a counter that the dialogs read and keep up to date.
 */
public class WidgetState {

    /** Read and advanced by the dialogs; 0 until one of them changes it. */
    public static int counter;

    private WidgetState() {
    }
}
