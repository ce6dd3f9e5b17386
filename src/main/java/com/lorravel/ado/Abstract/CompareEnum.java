/*
 * Five short codes for the result of comparing two values: less than 0, equal 1, greater than 2,
 * not equal 3 and not comparable 4.
 */
package com.lorravel.ado.Abstract;

/**
* Contains the comparison of two values or fields.
*/
public class CompareEnum
{
  public static final String COPYRIGHT = "(c) 2000 Example Vendor Ltd.";
  public static final short adCompareLessThan = 0;
  public static final short adCompareEqual = 1;
  public static final short adCompareGreaterThan = 2;
  public static final short adCompareNotEqual = 3;
  public static final short adCompareNotComparable = 4;
}
