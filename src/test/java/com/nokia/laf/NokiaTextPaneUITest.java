package com.nokia.laf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultCaret;

import org.junit.After;
import org.junit.Test;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaTextPaneUITest {

    private final boolean antialiased = NokiaLookAndFeel.isTextAntialiased();

    @After
    public void restore() {
        NokiaLookAndFeel.setTextAntialiased(antialiased);
    }

    private static JTextPane pane(boolean readOnly) {
        JTextPane pane = new JTextPane();
        pane.putClientProperty(ComponentUtil.READ_ONLY, readOnly);
        pane.setUI((NokiaTextPaneUI) NokiaTextPaneUI.createUI(pane));
        return pane;
    }

    /** Pixels of the painted text that are neither the text nor the background colour. */
    private static int blended(JTextPane pane) {
        pane.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        pane.setForeground(Color.BLACK);
        pane.setBackground(Color.WHITE);
        pane.setText("Hello world");
        pane.setSize(200, 40);
        BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        pane.paint(g);
        g.dispose();
        int n = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 200; x++) {
                int c = img.getRGB(x, y) & 0xffffff;
                if (c != 0xffffff && c != 0) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void paintsTheTextWithTheDesktopTextHints() {
        // the hints are applied before the text is painted (slip: they came after it)
        NokiaLookAndFeel.setTextAntialiased(true);
        assertTrue(blended(pane(false)) > 0);
        NokiaLookAndFeel.setTextAntialiased(false);
        assertTrue(blended(pane(false)) == 0);
    }

    @Test
    public void readOnlyPaneIgnoresTypingAndKeepsItsSelectionShown() {
        JTextPane editable = pane(false);
        assertNotNull(editable.getKeymap().getDefaultAction());
        assertNotNull(editable.getInputMap().get(KeyStroke.getKeyStroke('x')));

        JTextPane readOnly = pane(true);
        assertTrue(readOnly.getKeymap() instanceof KeymapWrapper);
        assertNull(readOnly.getKeymap().getDefaultAction());
        assertNull(readOnly.getInputMap().get(KeyStroke.getKeyStroke('x')));

        // the caret keeps the selection painted when the pane loses the focus
        assertTrue(readOnly.getCaret() instanceof CustomCaret);
        readOnly.setText("some text");
        readOnly.select(0, 4);
        readOnly.getCaret().setSelectionVisible(true);
        ((CustomCaret) readOnly.getCaret()).focusLost(new FocusEvent(readOnly, FocusEvent.FOCUS_LOST));
        assertTrue(readOnly.getCaret().isSelectionVisible());
        DefaultCaret plain = new DefaultCaret();
        readOnly.setCaret(plain);
        readOnly.select(0, 4);
        plain.setSelectionVisible(true);
        plain.focusLost(new FocusEvent(readOnly, FocusEvent.FOCUS_LOST));
        assertFalse(plain.isSelectionVisible());
    }
}
