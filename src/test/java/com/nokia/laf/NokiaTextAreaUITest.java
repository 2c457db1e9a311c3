/*
 * Tests for NokiaTextAreaUI. createUI chooses LabelTextAreaUI for a LabelComponent and the plain
 * delegate for any other text area. A read-only or disabled area changes both its keymap and its
 * painted background. install expects a LinkageError partway through installDefaults, so the tests
 * call createCaret, createKeymap and paintBackground on the delegate directly. paintBackground
 * reads a single centre pixel to learn the fill colour.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.junit.Test;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaTextAreaUITest {

    /**
     * Sets the delegate. installDefaults stops at NokiaTextAreaUI:45 (ComponentBinder.create: the
     * binder's decoder fails on "" in its class initialiser), after the basic defaults.
     */
    private static NokiaTextAreaUI install(JTextArea area) {
        // The delegate is created first so the test holds it even though setUI throws before
        // installation finishes.
        NokiaTextAreaUI ui = (NokiaTextAreaUI) NokiaTextAreaUI.createUI(area);
        try {
            area.setUI(ui);
            fail("expected the hidden-string stop");
        } catch (LinkageError expected) {
        }
        // The area already carries the delegate when the error escapes, so the returned UI acts on
        // this area.
        assertSame(ui, area.getUI());
        return ui;
    }

    /**
     * Sizes the area to 40 x 20, paints only its background into a fresh transparent image and
     * returns the centre pixel (20, 10) as ARGB, for comparison with Color.getRGB.
     */
    private static int paintBackground(NokiaTextAreaUI ui, JTextArea area) {
        area.setSize(40, 20);
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        ui.paintBackground(g);
        g.dispose();
        return img.getRGB(20, 10);
    }

    @Test
    public void labelComponentsGetTheLabelStyleDelegate() {
        // The delegate class is chosen from the component's type, not from any property.
        assertTrue(NokiaTextAreaUI.createUI(new LabelComponent("text")) instanceof LabelTextAreaUI);
        assertFalse(NokiaTextAreaUI.createUI(new JTextArea()) instanceof LabelTextAreaUI);
        LabelComponent label = new LabelComponent("a label that wraps");
        // Installing on the label gives the label delegate, and leaves the label non-editable with
        // line wrap on.
        assertTrue(install(label) instanceof LabelTextAreaUI);
        assertFalse(label.isEditable());
        assertTrue(label.getLineWrap());
    }

    @Test
    public void readOnlyAreaPaintsTheInactiveBackgroundAndFiltersItsKeymap() {
        JTextArea area = new JTextArea("text");
        NokiaTextAreaUI ui = install(area);
        // The caret is always the custom one. The keymap stays unwrapped while the READ_ONLY
        // property is absent.
        assertTrue(ui.createCaret() instanceof CustomCaret);
        assertFalse(ui.createKeymap() instanceof KeymapWrapper);

        // An editable, enabled area paints its own ColorUIResource background unchanged.
        area.setBackground(new ColorUIResource(Color.GREEN));
        assertEquals(Color.GREEN.getRGB(), paintBackground(ui, area));
        // With READ_ONLY set to TRUE, createKeymap returns the filtering wrapper and the
        // background switches to TextField.inactiveBackground.
        area.putClientProperty(ComponentUtil.READ_ONLY, Boolean.TRUE);
        assertTrue(ui.createKeymap() instanceof KeymapWrapper);
        assertEquals(UIManager.getColor("TextField.inactiveBackground").getRGB(), paintBackground(ui, area));
        // With the property cleared, a disabled area shows the same inactive colour.
        area.putClientProperty(ComponentUtil.READ_ONLY, null);
        area.setEnabled(false);
        assertEquals(UIManager.getColor("TextField.inactiveBackground").getRGB(), paintBackground(ui, area));

        // a background that paints itself
        area.setEnabled(true);
        // A BackgroundPainter background paints itself. Its paint method fills magenta, so the
        // result is magenta and not the blue passed to the constructor.
        area.setBackground(new BackgroundPainter(Color.BLUE) {
            @Override
            public void paint(Graphics g, JComponent c, int width, int height) {
                g.setColor(Color.MAGENTA);
                g.fillRect(0, 0, width, height);
            }
        });
        assertEquals(Color.MAGENTA.getRGB(), paintBackground(ui, area));
    }
}
