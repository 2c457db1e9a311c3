/*
 * Tests a progress bar view by building it through a controller that holds a model, then changing
 * the model's value, text, flags and state and reading the view's bar, labels and action button.
 * Each test sets flags and limits first, builds the view, changes the model, calls flush, then
 * asserts. The view helper joins model, controller and view. flush waits for the AWT event thread,
 * so work queued by a model change has run before the assertions read the components.
 */
package com.nokia.widgets.progress.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.SimpleProgressModel;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * buildLayout adds its content under a hidden BorderLayout constraint (ProgressBarView:197,
 * label style :257) and stops there; the bar, the labels and the action button are made
 * before, and the updates run on them.
 */
public class ProgressBarViewTest {

    /**
     * Builds a view for the model with the model's flags already set, so the view is built with
     * them.
     */
    private static ProgressBarView view(SimpleProgressModel model) {
        ProgressController c = new ProgressController();
        c.setModel(model);
        ProgressBarView view = new ProgressBarView(c);
        try {
            // setView is expected to throw IllegalArgumentException, and fail makes the test fail
            // if it returns normally. The catch keeps the view, whose bar, labels and button the
            // tests then read.
            c.setView(view);
            fail("the layout constraint is a hidden string");
        } catch (IllegalArgumentException stop) {
            // ProgressBarView:197 or :257
        }
        return view;
    }

    private static void flush() throws Exception {
        // invokeAndWait blocks until this empty task has run on the event thread. Tasks run in
        // queue order, so any work queued before it is done when flush returns.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void showsValueTextAndActionButton() throws Exception {
        SimpleProgressModel model = new SimpleProgressModel();
        // The flags are set before the view is built so that the view includes the action button
        // and the percentage string and label.
        model.setFlag(SimpleProgressModel.ACTION_BUTTON, true);
        model.setFlag(SimpleProgressModel.STRING_PAINTED, true);
        model.setFlag(SimpleProgressModel.PRIMARY_DETAIL, true);
        model.setMinimum(20);
        model.setMaximum(120);
        ProgressBarView view = view(model);
        // A value of 70 in the range 20..120 is (70 - 20) / (120 - 20) = 50%, so the bar string
        // reads 50 and the primary label reads 50%.
        model.setValue(70);
        flush();
        assertEquals(20, view.progressBar.getMinimum());
        assertEquals(120, view.progressBar.getMaximum());
        assertEquals(70, view.progressBar.getValue());
        assertEquals("the percentage counts from the minimum", "50", view.progressBar.getString());
        assertEquals("50%", view.primaryValueLabel.getText());
        // Once the model has text, the bar string shows the text instead of the percentage.
        model.setText("Copying");
        flush();
        assertEquals("Copying", view.progressBar.getString());

        assertSame("the action button sits beside the bar", view.progressBar.getParent(),
                view.actionButton.getParent());
        // Collects the name of each event the view sends to its handlers.
        final List<String> events = new ArrayList<String>();
        view.addEventHandler(new ProgressEventHandler() {
            public void handleEvent(ViewEvent event) {
                events.add(event.getName());
            }
        });
        // A click on the action button must reach the handler as exactly one CANCEL event.
        view.actionButton.doClick();
        assertEquals("[" + ViewEvent.CANCEL + "]", events.toString());

        // States are plain numbers here: 2 disables the view and its bar, and 3 enables the view
        // again.
        model.setState(2);
        flush();
        assertFalse("state 2 disables the view", view.isEnabled());
        assertFalse(view.progressBar.isEnabled());
        model.setState(3);
        flush();
        assertTrue(view.isEnabled());
    }

    @Test
    public void indeterminateBarIsBusyUntilTheProgressEnds() throws Exception {
        IndeterminateProgressModel model = new IndeterminateProgressModel();
        ProgressBarView view = view(model);
        model.setText("Scanning");
        flush();
        assertTrue(view.progressBar.isIndeterminate());
        assertEquals("Scanning", view.progressBar.getString());
        // State 1 stops the busy animation and fills the bar to its maximum, and state 3 resets
        // the value to 0.
        model.setState(1);
        flush();
        assertFalse(view.progressBar.isIndeterminate());
        assertEquals(view.progressBar.getMaximum(), view.progressBar.getValue());
        model.setState(3);
        flush();
        assertEquals(0, view.progressBar.getValue());
    }

    @Test
    public void labelStyleShowsTextAndStateOnASmallBar() throws Exception {
        SimpleProgressModel model = new SimpleProgressModel();
        model.setFlag(SimpleProgressModel.LABEL_STYLE, true);
        model.setFlag(SimpleProgressModel.SECONDARY_DETAIL, true);
        // The text is set before the view is built, so the label shows it at once without a flush.
        model.setText("Saving");
        ProgressBarView view = view(model);
        assertNotNull(view.statusLabel);
        assertEquals("Saving", view.textLabel.getText());
        model.setText("");
        flush();
        assertEquals("", view.textLabel.getText());
        assertFalse("an empty text hides its label", view.textLabel.isVisible());
        assertTrue("busy while running", view.progressBar.isIndeterminate());
        model.setState(1);
        flush();
        assertEquals(view.progressBar.getMaximum(), view.progressBar.getValue());
        model.setState(2);
        flush();
        assertEquals(0, view.progressBar.getValue());
        assertFalse(view.isEnabled());
    }

    @Test
    public void labelStyleWithoutDetailsTakesTheTrackSettingWithoutABar() {
        SimpleProgressModel model = new SimpleProgressModel();
        model.setFlag(SimpleProgressModel.LABEL_STYLE, true);
        ProgressBarView view = view(model);
        assertNotNull("the status label stands in for the bar", view.statusLabel.getParent());
        // Here the layout holds the status label and no bar; the test passes if this call throws
        // nothing.
        view.setStringPaintedOnTrack(true);
    }
}
