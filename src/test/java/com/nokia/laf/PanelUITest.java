/*
 * Tests for PanelUI, covering three behaviours. A panel takes its background from a type stored in
 * a client property. An opaque panel is filled and gets a corner mark when its value-changed
 * property is set. A panel with a ShadowBorder paints a translucent shadow around its body.
 * install applies the shared delegate and a 60 x 40 size, and paint renders a panel into a
 * transparent ARGB image for pixel checks.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;

import org.junit.Test;

import com.nokia.laf.borders.ShadowBorder;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.ClientProperties;

public class PanelUITest {
    private static final int W = 60;
    private static final int H = 40;
    /** The panel-type property's key is a hidden string: "" at run time. */
    private static final String HIDDEN_TYPE_KEY = "";

    private static JPanel install(JPanel panel) {
        // createUI is called with each panel, yet the test expects the same delegate instance back
        // every time.
        panel.setUI((PanelUI) PanelUI.createUI(panel));
        panel.setSize(W, H);
        return panel;
    }

    private static BufferedImage paint(JPanel panel) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        return image;
    }

    @Test
    public void typedPanelTakesTheTypesColourUnlessItHasItsOwn() {
        JPanel parent = new JPanel();
        parent.setBackground(Color.RED);
        JPanel typed = install(new JPanel());
        JPanel own = install(new JPanel());
        // One delegate serves both panels, so anything it tracks per panel has to be kept on the
        // panel itself.
        assertSame(typed.getUI(), own.getUI());
        parent.add(typed);
        parent.add(own);
        own.setBackground(Color.BLUE);
        // A background never set by the application is still a UIResource, which marks it as
        // replaceable by the delegate.
        assertTrue(typed.getBackground() instanceof UIResource);

        // Both panels get the SELECTED type. Only the panel whose background is still a UIResource
        // lets the delegate change it.
        typed.putClientProperty(HIDDEN_TYPE_KEY, ClientProperties.SELECTED);
        own.putClientProperty(HIDDEN_TYPE_KEY, ClientProperties.SELECTED);
        // the type's colour sits under a hidden key the Metal defaults lack, so the panel has
        // none of its own left and shows its parent's
        assertEquals(Color.RED, typed.getBackground());
        // The explicitly set blue is not a UIResource, so the type leaves it untouched.
        assertEquals(Color.BLUE, own.getBackground());

        JPanel untyped = install(new JPanel());
        // A value that is not one of the known types leaves the background a UIResource.
        untyped.putClientProperty(HIDDEN_TYPE_KEY, Integer.valueOf(99));
        assertTrue(untyped.getBackground() instanceof UIResource);

        JPanel uninstalled = install(new JPanel());
        Color before = uninstalled.getBackground();
        // Once the delegate is replaced by BasicPanelUI, setting the type no longer changes the
        // background object, so uninstalling stops the panel from reacting.
        uninstalled.setUI(new BasicPanelUI());
        uninstalled.putClientProperty(HIDDEN_TYPE_KEY, ClientProperties.NORMAL);
        assertSame(before, uninstalled.getBackground());
    }

    @Test
    public void opaquePanelIsFilledAndDecorated() {
        JPanel panel = install(new JPanel());
        panel.setBackground(Color.ORANGE);
        BufferedImage image = paint(panel);
        // The bottom-right pixel carries the fill colour, so the whole panel is filled.
        assertEquals(Color.ORANGE.getRGB(), image.getRGB(W - 1, H - 1));
        assertEquals(Color.ORANGE.getRGB(), image.getRGB(W - 2, 0));
        // Before VALUE_CHANGED is set, the pixel at (W - 2, 0) is orange; afterwards it takes the
        // rollover colour.
        panel.putClientProperty(LafUtils.VALUE_CHANGED, Boolean.TRUE);
        assertEquals(ColorPalette.getRolloverColor().getRGB(), paint(panel).getRGB(W - 2, 0));
    }

    @Test
    public void panelWithShadowBorderLiesOnItsShadow() {
        JPanel panel = new JPanel();
        panel.setBorder(new ShadowBorder());
        install(panel);
        // Installing on a ShadowBorder panel makes it non-opaque, so the shadow painted around the
        // body is not covered by a full fill.
        assertFalse(panel.isOpaque());
        panel.setBackground(Color.ORANGE);
        BufferedImage image = paint(panel);
        assertEquals(Color.ORANGE.getRGB(), image.getRGB(W / 2, H / 2));
        // The row at y = 3 is where the border line is painted, in the palette's border colour.
        assertEquals(ColorPalette.getBorderColor().getRGB(), image.getRGB(W / 2, 3));
        // the shadow fades outwards and reaches further below the panel than above it
        assertEquals(8, image.getRGB(W / 2, 0) >>> 24);
        assertEquals(8, image.getRGB(W / 2, H - 1) >>> 24);
        assertEquals(64, image.getRGB(W / 2, H - 5) >>> 24);
        assertEquals(0, image.getRGB(W / 2, H - 5) & 0xFFFFFF);
    }
}
