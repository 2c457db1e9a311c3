/*
 * Supplies the border for a JScrollPane: getBorderInsets sizes the border from the kind of view
 * the viewport holds, and paintBorder draws background strips, an outline and edges around it.
 * Painting first widens the outline past flagged scroll bars. It then calls paintBackground, which
 * hands off to paintTableBorder or fillComponentBackground, and paintContents, which adds popup
 * and tabbed-pane edges. Client property keys and UIManager keys come from the shared strings
 * array by index. Many steps read the static ScrollFlags.mode: when it is zero a branch returns or
 * breaks early, otherwise the later branches run as well.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.util.PropertyUtil;
import com.nokia.widgets.util.TableUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Border for JScrollPane.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {
	/**
	 * Built once in the static initializer; indexes 0 to 12 are each used below as a client
	 * property or UIManager key.
	 */
	private static final String[] strings;

	static {
		String[] strs = new String[13];

		// Each entry is XOR-encoded with a five-character key
		for (int id = 0; id < strs.length; id++) {
			String str = "";
			char[] chars = str.toCharArray();

			// The key cycles with the character position modulo five, so positions 0, 5 and 10
			// share one key.
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 61;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}

			strs[id] = new String(chars).intern();
		}

		strings = strs;
	}

	public ScrollPaneBorder() {
	}

	/**
	 * True only when the component is visible and its strings[8] client property equals
	 * Boolean.TRUE; a missing or non-Boolean value counts as false.
	 */
	private static boolean isScrollBarFlagged(JComponent c) {
		if (LafUtils.isVisible(c) && Boolean.TRUE.equals(c.getClientProperty(strings[8]))) {
			return true;
		}

		return false;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		int mode = ScrollFlags.mode;
		Component view;
		JScrollPane scrollPane = (JScrollPane) c;

		if (scrollPane == null) {
			return insets;
		}

		view = scrollPane.getViewport().getView();

		// A view in a titled-border panel, or a pane inside a split pane, gets no frame: all
		// insets are zero, except 1-pixel left and right insets for a table view.
		if ((view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder)
				|| scrollPane.getParent() instanceof JSplitPane) {
			insets.right = (insets.left = (view instanceof JTable) ? 1 : 0);
			insets.bottom = (insets.top = 0);
			return insets;
		}

		viewInsets: {
			if (view instanceof JTable) {
				JTable table = (JTable) view;

				// A framed table gets 1-pixel sides and a 5-pixel bottom, with a top of 1 when its
				// header is visible or 5 otherwise.
				if (TableUtils.isFramed((JComponent) view)) {
					insets.top = LafUtils.isVisible(table.getTableHeader()) ? 1 : 5;

					insets.bottom = 5;
					insets.right = (insets.left = 1);

					// With mode zero the framed values stand; otherwise they are cleared and then
					// overwritten by the generic 5/1 insets below, and an unframed table keeps all
					// zeros only when mode is zero.
					if (mode == 0) {
						break viewInsets;
					}
				}

				insets.right = (insets.bottom = (insets.left = (insets.top = 0)));

				if (mode == 0) {
					break viewInsets;
				}
			}

			// The default for non-table views is 5 pixels top and bottom and 1 pixel left and
			// right.
			insets.bottom = (insets.top = 5);
			insets.right = (insets.left = 1);
		}

		JViewport columnHeader = scrollPane.getColumnHeader();

		// A flagged column header view drops the top inset to 0, whichever branch ran above.
		if ((columnHeader != null && isScrollBarFlagged((JComponent) columnHeader.getView()))) {
			insets.top = 0;
		}

		return insets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// Delegates with a fresh zero Insets, so each caller gets its own instance.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	/**
	 * Nothing is painted for a null view, a titled-border panel or a pane inside a split pane, the
	 * same cases that get zero insets.
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int mode = ScrollFlags.mode;
		JScrollPane pane = (JScrollPane) c;
		Component viewPortView = pane.getViewport().getView();
		int listSelectionWidth;
		int listSelectionHeight;

		if (viewPortView != null) {
			if ((!(viewPortView instanceof JPanel) || !(((JPanel) viewPortView).getBorder() instanceof TitledBorder))
					&& !(pane.getParent() instanceof JSplitPane)) {
				JComponent component;
				final int listRadius = ColorPalette.getCornerRadius();
				listSelectionWidth = width;
				listSelectionHeight = height;

				component = (JComponent) pane.getClientProperty(strings[11]);

				// Vertical growth: with the strings[11] component visible the width grows by 17,
				// plus 10 when mode is nonzero, and otherwise by 10; a width of 200 with mode 1
				// becomes 227.
				if (isScrollBarFlagged(pane.getVerticalScrollBar())) {
					if (LafUtils.isVisible(component)) {
						listSelectionWidth += 17;
						if (mode != 0)
							listSelectionWidth += 10;
					} else {
						listSelectionWidth += 10;
					}
				}

				if (isScrollBarFlagged(pane.getHorizontalScrollBar())) {
					if (LafUtils.isVisible(component)) {
						// Horizontal growth uses the component's height minus 4, so a 20-pixel
						// component adds 16, plus 10 when mode is nonzero.
						listSelectionHeight += component.getHeight() - 4;
						if (mode != 0)
							listSelectionHeight += 10;
					} else {
						listSelectionHeight += 10;
					}
				}

				// Antialiasing is saved and restored around painting, and the translate pair lets
				// the helpers draw from origin 0,0.
				Object antialiasingState = LafUtils.enableAntialiasing(g);

				g.translate(x, y);
				paintBackground(g, pane, viewPortView, width, height);

				// The outline can be switched off with the boolean client property strings[12],
				// which defaults to true; the background always paints.
				if (PropertyUtil.getBooleanProperty(pane, strings[12], true)) {
					paintContents(g, pane, viewPortView, x, y, width, height, listSelectionWidth, listSelectionHeight,
							listRadius);
				}

				g.translate(-x, -y);
				LafUtils.restoreAntialiasing(g, antialiasingState);
			}
		}
	}

	/**
	 * Lists, trees and text components get top and bottom strips in the view's background, with
	 * the top strip outlined in the UIManager color strings[10]; tables go to paintTableBorder,
	 * and other views, or any view when mode is nonzero, have both strips filled by
	 * fillComponentBackground.
	 */
	private void paintBackground(Graphics g, JScrollPane pane, Component view, int viewPortWidth, int viewPortHeight) {
		int mode = ScrollFlags.mode;
		Graphics2D g2D = (Graphics2D) g;

		if (((view instanceof JList) || (view instanceof JTree) || (view instanceof JTextComponent))) {
			// The empty space around the elements will have the same color of
			// the items
			g2D.setColor(view.getBackground());
			g2D.fill(createTrackShape(pane, viewPortWidth, viewPortHeight));

			Shape thumbShape = createThumbShape(pane, viewPortWidth);

			g2D.fill(thumbShape);
			g2D.setColor(UIManager.getColor(strings[10]));
			g2D.draw(thumbShape);

			if (mode == 0)
				return;

		}

		if (view instanceof JTable) {
			paintTableBorder(g2D, pane, view, viewPortWidth, viewPortHeight);

			if (mode == 0)
				return;

		}

		Shape trackShape;
		Shape thumbShape;

		thumbShape = createThumbShape(pane, viewPortWidth);
		fillComponentBackground(g2D, pane, view, thumbShape);

		trackShape = createTrackShape(pane, viewPortWidth, viewPortHeight);
		fillComponentBackground(g2D, pane, view, trackShape);
	}

	private void paintTableBorder(Graphics2D g2D, JScrollPane pane, Component view, int viewPortWidth, int viewPortHeight) {
		int mode = ScrollFlags.mode;
		int cornerSize = ColorPalette.getCornerRadius();

		// The bottom line requires a special color:
		g2D.setColor(((Color[]) UIManager.get(strings[6]))[1]);

		g2D.drawLine(2, viewPortHeight - 2, viewPortWidth - 3, viewPortHeight - 2);

		JTable table = (JTable) view;

		// tableFullShape is the 5-pixel bottom strip, and topLeftEdgeShape is a top band half the
		// corner radius high, for example 5 pixels for a radius of 10.
		Shape tableFullShape = createTrackShape(pane, viewPortWidth, viewPortHeight);

		Shape topLeftEdgeShape = LafUtils.createRoundRectangle(pane, 1, 1, viewPortWidth - 1, cornerSize / 2,
				cornerSize, SwingConstants.SOUTH);

		// With no visible header the top band is painted as empty area.
		if (!LafUtils.isVisible(table.getTableHeader())) {
			LafUtils.paintEmptyArea(g2D, table, topLeftEdgeShape);
		}

		// if the table's background color is user defined, just fill the empty
		// spaces around the items
		if (!(table.getBackground() instanceof UIResource)) {
			Color oldColor = g2D.getColor();

			g2D.setColor(pane.getViewport().getView().getBackground());
			g2D.fill(tableFullShape);
			if (!LafUtils.isVisible(table.getTableHeader())) {
				g2D.fill(topLeftEdgeShape);
			}

			g2D.setColor(oldColor);

			if (mode == 0)
				return;

		}

		// If the table only has one column, and the first cell is editable, the
		// bottom strip will be filled with the table's background.
		if (table.getColumnCount() == 1
				&& table.getRowCount() > 0 && table.getColumnCount() > 0 && table.isCellEditable(0, 0)) {
			g2D.setColor(table.getBackground());
			g2D.fill(tableFullShape);

			if (mode == 0)
				return;

		}

		// When the strings[7] component is visible, the bottom strip is widened by a visible
		// vertical scroll bar, for example 300 + 15 = 315 pixels, and filled with the second color
		// of strings[5].
		if (LafUtils.isVisible((JComponent) pane.getClientProperty(strings[7]))) {
			g2D.setColor(((Color[]) UIManager.get(strings[5]))[1]);

			JScrollBar verticalScrollBar = pane.getVerticalScrollBar();
			int verticalScrollWidth = 0;

			if (verticalScrollBar != null && verticalScrollBar.isVisible()) {
				verticalScrollWidth = verticalScrollBar.getWidth();
			}

			// The bottom strip also requires a special color:
			g2D.fill(LafUtils.createRoundRectangle(pane, 1, viewPortHeight - 5,
					(viewPortWidth + verticalScrollWidth), 5, 10, SwingConstants.NORTH));

			if (mode == 0)
				return;

		}

		// The fallback paints the viewport clipped to the bottom strip and then marks the strip as
		// empty table area.
		ComponentPainter.paintClipped(pane.getViewport(), g2D, tableFullShape, 1);
		LafUtils.paintEmptyArea(g2D, table, tableFullShape);
	}

	/**
	 * A custom (non-UIResource) background, or a strings[3] style equal to PLAIN_STYLE, gets a
	 * flat fill; otherwise, or also when mode is nonzero, ComponentPainter paints the pane clipped
	 * to the shape.
	 */
	private void fillComponentBackground(Graphics2D g2D, JScrollPane pane, Component view, Shape fillShape) {
		g2D.setColor(view.getBackground());

		if (!(view.getBackground() instanceof UIResource)
				|| PropertyUtil.getInteger((JComponent) view, strings[3]) == WidgetConstants.PLAIN_STYLE
						.intValue()) {
			g2D.fill(fillShape);
			if (ScrollFlags.mode == 0)
				return;

		}

		ComponentPainter.paintClipped(pane, g2D, fillShape);
	}

	/**
	 * The outline is a rectangle one pixel inside the frame when the column header is not flagged,
	 * and a rounded border with the palette radius otherwise.
	 */
	private void paintContents(Graphics g, JScrollPane pane, Component view, int x, int y, int viewPortWidth, int viewPortHeight,
			int compWidth, int compHeight, final int listRadius) {
		int mode = ScrollFlags.mode;
		Shape contentInnerShape;

		final boolean plainBorder = isColumnHeaderPlain(pane);

		if (plainBorder) {
			contentInnerShape = LafUtils.createRectangle(pane, 0, 0, compWidth - 1, compHeight - 1);
		} else {
			contentInnerShape = LafUtils.createRoundBorder(pane, 0, 0, compWidth, compHeight, listRadius, 1, true);
		}

		frame: {
			// Inside a popup (client property strings[4] present) the outline becomes a rectangle
			// reaching 1 pixel below the frame and the popup edges are drawn; with mode zero
			// nothing more is outlined.
			if (PropertyUtil.hasClientProperty(pane, strings[4])) {
				contentInnerShape = LafUtils.createRectangle(pane, 0, 0, compWidth - 1, compHeight + 1);
				paintPopupEdge(g, x, y, pane, contentInnerShape);

				if (mode == 0) {
					break frame;
				}

			}

			// Tables use a fixed radius of 10 and the table border color, and clipAndPaintShape
			// follows only when mode is nonzero.
			if (view instanceof JTable) {
				if (plainBorder) {
					contentInnerShape = LafUtils.createRectangle(pane, 0, 0, compWidth - 1,
							compHeight - 1);
				} else {
					contentInnerShape = LafUtils.createRoundBorder(pane, 0, 0, compWidth, compHeight, 10, 1, true);
				}

				g.setColor(LafUtils.getTableBorderColor(pane));
				((Graphics2D) g).draw(contentInnerShape);

				if (mode != 0)
					clipAndPaintShape(g, pane, contentInnerShape, viewPortWidth, viewPortHeight);
			} else {
				clipAndPaintShape(g, pane, contentInnerShape, viewPortWidth, viewPortHeight);
			}
		}

		// Tabbed-pane edges are drawn after the outline on every path, including the popup break.
		if (pane.getParent() instanceof JTabbedPane) {
			paintTabbedEdge(g, compHeight, pane);
		}
	}

	/**
	 * With both scroll bars visible the drawing is clipped to the border size, and the previous
	 * clip is restored so later painting is unaffected.
	 */
	private void clipAndPaintShape(Graphics g, JScrollPane pane, Shape contentInnerShape, int viewPortWidth, int viewPortHeight) {
		final Shape savedClip = g.getClip();

		if (LafUtils.isVisible(pane.getVerticalScrollBar())
				&& LafUtils.isVisible(pane.getHorizontalScrollBar())) {
			g.clipRect(0, 0, viewPortWidth, viewPortHeight);
		}

		ComponentPainter.drawShape(pane, g, strings[9], contentInnerShape);
		g.setClip(savedClip);
	}

	/**
	 * Needs a JPopupMenu ancestor and a Rectangle of invoker bounds in client property strings[2],
	 * since both are dereferenced directly.
	 */
	private void paintPopupEdge(Graphics g, int x, int y, JScrollPane pane, Shape contentInnerShape) {
		Shape clipShape;

		clipShape = contentInnerShape;

		final JPopupMenu popupMenu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, pane);
		Rectangle invokerBounds = (Rectangle) pane.getClientProperty(strings[2]);
		final Component invoker = popupMenu.getInvoker();

		Point menuPositionOnScreen = invokerBounds.getLocation();
		SwingUtilities.convertPointToScreen(menuPositionOnScreen, invoker);

		Point scrollPaneOnScreen = popupMenu.getLocationOnScreen();
		// xOffset is the invoker's screen x minus the popup's screen x minus 4, so 0 means the
		// invoker starts 4 pixels to the right of the popup.
		int xOffset = menuPositionOnScreen.x - scrollPaneOnScreen.x - 4;

		// paint corner in case there's an edge above this one:
		if ((menuPositionOnScreen.y + invokerBounds.height == scrollPaneOnScreen.y) && xOffset == 0) {
			clipShape = new Area(clipShape);
			((Area) clipShape).add(new Area(new Rectangle(x, y, 10, 10)));
		}

		ComponentPainter.drawShape(pane, g, strings[1], clipShape);

		// Show the edge between invoker and popup:
		if (menuPositionOnScreen.y + invokerBounds.height == scrollPaneOnScreen.y) {
			g.setColor(UIManager.getColor(strings[0]));
			g.drawLine(xOffset + 1, y, (int) (xOffset + invokerBounds.getWidth()) - 2, y);
		}
	}

	/**
	 * Draws in the tabbed pane's background where the selected tab meets the pane, using the tab
	 * bounds converted to pane coordinates; RIGHT placement draws nothing.
	 */
	private void paintTabbedEdge(Graphics g, int compHeight, JScrollPane pane) {
		int mode = ScrollFlags.mode;
		JTabbedPane tabbedPane = (JTabbedPane) pane.getParent();
		Rectangle selectedTabBounds = tabbedPane.getUI().getTabBounds(tabbedPane, tabbedPane.getSelectedIndex());

		selectedTabBounds = SwingUtilities.convertRectangle(tabbedPane, selectedTabBounds, pane);

		g.setColor(tabbedPane.getBackground());

		switch (tabbedPane.getTabPlacement()) {

		// TOP placement draws along the top under the tab plus one pixel at (0, compHeight); with
		// mode zero it stops, otherwise it falls through to the BOTTOM and LEFT rules.
		case SwingConstants.TOP:
			if (selectedTabBounds.y + selectedTabBounds.height > 0) {
				g.drawLine(selectedTabBounds.x + 1, 0, selectedTabBounds.x + selectedTabBounds.width - 2, 0);
			}

			g.drawLine(0, compHeight, 0, compHeight);

			if (mode == 0)
				return;

			// fall through
		case SwingConstants.BOTTOM:
			// Returns when the tab's y is at or below compHeight, for example tab y 310 against a
			// height of 300.
			if (compHeight - selectedTabBounds.y <= 0) {
				return;
			}

			g.drawLine(selectedTabBounds.x + 1, compHeight - 1, selectedTabBounds.x + selectedTabBounds.width - 2,
					compHeight - 1);

			if (mode == 0)
				return;

			// fall through
		case SwingConstants.LEFT:

			if (selectedTabBounds.x + selectedTabBounds.width > 0) {
				g.drawLine(0, selectedTabBounds.y + 1, 0, selectedTabBounds.y + selectedTabBounds.height - 2);
			}

			break;

		default:
			// do nothing
		}
	}

	/**
	 * True, meaning a square-cornered outline, when there is no column header or its view is not
	 * flagged.
	 */
	private static boolean isColumnHeaderPlain(JScrollPane pane) {
		final JViewport columnHeader = pane.getColumnHeader();

		if (!(columnHeader != null && isScrollBarFlagged((JComponent) columnHeader.getView()))) {
			return true;
		}

		return false;
	}

	/**
	 * The bottom strip is 5 pixels high at the frame's foot, the full width when the vertical
	 * scroll bar is visible and one pixel narrower otherwise.
	 */
	private Shape createTrackShape(JScrollPane pane, int compWidth, int compHeight) {
		if (LafUtils.isVisible(pane.getVerticalScrollBar())) {
			return LafUtils.createRoundRectangle(pane, 1, compHeight - 5, compWidth, 5, 10, SwingConstants.NORTH,
					SwingConstants.EAST);
		} else {
			return LafUtils.createRoundRectangle(pane, 1, compHeight - 5, compWidth - 1, 5, 10, SwingConstants.NORTH);
		}
	}

	/**
	 * The top strip is 5 pixels high from y 1 and follows the same width rule as createTrackShape.
	 */
	private Shape createThumbShape(JScrollPane pane, int compWidth) {
		if (LafUtils.isVisible(pane.getVerticalScrollBar())) {
			return LafUtils.createRoundRectangle(pane, 1, 1, compWidth, 5, 10, SwingConstants.SOUTH,
					SwingConstants.EAST);
		} else {
			return LafUtils.createRoundRectangle(pane, 1, 1, compWidth - 1, 5, 10, SwingConstants.SOUTH);
		}
	}
}
