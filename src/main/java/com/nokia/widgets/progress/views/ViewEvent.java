package com.nokia.widgets.progress.views;

/**
 * An event a progress view or dialog sends to its handlers, known by its name.
 */
public class ViewEvent {

    /** The user cancels the progress. */
    public static final String CANCEL = "cancel";
    /** The view was laid out again and changed its size. */
    public static final String RESIZE = "resize";
    /** The progress is done with. */
    public static final String DONE = "done";

    private final String name;

    public ViewEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
