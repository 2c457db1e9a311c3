/*
 * Swing table-header UI delegate that paints each column's header cell, with optional bands for
 * column groups above and for header values and combo-box filters below, and turns header clicks
 * and Alt-key mnemonics into sorting on a FilterTableModel. installUI and installListeners wire
 * the header to its table, its table model and property changes, and propertyChange later re-runs
 * the same setup as the table or model is swapped. computeHeaderHeight sets groupHeight,
 * valueRowHeight and filterHeight, and paint, paintColumn and both mouse handlers read them to
 * split each header cell into bands, so the preferred size must be computed before painting relies
 * on them. saveSelection and restoreSelection hold the table selection in model rows across model
 * changes, and handleSelection does the same around a sort.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.table.FilterCorner;
import com.nokia.laf.table.HeaderPopupMenu;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.table.ColumnFilterInfo;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.table.FilterGroup;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionStateListener;
import com.nokia.widgets.table.SortHeaderRenderer;
import com.nokia.widgets.table.TableColumnComboRenderer;
import com.nokia.widgets.table.TableHeaderCellRenderer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DpUtil;
import com.nokia.widgets.util.PropertyUtil;

/**
 * A filter capable implementation of the table header UI delegate class.
 */
public class FilterHeaderUI extends BasicTableHeaderUI implements
	PropertyChangeListener,
	SelectionStateListener,
	TableModelListener
{
	/**
	 * Renderer the header had before installUI; uninstallUI puts it back only if the header's
	 * default renderer is still a UIResource, so a renderer set later by the application is kept.
	 */
	protected TableCellRenderer defaultRenderer;
	protected TableCellRenderer valueRenderer;
	protected TableCellRenderer groupRenderer;
	/**
	 * Installed as the header's default renderer only when the existing default is a UIResource.
	 */
	protected TableCellRenderer uiRenderer = new HeaderRenderers.DefaultHeaderRenderer();
	/**
	 * Indexed by model column, not view column; filled from a table client property and replaced
	 * by property changes, and getValueComponent treats indexes past its end as a null value.
	 */
	protected Object[] headerValues = null;
	/**
	 * Band heights in pixels, reset and recomputed by computeHeaderHeight on every preferred-size
	 * query; zero means the band is absent and the paint and mouse code skip it.
	 */
	protected int valueRowHeight = 0;
	protected boolean valuesVisible = false;
	private int groupHeight;
	/**
	 * One scratch rectangle shared by every instance of this class; paint overwrites it for each
	 * column right before paintColumn, so nothing may hold it across calls.
	 */
	private static final Rectangle cellBounds = 
		new Rectangle();
	/**
	 * Created lazily by bindKey; keyColumnMap maps an upper-case key code to a model column and is
	 * read by KeyAction, and clearKeyMap empties both together.
	 */
	private InputMap keyMap;
	private Map keyColumnMap = new HashMap();
	/**
	 * Header popup installed by installTableParts when the model filters; uninstallUI removes it
	 * only if the header still shows this same instance.
	 */
	private HeaderPopupMenu popupMenu;
	private int filterHeight;
	/**
	 * Filter combo boxes keyed by model column index, so a dragged or reordered view column still
	 * finds its box through convertColumnIndexToModel.
	 */
	private Map<Integer, TableComboBox> cellComponents = 
		new HashMap<Integer, TableComboBox>();
	/**
	 * Replaced by installFilters and set to null by uninstallFilters, which uses the null to make
	 * a second uninstall a no-op.
	 */
	private FilterGroup filterGroup = new FilterGroup();
	/**
	 * Holds whichever cursor swapCursor last took off the header; installUI starts it as the
	 * east-resize cursor so the first swap shows the resize cursor.
	 */
	private Cursor resizeCursor;
	/**
	 * View index of the column that moveResizingColumn adjusts; getSafeColumn clamps it when
	 * columns have been removed since it was set.
	 */
	private int resizeColumn = 0;
	/**
	 * Selection snapshot taken by saveSelection: rows and lead row in model coordinates, columns
	 * and lead column in view coordinates; -1 means no lead.
	 */
	private int[] selectedRows;
	private int leadRow = -1;
	private int[] selectedColumns;
	private int leadColumn = -1;

	/**
	 * Hover tracker registered both as mouse and mouse-motion listener by installListeners,
	 * alongside the MouseHandler that the base class installs.
	 */
	private MouseInputAdapter mouseHandler =
		new MouseMotionHandler();

	/**
	 * Lookup table for every client-property key, corner key, color key and action name this class
	 * uses; code reads entries by index only.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		// Each entry is decoded once, at class load.
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5 (position 7 gives 7 % 5 = 2,
	 * key 29) and interns the result so equal strings share one instance.
	 */
	private static String decode(final String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 48;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A fresh delegate per header, because band heights, filters, key bindings and selection
	 * snapshots are all per-header state.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new FilterHeaderUI();
	}


	/**
	 * Installs the UI delegate.
	 *
	 * @param c the component to install the UI
	 */
	@Override
    public void installUI(final JComponent c) {
		// The base installUI sets the header field and installs defaults, listeners and keyboard
		// actions, so everything below can use header.
		super.installUI(c);

		c.putClientProperty(strings[60], Boolean.TRUE);
		// With opacity off, update skips its background fill unless the application makes the
		// header opaque again.
		c.setOpaque(false);

		// The hover point is a mutable Point that MouseMotionHandler moves in place, so it must
		// exist before the first mouse event arrives.
		header.putClientProperty(strings[62], new Point(-1, -1));

		// The existing default is captured before it may be replaced by uiRenderer below, so
		// uninstallUI can restore it.
		defaultRenderer = header.getDefaultRenderer();
		valueRenderer = createHeaderRenderer();
		groupRenderer = createGroupHeaderRenderer();

		JTable table = header.getTable();
	    
	    // The action map carries only KeyAction; the Alt-key bindings that trigger it are added to
	    // the input map later by bindKey.
	    ActionMap map = createActionMap();
        SwingUtilities.replaceUIActionMap(header, map);

	    if (defaultRenderer instanceof UIResource) {
			header.setDefaultRenderer(uiRenderer);
		}

		// A header without a table gets these parts later, when propertyChange sees the table
		// being set.
		if (table != null) {
			installTableParts(table);
		}

		// Resets the hover point to (-1, -1), so no column is treated as hovered right after
		// install.
		header.putClientProperty(strings[63], new Point(-1, -1));

		updateCursor();
		// Set after updateCursor so the first swapCursor call exchanges the header cursor for this
		// resize cursor.
		resizeCursor = Cursor
	        .getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	}

	/**
	 * Sets up what the header needs of its table: the values row, the column keys, the filters
	 * and the popup menu. Runs at install and when the header gets its table.
	 */
	private void installTableParts(final JTable table) {
			// valuesVisible becomes true only when the property holds exactly Boolean.TRUE; any
			// other value, including null, hides the value row.
			headerValues = (Object [])table.getClientProperty(strings[61]);
			valuesVisible = Boolean.TRUE.equals(table
		        .getClientProperty(strings[65]));

			if (table.getModel() instanceof FilterTableModel) {
			    FilterTableModel model = (FilterTableModel) table.getModel();
			    // Mnemonic keys are bound for every FilterTableModel, while filter combo boxes are
			    // added only when the table's boolean property asks for them.
			    installColumnKeys(model);
			    if (PropertyUtil.getBooleanProperty(table, strings[64])) {
			        installFilters(model);
			    }
			}

		// The popup is installed only for a filtering model and only when the header has no popup
		// or a UIResource one, so a popup set by the application is left in place.
		if (getFilterModel() != null && (header.getComponentPopupMenu() == null ||
		        header.getComponentPopupMenu() instanceof UIResource)) {
		    popupMenu = new HeaderPopupMenu(header);
		    header.setComponentPopupMenu(popupMenu);
		}
	}

	@Override
    public Dimension getPreferredSize(final JComponent c) {
		// Widths are summed in a long so many wide columns cannot overflow int; createSize clamps
		// the sum to Integer.MAX_VALUE and computes the height. Two columns of 75 with insets of 1
		// and 1 give a width of 152.
		long width = 0;
		for (Enumeration enumeration = header
		    .getColumnModel().getColumns() ;
        	enumeration.hasMoreElements(); )
        {
			TableColumn aColumn = (TableColumn)enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }

        Dimension retValue = createSize(width);

        Insets insets = header.getInsets();
        retValue.width += insets.left + insets.right;

        return retValue;
    }

	@Override
    public Dimension getMinimumSize(final JComponent c) {
        // Adds the horizontal insets and only the top inset to the base minimum size.
        Dimension retValue = super.getMinimumSize(c);

        Insets insets = header.getInsets();
        retValue.width += insets.left + insets.right;
        retValue.height += insets.top;

        return retValue;
    }

	public Map<Integer, TableComboBox> getCellComponents() {
	    // Returns a copy, so callers can iterate while filters are installed or removed.
	    return new HashMap<Integer, TableComboBox>(cellComponents);
	}

	/**
	 * Clears the selection in every filter box, iterating over a copy of the map.
	 */
	public void releaseCells() {
	    for (TableComboBox box : getCellComponents().values()) {
	        box.clearSelection();
	    }
	}

	public int getFilterHeight() {
        return filterHeight;
    }

    /**
	 * Uninstalls the UI delegate.
	 *
	 * @param c the component to uninstall the UI
	 */
	@Override
    public void uninstallUI(final JComponent c) {

	    // Only a UIResource default is swapped back, leaving a renderer the application installed
	    // after installUI.
	    if (header.getDefaultRenderer() instanceof UIResource) {
			header.setDefaultRenderer(defaultRenderer);
		}

		if (popupMenu != null && header.getComponentPopupMenu() == popupMenu) {
		    popupMenu.uninstall();
		    header.setComponentPopupMenu(null);
		}

		// Drops the value row data and empties the Alt-key bindings before filters and maps are
		// removed.
		headerValues = null;
		clearKeyMap();

		JTable table = header.getTable();
		if (table != null && table.getModel() instanceof FilterTableModel) {
		    uninstallFilters((FilterTableModel)table.getModel());
		}
		
		// Removing the action map and the focused-window input map also drops the Alt-key bindings
		// that installKeyMap placed there.
		SwingUtilities.replaceUIActionMap(c, null);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
		
		// The base uninstallUI runs last, since the steps above still read header and its table.
		super.uninstallUI(c);
	}

	/**
	 * Paints the header.
	 *
	 * @param g the <code>Graphics</code> object
	 * @param c the component to paint
	 */
	@Override
    public void paint(final Graphics g, final JComponent c) {

		// Applies the look and feel's text rendering hints to the graphics context before any cell
		// is painted.
		NokiaLookAndFeel.applyTextHints(g);

		// With no columns there is nothing to paint, and the column lookups below would fail.
		if (header.getColumnModel().getColumnCount() <= 0) {
		    return;
		}

		boolean ltr = header.getComponentOrientation().isLeftToRight();

		// Only columns intersecting the clip are painted; in right-to-left orientation the right
		// edge of the clip yields the first column.
		Rectangle clip = g.getClipBounds();
		Point left = clip.getLocation();
		Point right = new Point( clip.x + clip.width - 1, clip.y );
		TableColumnModel cm = header.getColumnModel();
		int cMin = header.columnAtPoint( ltr ? left : right );
		int cMax = header.columnAtPoint( ltr ? right : left );
		if( cMin == -1 )  {
		    cMin = 0;
		}
		// If the table does not have enough columns to fill the view we'll get -1.
		// Replace this with the index of the last column.
		if( cMax == -1 )  {
		    cMax = cm.getColumnCount()-1;
		}


		TableColumn draggedColumn = header.getDraggedColumn();


		int columnWidth;
		int columnMargin = cm.getColumnMargin();
		Rectangle cellRect = header.getHeaderRect(cMin);
		TableColumn aColumn;
		// rightExtra is true only when the header sits in a viewport of a scroll pane whose corner
		// under strings[32] exists and whose corner under strings[31] has positive width; it
		// widens the last cell below.
		boolean viewport = header.getParent() instanceof JViewport;
		Container scroller = header.getParent().getParent();
		boolean rightExtra = viewport &&
			scroller instanceof JScrollPane &&
			((JScrollPane)scroller).getCorner(strings[32]) != 
			    null && ((JScrollPane)scroller)
		    	    .getCorner(strings[31]).getWidth() > 0;


		Insets insets = header.getInsets();

		if (ltr) {
			// Left-to-right path: cellRect walks across columns by each column's width, while
			// cellBounds gets per-column pixel corrections before painting.
			for(int column = cMin; column <= cMax; column++) {
			    aColumn = cm.getColumn(column);
			    columnWidth = aColumn.getWidth();
			    cellRect.width = columnWidth - columnMargin;

			    cellBounds.setBounds(cellRect);
                cellBounds.y += insets.top;
			    // Shifts the copied rectangle by the header insets before the width is taken from
			    // the table.
			    cellBounds.x += insets.left;

			    // take the width from the cell of the first row
			    cellBounds.width = header.getTable().getCellRect(0, column, false).width;

			    boolean enhancedTable = header.getTable() instanceof EnhancedTable;
			    boolean tableInViewport = header.getTable().getParent() instanceof JViewport;

			    if(column == header.getTable().getColumnCount() - 1 
			       && enhancedTable 
			       && tableInViewport) {
			        // The last column of an EnhancedTable inside a viewport loses one pixel.
			        cellBounds.width--;
			    }

			    // un-do the insets
                cellBounds.height -= insets.top + insets.bottom;

			    // Cells overlap their neighbours by a pixel or two. In a viewport, for column 2 of
			    // 4 whose table cell is 100 wide, width becomes 102 here and x moves left by one
			    // below, so the cell spans x-1 to x+100.
			    if (tableInViewport || enhancedTable) {
			        cellBounds.width += 2;
			    } else {
			        cellBounds.width++;
			        cellBounds.x -= 3;
			        
			        // Outside a viewport the first column undoes the 3-pixel left shift and ends
			        // one pixel narrower (or as wide as its table cell when branchFlag is set),
			        // while other columns end two pixels wider.
			        if (column == 0) {
			            cellBounds.x += 3;
			            cellBounds.width -= 2;
			            if (NokiaLookAndFeel.branchFlag) {
			                cellBounds.width++;
			            }
			        } else {
			            cellBounds.width++;
			        }
			    }

			    boolean cellFlipping = ComponentUtil.isRightToLeft(header.getTable());

			    // In left-to-right table orientation every column after the first starts one pixel
			    // further left, and the last column without rightExtra loses one pixel.
			    if (!cellFlipping && column > 0) {
			        if (column > 0) {
			            cellBounds.x--;
			        }
			        if (column == header.getColumnModel().getColumnCount() - 1 &&
			                !rightExtra) {
			            cellBounds.width--;
			        }
			    }

			    // The last column gains a pixel when it ends short of the visible width inside a
			    // viewport or when rightExtra holds; outside a viewport it first loses one pixel
			    // (two with an empty table) and then regains one.
			    if (column == cm.getColumnCount() - 1 && 
			            (cellBounds.x + cellBounds.width < header.getVisibleRect().width && viewport || rightExtra)) {
			        cellBounds.width++;
			    } else if (column == cm.getColumnCount() - 1 && !viewport) {
			        cellBounds.width--;
			        if (header.getTable().getRowCount() == 0) { 
			            cellBounds.width--;
			        }
			    }
			    if (!viewport && column == cm.getColumnCount() - 1) {
			        cellBounds.width++;
			    }

			    // The dragged column is skipped here and painted later at its dragged position.
			    if (aColumn != draggedColumn){
                    paintColumn(g, cellBounds, column);
			    }
			    cellRect.x = cellRect.x + columnWidth;
			}

			// With a filter row present, a grid-colored line is drawn along the header's bottom
			// edge.
			if (filterHeight > 0) {
			    // bottom border below the filter row
			    g.setColor(header.getTable().getGridColor());
			    g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1,
			            header.getHeight() - 1);
			}
		}
		else {
		    // Right-to-left path: the first column is painted from cMin's rectangle, then each
		    // following column is placed to the left by its own width; only a 2-pixel widening is
		    // applied.
		    aColumn = cm.getColumn(cMin);
		    if( aColumn != draggedColumn ) {
			    columnWidth = aColumn.getWidth();
			    cellRect.width = columnWidth - columnMargin;
			    cellRect.x += columnMargin;
			    cellBounds.setBounds(cellRect);
			    cellBounds.width += 2;
			    paintColumn(g, cellBounds, cMin );
		    }

		    for (int column = cMin+1; column <= cMax; column++) {
			    aColumn = cm.getColumn(column);
			    columnWidth = aColumn.getWidth();
			    cellRect.width = columnWidth - columnMargin;
			    cellRect.x = cellRect.x - columnWidth;
			    if( aColumn != draggedColumn ){
			        cellBounds.setBounds(cellRect);

			        cellBounds.width += 2;


                    paintColumn(g, cellBounds, column);
			    }
        	}
		}


		// The dragged column's original slot below the group band is erased with the parent's
		// background, then the column is painted at its dragged offset; the group band is left
		// alone, so group labels stay in place during the drag.
		if( draggedColumn != null) {
		    int draggedColumnIndex = indexOfColumn(draggedColumn);
		    cellRect = header.getHeaderRect(draggedColumnIndex);

		    g.setColor(header.getParent().getBackground());
	        g.fillRect(cellRect.x, cellRect.y+groupHeight, cellRect.width - 1, cellRect.height-groupHeight);

	        cellRect.x = cellRect.x + header.getDraggedDistance();
	        g.setColor(header.getBackground());
	        g.fillRect(cellRect.x, cellRect.y+groupHeight, cellRect.width, 
	                cellRect.height-groupHeight);

	        paintColumn(g, cellRect, draggedColumnIndex);

	        // Filter boxes are stored by model column, so the view index is converted first.
	        TableComboBox dragged = cellComponents
                .get(header.getTable().convertColumnIndexToModel(draggedColumnIndex));


	        if (dragged != null) {
	            Rectangle draggedRect = header.getHeaderRect(draggedColumnIndex);

	            // The dragged column's filter box is moved to the bottom filterHeight pixels of
	            // the dragged cell, so it follows the drag.
	            draggedRect.y = draggedRect.height - filterHeight;
	            draggedRect.height = filterHeight;
	            draggedRect.width++;
	            draggedRect.x = cellRect.x;
	            dragged.setBounds(draggedRect);
	            dragged.doLayout();
	        }
		}

		// Remove all components in the rendererPane.
		rendererPane.removeAll();
	}

	/**
	 * Paints one column's bands: the filter box is positioned and its grid drawn first, then the
	 * title, value and group bands. With a 70-pixel cell, group 21, value 0 and filter 24, the
	 * title gets 70 - 0 - 21 - 24 = 25 pixels starting 21 below the top.
	 */
	private void paintColumn(final Graphics g, final Rectangle bounds, final int column) {
	    Component component = getHeaderComponent(column);

	    if (component instanceof JComponent) {
	        // Flags are set before painting because the renderer reads them from its own client
	        // properties while drawing.
	        setCellProperties(bounds, column, (JComponent) component);
	    }

	    if (filterHeight > 0) {
	        paintCellComponent(g, column, component);
	        paintColumnDivider(g, bounds, column);
	    }


		rendererPane.paintComponent(g, component, header,
				bounds.x, bounds.y + groupHeight,
				bounds.width, bounds.height - valueRowHeight 
				    - groupHeight - filterHeight, true);

		if (headerValues != null && valuesVisible) {
		    paintValue(g, bounds, column);
		}

		if (groupHeight > 0) {
		    paintGroup(g, bounds, column);
		}
	}

	/**
	 * Copies position and table state onto the renderer component as client properties: bounds.x
	 * below 4 marks the first cell (split by whether a group band exists), and the table's enabled
	 * state, emptiness, focus with no selection, rollover and two table properties are passed
	 * along.
	 */
	private void setCellProperties(final Rectangle bounds, final int column,
	        JComponent headerComponent) {

	    headerComponent.putClientProperty(strings[15], true);
	    headerComponent.putClientProperty(strings[21], 
	            bounds.x < 4 && groupHeight <= 0);
	    headerComponent.putClientProperty(strings[18], 
	            groupHeight > 0 && bounds.x < 4);

	    JTable table = header.getTable();

	    if (table != null) {
	        headerComponent.putClientProperty(strings[20], 
	        	table.getClientProperty(strings[9]));
	        headerComponent.putClientProperty(strings[12],
        		table.isEnabled());
	        headerComponent.putClientProperty(strings[17],
	                table.getRowCount() == 0);
	        // True only when the table owns focus and has neither rows nor columns selected.
	        headerComponent.putClientProperty(strings[7],
        		table.isFocusOwner() && table.getSelectedRowCount() == 0
        			&& table.getSelectedColumnCount() == 0);
	        headerComponent.putClientProperty(strings[10], 
	        	table.getClientProperty(strings[23]));
	        headerComponent.putClientProperty(strings[11], 
	        	table.getClientProperty(strings[22]));
	        headerComponent.putClientProperty(strings[24],
	                ComponentUtil.isColumnRollover(header, column));
	        headerComponent.putClientProperty(strings[16], false);
	    }

	    // The scroll-pane flag and the scroll pane's property are passed only when the header's
	    // grandparent is a JScrollPane.
	    if (header.getParent().getParent() instanceof JScrollPane) {
	        JScrollPane scroller =(JScrollPane) header.getParent().getParent();

	        headerComponent.putClientProperty(strings[14], true);
	        headerComponent.putClientProperty(strings[8],
		    	scroller.getClientProperty(strings[19]));
		}

	    // Marks the last column only when no vertical scroll bar is showing and there is no group
	    // band.
	    headerComponent.putClientProperty(strings[13], 
	            column >= header.getColumnModel().getColumnCount() - 1 && 
	            !hasVerticalScrollBar() && groupHeight <= 0);
    }

	/**
	 * Checks the header's grandparent, which is the JScrollPane when the header sits in its
	 * column-header viewport.
	 */
	private boolean hasVerticalScrollBar() {
	    Container parent = header.getParent().getParent();
	    if (parent instanceof JScrollPane && 
	            ((JScrollPane)parent).getVerticalScrollBar().isVisible()) {
	        return true;
	    }
	    return false;
	}

	/**
	 * The value row sits directly above the filter row: top = bounds.y + bounds.height -
	 * valueRowHeight - filterHeight.
	 */
	private void paintValue(final Graphics g, final Rectangle bounds, final int column) {
	    Component valueComp = getValueComponent(column);

		rendererPane.paintComponent(g, valueComp, header,
				bounds.x,
				bounds.y + bounds.height - valueRowHeight - filterHeight,
				bounds.width, valueRowHeight, true);
	}

	/**
	 * Only the first column of a group has a group component; it is drawn across the whole group's
	 * width as computed by getGroupWidth.
	 */
	private void paintGroup(final Graphics g, final Rectangle bounds, final int column) {
	    Component groupComp = getGroupComponent(column);
	    if (groupComp != null) {
	        int width = getGroupWidth(column);
	        if (groupComp instanceof JComponent) {
	            JComponent comp = (JComponent) groupComp;
	            // Group flags: first when x is below 4, last when the group's right edge reaches
	            // within 4 pixels of the header's width and no vertical scroll bar is showing.
	            comp.putClientProperty(strings[5], 
	                    bounds.x < 4);
	            comp.putClientProperty(strings[4], 
	                    !hasVerticalScrollBar() && 
	                    bounds.x + width > header.getWidth() - 4);
	            comp.putClientProperty(strings[3], 
	                    true);
	        }
	        if (width > 0) {
	            int draggingDistance = 0;
	            // For a dragged group-start column, bounds already carry the dragged distance from
	            // paint, so subtracting it keeps the group label at its original position while
	            // the column moves.
	            if (header.getDraggedColumn() != null &&
	                    header.getTable().convertColumnIndexToView(
	                            header.getDraggedColumn()
	                                .getModelIndex()) == column) {
	                draggingDistance = header.getDraggedDistance();
	            }
	            // Drawn one pixel wider and taller so adjacent group labels and the header below
	            // overlap by a pixel.
	            rendererPane.paintComponent(g, groupComp, header,
	                    bounds.x - draggingDistance, bounds.y,
	                    width + 1, groupHeight + 1, true);
	        }
	    }
	}

	/**
	 * Draws a vertical grid line from filterHeight above the cell's bottom to filterHeight below
	 * it at the cell's left edge, and a second one at the right edge of the last column.
	 */
	private void paintColumnDivider(final Graphics g, final Rectangle bounds,
	        final int column) {
	    g.setColor(LafUtils.getGridColor(header.getTable()));
	    g.drawLine(bounds.x, bounds.y + bounds.height - filterHeight, 
	            bounds.x, bounds.y + bounds.height + filterHeight);
	    if (column == header.getColumnModel().getColumnCount() - 1) {
	        g.drawLine(bounds.x + bounds.width - 1, 
	                bounds.y + bounds.height - filterHeight, 
    	            bounds.x + bounds.width - 1, 
    	            bounds.y + bounds.height + filterHeight);
	    }
    }

	/**
	 * Positions the column's filter box and draws its grid lines; the box itself is a child of the
	 * header and paints through normal child painting.
	 */
	private void paintCellComponent(final Graphics g, final int column,
	        Component headerComponent) {


		ColumnFilterInfo columnInfo = (ColumnFilterInfo)this.header.getTable()
			.getClientProperty(strings[39]);

		int modelColumn =
			this.header.getTable().convertColumnIndexToModel(column);
		
		if (headerComponent instanceof JComponent) {
            ((JComponent)headerComponent).putClientProperty(strings[37], false);
        }

		// Falls back to a fresh box when none is stored under this model column.
		TableComboBox cell = cellComponents.get(modelColumn);

		if (cell == null) {
		    cell = createCellComponent(column);
		}

        // When the table carries filter info, alignment and every box's configuration are
        // refreshed on each paint.
        if (columnInfo != null) {
        	cell.setHorizontalAlignment();
        	updateCellFilters();

        }

		Rectangle rowRect = getCellBounds(column);

		// Bounds and layout change only when the target rectangle differs, sparing a layout pass
		// on every repaint.
		if (!rowRect.equals(cell.getBounds())) {
		    cell.setBounds(rowRect);
            cell.doLayout();
		}


		// Tells the header renderer whether this column's filter is currently active.
		if (headerComponent instanceof JComponent) {
		    ((JComponent)headerComponent).putClientProperty(strings[38], 
		            cell.createCellEditor().isActive());		
		}

		paintGrid(g, rowRect);
	}

	/**
	 * Places the box inside the filter strip with a 2-pixel margin on top and left: with a
	 * 70-pixel header rect and filterHeight 24, y = 70 - 24 + 2 = 48 and height 22; the last
	 * column gets one pixel back on the right.
	 */
	private Rectangle getCellBounds(final int column) {
	    Rectangle rowRect = header.getHeaderRect(column);
        rowRect.y = rowRect.height - filterHeight + 2;
        rowRect.height = filterHeight - 2;
        rowRect.width -= 2;
        rowRect.x += 2;

        if (column == header.getColumnModel().getColumnCount() - 1) {
            rowRect.width++;
        }
        return rowRect;
    }

	/**
	 * Draws a white line in the 2-pixel gap above the box and a grid-colored line along its bottom
	 * row.
	 */
	private void paintGrid(final Graphics g, final Rectangle r) {
	    int top = r.y - 2;
	    g.setColor(NokiaLookAndFeel.getWhite());
	    g.drawLine(r.x, top, r.x + r.width, top);

	    g.setColor(header.getTable().getGridColor());
	    g.drawLine(r.x, r.y + r.height - 1, r.x + r.width, r.y + r.height - 1);
    }

	/**
	 * Builds a combo box for the given column index and gives it a per-column list renderer.
	 */
	protected TableComboBox createCellComponent(final int column) {
	    TableComboBox cell = new TableComboBox(header.getTable(), column);
	    cell.setRenderer(new TableColumnComboRenderer(cell, header.getTable(), column));
	    return cell;
	}

	/**
	 * Sums the table widths (spacing included) from a group's first column up to the column before
	 * the next group start. With groups at 0 and 3 and widths 50, 60, 70, 80, group 0 gives
	 * -1+50+60+70+2 = 181 and group 3 gives -1+80+1 = 80; a non-start column gives -1.
	 */
	private int getGroupWidth(final int column) {
	    Map groupMap = getGroupMap();
	    int extraColumn = column;
	    int width = -1;
	    if (groupMap != null && groupMap.get(column) != null) {
	        while (extraColumn < header.getColumnModel().getColumnCount()) {
	            width += header.getTable().getCellRect(
	                    0, extraColumn, true).width;
	            if (groupMap.get(extraColumn + 1) != null) {
                    return width + 2;
	            }
	            extraColumn++;
	        }
	        return width + 1;
	    }
	    return -1;
	}

	@Override
    public void update(final Graphics g, final JComponent c) {
        // Background is filled only for an opaque header, which installUI turns off; a UIResource
        // background goes through ComponentPainter, any other is filled flat.
        if (c.isOpaque()) {
            if (c.getBackground() instanceof UIResource) {
                ComponentPainter.paintBackground(c, g);
                if (NokiaLookAndFeel.branchFlag) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect( 0, 0, c.getWidth(), c.getHeight());
            }
        }

        // The filter strip is filled before paint so the header cells and grid lines draw over it.
        paintFilterRow(g, c);
        paint(g, c);
    }

    /**
     * Fills the bottom filterHeight pixels of the header with the UIManager color under
     * strings[34].
     */
    private void paintFilterRow(final Graphics g, final JComponent c) {
        if (filterHeight > 0) {
            g.setColor(UIManager.getColor(strings[34]));
            g.fillRect(0, c.getHeight() - filterHeight,
                    c.getWidth(), filterHeight);
        }
    }

    /**
	 * Reacts on property changes of the header and the table.
	 *
	 * @param e the event to handle
	 */
	public void propertyChange(final PropertyChangeEvent e) {

		// Dispatch by property name; several branches return at once, so a name handled early
		// never reaches the checks after it.
		String name = e.getPropertyName();
		TableModel newModel = null;

		if (strings[45].equals(name)) {
		    if (header != null) {
		        header.repaint();
		    }
		}

		// Installs or removes the filter boxes to match the new boolean value, but only for a
		// FilterTableModel.
		if (strings[47].equals(name)) {
		    if (header.getTable() != null && 
		            header.getTable().getModel() instanceof FilterTableModel) {
		        FilterTableModel model = 
		            (FilterTableModel) header.getTable().getModel();
		        if (Boolean.TRUE.equals(e.getNewValue())) {
		            installFilters(model);
		        } else {
		            uninstallFilters(model);
		        }
		    }
		    return;
		}

		// Re-applies filter info to the existing boxes.
		if (strings[53].equals(name)) {
            if (header.getTable() != null && 
                    header.getTable().getModel() instanceof FilterTableModel) {
                updateCellFilters();
            }
            return;
        }

		// Shows or hides the corner's clear-filter button from the table's boolean property under
		// strings[50].
		if (strings[48].equals(name)) {
		    if (header != null) {
		        setClearFilterVisible(PropertyUtil.getBooleanProperty(
		                header.getTable(), strings[50]));
		    }
		}

		if (strings[41].equals(name)) {
            updateCursor();
            return;
        }

		// Properties in this group can change header content; within it the name is tested again
		// to update the value row, its visibility, the table or the model.
		if (strings[51].equals(name) ||
				strings[42].equals(name) ||
				strings[52].equals(name) ||
				strings[43].equals(name)) {

		    if (strings[46].equals(name)) {
				headerValues = (Object [])e.getNewValue();
                return;
			} else if (strings[44].equals(name)) {
				valuesVisible = Boolean.TRUE.equals(e.getNewValue());
				header.revalidate();
                return;
			} else if (strings[49].equals(name)) {
	            // On a table swap the listeners move from the old table and model to the new ones,
	            // and the new table's value row, keys, filters and popup are installed.
	            updateCursor();
	            JTable newTable = (JTable)e.getNewValue();
	            JTable oldTable = (JTable)e.getOldValue();
	            if (newTable != null) {
	                newTable.addPropertyChangeListener(this);
	                newModel = newTable.getModel();
	                addModelListener(newTable);
	                installTableParts(newTable);
	            }
	            if (oldTable != null) {
	                oldTable.removePropertyChangeListener(this);
	                removeModelListener(oldTable);
	            }
	        } else if (strings[40].equals(name)) {
	            // On a model swap the selection-state listener moves to the new model if it is
	            // observable, and the table-model listener moves only between ListenableTableModel
	            // instances.
	            updateCursor();
	            newModel = (TableModel)e.getNewValue();
	            TableModel oldTableModel = (TableModel) e.getOldValue();
	            if (header != null && header.getTable() != null) {
	                if (oldTableModel instanceof ObservableTableModel) {
	                    ((ObservableTableModel) oldTableModel).removeSelectionStateListener(this);
	                }
	                if (newModel != null) {
	                    addModelListener(header.getTable());
	                }
	            }

	            if (oldTableModel instanceof ListenableTableModel) {
                    oldTableModel.removeTableModelListener(this);
                }
	            if (newModel instanceof ListenableTableModel) {
	                newModel.addTableModelListener(this);
	            }
	        }

			// Mnemonic keys are rebuilt only while the header uses a UIResource default renderer;
			// a model that does not filter clears them, as does a filtering one when branchFlag is
			// set.
			if (header != null &&
					header.getDefaultRenderer() instanceof UIResource) {

				if (newModel instanceof FilterTableModel) {
				    installColumnKeys( (FilterTableModel)newModel);
				    if (NokiaLookAndFeel.branchFlag) {
				        clearKeyMap();
				    }
				} else {
				    clearKeyMap();
				}

				header.repaint();
			}
		}
	}

    /**
     * Applies the table's filter info to every stored box; without a header, table or info it does
     * nothing.
     */
    private void updateCellFilters() {
        if (header == null 
            || header.getTable() == null) {
            return;
        }
        
        ColumnFilterInfo info = 
            (ColumnFilterInfo) header.getTable().getClientProperty(
                strings[30]);

        if (info != null) {
            for (TableComboBox cell : cellComponents.values()) {
                configureCell(cell, info);
            }
        }
    }

    /**
     * Sets visibility and the combo button from the info for the box's own column, mirrors the
     * button state onto the editor component, and replaces the renderer only when the info
     * supplies one, so the default renderer otherwise stays.
     */
    private void configureCell(TableComboBox cell, ColumnFilterInfo info) {
        int column = cell.getColumn();
        cell.setVisible(info.isColumnVisible(column));
        boolean hasButton = info.hasComboBoxButton(column);
        cell.setComboBoxButtonVisible(hasButton);

        JComponent cellComp = (JComponent) cell.getEditorComponent();
        if (cellComp != null) {
            cellComp.putClientProperty(strings[29], hasButton);
        }

        ListCellRenderer columnRenderer = info.getRenderer(column);
        if (columnRenderer != null) {
            cell.setRenderer(columnRenderer);
        }
    }

    /**
	 * Creates the mouse input listener.  Override this to do your own stuff.
	 */
	@Override
    protected MouseInputListener createMouseInputListener() {
		// The base installListeners registers whatever this returns, so MouseHandler's sorting,
		// resize-to-fit and group handling replace the plain base behaviour.
		return new MouseHandler();
	}

	/**
	 * Attaches listeners to the JTableHeader.
	 */
	@Override
    protected void installListeners() {
		super.installListeners();
		// The hover tracker is added in addition to the base mouse listener, so both see every
		// event.
		header.addMouseMotionListener(mouseHandler);
		header.addMouseListener(mouseHandler);
		header.addPropertyChangeListener(strings[57], this);
		header.addPropertyChangeListener(strings[56], this);		

		// The table is observed for all property changes, its model for selection state if
		// observable and for table changes if listenable.
		JTable table = header.getTable();
        if (table != null) {
            table.addPropertyChangeListener(this);
            addModelListener(table);
            if (table.getModel() instanceof ListenableTableModel) {
                table.getModel().addTableModelListener(this);
            }
        }
	}

	/**
	 * Removes listeners from the JTableHeader.
	 */
	@Override
    protected void uninstallListeners() {
	    super.uninstallListeners();
		header.removeMouseMotionListener(mouseHandler);
		header.removeMouseListener(mouseHandler);
		// Removes the header property listener registrations, the table listener and the model
		// listeners added in installListeners.
		header.removePropertyChangeListener(strings[25], this);
		header.removePropertyChangeListener(strings[26], this);
    
        JTable table = header.getTable();
        if (table != null) {
            table.removePropertyChangeListener(this);
            removeModelListener(table);
            table.getModel().removeTableModelListener(this);
        }
	}
	
	/**
	 * Registers this delegate for save and restore selection callbacks, only when the model is an
	 * ObservableTableModel.
	 */
	private void addModelListener(final JTable table) {

        if (table.getModel() instanceof ObservableTableModel) {
            ((ObservableTableModel)table.getModel())
                .addSelectionStateListener(this);
        }
    }


    /**
     * This is called whenever the table changes
     *
     * @param event TableModelEvent
     */
    public void tableChanged(final TableModelEvent event) {
        // Any model change repaints the header so sort and filter indicators reflect the new model
        // state.
        if (header != null) {
            header.repaint();
        }
    }

    /**
     * This updates the current cursor by checking if the current model
     * is an observable table model
     */
    private void updateCursor() {
    	
        // Shows the hand cursor when the model is observable or the table's boolean property asks
        // for it, but only over the default cursor, so a resize or application cursor is never
        // overridden; the hand cursor is removed again when neither holds or there is no table.
        if (header == null) return;
        
    	JTable table = header.getTable();
    	
    	if (table == null) {
    	    // The cursor is compared by identity with the cached hand cursor, so only a hand
    	    // cursor set here is cleared.
    	    if (header.getCursor() == CursorCache.getCursor(Cursor.HAND_CURSOR)) {
    	        header.setCursor(null);
    	    }
    	    return;
    	}
    	
        boolean customCursor = PropertyUtil.getBooleanProperty(
    	    table, strings[33]); 
        
        if (table.getModel() instanceof ObservableTableModel || customCursor) {
            if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)) {
                return;
            }
            header.setCursor(CursorCache.getCursor(Cursor.HAND_CURSOR));
            
        } else {
            if (header.getCursor() == CursorCache.getCursor(Cursor.HAND_CURSOR)) {
                header.setCursor(null);
            }
        }
    }

    /**
     * This removes the listener from the model
     * if the model is an observable table model
     *
     * @param table the table
     */
    private void removeModelListener(final JTable table) {
        if (table.getModel() instanceof ObservableTableModel) {
            ((ObservableTableModel)table.getModel())
                .removeSelectionStateListener(this);
        }
    }


	/**
	 * A UIResource action map, so replaceUIActionMap can later swap it out without touching maps
	 * the application installed.
	 */
	protected ActionMap createActionMap() {
		ActionMap map = new ActionMapUIResource();
		map.put(strings[59],
				this.new KeyAction());
		return map;
	}

	private class KeyAction extends AbstractAction {

		public KeyAction() {
			super();
		}

		/**
		 * Turns an Alt-key binding into a sort: the first character of the action command is
		 * upper-cased ('c' is 99, minus 32 gives 67, 'C'), which matches letter key codes, and
		 * looked up in keyColumnMap.
		 */
		public void actionPerformed(final ActionEvent e) {

			// Ignores events not sent by a table header, and disabled headers.
			if (! (e.getSource() instanceof JTableHeader)) {
				return;
			}
			JTableHeader header = (JTableHeader) e.getSource();
			if (!header.isEnabled()) {
			    return;
			}
			TableModel model = header.getTable().getModel();
			if (! (model instanceof FilterTableModel)) {
				return;
			}

			FilterTableModel filterModel = (FilterTableModel) model;

			String key = e.getActionCommand();
			int column = -1;

			if (key != null && key.length() > 0) {
				int code = key.charAt(0);
				if( 'a' <= code && code <= 'z' ) {
					code -= ('a' - 'A');
				}

				Integer idx = (Integer)keyColumnMap.get(code);
				if (idx != null) {
					column = idx.intValue();
				}
			}

			// An unknown key leaves column at -1, and handleSelection then returns at once.
			handleSelection( header, filterModel, column, false );
		}
	}

	/**
	 * Creates the renderer for the header value row.
	 */
	protected TableCellRenderer createHeaderRenderer() {
		return new FilterRenderer();
	}

	/**
	 * Creates the renderer for sortable headers.
	 */
	protected TableCellRenderer createSortRenderer() {
		return new SortHeaderRenderer(true);
	}

	/**
	 * Creates the renderer used for drawing a group header.
	 *
	 * @return renderer used for drawing a group header
	 */
	protected TableCellRenderer createGroupHeaderRenderer() {
	    // A table header renderer switched into group mode, used by getGroupComponent unless the
	    // header property asks for the default renderer.
	    TableHeaderCellRenderer renderer = new TableHeaderCellRenderer();
	    renderer.setGroupHeaderRenderer();
		return renderer;
	}


	/**
	 * Requires headerValues to be non-null; callers check it. The view column is converted to a
	 * model index, and a value row shorter than the model yields null for the remaining columns.
	 */
	protected Component getValueComponent( final int column ) {

	    Object value = null;
	    int index = header.getTable().convertColumnIndexToModel(column);
        if (index < headerValues.length) {
            value = headerValues[index];
        }

		// Row -1 is passed, as for header renderers in general, rather than a table row.
		Component comp =
            valueRenderer.getTableCellRendererComponent(
                    header.getTable(), value, false, false, -1, column);

		return comp;
	}

	/**
	 * Returns a component only for a column that starts a group in the group map; when the header
	 * property under strings[66] is TRUE the header's default renderer is used with row -2,
	 * otherwise groupRenderer with row -1.
	 */
	@SuppressWarnings("unchecked")
    protected Component getGroupComponent(final int column) {
	    Map groups = getGroupMap();
	    if (groups != null && groups.containsKey(column)) {
	        Object headerValue =
	                header.getClientProperty(strings[66]);
            if (headerValue != null && headerValue instanceof Boolean &&
                    ((Boolean) headerValue).booleanValue()) {
                return header.getDefaultRenderer()
                                .getTableCellRendererComponent(
                                header.getTable(), 
                                groups.get(column), false, false, -2, column);
            } else {
                return groupRenderer.getTableCellRendererComponent(
                    header.getTable(), 
                    groups.get(column), false, false, -1, column);
            }
	    }
	    return null;
	}

	/**
	 * Returns null when there is no header, no table, or the model does not filter.
	 */
	private FilterTableModel getFilterModel() {
	    if (header != null && header.getTable() != null &&
	            header.getTable().getModel() instanceof FilterTableModel) {
	        return (FilterTableModel) header.getTable().getModel();
	    }
	    return null;
	}

	/**
	 * Returns true if the column can be resized.
	 */
	private static boolean isResizable(final TableColumn column, 
	        final JTableHeader header) {
		if( (column != null) && header.getResizingAllowed() && column.getResizable() ) {
			return true;
		}
		return false;
	}

	/**
	 * Looks up a list renderer for the column in the table's filter info; null when the info is
	 * absent or has none.
	 */
	private ListCellRenderer getColumnRenderer(final int column) {
        ColumnFilterInfo info = 
            (ColumnFilterInfo) header.getTable().getClientProperty(
                strings[54]);

        return info == null ? null : info.getRenderer(column);
    }

	/**
	 * Sets the new width, and only for a right-to-left header inside a scroll pane also grows the
	 * table by the difference; in AUTO_RESIZE_OFF with the table wider than the viewport the view
	 * shifts too. Viewport 300, table 400, diff +10, view x 50: newHeaderWidth 410, x = max(0,
	 * min(110, 60)) = 60 and 10 is returned.
	 */
	private int resizeColumn(final TableColumn resizingColumn, 
	        final JTableHeader header, 
	        final int oldWidth, final int newWidth) {
	    resizingColumn.setWidth(newWidth);

		Container container;
		if( ((header.getParent()==null ) ||
			((container = header.getParent().getParent()) == null) ||
			!(container instanceof JScrollPane) ||
			(header.getTable()==null))
		) {
			return 0;
		}


		// Either component being left-to-right ends the method after the width change, returning
		// 0.
		if( container.getComponentOrientation().isLeftToRight() ||
                header.getComponentOrientation().isLeftToRight() ) {
                return 0;
        }

		JScrollPane scrollPane = (JScrollPane)container;
		JViewport viewport = scrollPane.getViewport();
		int viewportWidth = viewport.getWidth();
		int diff = newWidth - oldWidth;
		int newHeaderWidth = header.getTable().getWidth() + diff;

		// alter the width of the table
		Dimension tableSize = header.getTable().getSize();
		tableSize.width += diff;
		header.getTable().setSize(tableSize);

		// in AUTO_RESIZE_OFF mode move the view position by the width change
		if( newHeaderWidth >= viewportWidth && header.getTable().getAutoResizeMode()
            == JTable.AUTO_RESIZE_OFF  ) {
			Point p = viewport.getViewPosition();
			p.x = Math.max(0, Math.min(newHeaderWidth - viewportWidth, p.x + diff));
			viewport.setViewPosition(p);

			return diff;
		}
		else {
			return 0;
		}
	}

	/**
	 * Pulls a stale index back to the last column after columns are removed; with zero columns the
	 * index is returned unchanged.
	 */
	private int getSafeColumn() {
	    int columnCount = header.getColumnModel().getColumnCount();
	    if (resizeColumn >= columnCount && columnCount > 0) {
	        resizeColumn = columnCount - 1;
	    }
	    return resizeColumn;
	}

	/**
	 * Changes the resizing column by one pixel: narrower for left in a left-to-right header, wider
	 * for left in right-to-left; when branchFlag is set the left-to-right change is cancelled and
	 * the width stays the same.
	 */
	private void moveResizingColumn(final boolean left, final JTableHeader header, 
	        final FilterHeaderUI ui) {
        int columnIndex = ui.getSafeColumn();

        TableColumn resizingColumn = header.getColumnModel().getColumn(columnIndex);

        header.setResizingColumn(resizingColumn);
        int oldWidth = resizingColumn.getWidth();
        int delta = left ? -1 : 1;
        int newWidth = oldWidth;

        if (header.getComponentOrientation().isLeftToRight()) {
            newWidth += delta;
            if (NokiaLookAndFeel.branchFlag) {
                newWidth -= delta;
            }
        } else {
            newWidth -= delta;
        }

        ui.resizeColumn(resizingColumn, header, oldWidth , newWidth);
    }

	/**
	 * Adds one box per view column as a child of the header, keyed by model column, collects their
	 * editors into a new FilterGroup and hands it to the model.
	 */
	private void installFilters(final FilterTableModel model) {
	    filterGroup = new FilterGroup();
	    for (int i = 0; i < header.getTable().getColumnCount(); i++) {
	        int column = header.getTable().convertColumnIndexToModel(i);
	        TableComboBox cell = createCellComponent(column);
	        header.add(cell);
	        cellComponents.put(column, cell);
	        ListCellRenderer renderer = getColumnRenderer(column); 
	        if (renderer != null) {
	            cell.setRenderer(renderer);
	        }
	        filterGroup.addFilter(cell.createCellEditor());
	    }
	    model.setFilterGroup(filterGroup);
	    JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
	    // A FilterCorner goes into the upper-right corner only if that corner is empty, so an
	    // existing corner component is kept.
	    if (pane != null && pane.getCorner(JScrollPane.UPPER_RIGHT_CORNER) == null) {
	        pane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new FilterCorner(header.getTable()));
	    }
	    setClearFilterVisible(true);
    }

	/**
	 * Does nothing without a header or when the scroll pane's corner is not a FilterCorner.
	 */
	private void setClearFilterVisible(final boolean visible) {
        if (header == null) {
            return;
        }
	    FilterCorner corner = getFilterCorner();
	    if (corner != null) {
	        corner.setClearFilterButtonShown(visible);
	    }
    }

	private FilterCorner getFilterCorner() {
	    JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(
	            JScrollPane.class, header);
	    // The corner under strings[36] is type-checked, and the corner under strings[35] is
	    // returned.
	    if (scroller != null && 
	            scroller.getCorner(strings[36]) instanceof FilterCorner) {
	        return (FilterCorner) scroller.getCorner(strings[35]);
	    }
	    return null;
	}

	/**
	 * Removes the boxes from the header, clears the map, disposes the group and detaches it from
	 * the model; the null check makes a repeated call a no-op.
	 */
	private void uninstallFilters(final FilterTableModel model) {
	    if (filterGroup == null) {
	        return;
	    }
	    for (Component component : cellComponents.values()) {
	        header.remove(component);
	    }
	    cellComponents.clear();
	    filterGroup.dispose();
	    filterGroup = null;
	    model.setFilterGroup(null);
	    setClearFilterVisible(false);
	}


	/**
	 * Matches by identity; -1 when the column is not in the model.
	 */
	private int indexOfColumn( final TableColumn column ) {
		TableColumnModel cm = header.getColumnModel();
		for(int i=0; i<cm.getColumnCount(); i++) {
			if( cm.getColumn(i) == column ) 
			    return i;
		}
		return -1;
	}

	/**
	 * Before rendering, publishes on the header whether this column's filter is active, so the
	 * header renderer can read it; a column's own header renderer takes precedence over the
	 * default.
	 */
	private Component getHeaderComponent(final int column) {
		TableColumn aColumn = header.getColumnModel().getColumn(column);
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if (renderer == null) {
			renderer = header.getDefaultRenderer();
		}

		TableComboBox cell = cellComponents.get(aColumn.getModelIndex());
		boolean filterActive = (cell == null ? false : 
		    cell.createCellEditor().isActive());
		header.putClientProperty(strings[27], filterActive);

		Component comp = renderer.getTableCellRendererComponent(
				header.getTable(), aColumn.getHeaderValue(), false, false,
				-1, column);
		return comp;
	}

	/**
	 * Walks view columns from last to first, so when two columns share a mnemonic the one further
	 * left is bound last and wins in keyColumnMap. Keys of zero or less are not bound.
	 */
	private void installColumnKeys( final FilterTableModel model ) {
		clearKeyMap();
		for(int column=header.getColumnModel().getColumnCount()-1; column>=0; column--) {
			int modelColumn = header.getColumnModel().getColumn(column).getModelIndex();
			int key = model.getMnemonicKey(modelColumn);
			if( key > 0 ) 
			    bindKey(modelColumn, key);
		}
	}

	private void bindKey(final int column, final int key) {
		if( keyMap == null ) {
			installKeyMap();
		}
		// Each key is bound with the Alt modifier to the same action name, and the map records
		// which model column that key sorts.
		keyMap.put(KeyStroke.getKeyStroke(key, InputEvent.ALT_MASK),
               strings[55]);
		keyColumnMap.put(key, column);
	}

	/**
	 * The new map's parent is the existing focused-window UI map, so bindings already there still
	 * resolve.
	 */
	private void installKeyMap( ) {
		keyMap = new ComponentInputMapUIResource(header);
		InputMap windowKeyMap = SwingUtilities.getUIInputMap(header,JComponent.WHEN_IN_FOCUSED_WINDOW);
		keyMap.setParent(windowKeyMap);
		
		SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW, keyMap);
	}

	/**
	 * Both maps are filled together in bindKey, so clearing them only when keyMap exists keeps
	 * them in step.
	 */
	private void clearKeyMap() {

		if( keyMap != null ) {
		    keyColumnMap.clear();
			keyMap.clear();
		}
	}

	/**
	 * Clamps the long width to Integer.MAX_VALUE before narrowing it to int.
	 */
	private Dimension createSize(final long width) {
		long w = width;
		if (w > Integer.MAX_VALUE){
            w = Integer.MAX_VALUE;
        }
		Dimension size = new Dimension((int)w, computeHeaderHeight());
		return size;
	}

	/**
	 * Calculates the header height from the header renderers and the
	 * group, value and filter rows.
	 */
	private int computeHeaderHeight() {
		// Without a header or table the height is 0 and the band heights keep their previous
		// values.
		int maxHeight = 0;
		if( header != null && header.getTable() != null) {
			boolean cellHasContent = false; // none of the cell has content
			TableColumnModel columnModel = header.getColumnModel();
			Component comp;
			valueRowHeight = 0;
			filterHeight = 0;
			groupHeight = 0;

			// The group band is at least 21 dp and grows to the tallest group component.
			if (getGroupMap() != null) {
			    for (int column = 0; 
			            column < columnModel.getColumnCount(); 
			            column++) {
			        comp = getGroupComponent(column);
			        if (comp != null) {
			            if (groupHeight <= 0) {
			                groupHeight = DpUtil.dpToPx(21);
			            }
			            groupHeight = Math.max(groupHeight, comp.getPreferredSize().height);
			        }
			    }
			}


			// The filter row is the table's row height plus 3, converted by dpToPx; a row height
			// of 20 gives dpToPx(23).
			if (PropertyUtil.getBooleanProperty(
			        header.getTable(), strings[1])) {
        		filterHeight = DpUtil.dpToPx(header.getTable().getRowHeight() + 3);
			}

			for (int column = 0; 
					column < columnModel.getColumnCount(); 
					column++) {
				// The value row grows to the tallest value component across all columns.
				if (headerValues != null && valuesVisible) {
				    comp = getValueComponent(column);
				    int height =  comp.getPreferredSize().height;
				    valueRowHeight = Math.max(valueRowHeight, height); 
				}

				TableColumn aColumn = columnModel.getColumn(column);
                boolean forceHeader = 
                    header.getTable() != null && Boolean.TRUE.equals(
                        header.getTable().getClientProperty(strings[2]));
                
				// Header cells are measured while no cell with content beyond its insets has been
				// found, or always when a column has its own renderer or the table forces it; a
				// first cell 24 high with 4 pixels of insets counts as content, and later
				// default-rendered columns are then skipped.
				if (aColumn.getHeaderRenderer() != null || forceHeader
						|| !cellHasContent ) {
				    comp = getHeaderComponent(column);
					int insetHeight = 0;
					if (comp instanceof JComponent) {
					    Insets cellInsets = ((JComponent)comp).getInsets();
					    if (cellInsets != null) {
					        insetHeight = cellInsets.top + cellInsets.bottom;
					    }
                    }

					int cellHeight =  comp.getPreferredSize().height;
					maxHeight = Math.max(maxHeight, cellHeight);
					if (cellHeight > insetHeight ) {
						cellHasContent = true;
					}
				}
			}
			// Total height is the tallest header cell plus the header insets and all three bands.
			Insets insets = header.getInsets();
			maxHeight += insets.top + insets.bottom + valueRowHeight + groupHeight 
				+ filterHeight;
		}

	    return maxHeight;
	}

	/**
	 * Sorts by the given model column and keeps the table selection.
	 */
	private void handleSelection(final JTableHeader header, final FilterTableModel model,
	        final int column, final boolean addSort) {
	    // Returns without sorting when there is no table, it is disabled, the column is -1 or the
	    // model says it cannot be sorted.
	    JTable table = header.getTable();
	    if (table == null || !table.isEnabled() || column < 0
	            || !model.isColumnSortable(column)) {
	        return;
	    }

	    // An active edit is stopped, or cancelled if it refuses to stop, so it cannot be applied
	    // to a row the sort has moved.
	    if (table.isEditing() && table.getCellEditor() != null
	            && !table.getCellEditor().stopCellEditing()) {
	        table.getCellEditor().cancelCellEditing();
	    }

	    // remember the selection in model rows
	    int[] rows = table.getSelectedRows();
	    for (int i = 0; i < rows.length; i++) {
	        rows[i] = model.convertRowIndexToModel(rows[i]);
	    }
	    int lead = table.getSelectionModel().getLeadSelectionIndex();
	    if (lead > -1) {
	        lead = model.convertRowIndexToModel(lead);
	    }
	    int[] columns = table.getSelectedColumns();
	    int leadCol = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

	    header.repaint();
	    // A control-click adds the column to the existing sort, while a plain click sorts by it
	    // alone.
	    if (addSort) {
	        model.addSortColumn(true, column);
	        if (NokiaLookAndFeel.branchFlag) {
	            model.sortByColumn(true, column);
	        }
	    } else {
	        model.sortByColumn(true, column);
	    }

	    header.getTable().clearSelection();

	    // restore the selection in view rows
	    for (int i = 0; i < rows.length; i++) {
	        rows[i] = model.convertRowIndexToView(rows[i]);
	    }
	    if (lead > -1) {
	        lead = model.convertRowIndexToView(lead);
	    }

	    // An empty selection passes isContiguous and then returns at the length check, leaving
	    // nothing selected.
	    if (isContiguous(rows) && isContiguous(columns)) {
	        if (rows.length <= 0 || rows[0] <= -1
	                || rows[rows.length - 1] <= -1
	                || columns.length <= 0 || columns[0] <= -1
	                || columns[columns.length - 1] <= -1
	                || rows[rows.length - 1] >= table.getRowCount()
	                || rows[0] >= table.getRowCount()) {
	            return;
	        }

	        // When the first row is the lead, the interval is added from the last row back to the
	        // first, so the selection ends with the lead as its lead; in the example above
	        // addRowSelectionInterval(5, 7) runs.
	        if (rows[0] == lead) {
	            table.addRowSelectionInterval(rows[rows.length - 1], rows[0]);
	            if (NokiaLookAndFeel.branchFlag) {
	                table.addRowSelectionInterval(rows[0], rows[rows.length - 1]);
	            }
	        } else {
	            table.addRowSelectionInterval(rows[0], rows[rows.length - 1]);
	        }

	        if (columns[0] == leadCol) {
	            table.addColumnSelectionInterval(columns[columns.length - 1], columns[0]);
	            if (NokiaLookAndFeel.branchFlag) {
	                table.addColumnSelectionInterval(columns[0], columns[columns.length - 1]);
	            }
	        } else {
	            table.addColumnSelectionInterval(columns[0], columns[columns.length - 1]);
	        }
	        return;
	    }

	    // In single-interval mode a scattered selection cannot be rebuilt, so it stays cleared.
	    if (table.getSelectionModel().getSelectionMode() == 
	            ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
	        return;
	    }

	    // Each row is added on its own and the lead last, so the lead becomes the selection
	    // model's lead again.
	    for (int i = 0; i < rows.length; i++) {
	        if (rows[i] > -1 && rows[i] != lead && rows[i] < table.getRowCount()) {
	            table.addRowSelectionInterval(rows[i], rows[i]);
	        }
	    }
	    if (lead > -1 && rows.length > 0 && lead < table.getRowCount()) {
	        table.addRowSelectionInterval(lead, lead);
	    }

	    for (int i = 0; i < columns.length; i++) {
	        if (columns[i] > -1 && columns[i] != leadCol) {
	            table.addColumnSelectionInterval(columns[i], columns[i]);
	        }
	    }
	    if (leadCol > -1 && columns.length > 0) {
	        table.addColumnSelectionInterval(leadCol, leadCol);
	    }
	}

	/**
	 * True when every pair of neighbours differs by exactly 1 in either direction, so 5, 4, 3
	 * passes and 3, 5 fails; empty and single-element arrays pass.
	 */
	private boolean isContiguous(final int[] values) {
	    for (int i = 0; i < values.length; i++) {
	        if (i > 0 && Math.abs(values[i - 1] - values[i]) != 1) {
	            return false;
	        }
	    }
	    return true;
	}

	int getHoverColumn() {
	    // Reads the x of the shared hover point as the hover column; -1 when the property is
	    // missing.
	    Point hover = (Point) header.getClientProperty(strings[6]);
	    if (hover != null) {
	        return (int) hover.getX();
	    }
	    return -1;
	}

	/**
	 * Moves the shared Point in place rather than storing a new one, and does nothing if the
	 * property is absent.
	 */
	void setHoverColumn(final int column) {
	    Point hover = (Point) header.getClientProperty(strings[58]);
	    if (hover != null) {
	        hover.setLocation(column, 0);
	    }
	}
	
	/**
	 * A TableHeaderUI mouse listener.
	 */
	public class MouseHandler extends BasicTableHeaderUI.MouseInputHandler {

        /**
         * MouseHandler keeps its own small key table, decoded once with its own key cycle.
         */
        private static final String[] strings;

        static {
            String[] encoded = { "", "" };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                strings[i] = decode(encoded[i]);
            }
        }

        /**
         * Same position-based XOR as the outer decode, with a different key for each position
         * modulo 5.
         */
        private static String decode(final String value) {
            char[] chars = value.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 54;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        /**
         * With a group band the header is always repainted and the hover cleared, and the method
         * returns before the cursor swap and the base handler; otherwise the hover is cleared only
         * if it points at an existing column.
         */
        @Override
        public void mouseExited(final MouseEvent e) {
            if (groupHeight > 0) {
                header.repaint();
                setHoverColumn(-1);
                return;
            } else if (getHoverColumn() != -1 && 
                    getHoverColumn() < header.getColumnModel().getColumnCount()) {
                header.repaint();
                setHoverColumn(-1);
            }

            // A resize cursor left showing is swapped back so the header does not keep it after
            // the mouse leaves.
            if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                swapCursor();
            }

            super.mouseExited(e);
        }

        /**
         * Exchanges the header cursor with the stored one, so two calls restore the original.
         */
        public void swapCursor() {
            Cursor tempCursor = header.getCursor();
            header.setCursor(resizeCursor);
            resizeCursor = tempCursor;
        }

        private boolean isResizable(final TableColumn column, 
                final JTableHeader header) {
            if( (column != null) && header.getResizingAllowed() && column.getResizable() ) {
                return true;
            }
            return false;
        }

        /**
         * Within 3 pixels of a column edge, the left half picks the previous column and the right
         * half this one in left-to-right order, reversed for right-to-left or branchFlag. Column 2
         * at x 100, width 80 shrinks to 103..177; a point at 101 is outside, below midpoint 140,
         * so column 1 is chosen.
         */
        private TableColumn findResizeColumn(final Point point, final int column) {
            // Find the TableColumn to resize.
            if (column == -1) {
                return null;
            }

            Rectangle r = header.getHeaderRect(column);
            r.grow(-3, 0);
            if (r.contains(point)) {
                return null;
            }

            int midPoint = r.x + r.width/2;
            int resizeColumn;

            if (header.getComponentOrientation().isLeftToRight()) {
                resizeColumn = 
                    (point.x < midPoint) ? column-1 : column;
                if (NokiaLookAndFeel.branchFlag) {
                    resizeColumn = 
                        (point.x < midPoint) ? column : column-1;
                }   
            } else {
            	resizeColumn = 
                    (point.x < midPoint) ? column : column-1;
            }

            if (resizeColumn == -1) {
                return null;
            }
            return header.getColumnModel().getColumn(resizeColumn);
        }

        @Override
        public void mouseMoved(final MouseEvent e) {
            // A null or disabled header ignores movement.
            if (header == null || !header.isEnabled()) return;

            // swap the cursor if the resize state changed
            boolean resizeStateChanged = isResizable(findResizeColumn(
                    e.getPoint(), header.columnAtPoint(e.getPoint())), header)
                    != (header.getCursor() == Cursor.
                            getPredefinedCursor(Cursor.E_RESIZE_CURSOR));

            // The cursor is swapped only when the pointer's resizability differs from whether the
            // resize cursor is showing.
            if (resizeStateChanged) {
                swapCursor();
            }

            Rectangle bounds = getGroupBounds(header.getTable().columnAtPoint(e.getPoint()));
            bounds.grow(-3, 0);

            // The base handler runs outside the inner group label area, or while the resize cursor
            // is showing, so dragging and resizing still work on group edges.
            if (!bounds.contains(e.getPoint()) || 
                    header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
                super.mouseMoved(e);
            }

            if (groupHeight > 0) {
                header.repaint();
            }

            int column = header.getTable().columnAtPoint(e.getPoint());
            // onDropBox covers the bottom valueRowHeight pixels, onGroup the top groupHeight
            // pixels and onFilter the bottom filterHeight pixels; over any of them no column is
            // hovered.
            boolean onDropBox = e.getY() > header.getSize().height -
                valueRowHeight;
            boolean onGroup = 
                e.getY() < groupHeight;
            boolean onFilter = e.getY() > header.getHeight() - filterHeight;

            if (onDropBox || onGroup || onFilter) {
                setHoverColumn(-1);
                header.repaint();
                return;
            }

            if (column != getHoverColumn() && getHoverColumn() != -1) {
                // Repaint the old hover area
                if (getHoverColumn() >= 0 && getHoverColumn() < 
                        header.getColumnModel().getColumnCount()) {
                    Rectangle oldHover = header
                        .getHeaderRect(getHoverColumn());
                    header.repaint(oldHover.x, oldHover.y,
                        oldHover.width + 2, oldHover.height);
                }
                if (column == -1) {
                    setHoverColumn(-1);
                }
            }
            if (column >= 0 && column < header.getColumnModel().getColumnCount()) {
                if (column != getHoverColumn()) {

                    setHoverColumn(column);
                    header.repaint();
                }
            }
        }

        /**
         * Starts from 10 and takes the widest rendered cell in the column, then the header cell,
         * plus intercell spacing; the last column adds spacing plus 1 again. Widest 80, spacing 1,
         * not last: 80 + 1 = 81, returning 82.
         */
        public int getPreferredColumnWidth(final int column) {
            JTable table = header.getTable();
            int w = 10;
                    
            if (table == null || table.getModel() == null){
                return w + 1;
            }
            
            // first the table
            for (int row = 0; row < table.getRowCount(); row++) {
                Component c = table.prepareRenderer(
                    table.getCellRenderer(row,column), row, column);
                
                // Labels carrying the boolean property under strings[1] are measured through their
                // UI delegate instead of their own preferred size.
                if (c instanceof JLabel && 
                        PropertyUtil.getBooleanProperty((JLabel)c, strings[1])) {
                    JLabel label = (JLabel) c;
                    if (label.getUI().getPreferredSize(label) != null) {
                        w = Math.max(w, label.getUI().getPreferredSize(label).width);
                        if (NokiaLookAndFeel.branchFlag) {
                            w = Math.max(w, c.getPreferredSize().width);
                        }
                    }
                    continue;
                }
                w = Math.max(w, c.getPreferredSize().width);
                
            }
            // and now the header
            w = Math.max(w, getHeaderComponent(column).getPreferredSize().width) 
                + table.getIntercellSpacing().width;
            
            if (column == 
                    header.getColumnModel().getColumnCount() - 1) {
                w += table.getIntercellSpacing().width + 1;
            }
            
            return w + 1;
        }
        
        /**
         * Totals the shrink or grow room of the columns after this one; any later column with an
         * unbounded maximum width returns Integer.MAX_VALUE, and the last column returns 0.
         */
        public int getExtraWidth(final int column, final boolean shrink) {
            if (column == header.getColumnModel().getColumnCount() - 1) {
                return 0;
            }
            int w = 0;
            for (int i = column + 1;i < header.getColumnModel().getColumnCount();i++) {
                TableColumn extra = header.getColumnModel().getColumn(i);
                if (shrink) {
                    w += extra.getWidth() - extra.getMinWidth();
                } else {
                    if (extra.getMaxWidth() == Integer.MAX_VALUE) {
                        return Integer.MAX_VALUE;
                    }
                    w += extra.getMaxWidth() - extra.getWidth();
                }
            }
            return w;
        }

        /**
         * Like findResizeColumn but left-to-right only: the left half of the first column gives
         * -1, and the chosen column must also be resizable.
         */
        private int getResizeIndex(final MouseEvent e) {
            final Point p = e.getPoint();

            // First find which header cell was hit
            int index = header.columnAtPoint(p);
            if (index < 0) { 
                return -1;
            }
            // The 3 pixels at each side of a column boundary form the resize region
            Rectangle r = header.getHeaderRect(index);
            r.grow(-3, 0);
            if (r.contains(p)) {
                return -1;
            }

            if (p.getX() < r.getX() + r.getWidth() / 2d) {
                if (index > 0) {
                    index--;
                } else {
                    return -1;
                }
            } 
            TableColumn column = header.getColumnModel().getColumn(index);
            if (FilterHeaderUI.isResizable(column, header)) {
                return index;
            }

            return -1;
        }

        /**
         * Same renderer lookup as the outer getHeaderComponent, without publishing the
         * filter-active flag.
         */
        private Component getHeaderComponent(final int column) {
            TableColumn aColumn = header.getColumnModel().getColumn(column);
            TableCellRenderer renderer = aColumn.getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }

            Component comp = renderer.getTableCellRendererComponent(
                    header.getTable(), aColumn.getHeaderValue(), false, false,
                    -1, column);
            return comp;
        }

        @SuppressWarnings("unchecked")
        public void mouseClicked(final MouseEvent e) {
            int index = getResizeIndex(e);

            // Clicks outside the resize zone go to the base handler; a double-click in the zone
            // skips it.
            if (index < 0) {
                super.mouseClicked(e);
            }

            if (e.getClickCount() == 2 && 
                    SwingUtilities.isLeftMouseButton(e)) {

                // A double left click fits the column to its content; with a negative index
                // resizeToFit does nothing. With a filter row the column is then moved one pixel
                // through moveResizingColumn and the header laid out again.
                resizeToFit(index);
                if (index >= 0 && filterHeight > 0) {
                    resizeColumn = index;
                    FilterHeaderUI.this.moveResizingColumn(true,
                            header,
                            FilterHeaderUI.this);
                    header.revalidate();
                    header.doLayout();
                    header.repaint();
                    return;
                }
                
            } else {

                TableModel model = header.getTable().getModel();

                int column = header.columnAtPoint(e.getPoint());

                // Below the group band the clicked cell is repainted at once, 2 pixels wider on
                // the left, before any sort runs.
                boolean insideGroup = e.getY() < groupHeight;
                if (!insideGroup) {
                    Rectangle r = header.getHeaderRect(column);
                    r.y += groupHeight;
                    r.height -= groupHeight;
                    r.x -= 2;
                    r.width += 2;
                    header.paintImmediately(r);
                }

                boolean complexHeader = PropertyUtil
                    	.getBooleanProperty(header, strings[0]);

                // Sorting needs a filtering model and a click outside the resize zone; disabled
                // headers and right clicks are ignored.
                if (model instanceof FilterTableModel && index < 0) {
                    FilterTableModel filterModel = (FilterTableModel) model;

                    JTableHeader header = (JTableHeader) e.getSource();
                    if (!header.isEnabled()) {
                        return;
                    }
                    if (SwingUtilities.isRightMouseButton(e)) {
                        return;
                    }

                    int modelColumn = header.getTable().convertColumnIndexToModel(column);

                    boolean onDropBox = e.getY() > header.getSize().height -
                        valueRowHeight;


                    // Only clicks on the title band sort: not on the value row, the group band or
                    // the filter row, and not when the header is in complex mode. Without
                    // branchFlag the method returns after sorting.
                    if (!onDropBox && !insideGroup &&
                            !complexHeader && e.getY() < header.getSize().height - filterHeight) {
                        handleSelection( header, filterModel, modelColumn, e.isControlDown() );

                        if (!NokiaLookAndFeel.branchFlag) {
                            return;
                        }
                    }
                }
                if (complexHeader) {
                    clickButton(column);
                }
            }
        }

		/**
		 * Clicks the first child of the renderer component when it is a button, then repaints that
		 * column.
		 */
		private void clickButton(final int column) {
			Component comp = getHeaderComponent(column);
			if (comp instanceof Container && ((Container)comp).getComponentCount() > 0 &&
					((Container)comp).getComponent(0) instanceof AbstractButton) {
				AbstractButton button = (AbstractButton)((Container)comp).getComponent(0);
				button.doClick();
				header.repaint(header.getHeaderRect(column));
			}
		}

        @Override
        public void mousePressed(final MouseEvent e) {

            Point point = e.getPoint();

            Rectangle bounds = getGroupBounds(header.columnAtPoint(point));
            bounds.grow(-3, 0);

            // Presses inside the inner group label area are swallowed, so they start neither a
            // column drag nor a resize.
            if (bounds.contains(point)) {
                return;
            }
            super.mousePressed(e);
        }

        /**
         * Finds the first column of the group containing the given column.
         *
         * @param column the view column
         */
        @SuppressWarnings("unchecked")
        private int findGroupColumn(final int column) {
            Map groupMap = getGroupMap();

            if (groupMap == null) {
                return -1;
            }

            int groupRef = 0;
            for (Iterator iter = groupMap.keySet().iterator(); 
                iter.hasNext(); ) {
                Integer groupColumn = (Integer) iter.next();
                if (groupColumn > column) {
                    return groupRef;
                }
                groupRef = groupColumn;
                if (NokiaLookAndFeel.branchFlag) {
                    return groupRef;
                }
            }

            return groupRef;
        }

        /**
         * The group band rectangle for the column's group; for a non-start column or without
         * groups the width is -1, so after grow(-3, 0) it contains no point.
         */
        private Rectangle getGroupBounds(final int column) {
            int groupColumn = findGroupColumn(column);
            Rectangle groupRect = header.getHeaderRect(groupColumn);
            groupRect.width = getGroupWidth(groupColumn);
            groupRect.height = groupHeight;

            return groupRect;
        }

    /**
     * Fits column index to getPreferredColumnWidth; an index below zero or a width already equal
     * does nothing.
     */
    protected void resizeToFit(final int index) {
        if (index < 0) {
            return; 
        }

        TableColumn column = header.getColumnModel().getColumn(index);

        int delta = 0;

        // new preferred width including a possible filter component
        int newWidth = 0;

        // get the new preferred width
        newWidth = getPreferredColumnWidth(index);

        // calculate the delta
        delta = newWidth - column.getWidth();

        if (delta == 0) {
            return;
        }

        // With auto-resize off the table simply grows or shrinks by the same delta as the column.
        if (header.getTable().getAutoResizeMode() == 
                JTable.AUTO_RESIZE_OFF) {

            // set the resize column to be the current column and set the new width
            header.setResizingColumn(column);
            column.setWidth(newWidth);

            Dimension tableSize = header.getTable().getSize();
            tableSize.width += delta;

            // set the new table size
            header.getTable().setSize(tableSize);

            // we're resetting the resize column to null
            header.setResizingColumn(null);

            header.revalidate();
            header.getTable().repaint();
            header.repaint();
        } else {
            boolean grow = delta > 0;

            int resizeMode = -1;

            // check if we can grow/shrink the adjacent columns enough to fit the
            // column
            if (Math.abs(getExtraWidth(index,grow)) < Math.abs(delta)) {

                resizeMode = header.getTable().getAutoResizeMode();
                header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            }

            header.setResizingColumn(column);
            // Width and preferred width are re-applied after each of ten layout passes, since each
            // pass redistributes widths across the other columns.
            for (int i = 0; i < 10; i++) {
                column.setWidth(newWidth);
                column.setPreferredWidth(newWidth);
                header.getTable().doLayout();
            }

            header.revalidate();
            header.getTable().repaint();
            header.repaint();
            header.setResizingColumn(null);

            // reset the resize mode if changed
            if (resizeMode != -1) {
                header.getTable().setAutoResizeMode(resizeMode);
            }
        }
    }
    }

	/**
	 * Runs as a selection-state callback from an observable model; needs a snapshot from
	 * saveSelection, and the table property under strings[0] can turn it off (default true).
	 */
	@Override
	public void restoreSelection(final SelectionEvent event) {
	    if (selectedRows == null || selectedColumns == null) {
	        return;
	    }
	    JTable table = header.getTable();
	    if (!PropertyUtil.getBooleanProperty(table, 
	            strings[0], true)) {
	        return;
	    }

	    table.clearSelection();
	    
	    FilterTableModel model =
	        (FilterTableModel)header.getTable()
	        .getModel();

	    // Converts the saved model rows to view rows in place in the snapshot.
	    for (int i = 0;i < selectedRows.length;i++) {
	        selectedRows[i] = model.convertRowIndexToView(selectedRows[i]);
	    }
	    // At the end event the clear-all corner button reflects whether any filter is active, and
	    // rows filtered out of view (-1) are dropped; if none remain only a repaint follows.
	    if (event.getType() == SelectionEvent.TYPE_END) {

	        FilterCorner corner = getFilterCorner();
	        if (corner != null && getFilterModel() != null && 
	                getFilterModel().getFilterGroup() != null) {
	            corner.setClearAllButtonActive(getFilterModel()
	                .getFilterGroup().isActive());
	            corner.repaint();
	        }
	        List rows = new ArrayList();
	        for (int row : selectedRows) {
	            if (row >= 0) {
	                rows.add(row);
	            }
	        }
	        if (rows.size() == 0) {
	            table.repaint();
	            return ;
	        }
	        selectedRows = new int[rows.size()];
	        int row = 0;
	        for (Iterator iter = rows.iterator(); iter.hasNext();) {
	            Integer curRow = (Integer) iter.next();
	            selectedRows[row++] = curRow;
	        }
	    }
	    if (leadRow > -1) {
	        leadRow = model.convertRowIndexToView(leadRow);
	    }

	    // A scattered selection is rebuilt row by row with the lead last, unless the table allows
	    // only one interval, in which case the cleared selection stays.
	    if (!isContiguous(selectedRows) ||
	            !isContiguous(selectedColumns)) {
	        if (table.getSelectionModel().getSelectionMode() == 
	            ListSelectionModel.SINGLE_INTERVAL_SELECTION){
	            return;
	        }
	        for (int i = 0; i < selectedRows.length; i++) {
	            if (selectedRows[ i ] > -1 && 
	                    selectedRows[ i ] != leadRow) {
	                table.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
	            }
	        }
	        if (leadRow > -1 && selectedRows.length > 0) {
	            table.addRowSelectionInterval(leadRow, leadRow);
	        }

	        for (int i = 0; i < selectedColumns.length; i++) {
	            if (selectedColumns[ i ] > -1 && 
	                    selectedColumns[ i ] != leadColumn) {
	                table.addColumnSelectionInterval(selectedColumns[i], selectedColumns[i]);
	            }
	        }
	        if (leadColumn > -1 && selectedColumns.length > 0) {
	            table.addColumnSelectionInterval(leadColumn, leadColumn);
	        }
	        table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
	        table.repaint();
	        return;
	    }


	    // A contiguous selection is restored as one interval whose order keeps the lead at the
	    // lead end, as in handleSelection.
	    if ( selectedRows.length > 0 &&
	            selectedRows[0] > -1 &&
	            selectedRows[selectedRows.length -1] > -1 &&
	            selectedColumns.length > 0 &&
	            selectedColumns[0] > -1 &&
	            selectedColumns[selectedColumns.length -1] > -1 ) {

	        if (selectedRows[0] == leadRow) {
	            table.addRowSelectionInterval(selectedRows[selectedRows.length - 1], selectedRows[0]);
	            if (NokiaLookAndFeel.branchFlag) {
	                table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length - 1]);
	            }   
	        } else {
	            table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length - 1]);
	        }

	        if (selectedColumns[0] == leadColumn) {
	            table.addColumnSelectionInterval(
	                    selectedColumns[selectedColumns.length - 1], 
	                    selectedColumns[0]);
	            if (NokiaLookAndFeel.branchFlag) {
	                table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
	            }   
	        } else {
	            table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
	        }
	    }

	    // Scrolls the lead cell into view.
	    table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
	    table.repaint();
	}


	/**
	 * Takes the snapshot before a model change; the table property under strings[67] can disable
	 * it (default true).
	 */
	@Override
	public void saveSelection(final SelectionEvent event) {
	    try {
	        JTable table = header.getTable();
	        if (!PropertyUtil.getBooleanProperty(table, 
	                    strings[67], true)) {
	            return;
	        }
	        FilterTableModel model = 
	            (FilterTableModel)header.getTable().getModel();


	        // store the selection in model rows
	        selectedRows = table.getSelectedRows();

	        for (int i = 0; i < selectedRows.length; i++) {
	            selectedRows[i] = model.convertRowIndexToModel(
	                    selectedRows[i]);
	        }

	        leadRow = table.getSelectionModel()
	            .getLeadSelectionIndex();

	        if (leadRow > -1) {
	            leadRow = model.convertRowIndexToModel(leadRow);
	        }

	        selectedColumns = table.getSelectedColumns();
	        leadColumn = table.getColumnModel()
	            .getSelectionModel().getLeadSelectionIndex();

	    } catch (Exception e) {
	        // this occurs if the table model is not derived from FilterTableModel
	        selectedRows = null;
	        leadRow = -1;
	    }
	}
	/**
	 * Reads the group map from a table client property, keyed by the view column where each group
	 * starts; null when no groups are set. Requires the header to have a table.
	 */
	@SuppressWarnings("unchecked")
    private Map<Integer, Object> getGroupMap() {
	    return (Map) header.getTable()
	            .getClientProperty(strings[28]);
	}
	
	/**
	 * Tracks the hovered point in the mutable Point stored on the header and repaints the affected
	 * cells; it also sets edit or reset cursors by band.
	 */
	public class MouseMotionHandler extends MouseInputAdapter {

        private static final String[] strings;

        static {
            String[] encoded = { "", "", "" };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                strings[i] = decode(encoded[i]);
            }
        }

        private static String decode(final String value) {
            char[] chars = value.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 105;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public MouseMotionHandler() {
            super();
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
            // Entering is treated as a move, so the hover point is updated at once.
            mouseMoved(e);
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            // Clones the stored point before moving it to (-1, -1), so the column that was hovered
            // can still be found and repainted.
            Point oldHoverPoint = (Point)header.getClientProperty(strings[0]);
            Point newHoverPoint = (Point)oldHoverPoint.clone();

            oldHoverPoint.move(-1, -1);

            int column = header.columnAtPoint(newHoverPoint);
            header.repaint(header.getHeaderRect(column));
        }

        @Override
        public void mouseMoved(final MouseEvent e) {

            int oldHoverCol;
            Point oldHoverPoint;
            Point newHoverPoint;


            // The column under the previous point is found before the point moves, so its cell can
            // be repainted after the hover leaves it.
            oldHoverPoint = (Point)header.getClientProperty(strings[1]);
            oldHoverCol = header.columnAtPoint(oldHoverPoint);
            newHoverPoint = e.getPoint();
            boolean complexHeader = PropertyUtil
        		.getBooleanProperty(header, strings[2]);
            // With a group band, the group strip gets the reset cursor and the rest of the header
            // the edit cursor when the model filters.
            if (groupHeight > 0) {
                if (e.getY() < groupHeight) {
                    LafUtils.resetCursor(header);
                } else if (header.getTable().getModel() instanceof FilterTableModel) {
                    LafUtils.showEditCursor(header);
                }
            }

            // In complex mode the edit cursor always shows, and without branchFlag the hover is
            // updated and the method returns before the cursor reset below.
            if (complexHeader) {
                LafUtils.showEditCursor(header);
                if (!NokiaLookAndFeel.branchFlag) {
                    // Update hover point
                    oldHoverPoint.move(
                            (int) newHoverPoint.getX(),
                            (int) newHoverPoint.getY());
                    header.repaint(header.getHeaderRect(oldHoverCol));
                    header.repaint();
                    return;
                }
            }

            // A table whose model does not filter always gets the reset cursor.
            if (header.getTable() != null && 
                    !(header.getTable().getModel() instanceof FilterTableModel)) {
                LafUtils.resetCursor(header);
            }

            // Update hover point
            oldHoverPoint.move(
                    (int) newHoverPoint.getX(),
                    (int) newHoverPoint.getY());
            // The old hover column is repainted first, then the whole header, so both the cell
            // left and the cell entered are redrawn.
            header.repaint(header.getHeaderRect(oldHoverCol));
            header.repaint();
        }

    }
}
