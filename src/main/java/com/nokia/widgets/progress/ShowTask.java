package com.nokia.widgets.progress;

/**
 * Shows the dialog of a presenter; run on the event dispatch thread.
 */
class ShowTask implements Runnable {
    private final ProgressPresenter presenter;

    ShowTask(ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.setVisible(true);
    }
}
