package com.nokia.widgets.progress.views;

/**
 * Told by a progress presenter when its progress is done.
 */
public interface CompletionListener {

    void onComplete();
}
