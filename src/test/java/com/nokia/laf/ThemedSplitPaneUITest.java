/*
 * Tests the split pane delegate through the divider it creates. Each test calls install, which
 * expects setUI to end in a class-initialisation error, then checks that the pane still holds the
 * delegate and that its divider is a NokiaSplitPaneDivider. The tests then size, lay out or paint
 * that divider directly. They check the one-touch button bounds in both orientations and the
 * background fill.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

import org.junit.Test;

public class ThemedSplitPaneUITest {

    /**
     * Sets the delegate; installUI stops at ThemedSplitPaneUI:39 (createPropertyChangeListener: the
     * property handler's decoder fails on "" in its class initialiser). The divider is made before.
     */
    private static NokiaSplitPaneDivider install(JSplitPane pane) {
        // createUI is called here so the test keeps its own reference to the delegate even when
        // setUI throws partway through.
        ThemedSplitPaneUI ui = (ThemedSplitPaneUI) ThemedSplitPaneUI.createUI(pane);
        try {
            pane.setUI(ui);
            // fail runs only if setUI returns normally. The catch takes
            // ExceptionInInitializerError the first time the class is loaded and
            // NoClassDefFoundError on later runs in the same JVM, because a class whose
            // initialiser failed stays unusable.
            fail("expected the hidden-string stop");
        } catch (ExceptionInInitializerError | NoClassDefFoundError expected) {
        }
        // JComponent.setUI stores the delegate before calling installUI, so the pane holds it even
        // though installUI did not finish.
        assertSame(ui, pane.getUI());
        BasicSplitPaneDivider divider = ui.getDivider();
        assertTrue(divider instanceof NokiaSplitPaneDivider);
        return (NokiaSplitPaneDivider) divider;
    }

    private static Rectangle bounds(Component c) {
        return c.getBounds();
    }

    @Test
    public void dividerLaysOutItsOneTouchButtons() {
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
        pane.setOneTouchExpandable(true);
        NokiaSplitPaneDivider divider = install(pane);
        // The pane never completed its own layout, so the divider's size is set on the divider
        // itself before doLayout places the buttons.
        divider.setDividerSize(10);
        divider.setSize(10, 200);
        divider.doLayout();
        JButton left = (JButton) divider.getComponent(0);
        JButton right = (JButton) divider.getComponent(1);
        assertEquals(false, left.isFocusable());
        // below the middle, one above the other: start 200/2 + 14, offset (10 - 4) / 2 - 1
        assertEquals(new Rectangle(2, 114, 4, 9), bounds(left));
        // The second button starts where the first ends: 114 + 9 = 123.
        assertEquals(new Rectangle(2, 123, 4, 7), bounds(right));

        JSplitPane vertical = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JPanel(), new JPanel());
        vertical.setOneTouchExpandable(true);
        NokiaSplitPaneDivider vdivider = install(vertical);
        vdivider.setDividerSize(10);
        vdivider.setSize(300, 10);
        vdivider.doLayout();
        JButton vleft = (JButton) vdivider.getComponent(0);
        JButton vright = (JButton) vdivider.getComponent(1);
        // With a vertical split the buttons run along x, and the right one comes first at 300 / 2
        // + 14 = 164. The left one follows at 164 + 9 = 173, and y = 2 repeats the horizontal
        // case's x offset.
        assertEquals(new Rectangle(164, 2, 9, 4), bounds(vright));
        assertEquals(new Rectangle(173, 2, 7, 4), bounds(vleft));
    }

    @Test
    public void dividerPaintsItsBackground() {
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
        NokiaSplitPaneDivider divider = install(pane);
        divider.setBackground(Color.ORANGE);
        divider.setSize(10, 60);
        BufferedImage img = new BufferedImage(10, 60, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        divider.paint(g);
        g.dispose();
        // The centre pixel and a pixel in the top row are both orange, so the fill reaches the
        // divider's edges.
        assertEquals(Color.ORANGE.getRGB(), img.getRGB(5, 30));
        assertEquals(Color.ORANGE.getRGB(), img.getRGB(1, 0));
    }
}
