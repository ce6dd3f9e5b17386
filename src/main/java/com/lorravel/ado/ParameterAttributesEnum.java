/*
 * Parameter attribute codes as separate bit flags (16, 64, 128) in shorts, so several can be OR-ed
 * into one value.
 */
package com.lorravel.ado;

public class ParameterAttributesEnum 
{
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";

    // ADO ParameterAttributes Enumeration Values
    public static final short adParamSigned =   0x00000010;
    public static final short adParamNullable = 0x00000040;
    public static final short adParamLong =     0x00000080;

}
