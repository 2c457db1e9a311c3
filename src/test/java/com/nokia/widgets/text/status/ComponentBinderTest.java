package com.nokia.widgets.text.status;

import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.util.Comparator;
import org.junit.Test;

/**
 * ComponentBinder's string table decoder throws on its empty encoded text (hidden strings), so no binder
 * can be created at run time. This checks the rule beneath the "changed" mark: the default comparison of
 * the original value with the current one (non-zero = changed).
 */
public class ComponentBinderTest {

    @SuppressWarnings("unchecked")
    private static Comparator<Object> defaultComparator() throws Exception {
        Class<?> type = Class.forName(ComponentBinder.class.getName() + "$ValueComparator", true,
                ComponentBinderTest.class.getClassLoader());
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (Comparator<Object>) constructor.newInstance();
    }

    @Test
    public void valueIsChangedUntilItIsSetBack() throws Exception {
        Comparator<Object> comparator = defaultComparator();
        // text field: edited text differs, the same text again does not
        assertNotEquals(0, comparator.compare("Helsinki", "Helsinki2"));
        assertEquals(0, comparator.compare("Helsinki", "Helsinki"));
        // numbers compare by value, whatever their type or text
        assertEquals(0, comparator.compare(Integer.valueOf(3), "3.00"));
        assertEquals(0, comparator.compare(Double.valueOf(1.5), Integer.valueOf(1) + ".50"));
        assertTrue(comparator.compare(Integer.valueOf(9), Integer.valueOf(10)) < 0);
        // ... while text compares as text: "9" is not read as 9 beside "10a"
        assertTrue(comparator.compare("9", "10a") > 0);
        // no value and an empty one are the same; no value and a value are not
        assertEquals(0, comparator.compare(null, ""));
        assertEquals(0, comparator.compare("", null));
        assertEquals(0, comparator.compare(null, null));
        assertTrue(comparator.compare(null, "x") < 0);
        assertTrue(comparator.compare(Integer.valueOf(0), null) > 0);
        // combo items and button states compare by their text
        assertEquals(0, comparator.compare(Boolean.TRUE, Boolean.TRUE));
        assertNotEquals(0, comparator.compare(Boolean.TRUE, Boolean.FALSE));
    }
}
