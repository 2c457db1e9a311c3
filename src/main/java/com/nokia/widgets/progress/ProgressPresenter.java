package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressData;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.CompletionListener;
import com.nokia.widgets.progress.views.ProgressDialog;
import com.nokia.widgets.progress.views.ProgressEventHandler;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.progress.views.ViewEvent;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * A presenter that coordinates between a controller, model, and a view
 * associated with the progress dialog.
 */
public class ProgressPresenter implements ProgressEventHandler, Observer {

	protected ProgressData model;
	protected ProgressDialog view;
	protected ProgressController controller;
	protected int lastState = 1;
	protected CompletionListener listener;

	/**
	 * Creates a new presenter.
	 * 
	 * @param controller
	 *            the controller to be set
	 */
	public ProgressPresenter(ProgressController controller) {
		this.controller = controller;
		this.controller.addListener(new ModelStep());
	}

	/**
	 * Returns the associated controller.
	 * 
	 * @return the controller
	 */
	public ProgressController getController() {
		return controller;
	}

	/**
	 * Specifies whether the view should be visible or hidden.
	 * 
	 * @param visible
	 *            true to visualize the view
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			show();
		} else {
			hide();
		}
	}

	/**
	 * Shows the dialog containing any previously added progress steps.
	 * 
	 * @param reset
	 *            true if the model state should be reset
	 */
	public void show(boolean reset) {
		if (!controller.isIdle()) {
			checkModelState();
			getController().hide(reset);
		}
		if (model.isImmediate()) {
			view.setVisible(true);
			return;
		}
		EventQueue.invokeLater(new ShowTask(this));
	}

	/**
	 * Shows the dialog containing any previously added progress steps.
	 */
	public void show() {
		show(true);
	}

	/**
	 * Hides the dialog.
	 */
	public void hide() {
		EventQueue.invokeLater(new HideTask(this));
	}

	/**
	 * Releases the controller, followed by the view.
	 */
	public void dispose() {
		this.controller.dispose();
		this.controller.getModel().deleteObserver(this);
		this.controller.getView().removeEventHandler(this);
		if (this.view != null) {
			this.view.release();
			this.view.removeHandler(this);
			this.view.dispose();
		}
	}

	/**
	 * Sets the completion listener to be notified of state changes.
	 * 
	 * @param listener
	 *            the listener to be set
	 */
	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the progress data associated with this presenter.
	 * 
	 * @param model
	 *            the progress data to be set
	 */
	public void setModel(ProgressData model) {
		this.model = model;
		this.controller.getModel().addObserver(this);
		if (this.view != null) {
			this.view.setModel(model);
		}
	}

	/**
	 * Returns the current progress data.
	 * 
	 * @return the current progress data
	 */
	public ProgressData getModel() {
		return model;
	}

	/**
	 * Sets the progress dialog view associated with this presenter.
	 * 
	 * @param view
	 *            the view to be set
	 */
	public void setView(ProgressDialog view) {
		this.view = view;
		this.view.addHandler(this);
		if (model != null) {
			this.view.setModel(model);
		}
		this.controller.getModel().addObserver(this);
		this.controller.getView().addEventHandler(this);
	}

	/**
	 * Returns the current progress dialog - visual part of this dialog.
	 * 
	 * @return the view
	 */
	public ProgressDialog getView() {
		return view;
	}

	/**
	 * Returns the associated progress model.
	 * 
	 * @return the model
	 */
	public ProgressModel getProgressModel() {
		return controller.getModel();
	}

	/**
	 * Sets the associated progress model.
	 * 
	 * @param model
	 *            the model to be set
	 */
	public void setProgressModel(ProgressModel model) {
		controller.getModel().deleteObserver(this);
		model.addObserver(this);
		controller.setModel(model);
	}

	/**
	 * Returns the associated progress view.
	 * 
	 * @return the view
	 */
	public ProgressView getProgressView() {
		return controller.getView();
	}

	/**
	 * Sets the associated progress view.
	 * 
	 * @param view
	 *            the view to be set
	 */
	public void setProgressView(ProgressView view) {
		controller.getView().removeEventHandler(this);
		view.addEventHandler(this);
		controller.setView(view);
	}

	@Override
	public void handleEvent(ViewEvent event) {
		if (event.getName().equals(DONE_EVENT)) {
			if (listener != null) {
				listener.onComplete();
				return;
			}
			if (!model.isDisposable() || !model.isAutoDispose()) {
				return;
			}
			dispose();
			return;
		}
		if (event.getName().equals(RESIZE_EVENT)) {
			checkModelState();
			view.pack();
			view.setDefaultLocation();
		}
	}

	protected void checkModelState() {
		ProgressModel controllerModel = getController().getModel();
		if (controllerModel.isFinished()
				&& ProgressPresenter.CHECKED_RESULT.equals(controllerModel
						.getResult())) {
			if (ProgressPresenter.CHECKED_STATUS.equals(model.getStatus())) {
				controllerModel.setFinished(false);
			} else {
				model.setClosable(false);
			}
		}
	}

	@Override
	public void update(Observable o, Object obj) {
		synchronized (this) {
			ProgressModel source = (ProgressModel) o;
			if (lastState == 0 && source.getState() == 1) {
				if (source.isFinished() && source.isAutoClear()) {
					source.setEnabled(false);
				}
				model.setClosable(true);
				if (model.getCloseDelay() > 0) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(model.getCloseDelay());
							} catch (InterruptedException ie) {
								// ignore
							}
							EventQueue.invokeLater(new Runnable() {

								private static final String eventName = ""; //$NON-NLS-1$

								@Override
								public void run() {
									ProgressPresenter.this
											.handleEvent(new ViewEvent(
													eventName));
								}
							});
						}
					}).start();
				}
			}
			lastState = source.getState();
		}
	}

	protected class ModelStep implements ProgressListener {

		@Override
		public void pause() {
			model.setClosable(false);
		}

		@Override
		public void resume() {
			model.setClosable(true);
		}

		@Override
		public boolean isCancellable() {
			return true;
		}

		@Override
		public boolean isConfirmable() {
			return true;
		}

		@Override
		public void reset() {
			model.setClosable(true);
		}

	}

	private static final String RESIZE_EVENT = ""; //$NON-NLS-1$
	private static final String DONE_EVENT = ""; //$NON-NLS-1$
	private static final String CHECKED_RESULT = ""; //$NON-NLS-1$
	private static final String CHECKED_STATUS = ""; //$NON-NLS-1$
	public static int counter;
}
