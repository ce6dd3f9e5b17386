/*
 * Object state codes as shorts, where each non-zero code is a distinct bit: OR-ing open (1) with
 * executing (4) gives 5, and closed is 0.
 */
package com.lorravel.ado;

public class ObjectStateEnum 
{
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";

    // ADO ObjectState Enumeration Values
    public static final short adStateClosed =         0x00000000;
    public static final short adStateOpen =           0x00000001;
    public static final short adStateConnecting =     0x00000002;
    public static final short adStateExecuting =      0x00000004;
    public static final short adStateFetching =       0x00000008;

}
