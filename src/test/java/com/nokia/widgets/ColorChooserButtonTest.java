/*
 * Tests a button that opens a colour chooser dialog and shows its colour as a swatch icon. Because
 * the dialog blocks doClick, answerChooser arms a one-shot timer before the click; its callback
 * runs on the event thread while the dialog is open, finds the showing dialog and either confirms
 * a colour or hides the dialog.
 */
package com.nokia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class ColorChooserButtonTest {

    /** Answers the next colour chooser dialog: picks the colour with OK, or closes it (cancel) when null. */
    private static void answerChooser(final Color color) {
        // 300 ms gives the dialog time to appear; the callback runs while the open dialog keeps
        // dispatching events, and every showing JDialog at that moment is answered the same way.
        Timer timer = new Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JDialog dialog = (JDialog) w;
                    if (color == null) {
                        dialog.setVisible(false);
                    } else {
                        findChooser(dialog.getContentPane()).setColor(color);
                        // The colour is set on the chooser first, then the root pane's default
                        // button confirms it.
                        dialog.getRootPane().getDefaultButton().doClick();
                    }
                }
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Depth-first search through nested containers; returns the first JColorChooser found, or null
     * when there is none.
     */
    private static JColorChooser findChooser(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JColorChooser) {
                return (JColorChooser) child;
            }
            if (child instanceof Container) {
                JColorChooser found = findChooser((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chosenColourIsStoredBeforeListenersHearAndCancelKeepsIt() throws Exception {
        final ColorChooserButton button = new ColorChooserButton(Color.blue);
        final List<Color> heard = new ArrayList<Color>();
        // The listener reads the button's colour as it fires, so the recorded value shows whether
        // the colour was stored before listeners were told.
        button.addActionListener(e -> heard.add(button.getColor()));

        answerChooser(Color.green);
        SwingUtilities.invokeAndWait(button::doClick);
        assertEquals(Color.green, button.getColor());
        assertEquals(1, heard.size());
        assertEquals(Color.green, heard.get(0));

        // Closing the dialog without confirming must keep green and fire no action, so the count
        // stays one.
        answerChooser(null);
        SwingUtilities.invokeAndWait(button::doClick);
        assertEquals(Color.green, button.getColor());
        assertEquals(1, heard.size());
    }

    @Test
    public void swatchShowsTheColourAtTheIconWidth() {
        ColorChooserButton button = new ColorChooserButton(Color.red);
        button.setIconWidth(60);
        Icon icon = button.getIcon();
        // The icon's width follows setIconWidth.
        assertEquals(60, icon.getIconWidth());

        BufferedImage image = new BufferedImage(70, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        icon.paintIcon(button, g, 0, 0);
        // The swatch centre has the colour, the corner at 0,0 is the frame, and x=65 lies beyond
        // the 60 px icon so it stays untouched.
        assertEquals(Color.red.getRGB(), image.getRGB(30, icon.getIconHeight() / 2));
        assertNotEquals(Color.red.getRGB(), image.getRGB(0, 0));
        assertEquals(0, image.getRGB(65, 5));

        button.setColor(Color.yellow);
        icon.paintIcon(button, g, 0, 0);
        // The same icon object repaints in the new colour, so it reads the button's colour when
        // painting.
        assertEquals(Color.yellow.getRGB(), image.getRGB(30, icon.getIconHeight() / 2));

        // no colour: only the frame
        BufferedImage empty = new BufferedImage(70, 20, BufferedImage.TYPE_INT_ARGB);
        // With a null colour only the frame is drawn, leaving the inside at 5,5 transparent.
        new ColorChooserButton(null).getIcon().paintIcon(button, empty.getGraphics(), 0, 0);
        assertEquals(0, empty.getRGB(5, 5));
        g.dispose();
    }
}
