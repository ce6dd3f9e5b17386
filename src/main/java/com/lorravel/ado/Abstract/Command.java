/*
 * Declares the abstract command contract. Text, type, timeout, name and the prepared flag are set
 * through get/set pairs, and the connection can be given as an object or as a string. Parameters
 * are built with createParameter and read back by index or by name. Subclasses supply all
 * behavior, so the order in which text, connection and execute must be called is not fixed here.
 */
package com.lorravel.ado.Abstract;

public abstract class Command
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  public abstract void                  cancel();
  public abstract Parameter             createParameter(String Name,int Type,int Direction,int Size,Object Value);
  /**
   * The execute overloads return a Recordset and the executeUpdate overloads return an int. Each
   * family offers an Object[] RecordsAffected form, the same form with an int Options added, and a
   * no-argument form.
   */
  public abstract Recordset             execute(Object[] RecordsAffected);
  public abstract Recordset             execute(Object[] RecordsAffected,int Options);
  public abstract Recordset             execute();
  public abstract int                   executeUpdate(Object[] RecordsAffected);
  public abstract int                   executeUpdate(Object[] RecordsAffected,int Options);
  public abstract int                   executeUpdate();

  public abstract Connection            getActiveConnection();
  public abstract void                  setActiveConnection(Connection value);
  public abstract void                  setActiveConnection(String value);

  public abstract String                getCommandText();
  public abstract void                  setCommandText(String value);

  public abstract int                   getCommandTimeout();
  public abstract void                  setCommandTimeout(int value);

  public abstract int                   getCommandType();
  public abstract void                  setCommandType(int value);

  public abstract String                getName();
  public abstract void                  setName(String value);

  public abstract boolean               getPrepared();
  public abstract void                  setPrepared(boolean value);

  public abstract int                   getState();

  public abstract Parameter             getParameter(int index);
  public abstract Parameter             getParameter(String index);

  public abstract Parameters            getParameters();
  public abstract AdoProperties         getProperties();

} // class
