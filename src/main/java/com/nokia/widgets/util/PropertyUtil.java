package com.nokia.widgets.util;

import com.nokia.widgets.ClientProperties;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Typed readers of a component's client properties.
 */
public class PropertyUtil {

    /**
     * Whether the property holds Boolean.TRUE; false for no component.
     */
    public static boolean getBooleanProperty(JComponent c, Object key) {
        return c != null && Boolean.TRUE.equals(c.getClientProperty(key));
    }

    /**
     * The property's Boolean value, or the default when it holds no Boolean.
     */
    public static boolean getBooleanProperty(JComponent c, Object key, boolean defaultValue) {
        Object value = c.getClientProperty(key);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    /**
     * Whether the property holds any value.
     */
    public static boolean hasClientProperty(JComponent c, Object key) {
        return c.getClientProperty(key) != null;
    }

    /**
     * The property's Integer value, or ClientProperties.DEFAULT_ALIGNMENT (-7) when it holds none;
     * never null.
     */
    public static Integer getInteger(JComponent c, Object key) {
        return getInteger(c, key, ClientProperties.DEFAULT_ALIGNMENT);
    }

    /**
     * The property's Integer value, or the default when it holds none.
     */
    public static Integer getInteger(JComponent c, Object key, Integer defaultValue) {
        Object value = c.getClientProperty(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    /**
     * Gives the component the look and feel's default for the property (UIManager.get(key))
     * unless the property is already set.
     */
    public static void installProperty(JComponent c, Object key) {
        if (c.getClientProperty(key) == null) {
            c.putClientProperty(key, UIManager.get(key));
        }
    }
}
