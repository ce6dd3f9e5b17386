/*
 * Lock type codes held as shorts: unspecified is -1 and the others run from 1 to 4, so 0 matches
 * none of them.
 */
package com.lorravel.ado;

public class LockTypeEnum 
{
    public static final String COPYRIGHT =
        "(c) 2000 HAHT Commerce, Inc.";

    // ADO LockType Enumeration Values
    public static final short adLockUnspecified = -1;
    public static final short adLockReadOnly = 1;
    public static final short adLockPessimistic = 2;
    public static final short adLockOptimistic = 3;
    public static final short adLockBatchOptimistic = 4;
}
