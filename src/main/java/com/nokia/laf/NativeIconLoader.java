package com.nokia.laf;

import java.awt.Image;
import java.awt.Toolkit;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Icon defaults taken from the desktop where it offers one, else from the current defaults,
 * else from an image resource next to the look and feel.
 */
public class NativeIconLoader {

    /**
     * @param desktopProperty the toolkit desktop property holding an image or icon
     * @param fallbackKey the UIManager key of the icon used when the desktop has none
     * @param resource the image resource, relative to this class, used last
     * @return a lazy icon value for a UIDefaults table
     */
    public static Object load(final String desktopProperty, final String fallbackKey, final String resource) {
        return new UIDefaults.LazyValue() {
            public Object createValue(UIDefaults table) {
                Object value = Toolkit.getDefaultToolkit().getDesktopProperty(desktopProperty);
                if (value instanceof Icon) {
                    return value;
                }
                if (value instanceof Image) {
                    return new ImageIcon((Image) value);
                }
                Icon icon = UIManager.getIcon(fallbackKey);
                if (icon != null) {
                    return icon;
                }
                Object lazy = LookAndFeel.makeIcon(NativeIconLoader.class, resource);
                return ((UIDefaults.LazyValue) lazy).createValue(table);
            }
        };
    }
}
