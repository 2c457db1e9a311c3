package com.nokia.widgets.progress.models;

import java.util.Observable;

/**
 * The data of a progress dialog: how it is shown, whether it may be closed and how it
 * ends. Every change notifies the observers (the dialog); a status change names {@link #STATUS}.
 */
public class ProgressData extends Observable {

    /** The property name told to the observers when the status changes. */
    public static final String STATUS = "status";

    private boolean immediate;
    private boolean disposable = true;
    private boolean autoDispose = true;
    private boolean closable;
    private String status;
    private long closeDelay;

    private void changed(String property) {
        setChanged();
        notifyObservers(property);
    }

    /**
     * Returns whether the dialog is shown at once rather than later on the event thread.
     */
    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        changed(null);
    }

    /**
     * Returns whether the dialog may be disposed when the progress is done.
     */
    public boolean isDisposable() {
        return disposable;
    }

    public void setDisposable(boolean disposable) {
        this.disposable = disposable;
        changed(null);
    }

    /**
     * Returns whether the dialog disposes itself when the progress is done and no
     * completion listener is set.
     */
    public boolean isAutoDispose() {
        return autoDispose;
    }

    public void setAutoDispose(boolean autoDispose) {
        this.autoDispose = autoDispose;
        changed(null);
    }

    /**
     * Returns whether the user may close the dialog.
     */
    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
        changed(null);
    }

    /**
     * Returns the status text of the dialog, or null.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        changed(STATUS);
    }

    /**
     * Returns the delay in milliseconds after which a completed progress is done; 0 means
     * that it is not done by itself.
     */
    public long getCloseDelay() {
        return closeDelay;
    }

    public void setCloseDelay(long closeDelay) {
        this.closeDelay = closeDelay;
        changed(null);
    }
}
