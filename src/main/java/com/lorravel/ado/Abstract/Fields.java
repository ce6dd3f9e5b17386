package com.lorravel.ado.Abstract;

/**
* The fields collection contains all the {@link Field fields} contained in a Recordset.
* <P>
* See Recordset.getFields for property details.
*/

public abstract class Fields
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  /**
   * Each shorter append drops the trailing argument: Attrib first, then DefinedSize.
   */
  public abstract void append(String Name,int Type,int DefinedSize,int Attrib);
  public abstract void append(String Name,int Type,int DefinedSize);
  public abstract void append(String Name,int Type);
  public abstract void delete(int Index);
  public abstract void delete(String Index);
  public abstract void refresh();
  /**
   * Fields can be looked up or deleted by position or by name.
   */
  public abstract Field getItem(int Index);
  public abstract Field getItem(String Index);
  public abstract int getCount();

} // class
