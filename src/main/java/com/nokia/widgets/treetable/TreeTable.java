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

   TreeTableCellRenderer tree;
   private TreeTableModel treeModel;
   private static final String[] strings;

   public TreeTable(TreeColumnModel columnmodel) {
      putClientProperty(strings[1], Boolean.FALSE);
      tree = createTree(columnmodel);
      tree.setRowHeight(getRowHeight());
      tree.setCellRenderer(new TreeCellRenderer2(this));
      tree.setSelectionModel(new SyncSelectionModel());
      treeModel = new TreeTableModel(columnmodel, tree);
      setModel(treeModel);
      setDefaultRenderer(com.nokia.widgets.treetable.TreeColumnModel.class, tree);
      setDefaultEditor(com.nokia.widgets.treetable.TreeColumnModel.class, new TreeCellEditor(tree, this));
      tree.putClientProperty(strings[2], strings[0]);
      initKeyBindings();
   }

   protected void initKeyBindings() {
      getInputMap().put(KeyStroke.getKeyStroke(strings[5]), strings[7]);
      getActionMap().put(strings[7], new ExpandCollapseAction(true));
      getInputMap().put(KeyStroke.getKeyStroke(strings[4]), strings[3]);
      getActionMap().put(strings[3], new ExpandCollapseAction(false));
      getInputMap().put(KeyStroke.getKeyStroke(strings[9]), strings[8]);
      getActionMap().put(strings[8], new TreeTableAction(this));
   }

   protected TreeTableCellRenderer createTree(TreeColumnModel treecolumnmodel) {
      return new TreeTableCellRenderer(treecolumnmodel, this);
   }

   @Override
   public void updateUI() {
      super.updateUI();
      setUI(new TreeTableUI());
   }

   public void scrollToPath(TreePath treepath) {
      Rectangle rectangle = getCellRect(toModelRow(getTree().getRowForPath(treepath)), convertColumnIndexToView(0), false);
      scrollRectToVisible(rectangle);
   }

   @Override
   public void setAlternate(boolean flag) {
      super.setAlternate(flag);
      tree.setAlternate(flag);
   }

   @Override
   public void setRowHeight(int i) {
      super.setRowHeight(i);
      if (tree != null) {
         tree.setRowHeight(i);
      }
   }

   @Override
   public int getEditingRow() {
      return (getColumnClass(editingColumn) == com.nokia.widgets.treetable.TreeColumnModel.class) ? -1 : editingRow;
   }

   @Override
   public int toModelRow(int i) {
      if (i < 0) {
         return i;
      }
      if (getModel() instanceof FilterTableModel) {
         return ((FilterTableModel) getModel()).convertRowIndexToView(i);
      } else {
         return i;
      }
   }

   @Override
   public int toModelColumn(int i) {
      if (i < 0) {
         return i;
      }
      if (getModel() instanceof FilterTableModel) {
         return ((FilterTableModel) getModel()).convertRowIndexToModel(i);
      } else {
         return i;
      }
   }

   @Override
   public void doLayout() {
      super.doLayout();
      if (getEditingColumn() != -1 && getColumnClass(editingColumn) == com.nokia.widgets.treetable.TreeColumnModel.class) {
         Rectangle rectangle = getCellRect(editingRow, getEditingColumn(), false);
         Component component = getEditorComponent();
         component.setBounds(rectangle);
         component.validate();
      }
   }

   public TreeColumnModel getTreeModel() {
      return treeOf(getModel());
   }

   static TreeColumnModel treeOf(TableModel tablemodel) {
      if (tablemodel instanceof FilterTableModel) {
         return ((TreeTableModel) ((FilterTableModel) tablemodel).getSourceModel()).getTreeColumnModel();
      } else {
         return ((TreeTableModel) tablemodel).getTreeColumnModel();
      }
   }

   /**
    * Sets the search match that the table highlights as the current one, or null for none.
    */
   void setCurrentMatch(CellInfo match) {
      putClientProperty(TreeTableUI.strings[3], match);
      repaint();
   }

   public void expandAll() {
      tree.expandAll();
   }

   public void collapseAll() {
      tree.collapseAll();
   }

   public void setTreeEditable(boolean flag) {
      TableCellEditor tablecelleditor = getDefaultEditor(com.nokia.widgets.treetable.TreeColumnModel.class);
      if (tablecelleditor instanceof TreeCellEditor) {
         ((TreeCellEditor) tablecelleditor).setEditable(flag);
      }
   }

   public boolean isTreeEditable() {
      TableCellEditor tablecelleditor = getDefaultEditor(com.nokia.widgets.treetable.TreeColumnModel.class);
      if (tablecelleditor instanceof TreeCellEditor) {
         return ((TreeCellEditor) tablecelleditor).isEditable();
      } else {
         return tree.isEditable();
      }
   }

   public JTree getTree() {
      return tree;
   }

   public void setTreeCellRenderer(TreeCellRenderer2 treecellrenderer2) {
      tree.setCellRenderer(treecellrenderer2);
   }

   public void setSortable(boolean flag) {
      treeModel.dispose();
      treeModel = new TreeTableModel(getTreeModel(), tree);
      if (flag) {
         setModel(new SortedTreeTableModel(treeModel, tree));
      } else {
         setModel(treeModel);
      }
   }

   public String getTextForValue(Object obj, boolean flag, boolean flag1, boolean flag2, int i, int j, boolean flag3) {
      if (getModel().getColumnClass(j) == com.nokia.widgets.treetable.TreeColumnModel.class) {
         return tree.convertValueToText(obj, flag, flag1, flag2, i, flag3);
      } else {
         Object obj1 = getTreeModel().getValueAt(obj, j);
         if (obj1 != null) {
            String s = obj1.toString();
            if (s != null) {
               return s;
            }
         }
         return "";
      }
   }

   public static int sentinel;

   static {
      // Decodes the obfuscated string table.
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

   protected class TreeTableUI extends WidgetTableUI {
      private static final String[] strings;

      @Override
      protected Component prepareCell(TableCellRenderer tablecellrenderer, int i, int j,
            boolean flag) {
         Component component = super.prepareCell(tablecellrenderer, i, j, flag);
         Color color = component.getBackground();
         if ((color == null || (color instanceof UIResource))
               && table.getColumnClass(j) == com.nokia.widgets.treetable.TreeColumnModel.class) {
            boolean flag1 = isEditableCell(table, i, j);
            if (flag1 || !isGridSuppressed()) {
               color = NokiaLookAndFeel.getWhite();
            } else if (i % 2 == 0) {
               color = UIManager.getColor(strings[0]);
            } else {
               color = UIManager.getColor(strings[2]);
            }
            component.setBackground(color);
         }
         if (component instanceof JComponent) {
            if ((j + 1) < table.getColumnCount()
                  && table.getColumnClass(j + 1) == com.nokia.widgets.treetable.TreeColumnModel.class) {
               ((JComponent) component).putClientProperty(strings[1],
                     Boolean.TRUE);
            }
         }
         return component;
      }

      @Override
      protected boolean isEditableCell(JTable jtable, int i, int j) {
         if (jtable.getColumnClass(j) == com.nokia.widgets.treetable.TreeColumnModel.class) {
            return isTreeEditable();
         } else {
            return super.isEditableCell(jtable, i, j);
         }
      }

      @Override
      protected void applyLabelHighlight(JLabel jlabel, int i, int j) {
         CellInfo cellinfo = (CellInfo) table
               .getClientProperty(strings[3]);
         if (cellinfo == null) {
            return;
         }
         int k = ((TreeTable) table).getTree().getRowForPath(cellinfo.getPath());
         if (table.getModel() instanceof FilterTableModel) {
            k = ((FilterTableModel) table.getModel()).convertRowIndexToView(k);
         }
         if (i == k && j == table.convertColumnIndexToView(cellinfo.getColumn())) {
            int l = cellinfo.getStart();
            String s = cellinfo.getText();
            LafUtils.highlightText(jlabel, l, cellinfo.getStart() + s.length(), HighlightColors.getMatchColor());
         }
      }

      static {
         // Decodes the obfuscated string table.
         String[] encoded = {
               "\030\\\006a).<7=",
               "=_;.8iP?",
               "WTg^\b\\nUgE",
               "yt|WQQ\b"
         };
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

   private final class ExpandCollapseAction extends AbstractAction {

      private boolean expand;

      @Override
      public void actionPerformed(ActionEvent actionevent) {
         int[] ai = getSelectedRows();
         int ai1[] = getSelectedColumns();
         TreePath treepath = tree.getPathForRow(toModelColumn(getSelectedRow()));
         if (expand == true) {
            tree.expandPath(treepath);
         } else {
            tree.collapsePath(treepath);
         }
         int ai2[];
         int k = (ai2 = ai).length;
         for (int i = 0; i < k; i++) {
            int l = ai2[i];
            addRowSelectionInterval(l, l);
         }

         int ai3[];
         int j1 = (ai3 = ai1).length;
         for (int j = 0; j < j1; j++) {
            int i1 = ai3[j];
            addColumnSelectionInterval(i1, i1);
         }

      }

      @Override
      public boolean isEnabled() {
         if (getSelectedColumn() == 0) {
            return true;
         } else {
            return false;
         }
      }

      public ExpandCollapseAction(boolean flag) {

         expand = false;

         expand = flag;
      }
   }

   private class SyncSelectionModel extends DefaultTreeSelectionModel {

      public SyncSelectionModel() {
         setSelectionModel(listSelectionModel);
      }
   }

}
