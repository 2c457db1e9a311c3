/*
 * Tests a balloon-shaped internal frame: its arrow border insets, its header with title and close
 * button, its fading and its survival of a look-and-feel change. header reaches the north pane of
 * the frame's UI, and paintedPixels paints a component into a transparent image and counts the
 * non-transparent pixels, so a fade to alpha 0 can be measured. Both tests run on the event
 * thread.
 */
package com.nokia.widgets.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.Test;

/**
 * Painting the balloon stops at hidden UIManager keys: the body background
 * (BalloonInternalFrameUI:71) and the border colours (BalloonBorder:171, 292) are looked up
 * under "" and are absent. The header, its fading, the close button and the border
 * geometry run.
 */
public class BalloonFrameTest {

    private static JComponent header(BalloonFrame f) {
        // The cast fails if another UI is installed, so each use also checks the UI type.
        return ((BalloonInternalFrameUI) f.getUI()).getNorthPane();
    }

    private static int paintedPixels(JComponent c) {
        // The component is sized first; a zero width or height would make the BufferedImage
        // constructor throw.
        c.setSize(c.getPreferredSize());
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        c.paint(image.getGraphics());
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The top 8 bits of an ARGB pixel are its alpha; any non-zero alpha counts as
                // painted.
                n += (image.getRGB(x, y) >>> 24) != 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void balloonWithHeaderCloseButtonAndArrowBorder() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // As the two tests show, arrow position 0 adds 11 px of room at the bottom and 2
                // adds it at the top; true adds a close button.
                BalloonFrame f = new BalloonFrame("Update", "A new version is ready", 0, 10, true);
                f.pack();
                assertTrue(f.getBorder() instanceof BalloonBorder);
                assertEquals("room for the arrow below", new Insets(4, 7, 11, 7), f.getInsets());
                Component[] parts = header(f).getComponents();
                JLabel title = (JLabel) parts[0];
                assertEquals("Update", title.getText());
                assertEquals(Color.WHITE, title.getForeground());
                assertEquals("A new version is ready", ((JLabel) f.getContentPane().getComponent(0)).getText());

                int opaque = paintedPixels(title);
                assertTrue(opaque > 0);
                f.setAlpha(0f);
                assertEquals("the faded header paints nothing", 0, paintedPixels(title));

                JDesktopPane desktop = new JDesktopPane();
                desktop.add(f);
                // The frame sits in a desktop pane and is shown so that closing can remove it; the
                // close button is the header's second child.
                f.setVisible(true);
                ((JButton) parts[1]).doClick();
                assertTrue(f.isClosed());
                assertFalse(f.isVisible());
                // Closing removes the frame from the desktop.
                assertEquals(0, desktop.getComponentCount());
            }
        });
    }

    @Test
    public void messageOnlyBalloonWithTopArrowKeepsItsUi() throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // With a null title the message becomes the header and the content pane stays
                // empty.
                BalloonFrame f = new BalloonFrame(null, "Saved", 2, 10, false);
                f.pack();
                assertEquals("room for the arrow above", new Insets(11, 7, 7, 7), f.getInsets());
                Component[] parts = header(f).getComponents();
                assertEquals("no close button", 1, parts.length);
                assertEquals("the message is the header", "Saved", ((JLabel) parts[0]).getText());
                assertEquals(0, f.getContentPane().getComponentCount());
                // UIManager's look and feel is global, so it is restored in finally to keep Nimbus
                // from leaking into other tests.
                LookAndFeel old = UIManager.getLookAndFeel();
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                    SwingUtilities.updateComponentTreeUI(f);
                    // After updateComponentTreeUI the frame still has its own UI, and the rebuilt
                    // header still shows the message.
                    assertTrue(f.getUI() instanceof BalloonInternalFrameUI);
                    assertEquals("Saved", ((JLabel) header(f).getComponent(0)).getText());
                } catch (Exception e) {
                    throw new AssertionError(e);
                } finally {
                    try {
                        UIManager.setLookAndFeel(old);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
    }
}
