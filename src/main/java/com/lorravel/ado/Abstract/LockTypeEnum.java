package com.lorravel.ado.Abstract;

/**
* These are used to specify the type of locking while the {@link Recordset recordset}
* is opened. The available lock types are: adLockReadOnly, adLockPessimistic, adLockOptimistic,
* adLockBatchOptimistic.
*/
public class LockTypeEnum
{
  /**
   * -1 means unspecified. The real lock types are 1 to 4, and there is no zero.
   */
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adLockUnspecified = -1;
  public static final short adLockReadOnly = 1;
  public static final short adLockPessimistic = 2;
  public static final short adLockOptimistic = 3;
  public static final short adLockBatchOptimistic = 4;
}
