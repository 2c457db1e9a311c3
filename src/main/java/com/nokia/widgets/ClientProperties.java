package com.nokia.widgets;

/**
 * Values of the widgets' client properties: panel background types and markers.
 * The queries of client properties are in com.nokia.widgets.util.PropertyUtil.
 */
public class ClientProperties {
    /** Panel type: the plain panel background. */
    public static final Integer NORMAL = Integer.valueOf(0);
    /** Panel type: the background of a selected area. */
    public static final Integer SELECTED = Integer.valueOf(1);
    /** Panel type: a shaded background. */
    public static final Integer SHADED = Integer.valueOf(2);
    /** Panel type: the background follows another flag of the panel. */
    public static final Integer AUTO = Integer.valueOf(3);
    /** Panel type: the sliding panel of an approval bar. */
    public static final Integer APPROVAL_BAR_PANEL = Integer.valueOf(4);
    /** Panel type: a dialog's row of buttons. */
    public static final Integer BUTTON_BAR = Integer.valueOf(5);
    /**
     * Alignment value that keeps the editor's own alignment: the marker the combo delegate stores
     * on install; it is also what PropertyUtil.getInteger gives for an absent property.
     */
    public static final Integer DEFAULT_ALIGNMENT = Integer.valueOf(-7);
    /** Key: Boolean.TRUE outlines a button. */
    public static final String OUTLINED = "ClientProperties.outlined";
    /** Highlight mode of a label: highlight the character range the label holds. */
    public static final String RANGE_HIGHLIGHT = "ClientProperties.rangeHighlight";
}
