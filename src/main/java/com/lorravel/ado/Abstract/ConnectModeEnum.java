/*
 * Bit-flag short constants for a connection's access mode and sharing mode.
 */
package com.lorravel.ado.Abstract;

public class ConnectModeEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adModeUnknown = 0x0;
  public static final short adModeRead = 0x1;
  public static final short adModeWrite = 0x2;
  /**
   * Each combined value equals the OR of its parts: ReadWrite 0x3 is Read 0x1 | Write 0x2, and
   * ShareExclusive 0xc is ShareDenyRead 0x4 | ShareDenyWrite 0x8.
   */
  public static final short adModeReadWrite = 0x3;
  public static final short adModeShareDenyRead = 0x4;
  public static final short adModeShareDenyWrite = 0x8;
  public static final short adModeShareExclusive = 0xc;
  public static final short adModeShareDenyNone = 0x10;
}
