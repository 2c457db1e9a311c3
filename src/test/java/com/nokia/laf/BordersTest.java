/*
 * Paints borders from Borders into a 60 by 24 transparent image and checks their insets and chosen
 * edge pixels, with the component enabled or disabled, rolled over, pressed, selected, compact or
 * given a margin. The last two tests cover the icon border's drop shadow, which must leave the
 * Graphics translation as it found it, and the shared window shadow, which captures strips of
 * screen below and to the right of a visible window.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

import com.nokia.widgets.util.ComponentUtil;

public class BordersTest {
    private static final int W = 60;
    private static final int H = 24;

    /**
     * Sizes the component to match the image, then paints the border over the whole image from its
     * origin; pixels the border leaves alone keep the value 0, which is fully transparent.
     */
    private static BufferedImage paint(Border border, java.awt.Component c) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        c.setSize(W, H);
        Graphics2D g = image.createGraphics();
        border.paintBorder(c, g, 0, 0, W, H);
        g.dispose();
        return image;
    }

    private static int rgb(Color c) {
        return c.getRGB();
    }

    @Test
    public void lineBordersPaintTheirOutline() {
        JButton button = new JButton("b");
        BufferedImage light = paint(Borders.getLightBorder(), button);
        assertEquals(new Insets(1, 1, 1, 1), Borders.getLightBorder().getBorderInsets(button));
        // The light border's outline shows one pixel in from the left and at the right edge, while
        // column 0 stays transparent.
        assertEquals(rgb(Color.BLACK), light.getRGB(1, H / 2));
        assertEquals(rgb(Color.BLACK), light.getRGB(W - 1, H / 2));
        assertEquals(0, light.getRGB(0, H / 2));

        Border red = Borders.getColorBorder(Color.RED);
        assertSame(red, Borders.getColorBorder(Color.RED));
        assertEquals(rgb(Color.RED), paint(red, button).getRGB(0, H / 2));
        assertEquals(rgb(ColorPalette.getBorderColor()), paint(Borders.getFieldBorder(), button).getRGB(W / 2, 0));

        JTable table = new JTable();
        assertEquals(new Insets(1, 1, 1, 1), Borders.getCompoundBorder().getBorderInsets(table));
        assertEquals(rgb(ColorPalette.getBorderColor()), paint(Borders.getCompoundBorder(), table).getRGB(0, H / 2));
        // Disabling the table switches the compound border's edge from the border colour to the
        // disabled colour.
        table.setEnabled(false);
        assertEquals(rgb(ColorPalette.getDisabledColor()), paint(Borders.getCompoundBorder(), table).getRGB(0, H / 2));
    }

    @Test
    public void raisedAndBevelBordersPaintLightAndDarkSides() {
        JLabel label = new JLabel();
        BufferedImage raised = paint(Borders.getRaisedBorder(), label);
        assertEquals(rgb(ColorPalette.highlight), raised.getRGB(0, H / 2));
        assertEquals(rgb(ColorPalette.shadow), raised.getRGB(W - 1, H / 2));

        // The cell border has insets of 2 above and below and 5 at the sides, an outer edge in the
        // border colour, white just inside it on the left, and dark shadow one pixel in from the
        // right.
        Border cell = Borders.getTableCellBorder();
        assertEquals(new Insets(2, 5, 2, 5), cell.getBorderInsets(label));
        BufferedImage cellImage = paint(cell, label);
        assertEquals(rgb(ColorPalette.getBorderColor()), cellImage.getRGB(0, H / 2));
        assertEquals(rgb(Color.WHITE), cellImage.getRGB(1, H / 2));
        assertEquals(rgb(ColorPalette.darkShadow), cellImage.getRGB(W - 2, H / 2));

        // The panel outline takes its colours from the parent's background, so the label is added
        // to a parent of a known colour before painting: brighter on the left, darker on the
        // right.
        JPanel parent = new JPanel();
        Color base = new Color(100, 150, 200);
        parent.setBackground(base);
        parent.add(label);
        BufferedImage bevel = paint(Borders.getPanelOutlineBorder(), label);
        assertEquals(rgb(base.brighter()), bevel.getRGB(0, H / 2));
        assertEquals(rgb(base.darker()), bevel.getRGB(W - 1, H / 2));
    }

    @Test
    public void pressedBorderSinksWhilePressed() {
        JButton button = new JButton("b");
        BufferedImage up = paint(Borders.getPressedBorder(), button);
        assertEquals(rgb(Color.WHITE), up.getRGB(0, H / 2));
        assertEquals(rgb(ColorPalette.darkShadow), up.getRGB(W - 1, H / 2));
        // A mouse press arms and presses the model; with both set the border sinks, and its light
        // and dark sides change places.
        button.getModel().setArmed(true);
        button.getModel().setPressed(true);
        BufferedImage down = paint(Borders.getPressedBorder(), button);
        assertEquals(rgb(MetalLookAndFeel.getControlDarkShadow()), down.getRGB(0, H / 2));
        assertEquals(rgb(Color.WHITE), down.getRGB(W - 1, H / 2));
    }

    @Test
    public void stateColouredBorders() {
        JButton button = new JButton("b");
        int top = W / 2;
        assertEquals(rgb(ColorPalette.getBorderColor()), paint(Borders.getOutlineBorder(), button).getRGB(top, 0));
        // Rollover turns the top edge the rollover colour; disabling the button afterwards shows
        // the disabled colour, which wins over rollover.
        button.getModel().setRollover(true);
        assertEquals(rgb(ColorPalette.getRolloverColor()), paint(Borders.getOutlineBorder(), button).getRGB(top, 0));
        button.setEnabled(false);
        assertEquals(rgb(ColorPalette.getDisabledColor()), paint(Borders.getOutlineBorder(), button).getRGB(top, 0));

        // Unselected, the toggle border's top is a single line in the border colour; selected, it
        // is two lines, dark shadow above shadow.
        JToggleButton toggle = new JToggleButton("t");
        BufferedImage off = paint(Borders.getToggleBorder(), toggle);
        assertEquals(rgb(ColorPalette.getBorderColor()), off.getRGB(top, 0));
        assertEquals(0, off.getRGB(top, 1));
        toggle.setSelected(true);
        BufferedImage on = paint(Borders.getToggleBorder(), toggle);
        assertEquals(rgb(ColorPalette.darkShadow), on.getRGB(top, 0));
        assertEquals(rgb(ColorPalette.shadow), on.getRGB(top, 1));

        JLabel cell = new JLabel();
        assertEquals(new Insets(1, 1, 1, 1), Borders.getHighlightBorder().getBorderInsets(cell));
        assertEquals(rgb(ColorPalette.getRolloverColor()), paint(Borders.getHighlightBorder(), cell).getRGB(0, H / 2));
        assertEquals(rgb(ColorPalette.getBorderColor()), paint(Borders.getShadowBorder(), cell).getRGB(0, H / 2));
    }

    @Test
    public void focusBorderInsetsShrinkForCompactComponents() {
        JButton button = new JButton("b");
        Border focus = Borders.getDisabledBorder();
        assertEquals(new Insets(6, 9, 6, 11), focus.getBorderInsets(button));
        assertEquals(rgb(MetalLookAndFeel.getFocusColor()), paint(focus, button).getRGB(W / 2, 0));
        // The COMPACT client property set to TRUE shrinks the insets from 6, 9, 6, 11 to 4, 6, 4,
        // 6.
        button.putClientProperty(ComponentUtil.COMPACT, Boolean.TRUE);
        assertEquals(new Insets(4, 6, 4, 6), focus.getBorderInsets(button));
    }

    @Test
    public void marginBordersFollowTheButtonMargin() {
        JButton button = new JButton("b");
        button.setMargin(new Insets(1, 2, 3, 4));
        assertEquals(new Insets(1, 2, 3, 4), Borders.getMarginBorder().getBorderInsets(button));
        assertEquals(new Insets(1, 2, 3, 4), Borders.getSpacerBorder().getBorderInsets(button));
        // The tab panel border adds 1, 2, 0, 2 to the margin: 1+1, 2+2, 3+0 and 4+2 give 2, 4, 3,
        // 6.
        assertEquals(new Insets(2, 4, 3, 6), Borders.getTabPanelBorder().getBorderInsets(button));
        assertEquals(new Insets(0, 0, 0, 0), Borders.getEmptyBorder().getBorderInsets(button));
    }

    @Test
    public void internalFrameBorderShowsSelection() {
        // isSelected reads a client property, so the test switches selection with
        // putClientProperty alone, without JInternalFrame.setSelected.
        JInternalFrame frame = new JInternalFrame() {
            @Override
            public boolean isSelected() {
                return getClientProperty("test.selected") != null;
            }
        };
        assertEquals(new Insets(1, 2, 2, 2), Borders.getTextBorder().getBorderInsets(frame));
        assertEquals(rgb(ColorPalette.getDisabledColor()), paint(Borders.getTextBorder(), frame).getRGB(0, H / 2));
        frame.putClientProperty("test.selected", Boolean.TRUE);
        // Selected, the frame border shows the border colour at its outer edge, highlight just
        // inside it on the left, and shadow on the second row from the bottom.
        BufferedImage selected = paint(Borders.getTextBorder(), frame);
        assertEquals(rgb(ColorPalette.getBorderColor()), selected.getRGB(0, H / 2));
        assertEquals(rgb(ColorPalette.highlight), selected.getRGB(1, H / 2));
        assertEquals(rgb(ColorPalette.shadow), selected.getRGB(W / 2, H - 2));
    }

    @Test
    public void iconBorderPaintsItsShadowInsideTheBoundsAndRestoresTheGraphics() {
        Borders.IconBorder border = new Borders.IconBorder();
        JPanel panel = new JPanel();
        // The shadow takes 3 pixels on the right and below and none on the left and above.
        assertEquals(new Insets(0, 0, 3, 3), border.getBorderInsets(panel));
        BufferedImage image = new BufferedImage(2 * W, 2 * H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Painting at an offset of (W, H) inside a doubled image shows whether the border keeps to
        // its bounds and undoes any translation it applied.
        border.paintBorder(panel, g, W, H, W, H);
        assertEquals(0.0, g.getTransform().getTranslateX(), 0);
        assertEquals(0.0, g.getTransform().getTranslateY(), 0);
        g.dispose();
        // the darkest shadow line runs 3 pixels in from the right edge of the given bounds
        assertEquals(120, image.getRGB(W + W - 3, H + H / 2) >>> 24);
        // Nothing is painted left of the bounds, and the rightmost column stays empty in the
        // bounds' second row, so the shadow does not start at the top.
        assertEquals(0, image.getRGB(W - 3, H / 2));
        assertEquals(0, image.getRGB(2 * W - 1, H + 1));
    }

    @Test
    public void windowShadowCapturesTheScreenBelowAndRightOfAWindow() {
        // The window shadow is one shared instance, so the size changed here is set back to 3 in
        // the finally block.
        Borders.WindowShadow shadow = Borders.getWindowShadow();
        assertSame(shadow, Borders.getWindowShadow());
        shadow.setShadowSize(4);
        JWindow window = new JWindow();
        try {
            window.getContentPane().setPreferredSize(new java.awt.Dimension(80, 40));
            window.setLocation(30, 30);
            window.pack();
            window.setVisible(true);
            // Capturing an 80 by 40 window with a shadow size of 4 gives a bottom strip 80 wide
            // and 4 high, and a right strip 4 wide and 36 high, 4 less than the window's height.
            shadow.capture(window);
            assertNotNull(shadow.getBottomImage());
            assertEquals(80, shadow.getBottomImage().getWidth(null));
            assertEquals(4, shadow.getBottomImage().getHeight(null));
            assertEquals(4, shadow.getRightImage().getWidth(null));
            assertEquals(36, shadow.getRightImage().getHeight(null));
            shadow.clear();
            assertNull(shadow.getBottomImage());
            assertNull(shadow.getRightImage());
        } finally {
            window.dispose();
            shadow.setShadowSize(3);
        }
    }
}
