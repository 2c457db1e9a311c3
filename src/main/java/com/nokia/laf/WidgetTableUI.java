/*
 * Supplies a complete JTable look: on install it sets renderers, editors, borders, row height, key
 * bindings and listeners, and on paint it draws the background, grid lines and every visible cell
 * itself. Painting runs update, then paint, then paintGrid and paintColumns, then paintCell for
 * each cell; paintCell prepares the renderer through prepareCell, applyBackground and
 * applyForeground, then draws editor indicators and sort icons over it. Per-pass state
 * (leadColumn, stripedRows and the model references set by updateModelReferences) is refreshed at
 * the start of a pass and read by the cell methods. Inner handlers respond to property, mouse,
 * container, focus and selection events by switching borders, moving the shared hover point and
 * repainting affected regions. Client property and UI default keys come from STRINGS arrays that
 * static initializers fill through unmask.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

import com.nokia.laf.borders.ContentBorder;
import com.nokia.laf.util.ButtonListenerRegistry;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellStateTableModel;
import com.nokia.widgets.table.DefaultCellRenderer;
import com.nokia.widgets.table.EnhancedTable;
import com.nokia.widgets.table.FilterHighlight;
import com.nokia.widgets.table.FilterTableModel;
import com.nokia.widgets.table.IconCellRenderer;
import com.nokia.widgets.table.IconCellValue;
import com.nokia.widgets.table.ListenableTableModel;
import com.nokia.widgets.table.SortIconTableModel;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.FontSizeDocument;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Table UI delegate of the look and feel.
 * */
public class WidgetTableUI extends BasicTableUI {
    /**
     * Colors shared by all instances; the static initializer at the end of the class reads them
     * from UIManager once, so they stay null if UIManager has no entry, and later UIManager
     * changes do not reach them. evenRowBackground and unselectedBackground feed applyBackground;
     * the grid colors feed paintGrid.
     */
    private static Color evenRowBackground;
    private static Color unselectedBackground;
    private static Color evenRowGridColor;
    private static Color oddRowGridColor;

    private static Color verticalGridColor;
    private static Color plainForeground;
    private static Color readOnlyForeground;
    /**
     * Background used by applyBackground for a focused, editable, selected cell in a multi-column,
     * non-striped table when branchFlag is unset.
     */
    private static Color focusedSelectionBackground;

    /**
     * Solid fill that prepareCell gives to renderers of a disabled table whose
     * LafUtils.isSolidWhenDisabled check passes.
     */
    private static Color disabledBackground;

    /**
     * Sort indicators drawn by paintCellIcons; the ascending icon's width positions both icons, so
     * the two are expected to share a width.
     */
    private static Icon ascendingIcon;
    private static Icon descendingIcon;

    /**
     * Listener instances are kept in fields so uninstallListeners can remove exactly the objects
     * that installListeners added.
     */
    private PropertyChangeListener propertyListener = new PropertyHandler();

    private MouseInputAdapter mouseHandler = new MouseHandler();

    private ContainerListener containerListener = new ContainerHandler();

    private FocusListener focusListener = new FocusHandler();

    /**
     * Reused by paintColumns to read the table insets on every pass without allocating a new
     * Insets object.
     */
    private Insets scratchInsets = new Insets(0, 0, 0, 0);

    /**
     * Recomputed at the start of each paint pass from ComponentUtil.isStriped and read by
     * applyBackground for every cell in that pass.
     */
    private boolean stripedRows = false;

    /**
     * Non-null value that switches row conversion on in convertRow; installDefaults sets it to a
     * reflectively found method and PropertyHandler replaces it with a property's new value.
     * convertRow only tests it for null.
     */
    private Object clientObject;

    /**
     * Cached reflective method for view-to-model row conversion; convertRow fills it lazily, and
     * PropertyHandler clears it when clientObject changes so the next lookup runs again.
     */
    private Method convertRowMethod;

    /**
     * Reset to -1 at the start of each paint pass; paintCell stores the first painted column whose
     * cell starts within 4 pixels of the left edge, and prepareCell treats that column as a
     * selection's left edge.
     */
    private int leadColumn = -1;

    /**
     * Set by updateModelReferences before each paint; null when the table model does not implement
     * the interface, which makes applyCellDefaults and paintEditorIndicator return at once.
     */
    private ListenableTableModel listenableModel;

    private CellStateTableModel cellStateModel;

    /**
     * Attached to whichever selection model the table currently holds; PropertyHandler moves it
     * when the model is replaced.
     */
    private ListSelectionListener selectionListener = new SelectionHandler();

    /**
     * Client property and UI default keys, referenced by position throughout the outer class, so
     * entries must keep their order; the static block at the end of the class fills it.
     */
    private static final String[] STRINGS;

    /**
     * Creates the table UI.
     *
     * @param component component
     * @return ComponentUI
     */
    public static ComponentUI createUI(final JComponent component) {
        // A new instance per table, because each instance holds per-table state such as the
        // listeners, the cached method and the lead column.
        return new WidgetTableUI();
    }

    /**
     * Reverses the character masking of a string literal.
     *
     * @param masked masked text
     * @param k0     mask of positions 0, 5, ...
     * @param k1     mask of positions 1, 6, ...
     * @param k2     mask of positions 2, 7, ...
     * @param k3     mask of positions 3, 8, ...
     * @param k4     mask of positions 4, 9, ...
     * @return plain text
     */
    private static String unmask(final String masked, final int k0, final int k1, final int k2, final int k3, final int k4) {
        // Each character is XORed with one of five keys chosen by its position modulo 5; for
        // example index 7 gives 7 % 5 = 2 and so uses k2. Applying the same keys twice gives back
        // the input, so one routine both masks and unmasks.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = k0;
                    break;
                case 1:
                    mask = k1;
                    break;
                case 2:
                    mask = k2;
                    break;
                case 3:
                    mask = k3;
                    break;
                default:
                    mask = k4;
                    break;
            }
            // XOR with a key below 128 changes only the low bits of the character, so the result
            // always fits back into a char.
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal keys share one String instance across all STRINGS arrays.
        return new String(chars).intern();
    }

    private static String unmask(final String masked) {
        // Fixed key set for the outer class's STRINGS; each nested class has its own unmask that
        // calls the shared routine with a different set of five keys.
        return unmask(masked, 83, 94, 7, 113, 53);
    }

    /**
     * Installs default properties.
     */
    protected void installDefaults() {
        // The superclass installs the basic colors, fonts and border first, so the settings below
        // override them rather than the reverse.
        super.installDefaults();
        table.putClientProperty(STRINGS[11], Boolean.TRUE);
        // When editing starts from a key press, focus moves into the editor component, so the
        // typed character goes to the editor.
        table.setSurrendersFocusOnKeystroke(true);

        Object o = UIManager.get(STRINGS[7]);
        // A missing UI default counts as true, so the client property is set unless UIManager
        // holds some other value.
        if ((o == null) || Boolean.TRUE.equals(o)) {
            table.putClientProperty(STRINGS[12], Boolean.TRUE);
        }

        // Renderers and editors are installed before sizing; updateGridSpacing below recomputes
        // the row height again after changing the spacing.
        installRenderers();
        installEditors();
        updateRowHeight();
        // Hover location shared with the mouse handler, which moves this Point in place instead of
        // replacing it; (-1, -1) lies outside the positive cell area.
        table.putClientProperty(STRINGS[8], new Point(-1, -1));
        updateGridSpacing();
        // A table inside a scroll pane's viewport gets its frame from the scroll pane, so the
        // table and header borders are removed; otherwise the UI default borders are installed.
        // PropertyHandler repeats the same choice whenever the parent changes.
        if ((table.getParent() instanceof JViewport) && (table.getParent().getParent() instanceof JScrollPane)) {
            LookAndFeel.uninstallBorder(table);
            if (table.getTableHeader() != null) {
                LookAndFeel.uninstallBorder(table.getTableHeader());
            }
        } else {
            LookAndFeel.installBorder(table, STRINGS[10]);
            if (table.getTableHeader() != null) {
                LookAndFeel.installBorder(table.getTableHeader(), STRINGS[9]);
            }
        }

        // The reflective lookup only serves to set clientObject to a non-null marker; if the
        // method is missing the exception is swallowed, clientObject stays null and convertRow
        // returns view indexes unchanged.
        if (PlatformUtil.isRowConversionSupported()) {
            try {
                clientObject = table.getClass().getMethod(STRINGS[13]);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Makes adjustments to table grid.
     */
    private void updateGridSpacing() {
        // isGridSuppressed is true when the client property is absent, so by default the vertical
        // spacing is 0 and rows touch; only a visible horizontal grid gets the 1 by 1 spacing.
        // Both branches then reset the row height.
        if (!isGridSuppressed() && table.getShowHorizontalLines()) {
            table.setIntercellSpacing(new DimensionUIResource(1, 1));  //default spacing
            updateRowHeight();
        } else { //reduce spacing vertically
            table.setIntercellSpacing(new DimensionUIResource(1, 0));
            updateRowHeight();
        }
    }

    /**
     * Set the height of each row.
     */
    private void updateRowHeight() {
        // Row height is a base of 20 for compact tables or 26 otherwise, scaled by the font size
        // offset relative to a 14-point font. For example base 26 with offset 2 gives 26 + 26 / 14
        // * 2 = 29.71, truncated to 29; compact 20 with offset -1 gives 18.57, truncated to 18.
        int fontAdjustment = NokiaLookAndFeel.getFontSizeOffset();
        int rowHeight = ComponentUtil.isCompact(table) ? 20 : 26;
        float rowDefaultFontSize = 14.0f;
        // Dividing by a float keeps the fraction until the final cast, so rounding happens once
        // and always toward zero for positive heights.
        int calculatedRowHeight = (int) (rowHeight + rowHeight / rowDefaultFontSize * fontAdjustment);

        table.setRowHeight(calculatedRowHeight);
    }

    /**
     * Installs additional default editors.
     */
    private void installEditors() {
        // JTable looks up editors by column class and walks up the superclass chain, so Integer or
        // Long columns fall back to the Number editor and any unlisted class falls back to the
        // Object editor.
        table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
        table.setDefaultEditor(Object.class, new ObjectEditor());
        table.setDefaultEditor(Number.class, new NumberEditor());
    }

    /**
     * Installs additional default renderers.
     */
    private void installRenderers() {
        // Number and Integer columns get plain right-aligned text, while Double and Float go
        // through NumberFormat; Long or Short columns reach the Number entry through JTable's
        // superclass lookup.
        table.setDefaultRenderer(Number.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Integer.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Double.class, new NumberRenderer());
        table.setDefaultRenderer(Float.class, new NumberRenderer());
        table.setDefaultRenderer(Object.class, new DefaultCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());

        // IconCellValue cells use a separate renderer configured with the size variant key
        // STRINGS[35].
        IconCellRenderer sizedRenderer = new IconCellRenderer();
        sizedRenderer.setSizeVariant(STRINGS[35]);
        table.setDefaultRenderer(IconCellValue.class, sizedRenderer);
    }

    /**
     * Installs keyboard actions.
     */
    protected void installKeyboardActions() {
        // After the superclass fills the standard maps, the action bound to the STRINGS[19]
        // keystroke in the ancestor input map is replaced in the action map, so the same keystroke
        // now runs EnterKeyAction without changing the binding.
        super.installKeyboardActions();
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(STRINGS[19]);
        table.getActionMap().put(inputMap.get(keyStroke), new EnterKeyAction());
    }

    /**
     * Uninstalls keyboard actions.
     */
    protected void uninstallKeyboardActions() {
        // The action map entry bound to the STRINGS[20] keystroke is removed before the superclass
        // tears down its own maps.
        InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(STRINGS[20]);
        table.getActionMap().remove(inputMap.get(keyStroke));
        super.uninstallKeyboardActions();
    }

    /**
     * Installs listeners.
     */
    protected void installListeners() {
        super.installListeners();
        table.addPropertyChangeListener(propertyListener);
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);
        
        // Only the current selection model receives the listener; PropertyHandler moves it when a
        // new model is set, which keeps the removal in uninstallListeners on the same model.
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().addListSelectionListener(selectionListener);
        }

        // The table is registered with the shared ButtonListenerRegistry instance here and
        // unregistered in uninstallListeners.
        ButtonListenerRegistry.getInstance().register(table);
    }

    /**
     * Uninstalls listeners.
     */
    protected void uninstallListeners() {
        // Removal mirrors installListeners so that no handler outlives the UI delegate.
        super.uninstallListeners();
        table.removePropertyChangeListener(propertyListener);
        table.removeMouseMotionListener(mouseHandler);
        table.removeMouseListener(mouseHandler);
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);
        
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }

        ButtonListenerRegistry.getInstance().unregister(table);
    }

    /**
     * Paints this component.
     *
     * @param g         graphics
     * @param component component
     */
    public void update(final Graphics g, final JComponent component) {
        // Model references must be fresh before painting, because paintCell, applyCellDefaults and
        // paintEditorIndicator read them for every cell.
        updateModelReferences();

        // The opaque path paints the background itself and then calls paint directly, skipping
        // super.update, which would fill the background a second time; the non-opaque path leaves
        // the fill out through the superclass.
        if (component.isOpaque()) {
            Color color = g.getColor();
            // The last argument is 1 when the table sits in a viewport and 0 otherwise.
            ComponentPainter.paintBackground(component, g, component.getParent() instanceof JViewport ? 1 : 0);

            // The filled height assumes every row has the default height; for example 5 rows of 26
            // pixels give 130, so in a 300-pixel viewport the area from y = 130 down is painted as
            // empty space.
            int rowsHeight = table.getRowCount() * table.getRowHeight();
            if (component.getParent() instanceof JViewport && (rowsHeight < component.getParent().getHeight())) {
                // Paint the area below the last table row
                Shape clip = g.getClip();
                // clipRect narrows the existing clip, so the saved clip is restored afterwards or
                // later painting would be cut off at the last row.
                g.clipRect(0, rowsHeight, table.getWidth(), table.getHeight());
                LafUtils.paintEmptyArea(g, table, SwingUtilities.getLocalBounds(component));
                g.setClip(clip);
            }

            // A background that is not a UIResource was set by the application, and it covers the
            // look's background over the whole table.
            if (!(component.getBackground() instanceof UIResource)) {
                g.setColor(component.getBackground());
                g.fillRect(0, 0, table.getWidth(), table.getHeight());
            }
            // The saved color is restored so paint starts with the same color it would have had
            // under super.update.
            g.setColor(color);
            paint(g, component);

            return;
        }

        super.update(g, component);
    }

    protected void updateModelReferences() {
        // A model implementing both interfaces sets both fields; a plain model sets both to null.
        TableModel m = table.getModel();
        listenableModel = m instanceof ListenableTableModel ? (ListenableTableModel) m : null;
        cellStateModel = m instanceof CellStateTableModel ? (CellStateTableModel) m : null;
    }

    /**
     * Paints table.
     *
     * @param graphics graphics
     * @param c        component
     */
    public void paint(final Graphics graphics, final JComponent c) {
        NokiaLookAndFeel.applyTextHints(graphics);

        // An empty table draws only the placeholder message, with no grid or cells, and leaves
        // leadColumn and stripedRows from the previous pass.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
            //don't paint the grid if there are no rows or columns
            paintEmptyMessage(graphics);
            return;
        }

        // Per-pass state is reset here, before any cell is painted, because paintCell and
        // applyBackground read it.
        leadColumn = -1;
        stripedRows = ComponentUtil.isStriped(table);

        // Get the clip bounds.
        Rectangle clipBounds = graphics.getClipBounds();
        Point upperLeft = clipBounds.getLocation();
        // The lower right corner is the last pixel inside the clip; a clip ending exactly on a row
        // boundary therefore does not pull in the next row.
        Point lowerRight = new Point(clipBounds.x + clipBounds.width - 1, clipBounds.y + clipBounds.height - 1);

        // Paint the grid.
        int r1 = table.rowAtPoint(upperLeft);
        int r2 = table.rowAtPoint(lowerRight);

        // -1 for the top row means the clip starts above the first row, so painting starts from
        // row 0.
        if (r1 == -1) {
            r1 = 0;
        }

        // If the table does not have enough rows to fill the view we'll get -1.
        // Replace this with the index of the last row.
        if (r2 == -1) {
            r2 = table.getRowCount() - 1;
        }

        // In right-to-left tables column 0 is at the right, so the first visible column is found
        // at the lower right corner and the last at the upper left.
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        int c1 = table.columnAtPoint(ltr ? upperLeft : lowerRight);
        int c2 = table.columnAtPoint(ltr ? lowerRight : upperLeft);

        if (c1 == -1) {
            c1 = 0;
        }

        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (c2 == -1) {
            c2 = table.getColumnCount() - 1;
        }

        // The grid is drawn first; cells are then painted in rectangles that exclude the intercell
        // spacing, so the lines stay visible in the gaps.
        paintGrid(graphics, r1, r2, c1, c2);
        paintColumns(graphics, r1, r2, c1, c2);
    }

    /**
     * Paint empty table message.
     *
     * @param graphics Used for painting.
     */
    protected void paintEmptyMessage(final Graphics graphics) {
        // A null text means neither the client property nor the UI default is set, and nothing is
        // drawn.
        String text = getPlaceholderText();

        if (text == null) { //if there is no text, don't try drawing it.
            return;
        }

        FontMetrics metrics = graphics.getFontMetrics();
        Insets insets = table.getInsets();

        // The white fill is limited to an enabled table with a ContentBorder, inset by the border
        // on the left, right and bottom.
        if (table.getBorder() instanceof ContentBorder && table.isEnabled()) {
            graphics.setColor(NokiaLookAndFeel.getWhite());
            graphics.fillRect(insets.left, 0, table.getWidth() - 1 - (insets.left + insets.right), table.getHeight() - 1 - insets.bottom);
        }

        // While focused, an empty table draws the focus border around its first text line, one
        // pixel taller than the font; FocusHandler repaints empty tables on focus changes so this
        // border appears and disappears.
        if (table.isFocusOwner()) {
            UIManager.getBorder(STRINGS[37]).paintBorder(table, graphics, insets.left, insets.top, table.getWidth() - (insets.left + insets.right), metrics.getHeight() + 1);
        }

        graphics.setColor(table.isEnabled() ? UIManager.getColor(STRINGS[36]) : UIManager.getColor(STRINGS[38]));
        // The text starts 10 pixels in from the left, with its baseline one pixel below the font's
        // maximum ascent, so it sits in that top line.
        graphics.drawString(text, 10, metrics.getMaxAscent() + 1);
    }

    /**
     * Returns the preferred size of this component including it's border.
     *
     * @param component component
     * @return preferred size
     */
    public Dimension getPreferredSize(final JComponent component) {
        // An empty table with placeholder text asks for one extra text line of font height plus 1,
        // the same height paintEmptyMessage gives the focus border; for example a 16-pixel font
        // adds 17.
        Dimension d = super.getPreferredSize(component);
        if ((table.getRowCount() <= 0) && (getPlaceholderText() != null)) {
            FontMetrics metrics = table.getFontMetrics(table.getFont());
            d.height += metrics.getHeight() + 1;
        }

        Insets insets = table.getInsets();
        // One extra pixel is requested in a viewport, and the vertical insets are always added.
        if (table.getParent() instanceof JViewport) {
            ++d.height;
        }

        d.height += insets.top + insets.bottom;

        // Horizontal insets are added unless the boolean client property STRINGS[40] is true.
        if (!PropertyUtil.getBooleanProperty(table, STRINGS[40])) {
            d.width += insets.left + insets.right;
        }

        return d;
    }

    /**
     * Returns minimum size of this component.
     *
     * @param component component
     * @return minimum size
     */
    public Dimension getMinimumSize(final JComponent component) {
        // Same adjustments as getPreferredSize, but with no placeholder line and with the
        // horizontal insets always added.
        Dimension d = super.getMinimumSize(component);

        Insets insets = table.getInsets();
        if (table.getParent() instanceof JViewport) {
            ++d.height;
        }

        d.height += insets.top + insets.bottom;
        d.width += insets.left + insets.right;
        return d;
    }

    /**
     * Fetches placeholder text from table's settings.
     *
     * @return placeholder text
     */
    protected String getPlaceholderText() {
        // The table's client property takes precedence over the UI default; toString lets any
        // object act as placeholder text.
        Object o = table.getClientProperty(STRINGS[2]);
        if (o == null) {
            o = UIManager.get(STRINGS[3]);
        }

        return o == null ? null : o.toString();
    }

    /**
     * Paints table lines.
     *
     * @param graphics graphics
     * @param r1       start row 1
     * @param r2       end row 2
     * @param c1       start column 1
     * @param c2       end column 2
     */
    private void paintGrid(final Graphics graphics, final int r1, final int r2, final int c1, final int c2) {
        // All lines are bounded by the union of the first and last visible cell rectangles,
        // including spacing.
        boolean useEnhancedColors = NokiaLookAndFeel.branchFlag;

        Rectangle bounds = table.getCellRect(r1, c1, true).union(table.getCellRect(r2, c2, true));
        // A grid color that is not a UIResource was set by the application and takes precedence
        // unless branchFlag is set.
        boolean gridCustomized = !(table.getGridColor() instanceof UIResource);
        boolean suppressed = isGridSuppressed();

        if (table.getShowHorizontalLines() && !suppressed) {
            int tableWidth = bounds.x + bounds.width;
            int y = bounds.y;
            for (int row = r1; row <= r2; ++row) {
                Color color;
                // Without a custom color, an enabled table gives even rows, and rows whose column
                // 1 is editable when there is more than one column, evenRowGridColor; every other
                // row gets oddRowGridColor. With branchFlag set both branches yield
                // oddRowGridColor, so every row gets that color.
                if (gridCustomized && !useEnhancedColors) {
                    color = table.getGridColor();
                } else {
                    if (((row % 2 == 0) || (table.getColumnCount() > 1 && table.isCellEditable(row, 1))) && table.isEnabled()) {
                        color = useEnhancedColors ? oddRowGridColor : evenRowGridColor;
                    } else {
                        color = oddRowGridColor;
                    }
                }
                // y advances by each row's own height, so variable row heights are honored; the
                // line lies on the row's last pixel, for example at y = 25 for a 26-pixel row
                // starting at 0.
                y += table.getRowHeight(row);
                graphics.setColor(color);
                graphics.drawLine(bounds.x, y - 1, tableWidth - 1, y - 1);
            }
        }

        if (table.getShowVerticalLines()) {
            // A custom grid color is used for vertical lines only when branchFlag is unset;
            // otherwise they use verticalGridColor, or the STRINGS[39] UI color when the table is
            // disabled.
            if (gridCustomized) {
                graphics.setColor(table.getGridColor());
                if (useEnhancedColors) {
                    graphics.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(STRINGS[39]));
                }
            } else {
                graphics.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(STRINGS[39]));
            }

            TableColumnModel cm = table.getColumnModel();
            int tableHeight = bounds.y + bounds.height;

            int x;
            int column;
            if (table.getComponentOrientation().isLeftToRight()) {
                // Each line sits on the last pixel of its column. The last column's line is
                // skipped unless branchFlag is set, and when drawn it stops 3 pixels shorter than
                // the others. Lines start at y = 0 rather than at the first visible row.
                for (x = bounds.x, column = c1; column <= c2; ++column) {
                    if ((column != table.getColumnCount() - 1) || useEnhancedColors) {
                        x += cm.getColumn(column).getWidth();
                        graphics.drawLine(x - 1, 0, x - 1, column < table.getColumnCount() - 1 ? tableHeight - 1 : tableHeight - 4);
                    }
                }
            } else {
                // Right to left, x starts at the right edge and moves left by each column's width
                // for c1 to c2 - 1; the final line at the left edge of c2 is drawn at lastX itself
                // rather than one pixel to its left.
                for (x = bounds.x + bounds.width, column = c1; column < c2; ++column) {
                    x -= cm.getColumn(column).getWidth();
                    graphics.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }

                int lastX = x - cm.getColumn(c2).getWidth();
                graphics.drawLine(lastX, 0, lastX, tableHeight - 1);
            }
        }
    }

    /**
     * Paints columns.
     *
     * @param graphics graphics
     * @param r1       row 1
     * @param r2       row 2
     * @param c1       column 1
     * @param c2       column 2
     */
    private void paintColumns(final Graphics graphics, final int r1, final int r2, final int c1, final int c2) {
        // Cells are laid out from the first visible cell's rectangle without spacing: x advances
        // by the full column width and the painted width is that width minus the column margin.
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();
        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = null;
        int horizontalPadding = 0;

        // Reserve small gap when painting first column
        if (!(table instanceof EnhancedTable)) {
            table.getInsets(scratchInsets);
            horizontalPadding = scratchInsets.left;
        }

        // The column mode value is passed to every cell in this pass and applied only to label
        // renderers.
        String columnMode = (String) table.getClientProperty(STRINGS[4]);

        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = r1; row <= r2; ++row) {
                cellRect = table.getCellRect(row, c1, false);
                int column = c1;
                int w = 0;
                for (; column <= c2; ++column) {
                    TableColumn aColumn = cm.getColumn(column);
                    w = aColumn.getWidth();
                    cellRect.width = w - columnMargin;

                    // The last column of an EnhancedTable in a viewport gets one extra pixel of
                    // width.
                    if ((column == table.getColumnCount() - 1) && (table instanceof EnhancedTable) && (table.getParent() instanceof JViewport)) {
                        cellRect.width += 1;
                    }

                    boolean isFirstColumn = (column == 0);

                    if (isFirstColumn) {
                        cellRect.x += horizontalPadding;
                        cellRect.width -= horizontalPadding;
                    }

                    // The dragged column is skipped here and painted afterwards at its drag
                    // offset, so it appears on top of the other columns.
                    if (aColumn != draggedColumn) {
                        paintCell(graphics, cellRect, columnMode, row, column);
                    }

                    if (isFirstColumn) {
                        cellRect.x -= horizontalPadding;
                        cellRect.width += horizontalPadding;
                    }

                    cellRect.x += w;
                }
            }
        } else {
            // Right to left, c1 is the rightmost visible column; each later column moves x left by
            // its own width before painting.
            for (int row = r1; row <= r2; ++row) {
                cellRect = table.getCellRect(row, c1, false);
                TableColumn aColumn = cm.getColumn(c1);
                if (aColumn != draggedColumn) {
                    cellRect.width = aColumn.getWidth() - columnMargin;
                    paintCell(graphics, cellRect, columnMode, row, c1);
                }

                for (int column = c1 + 1; column <= c2; ++column) {
                    aColumn = cm.getColumn(column);
                    int w = aColumn.getWidth();
                    cellRect.width = w - columnMargin;
                    cellRect.x -= w;

                    if (aColumn != draggedColumn) {
                        paintCell(graphics, cellRect, columnMode, row, column);
                    }
                }
            }
        }

        // cellRect still holds the last cell painted in the loop, so paintBottomBorder can use
        // that row's y and height.
        if (table.getShowHorizontalLines()) {
            paintBottomBorder(graphics, r2, cellRect);
        }

        // With a border, inside a scroll pane, with the vertical scroll bar hidden and horizontal
        // lines shown, the left and right edges get lines that stop 2 pixels above the bottom.
        if (!ComponentUtil.isBorderless(table) && table.getParent() instanceof JViewport &&
                table.getParent().getParent() instanceof JScrollPane &&
                !((JScrollPane) table.getParent().getParent()).getVerticalScrollBar().isVisible() &&
                table.getShowHorizontalLines()) {
            graphics.setColor(UIManager.getColor(STRINGS[5]));
            graphics.drawLine(0, 0, 0, table.getHeight() - 2);
            graphics.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
        }

        // draggedColumn can only be non-null when the header exists, so header is safe to use
        // here.
        if (draggedColumn != null) {
            paintColumn(graphics, r1, r2, draggedColumn, header.getDraggedDistance());
        }

        // Renderer components added to rendererPane during painting are released, so they do not
        // stay children after the pass.
        rendererPane.removeAll();
    }

    /**
     * Paints bottom grid border lines.
     *
     * @param graphics       graphics context
     * @param lastVisibleRow row
     * @param cellRect       cell rect
     */
    private void paintBottomBorder(final Graphics graphics, final int lastVisibleRow, final Rectangle cellRect) {
        // The line is drawn only when the last painted row is the table's last row, at that row's
        // bottom, spanning the width between the insets; cellRect is null if no cell was visited.
        if (table.getRowCount() == 0) { //no data, so no border
            return;
        }

        if ((cellRect != null) && (lastVisibleRow == table.getRowCount() - 1)) {
            Insets insets = table.getInsets();
            graphics.setColor(UIManager.getColor(STRINGS[0]));
            graphics.drawLine(insets.left, cellRect.y + cellRect.height, table.getWidth() - 1 - insets.right, cellRect.y + cellRect.height);
        }
    }

    /**
     * Paints one cell.
     *
     * @param graphics graphics
     * @param cellRect cell region
     * @param mode     table client property value applied to label renderers
     * @param row      row
     * @param column   column
     */
    private void paintCell(final Graphics graphics, final Rectangle cellRect, final String mode, final int row, final int column) {
        boolean focusedCell;
        boolean isLeadColumn;

        // The first painted column whose cell starts within 4 pixels of the left edge becomes the
        // lead column for the rest of the pass.
        if ((leadColumn < 0) && cellRect.x < 4) {
            leadColumn = column;
        }

        ListSelectionModel rsm = table.getSelectionModel();
        TableColumnModel columnModel = table.getColumnModel();

        // A cell counts as focused only when it is in both the lead row and the lead column and
        // the table owns focus.
        focusedCell = (row == rsm.getLeadSelectionIndex());
        isLeadColumn = (column == columnModel.getSelectionModel().getLeadSelectionIndex());
        focusedCell = focusedCell && isLeadColumn && table.isFocusOwner();

        // With no lead row or no lead column, a focused table treats cell (0, 0) as focused, so
        // focus stays visible; FocusHandler and SelectionHandler repaint that cell for this
        // reason.
        if (table.isFocusOwner() && (rsm.getLeadSelectionIndex() < 0 || columnModel.getSelectionModel().getLeadSelectionIndex() < 0)) {
            focusedCell = (row == 0 && column == 0);
        }

        // The editing cell is not rendered: the editor component, a child of the table, is placed
        // over this rectangle and laid out, and the method returns before indicators and icons are
        // drawn.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component component = table.getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
            return;
        }

        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component component = prepareCell(renderer, row, column, focusedCell);

        // Read-only here means the table is disabled or the prepared renderer is disabled, which
        // prepareCell does for cells the cell state model marks disabled.
        boolean isReadOnly = (table != null && !table.isEnabled() || component != null && !component.isEnabled());
        applyCellDefaults(graphics, cellRect, row, column, component);

        JLabel label = null;
        // Column mode and filter highlighting are applied only to label renderers, and resetLabel
        // undoes them after painting because one renderer instance serves many cells.
        if (mode != null && (component instanceof JLabel)) {
            label = (JLabel) component;
            LafUtils.applyColumnMode(label, mode);
            applyLabelHighlight(label, row, column);
        }

        rendererPane.paintComponent(graphics, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);

        // In an enabled table, read-only odd rows that are not selected or focused get a top line
        // and, except on the last row, a bottom line. For example row 3 of 10 gets both lines,
        // while row 9 gets only the top one.
        if (table.isEnabled() && isReadOnly && row > 0 && !focusedCell && !table.isCellSelected(row, column) && row % 2 == 1) {
            graphics.setColor(UIManager.getColor(STRINGS[21]));
            graphics.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y);
            if (row < table.getRowCount() - 1) {
                graphics.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1);
            }
        }

        // Indicator and sort icons are drawn after the renderer so they appear on top of its
        // content.
        if (component != null) {
            paintEditorIndicator(graphics, cellRect, row, column, component, focusedCell);
            paintCellIcons(graphics, cellRect, row, column, component, focusedCell);

            if (label != null) {
                LafUtils.resetLabel(label);
            }
        }
    }

    protected void applyLabelHighlight(final JLabel label, final int row, final int col) {
        // The highlight holds model coordinates: the row goes to view order through
        // FilterTableModel when the model is one, and the column through the table's column
        // mapping, so only that single cell is highlighted.
        FilterHighlight highlight = (FilterHighlight) table.getClientProperty(STRINGS[44]);
        if (highlight == null) {
            return;
        }

        // Apply highlighting only to highlighted cell
        int highlightRow = highlight.getRow();
        if (table.getModel() instanceof FilterTableModel) {
            highlightRow = ((FilterTableModel) table.getModel()).convertRowIndexToView(highlightRow);
        }

        if (row == highlightRow && col == table.convertColumnIndexToView(highlight.getColumn())) {
            applyHighlightText(label, highlight);
        }
    }

    protected void paintCellIcons(final Graphics graphics, final Rectangle cellRect, final int rowIndex, final int colIndex, final Component component, final boolean focusedCell) {
        // Sort icons are only drawn for an enabled table whose model implements
        // SortIconTableModel, and the model is queried with model indexes.
        SortIconTableModel model = null;
        if (table.isEnabled() && (table.getModel() instanceof SortIconTableModel)) {
            model = (SortIconTableModel) table.getModel();
        }

        int modelColIndex = table.convertColumnIndexToModel(colIndex);
        int modelRowIndex = convertRow(rowIndex);
        boolean paintAsc = (model != null && model.showsAscendingIcon(modelRowIndex, modelColIndex));
        boolean paintDesc = (model != null && model.showsDescendingIcon(modelRowIndex, modelColIndex));

        // Icons sit 5 pixels from the cell's right edge, moved by the renderer's STRINGS[17]
        // offset when it has STRINGS[16]. For example x 100, width 80 and an 8-pixel icon give
        // 167, and the ascending icon is shifted 3 pixels further right.
        int x = cellRect.x + cellRect.width - ascendingIcon.getIconWidth() - 5; // 5px spacing to the right

        int offset = 0;
        if (component instanceof JComponent && PropertyUtil.hasClientProperty((JComponent) component, STRINGS[16])) {
            offset = PropertyUtil.getInteger((JComponent) component, STRINGS[17]);
        }

        // The descending icon takes precedence and returns at once; each icon is centered
        // vertically and clipped to the cell so it cannot spill into neighbors.
        if (paintDesc) {
            Shape clip = graphics.getClip();
            graphics.setClip(cellRect);
            descendingIcon.paintIcon(table, graphics, x + offset, cellRect.y + cellRect.height / 2 - descendingIcon.getIconHeight() / 2);
            graphics.setClip(clip);
            return;
        }
        if (paintAsc) {
            Shape clip = graphics.getClip();
            graphics.setClip(cellRect);
            ascendingIcon.paintIcon(table, graphics, x + offset + 3, cellRect.y + cellRect.height / 2 - ascendingIcon.getIconHeight() / 2);
            graphics.setClip(clip);
        }
    }

    protected void paintEditorIndicator(final Graphics graphics, final Rectangle cellRect, final int rowIndex, final int colIndex, final Component component, final boolean focusedCell) {
        // The indicator needs an enabled table, a listenable model and an editable cell, and it is
        // drawn only when the model both allows it and reports it as visible for the model cell.
        if (!table.isEnabled() || !(listenableModel != null && table.isCellEditable(rowIndex, colIndex))) {
            return;
        }

        int modelColIndex = table.convertColumnIndexToModel(colIndex);
        int modelRowIndex = convertRow(rowIndex);
        boolean on = listenableModel.canShowIndicator(modelRowIndex, modelColIndex) && listenableModel.isIndicatorVisible(modelRowIndex, modelColIndex);

        if (on) {
            int offset = 0;
            if (component instanceof JComponent && PropertyUtil.hasClientProperty((JComponent) component, STRINGS[23])) {
                offset = PropertyUtil.getInteger((JComponent) component, STRINGS[22]);
            }

            // The indicator is placed 5 pixels beyond the cell's right edge plus the renderer
            // offset, and one pixel below the vertical center.
            LafUtils.paintIndicator(graphics, (JComponent) component, cellRect.x + cellRect.width + 5 + offset, cellRect.y + cellRect.height / 2 + 1, 8);
        }
    }


    /**
     * Applies the fallback foreground and font to cells that the model does not mark as regular.
     *
     * @param graphics Graphics context to draw into.
     * @param cellRect Cell bounds.
     * @param rowIndex Row view index.
     * @param colIndex Column view index.
     * @param component renderer
     *
     */
    protected void applyCellDefaults(final Graphics graphics, final Rectangle cellRect, final int rowIndex, final int colIndex, final Component component) {
        // Only cells the listenable model reports as not regular, in an enabled table, are
        // changed, and only when the renderer's foreground is null or a UIResource, so colors
        // chosen by the renderer or the application are kept.
        if (listenableModel == null) {
            return;
        }

        int modelColIndex = table.convertColumnIndexToModel(colIndex);
        int modelRowIndex = convertRow(rowIndex);
        if (!listenableModel.isRegularCell(modelRowIndex, modelColIndex) && table.isEnabled()) {
            Color fg = component.getForeground();

            if (fg == null || fg instanceof UIResource) {
                component.setForeground(UIManager.getColor(STRINGS[14]));
                component.setFont(UIManager.getFont(STRINGS[15]));
            }
        }
    }

    /**
     * Converts row index from view to model.
     *
     * @param rowIndex Row view index.
     * @return Model index or same index if unable to convert.
     *
     */
    protected int convertRow(final int rowIndex) {
        // View indexes pass through unchanged unless the platform supports conversion and
        // clientObject is set.
        if (!PlatformUtil.isRowConversionSupported() || clientObject == null) {
            return rowIndex;
        }

        try {
            // The method named STRINGS[18] taking an int is found once and cached until
            // PropertyHandler clears it.
            if (convertRowMethod == null) {
                convertRowMethod = table.getClass().getMethod(STRINGS[18], int.class);
            }

            // Any failure, including a missing method, an invocation error or a null result that
            // cannot be unboxed, falls back to the view index.
            return (Integer) convertRowMethod.invoke(table, rowIndex);
        } catch (Exception e) {
            return rowIndex;
        }
    }

    /**
     * Prepare component for drawing.
     *
     * @param renderer   Cell renderer.
     * @param row        Row view index.
     * @param column     Column view index.
     * @param focusedCell Paint UI for the focused cell.
     * @return cell component.
     */
    protected Component prepareCell(final TableCellRenderer renderer, final int row, final int column, final boolean focusedCell) {
        // JTable.prepareRenderer configures the renderer for the value and selection; the flags
        // below then add this look's state on top.
        Component component = table.prepareRenderer(renderer, row, column);
        if (component == null) {
            return null;
        }

        boolean editable = isEditableCell(table, row, column) && table.isEnabled();
        // The cell state model is asked with the model row and model column, so sorting or
        // reordering in the view does not misplace disabled cells.
        boolean isReadOnly = !table.isEnabled() || (cellStateModel != null && cellStateModel.isCellDisabled(convertRow(row), table.convertColumnIndexToModel(column)));
        // A cell is actionable when it is editable in an enabled table and the boolean client
        // property STRINGS[31], true by default, is not false.
        boolean isActionable = (table.isCellEditable(row, column) && table.isEnabled() && PropertyUtil.getBooleanProperty(table, STRINGS[31], true));
        boolean isDisabled = false;

        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;

            jc.putClientProperty(STRINGS[33], table.isCellSelected(row, column));
            jc.putClientProperty(STRINGS[28], isActionable);
            // Edge flags mark where a selected run of cells starts and ends. For example, with
            // columns 2 to 4 selected, column 2 is a left edge because column 1 is not selected,
            // and column 3 is not. The right-edge check short-circuits on the last column, so no
            // column beyond the end is queried.
            jc.putClientProperty(STRINGS[30], leadColumn == column || !table.isCellSelected(row, column - 1));
            jc.putClientProperty(STRINGS[27], column >= table.getColumnCount() - 1 || !table.isCellSelected(row, column + 1));
            jc.putClientProperty(STRINGS[34], row % 2 == 0);
            jc.putClientProperty(STRINGS[26], ComponentUtil.isRolloverCell(table, row, column));
            jc.putClientProperty(STRINGS[25], focusedCell);
            jc.putClientProperty(STRINGS[24], table.isEnabled());
            jc.putClientProperty(STRINGS[29], table.getClientProperty(STRINGS[32]));

            isDisabled = !table.isEnabled() && LafUtils.isSolidWhenDisabled(table);
        }

        // Colors are chosen before setEnabled, and the disabled fill is applied last so it
        // replaces only a look-supplied background.
        applyBackground(row, column, focusedCell, component, editable, isReadOnly);
        applyForeground(row, column, component, editable, isReadOnly, isActionable);
        component.setEnabled(!isReadOnly);

        // Fill component entire cell with solid color when table is disabled
        if (isDisabled && component.getBackground() instanceof UIResource) {
            component.setBackground(disabledBackground);
        }

        return component;
    }

    protected void applyForeground(final int row, final int column, final Component component, final boolean editable, final boolean isReadOnly, final boolean isActionable) {
        // Only a null or UIResource foreground is replaced. Without branchFlag, unselected cells
        // get the control info color when editable, readOnlyForeground when read-only, and
        // plainForeground otherwise. With branchFlag set every branch below yields the selection
        // foreground.
        boolean useEnhancedColors = NokiaLookAndFeel.branchFlag;

        Color foreground = component.getForeground();
        if (foreground == null || foreground instanceof UIResource) {
            if (!table.isCellSelected(row, column) && !useEnhancedColors) {
                if (editable) {
                    foreground = NokiaLookAndFeel.getControlInfo();
                } else if (isReadOnly) {
                    foreground = readOnlyForeground;
                } else {
                    foreground = plainForeground;
                }
            } else if (editable && isActionable) {
                foreground = useEnhancedColors ? table.getSelectionForeground() : plainForeground;
            } else {
                foreground = table.getSelectionForeground();
            }

            component.setForeground(foreground);
        }
    }

    protected void applyBackground(final int row, final int column, final boolean focusedCell, final Component component, final boolean editable, final boolean isReadOnly) {
        // Only a null or UIResource background is replaced. With branchFlag set every branch ends
        // at the table's selection background.
        boolean useEnhancedColors = NokiaLookAndFeel.branchFlag;

        Color background = component.getBackground();
        if (background == null || background instanceof UIResource) {
            boolean suppressed = isGridSuppressed();

            // Rollover covers the hovered cell and, in row selection mode without cell selection,
            // the whole hovered row.
            boolean rollover =
                    ComponentUtil.isRolloverCell(table, row, column)
                    || (table.getRowSelectionAllowed()
                        && !table.getCellSelectionEnabled()
                        && ComponentUtil.isRolloverRow(table, row)
            );

            if (!table.isCellSelected(row, column) && !useEnhancedColors) {
                // With a visible grid, striping takes precedence over rollover and plain cells are
                // white. With the grid suppressed (the default), read-only cells use
                // unselectedBackground, and even and odd rows alternate, each with its own
                // rollover color; for example an unhovered, editable row 4 gets evenRowBackground.
                if (!suppressed) {
                    if (stripedRows) {
                        background = unselectedBackground;
                    } else if (rollover) {
                        background = UIManager.getColor(STRINGS[41]);
                    } else {
                        background = NokiaLookAndFeel.getWhite();
                    }
                } else if (isReadOnly) {
                    background = unselectedBackground;
                } else if (row % 2 == 0) {
                    background = rollover ? UIManager.getColor(STRINGS[42]) : evenRowBackground;
                } else {
                    background = rollover ? UIManager.getColor(STRINGS[43]) : unselectedBackground;
                }
            } else if (focusedCell && editable && table.getColumnCount() > 1 && !stripedRows) {
                background = useEnhancedColors ? table.getSelectionBackground() : focusedSelectionBackground;
            } else {
                background = table.getSelectionBackground();
            }

            component.setBackground(background);
        }
    }

    protected boolean isGridSuppressed() {
        // The grid is hidden unless the client property holds something other than null or
        // Boolean.TRUE.
        Object o = table.getClientProperty(STRINGS[6]);
        if (o == null || Boolean.TRUE.equals(o)) {  //we suppress the grid by default
            return true;
        }

        return false;
    }

    /**
     * Overridable hook used only by prepareCell; other checks in this class call
     * table.isCellEditable directly, so overriding it changes colors but not indicators or
     * actionable state.
     */
    protected boolean isEditableCell(final JTable table, final int row, final int col) {
        return table.isCellEditable(row, col);
    }

    /**
     * Paints one column.
     *
     * @param graphics      graphics context.
     * @param r1            row 1.
     * @param r2            row 2.
     * @param draggedColumn column to draw.
     * @param offset        offset.
     */
    private void paintColumn(final Graphics graphics, final int r1, final int r2, final TableColumn draggedColumn, final int offset) {
        // The dragged column is found by identity in the column model; its column mode comes from
        // STRINGS[1], a different key from the one paintColumns uses.
        int col = getColumnIndex(draggedColumn);
        String columnMode = (String) table.getClientProperty(STRINGS[1]);

        // Paint the parent background over the column.
        Rectangle cellRect = table.getCellRect(r1, col, true);
        // The union covers the column's original slot from the first to the last visible row,
        // which is first painted over with the parent's background to leave a gap.
        Rectangle r2Rect = table.getCellRect(r2, col, true);
        Rectangle columnRect = cellRect.union(r2Rect);

        graphics.setColor(table.getParent().getBackground());
        graphics.fillRect(columnRect.x, columnRect.y, columnRect.width, columnRect.height);

        // Move to the where the cell has been dragged.
        columnRect.x += offset;

        // Fill the background.
        graphics.setColor(table.getBackground());
        graphics.fillRect(columnRect.x, columnRect.y, columnRect.width, columnRect.height);

        // Paint the vertical grid lines if necessary.
        if (table.getShowVerticalLines()) {
            graphics.setColor(table.getGridColor());
            int x1 = columnRect.x;
            int y1 = columnRect.y;
            int x2 = x1 + columnRect.width - 1;
            int y2 = y1 + columnRect.height - 1;
            graphics.drawLine(x1 - 1, y1, x1 - 1, y2);
            graphics.drawLine(x2, y1, x2, y2);
        }

        for (int row = r1; row <= r2; ++row) {
            Rectangle rect = table.getCellRect(row, col, false);
            rect.x += offset;
            paintCell(graphics, rect, columnMode, row, col);

            if (table.getShowHorizontalLines()) {
                graphics.setColor(table.getGridColor());
                // The bottom line uses the rectangle that includes spacing, so it lands on the
                // same pixel row as the grid drawn by paintGrid.
                rect = table.getCellRect(row, col, true);
                rect.x += offset;
                int x1 = rect.x;
                int y1 = rect.y;
                int x2 = x1 + rect.width - 1;
                int y2 = y1 + rect.height - 1;
                graphics.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Returns table column index.
     *
     * @param aColumn The column to verify.
     * @return Column index.
     */
    private int getColumnIndex(final TableColumn aColumn) {
        TableColumnModel cm = table.getColumnModel();
        int cIndex = 0;
        // Columns are compared by identity; -1 is returned when the column is not in the model.
        for (; cIndex < cm.getColumnCount(); ++cIndex) {
            if (cm.getColumn(cIndex) == aColumn) {
                return cIndex;
            }
        }

        return -1;
    }

    /**
     * Highlights the matched text in the label.
     *
     * @param label label
     * @param highlight value
     */
    private void applyHighlightText(final JLabel label, final FilterHighlight highlight) {
        // The highlighted range runs from the start index to the start plus the match length; for
        // example start 3 with a 3-character match covers indexes 3 to 5.
        LafUtils.highlightText(
            label,
            highlight.getStart(), highlight.getStart() + highlight.getText().length(),
            HighlightColors.getMatchColor()
        );
    }

    /**
     * Property handler.
     */
    public class PropertyHandler implements PropertyChangeListener {
        /**
         * Property names watched by this handler, indexed independently of the outer STRINGS
         * array.
         */
        private static final String[] STRINGS;

        static {
            STRINGS = new String[] {
                unmask(""), unmask(""), unmask(""), unmask(""),
                unmask(""), unmask(""), unmask(""), unmask(""),
                unmask(""), unmask(""), unmask(""), unmask("")
            };
        }

        private static String unmask(final String masked) {
            // Key set for this handler's own entries.
            return WidgetTableUI.unmask(masked, 38, 115, 116, 84, 62);
        }

        public PropertyHandler() {
        }

        /**
         * Property change event handler.
         *
         * @param pce pce event.
         */
        public void propertyChange(final PropertyChangeEvent pce) {
            // Without branchFlag, the first matching property ends handling; with it set, later
            // checks still run for the same event.
            boolean useEnhancedColors = NokiaLookAndFeel.branchFlag;

            // A null table means the delegate is no longer installed, so events are ignored.
            if (table == null) {
                return;
            }

            // On a parent change the same border choice as installDefaults is made from the new
            // parent; a null parent takes the bordered branch.
            if (STRINGS[9].equals(pce.getPropertyName())) {
                Component newValue = (Component) pce.getNewValue();

                if (newValue instanceof JViewport && newValue.getParent() instanceof JScrollPane) {
                    LookAndFeel.uninstallBorder(table);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(table.getTableHeader());
                    }
                } else {
                    LookAndFeel.installBorder(table, STRINGS[3]);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), STRINGS[6]);
                    }
                }

                // Reset the hover location when the table is removed from its parent
                if (pce.getNewValue() == null && table != null) {
                    Point hoverLocation = (Point) table.getClientProperty(STRINGS[2]);
                    if (hoverLocation != null) {
                        hoverLocation.move(-1, -1);
                    }
                }
            }

            if (STRINGS[8].equals(pce.getPropertyName())) {
                // A null new value ends handling and keeps the previous clientObject.
                if (pce.getNewValue() == null) {
                    return;
                }

                // The flag stored here is always true, since a null value has already returned.
                table.putClientProperty(STRINGS[5], pce.getNewValue() != null);
                clientObject = pce.getNewValue();
                // Clearing the cached method forces convertRow to look the method up again for the
                // new value.
                convertRowMethod = null;

                if (!useEnhancedColors) {
                    return;
                }
            }

            if (STRINGS[10].equals(pce.getPropertyName())) {
                table.revalidate();
                table.repaint();

                if (!useEnhancedColors) {
                    return;
                }
            }

            if (STRINGS[0].equals(pce.getPropertyName())) {
                // Row height is recomputed before layout and repaint, so the new height is used at
                // once.
                updateRowHeight();
                table.revalidate();
                table.repaint();

                if (!useEnhancedColors) {
                    return;
                }
            }

            if (STRINGS[4].equals(pce.getPropertyName()) || STRINGS[11].equals(pce.getPropertyName())) {
                // Grid spacing and row height depend on both of these properties, so either one
                // triggers the update.
                updateGridSpacing();
                table.revalidate();
                table.repaint();

                if (!useEnhancedColors) {
                    return;
                }
            }

            if (STRINGS[7].equals(pce.getPropertyName())) {
                // Only a table inside a scroll pane causes a repaint of the scroll pane; otherwise
                // handling ends here.
                if (table.getParent() == null || !(table.getParent().getParent() instanceof JScrollPane)) {
                    return;
                }

                table.getParent().getParent().repaint();

                if (!useEnhancedColors) {
                    return;
                }
            }

            if (STRINGS[1].equals(pce.getPropertyName())) {
                // The selection listener moves from the old model to the new one, so
                // SelectionHandler keeps following the table and uninstallListeners removes it
                // from the right model.
                Object oldModel = pce.getOldValue();
                if (oldModel instanceof ListSelectionModel) {
                    ((ListSelectionModel) oldModel).removeListSelectionListener(selectionListener);
                }

                Object newModel = pce.getNewValue();
                if (newModel instanceof ListSelectionModel) {
                    ((ListSelectionModel) newModel).addListSelectionListener(selectionListener);
                }
            }

        }
    }

    /**
     * Mouse handler.
     */
    public class MouseHandler extends MouseInputAdapter {
        /**
         * Client property keys used by the mouse handler, indexed independently of the outer
         * array.
         */
        private static final String[] STRINGS;

        static {
            STRINGS = new String[] {unmask(""), unmask(""), unmask("")};
        }

        private static String unmask(final String masked) {
            return WidgetTableUI.unmask(masked, 62, 118, 107, 60, 37);
        }

        public MouseHandler() {
        }

        /**
         * Transfer to mouseMoved().
         *
         * @param e the mouse event.
         */
        public void mouseEntered(final MouseEvent e) {
            // Entering the table is handled like a move, so the hover state is correct at once.
            mouseMoved(e);
        }

        /**
         * Clears the hover location and repaints the previously hovered row.
         *
         * @param e the mouse event.
         */
        public void mouseExited(final MouseEvent e) {
            // The point is copied before it is reset, because the client property is changed in
            // place and the old position is still needed to find the row to repaint.
            Point p = (Point) table.getClientProperty(STRINGS[0]);
            Point mousePos = (Point) p.clone();

            p.move(-1, -1);

            int row = table.rowAtPoint(mousePos);
            int col = table.columnAtPoint(mousePos);
            Rectangle r = table.getCellRect(row, col, true);
            // The whole row width is repainted because row rollover backgrounds span every column.
            r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());

            table.repaint(r);
        }

        /**
         * Record hover Cell. Remove last hover cell and add new.
         *
         * @param e the mouse event.
         */
        public void mouseMoved(final MouseEvent e) {
            // The old hover cell is read before the shared point moves; the point is changed in
            // place, so no property change event fires.
            Point p = (Point) table.getClientProperty(STRINGS[2]);
            int oldRow = table.rowAtPoint(p);
            int oldCol = table.columnAtPoint(p);

            Point mousePos = e.getPoint();
            int row = table.rowAtPoint(mousePos);
            int col = table.columnAtPoint(mousePos);

            // Outside any cell the cursor is left as it was; inside, the edit cursor appears on
            // editable cells unless the client property STRINGS[1] is explicitly FALSE.
            if (row >= 0 && col >= 0) {  // Edit cursor only on editable cells
                if (table.isCellEditable(row, col) && !Boolean.FALSE.equals(table.getClientProperty(STRINGS[1]))) {
                    LafUtils.showEditCursor(table);
                } else {
                    LafUtils.resetCursor(table);
                }
            }

            p.move((int) mousePos.getX(), (int) mousePos.getY());

            // Optimized repaint: repaint only the necessary part of the table
            Rectangle rowRect = table.getCellRect(oldRow, oldCol, true);
            rowRect.setFrame(0, rowRect.getY(), table.getWidth(), rowRect.getHeight());
            table.repaint(rowRect);

            rowRect = table.getCellRect(row, col, true);
            rowRect.setFrame(0, rowRect.getY(), table.getWidth(), rowRect.getHeight());
            table.repaint(rowRect);
        }
    }

    /**
     * Container handler.
     */
    public class ContainerHandler extends ContainerAdapter {
        /**
         * Keys used to tag the editor component, indexed independently of the outer array.
         */
        private static final String[] STRINGS;

        static {
            STRINGS = new String[] {unmask(""), unmask("")};
        }

        private static String unmask(final String masked) {
            return WidgetTableUI.unmask(masked, 89, 43, 31, 41, 103);
        }

        /**
         * Component added event handler.
         *
         * @param ce event.
         */
        public void componentAdded(final ContainerEvent ce) {
            // Runs when the table adds a child, which happens when an editor component is
            // installed for editing.
            if (table == null) {
                return;
            }

            Component editor = table.getEditorComponent();
            Insets insets = table.getInsets();

            if (editor instanceof JComponent) {
                ((JComponent) editor).putClientProperty(STRINGS[0], STRINGS[1]);
            }

            if (editor instanceof JTextField) {  // Right-align editors of these document types
                JTextField field = (JTextField) editor;
                Document doc = field.getDocument();

                // Text editors whose document holds font sizes, integers or decimals are
                // right-aligned to match the number renderers.
                if (doc instanceof FontSizeDocument || doc instanceof IntegerDocument || doc instanceof DecimalDocument) {
                    field.setHorizontalAlignment(JTextField.RIGHT);
                }
            }

            // When the added child is the editor and it overlaps the left inset, it is moved right
            // and narrowed; for example an inset of 3 turns x 0 and width 100 into x 3 and width
            // 97.
            if ((editor != null) && (editor == ce.getChild()) && (insets != null) && (insets.left > 0)) {
                Rectangle r = editor.getBounds();
                if (r.x < insets.left) {
                    r.x += insets.left;
                    r.width -= insets.left;

                    editor.setBounds(r);
                }
            }
        }
    }

    /**
     * Focus listener for parent table.
     */
    public class FocusHandler implements FocusListener {
        /**
         * @see FocusEvent
         */
        public void focusGained(final FocusEvent e) {
            // With no lead row or column, paintCell draws cell (0, 0) as focused only while the
            // table has focus, so that cell is repainted on every focus change.
            int leadRow = table.getSelectionModel().getLeadSelectionIndex();
            int leadCol = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

            if (leadRow < 0 || leadCol < 0) {
                Rectangle cellRect = table.getCellRect(0, 0, true);

                if (cellRect != null) {
                    table.repaint(cellRect);
                }
            }

            if (table.getRowCount() <= 0) {  // Focus on empty table has changed so
                // repaint table so that the empty placeholder is redrawn
                table.repaint();
            }
        }

        /**
         * @see FocusEvent
         */
        public void focusLost(final FocusEvent e) {
            // Losing focus needs the same repaints as gaining it, since both change what paintCell
            // and paintEmptyMessage draw.
            focusGained(e);
        }
    }

    /**
     * Selection listener.
     */
    public class SelectionHandler implements ListSelectionListener {
        /**
         * @param e ListSelectionEvent
         */
        public void valueChanged(final ListSelectionEvent e) {
            // Intermediate events during a drag are skipped; only the final change triggers a
            // repaint.
            if (e.getValueIsAdjusting()) {
                return;
            }

            // Cell (0, 0) can gain or lose its fallback focus look when the lead indexes change,
            // so it is repainted here.
            Rectangle cellRect = table.getCellRect(0, 0, true);
            if (cellRect != null) {
                table.repaint(cellRect);
            }
        }
    }

    /**
     * Initiate dialog default button.
     */
    private class EnterKeyAction extends AbstractAction {
        /**
         * Pass events down to root pane for dialog default button processing.
         *
         * @param e the event.
         */
        public void actionPerformed(final ActionEvent e) {
            // A null table means the delegate is no longer installed.
            if (table == null) {
                return;
            }

            // While editing, Enter only tries to commit the edit; if stopCellEditing refuses,
            // editing continues and nothing is forwarded.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
                return;
            }

            // Otherwise the action bound to plain Enter in the root pane's window-wide map, such
            // as a default button, runs with a new event whose source is the root pane and whose
            // other fields are copied.
            JRootPane rootPane = table.getRootPane();
            if (rootPane != null) {
                InputMap im = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap am = rootPane.getActionMap();

                if (im != null && am != null) {
                    Object actionKey = im.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                    if (actionKey != null) {
                        Action action = am.get(actionKey);

                        if (action != null) {
                            action.actionPerformed(new ActionEvent(rootPane, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders all sorts of items into a right aligned text label.
     */
    static class RightAlignedRenderer extends DefaultCellRenderer.LabelRenderer {
        public RightAlignedRenderer() {
            // Passes right alignment to the shared label renderer.
            super(SwingConstants.RIGHT);
        }
    }

    /**
     * Formats numbers using a NumberFormat and right-aligns the result.
     */
    static class NumberRenderer extends RightAlignedRenderer {
        NumberFormat numberFormat;

        public void setValue(final Object value) {
            // The format is created on the first value with the default locale and then reused; in
            // an English locale 1234.5 becomes "1,234.5", and null becomes empty text.
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
            }

            setText((value == null) ? "" : numberFormat.format(value));
        }
    }

    /**
     * Formats dates using a DateFormat.
     */
    static class DateRenderer extends DefaultCellRenderer.LabelRenderer {
        DateFormat dateFormat;

        public void setValue(final Object value) {
            if (dateFormat == null) {
                // Uses the default date-only format, created on the first value; null becomes
                // empty text.
                dateFormat = DateFormat.getDateInstance();
            }

            setText((value == null) ? "" : dateFormat.format(value));
        }
    }

    /**
     * Renders icons.
     */
    static class IconRenderer extends DefaultCellRenderer.LabelRenderer {
        public void setValue(final Object value) {
            // Any value that is not an Icon clears the icon; the text is not changed here.
            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    /**
     * Renders boolean objects as editable checkboxes.
     */
    static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer, UIResource {
        private static final String[] STRINGS;

        /**
         * One shared one-pixel empty border for every unfocused check box cell.
         */
        private static final Border emptyBorder;

        static {
            STRINGS = new String[] {unmask(""), unmask(""), unmask("")};
            emptyBorder = new EmptyBorder(1, 1, 1, 1);
        }

        private static String unmask(final String masked) {
            return WidgetTableUI.unmask(masked, 87, 86, 52, 83, 40);
        }

        /**
         * Creates Renderer.
         */
        @SuppressWarnings("ThisEscapedInObjectConstruction")
        public CheckBoxRenderer() {
            // Centered like the editor check box, tagged with a client property, and with border
            // painting on so the focus border can show.
            setHorizontalAlignment(JLabel.CENTER);
            putClientProperty(STRINGS[0], STRINGS[1]);
            setBorderPainted(true);
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            boolean useEnhancedColors = NokiaLookAndFeel.branchFlag;

            boolean isEditable = table.isCellEditable(row, column) && table.isEnabled();
            // The check box is enabled only for editable cells in an enabled table.
            setEnabled(isEditable);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());

                // With branchFlag set, the selection colors just applied are replaced by the
                // table's plain colors, so selected check boxes look unselected.
                if (useEnhancedColors) {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // A null value shows as unchecked; any other value is cast to Boolean.
            setSelected((value != null) && (Boolean) value);
            getModel().setRollover(ComponentUtil.isRolloverCell(table, row, column));
            getModel().setEnabled(isEditable);

            // A focused cell gets the UI default border STRINGS[2]; others get the shared empty
            // border.
            if (hasFocus) {
                setBorder(UIManager.getBorder(STRINGS[2]));
            } else {
                setBorder(emptyBorder);
            }

            return this;
        }
    }

    /**
     * Renders and Edits all objects.
     */
    static class ObjectEditor extends TextCellEditor {
         @SuppressWarnings("rawtypes")
         private Class[] constructorArgTypes = new Class[]{String.class};
         @SuppressWarnings("rawtypes")
         private Constructor valueConstructor;

        /**
         * Value committed by the last successful stopCellEditing; getCellEditorValue returns it,
         * so the table receives a constructed object rather than raw text.
         */
        Object editedValue;

        private static final String[] STRINGS;

        static {
            STRINGS = new String[] {unmask(""), unmask(""), unmask("")};
        }

        private static String unmask(final String masked) {
            return WidgetTableUI.unmask(masked, 89, 106, 10, 57, 119);
        }

        /**
         * Creates EditorComponent.
         */
        @SuppressWarnings("ThisEscapedInObjectConstruction")
        public ObjectEditor() {
            super(new JTextField());
            // The editor component is named with a fixed key.
            getComponent().setName(STRINGS[1]);
        }

        public boolean stopCellEditing() {
            String s = (String) super.getCellEditorValue();
            // Empty text commits "" for String columns; other column types keep the null set when
            // editing began, so clearing a number cell stores null.
            if ("".equals(s)) {
                if (valueConstructor.getDeclaringClass() == String.class) {
                    editedValue = s;
                }
                return super.stopCellEditing();
            }

            try {
                // For example an Integer column turns "42" into 42, while "4x" makes the
                // constructor throw; the editor then switches to the error color and returns
                // false, so editing continues.
                editedValue = valueConstructor.newInstance(s);
            } catch (Exception e) {
                ((JComponent) getComponent()).setForeground(UIManager.getColor(STRINGS[2]));
                return false;
            }

            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
                                                     final int row, final int column) {
            // Each edit starts with no value and the normal foreground, which clears the error
            // color left by a failed attempt.
            editedValue = null;
            ((JComponent) getComponent()).setForeground(UIManager.getColor(STRINGS[0]));
            ((JComponent) getComponent()).setBorder(editorBorder);

            try {
                Class<?> type = table.getColumnClass(column);
                // Columns of type Object are edited as strings.
                if (type == Object.class) {
                    type = String.class;
                }
                // A column class with no public constructor taking a String makes this method
                // return null, so that column gets no editor component.
                valueConstructor = type.getConstructor(constructorArgTypes);
            } catch (Exception e) {
                return null;
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public Object getCellEditorValue() {
            // Returns the constructed value, not the text typed into the field.
            return editedValue;
        }
    }

    /**
     * Renders and Edits Numbers.
     */
    static class NumberEditor extends ObjectEditor {
        /**
         * Creates EditorComponent.
         */
        @SuppressWarnings("ThisEscapedInObjectConstruction")
        public NumberEditor() {
            ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        }
    }

    /**
     * Edits Boolean values with a centered check box.
     */
    static class CheckBoxEditor extends DefaultCellEditor {
        /**
         * Keys for tagging the check box editor, indexed independently of the outer array.
         */
        private static final String[] STRINGS;

        static {
            STRINGS = new String[] {unmask(""), unmask("")};
        }

        private static String unmask(final String masked) {
            return WidgetTableUI.unmask(masked, 40, 126, 108, 56, 18);
        }

        /**
         * Creates Editor.
         */
        @SuppressWarnings("ThisEscapedInObjectConstruction")
        public CheckBoxEditor() {
            super(new JCheckBox());
            // DefaultCellEditor wraps the check box, so one click toggles it and its selected
            // state becomes the edited value.
            JCheckBox checkBox = (JCheckBox) getComponent();
            checkBox.setHorizontalAlignment(JLabel.CENTER);
            checkBox.putClientProperty(STRINGS[1], STRINGS[0]);
            // Focus painting is off because the focus look comes from the renderer's border.
            checkBox.setFocusPainted(false);
        }
    }

    static {
        // Class initialization runs this block before createUI can return an instance, so every
        // outer STRINGS entry is set before any instance method reads it.
        STRINGS = new String[] {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
        };

        // Colors are read once, when the class is initialized, so the look's defaults must already
        // be in UIManager by then.
        evenRowBackground = UIManager.getColor(unmask(""));
        unselectedBackground = UIManager.getColor(unmask(""));
        evenRowGridColor = UIManager.getColor(unmask(""));
        oddRowGridColor = UIManager.getColor(unmask(""));

        verticalGridColor = UIManager.getColor(unmask(""));
        plainForeground = UIManager.getColor(unmask(""));
        readOnlyForeground = UIManager.getColor(unmask(""));
        focusedSelectionBackground = UIManager.getColor(unmask(""));

        disabledBackground = UIManager.getColor(unmask(""));

        // Sort icons come from the shared factory; paintCellIcons uses the ascending icon's width
        // for both.
        ascendingIcon = IconFactory.getAscendingIcon();
        descendingIcon = IconFactory.getDescendingIcon();
    }
}
