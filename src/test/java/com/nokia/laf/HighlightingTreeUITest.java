/*
 * Checks two parts of tree highlighting without the tree delegate in place. The first test shows
 * that creating and setting the delegate throws a LinkageError. It then builds a second JTree over
 * the same model with a TooltipTreeCellRenderer and reads a row's tooltip from a made-up mouse
 * event. The second test attaches highlight ranges to a label through LafUtils.highlightText and
 * fetches the HighlightPainter stored as a client property. It paints that onto a white image to
 * check where the colour lands, that a second range adds to the first, and that clear removes
 * them.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.tree.SearchMatch;
import com.nokia.widgets.tree.TooltipTreeCellRenderer;

public class HighlightingTreeUITest {

    @Test
    public void delegateStopsAtItsHiddenStringsButItsRendererShowsTooltips() {
        JTree tree = new JTree(new DefaultMutableTreeNode("Alpha"));
        ((DefaultMutableTreeNode) tree.getModel().getRoot()).add(new DefaultMutableTreeNode("Beta node"));
        // Expanding the root makes the child row 1, the row the tooltip check targets.
        tree.expandRow(0);
        try {
            tree.setUI((HighlightingTreeUI) HighlightingTreeUI.createUI(tree));
            fail("the class decoder reads chars[0] of \"\"");
        } catch (LinkageError stop) {
            // HighlightingTreeUI.java:56-61: hidden-string stop, the class cannot initialise
        }

        JTree plain = new JTree(tree.getModel());
        plain.setCellRenderer(new TooltipTreeCellRenderer());
        plain.setSize(200, 100);
        plain.doLayout();
        Rectangle row = plain.getRowBounds(1);
        // The point lies 5 pixels inside row 1's bounds, so getToolTipText asks the renderer about
        // that row and gets the node's full text.
        MouseEvent e = new MouseEvent(plain, MouseEvent.MOUSE_MOVED, 0, 0, row.x + 5, row.y + 5, 0, false);
        assertEquals("Beta node", plain.getToolTipText(e));
    }

    @Test
    public void highlightRangesPaintBehindTheTextAndClear() {
        JLabel label = new JLabel("find the match");
        label.setFont(label.getFont().deriveFont(20f));
        // "find the " is 9 characters long, so offset 9 plus the length 5 of "match" gives the
        // range [9, 14).
        SearchMatch match = new SearchMatch(new TreePath("root"), "match", 9);
        LafUtils.highlightText(label, match.getOffset(), match.getOffset() + match.getText().length(), Color.RED);
        HighlightPainter painter = (HighlightPainter) label.getClientProperty(HighlightPainter.KEY);
        assertNotNull(painter);

        // These are the x bounds of the match, assuming the painter lays text from x 0, as the
        // rectangle passed in paint starts at the origin and the label has no insets.
        int start = label.getFontMetrics(label.getFont()).stringWidth("find the ");
        int end = label.getFontMetrics(label.getFont()).stringWidth("find the match");
        BufferedImage img = paint(painter, label);
        // Probing 2 or 3 pixels inside and outside each edge allows for rounding in glyph
        // advances.
        assertEquals(Color.RED.getRGB(), img.getRGB(start + 2, 10));
        assertEquals(Color.RED.getRGB(), img.getRGB(end - 3, 10));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(start - 3, 10));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(end + 3, 10));

        // [0, 4) covers "find"; the red range still paints afterwards, so a later call adds a
        // range rather than replacing the first.
        LafUtils.highlightText(label, 0, 4, Color.BLUE); // a second range on the same painter
        img = paint(painter, label);
        assertTrue(img.getRGB(2, 10) == Color.BLUE.getRGB() && img.getRGB(start + 2, 10) == Color.RED.getRGB());

        // clear drops every range, so the former red pixel comes back white.
        painter.clear();
        img = paint(painter, label);
        assertEquals(Color.WHITE.getRGB(), img.getRGB(start + 2, 10));
    }

    /**
     * Runs only the painter's background pass on a white 300x30 image; the label text is never
     * drawn, so any non-white pixel comes from a highlight.
     */
    private static BufferedImage paint(HighlightPainter painter, JLabel label) {
        BufferedImage img = new BufferedImage(300, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 30);
        painter.paintBefore(g, label, new Rectangle(0, 0, 300, 30));
        g.dispose();
        return img;
    }
}
