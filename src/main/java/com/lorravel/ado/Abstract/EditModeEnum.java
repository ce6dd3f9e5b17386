package com.lorravel.ado.Abstract;

/**
* These describe the editing state of the current record of a {@link Recordset recordset}.
* The available edit modes are: adEditNone, adEditInProgress, adEditAdd, adEditDelete.
*/
public class EditModeEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adEditNone = 0;
  public static final short adEditInProgress = 1;
  public static final short adEditAdd = 2;
  public static final short adEditDelete = 4;
}
