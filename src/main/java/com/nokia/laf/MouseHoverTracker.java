package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Tracks mouse hovering over a {@link javax.swing.JComponent JComponent} with one of these attached.
 * When the mouse moves, its location is kept as a {@link java.awt.Point Point} object
 * in a client property of the component.
 * On mouse exit, the {@link java.awt.Point Point} stored under the property is moved to -1, -1. 
 */
public class MouseHoverTracker extends MouseInputAdapter implements PropertyChangeListener {

    private static final String[] propertyKeys;
    private JComponent component;

    /**
     * Adds itself as a mouse, mouse motion and property change listener to the component.
     * @param component component to track hovering over
     */
    public void install(JComponent component) {
        this.component = component;
        this.component.addMouseListener(this);
        this.component.addMouseMotionListener(this);
        this.component.addPropertyChangeListener(propertyKeys[1], this);
    }

    /**
     * Removes itself as a listener from the installed component.
     * @param component not used
     */
    public void uninstall(JComponent component) {
        this.component.removeMouseListener(this);
        this.component.removeMouseMotionListener(this);
        this.component.removePropertyChangeListener(propertyKeys[0], this);
    }

    @Override
    public void mouseEntered(MouseEvent event) {        
        mouseMoved(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {

        Point point = (Point) component.getClientProperty(propertyKeys[2]);

        if (point != null) {
            point.move(-1, -1);
        }

        component.repaint();
    }

    /** Does nothing. */
    @Override
    public void mouseDragged(MouseEvent event) {
    }

    @Override
    public void mouseMoved(MouseEvent event) {

        Point point = (Point) component.getClientProperty(propertyKeys[3]);

        if (point == null) {

            point = new Point();
            component.putClientProperty(propertyKeys[4], point);
        }

        Point location = event.getPoint();

        point.move((int) location.getX(), (int) location.getY());
        component.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (propertyKeys[5].equals(event.getPropertyName()) && event.getNewValue() == null && component != null) {
            Point point = (Point) component.getClientProperty(propertyKeys[6]);
            if (point != null) {
                point.move(-1, -1);
            }
        }
    }

    static {
        propertyKeys = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String s) {
        char[] charArray = s.toCharArray();
        int j = 0;
        do {
            int key;
            switch (j % 5) {
            case 0:
                key = 116;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 110;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 61;
                break;
            }
            charArray[ j ] = (char) (charArray[ j ] ^ key);
            j++;
        } while (charArray.length > j);
        return new String(charArray).intern();
    }
}
