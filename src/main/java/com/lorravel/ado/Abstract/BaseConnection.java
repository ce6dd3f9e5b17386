/*
 * Declares an abstract connection on top of com.ms.wfc.data.Connection, with a destroy call and
 * access to its property and error collections. Nine pairs of add and remove methods register and
 * drop ConnectionEventHandler listeners for begin, commit and rollback completion, connect,
 * will-connect, disconnect, execute, will-execute and info message events. It also declares
 * formatDate, which takes a date-time String and an int size, and getConnInfo, which returns a
 * String array.
 */
package com.lorravel.ado.Abstract;

/**
 * Summary description for BaseConnection
 */
public abstract class BaseConnection extends com.ms.wfc.data.Connection
{
    public static final String COPYRIGHT = "(c) 2000 Example Vendor";

    public abstract void destroy();
    public abstract BaseAdoProperties getHSProperties();
    public abstract BaseErrors getHSErrors();
    public abstract void addHSOnBeginTransComplete(ConnectionEventHandler OnBeginTransComplete);
    public abstract void removeHSOnBeginTransComplete(ConnectionEventHandler OnBeginTransComplete);
    public abstract void addHSOnCommitTransComplete(ConnectionEventHandler OnCommitTransComplete);
    public abstract void removeHSOnCommitTransComplete(ConnectionEventHandler OnCommitTransComplete);
    public abstract void addHSOnConnectComplete(ConnectionEventHandler OnConnectComplete);
    public abstract void removeHSOnConnectComplete(ConnectionEventHandler OnConnectComplete);
    public abstract void addHSOnDisconnect(ConnectionEventHandler OnDisconnect);
    public abstract void removeHSOnDisconnect(ConnectionEventHandler OnDisconnect);
    public abstract void addHSOnExecuteComplete(ConnectionEventHandler OnExecuteComplete);
    public abstract void removeHSOnExecuteComplete(ConnectionEventHandler OnExecuteComplete);
    public abstract void addHSOnInfoMessage(ConnectionEventHandler OnInfoMessage);
    public abstract void removeHSOnInfoMessage(ConnectionEventHandler OnInfoMessage);
    public abstract void addHSOnRollbackTransComplete(ConnectionEventHandler OnRollbackTransComplete);
    /**
     * The remove method for rollback completion has a Handler suffix and a differently named
     * parameter, unlike its add partner and the other eight remove methods.
     */
    public abstract void removeHSOnRollbackTransCompleteHandler(ConnectionEventHandler OnRollbackTransCompleteHandler);
    public abstract void addHSOnWillConnect(ConnectionEventHandler OnWillConnect);
    public abstract void removeHSOnWillConnect(ConnectionEventHandler OnWillConnect);
    public abstract void addHSOnWillExecute(ConnectionEventHandler OnWillExecute);
    public abstract void removeHSOnWillExecute(ConnectionEventHandler OnWillExecute);    
    public abstract String formatDate(String dateTime, int size);
    public abstract String[] getConnInfo();
}
