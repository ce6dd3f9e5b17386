/*
 * Short attribute flags on separate bits, so they can be combined with bitwise OR and tested with
 * AND. 0 means not supported.
 */
package com.lorravel.ado;

public class PropertyAttributesEnum {
    public static final String COPYRIGHT = "(c) 2000 Sample Vendor";

    public static final short adPropNotSupported    = 0x0000;
    public static final short adPropRequired        = 0x0001;
    public static final short adPropOptional        = 0x0002;
    public static final short adPropRead            = 0x0200;
    public static final short adPropWrite           = 0x0400;
}
