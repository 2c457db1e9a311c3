/*
 * Checks that each ProgressFactory method for controllers and presenters fails with an
 * IllegalArgumentException inside layoutProgressBar, and how far the wiring gets before that.
 * assertStopsAtBarLayout runs a factory call and accepts only that exception, and only when
 * layoutProgressBar appears on its stack trace. After the three controller methods each model has
 * one observer, while the three presenter methods leave the ProgressData with none.
 */
package com.nokia.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressData;
import com.nokia.widgets.progress.models.SimpleProgressModel;

import org.junit.Test;

/**
 * Every factory path builds a ProgressBarView whose layout stops at a hidden BorderLayout
 * constraint (ProgressBarView:197); before that the view is wired to the model.
 */
public class ProgressFactoryTest {

    /**
     * Fails when the call returns normally. An IllegalArgumentException from elsewhere fails the
     * final assertion, and any other exception propagates.
     */
    private static void assertStopsAtBarLayout(Runnable factoryCall) {
        try {
            factoryCall.run();
            fail("the layout constraint is a hidden string");
        } catch (IllegalArgumentException stop) {
            boolean inBarLayout = false;
            // Scans the whole trace, since the layout method can sit below other frames.
            for (StackTraceElement e : stop.getStackTrace()) {
                inBarLayout |= e.getMethodName().equals("layoutProgressBar");
            }
            assertTrue(inBarLayout);
        }
    }

    @Test
    public void controllersAndPresentersReachTheBarLayout() {
        final SimpleProgressModel plain = new SimpleProgressModel();
        assertStopsAtBarLayout(() -> ProgressFactory.createController(plain));
        // Observer counts are read after the failure, so they show what subscribed to the model
        // before the throw.
        assertEquals("the new view observes the model", 1, plain.countObservers());

        final SimpleProgressModel sticky = new SimpleProgressModel();
        assertStopsAtBarLayout(() -> ProgressFactory.createStickyController(sticky));
        assertEquals(1, sticky.countObservers());

        final IndeterminateProgressModel busy = new IndeterminateProgressModel();
        assertTrue(busy.isIndeterminate());
        assertStopsAtBarLayout(() -> ProgressFactory.createIndeterminateController(busy));
        assertEquals(1, busy.countObservers());

        final ProgressData data = new ProgressData();
        assertStopsAtBarLayout(() -> ProgressFactory.createPresenter(null, data));
        assertStopsAtBarLayout(() -> ProgressFactory.createStickyPresenter(null, data));
        assertStopsAtBarLayout(() -> ProgressFactory.createIndeterminatePresenter(null, data));
        // All three presenter calls threw before subscribing to the shared data.
        assertEquals("no presenter got as far as the data", 0, data.countObservers());
    }
}
