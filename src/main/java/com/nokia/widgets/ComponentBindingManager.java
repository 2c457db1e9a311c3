package com.nokia.widgets;

import javax.swing.JComponent;

import com.nokia.widgets.text.status.ComponentBinder;

/**
 * Keeps the original values that the status binders ({@link ComponentBinder}) compare a component's current
 * value with, and turns their tracking on and off.
 */
public class ComponentBindingManager {

    /**
     * Client property key of a {@code Comparator<Object>} that compares a bound component's original value
     * (first argument) with its current value; a result other than 0 marks the component changed. Without
     * one, numbers are compared by value and other values by their text.
     */
    public static final String is_changed_comparator = "ComponentBindingManager.isChangedComparator";

    private ComponentBindingManager() {
    }

    /**
     * Stores the original value of the component and starts tracking: from now on its binder marks the
     * component changed while its value differs from the original.
     */
    public static void startTracking(JComponent component, Object originalValue) {
        component.putClientProperty(ComponentBinder.getOriginalValueKey(), originalValue);
        component.putClientProperty(ComponentBinder.getTrackingKey(), Boolean.TRUE);
    }

    /**
     * Stops tracking; the binder clears the component's changed mark.
     */
    public static void stopTracking(JComponent component) {
        component.putClientProperty(ComponentBinder.getTrackingKey(), null);
    }
}
