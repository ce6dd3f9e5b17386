package com.lorravel.ado.Abstract;

/**
* These are used to specify how records are filtered from the {@link Recordset recordset}.
*/

public class FilterGroupEnum
{
  /**
   * The values run 0 to 5 without gaps, and 0 means no filter.
   */
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adFilterNone = 0;
  public static final short adFilterPendingRecords = 1;
  public static final short adFilterAffectedRecords = 2;
  public static final short adFilterFetchedRecords = 3;
  public static final short adFilterPredicate = 4;
  public static final short adFilterConflictingRecords = 5;
}
