/*
 * Checks that CursorCache returns one shared Cursor for each of the hand and default types, of the
 * type asked for and implementing UIResource, the Swing marker for values a look and feel
 * installs, and that it throws IllegalArgumentException for every other type.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

import org.junit.Test;

public class CursorCacheTest {

    @Test
    public void handAndDefaultCursorsAreSharedUIResources() {
        Cursor hand = CursorCache.getCursor(Cursor.HAND_CURSOR);
        assertEquals(Cursor.HAND_CURSOR, hand.getType());
        assertTrue(hand instanceof UIResource);
        assertSame(hand, CursorCache.getCursor(Cursor.HAND_CURSOR));
        Cursor arrow = CursorCache.getCursor(Cursor.DEFAULT_CURSOR);
        assertEquals(Cursor.DEFAULT_CURSOR, arrow.getType());
        assertTrue(arrow instanceof UIResource);
        assertSame(arrow, CursorCache.getCursor(Cursor.DEFAULT_CURSOR));
    }

    @Test
    public void otherTypesAreRefused() {
        // Two real cursor types, plus -1, which is no cursor type at all.
        for (int type : new int[] {Cursor.WAIT_CURSOR, Cursor.TEXT_CURSOR, -1}) {
            try {
                CursorCache.getCursor(type);
                fail("type " + type);
            } catch (IllegalArgumentException expected) {
                // only the hand and default cursors are cached
            }
        }
    }
}
