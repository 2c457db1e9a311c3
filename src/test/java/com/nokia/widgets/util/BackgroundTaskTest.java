package com.nokia.widgets.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class BackgroundTaskTest {

    static class Task extends BackgroundTask<String> {
        final CountDownLatch done = new CountDownLatch(1);
        final Exception failure;
        volatile boolean computedOnEdt = true;
        volatile boolean finishedOnEdt;
        volatile String result;
        volatile Exception error;

        Task(Exception failure) {
            this.failure = failure;
        }

        @Override
        protected String compute() throws Exception {
            computedOnEdt = SwingUtilities.isEventDispatchThread();
            if (failure != null) {
                throw failure;
            }
            return "result";
        }

        @Override
        protected void finished() {
            finishedOnEdt = SwingUtilities.isEventDispatchThread();
            try {
                result = get();
            } catch (Exception e) {
                error = e;
            }
            done.countDown();
        }
    }

    @Test
    public void computesOffTheEdtAndHandsTheResultToFinishedOnTheEdt() throws Exception {
        Task task = new Task(null);
        task.start();
        assertTrue(task.done.await(10, TimeUnit.SECONDS));
        assertFalse(task.computedOnEdt);
        assertTrue(task.finishedOnEdt);
        assertEquals("result", task.result);

        Exception failure = new IllegalStateException("no printer");
        Task failing = new Task(failure);
        failing.start();
        assertTrue(failing.done.await(10, TimeUnit.SECONDS));
        assertTrue(failing.finishedOnEdt);
        assertEquals(failure, failing.error.getCause());
    }
}
