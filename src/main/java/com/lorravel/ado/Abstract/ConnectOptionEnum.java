package com.lorravel.ado.Abstract;

/**
* These are used to specify how the {@link Connection connection} is opened.
* The available options are: adConnectUnspecified, adAsyncConnect.
*/
public class ConnectOptionEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  /**
   * -1 means no option was chosen. Don't OR it with adAsyncConnect, because every bit is set.
   */
  public static final short adConnectUnspecified = -1;
  public static final short adAsyncConnect = 0x00000010;
}
