package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.SearchableComboPopup;
import com.nokia.laf.combobox.renderer.ComboCellRenderer;
import com.nokia.widgets.text.DebugFlags;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaComboBoxUITest {

    /**
     * Sets the delegate. installUI stops at NokiaComboBoxUI:86: ComponentBinder cannot load (its
     * decoder fails on its empty encoded text). Popup, renderer and editor are made before.
     */
    private static NokiaComboBoxUI install(JComboBox<String> combo) {
        NokiaComboBoxUI ui = (NokiaComboBoxUI) NokiaComboBoxUI.createUI(combo);
        try {
            combo.setUI(ui);
            fail("expected the hidden-string stop");
        } catch (LinkageError expected) {
        }
        assertSame(ui, combo.getUI());
        return ui;
    }

    @Test
    public void suppliesRendererEditorAndSearchablePopup() {
        JComboBox<String> combo = new JComboBox<String>(new String[] {"alpha", "beta", "gamma"});
        NokiaComboBoxUI ui = install(combo);
        assertTrue(combo.getRenderer() instanceof ComboCellRenderer);
        assertTrue(combo.getEditor() instanceof NokiaComboBoxUI.ComboBoxTextEditor);
        // the "no alignment" marker that installUI stores keeps the editor's own alignment
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        assertEquals(JTextField.LEADING, editor.getHorizontalAlignment());
        SearchableComboPopup popup = ui.getComboPopup();
        assertSame(combo, popup.getComboBox());
        assertTrue(popup.isSearchable());
        assertTrue(popup.getComponent(0) instanceof DebugFlags);

        // the default size is that of the combo's renderer showing a blank
        Component blank = new ComboCellRenderer(combo).getListCellRendererComponent(popup.getList(), " ", -1,
                false, false);
        blank.setFont(combo.getFont());
        assertEquals(blank.getPreferredSize(), ui.getDefaultSize());

        // with a searchable popup the arrow keys move the list selection, not the combo's
        combo.setSelectedIndex(0);
        ui.selectNextPossibleValue();
        assertEquals(1, popup.getList().getSelectedIndex());
        assertEquals(0, combo.getSelectedIndex());
        popup.getList().setSelectedIndex(2);
        ui.selectNextPossibleValue(); // at the end already (from the combo's index 0 it moves to 1)
        assertEquals(1, popup.getList().getSelectedIndex());
        combo.setSelectedIndex(2);
        ui.selectPreviousPossibleValue();
        assertEquals(1, popup.getList().getSelectedIndex());
    }

    /** An icon that records where it is painted. */
    private static class Recorder implements Icon {
        Point at;

        public void paintIcon(Component c, Graphics g, int x, int y) {
            at = new Point(x, y);
        }

        public int getIconWidth() {
            return 7;
        }

        public int getIconHeight() {
            return 4;
        }
    }

    private static Point arrowAt(NokiaComboBoxUI.ArrowIcon icon, Recorder r, ComboBoxButton button,
            boolean readOnly) {
        button.putClientProperty(ComponentUtil.READ_ONLY, readOnly);
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        icon.paintIcon(button, g, 10, 10);
        g.dispose();
        return r.at;
    }

    @Test
    public void arrowIconShiftsByOrientationEditabilityAndState() {
        JComboBox<String> combo = new JComboBox<String>();
        Recorder r = new Recorder();
        NokiaComboBoxUI.ArrowIcon icon = new NokiaComboBoxUI.ArrowIcon(r);
        assertEquals(7, icon.getIconWidth());
        // (the button's UI class id is hidden: "UIDefaults.getUI() failed" is printed, ComboBoxButton:460)
        ComboBoxButton b = new ComboBoxButton(combo, icon, false, new CellRendererPane(), new JList<String>(),
                false);
        assertEquals(new Point(10, 11), arrowAt(icon, r, b, false));
        assertEquals(new Point(13, 11), arrowAt(icon, r, b, true));
        combo.setEditable(true);
        assertEquals(new Point(9, 10), arrowAt(icon, r, b, false));
        b.setEnabled(false);
        assertEquals(new Point(10, 11), arrowAt(icon, r, b, false));
        b.setEnabled(true);
        combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        assertEquals(new Point(12, 9), arrowAt(icon, r, b, true));
        combo.setEditable(false);
        assertEquals(new Point(15, 11), arrowAt(icon, r, b, false));
    }
}
