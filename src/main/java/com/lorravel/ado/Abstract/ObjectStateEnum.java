/*
 * Short state codes for an object, with closed as 0.
 */
package com.lorravel.ado.Abstract;

/**
* State of the Command or Connection object.
*/
public class ObjectStateEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adStateClosed = 0;
  /**
   * The non-closed states are the distinct bits 1, 2, 4 and 8. An OR such as adStateOpen |
   * adStateExecuting gives 5, and a bitwise AND recovers each part.
   */
  public static final short adStateOpen = 1;
  public static final short adStateConnecting = 2;
  public static final short adStateExecuting = 4;
  public static final short adStateFetching = 8;
}
