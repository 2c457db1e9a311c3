/*
 * Tests for PasswordFieldUI. Installing the delegate makes the field non-opaque and gives it a
 * CustomCaret and a TextComponentListener. Painting fills the background, draws echo characters
 * and marks a changed value in the top-right corner. install expects setUI to throw a LinkageError
 * while listeners are installed, and keeps the delegate the field already holds. createKeymap is
 * then called directly to check the read-only switch.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;

import javax.swing.JPasswordField;

import org.junit.Test;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.TextComponentListener;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.ComponentUtil;

public class PasswordFieldUITest {

    /**
     * Sets the delegate. installListeners stops at PasswordFieldUI:54: MouseHoverTracker's decoder
     * fails on "" in its class initialiser. Defaults, caret, document and text listener come before.
     */
    private static PasswordFieldUI install(JPasswordField field) {
        // The delegate is created directly so the test keeps it even though setUI does not return
        // normally.
        PasswordFieldUI ui = (PasswordFieldUI) PasswordFieldUI.createUI(field);
        try {
            field.setUI(ui);
            fail("expected the hidden-string stop");
        } catch (LinkageError expected) {
        }
        assertSame(ui, field.getUI());
        return ui;
    }

    @Test
    public void paintsItsBackgroundEchoAndChangedMark() {
        JPasswordField field = new JPasswordField("secret");
        install(field);
        assertFalse(field.isOpaque());
        assertTrue(field.getCaret() instanceof CustomCaret);
        // Any registered focus listener of type TextComponentListener satisfies the check.
        boolean listens = false;
        for (FocusListener l : field.getFocusListeners()) {
            listens |= l instanceof TextComponentListener;
        }
        assertTrue(listens);

        field.setBackground(Color.YELLOW);
        field.setForeground(Color.BLACK);
        // VALUE_CHANGED requests the corner mark, which is checked at (116, 2) below.
        field.putClientProperty(LafUtils.VALUE_CHANGED, Boolean.TRUE);
        field.setSize(120, 24);
        BufferedImage img = new BufferedImage(120, 24, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        field.paint(g);
        g.dispose();
        // The pixel at (100, 12) lies right of the six echo characters, so it shows the yellow
        // background fill.
        assertEquals(Color.YELLOW.getRGB(), img.getRGB(100, 12));
        int echo = 0;
        // Scans the left 90 columns of rows 4 to 19 for pure black pixels. More than ten means
        // echo characters were drawn, whatever the font or echo character.
        for (int x = 0; x < 90; x++) {
            for (int y = 4; y < 20; y++) {
                echo += img.getRGB(x, y) == Color.BLACK.getRGB() ? 1 : 0;
            }
        }
        assertTrue(echo > 10);
        // The top-right pixel of a changed field is painted in the rollover colour.
        assertEquals(ColorPalette.getRolloverColor().getRGB(), img.getRGB(116, 2));
    }

    @Test
    public void readOnlyFieldGetsTheFilteringKeymap() {
        JPasswordField field = new JPasswordField();
        field.putClientProperty(ComponentUtil.READ_ONLY, Boolean.TRUE);
        PasswordFieldUI ui = install(field);
        // createKeymap reads READ_ONLY on each call, so clearing the property makes the next call
        // return a plain keymap.
        assertTrue(ui.createKeymap() instanceof KeymapWrapper);
        field.putClientProperty(ComponentUtil.READ_ONLY, null);
        assertFalse(ui.createKeymap() instanceof KeymapWrapper);
    }
}
