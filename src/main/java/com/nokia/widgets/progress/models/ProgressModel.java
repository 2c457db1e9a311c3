package com.nokia.widgets.progress.models;

import java.util.Observable;

/**
 * The state of a progress, observed by its views and presenter. Every change notifies
 * the observers; the argument of the notification names the changed property where a
 * view lays itself out by it (the flags of {@link SimpleProgressModel}), else it is null.
 * <p>
 * States: 0 is the initial state (the progress runs, a bar is busy), 1 the completed
 * state, 2 the disabled state and 3 the stopped state.
 */
public abstract class ProgressModel extends Observable {

    /** The result that {@link #confirm()} records. */
    public static final String CONFIRM_RESULT = "confirm";

    private int state;
    private boolean finished;
    private String result;
    private boolean autoClear;

    /**
     * Returns the state code (0, 1, 2 or 3).
     */
    public int getState() {
        return state;
    }

    /**
     * Sets the state code and notifies the observers.
     */
    public void setState(int state) {
        this.state = state;
        fireStateChanged();
    }

    /**
     * Notifies the observers of a state change.
     */
    public void fireStateChanged() {
        firePropertyChanged(null);
    }

    /**
     * Notifies the observers that the named property changed.
     */
    protected void firePropertyChanged(String property) {
        setChanged();
        notifyObservers(property);
    }

    /**
     * Clears the outcome of the progress: it is no longer finished and has no result.
     */
    public void clear() {
        finished = false;
        result = null;
        fireStateChanged();
    }

    /**
     * Finishes the progress with the given result.
     */
    public void finish(String result) {
        this.result = result;
        this.finished = true;
        fireStateChanged();
    }

    /**
     * Finishes the progress with the confirm result.
     */
    public void confirm() {
        finish(CONFIRM_RESULT);
    }

    /**
     * Returns whether the progress is finished.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Sets whether the progress is finished.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
        fireStateChanged();
    }

    /**
     * Returns the result the progress finished with, or null.
     */
    public String getResult() {
        return result;
    }

    /**
     * Enables or disables the progress: a disabled progress is in state 2, enabling it
     * again returns it to state 0.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            setState(2);
        } else if (state == 2) {
            setState(0);
        }
    }

    /**
     * Returns whether a finished progress is disabled when it completes.
     */
    public boolean isAutoClear() {
        return autoClear;
    }

    /**
     * Sets whether a finished progress is disabled when it completes.
     */
    public void setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
        fireStateChanged();
    }
}
