/*
 * Checks the insets of PopupMenuBorder for a bare popup and how it decides that a popup hangs from
 * a menu. A popup whose invoker is a JMenu in a menu bar reports that menu as attached. A submenu,
 * a non-menu component, or a component that is not a popup does not count.
 */
package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.junit.Test;

public class PopupMenuBorderTest {

    @Test
    public void aPopupIsAttachedToTheTopLevelMenuThatInvokedIt() {
        PopupMenuBorder border = new PopupMenuBorder();
        JPopupMenu popup = new JPopupMenu();
        assertEquals(new Insets(5, 4, 10, 4), border.getBorderInsets(popup));

        JMenuBar bar = new JMenuBar();
        JMenu top = new JMenu("top");
        bar.add(top);
        // setInvoker links the popup to the menu, and getAttachedComponent returns that invoker.
        popup.setInvoker(top);
        assertSame(top, border.getAttachedComponent(popup));
        assertTrue(border.isMenuAttached(popup, top));

        JMenu sub = new JMenu("sub");
        top.add(sub);
        // sub is a JMenu too, but it is not the popup's invoker and sits in top's own popup rather
        // than in the bar.
        assertFalse(border.isMenuAttached(popup, sub));
        assertFalse(border.isMenuAttached(popup, new JButton()));
        assertFalse(border.isMenuAttached(new JPanel(), top));
    }
}
