/*
 * Exercises the look and feel after one installLookAndFeel call in @BeforeClass, so every test
 * shares the installed UIManager state. It takes the default focus traversal policy before any
 * window exists. The tests then check identity and theme settings, reinstalling over Metal, the
 * main-frame holder, text antialias hints, font scaling with theme-listener events and the alpha
 * ramp. They also cover greying of disabled icons, error feedback to tooltip hosts and spinner
 * fields, key forwarding into table cell editors, the focus policy's exclusions, and icon defaults
 * put back when the defaults change. The test that swaps in Metal reinstalls this look and feel
 * before returning.
 */
package com.nokia.laf;

import static org.junit.Assert.*;

import com.nokia.widgets.text.TooltipHost;
import com.nokia.widgets.util.ComponentUtil;
import java.awt.Color;
import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import org.junit.BeforeClass;
import org.junit.Test;

public class NokiaLookAndFeelTest {
    private static FocusTraversalPolicy installedPolicy;

    @BeforeClass
    public static void install() {
        // A caller starts from the look and feel in use, as the example does.
        assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
        // Building the defaults stops at a hidden colour (Color.decode("")), which
        // installLookAndFeel prints; the look and feel is installed up to there.
        NokiaLookAndFeel.installLookAndFeel();
        // Swing sets its own policy when the first root pane is made; the listener that would put
        // this one back watches a hidden property name, so it is taken before any window exists.
        installedPolicy = KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy();
    }

    @Test
    public void installsWithItsIdentityThemeAndSettings() {
        assertTrue(UIManager.getLookAndFeel() instanceof NokiaLookAndFeel);
        NokiaLookAndFeel laf = (NokiaLookAndFeel) UIManager.getLookAndFeel();
        assertFalse(laf.isNativeLookAndFeel());
        assertTrue(laf.isSupportedLookAndFeel());
        assertTrue(laf.getSupportsWindowDecorations());
        assertNotNull(laf.getName());
        assertNotNull(laf.getID());
        assertNotNull(laf.getDescription());
        assertEquals("", NokiaLookAndFeel.defaultsPrefix);
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof Platform);
        // Decorated dialogs are switched on to match getSupportsWindowDecorations above.
        assertTrue(JDialog.isDefaultLookAndFeelDecorated());
        // These delays are set on the shared ToolTipManager, so they hold for every component in
        // the JVM.
        assertEquals(500, ToolTipManager.sharedInstance().getInitialDelay());
        assertEquals(5000, ToolTipManager.sharedInstance().getDismissDelay());
    }

    @Test
    public void metalInstalledAfterwardsGetsItsDefaultTheme() throws Exception {
        // Plain Metal brings back Ocean, so the Platform theme does not outlive a switch;
        // reinstalling restores both the theme and this look and feel for later tests.
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof OceanTheme);
        NokiaLookAndFeel.installLookAndFeel();
        assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof Platform);
    }

    @Test
    public void keepsTheMainFrame() {
        JFrame frame = new JFrame();
        NokiaLookAndFeel.setMainFrame(frame);
        assertSame(frame, NokiaLookAndFeel.getMainFrame());
        frame.dispose();
    }

    @Test
    public void appliesTheTextAntialiasSetting() {
        Graphics2D g = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics();
        NokiaLookAndFeel.setTextAntialiased(true);
        assertTrue(NokiaLookAndFeel.isTextAntialiased());
        // applyTextHints reads the static flag at each call, so the same Graphics2D flips between
        // ON and OFF.
        NokiaLookAndFeel.applyTextHints(g);
        assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
        NokiaLookAndFeel.setTextAntialiased(false);
        assertFalse(NokiaLookAndFeel.isTextAntialiased());
        NokiaLookAndFeel.applyTextHints(g);
        assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
    }

    @Test
    public void scalesFontsByTheOffsetAndTellsThemeListeners() throws Exception {
        UIDefaults defs = UIManager.getLookAndFeelDefaults();
        // Every key matches the hidden font-key suffix, so a lazy value that resolves to null
        // would be removed while scaleFontDefaults iterates; resolve those first.
        for (Object key : new ArrayList<Object>(defs.keySet())) {
            defs.get(key);
        }
        String fontKey = "Button.font";
        // A known 12-point base makes the sizes traceable: offset 2 gives 14, adjusting by -3
        // gives offset -1 and size 11, and reset gives 12.
        defs.put(fontKey, new FontUIResource("Dialog", Font.PLAIN, 12));
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        NokiaLookAndFeel.addThemeListener(events::add);
        // The button sits in a frame so the check can show that the font update reaches existing
        // components, not only UIManager.
        JFrame frame = new JFrame();
        JButton button = new JButton("x");
        frame.add(button);

        NokiaLookAndFeel.setFontSizeOffset(2);
        assertEquals(2, NokiaLookAndFeel.getFontSizeOffset());
        assertEquals(14, UIManager.getFont(fontKey).getSize());
        assertEquals(14, button.getFont().getSize());
        // adjustFontSizeOffset adds to the current offset: 2 + (-3) = -1.
        NokiaLookAndFeel.adjustFontSizeOffset(-3);
        assertEquals(-1, NokiaLookAndFeel.getFontSizeOffset());
        assertEquals(11, UIManager.getFont(fontKey).getSize());
        NokiaLookAndFeel.resetFontSizeOffset();
        assertEquals(0, NokiaLookAndFeel.getFontSizeOffset());
        assertEquals(12, UIManager.getFont(fontKey).getSize());

        // Three offset changes give three events, each carrying old and new offsets; the reset,
        // for example, goes from -1 to 0.
        assertEquals(3, events.size());
        assertEquals(0, events.get(0).getOldValue());
        assertEquals(2, events.get(0).getNewValue());
        assertEquals(-1, events.get(2).getOldValue());
        assertEquals(0, events.get(2).getNewValue());
        frame.dispose();
    }

    @Test
    public void createsAnAlphaRampOfBlack() {
        // Alpha starts at 10 and rises by 20 per step: 10, 30, 50; a count of 0 gives an empty
        // array.
        Color[] ramp = NokiaLookAndFeel.createAlphaRamp(10, 20, 3);
        assertEquals(3, ramp.length);
        assertEquals(new Color(0, 0, 0, 10), ramp[0]);
        assertEquals(new Color(0, 0, 0, 50), ramp[2]);
        assertEquals(0, NokiaLookAndFeel.createAlphaRamp(10, 20, 0).length);
    }

    @Test
    public void greysDisabledIconsIntoTheLightRange() {
        // A fresh instance, not the installed one, is enough for getDisabledIcon.
        NokiaLookAndFeel laf = new NokiaLookAndFeel();
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFF000000);
        image.setRGB(1, 0, 0xFFFFFFFF);
        // The second icon is not an ImageIcon, so the greying must also work by painting an
        // arbitrary icon.
        Icon painted = new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.drawImage(image, x, y, null);
            }
            public int getIconWidth() {
                return 2;
            }
            public int getIconHeight() {
                return 1;
            }
        };
        for (Icon icon : new Icon[] {new ImageIcon(image), painted}) {
            Icon disabled = laf.getDisabledIcon(new JButton(), icon);
            assertTrue(disabled instanceof IconUIResource);
            BufferedImage out = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics g = out.createGraphics();
            disabled.paintIcon(null, g, 0, 0);
            g.dispose();
            // Black maps to 0xB4 grey and white to 0xF5, so the output spans a light band rather
            // than the full black-to-white range.
            assertEquals(0xFFB4B4B4, out.getRGB(0, 0));
            assertEquals(0xFFF5F5F5, out.getRGB(1, 0));
        }
        Icon empty = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)) {
            public int getIconWidth() {
                return 0;
            }
        };
        // An icon reporting zero width comes back as the same object without greying, and a null
        // selected icon gives null.
        assertSame(empty, laf.getDisabledIcon(new JButton(), empty));
        assertNull(laf.getDisabledSelectedIcon(new JButton(), null));
    }

    /**
     * A formatted field that counts indicateError calls and reports validation as enabled and
     * visible.
     */
    static class HostField extends JFormattedTextField implements TooltipHost {
        int errors;

        public void indicateError() {
            errors++;
        }

        public boolean isValidationEnabled() {
            return true;
        }

        public boolean isValidationVisible() {
            return true;
        }
    }

    @Test
    public void tellsTooltipHostsAndSpinnerFieldsOfErrors() {
        NokiaLookAndFeel laf = new NokiaLookAndFeel();
        HostField field = new HostField();
        laf.provideErrorFeedback(field);
        assertEquals(1, field.errors);

        JSpinner spinner = new JSpinner();
        HostField spinnerField = new HostField();
        JSpinner.DefaultEditor editor = new JSpinner.DefaultEditor(spinner);
        // The default editor's own text field is swapped for a counting one, so feedback given to
        // the spinner must find the field inside its editor.
        editor.remove(0);
        editor.add(spinnerField);
        spinner.setEditor(editor);
        laf.provideErrorFeedback(spinner);
        assertEquals(1, spinnerField.errors);
        // A plain spinner and a plain text field carry no host; these calls only have to complete
        // without throwing.
        laf.provideErrorFeedback(new JSpinner());
        laf.provideErrorFeedback(new JTextField());
    }

    @Test
    public void forwardsKeysTypedIntoAnEditingTable() throws Exception {
        final List<KeyEvent> comboKeys = new ArrayList<KeyEvent>();
        final List<KeyEvent> spinnerKeys = new ArrayList<KeyEvent>();
        final JComboBox<String> combo = new JComboBox<String>(new String[] {"a", "b"});
        combo.setEditable(true);
        combo.getEditor().getEditorComponent().addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                comboKeys.add(e);
            }
        });
        final JSpinner spinner = new JSpinner();
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                spinnerKeys.add(e);
            }
        });
        // Column 0 edits through the editable combo, and column 1 through the spinner returned by
        // the overridden getTableCellEditorComponent.
        final JTable table = new JTable(1, 2);
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(combo));
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()) {
            public Component getTableCellEditorComponent(JTable t, Object v, boolean s, int r, int c) {
                return spinner;
            }
        });
        final JFrame frame = new JFrame();
        frame.add(table);
        SwingUtilities.invokeAndWait(() -> {
            frame.pack();
            frame.setVisible(true);
            table.requestFocusInWindow();
        });
        // Polls up to 50 times at 100 ms, about 5 seconds, for the shown table to take focus.
        for (int i = 0; i < 50 && !table.isFocusOwner(); i++) {
            Thread.sleep(100);
        }
        NokiaLookAndFeel laf = (NokiaLookAndFeel) UIManager.getLookAndFeel();
        SwingUtilities.invokeAndWait(() -> {
            table.editCellAt(0, 0);
            // Focus stays on the table while editing, so the key is posted with the table as
            // source, and postProcessKeyEvent has to pass it on to the active editor.
            assertTrue(table.isFocusOwner());
            laf.postProcessKeyEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
            // Editing is cancelled before the next cell so only one editor is active when the
            // second key is posted.
            table.getCellEditor().cancelCellEditing();
            table.editCellAt(0, 1);
            laf.postProcessKeyEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'y'));
            table.getCellEditor().cancelCellEditing();
        });
        frame.dispose();
        // Each editor saw exactly one key with its own character, so every key reached only the
        // editor of the cell being edited.
        assertEquals(1, comboKeys.size());
        assertEquals('x', comboKeys.get(0).getKeyChar());
        assertEquals(1, spinnerKeys.size());
        assertEquals('y', spinnerKeys.get(0).getKeyChar());
    }

    @Test
    public void defaultFocusPolicySkipsExcludedComponents() {
        FocusTraversalPolicy policy = installedPolicy;
        assertEquals("ComponentFocusPolicy", policy.getClass().getSimpleName());
        JFrame frame = new JFrame();
        JPanel panel = new JPanel();
        JButton first = new JButton("1");
        JButton excluded = new JButton("2");
        JButton last = new JButton("3");
        // FOCUS_EXCLUDED on the middle button makes the policy step over it in both directions.
        excluded.putClientProperty(ComponentUtil.FOCUS_EXCLUDED, Boolean.TRUE);
        panel.add(first);
        panel.add(excluded);
        panel.add(last);
        frame.add(panel);
        frame.pack();
        // The frame is shown so its buttons are showing and can be chosen by the policy.
        frame.setVisible(true);
        assertSame(last, policy.getComponentAfter(frame, first));
        assertSame(first, policy.getComponentBefore(frame, last));
        frame.dispose();
    }

    @Test
    public void installsIconDefaultsWhenTheDefaultsChange() {
        // The icons go in under hidden keys, which are all "" at run time: the last one stays.
        UIManager.getDefaults().remove("");
        // Any put changes the defaults, which triggers the icon defaults being installed again;
        // the key just removed then holds an IconUIResource once more.
        UIManager.put("NokiaLookAndFeelTest.key", "changed");
        assertTrue(UIManager.get("") instanceof IconUIResource);
    }
}
