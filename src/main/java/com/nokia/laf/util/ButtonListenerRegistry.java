package com.nokia.laf.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import javax.swing.JComponent;

/**
 * Keeps the components whose look depends on their focus (buttons, fields, combos, sliders,
 * tables) and repaints each of them when it gains or loses the focus. The UI delegates register a
 * component when they install their listeners and unregister it when they remove them.
 */
public class ButtonListenerRegistry {

    private static final ButtonListenerRegistry instance = new ButtonListenerRegistry();

    private final Set<JComponent> components =
            Collections.newSetFromMap(new WeakHashMap<JComponent, Boolean>());

    private final FocusListener repainter = new FocusListener() {
        public void focusGained(FocusEvent e) {
            e.getComponent().repaint();
        }

        public void focusLost(FocusEvent e) {
            e.getComponent().repaint();
        }
    };

    public static ButtonListenerRegistry getInstance() {
        return instance;
    }

    public void register(JComponent c) {
        if (components.add(c)) {
            c.addFocusListener(repainter);
        }
    }

    public void unregister(JComponent c) {
        if (components.remove(c)) {
            c.removeFocusListener(repainter);
        }
    }
}
