/*
 * Base for binders that store, as a client property, whether a Swing component's current value
 * differs from an original value held under another client property. The static create overloads
 * return the subclass for text components, spinners, combo boxes or buttons, and each subclass
 * constructor installs its listeners. refresh is the shared step. Without the tracking property
 * set, it clears one key and repaints. With it set, it compares the original value against
 * currentValue, using the component's own comparator or the default ValueComparator, and stores
 * the result. changeCount and Flags.active are shared by all binders.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.Flags;
import com.nokia.widgets.ComponentBindingManager;

public abstract class ComponentBinder implements PropertyChangeListener {
    /**
     * Used whenever the component has no comparator stored under
     * ComponentBindingManager.is_changed_comparator. It is created at the end of the static block,
     * after the string table.
     */
    private static Comparator<Object> defaultComparator;
    protected JComponent component;

    /**
     * Static, so one counter is shared by every binder. refresh reads it, and
     * ComboBoxBinder.propertyChange writes it.
     */
    public static int changeCount = 0;

    private static final String[] strings;

    /**
     * Each factory returns a binder that is already listening, because the subclass constructors
     * call install.
     */
    public static ComponentBinder create(JTextComponent component) {
        return new TextComponentBinder(component);
    }

    public static ComponentBinder create(JSpinner spinner) {
        return new SpinnerBinder(spinner);
    }

    public static ComponentBinder create(JComboBox comboBox) {
        return new ComboBoxBinder(comboBox);
    }

    public static ComponentBinder create(AbstractButton button) {
        return new ButtonBinder(button);
    }


    public ComponentBinder(JComponent component) {
        this.component = component;
    }

    protected void install() {
        component.addPropertyChangeListener(this);
    }

    protected void uninstall() {
        component.removePropertyChangeListener(this);
    }

    /**
     * The argument is ignored; uninstall always detaches from the component given to the
     * constructor.
     */
    public void detach(JComponent component) {
        uninstall();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // At this level only one property name causes a refresh; subclasses check further names
        // after calling this method.
        if (strings[1].equals(evt.getPropertyName())){
            refresh();
        }
    }

    protected void refresh() {
        // The counter is read on entry. Only on the tracking path, and only when it is nonzero, is
        // Flags.active flipped after the result has been stored.
        int count = changeCount;
        // Without the tracking property, the value under strings[4] is set to null and the method
        // returns without calling currentValue.
        if (component.getClientProperty(strings[2]) == null) {
            component.putClientProperty(strings[4], null);
            component.repaint();
            return;
        }
        Object currentValue = currentValue();
        // Stores a Boolean. The repaint that follows lets painting code pick up the new state.
        component.putClientProperty(strings[3], isValueChanged(component, currentValue));
        component.repaint();
        if (count != 0) Flags.active = !Flags.active;
    }

    public abstract Object currentValue();

    /**
     * Returns the client property key of the original value that {@link #refresh()} compares with.
     */
    public static Object getOriginalValueKey() {
        return strings[0];
    }

    /**
     * Returns the client property key of the flag that turns tracking on.
     */
    public static Object getTrackingKey() {
        return strings[2];
    }

    private boolean isValueChanged(JComponent component, Object currentValue) {
        Object originalValue = component.getClientProperty(strings[0]);
        // With no original value stored, the component never counts as changed, whatever its
        // current value.
        if (originalValue == null) {
            return false;
        }
        Comparator<Object> comparator = (Comparator<Object>) component.getClientProperty(ComponentBindingManager.is_changed_comparator);
        if (comparator == null) comparator = defaultComparator;
        // The original value is passed first. Any nonzero result counts as changed.
        return comparator.compare(originalValue, currentValue) != 0;
    }

    /**
     * Treats null and empty text as equal, compares text that parses as a number by numeric value,
     * and compares anything else as strings. For example, null against "" gives 0, "1.0" against
     * "1" gives 0 because BigDecimal.compareTo ignores scale, and "abc" against "abd" falls back
     * to a negative string comparison.
     */
    private static class ValueComparator implements Comparator<Object> {
        @Override
        public int compare(Object value1, Object value2) {
            if (value1 == null && value2 == null) return 0;
            if (value1 == null && value2 != null) {
                String str = value2.toString();
                return str.length() == 0 ? 0 : -1;
            }
            if (value1 != null && value2 == null) {
                String str = value1.toString();
                return str.length() == 0 ? 0 : 1;
            }
            try {
                // new BigDecimal throws NumberFormatException for text that is not numeric. The
                // exception is swallowed, so the plain string comparison below runs instead.
                return new BigDecimal(value1.toString()).compareTo(new BigDecimal(value2.toString()));
            } catch (Exception e) {
            }
            return value1.toString().compareTo(value2.toString());
        }
    }

    // decodes the encoded string table
    static {
        String[] table = new String[5];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // Fills indices 0, 1, 2, 3 and then 4, one per pass of the outer loop, before the table is
        // published.
        int state = -1;
        decode:
        while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 109;
                                break;
                            case 1:
                                key = 105;
                                break;
                            case 2:
                                key = 50;
                                break;
                            case 3:
                                key = 87;
                                break;
                            default:
                                key = 22;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        strings = table;
        // The default comparator is created in the same initializer, so it exists before any
        // binder can call refresh.
        defaultComparator = new ValueComparator();
    }
}
