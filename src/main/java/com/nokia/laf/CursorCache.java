package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

/**
 * Shared UIResource cursors for the hand and default cursor types.
 **/
public class CursorCache
{
    private static final String invalidIdMessage;

    static
    {
        invalidIdMessage = decode("");
        handCursor = new ResourceCursor(Cursor.HAND_CURSOR);
        defaultCursor = new ResourceCursor(Cursor.DEFAULT_CURSOR);
    }

    private static Cursor handCursor;

    /**
     * Returns the shared cursor for the given type. Only
     * <code>Cursor.HAND_CURSOR</code> and <code>Cursor.DEFAULT_CURSOR</code>
     * are supported.
     * @param type the type of desired cursor
     * @throws IllegalArgumentException if <code>type</code> is not a 
     * supported cursor type.
     */
    public static Cursor getCursor(int type)throws IllegalArgumentException
    {
        try
        {
            if(type == Cursor.HAND_CURSOR)
            {
                return handCursor;
            }
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        try
        {
            if(type == Cursor.DEFAULT_CURSOR)
            {
                return defaultCursor;
            }
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        throw new IllegalArgumentException(invalidIdMessage);
    }

    private static Cursor defaultCursor;

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static class ResourceCursor extends Cursor implements UIResource
    {
        /**
         * @inheritDoc
         */
        public ResourceCursor(int type)
        {
            super(type);
        }
    }
}
