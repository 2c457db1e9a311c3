package com.nokia.laf.combobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.metal.MetalComboBoxIcon;

import org.junit.Test;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.laf.combobox.renderer.ComboCellRenderer;

public class ComboBoxButtonTest {

    private static final int WHITE = Color.WHITE.getRGB();

    /** A value button as NokiaComboBoxUI.createArrowButton makes it (its UI class id is hidden: ComboBoxButton:460). */
    private static ComboBoxButton button(JComboBox<String> combo) {
        combo.setRenderer(new ComboCellRenderer(combo));
        combo.setSize(60, 22);
        CellRendererPane pane = new CellRendererPane();
        combo.add(pane);
        ComboBoxButton b = new ComboBoxButton(combo, new NokiaComboBoxUI.ArrowIcon(new MetalComboBoxIcon()),
                combo.isEditable(), pane, new JList<String>(), false);
        combo.addPropertyChangeListener(b);
        b.setSize(60, 22);
        return b;
    }

    private static BufferedImage paint(ComboBoxButton b) {
        BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        b.paint(g);
        g.dispose();
        return img;
    }

    @Test
    public void paintsValueSeparatorAndEdgeAndCopiesTheTooltip() {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"b", "a long value"});
        ComboBoxButton b = button(combo);
        combo.setSelectedItem("a long value");
        BufferedImage img = paint(b);
        // the separator's light line left of x = 60 - 22 + 1, above and below the value
        for (int y = 0; y < 6; y++) {
            assertEquals(WHITE, img.getRGB(38, y));
            assertEquals(WHITE, img.getRGB(38, 21 - y));
        }
        // the top edge between the button's half widths (22 / 2)
        assertEquals(WHITE, img.getRGB(12, 1));
        assertEquals(WHITE, img.getRGB(48, 1));
        // the value is painted by the renderer right of the arrow
        boolean ink = false;
        for (int x = 20; x < 38 && !ink; x++) {
            for (int y = 5; y < 17; y++) {
                int a = img.getRGB(x, y);
                ink |= (a >>> 24) != 0 && a != WHITE;
            }
        }
        assertTrue(ink);
        // a value wider than the space beside the button lends its text to the combo's tooltip
        assertEquals("a long value", combo.getToolTipText());
        combo.setSelectedItem("b");
        paint(b);
        assertNull(combo.getToolTipText());
    }

    @Test
    public void editableComboShowsOnlyTheArrowAndSeparatorAtTheLeft() {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"a long value"});
        combo.setEditable(true);
        ComboBoxButton b = button(combo);
        assertTrue(b.isIconOnly());
        BufferedImage img = paint(b);
        // separator at x = 0; no value painted, no tooltip lent
        for (int y = 0; y < 22; y++) {
            assertEquals(WHITE, img.getRGB(0, y));
        }
        assertNull(combo.getToolTipText());
        assertEquals(WHITE, img.getRGB(46, 1));
        assertEquals(0, img.getRGB(47, 1));
        // a disabled editable combo shows its value (the combo's later property changes go by
        // hidden names, ComboBoxButton:444, so the state is taken when the button is made)
        JComboBox<String> disabled = new JComboBox<String>(new String[] {"a"});
        disabled.setEditable(true);
        disabled.setEnabled(false);
        assertFalse(button(disabled).isIconOnly());
    }
}
