package com.nokia.widgets.progress.views;

/**
 * Receives the events of a progress view or dialog.
 */
public interface ProgressEventHandler {

    void handleEvent(ViewEvent event);
}
