/*
 * Carries the arguments of a connection event as public mutable fields. A new instance holds 0 in
 * its int fields and null in its other fields until an event sets the ones it uses.
 */
package com.lorravel.ado.Abstract;

/**
* The ConnectionEvent object contains the parameters of connection events.
*/
public class ConnectionEvent
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  public int adStatus;
  public Error error;
  public Command command;
  public int RecordsAffected;
  public int TransactionLevel;
  public String ConnectionString;
  public String UserID;
  public String Password;
  public int Options;
  public String Source;
  public int CursorType;
  public int LockType;
  public Recordset recordSet;
}
