/*
 * Both size queries sum the visible children's widths plus gaps, padding and insets, taking the
 * tallest child as row height; layoutContainer then places children at their preferred sizes only.
 * The add and remove hooks do nothing, since the children are read from the container on every
 * call, and invisible children take no room and add no gap.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible components out in one row at their preferred widths, all as high as the
 * highest of them. {@code hgap} separates neighbours, {@code vgap} is kept above and below the
 * row, {@code padding} before the first and after the last component. When the container is
 * wider than needed, the alignment (SwingConstants LEFT, CENTER or RIGHT) places the row.
 */
public class ButtonRowLayout implements LayoutManager {
    /**
     * Only CENTER and RIGHT shift the row; any other value, LEFT included, keeps it at the left
     * edge.
     */
    private final int alignment;
    private int hgap;
    private int vgap;
    private int padding;

    public ButtonRowLayout() {
        this(SwingConstants.LEFT, 5, 5, 5);
    }

    public ButtonRowLayout(int alignment, int hgap, int vgap, int padding) {
        this.alignment = alignment;
        this.hgap = hgap;
        this.vgap = vgap;
        this.padding = padding;
    }

    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    public void setPadding(int padding) {
        this.padding = padding;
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

    /**
     * Example: visible children 60x20 and 80x24, hgap, vgap and padding 5, zero insets: width
     * 60+80+5+10 = 155, height 24+10 = 34.
     */
    private Dimension layoutSize(Container parent, boolean preferred) {
        // Holding the tree lock keeps the child list and sizes from changing while they are
        // summed.
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component child : parent.getComponents()) {
                if (child.isVisible()) {
                    Dimension size = preferred ? child.getPreferredSize() : child.getMinimumSize();
                    width += size.width;
                    height = Math.max(height, size.height);
                    count++;
                }
            }
            // n children need n-1 gaps; an empty container still asks for 2*padding by 2*vgap plus
            // insets.
            if (count > 1) {
                width += hgap * (count - 1);
            }
            Insets insets = parent.getInsets();
            return new Dimension(insets.left + insets.right + 2 * padding + width,
                    insets.top + insets.bottom + 2 * vgap + height);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            // This width includes the padding on both sides, because the preferred size does.
            int rowWidth = preferredLayoutSize(parent).width - insets.left - insets.right;
            int rowHeight = 0;
            for (Component child : parent.getComponents()) {
                if (child.isVisible()) {
                    rowHeight = Math.max(rowHeight, child.getPreferredSize().height);
                }
            }
            int x = insets.left + padding;
            // Clamped at zero: in a container narrower than the row, the row starts at the left
            // and its end runs past the right edge rather than shrinking children.
            int space = Math.max(0, parent.getWidth() - insets.left - insets.right - rowWidth);
            if (alignment == SwingConstants.CENTER) {
                // Example: container 255 wide, row 155 wide, no insets: space 100, so CENTER adds
                // 50 and the first child starts at x = 55.
                x += space / 2;
            } else if (alignment == SwingConstants.RIGHT) {
                x += space;
            }
            int y = insets.top + vgap;
            for (Component child : parent.getComponents()) {
                if (child.isVisible()) {
                    int width = child.getPreferredSize().width;
                    // Every child is stretched or squeezed to the tallest preferred height,
                    // keeping its own preferred width.
                    child.setBounds(x, y, width, rowHeight);
                    // The gap added after the last child is never used.
                    x += width + hgap;
                }
            }
        }
    }
}
