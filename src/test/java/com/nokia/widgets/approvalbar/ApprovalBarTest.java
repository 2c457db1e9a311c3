/*
 * Tests a bar with a primary and a secondary button that report to one listener, along with its
 * Escape binding and its slide-out and slide-in. Each click lands in the shared clicks list as its
 * event source, so order and count show which button fired. Both tests build the bar and frame on
 * the event thread and dispose the frame in a finally block; the slide test calls
 * actionPerformed(null) itself to step the animation.
 */
package com.nokia.widgets.approvalbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ApprovalBarTest {

    /**
     * Filled by listener; JUnit gives each test a fresh instance, so every test starts with an
     * empty list.
     */
    private final List<Object> clicks = new ArrayList<Object>();
    private final ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            clicks.add(e.getSource());
        }
    };

    /** Runs the Esc binding of the bar as the window's key dispatch would. */
    private static void pressEscape(ApprovalBar bar) {
        // Looks up Escape in the secondary button's WHEN_IN_FOCUSED_WINDOW map, as window key
        // dispatch would, and does nothing when there is no binding or no action.
        JButton b = bar.getSecondaryButton();
        KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        Object key = b.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(esc);
        Action action = key == null ? null : b.getActionMap().get(key);
        if (action != null) {
            // notifyAction skips a disabled action, so a disabled bar's binding fires nothing.
            SwingUtilities.notifyAction(action, esc, new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED), b, 0);
        }
    }

    @Test
    public void okCancelAndEscReportToTheListener() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                ApprovalBar bar = new ApprovalBar(listener, "OK", KeyEvent.VK_O, "Cancel");
                // The five-argument form gives the secondary button its own mnemonic, N; the test
                // later checks this bar has no Escape binding.
                ApprovalBar noEsc = new ApprovalBar(listener, "Yes", KeyEvent.VK_Y, "No", KeyEvent.VK_N);
                assertEquals(KeyEvent.VK_N, noEsc.getSecondaryButton().getMnemonic());
                JFrame frame = new JFrame();
                frame.getContentPane().add(bar, "Center");
                frame.getContentPane().add(noEsc, "South");
                frame.pack();
                try {
                    // the buttons sit side by side, margins 12
                    assertEquals(12, bar.getPrimaryButton().getY());
                    assertEquals(bar.getPrimaryButton().getY(), bar.getSecondaryButton().getY());
                    // The secondary button starts right of the primary button's right edge.
                    assertTrue(bar.getSecondaryButton().getX() > bar.getPrimaryButton().getX()
                            + bar.getPrimaryButton().getWidth());
                    assertEquals(KeyEvent.VK_O, bar.getPrimaryButton().getMnemonic());

                    bar.getPrimaryButton().doClick();
                    bar.getSecondaryButton().doClick();
                    pressEscape(bar);
                    // Two clicks plus Escape give three events, in that order.
                    assertEquals(3, clicks.size());
                    assertSame(bar.getPrimaryButton(), clicks.get(0));
                    assertSame(bar.getSecondaryButton(), clicks.get(1));
                    assertSame("Esc clicks the secondary button", bar.getSecondaryButton(), clicks.get(2));

                    // After disableBar, Escape adds nothing.
                    bar.disableBar();
                    pressEscape(bar);
                    assertEquals("a disabled bar ignores Esc", 3, clicks.size());
                    pressEscape(noEsc);
                    assertEquals("with its own mnemonic the cancel button has no Esc binding", 3,
                            clicks.size());
                } finally {
                    frame.dispose();
                }
            }
        });
    }

    @Test
    public void disableSlidesOutAndEnableSetsTheDefaultButton() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                ApprovalBar bar = new ApprovalBar(listener, "OK", KeyEvent.VK_O, "Cancel");
                JFrame frame = new JFrame();
                frame.getContentPane().add(bar);
                // The full height is read before sliding so each later step can be compared
                // against it.
                int height = bar.getPreferredSize().height;
                try {
                    assertTrue(bar.isActive());
                    bar.disableBar();
                    assertFalse(bar.isActive());
                    assertFalse(bar.getPrimaryButton().isEnabled());
                    // The button is enabled by hand to show that a slide-out step disables it
                    // again.
                    bar.getPrimaryButton().setEnabled(true);
                    bar.actionPerformed(null);
                    assertFalse("a step of the slide-out disables the buttons again",
                            bar.getPrimaryButton().isEnabled());
                    assertTrue(bar.getPreferredSize().height < height);
                    // Ten more steps bring the height to 0; the test only requires that ten are
                    // enough.
                    for (int i = 0; i < 10; i++) {
                        bar.actionPerformed(null);
                    }
                    assertEquals(0, bar.getPreferredSize().height);

                    // The default button is chosen before enableBar, which hands it to the frame's
                    // root pane, so the bar must already be in the frame.
                    bar.setDefaultButton(bar.getSecondaryButton());
                    bar.enableBar();
                    assertTrue(bar.isActive());
                    assertTrue(bar.getPrimaryButton().isEnabled());
                    assertSame(bar.getSecondaryButton(), frame.getRootPane().getDefaultButton());
                    for (int i = 0; i < 10; i++) {
                        bar.actionPerformed(null);
                    }
                    // Ten slide-in steps restore the original height.
                    assertEquals(height, bar.getPreferredSize().height);
                } finally {
                    frame.dispose();
                }
            }
        });
    }
}
