package com.nokia.laf.scrollbar;

/** Switch of the scroll parts' painting paths; 0 is the normal path. */
public class ScrollFlags {

    public static int mode;
}
