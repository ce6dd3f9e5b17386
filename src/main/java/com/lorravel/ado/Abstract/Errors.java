/*
 * Abstract error collection offering a count, lookup by index, clear and refresh;
 * Connection.getErrors returns it.
 */
package com.lorravel.ado.Abstract;

/**
* See Connection.getErrors for property details.
*/
public abstract class Errors
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  public abstract void clear();
  public abstract void refresh();
  public abstract Error getItem(int index);
  public abstract int getCount();
}
