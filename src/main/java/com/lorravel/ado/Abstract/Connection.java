/*
 * Declares the abstract connection contract that the other types in this package hang off. It
 * opens and closes the link, runs transactions, executes command text, and builds Recordset,
 * Command, Parameter and Error objects through its Make methods. Settings such as timeouts, cursor
 * location, isolation level and mode are int or String get/set pairs, while state and version are
 * read-only. Event listeners are ConnectionEventHandler objects, registered and removed in pairs;
 * that handler delivers an event by calling a named method with a sender and a ConnectionEvent.
 */
package com.lorravel.ado.Abstract;

public abstract class Connection
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  /**
   * beginTrans returns an int, while commitTrans and rollbackTrans return nothing, so only the
   * begin step reports a value to the caller.
   */
  public abstract int                   beginTrans();
  public abstract void                  commitTrans();
  public abstract void                  rollbackTrans();
  public abstract void                  cancel();
  public abstract void                  close();
  /**
   * As with Command, execute returns a Recordset and executeUpdate returns an int. The Options
   * overloads add a single int beside the command text.
   */
  public abstract Recordset             execute(String CommandText);
  public abstract Recordset             execute(String CommandText,int Options);
  public abstract int                   executeUpdate(String CommandText);
  public abstract int                   executeUpdate(String CommandText,int Options);
  /**
   * The five open overloads grow one argument at a time: none, then connection string, user ID,
   * password, and finally an int of options.
   */
  public abstract void                  open();
  public abstract void                  open(String ConnectionString);
  public abstract void                  open(String ConnectionString,String UserID);
  public abstract void                  open(String ConnectionString,String UserID,String Password);
  public abstract void                  open(String ConnectionString,String UserID,String Password,int Options);
  /**
   * The openSchema overloads drop the schema ID and then the restrictions array, and every form
   * keeps the int schema selector.
   */
  public abstract Recordset             openSchema(int Schema,Object[] Restrictions,String SchemaID);
  public abstract Recordset             openSchema(int Schema,Object[] Restrictions);
  public abstract Recordset             openSchema(int Schema);

  /**
   * These factory methods let the connection create its companion objects. MakeCommand can take
   * the command text up front, and MakeError takes a description with or without a source.
   */
  public abstract Recordset             MakeRecordset();
  public abstract Command               MakeCommand();
  public abstract Command               MakeCommand(String CommandText);
  public abstract Parameter             MakeParameter();
  public abstract Error                 MakeError(String Description, String Source);
  public abstract Error                 MakeError(String Description);

  public abstract int                   getAttributes();
  public abstract void                  setAttributes(int value);

  public abstract int                   getCommandTimeout();
  public abstract void                  setCommandTimeout(int value);

  public abstract String                getConnectionString();
  public abstract void                  setConnectionString(String value);

  public abstract int                   getConnectionTimeout();
  public abstract void                  setConnectionTimeout(int value);

  public abstract int                   getCursorLocation();
  public abstract void                  setCursorLocation(int value);

  public abstract String                getDefaultDatabase();
  public abstract void                  setDefaultDatabase(String value);

  public abstract int                   getIsolationLevel();
  public abstract void                  setIsolationLevel(int value);

  public abstract int                   getMode();
  public abstract void                  setMode(int value);

  /**
   * getPeer returns a plain Object and has no setter.
   */
  public abstract Object                getPeer();

  public abstract String                getProvider();
  public abstract void                  setProvider(String value);


  public abstract int                   getState();

  public abstract String                getVersion();

  public abstract AdoProperties         getProperties();
  public abstract Errors                getErrors();

  /**
   * escapeCompareString takes an int compare type together with the string to escape. formatDate
   * takes an input string and an int output format.
   */
  public abstract String                escapeCompareString(int CompareType, String CompareStr);
  public abstract String                formatDate(String InputFormat, int OutFormat);

  /**
   * Nine event kinds follow, each with an add method and a remove method that take a
   * ConnectionEventHandler.
   */
  public abstract void addOnBeginTransComplete(ConnectionEventHandler h);
  public abstract void removeOnBeginTransComplete(ConnectionEventHandler h);

  public abstract void addOnCommitTransComplete(ConnectionEventHandler h);
  public abstract void removeOnCommitTransComplete(ConnectionEventHandler h);

  public abstract void addOnConnectComplete(ConnectionEventHandler h);
  public abstract void removeOnConnectComplete(ConnectionEventHandler h);

  public abstract void addOnDisconnect(ConnectionEventHandler h);
  public abstract void removeOnDisconnect(ConnectionEventHandler h);

  public abstract void addOnExecuteComplete(ConnectionEventHandler h);
  public abstract void removeOnExecuteComplete(ConnectionEventHandler h);

  public abstract void addOnInfoMessage(ConnectionEventHandler h);
  public abstract void removeOnInfoMessage(ConnectionEventHandler h);

  public abstract void addOnRollbackTransComplete(ConnectionEventHandler h);
  public abstract void removeOnRollbackTransCompleteHandler(ConnectionEventHandler h);

  public abstract void addOnWillConnect(ConnectionEventHandler h);
  public abstract void removeOnWillConnect(ConnectionEventHandler h);

  public abstract void addOnWillExecute(ConnectionEventHandler h);
  public abstract void removeOnWillExecute(ConnectionEventHandler h);

} // class
