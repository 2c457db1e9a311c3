package com.nokia.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;

/**
 * A progress with a value between a minimum and a maximum, a text and flags that choose
 * how a view shows it. A flag is set with {@link #setFlag(String, boolean)} under one of
 * the keys below; the observers are told the key, so that a view can lay itself out again.
 */
public class SimpleProgressModel extends ProgressModel {

    /** Flag: the progress is shown as a status label with text instead of a bar. */
    public static final String LABEL_STYLE = "labelStyle";
    /** Flag: the view has an action button (cancel). */
    public static final String ACTION_BUTTON = "actionButton";
    /** Flag: the view shows the primary detail (the percentage). */
    public static final String PRIMARY_DETAIL = "primaryDetail";
    /** Flag: the view shows the secondary detail (value of maximum). */
    public static final String SECONDARY_DETAIL = "secondaryDetail";
    /** Flag: the primary detail is shown in label style too. */
    public static final String PRIMARY_DETAIL_IN_LABEL_STYLE = "primaryDetailInLabelStyle";
    /** Flag: the progress has no known extent. */
    public static final String INDETERMINATE = "indeterminate";
    /** Flag: the bar paints its text. */
    public static final String STRING_PAINTED = "stringPainted";
    /** Flag: the text is painted on the track of the bar. */
    public static final String STRING_PAINTED_ON_TRACK = "stringPaintedOnTrack";

    private final Map<String, Boolean> flags = new HashMap<String, Boolean>();
    private String text;
    private int minimum;
    private int maximum = 100;
    private int value;

    /**
     * Sets a flag and notifies the observers with its key.
     */
    public void setFlag(String key, boolean on) {
        flags.put(key, Boolean.valueOf(on));
        firePropertyChanged(key);
    }

    private boolean isSet(String key) {
        return Boolean.TRUE.equals(flags.get(key));
    }

    public boolean isLabelStyle() {
        return isSet(LABEL_STYLE);
    }

    public boolean hasActionButton() {
        return isSet(ACTION_BUTTON);
    }

    public boolean showsPrimaryDetail() {
        return isSet(PRIMARY_DETAIL);
    }

    public boolean showsSecondaryDetail() {
        return isSet(SECONDARY_DETAIL);
    }

    public boolean showsPrimaryDetailInLabelStyle() {
        return isSet(PRIMARY_DETAIL_IN_LABEL_STYLE);
    }

    public boolean isIndeterminate() {
        return isSet(INDETERMINATE);
    }

    public boolean isStringPainted() {
        return isSet(STRING_PAINTED);
    }

    /**
     * Returns the on-track flag as the Boolean a progress bar takes as client property.
     */
    public Object getStringPaintedOnTrack() {
        return Boolean.valueOf(isSet(STRING_PAINTED_ON_TRACK));
    }

    /**
     * Clears the outcome and puts the value back to the minimum.
     */
    @Override
    public void clear() {
        value = minimum;
        super.clear();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        fireStateChanged();
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
        fireStateChanged();
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
        fireStateChanged();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        fireStateChanged();
    }
}
