package com.nokia.laf.borders;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.LafUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * JRootPane component borders.
 * 
 */
public class RootPaneBorder extends PaddedBorder {

    private static final String[] strings;
    // Decodes the string table.
    static {
        String[] original = new String[] {
            "",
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
                        key = 'j';
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 's';
                        break;
                    case 4:
                        key = 'G';
                        break;
                    case 0:
                        key = 'd';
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

    private static final int cornerOffset = ColorPalette.getCornerArc();
    
    /**
     * Constructs the default border.
     */
    public RootPaneBorder() {
        super(11, 7, 16, 7);
    }

    /**
     * Paints the window shadow and the top and bottom edges of the root pane.
     *
     * @param component The component painting the border.
     * @param g The graphics context occupied by the border.
     * @param x The x position of the top left corner in the component.
     * @param y The y position of the top left corner in the component.
     * @param width The width of the border bounds.
     * @param height The height of the border bounds.
     */
    public void paintBorder( Component component, Graphics g,
            int x, int y, int width, int height ) {
        boolean forceFull = forceFullPaint;
        Window parentWindow = SwingUtilities.getWindowAncestor(component);
        JRootPane rootPane = (JRootPane)component;
        Rectangle windowBounds = parentWindow.getBounds();
        LafUtils.clipToWindow(g, windowBounds);

        Insets cornerInsets = new Insets( 5, 7, 10, 7 );
        
        LafUtils.paintShadow((Graphics2D)g, 
                (Color[])UIManager.get(strings[0]), cornerInsets, 0, 0, width, height, cornerOffset + 2); 

        // get frame shadow insets
        Insets borderInsets = getBorderInsets( component );

        // Main shadow border
        Object aa = LafUtils.enableAntialiasing(g);
        g.setColor(Color.decode(strings[2]));
        
        Shape topEdge = LafUtils.createRoundRectangle(rootPane, borderInsets.left + 1, 6, width - (borderInsets.left + borderInsets.right) - 1, 7, cornerOffset, SwingConstants.SOUTH);
        ((Graphics2D)g).fill(topEdge);
        LafUtils.paintEdgeHighlight((Graphics2D)g, rootPane, 
                borderInsets.left, 5, rootPane.getWidth() - (borderInsets.left + borderInsets.right) + 1, cornerOffset + 1); 
        Shape bottomEdge = LafUtils.createRoundRectangle(rootPane, borderInsets.left, height - borderInsets.bottom, width - (borderInsets.left + borderInsets.right) + 1, 7, cornerOffset, SwingConstants.NORTH);
        g.setColor(((Color[])UIManager.get(strings[1]))[1]);
        ((Graphics2D)g).fill(bottomEdge);
        
        LafUtils.restoreAntialiasing(g, aa);
        if (forceFull) {
            LafUtils.fullPaintToggle = !LafUtils.fullPaintToggle;
        }
    }

}
