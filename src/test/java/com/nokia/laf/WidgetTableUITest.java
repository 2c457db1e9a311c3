package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.table.CellStateTableModel;
import com.nokia.widgets.table.FilterHighlight;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightColors;

public class WidgetTableUITest {

    private static final Color ROLLOVER = new ColorUIResource(1, 2, 3); // a look and feel's default

    /** Rows 0..3 of strings and a column of Integers; the cell (2, 0) is disabled. */
    static class CellModel extends DefaultTableModel implements CellStateTableModel {
        CellModel(int rows) {
            super(new Object[] { "Name", "Count" }, 0);
            for (int i = 0; i < rows; i++) {
                addRow(new Object[] { "row" + i, i });
            }
        }

        @Override
        public Class<?> getColumnClass(int c) {
            return c == 1 ? Integer.class : String.class;
        }

        public boolean isCellDisabled(int row, int column) {
            return row == 2 && column == 0;
        }
    }

    private final Object hiddenDefault = UIManager.get("");

    @After
    public void restoreDefaults() {
        UIManager.put("", hiddenDefault);
    }

    /** Installs the delegate; its last step stops at a hidden string. */
    static WidgetTableUI install(JTable table) {
        WidgetTableUI ui = new WidgetTableUI();
        try {
            table.setUI(ui);
        } catch (NullPointerException stop) {
            // WidgetTableUI.java:282-283: KeyStroke.getKeyStroke("") is null, InputMap.get(null) throws (hidden-string stop);
            // defaults, renderers, editors and listeners are installed before it
        }
        return ui;
    }

    /** Puts a value under the table's hidden key "", as a first-commit caller does. */
    private static void putHidden(JTable table, Object value) {
        try {
            table.putClientProperty("", value);
        } catch (ClassCastException stop) {
            // WidgetTableUI.java:1140: PropertyHandler casts every "" value to Component (hidden-string stop);
            // the value is stored before the listener runs
        }
    }

    private static BufferedImage paint(JTable table) {
        BufferedImage img = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setClip(0, 0, img.getWidth(), img.getHeight());
        table.getUI().update(g, table);
        g.dispose();
        return img;
    }

    @Test
    public void paintsSelectedRolloverReadOnlyAndDisabledCells() {
        JTable table = new JTable(new CellModel(4));
        WidgetTableUI ui = install(table);
        table.setSize(200, table.getRowHeight() * 4);
        // WidgetTableUI.java:609 casts the table's "" value (the hover Point) to String: hidden-string stop
        table.putClientProperty("", null);
        table.setSelectionBackground(Color.MAGENTA);
        table.changeSelection(0, 0, false, false);
        table.putClientProperty(ComponentUtil.HOVER_LOCATION, new Point(5, table.getRowHeight() + 2));
        UIManager.put("", ROLLOVER);

        int h = table.getRowHeight();
        BufferedImage img = paint(table);
        int x = 90; // right part of the first column, away from the text
        assertEquals(Color.MAGENTA.getRGB(), img.getRGB(x, h / 2));
        assertEquals(ROLLOVER.getRGB(), img.getRGB(x, h + h / 2));
        assertNotEquals(ROLLOVER.getRGB(), img.getRGB(x, 3 * h + h / 2));
        assertNotEquals(Color.MAGENTA.getRGB(), img.getRGB(x, 3 * h + h / 2));

        // read-only: the model's disabled cell is painted disabled, its neighbours are not
        assertFalse(ui.prepareCell(table.getCellRenderer(2, 0), 2, 0, false).isEnabled());
        assertTrue(ui.prepareCell(table.getCellRenderer(2, 1), 2, 1, false).isEnabled());
        table.moveColumn(0, 1); // the model asks for model columns: its disabled cell moves along
        assertFalse(ui.prepareCell(table.getCellRenderer(2, 1), 2, 1, false).isEnabled());
        assertTrue(ui.prepareCell(table.getCellRenderer(2, 0), 2, 0, false).isEnabled());
        // a disabled table disables every cell
        table.setEnabled(false);
        table.putClientProperty(LafUtils.SOLID_WHEN_DISABLED, Boolean.TRUE);
        assertFalse(ui.prepareCell(table.getCellRenderer(1, 1), 1, 1, false).isEnabled());
    }

    @Test
    public void emptyTableShowsItsPlaceholderText() {
        JTable table = new JTable(new CellModel(0));
        install(table);
        putHidden(table, null); // installDefaults put the hover Point under "": its text would show
        int plain = table.getPreferredSize().height;
        putHidden(table, "Nothing to show"); // what EnhancedTable.setEmptyText puts (key "")
        assertEquals(plain + table.getFontMetrics(table.getFont()).getHeight() + 1, table.getPreferredSize().height);

        table.setSize(200, 40);
        BufferedImage img = paint(table);
        int ink = 0;
        for (int y = 0; y < 20; y++) {
            for (int x = 10; x < 100; x++) {
                ink += img.getRGB(x, y) != Color.WHITE.getRGB() ? 1 : 0;
            }
        }
        assertTrue(ink > 20);
    }

    @Test
    public void filterMatchIsHighlightedInItsCellOnly() {
        FilterTableModel model = new FilterTableModel(new CellModel(3));
        model.sortByColumn(true, 1);
        model.sortByColumn(true, 1); // descending: view rows 0,1,2 show model rows 2,1,0
        JTable table = new JTable(model);
        WidgetTableUI ui = install(table);
        putHidden(table, new FilterHighlight(2, 0, 1, "ow")); // model row 2 -> view row 0

        JLabel other = new JLabel("row2");
        ui.applyLabelHighlight(other, 2, 0);
        assertNull(other.getClientProperty(HighlightPainter.KEY));

        JLabel label = new JLabel("row2");
        ui.applyLabelHighlight(label, 0, 0);
        HighlightPainter painter = (HighlightPainter) label.getClientProperty(HighlightPainter.KEY);
        assertNotNull(painter);
        BufferedImage img = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        painter.paintBefore(g, label, new Rectangle(0, 0, 100, 20));
        g.dispose();
        int r = label.getFontMetrics(label.getFont()).stringWidth("r");
        assertEquals(HighlightColors.getMatchColor().getRGB(), img.getRGB(r + 2, 10));
        assertEquals(Color.BLACK.getRGB(), img.getRGB(0, 10));
    }

    @Test
    public void numberEditorCommitsOnEnterAndRefusesBadText() {
        CellModel model = new CellModel(2);
        JTable table = new JTable(model);
        install(table);

        assertTrue(table.editCellAt(0, 1));
        JTextField field = (JTextField) table.getEditorComponent();
        field.setText("42");
        field.postActionEvent(); // Enter in the editor
        assertFalse(table.isEditing());
        assertEquals(42, model.getValueAt(0, 1));

        assertTrue(table.editCellAt(1, 1));
        field = (JTextField) table.getEditorComponent();
        field.setText("4x");
        assertFalse(table.getCellEditor().stopCellEditing());
        assertTrue(table.isEditing());

        field.setText(""); // empty text commits no value and stops once
        assertTrue(table.getCellEditor().stopCellEditing());
        assertFalse(table.isEditing());
        assertNull(model.getValueAt(1, 1));
    }
}
