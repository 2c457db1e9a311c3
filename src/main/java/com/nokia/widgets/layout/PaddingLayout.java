/*
 * Preferred and minimum sizes come from one shared measuring pass that differs only in which child
 * size it reads. layoutContainer calls preferredLayoutSize to find the spare height, shifts the
 * start by the alignment, then places each visible child. Settings are plain fields read at each
 * call, so a change shows at the next layout. Children are read from the container every time,
 * which is why the add and remove hooks do nothing.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Stacks the visible components from top to bottom at their preferred heights, each as wide as
 * the container inside its margins (top, left, bottom, right), with {@code gap} pixels between
 * neighbours. When the container is higher than needed, the alignment (SwingConstants TOP,
 * CENTER or BOTTOM) places the stack.
 */
public class PaddingLayout implements LayoutManager {
    private int top;
    private int left;
    private int bottom;
    private int right;
    private int gap;
    /**
     * Only CENTER and BOTTOM are tested in layoutContainer, so any other value places the stack as
     * TOP does.
     */
    private int alignment = SwingConstants.TOP;

    public PaddingLayout() {
        this(0);
    }

    public PaddingLayout(int margin) {
        this(margin, margin, margin, margin);
    }

    public PaddingLayout(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Sets the same margin on all four sides.
     */
    public void setMargin(int margin) {
        top = margin;
        left = margin;
        bottom = margin;
        right = margin;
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
        // The tree lock keeps the child list and its sizes from changing while they are summed.
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            int count = 0;
            for (Component child : parent.getComponents()) {
                if (child.isVisible()) {
                    Dimension size = preferred ? child.getPreferredSize() : child.getMinimumSize();
                    width = Math.max(width, size.width);
                    height += size.height;
                    count++;
                }
            }
            // Gaps lie only between neighbours: visible heights 20, 30 and 10 with gap 5 give 60 +
            // 2 * 5 = 70, and zero or one child adds no gap.
            if (count > 1) {
                height += gap * (count - 1);
            }
            Insets insets = parent.getInsets();
            return new Dimension(insets.left + insets.right + left + right + width,
                    insets.top + insets.bottom + top + bottom + height);
        }
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int x = insets.left + left;
            // Every child gets this same width, whatever its own preferred width is.
            int width = parent.getWidth() - x - insets.right - right;
            int y = insets.top + top;
            // Spare height against the preferred size: a container 200 high with preferred height
            // 140 leaves 60, so CENTER starts 30 lower and BOTTOM 60 lower. A shorter container
            // gives 0 and the stack starts at the top.
            int space = Math.max(0, parent.getHeight() - preferredLayoutSize(parent).height);
            if (alignment == SwingConstants.CENTER) {
                y += space / 2;
            } else if (alignment == SwingConstants.BOTTOM) {
                y += space;
            }
            for (Component child : parent.getComponents()) {
                if (child.isVisible()) {
                    // Heights are always the preferred ones, even when the container is smaller
                    // than the stack.
                    int height = child.getPreferredSize().height;
                    child.setBounds(x, y, width, height);
                    y += height + gap;
                }
            }
        }
    }
}
