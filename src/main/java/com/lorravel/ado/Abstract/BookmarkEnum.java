/*
 * Names three bookmark positions as short constants: current 0, first 1 and last 2.
 */
package com.lorravel.ado.Abstract;

public class BookmarkEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adBookmarkCurrent = 0;
  public static final short adBookmarkFirst = 1;
  public static final short adBookmarkLast = 2;
}
