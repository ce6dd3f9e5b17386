package com.lorravel.ado.Abstract;

/**
* These are used to specify the location of the cursor engine and allows
* optimization techniques that span all records in a {@link Recordset recordset}
* while the {@link Recordset recordset} is being opened. The available locations are:
* adUseNone, adUseServer, adUseClient and adUseClientBatch.
*/
public class CursorLocationEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adUseNone = 1;
  public static final short adUseServer = 2;
  public static final short adUseClient = 3;
  public static final short adUseClientBatch = 3;
}
