/*
 * Base type with a public mName field that getName returns as stored.
 */
package com.lorravel.ado.Abstract;

public class NamedObject
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  public String mName;

  public String getName() { return mName; };

}
