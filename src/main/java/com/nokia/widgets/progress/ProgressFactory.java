package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressData;
import com.nokia.widgets.progress.models.SimpleProgressModel;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.progress.views.WindowBarView;
import com.nokia.widgets.progress.views.WindowDialogView;

import java.awt.Window;

/**
 * A factory to create common progress widgets.
 */
public class ProgressFactory {

	private static final String STICKY_FLAG = ""; //$NON-NLS-1$

	/**
	 * Creates a progress controller with associated model and view.
	 * 
	 * @param model
	 *            the associated progress model
	 * @return the controller
	 */
	public static ProgressController createController(SimpleProgressModel model) {
		ProgressController controller = new ProgressController();
		controller.setModel(model);
		controller.setView(new ProgressBarView(controller));
		return controller;
	}

	/**
	 * Creates a progress controller with a default model and simple display
	 * presentation.
	 * 
	 * @return the controller
	 */
	public static ProgressController createController() {
		return createController(new SimpleProgressModel());
	}

	/**
	 * Creates a sticky controlled progress.
	 * 
	 * @return the controller
	 */
	public static ProgressController createStickyController(
			SimpleProgressModel model) {
		model.setFlag(STICKY_FLAG, true);
		return createController(model);
	}

	/**
	 * Creates a sticky controlled progress.
	 * 
	 * @return the controller
	 */
	public static ProgressController createStickyController() {
		return createStickyController(new SimpleProgressModel());
	}

	/**
	 * Creates a progress controller with a default indeterminate model and
	 * {@link ProgressBarView} based view.
	 * 
	 * @return the controller
	 */
	public static ProgressController createIndeterminateController() {
		return createIndeterminateController(new IndeterminateProgressModel());
	}

	/**
	 * Creates a progress controller with associated model and
	 * {@link ProgressBarView} based view.
	 * 
	 * @param model
	 *            the indeterminate model to be associated
	 * @return the controller
	 */
	public static ProgressController createIndeterminateController(
			IndeterminateProgressModel model) {
		ProgressController controller = new ProgressController();
		controller.setModel(model);
		controller.setView(new ProgressBarView(controller));
		return controller;
	}

	/**
	 * Creates a progress dialog presenter with model and view.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @param data
	 *            to be displayed
	 * @param model
	 *            the progress model
	 * @return the dialog
	 */
	public static ProgressPresenter createPresenter(Window owner,
			ProgressData data, SimpleProgressModel model) {
		ProgressController controller = createController(model);
		ProgressPresenter p = new ProgressPresenter(controller);
		p.setModel(data);
		p.setView(new WindowDialogView(owner, p));
		return p;
	}

	/**
	 * Creates a progress dialog presenter with a default model.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @param data
	 *            to be displayed
	 * @return the dialog
	 */
	public static ProgressPresenter createPresenter(Window owner,
			ProgressData data) {
		return createPresenter(owner, data, new SimpleProgressModel());
	}

	/**
	 * Creates an indeterminate progress dialog with an {@link ProgressBarView}.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @param data
	 *            to be displayed
	 * @param model
	 *            the indeterminate progress model
	 * @return the dialog
	 */
	public static ProgressPresenter createIndeterminatePresenter(Window owner,
			ProgressData data, IndeterminateProgressModel model) {
		ProgressController controller = createIndeterminateController(model);
		ProgressPresenter p = new ProgressPresenter(controller);
		p.setModel(data);
		p.setView(new WindowBarView(owner, p));
		return p;
	}

	/**
	 * Creates an indeterminate progress dialog with an {@link ProgressBarView}.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @param data
	 *            to be displayed
	 * @return the dialog
	 */
	public static ProgressPresenter createIndeterminatePresenter(Window owner,
			ProgressData data) {
		return createIndeterminatePresenter(owner, data,
				new IndeterminateProgressModel());
	}

	/**
	 * Creates an indeterminate progress dialog with default model, simple bar
	 * view, and an empty data.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @return the presenter
	 */
	public static ProgressPresenter createIndeterminatePresenter(Window owner) {
		return createIndeterminatePresenter(owner, new ProgressData());
	}

	/**
	 * Creates a dialog with default model, simple bar view, and empty data.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @return the presenter
	 */
	public static ProgressPresenter createPresenter(Window owner) {
		return createPresenter(owner, new ProgressData());
	}

	/**
	 * Creates a sticky dialog with the specified progress data and a default
	 * model.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @param data
	 *            to be displayed
	 * @return the dialog
	 */
	public static ProgressPresenter createStickyPresenter(Window owner,
			ProgressData data) {
		return createStickyPresenter(owner, data, new SimpleProgressModel());
	}

	/**
	 * Creates a sticky dialog with the specified progress data and progress
	 * model.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @param data
	 *            to be displayed
	 * @return the dialog
	 */
	public static ProgressPresenter createStickyPresenter(Window owner,
			ProgressData data, SimpleProgressModel model) {
		ProgressController controller = createStickyController(model);
		ProgressPresenter p = new ProgressPresenter(controller);
		p.setModel(data);
		p.setView(new WindowDialogView(owner, p));
		return p;
	}

	/**
	 * Creates a sticky dialog with default model, simple bar view, and an empty
	 * data.
	 * 
	 * @param owner
	 *            the owner of the dialog
	 * @return the presenter
	 */
	public static ProgressPresenter createStickyPresenter(Window owner) {
		return createStickyPresenter(owner, new ProgressData());
	}
}
