package com.nokia.widgets.search;

import java.util.EventObject;

/**
 * Tells a {@link SearchListener} about a search: its source (the search field) and the query text.
 */
public class SearchEvent extends EventObject {

    private final String query;

    public SearchEvent(Object source, String query) {
        super(source);
        this.query = query;
    }

    /**
     * @return the text that is searched for
     */
    public String getQuery() {
        return query;
    }
}
