/*
 * Drives a ToggleButton through mouse clicks, a Space release and setSelected, and checks the UI's
 * knob state and pixel offset. All component access runs on the event dispatch thread through
 * invokeAndWait. The slide runs on the UI's timer, so the test polls that timer from the event
 * thread until it stops before reading the resting state. Each test paints into an off-screen 60
 * by 24 image before reading offsets; at that size the knob is expected at 2 on the left and 30 on
 * the right.
 */
package com.nokia.widgets.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The track and knob images are named by hidden strings (ToggleButtonUI:196-216), so what
 * is drawn is left to ComponentPainter; these tests follow the knob state and offset.
 */
public class ToggleButtonTest {

    private static void onEdt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /**
     * Polls every 20 ms, reading the timer on the event thread, and gives up after five seconds.
     * The one-element array carries the result out of the anonymous Runnable, which can only
     * capture effectively final locals. On timeout it returns quietly, and the following state
     * assertions fail instead.
     */
    private static void awaitKnob(final ToggleButton b) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        final boolean[] running = { true };
        while (running[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            onEdt(new Runnable() {
                public void run() {
                    running[0] = ((ToggleButtonUI) b.getUI()).getTimer().isRunning();
                }
            });
        }
    }

    /**
     * Sends a press and then a release with button 1 at (30, 12), a point inside a 60 by 24
     * button, as a real click would arrive.
     */
    private static void click(ToggleButton b) {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
            b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 30, 12, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** A Space release as the UI's key listener gets it. */
    private static void releaseSpace(ToggleButton b) {
        // Calls every key listener directly instead of dispatching the event, so keyboard focus
        // plays no part; listeners other than the UI's receive the event as well.
        KeyEvent e = new KeyEvent(b, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_SPACE, ' ');
        for (KeyListener l : b.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    @Test
    public void switchesAndAnimatesTheKnob() throws Exception {
        // The array lets the test thread reach the button that was built on the event thread.
        final ToggleButton[] holder = new ToggleButton[1];
        onEdt(new Runnable() {
            public void run() {
                ToggleButton b = new ToggleButton("Wi-Fi");
                holder[0] = b;
                b.setSize(60, 24);
                assertEquals(ToggleButtonUI.STATE_LEFT, ((ToggleButtonUI) b.getUI()).getState());
                b.paint(new BufferedImage(60, 24, BufferedImage.TYPE_INT_ARGB).getGraphics());
                assertEquals("the knob rests at the left", 2, ((ToggleButtonUI) b.getUI()).getOffset());
                click(b);
                assertTrue(b.isSelected());
                assertEquals(ToggleButtonUI.STATE_MOVING_RIGHT, ((ToggleButtonUI) b.getUI()).getState());
            }
        });
        final ToggleButton b = holder[0];
        awaitKnob(b);
        onEdt(new Runnable() {
            public void run() {
                ToggleButtonUI ui = (ToggleButtonUI) b.getUI();
                assertEquals(ToggleButtonUI.STATE_RIGHT, ui.getState());
                assertEquals("the knob ends at the middle", 30, ui.getOffset());
                releaseSpace(b);
                // A Space release on the selected switch starts the knob sliding back to the left.
                assertEquals(ToggleButtonUI.STATE_MOVING_LEFT, ui.getState());
                b.setSelected(false);
                assertEquals("a sliding knob is left to slide", ToggleButtonUI.STATE_MOVING_LEFT,
                        ui.getState());
            }
        });
        awaitKnob(b);
        onEdt(new Runnable() {
            public void run() {
                ToggleButtonUI ui = (ToggleButtonUI) b.getUI();
                assertEquals(ToggleButtonUI.STATE_LEFT, ui.getState());
                assertEquals(2, ui.getOffset());
            }
        });
    }

    @Test
    public void knobFollowsTheSelectedState() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                ToggleButton b = new ToggleButton();
                b.setSelected(true);
                assertEquals(ToggleButtonUI.STATE_RIGHT, ((ToggleButtonUI) b.getUI()).getState());
                // updateUI installs a new UI, which starts on the right because the button is
                // already selected.
                b.updateUI();
                assertEquals("a new UI starts on the selected side", ToggleButtonUI.STATE_RIGHT,
                        ((ToggleButtonUI) b.getUI()).getState());
                b.setSize(60, 24);
                b.paint(new BufferedImage(60, 24, BufferedImage.TYPE_INT_ARGB).getGraphics());
                assertEquals(30, ((ToggleButtonUI) b.getUI()).getOffset());
                b.setSelected(false);
                assertEquals(ToggleButtonUI.STATE_LEFT, ((ToggleButtonUI) b.getUI()).getState());

                b.setEnabled(false);
                // Clicking the disabled switch neither selects it nor starts the timer.
                click(b);
                assertFalse("a disabled switch stays off", b.isSelected());
                assertFalse(((ToggleButtonUI) b.getUI()).getTimer().isRunning());
            }
        });
    }
}
