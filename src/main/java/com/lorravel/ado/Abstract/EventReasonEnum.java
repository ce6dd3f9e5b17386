/*
 * Short codes that say why an event fired, numbered 1 to 15 with no gaps.
 */
package com.lorravel.ado.Abstract;

/**
* The reason that event was invoked.
*/
public class EventReasonEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adRsnAddNew = 1;
  public static final short adRsnDelete = 2;
  public static final short adRsnUpdate = 3;
  public static final short adRsnUndoUpdate = 4;
  public static final short adRsnUndoAddNew = 5;
  public static final short adRsnUndoDelete = 6;
  public static final short adRsnRequery = 7;
  public static final short adRsnResynch = 8;
  public static final short adRsnClose = 9;
  /**
   * Values 1 to 9 name record and recordset operations such as add, delete, update, undo, requery
   * and close. Values 10 and 12 to 15 name cursor moves, with adRsnFirstChange at 11 between them.
   */
  public static final short adRsnMove = 10;
  public static final short adRsnFirstChange = 11;
  public static final short adRsnMoveFirst = 12;
  public static final short adRsnMoveNext = 13;
  public static final short adRsnMovePrevious = 14;
  public static final short adRsnMoveLast = 15;
}
