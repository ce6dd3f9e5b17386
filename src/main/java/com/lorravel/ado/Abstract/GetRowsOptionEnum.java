/*
 * Holds one short constant, adGetRowsRest, set to -1.
 */
package com.lorravel.ado.Abstract;

public class GetRowsOptionEnum
{
  public static final String COPYRIGHT = "(c) 2000 Example Vendor Ltd.";
  public static final short adGetRowsRest = -1;
}
