package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import com.nokia.widgets.util.ComponentUtil;

/**
 * Installs the pointer highlight on label-like components: while the mouse is over an installed
 * component its location is kept under {@link ComponentUtil#HOVER_LOCATION} (read by
 * {@link ComponentUtil#isHighlighted}) and the component is repainted. One installer serves
 * any number of components; installing twice on one component has no further effect.
 */
public class ComponentInstaller extends MouseInputAdapter {

    private final List<JComponent> components = new ArrayList<JComponent>();

    /** Starts tracking the pointer over the component. */
    public void install(JComponent c) {
        if (components.contains(c)) {
            return;
        }
        components.add(c);
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }

    /** Stops tracking every installed component and clears their highlight. */
    public void uninstall() {
        for (JComponent c : components) {
            c.removeMouseListener(this);
            c.removeMouseMotionListener(this);
            c.putClientProperty(ComponentUtil.HOVER_LOCATION, null);
        }
        components.clear();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        mouseMoved(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        JComponent c = (JComponent) e.getSource();
        c.putClientProperty(ComponentUtil.HOVER_LOCATION, new Point(e.getPoint()));
        c.repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        JComponent c = (JComponent) e.getSource();
        c.putClientProperty(ComponentUtil.HOVER_LOCATION, null);
        c.repaint();
    }
}
