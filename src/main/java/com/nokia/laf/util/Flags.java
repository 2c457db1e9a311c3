package com.nokia.laf.util;

/**
 * Switches shared by the status binders.
 */
public class Flags {

    public static boolean active;
}
