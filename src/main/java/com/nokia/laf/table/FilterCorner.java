package com.nokia.laf.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import com.nokia.laf.FilterHeaderUI;

/**
 * The scroll-pane corner beside a filtering table header: a button that clears every column
 * filter of the table. It is shown while the header shows its filter row and active while a
 * filter is set.
 */
public class FilterCorner extends JComponent {

    private final JTable table;
    private final JButton clearAllButton = new JButton(new ClearIcon());

    public FilterCorner(JTable table) {
        this.table = table;
        setLayout(new BorderLayout());
        clearAllButton.setToolTipText("Clear all filters");
        clearAllButton.setFocusable(false);
        clearAllButton.setVisible(false);
        clearAllButton.setEnabled(false);
        clearAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearFilters();
            }
        });
        add(clearAllButton, BorderLayout.SOUTH);
    }

    /**
     * Shows or hides the clear-all button.
     */
    public void setClearFilterButtonShown(boolean shown) {
        clearAllButton.setVisible(shown);
        revalidate();
    }

    /**
     * Makes the clear-all button active or inactive.
     */
    public void setClearAllButtonActive(boolean active) {
        clearAllButton.setEnabled(active);
    }

    /**
     * Clears the filter cell of every column of the table.
     */
    void clearFilters() {
        JTableHeader header = table.getTableHeader();
        if (header != null && header.getUI() instanceof FilterHeaderUI) {
            ((FilterHeaderUI) header.getUI()).releaseCells();
        }
    }

    /** A small cross. */
    private static class ClearIcon implements Icon {

        public int getIconWidth() {
            return 8;
        }

        public int getIconHeight() {
            return 8;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
            g2.drawLine(x, y, x + 7, y + 7);
            g2.drawLine(x, y + 7, x + 7, y);
            g2.dispose();
        }
    }
}
