/*
 * Draws two-pixel edge lines and an optional grip around a JPanel, choosing them from boolean
 * client properties read through PropertyUtil. computeInsets and paintBorder each read their own
 * set of flags, apply the same left/right mirroring for component orientation and for the static
 * branchFlag, and then either size the insets or draw the lines. Colors come from UIManager on the
 * first paint and are cached in fields. Every property and color key is taken from a static array
 * that decode builds once at class load.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.nokia.widgets.DialogBorders;
import com.nokia.widgets.util.PropertyUtil;
import com.nokia.laf.util.LafUtils;

/**
 * Border that draws optional edge lines around a panel, controlled by client properties of the panel.
 */
public class PanelEdgeBorder extends AbstractBorder {

    /**
     * Loaded together on the first paint, and only highlightColor is checked, so UIManager changes
     * made after that paint are never picked up.
     */
    private Color highlightColor, shadowColor;
    
    /**
     * computeInsets reads indices 0 to 5 and paintBorder reads indices 6 to 13.
     */
    private final static String[] strings; 
    
    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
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
        // XORs each character in place with a key picked by index modulo 5 from 78, 116, 43, 87
        // and 16, so index 5 reuses 78.
        char[] charArray = s.toCharArray();
        int j = 0;
        do {
            int key;
            switch (j % 5) {
            case 0:
                key = 78;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 87;
                break;
            default:
                key = 16;
                break;
            }
            charArray[ j ] = (char) (charArray[ j ] ^ key);
            j++;
        } while (charArray.length > j);
        return new String(charArray).intern();
    }

    @Override
    public boolean isBorderOpaque() {
        // Only thin edge lines are drawn, and the area between them is left to the component.
        return false;
    }
    
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        // Both overloads share one computation; this one overwrites and returns the caller's
        // Insets object.
        return computeInsets(component, insets);
    }
    
    @Override
    public Insets getBorderInsets(Component component) {
        return computeInsets(component, null);
    }
    
    /**
     * Computes the border insets. Either returns new Insets object, 
     * or modifies the one given as a parameter. 
     * @param component the component for which this border is being painted
     * @param insets an Insets object to be reused
     * @return the specified Insets object or a new object
     */
    private Insets computeInsets(Component component, Insets insets) {
        final boolean invert = NokiaLookAndFeel.branchFlag ;
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;
        boolean showNorth = false;
        boolean showSouth = false;
        boolean showWest = false;
        boolean showEast = false;
        boolean showGrip = false;
        // Frame defaults to true, while for anything other than a JPanel every edge flag stays
        // false, so the insets come out as all zero.
        boolean showFrame = true;
        if (component instanceof JPanel) {
            JPanel panel = (JPanel)component;
            showNorth = PropertyUtil.getBooleanProperty(panel, strings[1]);
            showSouth = PropertyUtil.getBooleanProperty(panel, strings[5]);
            showWest = PropertyUtil.getBooleanProperty(panel, strings[2]);
            showEast = PropertyUtil.getBooleanProperty(panel, strings[0]);
            showGrip = PropertyUtil.getBooleanProperty(panel, strings[4]);
            showFrame = PropertyUtil.getBooleanProperty(panel, strings[3], true);
        }
        // Two pixels cover the highlight line plus the shadow line that paintBorder draws for each
        // edge.
        if (showNorth)
            top = 2;
        if (showSouth)
            bottom = 2;
        
        // In left-to-right layouts the inverted branch makes either side flag reserve both sides.
        // In right-to-left layouts west and east swap and branchFlag is ignored, matching the
        // drawLeft and drawRight logic in paintBorder.
        if (component.getComponentOrientation().isLeftToRight()) {
            if (showWest) {                
                left = 2;
                if (invert) {
                    right = 2;
                }
            }
            if (showEast) {                
                right = 2;
                if (invert) {
                    left = 2;
                }
            }
        } else {
            if (showWest) {                
                right = 2;
            }
            if (showEast) {                
                left = 2;
            }
        }
        // The grip overrides the edge values. With a frame, top, left and right become 3 and
        // bottom becomes 12, or 9 when inverted, so north plus grip gives a top of 3 rather than
        // 2. Without a frame only bottom changes, to 9.
        if (showGrip) {
            if (showFrame) {
                top = 3;
                left = 3;
                right = 3;
                bottom = invert ? 9 : 12;
            } else {
                bottom = 9;
            }
        }
        // Reusing the given object avoids an allocation on each layout pass.
        if (insets == null) {
            insets = new Insets(top, left, bottom, right);
        } else {
            insets.top = top;
            insets.bottom = bottom;
            insets.left = left;
            insets.right = right;
        }
        return insets;
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        final boolean invert = NokiaLookAndFeel.branchFlag;
        if (highlightColor == null) {
            highlightColor = UIManager.getColor(strings[9]);
            shadowColor = UIManager.getColor(strings[11]);
        }
        boolean showNorth = false;
        boolean showSouth = false;
        boolean showWest = false;
        boolean showEast = false;
        boolean showGrip = false;
        boolean showFrame = true;
        if (component instanceof JPanel) {
            JPanel panel = (JPanel)component;
            showNorth = PropertyUtil.getBooleanProperty(panel, strings[8]);
            showSouth = PropertyUtil.getBooleanProperty(panel, strings[13]);
            showWest = PropertyUtil.getBooleanProperty(panel, strings[7]);
            showEast = PropertyUtil.getBooleanProperty(panel, strings[6]);
            showGrip = PropertyUtil.getBooleanProperty(panel, strings[12]);
            showFrame = PropertyUtil.getBooleanProperty(panel, strings[10], true);                        
        }
        Color savedColor = g.getColor();
        // Last drawable pixel; for a width of 100 this gives maxX = 99.
        int maxX = width - 1;
        int maxY = height - 1;        
        // Translating lets every line below use coordinates relative to the border's origin, and
        // the matching translate near the end undoes it.
        g.translate(x, y);
        boolean drawLeft = false;
        boolean drawRight = false;
        ComponentOrientation orientation = component.getComponentOrientation();
        // Same mirroring rule as computeInsets, so the lines drawn match the space that was
        // reserved.
        if (showWest) {
            if (orientation.isLeftToRight()) {
                drawLeft = true;
                if (invert) {
                    drawRight = true;
                }
            } else {
                drawRight = true;
            }
        }
        if (showEast) {
            if (orientation.isLeftToRight()) {
                drawRight = true;
                if (invert) {
                    drawLeft = true;
                }
            } else {
                drawLeft = true;
            }
        }
        // Horizontal lines stop 18 pixels short of each end, so a width of 100 draws from x 18 to
        // x 81. North puts the highlight on the outer row, while south puts the shadow on the
        // outer row and the highlight inside it.
        if (showNorth) {
            g.setColor(highlightColor);
            g.drawLine(18, 0, maxX - 18, 0);
            g.setColor(shadowColor);
            g.drawLine(18, 1, maxX - 18, 1);            
        }
        if (showSouth) {
            g.setColor(shadowColor);
            g.drawLine(18, maxY, maxX - 18, maxY);
            g.setColor(highlightColor);
            g.drawLine(18, maxY - 1, maxX - 18, maxY - 1);            
        }
        if (drawLeft) {            
            g.setColor(highlightColor);
            g.drawLine(0, 0, 0, maxY);
            g.setColor(shadowColor);
            // The inner shadow column loses a row at each end where a horizontal edge is shown.
            g.drawLine(1, showNorth ? 1 : 0, 1, showSouth ? maxY - 1 : maxY);
        }
        if (drawRight) {
            g.setColor(highlightColor);
            g.drawLine(maxX, 0, maxX, maxY);
            g.setColor(shadowColor);
            g.drawLine(maxX - 1, showNorth ? 1 : 0, maxX - 1, showSouth ? maxY - 1 : maxY);
        }
        if (showGrip) {
            if (showFrame) {
                // The frame is painted over all but the bottom 9 rows, which stay free for the
                // grip.
                DialogBorders.getInstance().paintBorder(component, g, 0, 0, width, height - 9);
            }
            // Casting to Graphics2D requires the Graphics object passed in to be a Graphics2D.
            LafUtils.drawGrip((Graphics2D) g, 4, height - 8 - 1, width - 9);
        }
        g.translate(-x, -y);
        // Restores the caller's color so that painting after this border is unaffected.
        g.setColor(savedColor);
    }

}
