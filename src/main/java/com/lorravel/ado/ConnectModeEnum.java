/*
 * Short codes for a connection's mode. Read and write take the low values 1 and 2, and the sharing
 * values are 4, 8 and 16.
 */
package com.lorravel.ado;

public class ConnectModeEnum {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    //  Used in ADO call for set connection
    public final static short adModeUnknown =	0;
    public final static short adModeRead =	1;
    public final static short adModeWrite =	2;
    public final static short adModeReadWrite =	3;
    public final static short adModeShareDenyRead =	4;
    public final static short adModeShareDenyWrite =	8;
    /**
     * 12 is 4 | 8, so it holds both sharing denials at once.
     */
    public final static short adModeShareExclusive =	12;
    public final static short adModeShareDenyNone =	16;
}
