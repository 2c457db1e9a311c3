package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * An abstract border class that can be used as an optional
 * parent class in creating borders.  PaddedBorder provides
 * an easy mechanism to store and return the border insets
 * where the parameters passed to the constructors describe
 * the particular number of pixels who wish for the border to
 * have.
 *
 */
public abstract class PaddedBorder extends AbstractBorder implements UIResource {
    /**
     * The insets.
     */
    protected Insets insets;

    /**
     * Static flag read by the border painting code; <code>false</code> unless set.
     */
    public static boolean forceFullPaint;

    /**
     * Constructs, populating the border insets with the default values
     * of 2 pixels for top, left, bottom, and right.
     */
    protected PaddedBorder() {
        this(new Insets(2, 2, 2, 2));
    }

    /**
     * Constructs with the same inset on each side.
     *
     * @param margin The desired inset.
     */
    protected PaddedBorder( int margin ) {
        this.insets = new Insets( margin, margin, margin, margin );
    }

    /**
     * Constructs with the provided insets.
     *
     * @param insets The border insets.
     */
    protected PaddedBorder( Insets insets ) {
        this.insets = insets;
    }

    /**
     * Constructs with the provided insets.
     *
     * @param top The top inset.
     * @param left The left inset.
     * @param bottom The bottom inset.
     * @param right The right inset.
     */
    protected PaddedBorder( int top, int left, int bottom, int right ) {
        this.insets = new Insets( top, left, bottom, right );
    }

    /**
     * Returns the insets as set by the user to on construction to use for
     * this border.
     *
     * @param c The component for which to get the insets.
     * @return the insets used for the border.
     */
    public Insets getBorderInsets( Component c ) {
        return ( this.insets );
    }

    /**
     * Resets the user provided insets on the insets object passed in.
     *
     * @param c The component for which to get the insets.
     * @param newInsets The insets to edit with tge user provided values.
     * @return the corrected insets.
     */
    public Insets getBorderInsets( Component c, Insets newInsets ) {
        newInsets.top = this.insets.top;
        newInsets.left = this.insets.left;
        newInsets.bottom = this.insets.bottom;
        newInsets.right = this.insets.right;

        return ( newInsets );
    }

    /**
     * Returns <code>false</code>.
     *
     * @return Always false as this border is not opaque.
     */
    public boolean isBorderOpaque() {
        return ( false );
    }
}
