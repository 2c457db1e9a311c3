/*
 * Checks that a click on a TriStateCheckBox clears the pending mark and toggles selection before
 * action listeners run, and that a read-only box ignores clicks. It also checks that while the box
 * is pending its selected state does not show. The painting test compares full pixel images of the
 * box at its preferred size in four states.
 */
package com.nokia.widgets.tristatecheckbox;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TriStateCheckBoxTest {

    /**
     * Sizing to the preferred size gives images of equal dimensions across states, which the
     * comparison helper depends on.
     */
    private static BufferedImage paint(TriStateCheckBox box) {
        box.setSize(box.getPreferredSize());
        BufferedImage img = new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        box.paint(g);
        g.dispose();
        return img;
    }

    /**
     * Compares pixel by pixel using a's dimensions, so an image b smaller than a would throw.
     */
    private static boolean same(BufferedImage a, BufferedImage b) {
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void clickClearsPendingAndTogglesBeforeListenersAreTold() {
        TriStateCheckBox box = new TriStateCheckBox();
        box.setPending(true);
        List<String> seen = new ArrayList<>();
        // The listener records selection and pending at the moment it is told, which shows the
        // click had already updated both.
        box.addActionListener(e -> seen.add(box.isSelected() + " " + box.isPending()));
        box.doClick();
        assertEquals(List.of("true false"), seen);
        box.doClick();
        assertEquals("false false", seen.get(1));

        // While the box is read-only, a third click reaches no listener and the box stays
        // unselected.
        box.setReadOnly(true);
        box.doClick();
        assertEquals(2, seen.size());
        assertFalse(box.isSelected());
    }

    @Test
    public void pendingIsDrawnAsABarInAnUncheckedBox() {
        TriStateCheckBox box = new TriStateCheckBox();
        BufferedImage unchecked = paint(box);
        box.setSelected(true);
        BufferedImage checked = paint(box);
        box.setPending(true);
        BufferedImage pendingChecked = paint(box);
        box.setSelected(false);
        BufferedImage pendingUnchecked = paint(box);

        assertFalse(same(unchecked, checked));
        // while pending the check mark is not drawn, the bar is
        assertTrue(same(pendingChecked, pendingUnchecked));
        assertFalse(same(pendingUnchecked, unchecked));
        assertFalse(same(pendingUnchecked, checked));
    }
}
