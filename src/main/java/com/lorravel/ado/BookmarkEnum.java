/*
 * Short bookmark constants current, first and last, 0 to 2, equal to AdoEnums.Bookmark.
 */
package com.lorravel.ado;

public class BookmarkEnum
{
  public static final String COPYRIGHT = "(c) 2000 Sample Software, Inc.";

  public static final short adBookmarkCurrent    = 0x0000;
  public static final short adBookmarkFirst      = 0x0001;
  public static final short adBookmarkLast       = 0x0002;
}
