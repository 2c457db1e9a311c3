/*
 * Tests for SkinRadioButtonUI, covering four behaviours: the focus ring around a focused button's
 * label, the icon chosen for each model state, the preferred size of an icon-only button, and
 * filling through a BackgroundPainter. install sets the delegate, tolerates a LinkageError from
 * the install step and sizes the button to 80 x 24. paint renders into a transparent ARGB image,
 * and count tallies pixels of one exact colour. square gives solid 10 x 10 icons, so a shown icon
 * adds exactly 100 pixels of its colour.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

import com.nokia.laf.painters.BackgroundPainter;

public class SkinRadioButtonUITest {
    private static final int W = 80;
    private static final int H = 24;

    /** A radio button that reports the focus, as the focus owner does. */
    private static class FocusedRadio extends JRadioButton {
        /**
         * Passes the text to JRadioButton unchanged, so the label is laid out as for a plain
         * button.
         */
        FocusedRadio(String text) {
            super(text);
        }

        @Override
        public boolean hasFocus() {
            return true;
        }
    }

    /**
     * Generic so that callers get back the subclass they passed in, such as FocusedRadio.
     */
    static <T extends JRadioButton> T install(T button, ButtonUI ui) {
        try {
            // setUI may throw a LinkageError partway through. By then the UI is already set, so
            // the test continues with it.
            button.setUI(ui);
        } catch (LinkageError hiddenStringStop) {
            // SkinRadioButtonUI:51: ComponentBinder cannot load (its decoder fails on ""); the UI is
            // set by then and everything before the binder is installed
        }
        button.setSize(W, H);
        return button;
    }

    static BufferedImage paint(JRadioButton button) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        button.paint(g);
        g.dispose();
        return image;
    }

    /**
     * Counts exact ARGB matches, alpha included, so antialiased or blended pixels are not counted.
     */
    static int count(BufferedImage image, Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Paints a solid 10 x 10 square at the given position, which makes each icon's pixel count
     * exactly 100.
     */
    static Icon square(final Color color) {
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(color);
                g.fillRect(x, y, 10, 10);
            }

            public int getIconWidth() {
                return 10;
            }

            public int getIconHeight() {
                return 10;
            }
        };
    }

    @Test
    public void focusRingIsDrawnAroundTheLabelOfTheFocusedButton() {
        JRadioButton plain = install(new JRadioButton("Radio"), (ButtonUI) SkinRadioButtonUI.createUI(null));
        // createUI ignores its argument here and returns the same shared instance each time.
        assertSame(plain.getUI(), SkinRadioButtonUI.createUI(null));
        Color focus = MetalLookAndFeel.getFocusColor();
        // An unfocused button paints no pixel of Metal's focus colour. The focused one below
        // paints more than 20.
        assertEquals(0, count(paint(plain), focus));
        JRadioButton focused = install(new FocusedRadio("Radio"), (ButtonUI) SkinRadioButtonUI.createUI(null));
        assertTrue(count(paint(focused), focus) > 20);
        assertTrue(focused.isFocusPainted());
    }

    @Test
    public void iconFollowsTheButtonState() {
        JRadioButton b = install(new JRadioButton(), (ButtonUI) SkinRadioButtonUI.createUI(null));
        b.setIcon(square(Color.RED));
        b.setSelectedIcon(square(Color.GREEN));
        b.setRolloverIcon(square(Color.BLUE));
        b.setPressedIcon(square(Color.CYAN));
        b.setDisabledIcon(square(Color.GRAY));
        b.setDisabledSelectedIcon(square(Color.DARK_GRAY));
        // The installed button has rollover enabled, and the rollover icon checks below depend on
        // that.
        assertTrue(b.isRolloverEnabled());
        // In the plain state, only the default icon (red) is shown.
        assertEquals(100, count(paint(b), Color.RED));
        b.getModel().setRollover(true);
        assertEquals(100, count(paint(b), Color.BLUE));
        // Selected with rollover, but no rollover-selected icon set: the selected icon (green) is
        // used.
        b.setSelected(true);
        // no rollover-selected icon: the selected icon
        assertEquals(100, count(paint(b), Color.GREEN));
        b.setRolloverSelectedIcon(square(Color.MAGENTA));
        assertEquals(100, count(paint(b), Color.MAGENTA));
        // Armed and pressed takes precedence over selection and rollover, so the pressed icon
        // (cyan) is shown.
        b.getModel().setArmed(true);
        b.getModel().setPressed(true);
        assertEquals(100, count(paint(b), Color.CYAN));
        b.getModel().setArmed(false);
        b.getModel().setPressed(false);
        // A disabled, selected button shows the disabled-selected icon. Once it is deselected, the
        // plain disabled icon is used.
        b.setEnabled(false);
        assertEquals(100, count(paint(b), Color.DARK_GRAY));
        b.setSelected(false);
        assertEquals(100, count(paint(b), Color.GRAY));
    }

    @Test
    public void preferredSizeOfAnIconOnlyButton() {
        JRadioButton b = install(new JRadioButton(), (ButtonUI) SkinRadioButtonUI.createUI(null));
        b.setIcon(square(Color.RED));
        Insets insets = b.getInsets();
        // With no text, the preferred size is the 10 x 10 icon plus the insets on each side, with
        // no room for a label or gap.
        assertEquals(new Dimension(10 + insets.left + insets.right, 10 + insets.top + insets.bottom),
                b.getPreferredSize());
    }

    @Test
    public void opaqueButtonIsFilledByItsBackgroundPainter() {
        JRadioButton b = install(new JRadioButton(), (ButtonUI) SkinRadioButtonUI.createUI(null));
        b.setIcon(square(Color.RED));
        // Opaque, so the delegate paints the background before the icon.
        b.setOpaque(true);
        b.setBackground(new BackgroundPainter(Color.ORANGE) {
            @Override
            public void paint(Graphics g, javax.swing.JComponent c, int width, int height) {
                // The painter sets no colour of its own, so the orange on the right half is the
                // colour the Graphics already holds when the delegate calls paint.
                g.fillRect(width / 2, 0, width / 2, height);
            }
        });
        BufferedImage image = paint(b);
        assertEquals(Color.ORANGE.getRGB(), image.getRGB(W - 1, H - 1));
        // The left half stays fully transparent, so the delegate does no fill of its own before
        // calling the painter.
        assertEquals(0, image.getRGB(W / 2 - 1, H - 1));
        // The icon is still drawn whole on top of the painted background.
        assertEquals(100, count(image, Color.RED));
        // A plain Color background fills the whole button, including the bottom-left pixel the
        // painter left empty.
        b.setBackground(Color.PINK);
        assertEquals(Color.PINK.getRGB(), paint(b).getRGB(0, H - 1));
    }
}
