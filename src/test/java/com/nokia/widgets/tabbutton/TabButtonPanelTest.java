/*
 * Tests a panel that lays toggle buttons side by side in a row with no gaps and, by default, puts
 * them in one selection group. The helper gives each button a width that grows by 10 per button,
 * so positions can be traced. The tests check layout, selection, enabling, which button counts as
 * last after buttons are added and removed, and which neighbour is hovered.
 */
package com.nokia.widgets.tabbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JToggleButton;

import org.junit.Test;

/**
 * The first/middle/last markers are client properties under hidden keys and values (all
 * "" at run time, TabButtonPanel:112-121, 152-158, 198-206), so a border cannot read them;
 * the last button is told apart through isLastButton.
 */
public class TabButtonPanelTest {

    /**
     * Button i is 40 + 10 * i wide and 20 tall, so three buttons are 40, 50 and 60 wide.
     */
    private static List<JToggleButton> buttons(int n) {
        List<JToggleButton> list = new ArrayList<JToggleButton>();
        for (int i = 0; i < n; i++) {
            JToggleButton b = new JToggleButton("Tab " + i);
            b.setPreferredSize(new Dimension(40 + 10 * i, 20));
            list.add(b);
        }
        return list;
    }

    @Test
    public void keepsOneButtonSelectedInAGaplessRow() {
        List<JToggleButton> tabs = buttons(3);
        TabButtonPanel panel = new TabButtonPanel(tabs);
        // The preferred width is the sum, 150, and the height is 20. The x positions are the
        // running sums 0, 40 and 90, so there is no gap between buttons.
        assertEquals(new Dimension(40 + 50 + 60, 20), panel.getPreferredSize());
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        assertEquals(0, tabs.get(0).getX());
        assertEquals(40, tabs.get(1).getX());
        assertEquals(90, tabs.get(2).getX());

        // Clicking the third button after the first deselects the first, as one group requires.
        tabs.get(0).doClick();
        tabs.get(2).doClick();
        assertFalse(tabs.get(0).isSelected());
        assertTrue(tabs.get(2).isSelected());

        panel.setEnabled(false);
        assertFalse(tabs.get(1).isEnabled());

        List<JToggleButton> free = buttons(2);
        // Passing false leaves the buttons ungrouped, so both stay selected after both clicks.
        new TabButtonPanel(free, false);
        free.get(0).doClick();
        free.get(1).doClick();
        assertTrue("ungrouped buttons are selected on their own", free.get(0).isSelected());
    }

    @Test
    public void tellsTheLastButtonAndTheHoveredNeighbour() {
        List<JToggleButton> tabs = buttons(3);
        TabButtonPanel panel = new TabButtonPanel();
        panel.addButtons(tabs);
        assertFalse(panel.isLastButton(tabs.get(0)));
        assertFalse(panel.isLastButton(tabs.get(1)));
        assertTrue(panel.isLastButton(tabs.get(2)));

        // Removing the third button leaves two components, and the last-button check moves to the
        // second button.
        panel.removeButtons(Arrays.asList(tabs.get(2)));
        assertEquals(2, panel.getComponentCount());
        assertTrue("the middle button became the last", panel.isLastButton(tabs.get(1)));
        assertFalse(panel.isLastButton(tabs.get(2)));

        // isNextHovered(b) is true when the button after b is rolled over: hovering the second
        // button marks the first, not the second itself.
        tabs.get(1).getModel().setRollover(true);
        assertTrue(panel.isNextHovered(tabs.get(0)));
        assertFalse(panel.isNextHovered(tabs.get(1)));
    }
}
