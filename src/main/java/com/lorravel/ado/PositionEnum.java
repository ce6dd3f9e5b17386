/*
 * Three negative short codes, -1 to -3, for unknown, before-first and past-last positions.
 */
package com.lorravel.ado;

public class PositionEnum {
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor";

    public static final short adPosUnknown  = -1;
    public static final short adPosBOF      = -2;
    public static final short adPosEOF      = -3;
}
