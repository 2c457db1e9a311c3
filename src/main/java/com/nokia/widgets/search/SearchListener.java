package com.nokia.widgets.search;

import java.util.EventListener;

/**
 * Notified when a search starts and when it has finished.
 */
public interface SearchListener extends EventListener {

    void searchStarted(SearchEvent event);

    void searchFinished(SearchEvent event);
}
