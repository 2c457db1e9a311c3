package com.nokia.widgets.progress;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressEventHandler;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.progress.views.ViewEvent;

/**
 * A controller that coordinates between a model and a view associated with the
 * progresses in a progress dialog composed of tracked progress steps.
 */
public class ProgressController implements ProgressEventHandler {

	private static final String SKIP_RESULT = ""; //$NON-NLS-1$
	private static final String CONFIRM_EVENT = ""; //$NON-NLS-1$
	private static final String CONFIRM_COMMAND = ""; //$NON-NLS-1$
	private static final String CANCEL_EVENT = ""; //$NON-NLS-1$
	private static final String CANCEL_COMMAND = ""; //$NON-NLS-1$
	private static final String SKIP_COMMAND = ""; //$NON-NLS-1$
	private static final String SKIP_EVENT = ""; //$NON-NLS-1$
	private static final String CANCEL_RESULT = ""; //$NON-NLS-1$

	protected ProgressModel model;
	protected ProgressView view;
	protected List listeners;
	protected Action confirmAction;
	protected Action skipAction;
	protected Action cancelAction;

	/**
	 * Creates a new controller.
	 */
	public ProgressController() {
		listeners = new ArrayList();
		confirmAction = new ConfirmAction();
		skipAction = new SkipAction();
		cancelAction = new CancelAction();
	}

	/**
	 * Clears the model unless it is idle.
	 * 
	 * @param reset
	 *            true if the model state should also be reset
	 */
	public void hide(boolean reset) {
		if (model.getState() == 0) {
			return;
		}
		model.clear();
		if (reset) {
			model.setState(0);
		}
	}

	/**
	 * Clears the model unless it is idle and resets its state.
	 */
	public void hide() {
		hide(true);
	}

	/**
	 * Starts all the configured progress steps.
	 */
	public void start() {
		model.setState(1);
		model.fireStateChanged();
	}

	/**
	 * Stops all the configured progress steps.
	 */
	public void stop() {
		model.setState(3);
		model.fireStateChanged();
	}

	/**
	 * Disposes the controller, which also disposes the associated view and
	 * detaches the controller.
	 */
	public void dispose() {
		this.view.destroy();
		this.view.removeEventHandler(this);
	}

	/**
	 * Returns whether the model is in its initial state.
	 * 
	 * @return true if the model state is idle
	 */
	public boolean isIdle() {
		if (model.getState() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the specified progress listener.
	 * 
	 * @param step
	 *            the step to be added
	 */
	public void addListener(ProgressListener step) {
		listeners.add(step);
	}

	/**
	 * Removes the specified progress listener.
	 * 
	 * @param step
	 *            the step to be removed
	 */
	public void removeListener(ProgressListener step) {
		listeners.remove(step);
	}

	/**
	 * Sets the progress model associated with this controller.
	 * 
	 * @param model
	 *            the progress model to be set
	 */
	public void setModel(ProgressModel model) {
		this.model = model;
		if (view != null) {
			view.setModel(model);
		}
	}

	/**
	 * Returns the current progress model.
	 * 
	 * @return the model
	 */
	public ProgressModel getModel() {
		return model;
	}

	/**
	 * Sets the progress view associated with this controller.
	 * 
	 * @param view
	 *            the view to be set
	 */
	public void setView(ProgressView view) {
		this.view = view;
		this.view.addEventHandler(this);
		if (model != null) {
			this.view.setModel(model);
		}
	}

	/**
	 * Returns the current progress view - visual part of the progress dialog.
	 * 
	 * @return the view
	 */
	public ProgressView getView() {
		return view;
	}

	@Override
	public void handleEvent(ViewEvent event) {
		if (event.getName().equals(CONFIRM_EVENT)) {
			confirmAction.actionPerformed(new ActionEvent(view, 0,
					CONFIRM_COMMAND));
			return;
		}
		if (event.getName().equals(SKIP_EVENT)) {
			skipAction
					.actionPerformed(new ActionEvent(view, 1, SKIP_COMMAND));
			return;
		}
		if (event.getName().equals(CANCEL_EVENT)) {
			cancelAction.actionPerformed(new ActionEvent(view, 2,
					CANCEL_COMMAND));
		}
	}

	protected void cancelAll() {
		start();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			((ProgressListener) it.next()).resume();
		}
		boolean cancellable = true;
		it = listeners.iterator();
		while (it.hasNext()) {
			if (!(cancellable = ((ProgressListener) it.next()).isCancellable())) {
				break;
			}
		}
		if (cancellable) {
			model.finish(CANCEL_RESULT);
		} else {
			model.setEnabled(false);
		}
	}

	protected void skipAll() {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			((ProgressListener) it.next()).pause();
		}
		hide();
		model.finish(SKIP_RESULT);
	}

	protected void confirmAll() {
		if (!canConfirm()) {
			return;
		}
		model.confirm();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			((ProgressListener) it.next()).reset();
		}
	}

	protected boolean canConfirm() {
		boolean confirmable = true;
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			if (!(confirmable = ((ProgressListener) it.next()).isConfirmable())) {
				break;
			}
		}
		return confirmable;
	}

	/**
	 * Returns the action that confirms the progress.
	 * 
	 * @return the confirmAction
	 */
	public Action getConfirmAction() {
		return confirmAction;
	}

	/**
	 * Returns the action that skips the progress.
	 * 
	 * @return the skipAction
	 */
	public Action getSkipAction() {
		return skipAction;
	}

	/**
	 * Returns the action that cancels the progress.
	 * 
	 * @return the cancelAction
	 */
	public Action getCancelAction() {
		return cancelAction;
	}

	/**
	 * Returns the list of listeners.
	 * 
	 * @return the listeners
	 */
	public List getListeners() {
		return listeners;
	}

	protected class ConfirmAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			confirmAll();
		}
	}

	protected class SkipAction extends AbstractAction {
		private static final long serialVersionUID = -4518372576402677182L;

		@Override
		public void actionPerformed(ActionEvent e) {
			skipAll();
		}
	}

	protected class CancelAction extends AbstractAction {
		private static final long serialVersionUID = 5360156452895168929L;

		@Override
		public void actionPerformed(ActionEvent e) {
			cancelAll();
		}
	}
}
