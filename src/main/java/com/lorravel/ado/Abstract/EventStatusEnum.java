package com.lorravel.ado.Abstract;

/**
* The status of the current {@link ConnectionEvent connection event}.
*/
public class EventStatusEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adStatusOK = 1;
  public static final short adStatusErrorsOccurred = 2;
  public static final short adStatusCantDeny = 3;
  public static final short adStatusCancel = 4;
  public static final short adStatusUnwantedEvent = 5;
}
