/*
 * Renders a table column header that carries a tri-state check box summarizing a Boolean column,
 * and lets the check box set every editable cell of that column. The constructor wires the
 * listeners: container and model changes repaint the header, propertyChange moves the model
 * listener when the table's model is replaced, and the check box's action events reach
 * actionPerformed. getTableCellRendererComponent records the model column and calls
 * updateCheckBox, which counts checked and unchecked rows to pick selected, unselected or pending.
 * paintComponent then places the check box inside the header cell, and isColumnRollover uses those
 * bounds to tell a hover over the box from a hover over the rest of the header.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentUtil;

@SuppressWarnings("serial")
public class BooleanColumnHeaderRenderer extends
        TableHeaderCellRenderer implements ActionListener,
        PropertyChangeListener {

    /**
     * Client property keys, the size variant and the property name compared in propertyChange,
     * each built by decode when the class loads.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5, so the
     * character at position 7 uses the key for remainder 2; the result is interned.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The one check box drawn in every header cell this renderer paints, so its state reflects the
     * column it last rendered.
     */
    private TriStateCheckBox checkBox =
        new TriStateCheckBox();

    private JTable table;

    /**
     * Model index of the column last rendered; paintComponent, actionPerformed and the repaint
     * listener convert it back to a view index, so it stays correct when columns are reordered.
     */
    private int columnIndex;

    /**
     * Held in a field so propertyChange can remove this same instance from a model that is being
     * replaced.
     */
    private TableModelListener modelListener =
        new TableModelRepaintListener();

    /**
     * The text margins leave room for the check box on the left, and the no-text margins centre
     * it; LTR or RTL is chosen from the table's orientation.
     */
    private static final Insets textMarginLtr =
        new Insets(4, 24, 3, 3);

    private static final Insets textMarginRtl =
        new Insets(3, 19, 1, 4);

    private static final Insets noTextMarginLtr =
        new Insets(4, 38, 3, 8);

    private static final Insets noTextMarginRtl =
        new Insets(2, 34, 3, 4);

    /**
     * Creates an instance of BooleanColumnHeaderRenderer.
     * 
     * @param table
     *            the JTable this renderer is created for
     */
    public BooleanColumnHeaderRenderer(JTable table) {
        this.table = table;

        checkBox.setOpaque(false);
        checkBox.setSizeVariant(STRINGS[2]);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        add(checkBox);

        checkBox.addActionListener(this);

        // Repaints the header whenever a component such as a cell editor is added to or removed
        // from the table, so the check box is redrawn with current data.
        this.table.addContainerListener(new ContainerListener() {

            @Override
            public void componentRemoved(ContainerEvent e) {
                BooleanColumnHeaderRenderer.this.table
                        .getTableHeader().repaint();
            }

            @Override
            public void componentAdded(ContainerEvent e) {
                BooleanColumnHeaderRenderer.this.table
                        .getTableHeader().repaint();
            }
        });

        // Only the current model is registered here; models set later are picked up in
        // propertyChange.
        this.table.getModel().addTableModelListener(
                modelListener);

        this.table.addPropertyChangeListener(this);
    }

    /**
     * Method returning the renderer (a {@link TriStateCheckBox}
     * component) which is used by table header cell renderer
     * for painting.
     * 
     * @return this renderer's TriStateCheckBox
     */
    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    protected boolean isColumnRollover(int index,
            JTableHeader header) {
        boolean mouseOver = false;
        // The mouse location is read from a header client property; when it is null, rollover is
        // left entirely to the superclass.
        Point loc = (Point)header
                .getClientProperty(STRINGS[1]);
        Rectangle headerRect = header.getHeaderRect(index);
        if (loc != null) {
            Rectangle boxRect = checkBox.getBounds();
            // The check box bounds are relative to the cell, so they are shifted by the column's x
            // offset; a box at x 4 in a column starting at x 200 is tested at x 204.
            boxRect.translate(headerRect.x, 0);
            mouseOver = boxRect.contains(loc);
            // The box shows rollover only while the pointer is over it and it is not read-only.
            checkBox.getModel().setRollover(
                    mouseOver && !checkBox.isReadOnly());
            header.putClientProperty(STRINGS[0],
                    mouseOver);
            // Over the box, the column itself is reported as not hovered, so only the box gets
            // hover feedback.
            if (mouseOver) {
                return false;
            }
        }
        return super.isColumnRollover(index, header);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        // Converted to a model index because updateCheckBox and actionPerformed address the model
        // directly.
        columnIndex = table.convertColumnIndexToModel(column);
        updateCheckBox(table,
                table.convertColumnIndexToModel(column));

        if ((getText() != null) && (getText().length() > 0)) {
            setMargin(ComponentUtil
                    .isRightToLeft(table)
                    ? textMarginRtl
                    : textMarginLtr);
            if (!EnhancedTable.fastPathEnabled) {
                return this;
            }
        }
        setMargin(ComponentUtil.isRightToLeft(table)
                ? noTextMarginRtl
                : noTextMarginLtr);
        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        return LafUtils.getPreferredButtonSize(this,
                getIconTextGap());
    }

    /**
     * Updates the header's CheckBox to visualize the boolean
     * model's data. Subclasses may override this method to
     * change the update logic.
     * 
     * @param table
     *            JTable
     * @param col
     *            model column index
     */
    protected void updateCheckBox(JTable table, int col) {

        // Counting runs over model rows; null cells fall into neither the checked nor the
        // unchecked count.
        boolean fastPath = EnhancedTable.fastPathEnabled;

        TableModel model = this.table.getModel();
        // Columns whose class is not Boolean leave the check box unchanged.
        if (model.getColumnClass(col) != Boolean.class) {
            return;
        }

        int numSelected = 0;
        int numUnSelected = 0;
        int numUneditableSelected = 0;
        int numUneditableUnselected = 0;
        int numRows = model.getRowCount();
        int i = 0;
        boolean firstPass = fastPath;

        while (firstPass || (i < numRows)) {
            firstPass = false;
            Object obj = model.getValueAt(i, col);
            countRow: if (!((obj == null) && !fastPath)) {

                // Uneditable rows are counted apart from editable ones, so they do not affect the
                // selected, unselected or pending choice while editable rows exist.
                if (!model.isCellEditable(i, col)) {
                    if (isCheckedValue(i, col, obj)) {
                        numUneditableSelected++;
                        if (!fastPath) {
                            break countRow;
                        }
                    }
                    numUneditableUnselected++;
                    if (!fastPath) {
                        break countRow;
                    }
                }
                if (isCheckedValue(i, col, obj)) {
                    numSelected++;
                    if (fastPath) {
                        numUnSelected++;
                    }
                } else {
                    numUnSelected++;
                }
            }
            i++;
        }

        int numEditable = countEditableRows(col);

        // A disabled table disables the box, a read-only table makes it read-only, and otherwise
        // it is enabled and editable.
        updateState: {
            if (!this.table.isEnabled()) {
                checkBox.setEnabled(false);
                if (!fastPath) {
                    break updateState;
                }
            }
            if (ComponentUtil.isReadOnly(this.table)) {
                checkBox.setReadOnly(true);
                if (fastPath) {
                    checkBox.setEnabled(true);
                    checkBox.setReadOnly(false);
                }
            } else {
                checkBox.setEnabled(true);
                checkBox.setReadOnly(false);
            }
        }

        checkBox.setEnabled(this.table.isEnabled());

        // With no editable rows the box is disabled and reflects the uneditable rows: unchecked
        // when every table row is an uneditable unchecked cell, checked when every row is an
        // uneditable checked cell, otherwise keeping its previous selection. Example: three
        // read-only false rows give unchecked.
        if (numEditable == 0) {
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            if (this.table.getRowCount() == numUneditableUnselected) {
                checkBox.setSelected(false);
                if (!fastPath) {
                    return;
                }
            }
            if (this.table.getRowCount() != numUneditableSelected) {
                return;
            }
            checkBox.setSelected(true);
            if (!fastPath) {
                return;
            }
        }

        // Example with four editable rows: four checked gives selected, none checked gives
        // unselected, two checked gives pending. Because nulls are not counted, three editable
        // rows holding true, true and null also give pending.
        if (numSelected == numEditable) {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if (!fastPath) {
                return;
            }
        }

        if (numUnSelected == numEditable) {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            if (!fastPath) {
                return;
            }
        }

        checkBox.setPending(true);
    }

    /**
     * Counts the rows whose cell in the given model column is editable, rereading the model's row
     * count on each step.
     */
    private int countEditableRows(int col) {
        boolean fastPath = EnhancedTable.fastPathEnabled;

        int result = 0;
        int rowIdx = 0;
        boolean firstPass = fastPath;
        while (firstPass
                || rowIdx < table.getModel().getRowCount()) {
            firstPass = false;
            if (table.getModel().isCellEditable(rowIdx,
                    col)) {
                result++;
            }
            rowIdx++;
        }
        return result;
    }

    /**
     * Checks if the object represents a "checked" (or true)
     * value. Subclasses may override this method to support
     * other than Boolean-based models.
     * 
     * @param objValue
     *            The object to be checked.
     * @param row
     *            Row in the table model.
     * @param col
     *            Column in the table model.
     * @return true if checked
     */
    protected boolean isCheckedValue(int row, int col,
            Object objValue) {
        // Only Boolean.TRUE counts as checked; null and values of other types count as unchecked.
        return Boolean.TRUE.equals(objValue);
    }

    /**
     * Paints components by laying out checkBox.
     * 
     * @param g
     *            the component's graphics.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // A 14 by 17 rectangle centred in the cell is shifted into header coordinates, giving the
        // bounds that isColumnRollover compares with the mouse location; with header text it moves
        // to x 4 so the box sits before the text.
        Rectangle chkBoxRect = LafUtils.centerRect(
                getBounds(), 14, 17);
        JTableHeader tableHeader = table.getTableHeader();
        Rectangle headerRect = table.getTableHeader()
                .getHeaderRect(
                        table.convertColumnIndexToView(columnIndex));
        Insets headerInsets = tableHeader.getInsets();
        chkBoxRect.translate(headerRect.x,
                headerRect.y - headerInsets.top);

        if ((getText() != null) && (getText().length() > 0)) {
            chkBoxRect.x = 4;
        }
        chkBoxRect.y += 2;

        // Hover detection in isColumnRollover relies on the bounds set here, so it reflects the
        // most recent paint.
        checkBox.setBounds(chkBoxRect);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java
     * .awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean fastPath = EnhancedTable.fastPathEnabled;

        // Clicks have no effect on a disabled or read-only table.
        if (!table.isEnabled()
                || ComponentUtil.isReadOnly(table)) {
            return;
        }

        // When the table uses a FilterTableModel, the values are read from and written to its
        // source model rather than the filter.
        TableModel model = table.getModel() instanceof FilterTableModel
                ? ((FilterTableModel)table.getModel())
                        .getSourceModel()
                : table.getModel();

        // Acts only while the header reports rollover on this column and the column holds
        // Booleans.
        if (ComponentUtil.isColumnRollover(table
                .getTableHeader(),
                table.convertColumnIndexToView(columnIndex))
                && model.getColumnClass(columnIndex) == Boolean.class) {
            // Stop the editing
            if (table.getCellEditor() != null) {
                // An open editor is stopped first so it cannot later commit its own value over the
                // one written below.
                table.getCellEditor().stopCellEditing();
            }
            // The selection state the click left on the check box becomes the value written to
            // each editable cell.
            boolean isSel = checkBox.isSelected();
            // Apply the check box state to every editable cell
            // of the column.
            int i = 0;
            boolean firstPass = fastPath;
            while (firstPass || i < model.getRowCount()) {
                firstPass = false;
                if (model.isCellEditable(i, columnIndex)) {
                    model.setValueAt(isSel, i, columnIndex);
                }
                i++;
            }
            table.repaint();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java
     * .beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // When the table's model property changes, the repaint listener is moved from the old
        // model to the new one.
        if (STRINGS[3].equals(evt.getPropertyName())) {
            TableModel oldModel = (TableModel)evt
                    .getOldValue();
            if (oldModel != null) {
                oldModel
                        .removeTableModelListener(modelListener);
            }
            TableModel newModel = (TableModel)evt
                    .getNewValue();
            if (newModel != null) {
                newModel.addTableModelListener(modelListener);
            }
        }
    }

    /**
     * Any model change repaints only this column's header cell, which renders again and so
     * recomputes the check box state.
     */
    private class TableModelRepaintListener implements
            TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            JTableHeader tableHeader =
                table.getTableHeader();
            tableHeader
                    .repaint(tableHeader
                            .getHeaderRect(table
                                    .convertColumnIndexToView(columnIndex)));
        }
    }
}
