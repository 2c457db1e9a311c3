package com.nokia.widgets.progress.models;

/**
 * A progress of unknown extent: its bar is busy while the progress runs (state 0).
 */
public class IndeterminateProgressModel extends SimpleProgressModel {

    public IndeterminateProgressModel() {
        setFlag(INDETERMINATE, true);
    }
}
