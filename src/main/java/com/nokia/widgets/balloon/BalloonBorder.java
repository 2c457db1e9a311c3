package com.nokia.widgets.balloon;

import com.nokia.laf.util.LafUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A border that paints the balloon background and arrow.
 * Border is controlled by balloon frame.
 */

class BalloonBorder extends AbstractBorder {
	
	/**
	 * Border alpha value 
	 */
    private float alpha = 0.0f;
    
    /**
     * Arrow length
     */
    protected static final int ARROW_SIZE = 11;

    /**
     * Arrow extra size to avoid shadow clipping 
     */
    protected static final int ARROW_OFFSET = ARROW_SIZE;    

    /**
     * Arrow padding
     */
    protected Insets padding = new Insets(4, 7, ARROW_OFFSET, 7);
    
    /**
     * Is arrow enabled
     */
    private boolean arrowVisible = true;
    /**
     * Height of the balloon
     */
    private int height;
    
    /**
     * Arrow alignment: 0 and 1 place the arrow on the bottom edge,
     * 2 and 3 on the top edge.
     */
    private int arrowPosition = 0;
    
    /**
     * Base length of the arrow triangle
     */
    protected static final int ARROW_BASE = 27;    
    
	
    /**
     * Arrow offset
     */
    private int arrowOffset = 0;	

    /**
     * Initializes arrow parameters
     */
    protected BalloonBorder(boolean arrow, int size, int height, int alignment) {
        arrowVisible = arrow;
        if (!arrowVisible) {
            padding = new Insets(4, 7, 7, 7);
        }
        this.height = height;
        arrowPosition = alignment;  
    }


    
    /**
     * Constructs a border with standalone padding insets.
     */
    protected BalloonBorder(Insets insets) {
        this.padding = insets;
    }
    
    /**
     * Constructs a border given a balloon frame and padding insets.
     * @param frame the frame whose height is used.
     * @param padding the component padding.
     * @param arrow whether the arrow is painted.
     * @param alignment the arrow alignment.
     * @param arrowOffset the arrow offset.
     */
    protected BalloonBorder(BalloonFrame frame, Insets padding, boolean arrow, int alignment, int arrowOffset) {
        this(padding);
        arrowVisible = arrow;
        this.padding = padding;
        height = frame.getSize().height;
        arrowPosition = alignment;  
        this.arrowOffset = arrowOffset - 1; 
    }
    
    /**
     * Sets alpha value of the border
     */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}    
    
       
    /**
     * Returns the padding insets.
     */
    @Override
    public Insets getBorderInsets(final Component c) {
        return padding;
    }    
    
    
    /**
     * Reinitializes the insets parameter with this Border's current
     * Insets.  
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
    	insets.top = padding.top;
    	insets.left = padding.left;
    	insets.bottom = padding.bottom;
    	insets.right = padding.right;        
        return insets;
    }
    
    
    /**
     * The balloon border is not opaque.
     */
    @Override
    public boolean isBorderOpaque() {
        return false;
    }
    
    
    /**
     * Repaints background and arrow
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;  
        paintBody(c,g2d,x,y,width,height);
        if (arrowVisible) {
        	paintArrow(g2d, padding);
        }
        g2d.setComposite(BalloonFrame.DEFAULT_COMPOSITE);         
    }    
    
    
    /**
     * Paints main balloon body.
     * @param c			The component instance.
     * @param g			The graphics context
     * @param x			The x coordinate
     * @param y			The y coordinate
     * @param width		The width of the body
     * @param height	The height of the body
     */
    public void paintBody(Component c, Graphics2D g, int x, int y, int width, int height) {
        final Color colors[] = (Color[]) UIManager.get(strings[1]);        
        Insets padding = new Insets(4, 7, 7, 7);
        if (arrowVisible) {
            if (arrowPosition == 2 || arrowPosition == 3) {
                y += ARROW_OFFSET - padding.top; 
                height -= ARROW_OFFSET - padding.top; 
                if (BalloonFrame.compatMode != 0) {
                    height -= ARROW_OFFSET - padding.bottom;
                }
            } else {
                height -= ARROW_OFFSET - padding.bottom;
            }
        }     
        LafUtils.paintShadow(g,colors,padding,x,y,width,height,14);         
        
    }

    /**
     * Paint background and all arrow elements
     */
    private void paintArrow(Graphics2D g2d, Insets insets) {
    	boolean isCompatibilityOn = 0 != BalloonFrame.compatMode;
        applyColors(g2d);
        Object oldHint = LafUtils.enableAntialiasing(g2d);
                
       if (arrowPosition == 0) {
            paintBottomArrow(g2d, insets);
            if (!isCompatibilityOn) {
                LafUtils.restoreAntialiasing(g2d, oldHint);
                return;
            }
        }
        
        if (arrowPosition == 1) {
            paintRightArrow(g2d, insets);
            if (!isCompatibilityOn) {
                LafUtils.restoreAntialiasing(g2d, oldHint);
                return;
            }
        }
        
        if (arrowPosition == 2) {
            paintTopArrow(g2d, insets);
            if (!isCompatibilityOn) {
                LafUtils.restoreAntialiasing(g2d, oldHint);
                return;
            }
        }
        
        if (arrowPosition == 3) {
            paintLeftArrow(g2d);
        } 
       
        LafUtils.restoreAntialiasing(g2d, oldHint);         
                        
    }
    

    /**
     * Draws triangle arrow on the bottom of balloon frame
     * @param g
     * @param insets
     */
    private void paintBottomArrow(Graphics2D g, Insets insets) {
        
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(ARROW_BASE + arrowOffset + 1 + ARROW_SIZE, height - insets.bottom + ARROW_OFFSET);
        arrow.lineTo(ARROW_BASE + arrowOffset + 1, height - insets.bottom);
        arrow.lineTo(ARROW_BASE + arrowOffset + 2 * ARROW_SIZE + 1, height - insets.bottom);
        g.fill(arrow);        
        
    }    
    
    /**
     * Draws triangle arrow on the top of the balloon
     * @param g
     * @param insets
     */
    
    private void paintTopArrow(Graphics2D g, Insets insets) {
        
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(ARROW_BASE + arrowOffset + 1 + ARROW_SIZE, insets.top - ARROW_OFFSET);
        arrow.lineTo(ARROW_BASE + arrowOffset + 1, insets.top);
        arrow.lineTo(ARROW_BASE + arrowOffset + 2 * ARROW_SIZE + 1, insets.top);
        g.fill(arrow);        

    }     
    
    /**
     * Draws triangle arrow on the top edge, to the left of the arrow offset
     * @param g
     */    
    private void paintLeftArrow(Graphics2D g) {
        
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(arrowOffset - ARROW_BASE - ARROW_SIZE, padding.top - ARROW_OFFSET);
        arrow.lineTo(arrowOffset - ARROW_BASE - 2 * ARROW_SIZE, padding.top);
        arrow.lineTo(arrowOffset - ARROW_BASE, padding.top);
        g.fill(arrow);
    }     
    
    /**
     * Draws triangle arrow on the bottom edge, to the left of the arrow offset
     * @param g
     * @param insets
     */
    private void paintRightArrow(Graphics2D g, Insets insets) {
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(arrowOffset - ARROW_BASE + 1, height - insets.bottom);
        arrow.lineTo(arrowOffset - ARROW_BASE + 1 - ARROW_SIZE, height - insets.bottom + ARROW_OFFSET);
        arrow.lineTo(arrowOffset - ARROW_BASE - 2 * ARROW_SIZE + 2, height - insets.bottom);
        g.fill(arrow);
    }
    
    
    /**
     * Sets specific color values for the border and background
     * @param g
     */
    private void applyColors(Graphics2D g) {
        final Color colors[] = (Color[]) UIManager.get(strings[0]);
        g.setColor(arrowPosition == 2 || arrowPosition == 3 ? colors[0] : colors[1]);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }
    
    
    private static final String [] strings;

    // strings are stored XOR-encoded
	static {
		int[] key = { 112, 6, 93, 108, 117 };
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}


}
