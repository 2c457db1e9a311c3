/*
 * Paints a Swing scroll-bar arrow button whose background, arrow and border are drawn in place of
 * the inherited Metal painting. paint() turns on antialiasing and then draws three layers in turn:
 * a background shape, a SizedIcon arrow, and the ArrowBorder outline. The shape and outline are
 * chosen from the button's direction and from the enclosing scroll pane: its corner component, its
 * viewport border, whether it shows a table, a companion component stored as a client property,
 * and boolean focus properties. Colours, the corner radius and two tables of lookup keys are
 * static and are set once in the static initializer. Almost every step branches on
 * ScrollFlags.mode: at 0 a step stops after its first matching case, while other values let later
 * cases run as well.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ComponentPainter;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.SizedIcon;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalScrollButton;

public final class ScrollArrowButton extends MetalScrollButton {
    /**
     * These are assigned only in the static initializer and never again, so UIManager changes made
     * after class loading are not seen.
     */
    private static Color arrowColor;
    private static Color disabledArrowColor;
    private static int cornerRadius;

    /**
     * As an inner class it reads the outer button's direction, size and parent, so it is tied to
     * the ScrollArrowButton that installs it.
     */
    private class ArrowBorder extends AbstractBorder {
        public Insets getBorderInsets(Component container, Insets insets) {
            // With mode 0 only the branch for the button's own direction applies. Otherwise later
            // branches apply too: a NORTH button gets top 2, fails the SOUTH and WEST checks, and
            // then also gets right 2.
            int mode = ScrollFlags.mode;

            // Fills the passed Insets in place and returns the same object; every side starts at 1
            // before one side is widened.
            insets.top = insets.left = insets.bottom = insets.right = 1;

            if (getDirection() == NORTH) {
                insets.top = 2;
                
                if (mode == 0)
                	return insets;	
            }
            
            if (getDirection() == SOUTH){
                insets.bottom = 2;
               
                if (mode == 0)
                	return insets;
            }
            
            if (getDirection() == WEST){
                insets.left = 2;

            	if (mode == 0)
            		return insets;
            }            
           // Reached by EAST in every mode, and by the other directions only when mode is
           // non-zero.
           insets.right = 2;
            return insets;
        }

        /**
         * Allocates a fresh Insets on each call, so a caller may keep or change the result.
         */
        public Insets getBorderInsets(Component container) {
            return getBorderInsets(container, new Insets(0, 0, 0, 0));
        }

        public void paintBorder(Component container, Graphics graphics, int x, int y, int w, int h) {
            int mode = ScrollFlags.mode;
            
            // The translation, colour and antialiasing are undone on every exit path, because
            // paint() reuses the same Graphics afterwards.
            graphics.translate(x, y);

            Object state = LafUtils.enableAntialiasing(graphics);

            Color oldColor = graphics.getColor();
            Color borderColor = UIManager.getColor(borderStringTable[7]);
            JScrollPane scrollPane = findScrollPane(container);

            boolean isTable = (scrollPane != null && scrollPane.getViewport().getView() instanceof JTable);
            // Focus is a boolean client property of the button's parent; when it is set, the edge
            // colour handed to the helpers becomes the focus colour instead of the table or border
            // colour.
            boolean hasFocus = PropertyUtil.getBooleanProperty((JComponent)getParent(), borderStringTable[6]);

            Color tableBorderColor = isTable ? LafUtils.getTableBorderColor(scrollPane) : borderColor;

            graphics.setColor(borderColor);

            if (hasFocus) {
                tableBorderColor = NokiaLookAndFeel.getFocusColor();
            }

            boolean isPlain = isPlainViewport(scrollPane);
            Graphics2D graphics2D = (Graphics2D)graphics;

            // Every helper calls setFrame before drawing this shape, so these initial x, y bounds
            // are never painted; only its corner arcs carry over.
            RoundRectangle2D.Double shape = new RoundRectangle2D.Double(x, y, w, h, cornerRadius, cornerRadius);

            if (getDirection() == NORTH) {
                paintSideEdge(container, graphics2D, w, h, shape, borderColor, scrollPane, tableBorderColor, hasFocus, isPlain);
                
                // With mode 0 painting ends here. Otherwise it falls through, but none of the
                // later direction checks can match a NORTH button.
                if (mode == 0) {
                	graphics.translate(-x, -y);
                    graphics.setColor(oldColor);
                    LafUtils.restoreAntialiasing(graphics, state);
                    return;
                } else {
                	// Each non-zero-mode paint of a NORTH button inverts this shared static flag,
                	// so its value depends on how many such paints have happened.
                	LafUtils.flipped = !LafUtils.flipped;
                }
            }

            if (getDirection() == SOUTH) {
                paintTopEdge(container, graphics2D, w, h, shape, borderColor, scrollPane, isTable, tableBorderColor, hasFocus, isPlain);
                
                if (mode == 0) {
                	graphics.translate(-x, -y);
                    graphics.setColor(oldColor);
                    LafUtils.restoreAntialiasing(graphics, state);
                    return;
                }
            }

            if(getDirection() == EAST) {
                paintRightEdge(graphics2D, scrollPane, w, h, shape, borderColor, tableBorderColor, isPlain);
                
                if (mode == 0) {
                	graphics.translate(-x, -y);
                    graphics.setColor(oldColor);
                	LafUtils.restoreAntialiasing(graphics, state);
                	return;
                }
            }

            if (getDirection() == WEST) {
                paintLeftEdge(graphics2D, scrollPane, w, h, shape, borderColor, tableBorderColor, isPlain);
            }
            
            graphics.translate(-x, -y);
            graphics.setColor(oldColor);
            LafUtils.restoreAntialiasing(graphics, state);
        }

        /**
         * Border for NORTH buttons: optional focus lines, then an outer frame when the corner
         * component is visible, and/or the gradient track frame. It leaves edgeColor set for the
         * caller.
         */
        private void paintSideEdge(Component container, Graphics2D graphics2D, int w, int h, RectangularShape shape, Color lineColor, JScrollPane scrollPane, Color edgeColor, boolean hasFocus, boolean isPlain) {
            int mode = ScrollFlags.mode;
            
            graphics2D.setColor(lineColor);

            if (hasFocus) {
                paintInnerLine(graphics2D, scrollPane, w, h, edgeColor);

                // With mode 0 a focused button stops here with edgeColor still set by
                // paintInnerLine, and no frame is drawn.
                if (mode == 0)
                	return;
            }

            if (isCornerOccupied(scrollPane)) {
                paintOuterFrame(graphics2D, w, h, shape);

                // With an occupied corner, mode 0 draws only the outer frame; other modes add the
                // track frame on top of it.
                if (mode != 0)
                	paintTrackFrame(container, graphics2D, w, h, shape, isPlain);
                
            } else {
                paintTrackFrame(container, graphics2D, w, h, shape, isPlain);
            }

            graphics2D.setColor(edgeColor);
        }

        /**
         * Border for SOUTH buttons. The UIManager value must be a Color array of at least two
         * entries, because its second element colours the fill.
         */
        private void paintTopEdge(Component container, Graphics2D graphics2D, int w, int h, RectangularShape shape, Color lineColor, JScrollPane scrollPane, boolean isTable, Color edgeColor, boolean hasFocus, boolean isPlain) {
            
        	int mode = ScrollFlags.mode;
        	Color[] gradient = (Color[])UIManager.get(borderStringTable[2]);
            // This frame starts one pixel above the border and is one pixel taller. A visible
            // companion replaces it with a plain rectangle.
            Shape concaveFrame = LafUtils.createRoundRectangle((JComponent)container, 0, -1, getWidth(), getHeight() + 1, cornerRadius, WEST, NORTH);

            if (isCompanionVisible(scrollPane)) {
                concaveFrame = new Rectangle2D.Double(0, -1, getWidth() - 1, getHeight());
            }

            // Labelled block: with mode 0 the first matching case breaks out of it, while other
            // modes let the plain, table and focus cases stack.
            frame: {
                if (isPlain) {
                    // A top at -1000 and a height of h+999 put the bottom edge at h-1. For h = 17
                    // the frame spans y -1000 to 16, so only the sides and bottom fall inside the
                    // button.
                    shape.setFrame(0, -1000, w - 1, h + 1000 - 1);

                    graphics2D.setColor(edgeColor);
                    graphics2D.draw(shape);
                    
                    if (mode == 0) 
                    	break frame;
                }

                if (isTable) {
                    graphics2D.setColor(LafUtils.getTableBorderColor(scrollPane));
                    graphics2D.draw(concaveFrame);
                    
                    if (mode == 0)
                    	break frame;
                    	
                }
                
                if (hasFocus) {
                    graphics2D.setColor(NokiaLookAndFeel.getFocusColor());
                    
                    if (PropertyUtil.getBooleanProperty(scrollPane, borderStringTable[3])) {
                        // This scroll-pane property swaps in a rectangle shifted to -1, -1, which
                        // puts its left and top edges outside the button.
                        concaveFrame = new Rectangle2D.Double(-1, -1, w, h);
                    }
                    
                    graphics2D.draw(concaveFrame);

                    // A focused button draws the outline and, when mode is non-zero, also fills
                    // it; an unfocused button gets only the fill.
                    if (mode != 0)
                    	ComponentPainter.paintGradient((JComponent)container, graphics2D, new Color[] { UIManager.getColor(borderStringTable[4]), gradient[1] }, concaveFrame);
                    
                } else {
                    ComponentPainter.paintGradient((JComponent)container, graphics2D, new Color[] { UIManager.getColor(borderStringTable[4]), gradient[1] }, concaveFrame);
                }
            }

            graphics2D.setColor(lineColor);

            // Plain viewports already get their left side from the frame above, so this line,
            // ending at h-2, is drawn only otherwise.
            if (!isPlain) {
                graphics2D.drawLine(0, 0, 0, h - 2);
            }
        }

        /**
         * Draws the left line in the caller's colour, then switches to borderColor. When the
         * property is set, a rounded outline overhanging the left and bottom by one pixel stands
         * in for the right and top lines; a non-zero mode draws both.
         */
        private void paintInnerLine(Graphics2D graphics2D, JScrollPane scrollPane, int w, int h, Color borderColor) {
            graphics2D.drawLine(0, 0, 0, h - 1);
            graphics2D.setColor(borderColor);

            if (PropertyUtil.getBooleanProperty(scrollPane, borderStringTable[1])) {
                graphics2D.draw(LafUtils.createRoundRectangle(ScrollArrowButton.this, -1, 0, w + 1, h + 1, cornerRadius, SOUTH, WEST));

                if (ScrollFlags.mode == 0)
                	return;
            }

            graphics2D.drawLine(w - 1, 0, w - 1, h - 1);
            graphics2D.drawLine(0, 0, w - 1, 0);
        }

        private void paintOuterFrame(Graphics2D graphics2D, int w, int h, RectangularShape shape) {
            // The frame spans x -1000 to w-1 and y -1000 to h+1000, so only its right edge falls
            // inside the button; the left line is drawn separately at x 0.
            shape.setFrame(-1000, -1000, w + 1000 - 1, h + 2000);
            Color oldColor = graphics2D.getColor();
            graphics2D.setColor(UIManager.getColor(borderStringTable[0]));
            graphics2D.draw(shape);
            graphics2D.drawLine(0, 0, 0, h - 1);
            // Restores the caller's colour so that paintSideEdge continues with lineColor.
            graphics2D.setColor(oldColor);
        }

        private void paintTrackFrame(Component container, Graphics2D graphics2D, int w, int h, RectangularShape shape, boolean isPlain) {
            if (isPlain) {
                // A height of h+1000 pushes the bottom edge below the button, leaving the left,
                // top and right edges of the rounded frame visible.
                shape.setFrame(0, 0, w - 1, h + 1000);
                graphics2D.draw(shape);
                
                if (ScrollFlags.mode == 0)
                	return;
            }

            // Fills a gradient frame one pixel taller than the button, then draws a left line that
            // starts at y 1.
            Shape trackFrame = LafUtils.createRoundRectangle((JComponent)container, 0, 0, getWidth(), getHeight() + 1, cornerRadius, WEST, SOUTH); 
            ComponentPainter.paintGradient((JComponent)container, graphics2D, borderStringTable[5], trackFrame);
            graphics2D.drawLine(0, 1, 0, h - 1);
        }

        /**
         * Border for EAST buttons. A visible companion gets a rectangle starting at x -1, which
         * hides its left edge. Otherwise delta 0 keeps the frame's top edge, and delta 1000 lifts
         * it out of view and draws a straight top line in lineColor instead.
         */
        private void paintRightEdge(Graphics2D graphics2D, JScrollPane scrollPane, int w, int h, RectangularShape shape,  Color lineColor, Color edgeColor, boolean isPlain) {
            graphics2D.setColor(edgeColor);
            
            if (isCompanionVisible(scrollPane)) {
                graphics2D.drawRect(-1, 0, getWidth(), getHeight() - 1);
                
                return;
            }

            int delta = isPlain ? 0 : 1000;

            // With w = 17 the right edge lands at -1000 + 1016 = 16, the last pixel column, while
            // the left edge stays far outside.
            shape.setFrame(-1000, -delta, w + 1000 - 1, h + delta - 1);
            graphics2D.draw(shape);

            if (!isPlain) {
                graphics2D.setColor(lineColor);
                graphics2D.drawLine(0, 0, w - 2, 0);
            }
        }

        /**
         * Mirror of paintRightEdge for WEST: the frame's right edge is pushed out to w+1000, and
         * the companion rectangle's right edge lies at getWidth(), one column past the last pixel.
         */
        private void paintLeftEdge(Graphics2D graphics2D, JScrollPane scrollPane, int w, int h, RectangularShape shape, Color lineColor, Color edgeColor, boolean isPlain) {
            graphics2D.setColor(edgeColor);
            
            if (isCompanionVisible(scrollPane)) {
                graphics2D.drawRect(0, 0, getWidth(), getHeight() - 1);
                
                return;
            }

            int delta = isPlain ? 0 : 1000;

            shape.setFrame(0, -delta, w + 1000, h + delta - 1);
            graphics2D.draw(shape);

            if (!isPlain) {
                graphics2D.setColor(lineColor);
                // The top line starts at x 1, leaving the leftmost pixel to the frame's left edge.
                graphics2D.drawLine(1, 0, w - 1, 0);
            }
        }
    }

    /**
     * freeStanding is passed as true to the Metal superclass. The custom border replaces Metal's,
     * and being non-opaque lets the parent show through the background's rounded corners.
     */
    public ScrollArrowButton(int direction, int width) {
        super(direction, width, true);
        setBorder(new ArrowBorder());
        setOpaque(false);
    }

    /**
     * Replaces the inherited painting entirely; the border is drawn last, so its lines lie over
     * the arrow.
     */
    public void paint(Graphics graphics) {
        Object state = LafUtils.enableAntialiasing(graphics);

        paintBackground(graphics);
        paintArrowIcon(graphics);
        paintBorder(graphics);

        LafUtils.restoreAntialiasing(graphics, state);
    }

    private void paintBackground(Graphics graphics) {
        int height = getHeight();
        int width = getWidth();

        // The background colour follows the parent's enabled state, whereas the arrow follows the
        // button's own state.
        Color backgroundColor = getParent().isEnabled() ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl();

        graphics.setColor(backgroundColor);

        JScrollPane scrollPane = findScrollPane(this);
        // Focus is read from a parent client property and the frame flag from a scroll-pane
        // property. A null shape, returned for a focused EAST or WEST button, leaves the
        // background unpainted.
        Shape shape = buildOuterShape(height, width, scrollPane, PropertyUtil.getBooleanProperty((JComponent)getParent(), stringTable[4]), PropertyUtil.getBooleanProperty(scrollPane, stringTable[3]));

        if (shape != null) {
            // Vertical arrows get a gradient fill and, outside mode 0, also the drawShape outline;
            // horizontal arrows get only drawShape.
            if (isVerticalArrow()) {
                ComponentPainter.paintGradient(this, graphics, stringTable[2], shape);
                if (ScrollFlags.mode == 0)
                	return;
            }
            ComponentPainter.drawShape(this, graphics, stringTable[1], shape);
        }
    }

    /**
     * The companion must be a JComponent, since any other property value fails the cast. It counts
     * only when it is non-null, visible and taller than zero.
     */
    private boolean isCompanionVisible(JScrollPane scrollPane) {
        JComponent companion = null;

        if (scrollPane != null) {
            companion = (JComponent)scrollPane.getClientProperty(stringTable[0]);
        }

        return ((companion != null) && (companion.getHeight() > 0) && (companion.isVisible()));
    }

    /**
     * A full rectangle comes first, for a NORTH button with a visible corner or any other
     * direction with a visible companion. Focus then picks a NORTH or SOUTH variant, or null for
     * the rest; otherwise the rounded arrow shape is used.
     */
    private Shape buildOuterShape(int height, int width, JScrollPane scrollPane, boolean hasFocus, boolean isFrame) {
        boolean companionVisible = isCompanionVisible(scrollPane);
        
        if (((getDirection() == NORTH) && isCornerOccupied(scrollPane)) || ((getDirection() == SOUTH || getDirection() == WEST || getDirection() == EAST) && companionVisible)) {
            return new Rectangle2D.Double(0, 0, width, height);
        }

        if (hasFocus) {
            if (getDirection() == NORTH) {
                return isFrame ? LafUtils.createRoundRectangle(this, 0, 0, width, height, cornerRadius, SOUTH, WEST) :
                          new Rectangle2D.Double(0, 0, width, height - 1);
            }

            if (getDirection() == SOUTH) {
                return isFrame ? new Rectangle2D.Double(0, 0, width, height) :
                          LafUtils.createRoundRectangle(this, 0, -1, width + 1, height + 1, cornerRadius, NORTH, WEST);
            }

            return null;
        }

        return createArrowShape(width, height);
    }

    private void paintArrowIcon(Graphics graphics) {
        int iconSize = getWidth();
        // Integer division, so a width of 17 gives thickness 4; the square icon is sized from the
        // width alone.
        int iconThickness = iconSize / 4;

        Color arrowIconColor = arrowColor;

        if (!isEnabled()) {
            arrowIconColor = disabledArrowColor;
            
            // With mode 0 a disabled button always shows the disabled colour; in other modes a
            // rollover still overrides it.
            if (ScrollFlags.mode == 0) {
            	new SizedIcon(iconSize, iconThickness, arrowIconColor, getDirection()).paintIcon(this, graphics, 0, 0);
                return;
            }
        }

        if (!getModel().isRollover()) {
        	new SizedIcon(iconSize, iconThickness, arrowIconColor, getDirection()).paintIcon(this, graphics, 0, 0);
        } else {
            new SizedIcon(iconSize, iconThickness, ColorPalette.getRolloverColor(), getDirection()).paintIcon(this, graphics, 0, 0);
        }
    }

    public Dimension getPreferredSize() {
        // Fixed at 17 by 17, whatever width was passed to the constructor.
        return new Dimension(17, 17);
    }

    /**
     * NORTH starts at 1, 1 with the radius reduced by one; SOUTH starts at y 0 and keeps the full
     * height; EAST and the final case start at y 1. A plain viewport passes one rounding
     * direction, otherwise two are passed.
     */
    private Shape createArrowShape(int w, int h) {
        boolean isPlain = isPlainViewport(findScrollPane(this));
        int direction = getDirection();

        if (direction == NORTH) {
            return isPlain ? LafUtils.createRoundRectangle(this, 1, 1, w - 1, h - 1, cornerRadius - 1, SOUTH) :
                      LafUtils.createRoundRectangle(this, 1, 1, w - 1, h - 1, cornerRadius - 1, WEST, SOUTH);
        }

        if (direction == SOUTH) {
            return isPlain ? LafUtils.createRoundRectangle(this, 1, 0, w - 1, h, cornerRadius, NORTH) :
                      LafUtils.createRoundRectangle(this, 1, 0, w - 1, h, cornerRadius, WEST, NORTH);
        }

        if (direction == EAST) {
            return isPlain ? LafUtils.createRoundRectangle(this, 0, 1, w, h - 1, cornerRadius, WEST) :
                      LafUtils.createRoundRectangle(this, 0, 1, w, h - 1, cornerRadius, WEST, NORTH);
        }

        return isPlain ? LafUtils.createRoundRectangle(this, 0, 1, w, h - 1, cornerRadius, EAST) :
                  LafUtils.createRoundRectangle(this, 0, 1, w, h - 1, cornerRadius, EAST, NORTH);
    }

    private boolean isVerticalArrow() {
        return (getDirection() == NORTH || getDirection() == SOUTH);
    }

    private boolean isCornerOccupied(JScrollPane scrollPane) {
        return (scrollPane != null && LafUtils.isVisible(scrollPane.getCorner(stringTable[5])));
    }

    /**
     * Expects the button two levels below the scroll pane; a button without a parent throws
     * NullPointerException here. Any other grandparent yields null, which isCompanionVisible and
     * isCornerOccupied treat as absent.
     */
    private JScrollPane findScrollPane(Component arrowButton) {
        Container grandParent = arrowButton.getParent().getParent();

        if (grandParent instanceof JScrollPane) {
            return (JScrollPane)grandParent;
        }

        return null;
    }

    /**
     * A parent property or a missing scroll pane gives false; no viewport border, or an
     * EmptyBorder with any insets, gives true.
     */
    private boolean isPlainViewport(JScrollPane scrollPane) {
        if (PropertyUtil.getBooleanProperty((JComponent)getParent(), stringTable[6])) {
            return false;
        }

        if (scrollPane == null) {
            return false;
        }

        Border viewportBorder = scrollPane.getViewportBorder();

        if (viewportBorder == null) {
            return true;
        }

        // Read before the EmptyBorder check, but used only by the comparisons below it.
        Insets insets = viewportBorder.getBorderInsets(scrollPane);

        if (viewportBorder instanceof EmptyBorder) {
            return true;
        }

        // SOUTH judges only the bottom inset, unless a table view, or a visible vertical bar
        // beside a border with a left inset, rules plain out. Insets (1,0,0,0) with no vertical
        // bar give true for SOUTH but false for every other direction.
        if (getDirection() == SOUTH) {
            if (scrollPane.getViewport().getView() instanceof JTable) {
                return false;
            } else if (LafUtils.isVisible(scrollPane.getVerticalScrollBar())) {
                if (scrollPane.getViewportBorder() != null && scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0) {
                    return false;
                }
            }
            
            return (insets.bottom == 0);
        }

        return insets.equals(new Insets(0, 0, 0, 0));
    }

    // set up the string tables
    private static final String[] stringTable;
    /**
     * Both are filled in the static block below: stringTable holds seven keys and
     * borderStringTable holds eight, the latter used only by ArrowBorder.
     */
    private static final String[] borderStringTable;

    // XOR-decodes an encoded string of the button
    private static String decode(String chars) {
        // Each character is XORed with a mask picked by its position modulo 5, so position 7 uses
        // the case 2 mask; applying the same function twice returns the input. Interning makes
        // equal results share one String instance.
        char[] array = chars.toCharArray();

        for (int pos = 0; pos < array.length; pos++) {
            char mask;
            switch (pos % 5) {
                case 0:
                    mask = 0x68;
                    break;

                case 1:
                    mask = 0x16;
                    break;

                case 2:
                    mask = 0x75;
                    break;

                case 3:
                    mask = 0x63;
                    break;

                default:
                    mask = 0x74;
                    break;
            }

            array[pos] = (char)(array[pos] ^ mask);
        }

        return new String(array).intern();
    }

    // XOR-decodes an encoded string of the border
    private static String decodeBorderString(String chars) {
        char[] array = chars.toCharArray();

        // Same scheme with another mask cycle, in which positions 0 and 2 of each group of five
        // share one mask and positions 1 and 4 share another.
        for (int pos = 0; pos < array.length; pos++) {
            char mask;
            switch (pos % 5) {
                case 0:
                    mask = 0x19;
                    break;

                case 1:
                    mask = 0x35;
                    break;

                case 2:
                    mask = 0x19;
                    break;

                case 3:
                    mask = 0x75;
                    break;

                default:
                    mask = 0x35;
                    break;
            }

            array[pos] = (char)(array[pos] ^ mask);
        }

        return new String(array).intern();
    }

    static {
        // Runs once at class load, before any button exists, so the UIManager defaults must
        // already be installed, or UIManager.getColor yields null colours; the two colour keys are
        // decoded with decode, not decodeBorderString.
        stringTable = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };

        cornerRadius = ColorPalette.getCornerRadius();
        arrowColor = UIManager.getColor(decode(""));
        disabledArrowColor = UIManager.getColor(decode(""));

        borderStringTable = new String[] {
                decodeBorderString(""),
                decodeBorderString(""),
                decodeBorderString(""),
                decodeBorderString(""),
                decodeBorderString(""),
                decodeBorderString(""),
                decodeBorderString(""),
                decodeBorderString("")
        };
    }
}
