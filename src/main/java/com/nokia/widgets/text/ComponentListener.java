package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * A validator of the text of a field. The field keeps its validators in its listener list;
 * {@link TooltipInstaller#install()} asks them in turn.
 */
public interface ComponentListener extends EventListener {

    /**
     * Checks the text the watcher gives.
     *
     * @throws TextException when the text is not valid; its message tells why
     */
    void validate(DocumentWatcher watcher) throws TextException;
}
