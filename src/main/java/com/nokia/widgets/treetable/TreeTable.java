/*
 * Shows a tree as one or more table columns: columns whose class is TreeColumnModel are drawn and
 * edited by a JTree-based renderer, while the other columns come from the same TreeColumnModel
 * wrapped in a TreeTableModel. The constructor builds the tree, gives it a selection model whose
 * row selection the table adopts, and installs the model, renderer and editor. Row height and
 * alternate shading are copied to the tree so tree rows line up with table rows. Key bindings
 * expand or collapse the selected row. A nested UI sets tree-cell backgrounds and highlights the
 * current search match, which is stored as a client property.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.WidgetTableUI;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.util.HighlightColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class TreeTable extends EnhancedTable {

   /**
    * Acts both as the renderer of tree-column cells and as the JTree whose visible rows match the
    * table rows, so its row height must follow the table's.
    */
   TreeTableCellRenderer tree;
   /**
    * Unsorted model over the column model; setSortable disposes it and replaces it, and the
    * installed table model may be a sorting wrapper around it.
    */
   private TreeTableModel treeModel;
   private static final String[] strings;

   public TreeTable(TreeColumnModel columnModel) {
      // The string table is filled by the static initializer before any constructor runs, so it
      // can be indexed here.
      putClientProperty(strings[1], Boolean.FALSE);
      // createTree can be overridden and is called from this constructor, so an override runs
      // before any subclass fields are set.
      tree = createTree(columnModel);
      tree.setRowHeight(getRowHeight());
      tree.setCellRenderer(new TreeCellRenderer2(this));
      // The new selection model hands its list selection model to this table, so rows selected in
      // the table and in the tree stay the same.
      tree.setSelectionModel(new SyncSelectionModel());
      // The model is built only after the tree exists, because it is given the tree.
      treeModel = new TreeTableModel(columnModel, tree);
      setModel(treeModel);
      // Columns of class TreeColumnModel use the tree as renderer and a TreeCellEditor wrapping
      // that same tree.
      setDefaultRenderer(TreeColumnModel.class, tree);
      setDefaultEditor(TreeColumnModel.class, new TreeCellEditor(tree, this));
      tree.putClientProperty(strings[2], strings[0]);
      initKeyBindings();
   }

   protected void initKeyBindings() {
      // Each binding maps a keystroke to an action key in the input map and that key to an action
      // in the action map; the first pair expands and the second collapses.
      getInputMap().put(KeyStroke.getKeyStroke(strings[5]), strings[7]);
      getActionMap().put(strings[7], new ExpandCollapseAction(true));
      getInputMap().put(KeyStroke.getKeyStroke(strings[4]), strings[3]);
      getActionMap().put(strings[3], new ExpandCollapseAction(false));
      getInputMap().put(KeyStroke.getKeyStroke(strings[9]), strings[8]);
      getActionMap().put(strings[8], new TreeTableAction(this));
   }

   protected TreeTableCellRenderer createTree(TreeColumnModel columnModel) {
      return new TreeTableCellRenderer(columnModel, this);
   }

   @Override
   public void updateUI() {
      super.updateUI();
      // super.updateUI installs the look-and-feel delegate first, and this then replaces it, so
      // the tree-column painting survives every look-and-feel change.
      setUI(new TreeTableUI());
   }

   public void scrollToPath(TreePath path) {
      // If the path is not visible, getRowForPath gives -1, which toModelRow returns unchanged;
      // the cell is taken at the view position of model column 0.
      Rectangle rectangle = getCellRect(toModelRow(getTree().getRowForPath(path)), convertColumnIndexToView(0), false);
      scrollRectToVisible(rectangle);
   }

   @Override
   public void setAlternate(boolean alternate) {
      super.setAlternate(alternate);
      tree.setAlternate(alternate);
   }

   @Override
   public void setRowHeight(int rowHeight) {
      super.setRowHeight(rowHeight);
      // JTable's constructor sets the row height before the tree field is assigned, so tree can
      // still be null here.
      if (tree != null) {
         tree.setRowHeight(rowHeight);
      }
   }

   @Override
   public int getEditingRow() {
      // While the tree column is being edited, -1 is reported as if no row were editing.
      return (getColumnClass(editingColumn) == TreeColumnModel.class) ? -1 : editingRow;
   }

   @Override
   public int toModelRow(int row) {
      // Negative indexes such as -1 pass through unchanged.
      if (row < 0) {
         return row;
      }
      // Only a FilterTableModel remaps the index; with any other model, row 5 stays 5.
      if (getModel() instanceof FilterTableModel) {
         return ((FilterTableModel) getModel()).convertRowIndexToView(row);
      } else {
         return row;
      }
   }

   @Override
   public int toModelColumn(int row) {
      // The argument is treated as a row index and mapped through the filter model's row
      // conversion.
      if (row < 0) {
         return row;
      }
      if (getModel() instanceof FilterTableModel) {
         return ((FilterTableModel) getModel()).convertRowIndexToModel(row);
      } else {
         return row;
      }
   }

   @Override
   public void doLayout() {
      super.doLayout();
      // An editor open in the tree column is resized to its cell after each layout, so it follows
      // column and row changes.
      if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeColumnModel.class) {
         Rectangle rectangle = getCellRect(editingRow, getEditingColumn(), false);
         Component component = getEditorComponent();
         component.setBounds(rectangle);
         component.validate();
      }
   }

   public TreeColumnModel getTreeModel() {
      return treeOf(getModel());
   }

   static TreeColumnModel treeOf(TableModel model) {
      // Unwraps one FilterTableModel layer; any other model must itself be a TreeTableModel, or
      // the cast throws ClassCastException.
      if (model instanceof FilterTableModel) {
         return ((TreeTableModel) ((FilterTableModel) model).getSourceModel()).getTreeColumnModel();
      } else {
         return ((TreeTableModel) model).getTreeColumnModel();
      }
   }

   /**
    * Sets the search match that the table highlights as the current one, or null for none.
    */
   void setCurrentMatch(CellInfo match) {
      // The key comes from TreeTableUI's table, so applyLabelHighlight can read the match back
      // during painting.
      putClientProperty(TreeTableUI.strings[3], match);
      repaint();
   }

   public void expandAll() {
      tree.expandAll();
   }

   public void collapseAll() {
      tree.collapseAll();
   }

   public void setTreeEditable(boolean editable) {
      TableCellEditor editor = getDefaultEditor(TreeColumnModel.class);
      // Only a TreeCellEditor carries the editable flag; if another editor was installed, the call
      // does nothing.
      if (editor instanceof TreeCellEditor) {
         ((TreeCellEditor) editor).setEditable(editable);
      }
   }

   public boolean isTreeEditable() {
      TableCellEditor editor = getDefaultEditor(TreeColumnModel.class);
      if (editor instanceof TreeCellEditor) {
         return ((TreeCellEditor) editor).isEditable();
      } else {
         // Without a TreeCellEditor, the tree's own editable flag decides.
         return tree.isEditable();
      }
   }

   public JTree getTree() {
      return tree;
   }

   public void setTreeCellRenderer(TreeCellRenderer2 renderer) {
      tree.setCellRenderer(renderer);
   }

   public void setSortable(boolean sortable) {
      treeModel.dispose();
      // getTreeModel still reads the installed model here, so the new TreeTableModel is built over
      // the same column model before setModel replaces it.
      treeModel = new TreeTableModel(getTreeModel(), tree);
      if (sortable) {
         setModel(new SortedTreeTableModel(treeModel, tree));
      } else {
         setModel(treeModel);
      }
   }

   public String getTextForValue(Object value, boolean selected, boolean expanded, boolean leaf, int row, int column, boolean hasFocus) {
      // Tree columns use the tree's text conversion; for other columns the value is treated as a
      // tree node, and a null cell or null text gives an empty string.
      if (getModel().getColumnClass(column) == TreeColumnModel.class) {
         return tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
      } else {
         Object cellValue = getTreeModel().getValueAt(value, column);
         if (cellValue != null) {
            String text = cellValue.toString();
            if (text != null) {
               return text;
            }
         }
         return "";
      }
   }

   public static int sentinel;

   static {
      // Decodes the encoded string table.
      String[] encoded = {
            "&/\20=(",
            "@io",
            "*8k",
            "|q",
            "vsEojZb08n!l&[DD",
            "d%9nF\177q>,%\"\"#",
            "+(/|YTHPGE",
            ")~+\"V]W",
            "\007+#",
            "N\032\035",
            "\023>3?g.1",
            "\033N\035\035"
      };
      // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
      // index 7 uses case 2. Each result is then interned.
      String as[] = new String[12];
      for (int i = 0; i < encoded.length; i++) {
         char ac[] = encoded[i].toCharArray();
         for (int k = 0; k < ac.length; k++) {
            switch (k % 5) {
            case 0:
               ac[k] ^= 0x5f;
               break;
            case 1:
               ac[k] ^= 0x53;
               break;
            case 2:
               ac[k] ^= 0x74;
               break;
            case 3:
               ac[k] ^= 0x68;
               break;

            default:
               ac[k] ^= 0x74;
            }
         }
         as[i] = (new String(ac)).intern();
      }
      strings = as;
   }

   /**
    * Table delegate that adds tree-column backgrounds, tree-column editability and search-match
    * highlighting.
    */
   protected class TreeTableUI extends WidgetTableUI {
      private static final String[] strings;

      @Override
      protected Component prepareCell(TableCellRenderer renderer, int row, int column,
            boolean focusedCell) {
         Component component = super.prepareCell(renderer, row, column, focusedCell);
         Color color = component.getBackground();
         // Only unset or look-and-feel (UIResource) backgrounds are replaced, so a color a
         // renderer chose itself is kept.
         if ((color == null || (color instanceof UIResource))
               && table.getColumnClass(column) == TreeColumnModel.class) {
            boolean editable = isEditableCell(table, row, column);
            // Editable cells, or a grid that is not suppressed, give white; otherwise row 4 takes
            // the first UIManager color and row 5 the third.
            if (editable || !isGridSuppressed()) {
               color = NokiaLookAndFeel.getWhite();
            } else if (row % 2 == 0) {
               color = UIManager.getColor(strings[0]);
            } else {
               color = UIManager.getColor(strings[2]);
            }
            component.setBackground(color);
         }
         if (component instanceof JComponent) {
            // The bound check keeps the last column from reading past the end; a cell left of a
            // tree column is marked with Boolean.TRUE.
            if ((column + 1) < table.getColumnCount()
                  && table.getColumnClass(column + 1) == TreeColumnModel.class) {
               ((JComponent) component).putClientProperty(strings[1],
                     Boolean.TRUE);
            }
         }
         return component;
      }

      @Override
      protected boolean isEditableCell(JTable table, int row, int column) {
         if (table.getColumnClass(column) == TreeColumnModel.class) {
            // Tree-column editability follows the enclosing table's isTreeEditable rather than the
            // model.
            return isTreeEditable();
         } else {
            return super.isEditableCell(table, row, column);
         }
      }

      @Override
      protected void applyLabelHighlight(JLabel label, int row, int column) {
         CellInfo match = (CellInfo) table
               .getClientProperty(strings[3]);
         // With no match stored by setCurrentMatch, nothing is highlighted.
         if (match == null) {
            return;
         }
         // The match path becomes a tree row, which is mapped through the filter model before it
         // is compared with the painted row.
         int matchRow = ((TreeTable) table).getTree().getRowForPath(match.getPath());
         if (table.getModel() instanceof FilterTableModel) {
            matchRow = ((FilterTableModel) table.getModel()).convertRowIndexToView(matchRow);
         }
         // The stored column is a model index and is converted to a view index. The highlight runs
         // from start to start plus text length; for example, start 3 and length 4 cover 3 to 7.
         if (row == matchRow && column == table.convertColumnIndexToView(match.getColumn())) {
            int start = match.getStart();
            String text = match.getText();
            LafUtils.highlightText(label, start, match.getStart() + text.length(), HighlightColors.getMatchColor());
         }
      }

      static {
         // Decodes the encoded string table.
         String[] encoded = {
               "\030\\\006a).<7=",
               "=_;.8iP?",
               "WTg^\b\\nUgE",
               "yt|WQQ\b"
         };
         // Same scheme as the outer table, with four entries and different keys.
         String as[] = new String[4];
         for (int i = 0; i < encoded.length; i++) {
            char ac[] = encoded[i].toCharArray();
            for (int k = 0; k < ac.length; k++) {
               switch (k % 5) {
               case 0:
                  ac[k] ^= 0x6b;
                  break;
               case 1:
                  ac[k] ^= 0x31;
                  break;
               case 2:
                  ac[k] ^= 0x2e;
                  break;
               case 3:
                  ac[k] ^= 0xd;
                  break;

               default:
                  ac[k] ^= 0x49;
               }
            }
            as[i] = (new String(ac)).intern();
         }
         strings = as;
      }
   }

   /**
    * Bound in initKeyBindings; expand chooses between expandPath and collapsePath on the row of
    * the lead selection.
    */
   private final class ExpandCollapseAction extends AbstractAction {

      private boolean expand;

      @Override
      public void actionPerformed(ActionEvent e) {
         // Rows and columns are saved first, and afterwards each one is added back with
         // add…Interval, which extends the current selection rather than replacing it.
         int[] selectedRows = getSelectedRows();
         int[] selectedColumns = getSelectedColumns();
         // The lead selected row is passed through toModelColumn and then looked up as a tree row.
         TreePath path = tree.getPathForRow(toModelColumn(getSelectedRow()));
         if (expand == true) {
            tree.expandPath(path);
         } else {
            tree.collapsePath(path);
         }
         for (int i = 0; i < selectedRows.length; i++) {
            int row = selectedRows[i];
            addRowSelectionInterval(row, row);
         }

         for (int j = 0; j < selectedColumns.length; j++) {
            int column = selectedColumns[j];
            addColumnSelectionInterval(column, column);
         }

      }

      @Override
      public boolean isEnabled() {
         // Enabled only when the selected column is view column 0; with no selection,
         // getSelectedColumn gives -1, so the action is disabled.
         if (getSelectedColumn() == 0) {
            return true;
         } else {
            return false;
         }
      }

      public ExpandCollapseAction(boolean expanding) {

         expand = false;

         expand = expanding;
      }
   }

   private class SyncSelectionModel extends DefaultTreeSelectionModel {

      public SyncSelectionModel() {
         // The inherited list selection model becomes the enclosing table's selection model
         // through JTable.setSelectionModel, so the tree and table share one row selection.
         setSelectionModel(listSelectionModel);
      }
   }

}
