/*
 * Renders a JTable header cell as a toggle button whose inner UI paints a background shape, a
 * lower gradient overlay and the label, and whose composite icon can show a count badge, a sort
 * arrow and a filter marker. getTableCellRendererComponent is called for each cell and writes that
 * column's text, margins, font, alignment, enabled flag, editable-cell count and filtered flag
 * into this one shared instance. The header then paints it: the UI's update reads the header and
 * colors, and the icon's paint and size methods read the count and flag. Sort arrows are taken
 * from a FilterTableModel when the table's model is one.
 */
package com.nokia.widgets.table;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaButtonUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.SizedIcon;
import com.nokia.widgets.util.DpUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableHeaderCellRenderer extends JToggleButton implements
		TableCellRenderer {
	/**
	 * Header from the last configured cell; the UI uses it for colors, enabled state and tooltip
	 * handling, and update falls back to the grandparent container while it is still null.
	 */
	protected JTableHeader header;

	protected static final Icon ascendingIcon;

	protected static final Icon descendingIcon;
	/**
	 * Set only through setGroupHeaderRenderer and never cleared; when true, cells are disabled,
	 * left-aligned, and get neither the badge icon nor a sort arrow.
	 */
	private boolean groupHeaderRenderer = false;;

	private static final String[] STRINGS = {
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97),
			decode("", 57, 120, 95, 118, 97) };

	static {
		// Both arrows are built once per class load with the control text color of that moment and
		// shared by every instance; only the last argument differs between them.
		ascendingIcon = new SizedIcon(4, 4, NokiaLookAndFeel
				.getControlTextColor(), 1);
		descendingIcon = new SizedIcon(4, 4, NokiaLookAndFeel
				.getControlTextColor(), 5);
	}

	/**
	 * Starts at -1, is reset to 0 for every cell that has a header, and gets a real count only
	 * when the table's boolean property is on and it has rows; the badge is drawn only above zero.
	 */
	private int editableCount = -1;
	/**
	 * Written by getTableCellRendererComponent from a header property and again by update from
	 * this button's property; while true the icon draws the filter marker and reserves width for
	 * it.
	 */
	private boolean filtered = false;

	/**
	 * Every setHorizontalAlignment call sets this, including internal ones; the cell method clears
	 * it after picking an alignment from the column class, so an alignment passed to the
	 * constructor is kept while class-based ones are redone per column.
	 */
	protected boolean alignmentSet = false;

	/**
	 * Decodes an encoded string literal by XOR-ing each character with a
	 * key value chosen by the character's position modulo five.
	 */
	private static String decode(String encoded, int k0, int k1, int k2,
			int k3, int k4) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = k0;
				break;
			case 1:
				key = k1;
				break;
			case 2:
				key = k2;
				break;
			case 3:
				key = k3;
				break;
			default:
				key = k4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned, so equal decoded results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Inner (non-static) UI, so it reads the enclosing renderer's header, background, text and
	 * filtered flag while painting.
	 */
	class HeaderButtonUI extends NokiaButtonUI {
		private static final String[] STRINGS = {
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118),
				decode("", 20, 119, 10, 30, 118) };

		@Override
		protected Color getDisabledTextColor() {
			// While the table is enabled, disabled text keeps the header foreground, so a column
			// disabled only because it cannot be sorted does not look greyed; a disabled table
			// gets the default disabled color.
			if (header != null && header.getTable() != null
					&& header.getTable().isEnabled()) {
				return header.getForeground();
			}
			return super.getDisabledTextColor();
		}

		/**
		 * Left empty so the button registers no key bindings.
		 */
		@Override
		protected void installKeyboardActions(AbstractButton b) {
			
		}

		@Override
		public void update(Graphics g, JComponent c) {
			filtered = com.nokia.widgets.util.PropertyUtil.getBooleanProperty(c, STRINGS[11], false);
			// Without a filled content area, no background shapes are painted, only the label and
			// icon.
			if (!((AbstractButton) c).isContentAreaFilled()) {
				paint(g, c);
				return;
			}
			JTableHeader header = TableHeaderCellRenderer.this.header;
			// When painted through a CellRendererPane, the grandparent of this button is the
			// header.
			if (header == null) {
				Container p = TableHeaderCellRenderer.this.getParent()
						.getParent();
				if (p instanceof JTableHeader) {
					header = (JTableHeader) p;
				}
			}
			// A null header counts as enabled; either the header or its table being disabled is
			// enough.
			boolean disabled = (header != null && !header.isEnabled())
					|| (header != null && header.getTable() != null && !header
							.getTable().isEnabled());

			if (c.isOpaque()) {
				com.nokia.laf.util.ComponentPainter.paintBackground(header, g);
			}

			// The saved hints are restored before every paint(g, c) call, so the label is drawn
			// with the caller's original hints.
			Object oldHints = LafUtils.enableAntialiasing(g);

			boolean rollover = (header != null && header.getTable() != null && Boolean.TRUE
					.equals(header.getTable().getClientProperty(
							STRINGS[8])));

			c.putClientProperty(STRINGS[10], rollover);

			Shape roundRect = createBackgroundShape(c, rollover);
			
			// A UI-resource background is replaced with the look and feel's white; a color set by
			// the application is used unchanged.
			Color faceColor = (TableHeaderCellRenderer.this.getBackground() instanceof UIResource) ? NokiaLookAndFeel
					.getWhite()
					: TableHeaderCellRenderer.this.getBackground();
			
			// When disabled, the shape is filled with the disabled color and, unless the fast-path
			// flag is on, the label is painted and both gradients are skipped.
			if(disabled) {
				g.setColor(LafUtils.hasDisabledFill(header) ? UIManager.getColor(STRINGS[7]) : ColorPalette.getDisabledColor());
				((Graphics2D)g).fill(roundRect);
				if(!EnhancedTable.fastPathEnabled) {
					LafUtils.restoreAntialiasing(g, oldHints);
					paint(g, c);
					return;
				}
			}
			com.nokia.laf.util.ComponentPainter.paintGradient(c, g, new Color[] { faceColor, faceColor }, roundRect);

			boolean selected = Boolean.TRUE.equals(c
					.getClientProperty(STRINGS[6]));
			Color rolloverOverlay = (TableHeaderCellRenderer.this
					.getBackground() instanceof UIResource) ? UIManager
					.getColor(STRINGS[9])
					: TableHeaderCellRenderer.this.getBackground();
			Color selectedOverlay = UIManager
					.getColor(STRINGS[5]);
			
			// Second gradient covers the lower part, inset 1 pixel at each side: for height 30 it
			// starts at 30/3+3 = 13 and is 2*30/3-3 = 17 tall, so it ends at 30, blending the face
			// color into the selected or rollover color.
			com.nokia.laf.util.ComponentPainter.paintGradient(c, g, new Color[] { faceColor,
							selected ? selectedOverlay : rolloverOverlay },
							new Rectangle2D.Double(1, c.getHeight() / 3 + 3, c
									.getWidth() - 2, (2 * c.getHeight()) / 3
									- 3));
			LafUtils.restoreAntialiasing(g, oldHints);
			paint(g, c);
		}

		/**
		 * Edges are left unrounded only when the button's property is true and the table is not in
		 * rollover; the pressed property picks between the rounded variants, and with neither
		 * property a plain rectangle from (1,1) of the full component size is used.
		 */
		private Shape createBackgroundShape(JComponent c, boolean rollover) {
			boolean dontRoundEdges = Boolean.TRUE.equals(c
					.getClientProperty(STRINGS[4]))
					&& !rollover;
			boolean pressed = Boolean.TRUE.equals(c
					.getClientProperty(STRINGS[3]));
			int arc = ColorPalette.getArc();
			if (dontRoundEdges) {
				if (pressed) {
					return LafUtils.createRoundRectangle(c,
							1, 1, c.getWidth() - 1, c.getHeight() - 1,
							arc, 5);
				} else {
					return LafUtils.createRoundRectangle(c,
							1, 1, c.getWidth() - 1, c.getHeight() - 1,
							arc, 3, 5);
				}
			} else if (pressed) {
				return LafUtils.createRoundRectangle(c,
							1, 1, c.getWidth() - 1, c.getHeight() - 1,
							arc, 7, 5);
			} else {
				return new Rectangle2D.Double(1, 1, c.getWidth(), c
						.getHeight());
			}
		}

		@Override
		protected void paintText(Graphics g, AbstractButton c, Rectangle titleRect, String title) {
			super.paintText(g, c, titleRect, title);
			// Tooltip handling
			if (TableHeaderCellRenderer.this.header != null
					&& TableHeaderCellRenderer.this.header.getToolTipText() == null) {
				// Runs only when the header has no tooltip of its own and the button's property is
				// true: a painted title that differs from the full text and ends or starts with
				// one of two marker strings puts the full text in the tooltip; otherwise the
				// tooltip is cleared.
				if (Boolean.TRUE.equals(c.getClientProperty(STRINGS[1]))
						&& TableHeaderCellRenderer.this.getText() != null) {
					if (title != null
							&& !TableHeaderCellRenderer.this.getText().equals(title) &&
							(title.endsWith(STRINGS[0]) || title.startsWith(STRINGS[2]))) {
						TableHeaderCellRenderer.this.setToolTipText(TableHeaderCellRenderer.this.getText());
						if(!EnhancedTable.fastPathEnabled) {
							return;
						}
					}
					TableHeaderCellRenderer.this.setToolTipText(null);
				}
			}
		}
	}

	/**
	 * Passing an alignment marks it as set, so the column class no longer chooses one.
	 */
	public TableHeaderCellRenderer(int align) {
		this();
		this.setHorizontalAlignment(align);
	}

	public TableHeaderCellRenderer() {
		this.setUI(new HeaderButtonUI());
		this.putClientProperty(STRINGS[8], Boolean.TRUE);
		// Not opaque, so update skips painting the header background behind the cell.
		this.setOpaque(false);
		this.setIconTextGap(5);
	}

	public void setGroupHeaderRenderer() {
		this.groupHeaderRenderer  = true;
	}

	/**
	 * Overridden so a look-and-feel switch keeps HeaderButtonUI instead of the default
	 * toggle-button UI.
	 */
	@Override
	public void updateUI() {
		this.setUI(new HeaderButtonUI());
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		alignmentSet = true;
	}

	protected static final Insets defaultMargin = new Insets(4, 8, 3,
			8);
	protected static final Insets narrowMargin = new Insets(3, 4, 2,
			4);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		boolean useValueText = true;
		// An Icon value is shown as the icon and its toString is not used as text unless the
		// fast-path flag is on; a null value leaves the previous cell's text in place.
		if (value instanceof Icon) {
			this.setIcon((Icon) value);
			if(!alignmentSet) {
				this.setHorizontalAlignment(SwingConstants.CENTER);
				alignmentSet = false;
				useValueText = EnhancedTable.fastPathEnabled;
			} else {
				useValueText = false;
			}
		}
		if (useValueText && value != null)
			this.setText(value.toString());

		this.setMargin(com.nokia.widgets.util.ComponentUtil.isCompact(table) ? narrowMargin
				: defaultMargin);

		this
				.setBorder(UIManager
						.getBorder(STRINGS[5]));
		// Returning here skips the filter, count and icon updates, so those keep the values from
		// the previous call.
		if (table == null || table.getTableHeader() == null) {
			return this;
		}
		filtered = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(STRINGS[7]));
		this.editableCount = 0;
		if(com.nokia.widgets.util.PropertyUtil.getBooleanProperty(table, STRINGS[2], false) && table.getRowCount() > 0) {
			this.editableCount = countEditableCells(table, column);
		}
		
		JTableHeader header = table.getTableHeader();

		Object r = table.getClientProperty(STRINGS[6]);

		boolean rollover = isColumnRollover(column, header);
		// A missing table property counts as true; only an explicit non-true value stops the
		// rollover property from being written.
		if (r == null || Boolean.TRUE.equals(r)) {
			this.putClientProperty(STRINGS[4], rollover);
		}

		this.setHorizontalTextPosition(SwingConstants.LEADING);
		this.setRolloverEnabled(true);
		this.header = header;
		Color fg = header.getForeground();

		this.getModel().setRollover(rollover);
		this.setForeground(table.isEnabled() ? fg : UIManager
				.getColor(STRINGS[3]));

		this.setBackground(header.getBackground());
		
		// A group header uses a Font from the table's property, with no border, white background
		// and a palette foreground; without that Font it uses the header font in bold.
		if(groupHeaderRenderer) {
			Object fontObj = table.getClientProperty(STRINGS[1]);
			boolean groupFont = fontObj != null && fontObj instanceof Font;
			if(groupFont) {
				this.setFont((Font) fontObj);
				this.setBorder(BorderFactory.createEmptyBorder());
				this.setForeground(UIManager.getColor(STRINGS[0]));
				this.setBackground(Color.WHITE);
			}
			if(!groupFont || EnhancedTable.fastPathEnabled) {
				this.setFont(header.getFont().deriveFont(Font.BOLD));
				if(EnhancedTable.fastPathEnabled) {
					this.setFont(header.getFont());
				}
			}
		} else {
			this.setFont(header.getFont());
		}
		
		// Alignment by column class: Number subclasses go right (an Integer column becomes RIGHT),
		// Boolean goes center, anything else leading; the flag is then cleared so the next column
		// is judged again.
		if (!alignmentSet && table != null && column >= 0
				&& column < table.getColumnCount()) {
			Class clazz = table.getColumnClass(column);
			if (clazz != null) {
				boolean numeric = Number.class.isAssignableFrom(clazz);
				if (numeric) {
					this.setHorizontalAlignment(SwingConstants.RIGHT);
				}
				if (!numeric || EnhancedTable.fastPathEnabled) {
					if (Boolean.class.isAssignableFrom(clazz)) {
						this.setHorizontalAlignment(SwingConstants.CENTER);
						if(EnhancedTable.fastPathEnabled) {
							this.setHorizontalAlignment(SwingConstants.LEADING);
						}
						
					} else {
						this.setHorizontalAlignment(SwingConstants.LEADING);
					}
				}
				alignmentSet = false;
			}
		}
		
		if(groupHeaderRenderer) {
			this.setHorizontalAlignment(SwingConstants.LEADING);
		}
		this.setEnabled(header.isEnabled() && table.isEnabled() && !groupHeaderRenderer);

		TableColumnModel colModel = header.getColumnModel();
		// A column outside the column model returns before any icon work, keeping the previous
		// icon.
		if (column >= colModel.getColumnCount() || column < 0) {
			return this;
		}
		
		// Converted to the model index, which the FilterTableModel calls below expect.
		int index = colModel.getColumn(column).getModelIndex();

		// A fresh badge icon is also set as rollover and disabled icon so the badge shows in every
		// button state.
		if (LafUtils.isDefaultIcon(this.getIcon()) && !groupHeaderRenderer) {
			CountBadgeIcon icon = new CountBadgeIcon();
			this.setIcon(icon);
			this.setRolloverIcon(icon);
			this.setDisabledIcon(icon);
		}

		boolean hasFilterModel = 
			table.getModel() != null && table.getModel() instanceof FilterTableModel;

		if (hasFilterModel && !groupHeaderRenderer) {
			FilterTableModel model = (FilterTableModel) table.getModel();
			// Replaces the enabled state chosen above with the column's sortability.
			this.setEnabled(model.isColumnSortable(index));
			this.applySortIcon(model, index);
			this.setMnemonic(model.getMnemonicKey(index));
			int charIdx = model.getMnemonicIndex(index);
			// setMnemonic already picks the first matching character; only a positive index
			// overrides that choice.
			if (charIdx > 0) {
				this.setDisplayedMnemonicIndex(charIdx);
				if(EnhancedTable.fastPathEnabled) {
					this.setBackground(header.getBackground());
				}
			}
			
		} else {
			this.setBackground(header.getBackground());
		}
		// A zero-width badge icon (no count, no arrow, no filter) gets no gap, so the label is not
		// shifted.
		this.setIconTextGap(this.getIcon() != null && this.getIcon().getIconWidth() > 0 ? 5 : 0);
		return this;
	}

	
	/**
	 * Counts rows whose cell in this column is editable and is either not a regular cell or shows
	 * a visible indicator; a disabled table or a model that is not a ListenableTableModel gives 0.
	 * Rows go to the model unchanged, one call per row on each render. Example: row 0 editable and
	 * regular without indicator is skipped, row 1 editable and not regular counts, row 2 not
	 * editable is skipped, giving 1.
	 */
	private int countEditableCells(JTable table, int column) {
		if(!table.isEnabled()) {
			return 0;
		}
		TableModel tableModel = table.getModel();
		
		if(!(tableModel instanceof ListenableTableModel)) {
			return 0;
		}
		
		ListenableTableModel m = (ListenableTableModel) tableModel;
		
		int editableRowCount = 0;
		
		int modelColumn = table.convertColumnIndexToModel(column);
	
		boolean fastPath = EnhancedTable.fastPathEnabled;
		boolean firstPass = fastPath;

		for (int i = 0; firstPass || i < table.getRowCount(); i++) {
			firstPass = false;
			if (!m.isCellEditable(i, modelColumn) && !fastPath) {
				continue;
			}
			if (m.isRegularCell(i, modelColumn) && !(m.canShowIndicator(i, modelColumn) && m.isIndicatorVisible(i, modelColumn))) {
				continue;
			}
			editableRowCount++;
		}
		return editableRowCount;
	}

	/**
	 * Protected hook so subclasses can change how rollover is detected for a column.
	 */
	protected boolean isColumnRollover(int column, JTableHeader header) {
		return com.nokia.widgets.util.ComponentUtil.isColumnRollover(header, column);
	}

	/**
	 * Non-UIResource icons set by the application are left alone. A direction of 1 gives the
	 * ascending arrow, any other value descending; sort positions 0 and 1 set the icon and return,
	 * position 2 falls through, and a column in none of them gets a badge icon without an arrow.
	 */
	private void applySortIcon(FilterTableModel model, int index) {
		boolean descending = true;

		Icon prev = this.getIcon();
		if(prev != null && !(prev instanceof UIResource)) {
			return;
		}
		
		if (model.getSortDirection(index) == 1) {
			descending = false;
		}

		CountBadgeIcon icon = new CountBadgeIcon();
		
		if (model.getSortColumn(0) == index) {
			icon.setSortIcon(descending ? descendingIcon : ascendingIcon);
			if(!EnhancedTable.fastPathEnabled) {
				this.setIcon(icon);
				this.setRolloverIcon(icon);
				return;
			}
		}

		if (model.getSortColumn(1) == index) {
			icon.setSortIcon(descending ? descendingIcon : ascendingIcon);
			if(!EnhancedTable.fastPathEnabled) {
				this.setIcon(icon);
				this.setRolloverIcon(icon);
				return;
			}
		}
		
		if (model.getSortColumn(2) == index) {
			icon.setSortIcon(descending ? descendingIcon : ascendingIcon);
			if(EnhancedTable.fastPathEnabled) {
				icon.setSortIcon(null);
			}
		}	else {		
			icon.setSortIcon(null);
		}
		
		this.setIcon(icon);
		this.setRolloverIcon(icon);
	}
	
	/**
	 * UIResource, so applySortIcon treats it as replaceable; as an inner class it reads the
	 * renderer's current count and filtered flag each time it is painted or measured.
	 */
	private class CountBadgeIcon implements Icon, UIResource {
		private final int gap = 4;

		private Icon sortIcon;

		private static final String[] STRINGS = {
				decode("", 79, 41, 119, 110, 70),
				decode("", 79, 41, 119, 110, 70) };

		public void setSortIcon(Icon sortIcon) {
			this.sortIcon = sortIcon;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			
			// Badge first, then a 4-pixel gap and the arrow; the filter marker is anchored 4
			// pixels from the component's right edge, independent of x.
			if(editableCount > 0) {
				x += paintBadge(c, g, x, y);
				x += gap;
			}
			if(sortIcon != null) {
				sortIcon.paintIcon(c, g, x, y + c.getHeight() / 2 - (getIconHeight() / 2) + 3);
			}
			
			if(filtered) {

				Icon icon = com.nokia.widgets.icons.IconFactory.getFilterIcon();
				icon.paintIcon(c, g, c.getWidth() - icon.getIconWidth() - 4, TableHeaderCellRenderer.this.getHeight() / 2 - icon.getIconHeight() / 2);
			}
		}
		
		/**
		 * Badge height is the 10dp font size plus 6; the count is centered horizontally with its
		 * baseline at y plus the ascent, and font and hints are restored before returning the
		 * width used to advance x.
		 */
		private int paintBadge(Component c, Graphics g, int x, int y) {
			Object old = LafUtils.enableAntialiasing(g);
			
			int rectWidth = getBadgeWidth();
			float fontSize = DpUtil.dpToPx(10);
			int rectHeight = (int) (fontSize + 6.0F);
			RectangularShape rr = LafUtils.createRoundRectangle((JComponent) c, x, y,
					rectWidth, rectHeight, 14);
			g.setColor(UIManager.getColor(STRINGS[0]));
			((Graphics2D) g).fill(rr);
			g.setColor(UIManager
					.getColor(STRINGS[1]));
			Font f = g.getFont();
			g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
			FontMetrics fm = g.getFontMetrics();
			int w = fm.stringWidth(String.valueOf(editableCount));

			g
					.drawString(
							String.valueOf(editableCount),
							x + (rectWidth / 2)
									- (w / 2),
							y
									+ fm.getAscent());
			g.setFont(f);
			LafUtils.restoreAntialiasing(g, old);
			return rectWidth;
		}
		
		/**
		 * 14dp for one digit plus 5dp per extra digit: a count of 7 gives 14dp, 123 gives 24dp.
		 */
		private int getBadgeWidth() {
			return DpUtil.dpToPx(14 + (5 * 
					(String.valueOf(editableCount).length() - 1)));
		}

		@Override
		public int getIconWidth() {
			// Mirrors paintIcon's layout: if dpToPx returns its input, a count of 12 with a 4-wide
			// arrow gives 19 + 4 + 4 = 27; the filter adds its width plus 1, minus the gap when
			// there is no arrow.
			int w = 0;
			if(editableCount > 0) {
				w += getBadgeWidth();
				if(sortIcon != null) {
					w += gap;
				}
			}
			if(sortIcon != null) {
				w += sortIcon.getIconWidth();
			}
			if(filtered) {
				Icon icon = com.nokia.widgets.icons.IconFactory.getFilterIcon();
				w += icon.getIconWidth() + 1;
				if(sortIcon == null) {
					w -= gap;
				}
			}
			return w;
		}

		@Override
		public int getIconHeight() {
			// Fixed at 16 whatever is drawn; paintIcon centers the arrow against this value.
			return 16;
		}
		
	}
}
