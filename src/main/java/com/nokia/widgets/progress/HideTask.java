package com.nokia.widgets.progress;

/**
 * Hides the dialog of a presenter; run on the event dispatch thread.
 */
class HideTask implements Runnable {
    private final ProgressPresenter presenter;

    HideTask(ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.setVisible(false);
    }
}
