package com.lorravel;

/**
 * <code>HahtObject</code> - the base object class for Haht JServer.
 */
public class HahtObject {
    public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";
}
