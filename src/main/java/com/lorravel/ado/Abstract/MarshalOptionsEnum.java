/*
 * Two short marshal options: all is 0 and modified only is 1.
 */
package com.lorravel.ado.Abstract;

public class MarshalOptionsEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adMarshalAll = 0;
  public static final short adMarshalModifiedOnly = 1;
}
