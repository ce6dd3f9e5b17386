/*
 * Short error-number constants, named for invalid arguments, missing records, illegal operations
 * and object-state problems.
 */
package com.lorravel.ado.Abstract;

// The numeric value is everything starting from 3000
public class ErrorValueEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  /**
   * Every value lies between 3001 and 3716, well inside the short range that ends at 32767. The
   * numbers are sparse, for example 3001, then 3021, then 3219.
   */
  public static final short adErrInvalidArgument = 3001;
  public static final short adErrNoCurrentRecord = 3021;
  public static final short adErrIllegalOperation = 3219;
  public static final short adErrInTransaction = 3246;
  public static final short adErrFeatureNotAvailable = 3251;
  public static final short adErrItemNotFound = 3265;
  public static final short adErrObjectInCollection = 3367;
  public static final short adErrObjectNotSet = 3420;
  public static final short adErrDataConversion = 3421;
  /**
   * From adErrObjectClosed at 3704 the codes run in sequence to 3716, skipping only 3714.
   */
  public static final short adErrObjectClosed = 3704;
  public static final short adErrObjectOpen = 3705;
  public static final short adErrProviderNotFound = 3706;
  public static final short adErrBoundToCommand = 3707;
  public static final short adErrInvalidParamInfo = 3708;
  public static final short adErrInvalidConnection = 3709;
  public static final short adErrNotReentrant = 3710;
  public static final short adErrStillExecuting = 3711;
  public static final short adErrOperationCancelled = 3712;
  public static final short adErrStillConnecting = 3713;
  public static final short adErrNotExecuting = 3715;
  public static final short adErrUnsafeOperation = 3716;
}
