package com.nokia.laf.borders;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Border for radio buttons. Paints an icon at the right edge of the button
 * when the button's state differs from the value of a client property.
 */
public class RadioButtonBorder extends PaddedBorder {
    private static final String[] strings;
    // Decodes the string table.
    static {
        String[] original = new String[] {
            "",
            ""
        };

        String[] crypted = new String[original.length];

        for (int index = 0; index < crypted.length; index++) {
            char[] chars = original[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch(i % 5) {
                    case 1:
                        key = '!';
                        break;
                    case 2:
                        key = '-';
                        break;
                    case 3:
                        key = 'd';
                        break;
                    case 4:
                        key = 7;
                        break;
                    case 0:
                        key = 'a';
                        break;
                    default:
                        key = 'G';
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            crypted[index] = new String(chars).intern();
            
        }
        strings = crypted;
    }
    
    /**
     * Constructs the default border.
     */
    public RadioButtonBorder() {
        super(new Insets(0, 0, 0, 10));
    }

    /**
     * Returns the insets for the given component in a new Insets object.
     */
    public Insets getBorderInsets( Component c){
        return getBorderInsets( c, new Insets( 0, 0, 0 , 0 ));
    }

    public Insets getBorderInsets( Component c, Insets newInsets){
        Insets setInsets = super.getBorderInsets(c, newInsets);
        if (!PropertyUtil.hasClientProperty((JComponent)c, strings[0])){
            setInsets.right = 0;
        }
        return setInsets;
    }
    
    /** {@inheritDoc} */
    public void paintBorder( Component component, Graphics graphics, int x, int y, int width, int height ) {
        Graphics2D g2d = ( Graphics2D ) graphics;
        JComponent c = (JComponent) component;
        Object state=c.getClientProperty(strings[1]);
        if (state!=null && getSelectedState(c)!=null &&
            !getSelectedState(c).toString().equalsIgnoreCase(state.toString())) {
            // Unselected radio buttons get no icon
            if (component instanceof JRadioButton && !((JRadioButton)component).isSelected()){
                return;
            }
            Icon icon = IconFactory.getIcon(c, IconFactory.getSelectionIndicator());
            paintRadioIcon(g2d, c, icon, -2, -1);
        }
    }

    /**
     * Paints a radio icon to a Graphics context given.
     * @param g2d the 2D graphics to use,
     * @param c the component whose border is painted,
     * @param icon the icon to paint,
     * @param xOffset horizontal offset from the right-aligned position,
     * @param yOffset vertical offset from the vertically centred position.
     */
    private void paintRadioIcon(Graphics2D g2d, JComponent c,
            Icon icon, int xOffset, int yOffset) {
        icon.paintIcon(c, g2d, c.getWidth() - icon.getIconWidth() + xOffset,
                     c.getHeight()/2 - icon.getIconHeight()/2 + yOffset );
    }

    /**
     * May be overridden.
     * @return the state compared with the client property value;
     * for a button -- it is isSelected().
     */
    protected Object getSelectedState(JComponent c) {
        return Boolean.valueOf(((AbstractButton)c).isSelected());
    }
}
