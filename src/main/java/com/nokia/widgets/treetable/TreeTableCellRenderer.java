/*
 * Draws the tree column of a tree table by using one tree component as the cell renderer for every
 * row. getTableCellRendererComponent records the row, column and focus, sets the background, and
 * returns the tree itself. setBounds makes the tree as tall as the whole table, and paint shifts
 * the graphics up so that only the requested row falls inside the cell. When the table uses a
 * FilterTableModel, row indices are converted between the table view and the model. Changes to
 * expansion briefly replace a table client property, and mouse events with Control or Shift held
 * are dropped.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.tree.StyledTree;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This is a wrapper class takes a JTree and makes it directly renderable.
 */

public class TreeTableCellRenderer extends StyledTree implements TableCellRenderer
{
    private JTable table;
    /**
     * The model row from the last render call; paint uses it to shift the tree to that row.
     */
    private int row;
    private boolean showFocus;
    private int column;

    /**
     * Built from RGB values only, so any alpha is dropped and each field holds a plain Color.
     */
    private Color selectedColor = new Color(ColorPalette.getSelectionColor().getRGB());
    private Color oddRowColor = new Color(UIManager.getColor(TreeTableCellRenderer.strings[4]).getRGB());
    private Color evenRowColor = new Color(UIManager.getColor(TreeTableCellRenderer.strings[3]).getRGB());

    /**
     * Filled by the static block below in the same way as in the search class, with its own key
     * cycle.
     */
    private static final String[] strings;
    static
    {
        String[] values = new String[8], target = values;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true)
        {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // A string of at most one character gets its first character decoded before the length check
            boolean decodeFirst = length <= 1;
            while (true)
            {
                if (!decodeFirst && length <= pos)
                {
                    String value = new String(chars).intern();
                    switch (state)
                    {
                        case 0:
                            target[index] = value;
                            target = values;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = values;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = values;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = values;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = values;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = values;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            strings = values;
                            break outer;
                        default:
                            target[index] = value;
                            target = values;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                char c = chars[pos];
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[pos] = (char)(c ^ key);
                ++pos;
                decodeFirst = false;
            }
        }
    }

    public TreeTableCellRenderer(TreeModel treeTableModel, JTable table)
    {
        super(treeTableModel);
        this.table = table;
        // Sets a client property on the tree once, at construction.
        this.putClientProperty(strings[5], true);
    }

    /**
     * Sets the expanded state while a table client property is set to false, then restores it.
     */
    @Override
    protected void setExpandedState(TreePath path, boolean isExpanded)
    {
        // Reads the value under one key, puts FALSE under another table key during the expansion,
        // then stores the saved value; the keys come from three slots of the string table.
        Object previous = table.getClientProperty(strings[2]);
        table.putClientProperty(strings[1], Boolean.FALSE);
        super.setExpandedState(path, isExpanded);
        table.putClientProperty(strings[0], previous);
    }

    /**
     * Ignores mouse events while Control or Shift is held down
     */
    @Override
    protected void processMouseEvent(MouseEvent evt)
    {
        if (evt.isControlDown() || evt.isShiftDown())
        {
            return;
        }
        super.processMouseEvent(evt);
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean selected,
        boolean hasFocus,
        int row,
        int column)
    {
        this.row = row;
        // Supports filter table model
        if (table.getModel() instanceof FilterTableModel)
        {
            // The model row is kept because paint and getRowBounds work on the tree's own rows.
            this.row = ((FilterTableModel)table.getModel()).convertRowIndexToModel(row);
        }

        showFocus = hasFocus;
        this.column = column;

        // Cleared on every call; only the selected branch sets the next property.
        putClientProperty(strings[7], null);

        if (!selected)
        {
            if (ComponentUtil.isStriped(table))
            {
                // Stripes use the view row, so colors alternate by visible position even when rows
                // are filtered.
                this.setBackground(row % 2 == 0 ? evenRowColor : oddRowColor);
            }
            else
            {
                this.setBackground(null);
            }
        }
        else
        {
            this.setBackground(this.selectedColor);
            this.setForeground(table.getSelectionForeground());
            // Stores the view row of the selected cell as a one-element array.
            this.putClientProperty(strings[6], new int[] { row });
        }

        return this;
    }

    @Override
    public void setBounds(int x, int y, int w, int h)
    {
        // Keeps x and width but pins y to 0 and the height to the whole table, so the tree lays
        // out all rows and paint shows one.
        super.setBounds(x, 0, w, table.getHeight());
    }

    @Override
    public boolean isRowSelected(int row)
    {
        // Supports filter model
        int viewRow = row;
        // The table field is null until the constructor body assigns it, so the filter conversion
        // is skipped before then.
        if (table != null && table.getModel() instanceof FilterTableModel)
        {
            viewRow = ((FilterTableModel)table.getModel()).convertRowIndexToView(row);
        }

        return super.isRowSelected(viewRow);
    }

    @Override
    public void paint(Graphics g)
    {
        // Example: row 3 with a row height of 20 shifts the drawing up by 61 pixels, so row 3
        // lands in the cell one pixel higher.
        g.translate(0, -row * getRowHeight() - 1);

        super.paint(g);

        if (showFocus)
        {

            // The focus rectangle is as wide as the table's selected-row cell in this column; with
            // no selection nothing is drawn.
            int selectedRow = table.getSelectedRow();
            if (selectedRow < 0)
            {
                return;
            }

            int width = table.getCellRect(selectedRow, column, false).width;

            Rectangle rowBounds = getRowBounds(row);
            // The rectangle starts at x 0 and covers this row's height, inset by one pixel on the
            // right and bottom.
            Rectangle selection = new Rectangle(0, rowBounds.y, width - 1, rowBounds.height - 1);
            LafUtils.drawFocusRect(g, selection.x, selection.y, selection.width, selection.height);
        }
    }
}
