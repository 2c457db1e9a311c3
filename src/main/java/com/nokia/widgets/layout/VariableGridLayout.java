package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Places the components row by row in a grid of a fixed number of columns. Each column is as
 * wide as its widest component and each row as high as its highest one, so columns and rows
 * vary in size. Columns are separated by the column gap, rows by the row gap, and the grid is
 * kept inside the horizontal and vertical margins. A component fills its cell, unless an
 * alignment (SwingConstants LEFT, CENTER or RIGHT) is set: then it keeps its preferred width
 * and is placed at that side of the cell.
 */
public class VariableGridLayout implements LayoutManager {
    private static final int FILL = -1;

    private final int columns;
    private int columnGap;
    private int rowGap;
    private int horizontalMargin;
    private int verticalMargin;
    private int alignment = FILL;

    public VariableGridLayout(int columns) {
        this(columns, 12, 6, 3, 3);
    }

    public VariableGridLayout(int columns, int columnGap, int rowGap, int horizontalMargin, int verticalMargin) {
        this.columns = columns;
        this.columnGap = columnGap;
        this.rowGap = rowGap;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    /**
     * Sets the horizontal and the vertical margin.
     */
    public void setMargin(int margin) {
        horizontalMargin = margin;
        verticalMargin = margin;
    }

    public void setColumnGap(int columnGap) {
        this.columnGap = columnGap;
    }

    public void setRowGap(int rowGap) {
        this.rowGap = rowGap;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            Component[] children = parent.getComponents();
            int[] widths = new int[Math.min(columns, children.length)];
            int[] heights = new int[(children.length + columns - 1) / columns];
            measure(children, preferred, widths, heights);
            Insets insets = parent.getInsets();
            return new Dimension(insets.left + insets.right + 2 * horizontalMargin + span(widths, columnGap),
                    insets.top + insets.bottom + 2 * verticalMargin + span(heights, rowGap));
        }
    }

    private void measure(Component[] children, boolean preferred, int[] widths, int[] heights) {
        for (int i = 0; i < children.length; i++) {
            Dimension size = preferred ? children[i].getPreferredSize() : children[i].getMinimumSize();
            widths[i % columns] = Math.max(widths[i % columns], size.width);
            heights[i / columns] = Math.max(heights[i / columns], size.height);
        }
    }

    private static int span(int[] sizes, int gap) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return sizes.length > 1 ? total + gap * (sizes.length - 1) : total;
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Component[] children = parent.getComponents();
            int[] widths = new int[Math.min(columns, children.length)];
            int[] heights = new int[(children.length + columns - 1) / columns];
            measure(children, true, widths, heights);
            Insets insets = parent.getInsets();
            int y = insets.top + verticalMargin;
            for (int row = 0; row < heights.length; row++) {
                int x = insets.left + horizontalMargin;
                for (int col = 0; col < widths.length && row * columns + col < children.length; col++) {
                    Component child = children[row * columns + col];
                    int width = widths[col];
                    int offset = 0;
                    if (alignment != FILL) {
                        width = Math.min(width, child.getPreferredSize().width);
                        if (alignment == SwingConstants.CENTER) {
                            offset = (widths[col] - width) / 2;
                        } else if (alignment == SwingConstants.RIGHT) {
                            offset = widths[col] - width;
                        }
                    }
                    child.setBounds(x + offset, y, width, heights[row]);
                    x += widths[col] + columnGap;
                }
                y += heights[row] + rowGap;
            }
        }
    }
}
