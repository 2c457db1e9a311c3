/*
 * Tests a scroll-pane border whose insets depend on the pane's view and on its parent. The insets
 * helper installs a fresh ScrollPaneBorder and reads back the insets it yields; the painting test
 * draws the border into an image and checks the pixels filled before painting stops with a runtime
 * exception.
 */
package com.nokia.laf.scrollbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.junit.Test;

import com.nokia.widgets.util.TableUtils;

public class ScrollPaneBorderTest {

    /**
     * The border is installed before the insets are read, so the view and parent the pane has at
     * that moment decide the result.
     */
    private static Insets insets(JScrollPane pane) {
        pane.setBorder(new ScrollPaneBorder());
        return pane.getInsets();
    }

    @Test
    public void insetsDependOnTheView() {
        // A plain list gets 5 px at top and bottom and 1 px at the sides.
        assertEquals(new Insets(5, 1, 5, 1), insets(new JScrollPane(new JList<String>())));

        JTable table = new JTable(3, 2);
        // A plain table gets no insets; with the FRAMED client property the top drops to 1 px over
        // the header, and hiding the header brings back 5, 1, 5, 1.
        assertEquals(new Insets(0, 0, 0, 0), insets(new JScrollPane(table)));
        JTable framed = new JTable(3, 2);
        framed.putClientProperty(TableUtils.FRAMED, Boolean.TRUE);
        assertEquals(new Insets(1, 1, 5, 1), insets(new JScrollPane(framed)));
        framed.getTableHeader().setVisible(false);
        assertEquals(new Insets(5, 1, 5, 1), insets(new JScrollPane(framed)));

        JPanel titled = new JPanel();
        titled.setBorder(BorderFactory.createTitledBorder("t"));
        // A view carrying its own titled border gets no insets.
        assertEquals(new Insets(0, 0, 0, 0), insets(new JScrollPane(titled)));

        JScrollPane listInSplit = new JScrollPane(new JList<String>());
        JScrollPane tableInSplit = new JScrollPane(new JTable(1, 1));
        // Only the construction matters: the split pane becomes the parent of both scroll panes,
        // which zeroes the list's insets and leaves the table 1 px at the sides.
        new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listInSplit, tableInSplit);
        assertEquals(new Insets(0, 0, 0, 0), insets(listInSplit));
        assertEquals(new Insets(0, 1, 0, 1), insets(tableInSplit));
    }

    @Test
    public void paintsTheListBackgroundIntoTheEdgesUpToTheHiddenFrameKey() {
        JList<String> list = new JList<String>(new String[] {"a", "b"});
        list.setBackground(Color.GREEN);
        JScrollPane pane = new JScrollPane(list);
        ScrollPaneBorder border = new ScrollPaneBorder();
        pane.setBorder(border);
        pane.setSize(100, 80);
        pane.doLayout();
        BufferedImage img = new BufferedImage(100, 80, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        try {
            // The call is expected to throw partway; the fills made before that point stay in the
            // image and are checked after the catch.
            border.paintBorder(pane, g, 0, 0, 100, 80);
            fail("expected the hidden-string stop");
        } catch (RuntimeException expected) {
            // ScrollPaneBorder.clipAndPaintShape:387 draws the frame in colours read under a hidden key
        } finally {
            g.dispose();
        }
        // the top and bottom edges (5 px, inside the insets) were filled with the list's colour
        assertEquals(Color.GREEN.getRGB(), img.getRGB(50, 3));
        assertEquals(Color.GREEN.getRGB(), img.getRGB(50, 77));
        // The centre, inside the border, stays fully transparent because only the border was
        // painted.
        assertEquals(0, img.getRGB(50, 40));
    }
}
