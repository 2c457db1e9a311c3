package com.nokia.widgets.text;

/**
 * The smallest and the largest value a size field accepts when it is validated.
 */
public class FontSizeLimits {
    private int minimum;
    private int maximum;

    public FontSizeLimits(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    /**
     * Returns the value itself when it lies within the limits, else the nearest limit.
     */
    public int clamp(int value) {
        if (value < minimum) {
            return minimum;
        }
        if (value > maximum) {
            return maximum;
        }
        return value;
    }
}
