package com.lorravel.ado.Abstract;

/**
* They specify how a {@link Command command} or {@link Connection connection} executes a query.
* These enumerated values can be used in many methods: Command.execute, Connection.execute etc.
*/

public class ExecuteOptionEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adOptionUnspecified = -1;
  public static final short adAsyncExecute = 0x00000010;
  public static final short adAsyncFetch = 0x00000020;
  public static final short adAsyncFetchNonBlocking = 0x00000040;
  public static final short adExecuteNoRecords = 0x00000080;
}
