/*
 * Short codes that name data types, covering empty, integers, floating and fixed-point numbers,
 * dates, strings, binary and COM/variant types.
 */
package com.lorravel.ado.Abstract;

public class DataTypeEnum
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";
  public static final short adEmpty = 0;
  /**
   * The codes are not ordered by size. adTinyInt is 16 while adSmallInt is 2 and adInteger is 3,
   * and the unsigned integer types take 17 to 21 with adBigInt at 20 among them.
   */
  public static final short adTinyInt = 16;
  public static final short adSmallInt = 2;
  public static final short adInteger = 3;
  public static final short adBigInt = 20;
  public static final short adUnsignedTinyInt = 17;
  public static final short adUnsignedSmallInt = 18;
  public static final short adUnsignedInt = 19;
  public static final short adUnsignedBigInt = 21;
  public static final short adSingle = 4;
  public static final short adDouble = 5;
  public static final short adCurrency = 6;
  public static final short adDecimal = 14;
  public static final short adNumeric = 131;
  public static final short adBoolean = 11;
  public static final short adError = 10;
  public static final short adUserDefined = 132;
  public static final short adVariant = 12;
  public static final short adIDispatch = 9;
  public static final short adIUnknown = 13;
  public static final short adGUID = 72;
  public static final short adDate = 7;
  public static final short adDBDate = 133;
  public static final short adDBTime = 134;
  public static final short adDBTimeStamp = 135;
  public static final short adBSTR = 8;
  /**
   * Fixed, variable and long forms of a type sit in separate ranges. adChar 129 pairs with
   * adVarChar 200 and adLongVarChar 201, adWChar 130 pairs with 202 and 203, and adBinary 128
   * pairs with 204 and 205.
   */
  public static final short adChar = 129;
  public static final short adVarChar = 200;
  public static final short adLongVarChar = 201;
  public static final short adWChar = 130;
  public static final short adVarWChar = 202;
  public static final short adLongVarWChar = 203;
  public static final short adBinary = 128;
  public static final short adVarBinary = 204;
  public static final short adLongVarBinary = 205;
  public static final short adChapter = 136;
  public static final short adFileTime = 64;
  public static final short adDBFileTime = 137;
  public static final short adPropVariant = 138;
  public static final short adVarNumeric = 139;
}
