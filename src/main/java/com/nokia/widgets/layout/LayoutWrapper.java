/*
 * Each of the ten LayoutManager2 methods passes its arguments to the wrapped manager and returns
 * that manager's result unchanged. The wrapper keeps no state besides the reference, so any
 * caching, call order or constraint rules are those of the wrapped manager.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * A layout manager that hands every call to the layout manager it wraps. Subclasses override
 * the calls they want to change and reach the wrapped manager through {@code super}.
 */
public class LayoutWrapper implements LayoutManager2 {
    /**
     * Set once in the constructor and never replaced, so every call for this wrapper's lifetime
     * goes to the same manager.
     */
    private final LayoutManager2 delegate;

    public LayoutWrapper(LayoutManager2 delegate) {
        this.delegate = delegate;
    }

    /**
     * The constraints object is not examined here; its meaning depends entirely on the wrapped
     * manager.
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        delegate.addLayoutComponent(comp, constraints);
    }

    public void addLayoutComponent(String name, Component comp) {
        delegate.addLayoutComponent(name, comp);
    }

    public void removeLayoutComponent(Component comp) {
        delegate.removeLayoutComponent(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return delegate.preferredLayoutSize(parent);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return delegate.minimumLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return delegate.maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target) {
        return delegate.getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target) {
        return delegate.getLayoutAlignmentY(target);
    }

    public void invalidateLayout(Container target) {
        delegate.invalidateLayout(target);
    }

    public void layoutContainer(Container parent) {
        delegate.layoutContainer(parent);
    }
}
