package com.nokia.widgets.util;

import javax.swing.JComponent;

/**
 * Queries of the flags a caller sets on a component as client properties.
 */
public class ComponentUtil {
    /** Client property: Boolean.TRUE keeps the component out of the focus cycle. */
    public static final String FOCUS_EXCLUDED = "ComponentUtil.focusExcluded";

    public static boolean isFocusExcluded(JComponent c) {
        return Boolean.TRUE.equals(c.getClientProperty(FOCUS_EXCLUDED));
    }
}
