package com.nokia.widgets.progress;

/**
 * A step of a progress that the {@link ProgressController} drives: it is paused when the
 * progress is skipped, resumed when it is cancelled, asked before a cancel or a confirm
 * and reset after a confirm.
 */
public interface ProgressListener {

    /**
     * Pauses the step.
     */
    void pause();

    /**
     * Resumes the step.
     */
    void resume();

    /**
     * Returns whether the step may be cancelled now.
     */
    boolean isCancellable();

    /**
     * Returns whether the step may be confirmed now.
     */
    boolean isConfirmable();

    /**
     * Resets the step after a confirm.
     */
    void reset();
}
