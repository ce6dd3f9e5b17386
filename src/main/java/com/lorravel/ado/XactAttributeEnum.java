/*
 * Holds four single-bit int transaction attribute flags, 2^17 to 2^20; the first two repeat
 * ADOConstants, and the last equals adXactSerializable there.
 */
package com.lorravel.ado;

/**
 * Summary description for XactAttributeEnum
 */
public class XactAttributeEnum
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

    public static final int adXactCommitRetaining = 131072; // 0x00020000
    public static final int adXactAbortRetaining = 262144;  // 0x00040000
    public static final int adXactAsyncPhaseOne = 524288;   // 0x00080000
    public static final int adXactSyncPhaseOne = 1048576;   // 0x00100000
}
