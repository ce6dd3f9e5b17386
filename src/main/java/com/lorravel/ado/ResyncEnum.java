/*
 * Two short codes, 1 and 2, that select underlying or all values for a resync.
 */
package com.lorravel.ado;

public class ResyncEnum {
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor";

    public static final short adResyncUnderlyingValues  = 0x0001;
    public static final short adResyncAllValues         = 0x0002;
}
