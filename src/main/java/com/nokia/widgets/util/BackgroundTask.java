package com.nokia.widgets.util;

import javax.swing.SwingWorker;

/**
 * A job that computes a result off the event dispatch thread and then hands it over on that thread:
 * {@link #compute()} runs in the background, {@link #finished()} runs on the event dispatch thread
 * afterwards and takes the result (or compute's exception) from {@link #get()}.
 */
public abstract class BackgroundTask<T> extends SwingWorker<T, Void> {

    /**
     * Computes the result, off the event dispatch thread.
     */
    protected abstract T compute() throws Exception;

    /**
     * Called on the event dispatch thread when compute has ended.
     */
    protected void finished() {
    }

    /**
     * Starts the job.
     */
    public void start() {
        execute();
    }

    @Override
    protected final T doInBackground() throws Exception {
        return compute();
    }

    @Override
    protected final void done() {
        finished();
    }
}
