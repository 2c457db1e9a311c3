/*
 * Tests for NokiaOptionPaneUI's button area. Each test builds a JOptionPane with explicit options
 * and installs the delegate through install, which tolerates an exception thrown partway through
 * installUI. It then calls createButtonArea directly. The first test lays the area out at a fixed
 * size and checks that SectionLayout gives every button one width and one height on a single row.
 * The second shows the area in a frame and checks that the initial value becomes the root pane's
 * default button and that a click sets the pane's value.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.nokia.widgets.layout.SectionLayout;

public class NokiaOptionPaneUITest {

    /** installUI stops at NokiaOptionPaneUI:68 (BorderLayout constraint ""), after installDefaults. */
    private static NokiaOptionPaneUI install(JOptionPane pane) {
        // createUI is called directly so the test keeps a reference to the delegate. setUI is then
        // expected to throw IllegalArgumentException once the delegate is already recorded on the
        // pane.
        NokiaOptionPaneUI ui = (NokiaOptionPaneUI) NokiaOptionPaneUI.createUI(pane);
        try {
            pane.setUI(ui);
            // Reaching fail means installUI completed without the expected exception, which this
            // helper treats as a failure.
            fail("expected the hidden-string stop");
        } catch (IllegalArgumentException expected) {
        }
        // The pane still holds this delegate after the exception, so later calls on ui act on the
        // pane it was installed on.
        assertSame(ui, pane.getUI());
        return ui;
    }

    @Test
    public void buttonAreaGivesItsButtonsOneSize() {
        // (the standard buttons read their texts and mnemonics under hidden keys; getIntFromUI:261
        // casts the defaults' "" entry to a String, an icon once NokiaLookAndFeel has filled them)
        JOptionPane pane = new JOptionPane("message", JOptionPane.QUESTION_MESSAGE,
                JOptionPane.DEFAULT_OPTION, null, new Object[] {"OK", "Cancel", "A longer choice"});
        NokiaOptionPaneUI ui = install(pane);
        // installUI stopped before building a button area, so the test asks the delegate for one
        // here, built from the pane's options.
        Container area = ui.createButtonArea();
        assertTrue(area.getLayout() instanceof SectionLayout);
        // One button per option, so three option strings give three components.
        assertEquals(3, area.getComponentCount());
        // A fixed 400 x 60 size lets doLayout place the buttons without a frame or a visible
        // window.
        area.setSize(400, 60);
        area.doLayout();
        Rectangle first = area.getComponent(0).getBounds();
        for (Component c : area.getComponents()) {
            // one size for all, at least 24 x 24, on one row
            assertEquals(first.width, c.getWidth());
            // The shared height is the third button's preferred height, raised to 24 when smaller;
            // a preferred height of 20, for example, becomes 24.
            assertEquals(Math.max(24, area.getComponent(2).getPreferredSize().height), c.getHeight());
            assertEquals(first.y, c.getY());
        }
        // The shared width is that of the widest label, "A longer choice", so the shorter buttons
        // are widened to match it.
        assertEquals(area.getComponent(2).getPreferredSize().width, first.width);
        // The second button lies to the right of the first, so the buttons run left to right on
        // one row.
        assertTrue(area.getComponent(1).getX() > first.x);
    }

    @Test
    public void suppliedOptionsSetTheValueAndTheInitialOneIsDefault() throws Exception {
        // Two options with "Two" as the initial value, so the default button is not simply the
        // first one.
        Object[] options = {"One", "Two"};
        JOptionPane pane = new JOptionPane("m", JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                options, "Two");
        NokiaOptionPaneUI ui = install(pane);
        Container area = ui.createButtonArea();
        JButton one = (JButton) area.getComponent(0);
        JButton two = (JButton) area.getComponent(1);
        // Each button is named after its option's text.
        assertEquals("One", one.getName());

        JFrame frame = new JFrame();
        try {
            // the frame shows on the event thread; the default button is set when the area is shown
            SwingUtilities.invokeAndWait(() -> {
                frame.add(area);
                frame.pack();
                frame.setVisible(true);
            });
            JButton[] result = new JButton[1];
            // The second event-thread task reads the default button and clicks "One" only after
            // the showing task has finished.
            SwingUtilities.invokeAndWait(() -> {
                result[0] = frame.getRootPane().getDefaultButton();
                one.doClick();
            });
            // The default button is the one for the initial value "Two".
            assertSame(two, result[0]);
            // Clicking a button stores that button's option object as the pane's value.
            assertEquals("One", pane.getValue());
        } finally {
            // The frame is disposed on the event thread in finally, so a failed assertion still
            // releases it.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
