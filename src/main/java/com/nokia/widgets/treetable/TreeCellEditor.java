package com.nokia.widgets.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/**
 * The editor of a tree table's tree column. Every mouse event on the column is passed on to the tree,
 * so a click on a node's handle expands or collapses it. When the tree is editable, a double click
 * edits the node's text, which is handed to the tree model's {@code valueForPathChanged}.
 */
public class TreeCellEditor extends DefaultCellEditor {

    private final TreeTableCellRenderer tree;
    private final TreeTable table;
    private boolean editable;
    private TreePath editingPath;

    public TreeCellEditor(TreeTableCellRenderer tree, TreeTable table) {
        super(new JTextField());
        this.tree = tree;
        this.table = table;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) e;
            int viewRow = table.rowAtPoint(me.getPoint());
            int viewColumn = table.columnAtPoint(me.getPoint());
            // the tree row of a view row (the tree table names this mapping toModelColumn)
            Rectangle treeRow = tree.getRowBounds(table.toModelColumn(viewRow));
            if (viewColumn >= 0 && treeRow != null) {
                Rectangle cell = table.getCellRect(viewRow, viewColumn, true);
                tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
                        me.getX() - cell.x, treeRow.y + me.getY() - cell.y, me.getXOnScreen(),
                        me.getYOnScreen(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));
            }
        }
        return editable && super.isCellEditable(e);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        int treeRow = this.table.toModelColumn(row);
        editingPath = tree.getPathForRow(treeRow);
        boolean expanded = tree.isExpanded(treeRow);
        boolean leaf = tree.getModel().isLeaf(value);
        String text = tree.convertValueToText(value, true, expanded, leaf, treeRow, false);
        JTextField field = (JTextField) super.getTableCellEditorComponent(table, text, isSelected, row,
                column);
        // the text starts where the node's label text starts
        int offset = 0;
        Rectangle bounds = tree.getRowBounds(treeRow);
        if (bounds != null) {
            offset = bounds.x;
        }
        Component label = tree.getCellRenderer().getTreeCellRendererComponent(tree, value, true, expanded,
                leaf, treeRow, false);
        if (label instanceof JLabel && ((JLabel) label).getIcon() != null) {
            offset += ((JLabel) label).getIcon().getIconWidth() + ((JLabel) label).getIconTextGap();
        }
        field.setBorder(BorderFactory.createEmptyBorder(0, offset, 0, 0));
        return field;
    }

    @Override
    public boolean stopCellEditing() {
        if (editingPath != null) {
            tree.getModel().valueForPathChanged(editingPath, getCellEditorValue());
            editingPath = null;
        }
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        editingPath = null;
        super.cancelCellEditing();
    }
}
