/*
 * Two short constants, 0 and 1, naming the marshal options; no other values are defined.
 */
package com.lorravel.ado;

public class MarshalOptionsEnum 
{
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";

    // ADO MarshalOptions Enumeration Values
    public static final short adMarshalAll = 0;
    public static final short adMarshalModifiedOnly = 1;

}
