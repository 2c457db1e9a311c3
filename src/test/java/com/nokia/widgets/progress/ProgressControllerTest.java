/*
 * Checks how a ProgressController moves a progress model through its states, and how its cancel,
 * skip and confirm actions consult the registered listeners. Step is a recording listener: each
 * test flips its cancellable and confirmable flags, and its calls list shows what the controller
 * asked of it. controller() builds a controller bound to a model, and run() fires an action as a
 * button click would. The state numbers are the model's: 0 once the controller reports idle after
 * a reset, 1 after start, 3 after stop, and 2 when a step refuses to be cancelled.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.SimpleProgressModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class ProgressControllerTest {

    /** A step that records what the controller asks of it. */
    static class Step implements ProgressListener {
        /**
         * Both flags start true, so a plain Step never holds back cancel or confirm.
         */
        boolean cancellable = true;
        boolean confirmable = true;
        /**
         * Names of the pause, resume and reset calls in order; toString gives, for example,
         * [resume].
         */
        final List<String> calls = new ArrayList<String>();

        public void pause() {
            calls.add("pause");
        }

        public void resume() {
            calls.add("resume");
        }

        public boolean isCancellable() {
            return cancellable;
        }

        public boolean isConfirmable() {
            return confirmable;
        }

        public void reset() {
            calls.add("reset");
        }
    }

    private static ProgressController controller(ProgressModel model) {
        ProgressController c = new ProgressController();
        c.setModel(model);
        return c;
    }

    private static void run(javax.swing.Action action) {
        // The event's source is a throwaway object and its command is null, so the actions under
        // test get no meaningful source or command.
        action.actionPerformed(new ActionEvent(new Object(), 0, null));
    }

    @Test
    public void startStopAndHideDriveTheModelState() {
        SimpleProgressModel model = new SimpleProgressModel();
        final List<Integer> seen = new ArrayList<Integer>();
        // Records the model's state at each notification, so the test can read the last state a
        // reset published.
        model.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                seen.add(((ProgressModel) o).getState());
            }
        });
        ProgressController c = controller(model);
        assertTrue(c.isIdle());
        // A value other than zero lets the test show below that hide(false) clears the value.
        model.setValue(40);
        c.start();
        assertEquals(1, model.getState());
        assertFalse(c.isIdle());
        c.stop();
        assertEquals(3, model.getState());
        c.hide(false);
        assertEquals("hide without reset keeps the state", 3, model.getState());
        assertEquals("hide clears the value", 0, model.getValue());
        // Only notifications from the plain hide() are kept, so the last of them must carry state
        // 0.
        seen.clear();
        c.hide();
        assertTrue(c.isIdle());
        assertEquals("the observers saw the reset to 0", Integer.valueOf(0), seen.get(seen.size() - 1));
        seen.clear();
        // A second hide on an idle model sends no notification.
        c.hide();
        assertTrue("an idle model is left alone", seen.isEmpty());
    }

    @Test
    public void cancelFinishesOrDisablesAfterAskingTheSteps() {
        SimpleProgressModel model = new SimpleProgressModel();
        ProgressController c = controller(model);
        Step a = new Step();
        Step b = new Step();
        c.addListener(a);
        c.addListener(b);
        // Cancel asks every step; when all of them allow it, the model finishes in state 1 and
        // each step receives resume.
        run(c.getCancelAction());
        assertEquals(1, model.getState());
        assertTrue(model.isFinished());
        assertEquals("[resume]", a.calls.toString());
        assertEquals("[resume]", b.calls.toString());

        // A fresh model for each case, since the previous one has already finished.
        model = new SimpleProgressModel();
        c.setModel(model);
        // One refusing step is enough: the model does not finish and goes to state 2 instead.
        b.cancellable = false;
        run(c.getCancelAction());
        assertFalse(model.isFinished());
        assertEquals("a step that cannot be cancelled disables the model", 2, model.getState());

        // With the refusing step removed, cancel finishes again, so only the current listeners are
        // asked.
        c.removeListener(b);
        model = new SimpleProgressModel();
        c.setModel(model);
        run(c.getCancelAction());
        assertTrue(model.isFinished());
    }

    @Test
    public void skipPausesHidesAndFinishes() {
        SimpleProgressModel model = new SimpleProgressModel();
        ProgressController c = controller(model);
        Step a = new Step();
        c.addListener(a);
        // Skip on a started model pauses the step, makes the controller idle and still finishes
        // the model.
        c.start();
        run(c.getSkipAction());
        assertEquals("[pause]", a.calls.toString());
        assertTrue(c.isIdle());
        assertTrue(model.isFinished());
    }

    @Test
    public void confirmNeedsEveryStepAndResetsThem() {
        SimpleProgressModel model = new SimpleProgressModel();
        ProgressController c = controller(model);
        Step a = new Step();
        Step b = new Step();
        c.addListener(a);
        c.addListener(b);
        // With one step not confirmable, confirm leaves the model unfinished, sets no result, and
        // does not reset even the step that agreed.
        b.confirmable = false;
        run(c.getConfirmAction());
        assertFalse(model.isFinished());
        assertNull(model.getResult());
        assertTrue(a.calls.isEmpty());

        // Once every step confirms, the model finishes with CONFIRM_RESULT and each step is reset
        // exactly once.
        b.confirmable = true;
        run(c.getConfirmAction());
        assertTrue(model.isFinished());
        assertEquals(ProgressModel.CONFIRM_RESULT, model.getResult());
        assertEquals("[reset]", a.calls.toString());
        assertEquals("[reset]", b.calls.toString());
    }
}
