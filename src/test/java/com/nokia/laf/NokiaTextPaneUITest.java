/*
 * Tests for NokiaTextPaneUI. Painted text follows the look and feel's global antialiasing switch.
 * A read-only pane ignores typing but still moves the caret, selects and copies, and its caret
 * keeps the selection shown after focus loss. Each pane comes from pane(), which sets READ_ONLY
 * before installing the delegate. Because the antialiasing flag is global, it is captured when the
 * test instance is made and restored after each test. blended counts intermediate shades in a
 * black-on-white render, which tells antialiased text from aliased text.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;

import org.junit.After;
import org.junit.Test;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaTextPaneUITest {

    /**
     * Read when JUnit creates the instance for each test, before that test changes the flag.
     */
    private final boolean antialiased = NokiaLookAndFeel.isTextAntialiased();

    @After
    public void restore() {
        // Runs after every test, passing or failing, so one test's antialiasing setting does not
        // leak into another.
        NokiaLookAndFeel.setTextAntialiased(antialiased);
    }

    /** A pane that takes key presses as Swing hands them to the focused component's bindings. */
    private static class KeyPane extends JTextPane {
        /**
         * processKeyBinding is protected in JComponent, hence this subclass. Passing WHEN_FOCUSED
         * with pressed set to true resolves the stroke through the pane's focused bindings as a
         * real key press would, without the pane needing the focus.
         */
        void press(int key, int modifiers) {
            KeyEvent e = new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED);
            processKeyBinding(KeyStroke.getKeyStroke(key, modifiers), e, WHEN_FOCUSED, true);
        }
    }

    /**
     * READ_ONLY is set before setUI, so the delegate can see it while it builds the keymap and
     * input map.
     */
    private static KeyPane pane(boolean readOnly) {
        KeyPane pane = new KeyPane();
        pane.putClientProperty(ComponentUtil.READ_ONLY, readOnly);
        pane.setUI((NokiaTextPaneUI) NokiaTextPaneUI.createUI(pane));
        return pane;
    }

    /** Pixels of the painted text that are neither the text nor the background colour. */
    private static int blended(JTextPane pane) {
        // A fixed font, fixed colours and fixed text make the pixel count depend only on the
        // rendering hints in effect.
        pane.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 16));
        pane.setForeground(Color.BLACK);
        pane.setBackground(Color.WHITE);
        pane.setText("Hello world");
        pane.setSize(200, 40);
        // TYPE_INT_RGB has no alpha, so every pixel is opaque and can be compared with pure white
        // and pure black.
        BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        pane.paint(g);
        g.dispose();
        int n = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 200; x++) {
                // The alpha byte is masked off. Any pixel that is neither pure white nor pure
                // black is an intermediate shade left by antialiasing.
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
        // With antialiasing on, glyph edges produce grey pixels. With it off, every pixel is pure
        // black or white, so the count is zero.
        assertTrue(blended(pane(false)) > 0);
        NokiaLookAndFeel.setTextAntialiased(false);
        assertTrue(blended(pane(false)) == 0);
    }

    @Test
    public void readOnlyPaneIgnoresTypingAndKeepsItsSelectionShown() throws Exception {
        JTextPane editable = pane(false);
        // An editable pane keeps a default action for typed characters and has a binding for the
        // typed stroke 'x'.
        assertNotNull(editable.getKeymap().getDefaultAction());
        assertNotNull(editable.getInputMap().get(KeyStroke.getKeyStroke('x')));

        KeyPane readOnly = pane(true);
        // The read-only pane's wrapped keymap offers no default action, and its input map leaves
        // 'x' unbound, so typed characters do nothing.
        assertTrue(readOnly.getKeymap() instanceof KeymapWrapper);
        assertNull(readOnly.getKeymap().getDefaultAction());
        assertNull(readOnly.getInputMap().get(KeyStroke.getKeyStroke('x')));

        // the editing keys, which the input map binds, change nothing; moving, selecting and copying work
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The clipboard is preloaded so that a paste which took effect would change the text, and
        // so that the later copy can be seen replacing it.
        clipboard.setContents(new StringSelection("pasted"), null);
        String[] seen = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            // All reads and key presses below run inside one event-thread task, which keeps them
            // in order with the painting.
            blended(readOnly); // painted once: the caret moves only through text that has been laid out
            readOnly.setText("fixed text");
            readOnly.setCaretPosition(5);
            // Backspace, Delete, Enter and Ctrl+V are bound editing keys. On a read-only pane each
            // must leave "fixed text" unchanged.
            readOnly.press(KeyEvent.VK_BACK_SPACE, 0);
            readOnly.press(KeyEvent.VK_DELETE, 0);
            readOnly.press(KeyEvent.VK_ENTER, 0);
            readOnly.press(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
            seen[0] = readOnly.getText();
            // The caret is at 5, the space in "fixed text". Right moves it to 6, then Shift+Right
            // selects index 6 to 7, which is "t".
            readOnly.press(KeyEvent.VK_RIGHT, 0);
            readOnly.press(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
            seen[1] = readOnly.getSelectedText();
            // Ctrl+C copies the selected "t" to the system clipboard, replacing "pasted".
            readOnly.press(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        });
        assertEquals("fixed text", seen[0]);
        assertEquals("t", seen[1]);
        assertEquals("t", clipboard.getData(DataFlavor.stringFlavor));

        // the caret keeps the selection painted when the pane loses the focus
        assertTrue(readOnly.getCaret() instanceof CustomCaret);
        readOnly.setText("some text");
        readOnly.select(0, 4);
        readOnly.getCaret().setSelectionVisible(true);
        ((CustomCaret) readOnly.getCaret()).focusLost(new FocusEvent(readOnly, FocusEvent.FOCUS_LOST));
        assertTrue(readOnly.getCaret().isSelectionVisible());
        // As a contrast, a plain DefaultCaret given the same steps hides the selection on focus
        // loss, so the difference comes from the caret class.
        DefaultCaret plain = new DefaultCaret();
        readOnly.setCaret(plain);
        readOnly.select(0, 4);
        plain.setSelectionVisible(true);
        plain.focusLost(new FocusEvent(readOnly, FocusEvent.FOCUS_LOST));
        assertFalse(plain.isSelectionVisible());
    }
}
