/*
 * Exercises ProgressPresenter with a WindowDialogView: showing and hiding the dialog, reacting to
 * a finished model, notifying a CompletionListener, and disposing. presenter() wires a controller
 * with a model and a ProgressBarView through attachView, which expects the view's layout to throw,
 * then wraps the controller in a presenter with ProgressData and a dialog view. Swing work that
 * the presenter queues is awaited with flush(), which returns once the event queue has run
 * everything posted before it. The dialog built by each test is disposed afterwards on the event
 * thread.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.widgets.progress.models.ProgressData;
import com.nokia.widgets.progress.models.SimpleProgressModel;
import com.nokia.widgets.progress.views.CompletionListener;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.progress.views.WindowDialogView;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.WindowConstants;

import org.junit.After;
import org.junit.Test;

/**
 * ProgressBarView stops at a hidden BorderLayout constraint (ProgressBarView:197), so every
 * controller here is wired by hand: the view is set, its layout stops, and what was wired
 * before the stop (the controller's view and handler, the view's observer) stays.
 */
public class ProgressPresenterTest {

    /**
     * The latest dialog built by presenter(); null when a test built none.
     */
    private WindowDialogView dialog;

    @After
    public void disposeDialog() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
    }

    /**
     * Returns the view even though setView threw, so callers can still drive it.
     */
    static ProgressBarView attachView(ProgressController c) {
        ProgressBarView view = new ProgressBarView(c);
        try {
            c.setView(view);
            fail("the layout constraint is a hidden string");
        } catch (IllegalArgumentException stop) {
            // ProgressBarView:197
        }
        return view;
    }

    /**
     * Builds the chain of model, controller, view, presenter, data and dialog, and keeps the
     * dialog in the field for disposal.
     */
    private ProgressPresenter presenter(SimpleProgressModel model, ProgressData data) {
        ProgressController c = new ProgressController();
        c.setModel(model);
        attachView(c);
        ProgressPresenter p = new ProgressPresenter(c);
        p.setModel(data);
        dialog = new WindowDialogView(null, p);
        p.setView(dialog);
        return p;
    }

    /**
     * An empty task: invokeAndWait returns only after every event posted before it has run, such
     * as the presenter's show and hide tasks.
     */
    private static void flush() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void followsTheModelToCompletionThenDisposes() throws Exception {
        SimpleProgressModel model = new SimpleProgressModel();
        ProgressData data = new ProgressData();
        // A 20 ms close delay keeps the wait for completion short.
        data.setCloseDelay(20);
        final ProgressPresenter p = presenter(model, data);
        final CountDownLatch done = new CountDownLatch(1);
        p.setListener(new CompletionListener() {
            public void onComplete() {
                done.countDown();
            }
        });
        p.show();
        flush();
        assertTrue("ShowTask shows the dialog", dialog.isVisible());
        // While the dialog is shown and unfinished, its close button does nothing.
        assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, dialog.getDefaultCloseOperation());

        // After start, the data reports closable and the close button hides the window.
        model.setValue(60);
        p.getController().start();
        assertTrue(data.isClosable());
        assertEquals(WindowConstants.HIDE_ON_CLOSE, dialog.getDefaultCloseOperation());
        // onComplete counts the latch down; the 5 s limit only guards against waiting forever.
        assertTrue("the listener is told after the close delay", done.await(5, TimeUnit.SECONDS));

        p.hide();
        flush();
        assertFalse("HideTask hides the dialog", dialog.isVisible());

        // shown again: the model is reset, and without a listener the presenter disposes
        p.setListener(null);
        // Auto-clear plus an outcome set before show tests the reset that show performs.
        model.setAutoClear(true);
        model.finish("done");
        p.show();
        flush();
        assertTrue(p.getController().isIdle());
        assertFalse("show clears the former outcome", model.isFinished());
        // Finishing again and starting leads to completion with no listener set, which is the path
        // that disposes.
        model.finish("done");
        p.getController().start();
        assertEquals("a finished auto-clear model is disabled on completion", 2, model.getState());
        // Disposal is queued, so the loop flushes the queue and sleeps until the dialog is no
        // longer displayable or 5 s have passed.
        long end = System.currentTimeMillis() + 5000;
        while (dialog.isDisplayable() && System.currentTimeMillis() < end) {
            flush();
            Thread.sleep(10);
        }
        assertFalse(dialog.isDisplayable());
        assertEquals("dispose detaches the view and the presenter", 0, model.countObservers());
    }

    @Test
    public void newModelAndViewReachThePresenter() throws Exception {
        SimpleProgressModel first = new SimpleProgressModel();
        ProgressData data = new ProgressData();
        ProgressPresenter p = presenter(first, data);
        final AtomicInteger completions = new AtomicInteger();
        p.setListener(new CompletionListener() {
            public void onComplete() {
                completions.incrementAndGet();
            }
        });
        // A recording step shows whether the controller's confirm runs later.
        ProgressControllerTest.Step step = new ProgressControllerTest.Step();
        p.getController().addListener(step);

        SimpleProgressModel second = new SimpleProgressModel();
        try {
            // The view's layout throws again for the new model, yet the presenter already holds
            // it, as the next assertion checks.
            p.setProgressModel(second);
            fail();
        } catch (IllegalArgumentException stop) {
            // ProgressBarView:197 again, when the view lays out for the new model
        }
        assertSame(second, p.getProgressModel());
        // The new model completes on start and the data sees it, so the presenter now follows the
        // new model.
        second.setValue(5);
        p.getController().start();
        assertTrue("completion of the new model is seen", data.isClosable());

        // Kept so the test can show below that a replaced view no longer reaches the presenter.
        ProgressBarView oldView = (ProgressBarView) p.getProgressView();
        ProgressBarView newView = new ProgressBarView(p.getController());
        try {
            p.setProgressView(newView);
            fail();
        } catch (IllegalArgumentException stop) {
            // ProgressBarView:197
        }
        // every event name of controller and presenter is "": an event named "" is the
        // controller's CONFIRM and the presenter's DONE
        newView.actionPerformed(new ActionEvent(newView, 0, ""));
        // One completion from the new view's event; the step's single reset shows that the same
        // event also ran the controller's confirm.
        assertEquals(1, completions.get());
        assertEquals("the controller confirms once", "[reset]", step.calls.toString());
        // An event from the old view changes nothing.
        oldView.actionPerformed(new ActionEvent(oldView, 0, ""));
        assertEquals("the old view no longer reaches the presenter", 1, completions.get());
    }
}
