/*
 * Checks the insets and painting of ScrollPaneBorder according to the scroll pane's view and
 * parent. A table view or a viewport border adds a one-pixel bottom inset. A pane inside a
 * JSplitPane gets wider insets and a rounded outline filled with the view's background. paint
 * draws only the border into a transparent W by H image, so 0 marks an unpainted pixel.
 */
package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;

import org.junit.Test;

import com.nokia.laf.ColorPalette;

public class ScrollPaneBorderTest {
    private static final int W = 80;
    private static final int H = 50;

    private static BufferedImage paint(JScrollPane pane) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        pane.setSize(W, H);
        Graphics2D g = image.createGraphics();
        new ScrollPaneBorder().paintBorder(pane, g, 0, 0, W, H);
        g.dispose();
        return image;
    }

    @Test
    public void insetsByViewAndParent() {
        ScrollPaneBorder border = new ScrollPaneBorder();
        JScrollPane tablePane = new JScrollPane(new JTable());
        assertEquals(new Insets(0, 0, 1, 0), border.getBorderInsets(tablePane));
        JScrollPane panelPane = new JScrollPane(new JPanel());
        assertEquals(new Insets(0, 0, 0, 0), border.getBorderInsets(panelPane));
        panelPane.setViewportBorder(new LineBorder(Color.RED));
        assertEquals(new Insets(0, 0, 1, 0), border.getBorderInsets(panelPane));
        // inside a split pane the pane takes the thin rounded line
        new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePane, new JPanel());
        // The same pane whose insets were 0, 0, 1, 0 now gets 2, 3, 3, 3.
        assertEquals(new Insets(2, 3, 3, 3), border.getBorderInsets(tablePane));
    }

    @Test
    public void listInASplitPaneIsFilledAndOutlined() {
        JList<String> list = new JList<>(new String[] {"a"});
        list.setBackground(new Color(10, 200, 30));
        JScrollPane pane = new JScrollPane(list);
        new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pane, new JPanel());
        BufferedImage image = paint(pane);
        // The centre pixel takes the list's own background, so the fill follows the view's colour.
        assertEquals(list.getBackground().getRGB(), image.getRGB(W / 2, H / 2));
        assertEquals(ColorPalette.getBorderColor().getRGB(), image.getRGB(W / 2, 1));
        // The outline sits at y = 1 while row 0 stays transparent, so the line is drawn one pixel
        // inside the top edge.
        assertEquals(0, image.getRGB(W / 2, 0));

        JScrollPane panelPane = new JScrollPane(new JPanel());
        BufferedImage empty = paint(panelPane);
        // A panel view outside a split pane leaves the whole bottom row transparent, which matches
        // its zero insets.
        for (int x = 0; x < W; x++) {
            assertEquals(0, empty.getRGB(x, H - 1));
        }
    }
}
