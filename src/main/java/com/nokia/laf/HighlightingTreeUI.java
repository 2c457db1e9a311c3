/*
 * Paints a Swing tree on top of the Metal tree look: full-width alternating row stripes, selection
 * fills, focus outlines, hover overlays and dashed separators, and it highlights search-token
 * matches inside label renderers. update() paints in layers (background, stripes, selection) and
 * then calls paint(), which lets the base class call paintRow() once per visible row. The hovered
 * row lives in the x of a Point kept as a tree client property. HoverRowListener changes that
 * Point in place and paintRow() reads it. Mouse presses pass through a wrapper that raises the
 * pressing flag, so getPathBounds() widens row bounds only while the base press handling runs. The
 * listeners are added and removed in pairs, and the property listener moves the selection listener
 * when a watched property carries TreeSelectionModel values.
 */
package com.nokia.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.tree.SearchMatch;
import com.nokia.widgets.tree.TooltipTreeCellRenderer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DpUtil;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.PropertyUtil;

public class HighlightingTreeUI
  extends MetalTreeUI
{
  /**
   * A one-pixel stroke with a dash pattern of 1 on and 2 off, used only by paintDashedSeparator().
   */
  private Stroke dashedStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 0.0F, new float[] { 1.0F, 2.0F }, 1.0F);
  /**
   * Registered as both mouse listener and motion listener, because the hover tracking depends on
   * mouseMoved.
   */
  protected MouseInputAdapter hoverListener = new HoverRowListener();
  protected FocusListener focusListener = new FocusRepaintListener();
  protected PropertyChangeListener propertyListener = new TreePropertyListener();
  /**
   * True only while the wrapped base mousePressed runs, so getPathBounds() can tell that a press
   * is being handled.
   */
  private boolean pressing = false;
  /**
   * Added to the tree in installListeners() and also moved between selection models by
   * TreePropertyListener when the selection model is replaced.
   */
  public TreeSelectionListener selectionListener = new SelectionRepaintListener();
  /**
   * Client-property and UIManager keys, decoded once when the class initializes; the rest of the
   * class reads them by index.
   */
  private static final String[] STRINGS = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };
  
  // XOR-decodes an encoded string; the first character is always processed
  private static String decode(String encoded)
  {
    // The key cycles through five values by position, so the sixth character uses the same key as
    // the first. Applying the same XOR twice gives back the input, and the result is interned so
    // equal keys share one instance.
    char[] chars = encoded.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 71;
        break;
      case 1:
        key = 98;
        break;
      case 2:
        key = 4;
        break;
      case 3:
        key = 32;
        break;
      default:
        key = 25;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
  
  /**
   * Returns a new instance for each component, so the pressing flag and the listener objects
   * belong to a single tree.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new HighlightingTreeUI();
  }
  
  protected TreeCellRenderer createDefaultCellRenderer()
  {
    // The default renderer is the tooltip-aware one, which works with the ToolTipManager
    // registration in installDefaults().
    return new TooltipTreeCellRenderer();
  }
  
  protected MouseListener createMouseListener()
  {
    // Wraps the base mouse handler so that its press handling runs with the pressing flag set.
    return new MouseDelegateListener(super.createMouseListener());
  }
  
  /**
   * Passes every event unchanged to the base handler; only mousePressed adds the pressing flag
   * around the call.
   */
  private class MouseDelegateListener
    implements MouseListener
  {
    MouseListener delegate;
    
    public MouseDelegateListener(MouseListener delegate)
    {
      this.delegate = delegate;
    }
    
    public void mouseClicked(MouseEvent e)
    {
      this.delegate.mouseClicked(e);
    }
    
    public void mousePressed(MouseEvent e)
    {
      // The flag is set around the delegate call because the base press handling asks for path
      // bounds while it runs, and those bounds must be widened only at that moment.
      HighlightingTreeUI.this.pressing = true;
      this.delegate.mousePressed(e);
      HighlightingTreeUI.this.pressing = false;
    }
    
    public void mouseReleased(MouseEvent e)
    {
      this.delegate.mouseReleased(e);
    }
    
    public void mouseEntered(MouseEvent e)
    {
      this.delegate.mouseEntered(e);
    }
    
    public void mouseExited(MouseEvent e)
    {
      this.delegate.mouseExited(e);
    }
  }
  
  protected void installDefaults()
  {
    super.installDefaults();
    
    // A JTree shows per-row tooltips only while it is registered with the shared ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(this.tree);
    LookAndFeel.installBorder(this.tree, STRINGS[21]);
    // Row height is a dp value from UIManager, converted to pixels, and the alternate style reads
    // a different key. TreePropertyListener repeats this logic when its watched property changes.
    if (ComponentUtil.usesAlternateStyle(this.tree)) {
      this.tree.setRowHeight(DpUtil.dpToPx(UIManager.getInt(STRINGS[20])));
    } else {
      this.tree.setRowHeight(DpUtil.dpToPx(UIManager.getInt(STRINGS[22])));
    }
    // (-1, -1) means no hovered row. HoverRowListener casts and reads this Point without a null
    // check, so it must be present before mouse events arrive.
    this.tree.putClientProperty(STRINGS[19], new Point(-1, -1));
    this.tree.setShowsRootHandles(true);
    
    this.tree.setExpandsSelectedPaths(true);
  }
  
  protected void installListeners()
  {
    super.installListeners();
    
    // The same adapter serves as both mouse listener and motion listener: enter and exit come
    // through the first, movement through the second.
    this.tree.addMouseListener(this.hoverListener);
    this.tree.addMouseMotionListener(this.hoverListener);
    this.tree.addFocusListener(this.focusListener);
    this.tree.addPropertyChangeListener(this.propertyListener);
    this.tree.addTreeSelectionListener(this.selectionListener);
  }
  
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    
    this.tree.removeMouseListener(this.hoverListener);
    this.tree.removeMouseMotionListener(this.hoverListener);
    this.tree.removeFocusListener(this.focusListener);
    this.tree.removePropertyChangeListener(this.propertyListener);
    this.tree.removeTreeSelectionListener(this.selectionListener);
    // Also removed straight from the selection model, because TreePropertyListener may have added
    // it there directly when the model changed.
    this.tree.getSelectionModel().removeTreeSelectionListener(this.selectionListener);
  }
  
  /**
   * The layers must come in this order: background fill, then stripes, then selection fills, then
   * the rows painted by paint(). Each layer covers the one before it. Selection fills are skipped
   * when the flag client property is Boolean.TRUE.
   */
  public void update(Graphics g, JComponent c)
  {
    if (c.isOpaque())
    {
      g.setColor(c.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
    paintStripes(g);
    if (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[5]))) {
      paintSelection(g);
    }
    paint(g, c);
  }
  
  public Rectangle getPathBounds(JTree tree, TreePath path)
  {
    // During a press the bounds reach the tree's right edge, and leaf rows also start at x 0. For
    // example, a leaf at x 40 in a 300-wide tree becomes x 0, width 300, while a non-leaf at x 20
    // becomes x 20, width 280, which leaves the area to its left uncovered. The property defaults
    // to true when unset. Outside a press, and for null bounds, the result of super is returned
    // unchanged.
    Rectangle r = super.getPathBounds(tree, path);
    boolean autoBounds = PropertyUtil.getBooleanProperty(tree, STRINGS[18], true);
    if ((this.pressing) && (autoBounds))
    {
      if (r != null)
      {
        if (this.treeModel.isLeaf(path.getLastPathComponent())) {
          r.x = 0;
        }
        r.width = (tree.getWidth() - r.x);
      }
      return r;
    }
    return r;
  }
  
  private void paintStripes(Graphics g)
  {
    // Stripes are painted only when the flag property is set. The first and last rows come from
    // the closest paths at the clip's top and bottom edges, and painting stops early when either
    // gives -1.
    boolean alternateFlow = NokiaLookAndFeel.alternateFlow;
    if (PropertyUtil.getBooleanProperty(this.tree, STRINGS[23]))
    {
      Rectangle clip = g.getClipBounds();
      int beginRow = getRowForPath(this.tree, 
        getClosestPathForLocation(this.tree, 0, clip.y));
      int endRow = getRowForPath(this.tree, 
        getClosestPathForLocation(this.tree, 0, clip.y + clip.height - 
        1));
      if ((beginRow <= -1) || (endRow <= -1)) {
        return;
      }
      int row = beginRow;
      // the flag skips the bound check on the first pass
      boolean skipCheck = alternateFlow;
      while (skipCheck || row <= endRow)
      {
        skipCheck = false;
        TreePath path = getPathForRow(this.tree, row);
        if (path != null)
        {
          Rectangle bounds = this.tree.getRowBounds(row);
          if (bounds != null)
          {
            // Even rows get the first color and odd rows the second, so row 0 takes the first
            // color. Each stripe spans the whole tree width, from x 0.
            g.setColor(
              row % 2 == 0 ? 
              UIManager.getColor(STRINGS[24]) : 
              UIManager.getColor(STRINGS[25]));
            g.fillRect(0, bounds.y, this.tree.getWidth(), 
              bounds.height);
          }
        }
        row++;
      }
    }
  }
  
  public void paint(Graphics g, JComponent c)
  {
    // When the flag client property is Boolean.TRUE, cached row sizes are invalidated on every
    // paint, so they are measured again.
    if ((this.treeState != null) && (Boolean.TRUE.equals(c.getClientProperty(STRINGS[13])))) {
      this.treeState.invalidateSizes();
    }
    // The empty-tree text is painted first, and super.paint still runs afterwards.
    if ((this.tree != null) && (this.tree.getRowCount() <= 0)) {
      LafUtils.paintEmptyText(g, this.tree, getEmptyText());
    }
    super.paint(g, c);
  }
  
  protected String getEmptyText()
  {
    // The tree's client property takes priority over the UIManager default. The method returns
    // null when neither is set.
    Object text = this.tree.getClientProperty(STRINGS[27]);
    if (text == null) {
      text = UIManager.get(STRINGS[26]);
    }
    return text == null ? null : text.toString();
  }
  
  /**
   * Fills each selected row across the full width with the background of the renderer component,
   * which is configured as selected, collapsed, non-leaf and without focus. The lead row falls
   * back to 0, so a focused tree with no lead path gets its focus outline on row 0.
   */
  protected void paintSelection(Graphics g)
  {
    boolean alternateFlow = NokiaLookAndFeel.alternateFlow;
    int rows[] = this.tree.getSelectionRows();
    int leadIndex = getFocusedRow();
    if (leadIndex < 0) {
      leadIndex = 0;
    }
    if (rows != null)
    {
      int index = 0;
      boolean skipCheck = alternateFlow;
      while (skipCheck || index < rows.length)
      {
        skipCheck = false;
        int row = rows[index];
        Rectangle bounds = this.tree.getRowBounds(row);
        if ((bounds != null) || (alternateFlow))
        {
          Component c = 
            this.currentCellRenderer.getTreeCellRendererComponent(
            this.tree, 
            this.tree.getPathForRow(row).getLastPathComponent(), 
            this.tree.isRowSelected(row), false, false, row, 
            leadIndex == row);
          // A renderer with no background falls back to the palette's selection color.
          Color bgColor = c.getBackground();
          if (bgColor == null)
          {
            g.setColor(ColorPalette.getSelectionColor());
            if (alternateFlow) {
              g.setColor(bgColor);
            }
          }
          else
          {
            g.setColor(bgColor);
          }
          // Rows with null bounds are skipped in the normal flow.
          g.fillRect(0, bounds.y, this.tree.getWidth(), bounds.height);
        }
        index++;
      }
    }
    // Because of the clamp above, leadIndex is never negative here, so only focus ownership
    // decides whether the outline appears. Using width-1 and height-1 keeps the drawRect outline
    // inside the row.
    if ((leadIndex >= 0) && (this.tree.isFocusOwner()))
    {
      Rectangle leadRow = this.tree.getRowBounds(leadIndex);
      if (leadRow != null)
      {
        g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        g.drawRect(0, leadRow.y, this.tree.getWidth() - 1, leadRow.height - 1);
      }
    }
  }
  
  protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
  {
    // The row being edited is left to the editor component.
    if ((this.editingComponent != null) && (this.editingRow == row)) {
      return;
    }
    int leadIndex = getFocusedRow();
    // getFocusedRow() already returns -1 when the tree lacks focus, so this clamp only moves a
    // missing lead to row 0 while the tree is focused.
    if ((this.tree.isFocusOwner()) && (leadIndex < 0)) {
      leadIndex = 0;
    }
    String filter = (String)this.tree.getClientProperty(STRINGS[7]);
    boolean isSelected = this.tree.isRowSelected(row);
    boolean hasFocus = leadIndex == row;
    boolean isHovered = false;
    Component component = 
      this.currentCellRenderer.getTreeCellRendererComponent(this.tree, 
      path.getLastPathComponent(), isSelected, isExpanded, isLeaf, row, 
      hasFocus);
    // The renderer component is reused for every row, so the stripe background has to be set again
    // on each row before painting.
    applyStripeBackground(component, row, isSelected);
    int px = 0;
    if ((component instanceof JComponent))
    {
      ((JComponent)component).putClientProperty(STRINGS[8], Boolean.valueOf(isSelected));
      // Left padding for the hover overlay, 4 pixels when the property is unset.
      px = PropertyUtil.getInteger((JComponent)component, STRINGS[12], Integer.valueOf(4));
    }
    JLabel lbl = highlightLabels(path, null, filter, component);
    // Only the Point's x is compared with the row; its y is ignored. A disabled tree never shows
    // hover.
    Point p = (Point)this.tree.getClientProperty(STRINGS[11]);
    if (p != null) {
      isHovered = (row == (int)p.getX()) && (this.tree.isEnabled());
    }
    this.rendererPane.paintComponent(g, component, this.tree, bounds.x, 
      bounds.y, bounds.width, bounds.height, true);
    if ((isHovered) && 
      (!isSelected) && 
      (PropertyUtil.getBooleanProperty(this.tree, STRINGS[10], true)))
    {
      // For bounds.x 20, px 4, preferred width 100 and height 24, this gives (24, y, 95, 22): the
      // overlay starts after the padding and stays one pixel short on the right and two at the
      // bottom.
      Rectangle highlightBounds = new Rectangle(
        bounds.x + px, bounds.y, 
        component.getPreferredSize().width - px - 1, 
        bounds.height - 2);
      LafUtils.paintHoverHighlight(g, component, 1, bounds.y, this.tree.getWidth() - 3, 
        bounds.height - 1, highlightBounds);
    }
    if ((leadIndex == row) && (this.tree.isFocusOwner()) && 
      (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[9])))) {
      paintFocusIndicator(g, bounds);
    }
    // The dashed separator is drawn unless the flag client property is Boolean.TRUE.
    if (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[6]))) {
      paintDashedSeparator((Graphics2D)g, bounds, path, row);
    }
    // Highlights are cleared after painting because the shared renderer would otherwise carry them
    // into the next row.
    if (lbl != null) {
      clearHighlight(lbl);
    }
  }
  
  protected void applyStripeBackground(Component component, int row, boolean isSelected)
  {
    // Applies only to unselected rows, so a selected row keeps the selection background its
    // renderer supplied.
    if ((PropertyUtil.getBooleanProperty(this.tree, STRINGS[17])) && 
      (!isSelected)) {
      component.setBackground(
        row % 2 == 0 ? 
        UIManager.getColor(STRINGS[15]) : 
        UIManager.getColor(STRINGS[16]));
    }
  }
  
  /**
   * Splits the search on a separator pattern and highlights each token case-insensitively. A token
   * also triggers the current SearchMatch highlight when the match is on this path and the label
   * text contains that token. For a non-label component the search recurses into its children. The
   * returned label is the one paintRow clears afterwards; when the search is null or empty, the
   * label passed in comes back unchanged.
   */
  protected JLabel highlightLabels(TreePath path, JLabel lbl, String search, Component c)
  {
    boolean alternateFlow = NokiaLookAndFeel.alternateFlow;
    if ((search == null) || (search.isEmpty())) {
      return lbl;
    }
    JLabel result = lbl;
    if ((c instanceof JLabel))
    {
      result = (JLabel)c;
      String text = result.getText();
      if (text != null)
      {
        String[] searchTokens = search.split(STRINGS[2]);
        int j = 0;
        boolean skipCheck = alternateFlow;
        while (skipCheck || j < searchTokens.length)
        {
          skipCheck = false;
          String token = searchTokens[j];
          
          highlightTextMatches(result, token, false);
          SearchMatch match = 
            (SearchMatch)this.tree.getClientProperty(STRINGS[3]);
          if ((match != null) && (path.equals(match.getPath())) && 
            (text.toLowerCase().contains(token.toLowerCase()))) {
            highlightMatch(result, match);
          }
          j++;
        }
        if (alternateFlow) {
          highlightChildren(path, result, search, c);
        }
      }
      return result;
    }
    return highlightChildren(path, result, search, c);
  }
  
  /**
   * Walks child components depth-first and threads lbl through each step, so the result is the
   * last JLabel reached, or the passed-in lbl if there is none. JLabel is checked before Container
   * because every JLabel is also a Container.
   */
  protected JLabel highlightChildren(TreePath path, JLabel lbl, String search, Component c)
  {
    boolean alternateFlow = NokiaLookAndFeel.alternateFlow;
    if ((c instanceof Container))
    {
      Component[] children = ((Container)c).getComponents();
      int j = 0;
      boolean skipCheck = alternateFlow;
      while (skipCheck || j < children.length)
      {
        skipCheck = false;
        Component sub = children[j];
        if ((sub instanceof JLabel))
        {
          lbl = highlightLabels(path, lbl, search, sub);
          if (alternateFlow) {
            lbl = highlightChildren(path, lbl, search, sub);
          }
        }
        else if ((sub instanceof Container))
        {
          lbl = highlightChildren(path, lbl, search, sub);
        }
        j++;
      }
      return lbl;
    }
    return lbl;
  }
  
  /**
   * Draws lines across the top and bottom edges of the row. The bottom line sits at y+height-1 so
   * it stays inside the row.
   */
  private void paintFocusIndicator(Graphics g, Rectangle bounds)
  {
    g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
    g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
    g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, 
      bounds.y + bounds.height - 1);
  }
  
  /**
   * Returns -1 when the tree does not own focus; otherwise it gives the lead selection path's row.
   */
  protected int getFocusedRow()
  {
    if (this.tree.isFocusOwner()) {
      return getRowForPath(this.tree, this.tree.getLeadSelectionPath());
    }
    return -1;
  }
  
  /**
   * Draws a dashed line under a collapsed row that is the last child of its parent. It is skipped
   * for the row nearest the tree's bottom edge and for the root, which has no parent path.
   */
  private void paintDashedSeparator(Graphics2D g, Rectangle bounds, TreePath path, int row)
  {
    TreePath parent = path.getParentPath();
    if (parent != null)
    {
      int lastRow = getRowForPath(this.tree, 
        getClosestPathForLocation(this.tree, 0, 
        this.tree.getHeight()));
      TreePath childPath = getLastChildPath(parent);
      if ((row != lastRow) && (!this.tree.isExpanded(row)) && 
        (childPath != null) && (childPath.equals(path)))
      {
        // The color and stroke are saved and restored because the same Graphics goes on to paint
        // the following rows.
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();
        g.setColor(UIManager.getColor(STRINGS[4]));
        g.setStroke(this.dashedStroke);
        g.drawLine(0, bounds.y + bounds.height - 1, 
          this.tree.getWidth() - 1, bounds.y + bounds.height - 1);
        g.setColor(oldColor);
        g.setStroke(oldStroke);
      }
    }
  }
  
  protected void highlightMatch(JLabel lbl, SearchMatch match)
  {
    // The range runs from the match offset to offset plus text length; an offset of 3 with the
    // text "abc" highlights 3 to 6.
    highlightRange(lbl, match.getOffset(), match.getOffset() + match.getText().length(), 
      HighlightColors.getMatchColor());
  }
  
  public void highlightText(JLabel lbl, String text)
  {
    // The public form clears old highlights when the text is not found.
    highlightTextMatches(lbl, text, true);
  }
  
  /**
   * Compares lowercased copies of the label text and the filter, so the label must have non-null
   * text; highlightLabels checks this before calling. The filter is rewritten with replaceAll
   * before it is compiled as a regex, and each find is highlighted at its start and end offsets.
   */
  private void highlightTextMatches(JLabel lbl, String text, boolean clear)
  {
    boolean alternateFlow = NokiaLookAndFeel.alternateFlow;
    String filter = text;
    String lblText = lbl.getText().toLowerCase();
    // This plain contains test avoids building a regex when the filter cannot match. With clear
    // set, stale highlights are removed.
    if ((filter == null) || (lblText.indexOf(filter.toLowerCase()) < 0))
    {
      if (clear) {
        clearHighlight(lbl);
      }
    }
    else
    {
      Pattern pattern = Pattern.compile(
        filter.toLowerCase().replaceAll(STRINGS[0], STRINGS[1]));
      Matcher matcher = pattern.matcher(lblText);
      boolean skipCheck = alternateFlow;
      while (skipCheck || matcher.find())
      {
        skipCheck = false;
        highlightRange(lbl, matcher.start(), matcher.end(), 
          HighlightColors.getFilterColor());
      }
    }
  }
  
  public void highlightRange(JLabel lbl, int begin, int end, Color color)
  {
    LafUtils.highlightText(lbl, begin, end, color);
  }
  
  public void clearHighlight(JLabel lbl)
  {
    // The painter is kept as a client property on the label. If it is absent, nothing happens.
    HighlightPainter painter = 
      (HighlightPainter)lbl.getClientProperty(STRINGS[14]);
    if (painter != null) {
      painter.clear();
    }
  }
  
  private class FocusRepaintListener
    extends FocusAdapter
  {
    private FocusRepaintListener() {}
    
    public void focusLost(FocusEvent e)
    {
      // Repaints the lead row across the full width, because the focus outline and the focus lines
      // appear or disappear with focus. Without a lead row it falls back to row 0, and the whole
      // tree is repainted when that row has no bounds.
      if (HighlightingTreeUI.this.tree == null) {
        return;
      }
      int leadIndex = HighlightingTreeUI.this.tree.getLeadSelectionRow();
      if (leadIndex < 0) {
        leadIndex = 0;
      }
      Rectangle leadBounds = HighlightingTreeUI.this.tree.getRowBounds(leadIndex);
      if (leadBounds == null)
      {
        HighlightingTreeUI.this.tree.repaint();
        return;
      }
      Rectangle allWidth = new Rectangle(leadBounds);
      allWidth.x = 0;
      allWidth.width = HighlightingTreeUI.this.tree.getWidth();
      HighlightingTreeUI.this.tree.repaint(allWidth);
    }
    
    public void focusGained(FocusEvent e)
    {
      // Gaining focus needs the same repaint as losing it.
      focusLost(e);
    }
  }
  
  private class HoverRowListener
    extends MouseInputAdapter
  {
    private static final String[] STRINGS = {
      decode(""), decode("")
    };
    
    // XOR-decodes an encoded string; the first character is always processed
    private static String decode(String encoded)
    {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do
      {
        int key;
        switch (index % 5)
        {
        case 0:
          key = 120;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 49;
          break;
        }
        chars[index] = (char)(chars[index] ^ key);
        index++;
      } while (index < chars.length);
      return new String(chars).intern();
    }
    
    private HoverRowListener() {}
    
    public void mouseEntered(MouseEvent e)
    {
      // Treated as a move, so the hover appears as soon as the pointer enters, without waiting for
      // further movement.
      mouseMoved(e);
    }
    
    public void mouseExited(MouseEvent e)
    {
      Point p = 
        (Point)HighlightingTreeUI.this.tree.getClientProperty(
        STRINGS[0]);
      // The Point is changed in place rather than replaced, so no client-property change event
      // fires. paintRow sees the new value on its next paint.
      Point oldPoint = (Point)p.clone();
      p.move(-1, -1);
      int oldRow = (int)oldPoint.getX();
      Rectangle oldBounds = HighlightingTreeUI.this.tree.getRowBounds(oldRow);
      if (oldBounds != null)
      {
        oldBounds.x = 0;
        oldBounds.width = HighlightingTreeUI.this.tree.getWidth();
        HighlightingTreeUI.this.tree.repaint(oldBounds);
      }
    }
    
    /**
     * Takes the closest row, then clears it to -1 unless the pointer lies inside that row's
     * full-width bounds. Below the last row, the last row is still the closest, but its bounds do
     * not contain the pointer. A zero-size rectangle contains no point, so a row without bounds
     * also becomes -1. Only x is updated, and both the old row and the new row are repainted
     * across the full width.
     */
    public void mouseMoved(MouseEvent e)
    {
      Point p = 
        (Point)HighlightingTreeUI.this.tree.getClientProperty(
        STRINGS[1]);
      int oldRow = (int)p.getX();
      int row = 
        HighlightingTreeUI.this.tree.getClosestRowForLocation(e.getX(), e.getY());
      Rectangle rowBounds = HighlightingTreeUI.this.tree.getRowBounds(row);
      if (rowBounds == null)
      {
        rowBounds = new Rectangle(0, 0);
        if (NokiaLookAndFeel.alternateFlow)
        {
          rowBounds.x = 0;
          rowBounds.width = HighlightingTreeUI.this.tree.getWidth();
        }
      }
      else
      {
        rowBounds.x = 0;
        rowBounds.width = HighlightingTreeUI.this.tree.getWidth();
      }
      if (!rowBounds.contains(e.getPoint())) {
        row = -1;
      }
      p.move(row, (int)p.getY());
      
      Rectangle oldBounds = HighlightingTreeUI.this.tree.getRowBounds(oldRow);
      if (oldBounds != null)
      {
        oldBounds.x = 0;
        oldBounds.width = HighlightingTreeUI.this.tree.getWidth();
        HighlightingTreeUI.this.tree.repaint(oldBounds);
      }
      if (rowBounds != null)
      {
        rowBounds.x = 0;
        rowBounds.width = HighlightingTreeUI.this.tree.getWidth();
        HighlightingTreeUI.this.tree.repaint(rowBounds);
      }
    }
  }
  
  private class TreePropertyListener
    implements PropertyChangeListener
  {
    private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    
    // XOR-decodes an encoded string; the first character is always processed
    private static String decode(String encoded)
    {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do
      {
        int key;
        switch (index % 5)
        {
        case 0:
          key = 56;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 47;
          break;
        case 3:
          key = 55;
          break;
        default:
          key = 124;
          break;
        }
        chars[index] = (char)(chars[index] ^ key);
        index++;
      } while (index < chars.length);
      return new String(chars).intern();
    }
    
    private TreePropertyListener() {}
    
    public void propertyChange(PropertyChangeEvent evt)
    {
      // Handles three watched properties. The first recomputes row height exactly as
      // installDefaults does and then revalidates. The second resets the hover Point when its new
      // value is null. The third moves selectionListener from the old selection model to the new
      // one. In the normal flow, the first two return without checking further names.
      boolean alternateFlow = NokiaLookAndFeel.alternateFlow;
      String name = evt.getPropertyName();
      if (STRINGS[3].equals(name))
      {
        if (ComponentUtil.usesAlternateStyle(HighlightingTreeUI.this.tree)) {
          HighlightingTreeUI.this.tree.setRowHeight(DpUtil.dpToPx(UIManager.getInt(STRINGS[0])));
        } else {
          HighlightingTreeUI.this.tree.setRowHeight(DpUtil.dpToPx(UIManager.getInt(STRINGS[2])));
        }
        HighlightingTreeUI.this.tree.revalidate();
        HighlightingTreeUI.this.tree.repaint();
        if (!alternateFlow) {
          return;
        }
      }
      if ((STRINGS[5].equals(evt.getPropertyName())) && 
        (evt.getNewValue() == null) && (HighlightingTreeUI.this.tree != null))
      {
        Point p = 
          (Point)HighlightingTreeUI.this.tree.getClientProperty(STRINGS[4]);
        if (p == null) {
          return;
        }
        p.move(-1, -1);
        if (!alternateFlow) {
          return;
        }
      }
      if (STRINGS[1].equals(evt.getPropertyName()))
      {
        Object oldModel = evt.getOldValue();
        Object newModel = evt.getNewValue();
        if ((oldModel instanceof TreeSelectionModel)) {
          ((TreeSelectionModel)oldModel).removeTreeSelectionListener(HighlightingTreeUI.this.selectionListener);
        }
        if ((newModel instanceof TreeSelectionModel)) {
          ((TreeSelectionModel)newModel).addTreeSelectionListener(HighlightingTreeUI.this.selectionListener);
        }
      }
    }
  }
  
  private class SelectionRepaintListener
    implements TreeSelectionListener
  {
    private SelectionRepaintListener() {}
    
    public void valueChanged(TreeSelectionEvent e)
    {
      // Repaints only row 0. Nothing happens when the tree is null or row 0 has no bounds.
      Rectangle firstRowBounds = HighlightingTreeUI.this.tree != null ? HighlightingTreeUI.this.tree.getRowBounds(0) : null;
      if (firstRowBounds != null) {
        HighlightingTreeUI.this.tree.repaint(firstRowBounds);
      }
    }
  }
}
