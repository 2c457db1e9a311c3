package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the focus through the added components in the order they were added, round in a cycle.
 * A component may be added more than once: the focus then leaves it for the one after its first
 * place and comes back to it from the one before its last place. Components that cannot take the
 * focus (hidden, disabled or not focusable) are passed over.
 */
public class FocusOrderPolicy extends FocusTraversalPolicy {
    private final List<Component> order = new ArrayList<Component>();

    public void addComponent(Component c) {
        order.add(c);
    }

    private static boolean accepts(Component c) {
        return c.isShowing() && c.isEnabled() && c.isFocusable();
    }

    private Component next(int start, int step) {
        int n = order.size();
        for (int i = 1; i <= n; i++) {
            Component c = order.get(((start + step * i) % n + n) % n);
            if (accepts(c)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public Component getComponentAfter(Container root, Component c) {
        return next(order.indexOf(c), 1);
    }

    @Override
    public Component getComponentBefore(Container root, Component c) {
        int index = order.lastIndexOf(c);
        return next(index < 0 ? order.size() : index, -1);
    }

    @Override
    public Component getFirstComponent(Container root) {
        return next(-1, 1);
    }

    @Override
    public Component getLastComponent(Container root) {
        return next(order.size(), -1);
    }

    @Override
    public Component getDefaultComponent(Container root) {
        return getFirstComponent(root);
    }
}
