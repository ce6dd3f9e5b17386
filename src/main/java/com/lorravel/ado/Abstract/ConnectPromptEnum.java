package com.lorravel.ado.Abstract;

/**
* These are used to specify the prompting behavior of ODBC
* drivers for the {@link Connection connection} while the {@link Connection connection}
* is opened.
*/
public class ConnectPromptEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  /**
   * The values run 1 to 4. There is no zero constant, so an uninitialised int matches none of
   * them.
   */
  public static final short adPromptAlways = 1;
  public static final short adPromptComplete = 2;
  public static final short adPromptCompleteRequired = 3;
  public static final short adPromptNever = 4;
}
