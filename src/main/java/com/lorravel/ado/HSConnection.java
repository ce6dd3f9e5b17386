/*
 * Wraps one native connection handle behind an ADO-style connection API, handing the integer
 * handle in mConnection to native calls and passing the returned status to Constants.checkError.
 * Open, the transaction calls, close and the execute calls run the matching handler lists around
 * the native call. A handler that sets status 5 is removed from this object and, by index, from
 * the wrapping Connection, so both lists must hold the same handlers in the same order. Once
 * finalize or destroy releases the handle it is zero: calls that need it throw an AdoException,
 * while close and getState return quietly. Static helpers parse date and time literals into seven
 * integer fields that the native side formats.
 */
package com.lorravel.ado;

import com.lorravel.Haht;
import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseConnection;
import com.lorravel.ado.Abstract.BaseErrors;
import com.lorravel.ado.Abstract.ConnectionEvent;
import com.lorravel.ado.Abstract.ConnectionEventHandler;
import com.lorravel.project.Application;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Session;
import com.ms.wfc.data.AdoException;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds one native connection handle and, optionally, the Connection that created it; that wrapper
 * supplies the tracing flags and has handler lists that are trimmed in step with the ones here.
 */
class HSConnection extends BaseConnection
    {
    //------------------------------------------------------------------------
    // COPYRIGHT
    //------------------------------------------------------------------------

    public static final String COPYRIGHT = "(c) 2000 Example Vendor Ltd.";

    //------------------------------------------------------------------------
    // INITIALIZATION
    //------------------------------------------------------------------------

    static
        {
        // The native methods declared below need their library before first use, so the static
        // block loads it when the class is loaded.
        Constants.loadLibrary();
        }

    //------------------------------------------------------------------------
    // FIELDS
    //------------------------------------------------------------------------

    Connection  hsConnection;
    /**
     * Captured only when bit 0x100 of the tracing flags is set and passed with the finalize trace
     * messages; otherwise it stays null.
     */
    String      mStateID;
    /**
     * Native handle; zero means released, which isLive tests, and finalize sets it to zero after
     * handing it back so the release happens once.
     */
    private int mConnection;
    /**
     * Tracing flags copied from the wrapping Connection when there is one, else read from
     * Constants; bit 0x100 turns on state ID capture and the finalize trace.
     */
    private int mTracing;
    /**
     * Each handler vector below is created by its addHS method on first use, so null means no
     * handler was ever added, and every firing loop tests for null first.
     */
    private Vector  mBeginTransEvents;
    private Vector  mCommitTransEvents;
    private Vector  mConnectEvents;
    private Vector  mDisconnectEvents;
    private Vector  mExecuteEvents;
    private Vector  mInfoMessageEvents;
    private Vector  mRollbackTransEvents;
    private Vector  mWillConnectEvents;
    private Vector  mWillExecuteEvents;

    /**
     * Cached result of nativeGetConnInfo, filled by the first getConnInfo call made while the
     * handle is live.
     */
    private String  [] mConnInfo;
    
    /**
     * Taken from Constants.getObjectNum at construction and used as the lock key when finalize
     * releases the handle.
     */
    private int mObjectNum;

    /**
     * Creates a new native connection: Constants.lowerInt of the returned long is the handle, and
     * when that handle is zero the code from Constants.upperInt is reported with ADO_CONN_CREATE.
     */
    HSConnection(Connection hsConnection)
        {
        Constants.checkVersion();
        this.hsConnection = hsConnection;
        // A null wrapper is allowed; tracing then falls back to the global setting and handler
        // removals touch only this object's lists.
        if (hsConnection != null)
            {
            mTracing = hsConnection.mTracing;
            }
        else
            {
            mTracing = Constants.getTracing();
            }
        long ret = Decrement.createHSConnection();
        mConnection = Constants.lowerInt(ret);
        // Zero is the released marker that isLive tests, so a zero handle here means creation
        // failed.
        if (mConnection == 0)
            {
            Constants.throwException("ADO_CONN_CREATE", Constants.upperInt(ret));
            }
        if ((mTracing & 0x100) != 0)
            {
            mStateID = Constants.getStateID();
            }
        mObjectNum = Constants.getObjectNum();
        }

    /**
     * Adopts an existing native handle without creating or checking one; hsConnection stays null,
     * so status-5 removals touch only this object's lists.
     */
    HSConnection(int connection)
        {
        Constants.checkVersion();
        mConnection = connection;
        mTracing = Constants.getTracing();
        if ((mTracing & 0x100) != 0)
            {
            mStateID = Constants.getStateID();
            }
        mObjectNum = Constants.getObjectNum();
        }

    //------------------------------------------------------------------------
    //  finalize
    //------------------------------------------------------------------------

    protected void finalize()
        {
        if ((mTracing & 0x100) != 0)
            {
            Constants.trace("finalize (" + this + ", " + mConnection + ")", mStateID);
            }
        // The handle is tested again under Decrement.lock so that, when two threads reach this
        // point (destroy and the collector, for example), only the first hands the handle back and
        // zeroes it.
        if (mConnection != 0)
            {
            Decrement.lock(mObjectNum);
            if (mConnection != 0)
                {
                Decrement.decrementHSConnection(mConnection);
                mConnection = 0;
                }
            Decrement.unlock(mObjectNum);
            }
        // A failure from the superclass finalize is swallowed so the end trace below still runs.
        try
            {
            super.finalize();
            }
        catch (Throwable x)
            {}
        // Both bits must be set: 0x102 masks bits 0x100 and 0x002, so flags 0x100 alone skip this
        // end trace while 0x102 or 0x1FF write it.
        if ((mTracing & 0x102) == 0x102)
            {
            Constants.trace("End finalize (" + this + ")", mStateID);
            }
        }

    //------------------------------------------------------------------------
    //  destroy
    //------------------------------------------------------------------------

    public synchronized void destroy()
        {
        // Releases the native handle now rather than waiting for the collector; a later destroy or
        // finalize finds the handle zero and skips the native release.
        finalize();
        }

    //------------------------------------------------------------------------
    //  open
    //------------------------------------------------------------------------

    // -666 marks the options argument as not given

    public void open()
        {
        // Each overload passes null for the strings it lacks, and commonOpen derives its type code
        // from which arguments are set.
        commonOpen(null, null, null, -666);
        }

    public void open(String connstr)
        {
        commonOpen(connstr, null, null, -666);
        }

    public void open(String connstr, String userid)
        {
        commonOpen(connstr, userid, null, -666);
        }

    public void open(String connstr, String userid, String password)
        {
        commonOpen(connstr, userid, password, -666);
        }

    public void open(String connstr, String userid, String password, int options)
        {
        commonOpen(connstr, userid, password, options);
        }

    /**
     * Fills the given array with connection info lines and returns how many were filled;
     * commonOpen writes that many entries to the log.
     */
    private native int logInfo(int connection, String [] info);
    /**
     * Connection-string keys already logged, shared by all instances; commonOpen creates the table
     * under the class lock.
     */
    private static Hashtable mConnectionsLogged;
    static boolean InServer = false;
    
    // event status codes: 1 ok, 2 errors occurred, 4 cancel, 5 unwanted event
    private synchronized void commonOpen(String connstr, String userid, String password, int options)
        {
        // tell the native side once that we run inside the server
        if (Constants.InServer && !InServer)
            {
            // set InServer in the native side
            Decrement.nativeSetInServer();
            InServer = true;
            }
        // A released handle throws here, before any will-connect handler runs.
        if (!isLive()) throw closed();
        // Each will-connect handler gets a fresh event carrying the credentials and status 1; by
        // changing the status it can cancel the open or ask to be dropped.
        if (mWillConnectEvents != null)
            {
            for (int i = 0; i < mWillConnectEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mWillConnectEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                evt.ConnectionString = connstr;
                evt.UserID = userid;
                evt.Password = password;
                evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    // remove the event in case the user did not
                    mWillConnectEvents.removeElementAt(i);
                    // Removal by index relies on the wrapper's list holding the same handlers in
                    // the same order as this one.
                    if (hsConnection != null) hsConnection.mWillConnectEvents.removeElementAt(i);
                    // Stepping i back revisits the index that now holds the next handler; with
                    // three handlers, removing index 1 moves the third to index 1, and it is still
                    // called.
                    i--;
                    }
                else if (evt.adStatus == 4)
                    {
                    // Cancelling records error 8016 and returns before nativeOpen, so later
                    // will-connect handlers and all connect-complete handlers are skipped.
                    addError(8016);
                    return;
                    }
                }
            }
        // type tells the native side which arguments were given
        int type = 0;
        // The last argument given picks the code: open(cs) gives 1, open(cs, uid) 2, open(cs, uid,
        // pw) 3 and any call with options 4, while open() leaves 0; because the tests look at
        // values, open(cs, null) also yields 1.
        if (options != -666) type = 4;
        else if (password != null) type = 3;
        else if (userid != null) type = 2;
        else if (connstr != null) type = 1;
        // The status is kept and only checked at the end, so the connect-complete and info-message
        // handlers run even when the open failed.
        int ret = nativeOpen(mConnection, connstr, userid, password, options, type);
        // log the connection info once per connection string
        if (Constants.InServer)
            {
            // The table is created under the class lock so two first opens cannot each build one;
            // Hashtable.put is itself synchronized, so the put test below lets one caller through
            // per key.
            synchronized (HSConnection.class)
                {
                if (mConnectionsLogged == null)
                    {
                    mConnectionsLogged = new Hashtable();
                    }
                }
            String connstrkey = null;
            try
                {
                // Key choice: the given string; without one, the wrapper's current connection
                // string, or this object's toString when there is no wrapper or reading it fails;
                // any other failure falls back to a fixed key, so that case is logged once as
                // well.
                if (connstr == null)
                    {
                    if (hsConnection != null)
                        {
                        try
                            {
                            connstrkey = hsConnection.getConnectionString();
                            }
                        catch (Exception x)
                            {
                            connstrkey = toString();
                            }
                        }
                    else
                        {
                        connstrkey = toString();
                        }
                    }
                else
                    connstrkey = connstr;
                }
            catch (Exception x)
                {
                connstrkey = "CompleteFailure";
                }
            // put returns null only for a key not yet present, so only the first open with a given
            // key writes the info lines, and a second open with the same string logs nothing.
            if (mConnectionsLogged.put(connstrkey, "") == null)
                {
                java.lang.String[] info = new java.lang.String[5];
                // The array has room for five lines; siz says how many the native side filled.
                int siz = logInfo(mConnection, info);
                LogDestination ld = null;
                for (int i = 0; i < siz; i++)
                    {
                    // The log destination is looked up once, on the first line: the session's if
                    // it has one, else the application's when there is an application, else the
                    // server's.
                    if (i == 0)
                        {
                        if (ld == null)
                            {
                            Session session = Haht.getSession();
                            if (session != null) ld = session.getLogDestination();
                            if (ld == null)
                                {
                                Application application = Haht.getApplication();
                                if (application != null) ld = application.getLogDestination();
                                else ld = Haht.getServer().getLogDestination();
                                }
                            }
                        }
                    // Each line is written under the ODBC category at info level.
                    ld.writeLog("ODBC", info[i], LogDestination.LOG_LEVEL_INFO);
                    }
                }
            }
        // Connect-complete handlers run whether or not the open succeeded; on failure each gets
        // status 2 and the first entry of the error collection.
        if (mConnectEvents != null)
            {
            for (int i = 0; i < mConnectEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mConnectEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                if (ret != 0)
                    {
                    evt.adStatus = 2;
                    evt.error = new com.lorravel.ado.Error(getHSErrors().getItem(0));
                    }
                else
                    evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    mConnectEvents.removeElementAt(i);
                    if (hsConnection != null) hsConnection.mConnectEvents.removeElementAt(i);
                    i--;
                    }
                }
            }
        // Info-message handlers run only after a successful open that still left entries in the
        // error collection, and each handler is called once per entry with status 2.
        if (mInfoMessageEvents != null && ret == 0 && getHSErrors().getCount() > 0)
            {
            for (int 	i = 0; i < mInfoMessageEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mInfoMessageEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                for (int j = 0; j < getHSErrors().getCount(); j++)
                    {
                    evt.adStatus = 2;
                    evt.error = new com.lorravel.ado.Error(getHSErrors().getItem(j));
                    event.invoke(this, evt);
                    if (evt.adStatus == 5)
                        {
                        // A handler that asks to be dropped gets no more entries: the break leaves
                        // the inner loop, and i-- makes the outer loop revisit the index that now
                        // holds the next handler.
                        mInfoMessageEvents.removeElementAt(i);
                        if (hsConnection != null) hsConnection.mInfoMessageEvents.removeElementAt(i);
                        i--;
                        break;
                        }
                    }
                }
            }
        // The status is checked last, so every handler has seen the outcome before checkError acts
        // on it.
        if (ret != 0) Constants.checkError(ret);
        }
    
    private native int nativeOpen(int connection, String connstr, String userid, String password, int options, int type);

    //------------------------------------------------------------------------
    //  begintrans
    //------------------------------------------------------------------------

    public synchronized int beginTrans()
        {
        if (!isLive()) throw closed();
        // The transaction is started before the handlers run, so each handler learns the result:
        // status 1 on success, or status 2 with the first collected error.
        int ret = Decrement.nativeBeginTrans(mConnection);
        if (mBeginTransEvents != null)
            {
            for (int i = 0; i < mBeginTransEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mBeginTransEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                if (ret != 0)
                    {
                    evt.adStatus = 2;
                    evt.error = new com.lorravel.ado.Error(getHSErrors().getItem(0));
                    }
                else
                    evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    mBeginTransEvents.removeElementAt(i);
                    if (hsConnection != null) hsConnection.mBeginTransEvents.removeElementAt(i);
                    i--;
                    }
                }
            }
        // Handlers run before the check, so they also see a failure that checkError then deals
        // with.
        Constants.checkError(ret);
        // The raw native status is also the return value.
        return ret;
        }

    //------------------------------------------------------------------------
    //  committrans
    //------------------------------------------------------------------------

    public synchronized void commitTrans()
        {
        if (!isLive()) throw closed();
        // Same order as beginTrans: native call first, then the commit-complete handlers with the
        // outcome, then the status check.
        int ret = Decrement.nativeCommitTrans(mConnection);
        if (mCommitTransEvents != null)
            {
            for (int i = 0; i < mCommitTransEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mCommitTransEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                if (ret != 0)
                    {
                    evt.adStatus = 2;
                    evt.error = new com.lorravel.ado.Error(getHSErrors().getItem(0));
                    }
                else
                    evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    mCommitTransEvents.removeElementAt(i);
                    if (hsConnection != null) hsConnection.mCommitTransEvents.removeElementAt(i);
                    i--;
                    }
                }
            }
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  rollbacktrans
    //------------------------------------------------------------------------

    public synchronized void rollbackTrans()
        {
        if (!isLive()) throw closed();
        // Same order as beginTrans: native rollback, then the rollback-complete handlers with the
        // outcome, then the status check.
        int ret = Decrement.nativeRollbackTrans(mConnection);
        if (mRollbackTransEvents != null )
            {
            for (int i = 0; i < mRollbackTransEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mRollbackTransEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                if (ret != 0)
                    {
                    evt.adStatus = 2;
                    evt.error = new com.lorravel.ado.Error(getHSErrors().getItem(0));
                    }
                else
                    evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    mRollbackTransEvents.removeElementAt(i);
                    if (hsConnection != null) hsConnection.mRollbackTransEvents.removeElementAt(i);
                    i--;
                    }
                }
            }
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  cancel
    //------------------------------------------------------------------------

    public synchronized void cancel()
        {
        if (!isLive()) throw closed();
        // Cancel fires no handler list; only the status is checked.
        int ret = Decrement.nativeConnectionCancel(mConnection);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  close
    //------------------------------------------------------------------------

    public synchronized void close()
        {
        // Closing a released handle returns quietly instead of throwing.
        if (!isLive()) return;
        // Close does not zero mConnection, so isLive stays true afterward and the other methods
        // still reach the native side; only finalize and destroy release the handle.
        int ret = Decrement.nativeConnectionClose(mConnection);
        // Disconnect handlers get status 1, or status 2 with the first collected error, and run
        // before the status check.
        if (mDisconnectEvents != null)
            {
            for (int i = 0; i < mDisconnectEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mDisconnectEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                if (ret != 0)
                    {
                    evt.adStatus = 2;
                    evt.error = new com.lorravel.ado.Error(getHSErrors().getItem(0));
                    }
                else
                    evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    mDisconnectEvents.removeElementAt(i);
                    if (hsConnection != null) hsConnection.mDisconnectEvents.removeElementAt(i);
                    i--;
                    }
                }
            }
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  execute
    //------------------------------------------------------------------------

    private native long nativeExecute(int connection, String sqltext, int options, int type);

    /**
     * Will-execute handlers run before the native call and can veto it: status 4 records error
     * 8016 and the statement is not run. Status 5 drops the handler here and at the same index in
     * the wrapping Connection, as for the connect events.
     */
    private boolean willExecute(String sqltext, int options)
        {
        if (mWillExecuteEvents != null)
            {
            for (int i = 0; i < mWillExecuteEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mWillExecuteEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                evt.Source = sqltext;
                // From the one-argument overloads options is -1 here, not the -666 marker that
                // those overloads send to the native call.
                evt.Options = options;
                evt.CursorType = -1;
                evt.LockType = -1;
                evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    mWillExecuteEvents.removeElementAt(i);
                    if (hsConnection != null) hsConnection.mWillExecuteEvents.removeElementAt(i);
                    i--;
                    }
                else if (evt.adStatus == 4)
                    {
                    addError(8016);
                    return false;
                    }
                }
            }
        return true;
        }

    /**
     * Execute-complete handlers get status 2 with the first native error when the statement
     * failed, else status 1, and the count of records affected (-1 for rows).
     */
    private void executeComplete(int ret, int count)
        {
        if (mExecuteEvents != null)
            {
            for (int i = 0; i < mExecuteEvents.size(); i++)
                {
                ConnectionEventHandler event = (ConnectionEventHandler)mExecuteEvents.elementAt(i);
                ConnectionEvent evt = new ConnectionEvent();
                evt.RecordsAffected = count;
                if (ret != 0)
                    {
                    evt.adStatus = 2;
                    evt.error = new com.lorravel.ado.Error(getHSErrors().getItem(0));
                    }
                else
                    evt.adStatus = 1;
                event.invoke(this, evt);
                if (evt.adStatus == 5)
                    {
                    mExecuteEvents.removeElementAt(i);
                    if (hsConnection != null) hsConnection.mExecuteEvents.removeElementAt(i);
                    i--;
                    }
                }
            }
        }

    /**
     * Runs a statement that returns rows: a vetoed call returns null without running it; otherwise
     * Constants.upperInt of the native result is the status and Constants.lowerInt the recordset
     * handle, wrapped in an HSRecordset only when the status is zero.
     */
    public synchronized com.ms.wfc.data.Recordset execute(String sqltext)
        {
        if (!isLive()) throw closed();
        if (!willExecute(sqltext, -1)) return null;
        // Type 1 with the -666 marker says no options were given; the two-argument overload sends
        // type 2 with the real options.
        long ret = nativeExecute(mConnection, sqltext, -666, 1);
        int status = Constants.upperInt(ret);
        executeComplete(status, -1);
        Constants.checkError(status);
        if (status == 0)
            return new HSRecordset(Constants.lowerInt(ret));
        else
            return null;
        }

    public synchronized com.ms.wfc.data.Recordset execute(String sqltext, int options)
        {
        if (!isLive()) throw closed();
        if (!willExecute(sqltext, options)) return null;
        long ret = nativeExecute(mConnection, sqltext, options, 2);
        int status = Constants.upperInt(ret);
        executeComplete(status, -1);
        Constants.checkError(status);
        if (status == 0)
            return new HSRecordset(Constants.lowerInt(ret));
        else
            return null;
        }

    //------------------------------------------------------------------------
    //  executeupdate
    //------------------------------------------------------------------------

    private native long nativeExecuteUpdate(int connection, String sqltext, int options, int type);

    /**
     * Returns the affected count from the lower half of the native result; a vetoed statement
     * returns 0, the same as a statement that touched no rows.
     */
    public synchronized int executeUpdate(String sqltext)
        {
        if (!isLive()) throw closed();
        if (!willExecute(sqltext, -1)) return 0;
        long ret = nativeExecuteUpdate(mConnection, sqltext, -666, 1);
        int status = Constants.upperInt(ret);
        // The count reaches the execute-complete handlers as RecordsAffected before the status is
        // checked.
        executeComplete(status, Constants.lowerInt(ret));
        Constants.checkError(status);
        return Constants.lowerInt(ret);
        }

    public synchronized int executeUpdate(String sqltext, int options)
        {
        if (!isLive()) throw closed();
        if (!willExecute(sqltext, options)) return 0;
        long ret = nativeExecuteUpdate(mConnection, sqltext, options, 2);
        int status = Constants.upperInt(ret);
        executeComplete(status, Constants.lowerInt(ret));
        Constants.checkError(status);
        return Constants.lowerInt(ret);
        }

    //------------------------------------------------------------------------
    //  openschema
    //------------------------------------------------------------------------

    private native long nativeOpenSchema(int connection, int schema, String[] strings, int[] ints, int count, int type);

    /**
     * The filter argument is ignored; the call behaves exactly like openSchema(schema, criteria).
     */
    public synchronized com.ms.wfc.data.Recordset openSchema(int schema, Object[] criteria, String filter)
        {
        return openSchema(schema, criteria);
        }

    /**
     * Turns the criteria into one typed array for the native call: the first element fixes whether
     * they are strings or numbers, and every later element must match that kind. A mismatch or an
     * unsupported class records error 8030 and returns null without calling native code.
     */
    public synchronized com.ms.wfc.data.Recordset openSchema(int schema, Object[] criteria)
        {
        String [] stringarray = null;
        int [] intarray = null;
        if (!isLive()) throw closed();
        // A null or empty criteria array is refused; openSchema(schema) is the form with no
        // criteria.
        if (criteria == null || criteria.length <= 0)
            {
            addError(8030, "criteria null or zero length");
            return null;
            }
        // true when the criteria are strings, false when they are numbers
        boolean strings;
        // A null first element counts as a string and is sent as an empty string.
        if (criteria[0] == null)
            {
            strings = true;
            stringarray = new String[criteria.length];
            stringarray[0] = "";
            }
        else if (criteria[0] instanceof String)
            {
            strings = true;
            stringarray = new String[criteria.length];
            stringarray[0] = (String)criteria[0];
            }
        else if (criteria[0] instanceof Integer)
            {
            strings = false;
            intarray = new int[criteria.length];
            intarray[0] = ((Integer)criteria[0]).intValue();
            }
        else if (criteria[0] instanceof Short)
            {
            strings = false;
            intarray = new int[criteria.length];
            intarray[0] = ((Short)criteria[0]).shortValue();
            }
        else
            {
            addError(8030, "class " + criteria[0].getClass().getName() + "is not supported");
            return null;
            }

        // Later elements follow the kind fixed above: nulls are allowed only in string criteria,
        // and Booleans only after a numeric first element, sent as 1 or 0. So {"cat", null, "tbl"}
        // sends "cat", "", "tbl"; {Integer 3, Boolean true} sends 3, 1; {"cat", Integer 3} is
        // refused.
        for (int i = 1; i < criteria.length; i++)
            {
            if (criteria[i] == null)
                {
                if (!strings)
                    {
                    addError(8030, "numbers and Strings have been mixed");
                    return null;
                    }
                stringarray[i] = "";
                }
            else if (criteria[i] instanceof String)
                {
                if (!strings)
                    {
                    addError(8030, "numbers and Strings have been mixed");
                    return null;
                    }
                stringarray[i] = (String)criteria[i];
                }
            else if (criteria[i] instanceof Integer)
                {
                if (strings)
                    {
                    addError(8030, "numbers and Strings have been mixed");
                    return null;
                    }
                intarray[i] = ((java.lang.Integer)criteria[i]).intValue();
                }
            else if (criteria[i] instanceof Short)
                {
                if (strings)
                    {
                    addError(8030, "numbers and Strings have been mixed");
                    return null;
                    }
                intarray[i] = ((java.lang.Short)criteria[i]).shortValue();
                }
            else if (criteria[i] instanceof Boolean)
                {
                if (strings)
                    {
                    addError(8030, "numbers and Strings have been mixed");
                    return null;
                    }
                intarray[i] = ((java.lang.Boolean)criteria[i]).booleanValue() ? 1 : 0;
                }
            else
                {
                addError(8030, "class " + criteria[i].getClass().getName() + "is not supported");
                return null;
                }
            }
        long ret;
        // Type 3 marks an int array and type 2 a string array; the count is the full criteria
        // length in both cases.
        if (!strings)
            ret = nativeOpenSchema(mConnection, schema, null, intarray, criteria.length, 3);
        else
            ret = nativeOpenSchema(mConnection, schema, stringarray, null, criteria.length, 2);

        int status = Constants.upperInt(ret);
        Constants.checkError(status);
        if (status == 0)
            return new HSRecordset(Constants.lowerInt(ret));
        else
            return null;
        }

    public synchronized com.ms.wfc.data.Recordset openSchema(int schema)
        {
        if (!isLive()) throw closed();
        // Type 1 with no arrays and a count of 0 is the no-criteria form.
        long ret = nativeOpenSchema(mConnection, schema, null, null, 0, 1);
        int status = Constants.upperInt(ret);
        Constants.checkError(status);
        if (status == 0)
            return new HSRecordset(Constants.lowerInt(ret));
        else
            return null;
        }

    //------------------------------------------------------------------------
    //  getattributes
    //------------------------------------------------------------------------

    public synchronized int getAttributes()
        {
        if (!isLive()) throw closed();
        // Getters of plain values return what the native side gives, with no status check; the
        // setters below pass a status to checkError.
        return Decrement.nativeConnectionGetAttributes(mConnection);
        }

    //------------------------------------------------------------------------
    //  setattributes
    //------------------------------------------------------------------------

    public synchronized void setAttributes(int attributes)
        {
        if (!isLive()) throw closed();
        // The value goes to the native side unchecked, so the native side decides what is valid,
        // and its status is passed to checkError.
        int ret = Decrement.nativeConnectionSetAttributes(mConnection, attributes);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  getcommandtimeout
    //------------------------------------------------------------------------

    public synchronized int getCommandTimeout()
        {
        if (!isLive()) throw closed();
        return Decrement.nativeGetCommandTimeout(mConnection);
        }

    //------------------------------------------------------------------------
    //  setcommandtimeout
    //------------------------------------------------------------------------

    public synchronized void setCommandTimeout(int timeout)
        {
        if (!isLive()) throw closed();
        int ret = Decrement.nativeConnectionSetCommandTimeout(mConnection, timeout);
        Constants.checkError(ret);
        }
    //------------------------------------------------------------------------
    //  getconnectiontimeout
    //------------------------------------------------------------------------

    public synchronized int getConnectionTimeout()
        {
        if (!isLive()) throw closed();
        return Decrement.nativeGetConnectionTimeout(mConnection);
        }

    //------------------------------------------------------------------------
    //  setconnectionstring
    //------------------------------------------------------------------------

    private native int nativeSetConnectionString(int connection, String cnxnstring);

    public synchronized void setConnectionString(String connectionstring)
        {
        if (!isLive()) throw closed();
        int ret = nativeSetConnectionString(mConnection, connectionstring);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  setconnectiontimeout
    //------------------------------------------------------------------------

    public synchronized void setConnectionTimeout(int timeoutSeconds)
        {
        if (!isLive()) throw closed();
        int ret = Decrement.nativeSetConnectionTimeout(mConnection, timeoutSeconds);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  getcursorlocation
    //------------------------------------------------------------------------

    public synchronized int getCursorLocation()
        {
        if (!isLive()) throw closed();
        return Decrement.nativeConnectionGetCursorLocation(mConnection);
        }

    //------------------------------------------------------------------------
    //  setcursorlocation
    //------------------------------------------------------------------------

    public synchronized void setCursorLocation(int location)
        {
        if (!isLive()) throw closed();
        int ret = Decrement.nativeConnectionSetCursorLocation(mConnection, location);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  getdefaultdatabase
    //------------------------------------------------------------------------

    private native String nativeGetDefaultDatabase(int connection);

    public synchronized String getDefaultDatabase()
        {
        if (!isLive()) throw closed();
        return nativeGetDefaultDatabase(mConnection);
        }

    //------------------------------------------------------------------------
    //  setdefaultdatabase
    //------------------------------------------------------------------------

    private native int nativeSetDefaultDatabase(int connection, String DefaultDatabase);

    public synchronized void setDefaultDatabase(String DefaultDatabase)
        {
        if (!isLive()) throw closed();
        int ret = nativeSetDefaultDatabase(mConnection, DefaultDatabase);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  getisolationlevel
    //------------------------------------------------------------------------

    public synchronized int getIsolationLevel()
        {
        if (!isLive()) throw closed();
        return Decrement.nativeGetIsolationLevel(mConnection);
        }

    //------------------------------------------------------------------------
    //  setisolationlevel
    //------------------------------------------------------------------------

    public synchronized void setIsolationLevel(int level)
        {
        if (!isLive()) throw closed();
        int ret = Decrement.nativeSetIsolationLevel(mConnection, level);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  getmode
    //------------------------------------------------------------------------

    public synchronized int getMode()
        {
        if (!isLive()) throw closed();
        return Decrement.nativeGetMode(mConnection);
        }

    //------------------------------------------------------------------------
    //  setmode
    //------------------------------------------------------------------------

    public synchronized void setMode(int mode)
        {
        if (!isLive()) throw closed();
        int ret = Decrement.nativeSetMode(mConnection, mode);
        Constants.checkError(ret);
        }
    //------------------------------------------------------------------------
    //  getpeer
    //------------------------------------------------------------------------

    private  native int nativeGetPeer(int connection, Object [] peer);

    /**
     * The native side fills the one-element array; the object is returned only for status zero,
     * otherwise null after checkError.
     */
    public synchronized Object getPeer()
        {
        if (!isLive()) throw closed();
        Object [] peer = new Object[1];
        int ret = nativeGetPeer(mConnection, peer);
        Constants.checkError(ret);
        if (ret == 0) return peer[0];
        else
            return null;
        }

    //------------------------------------------------------------------------
    //  setprovider
    //------------------------------------------------------------------------

    private native int nativeSetProvider(int connection, String provider);

    public synchronized void setProvider(String provider)
        {
        if (!isLive()) throw closed();
        int ret = nativeSetProvider(mConnection, provider);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  getstate
    //------------------------------------------------------------------------

    public synchronized int getState()
        {
        // a released connection reports the closed state
        if (!isLive()) return 0;
        return Decrement.nativeConnectionGetState(mConnection);
        }

    //------------------------------------------------------------------------
    //  getversion
    //------------------------------------------------------------------------

    public synchronized String getVersion()
        {
        // A fixed string; the native side is not asked, so it answers even after the handle is
        // released.
        return "2.00";
        }

    //------------------------------------------------------------------------
    //  getproperties
    //------------------------------------------------------------------------

    public synchronized BaseAdoProperties getHSProperties()
        {
        if (!isLive()) throw closed();
        // Same packing as execute: the upper half is the status and the lower half the properties
        // handle wrapped in HSAdoProperties.
        long ret = Decrement.nativeConnectionGetProperties(mConnection);
        int status = Constants.upperInt(ret);
        Constants.checkError(status);
        if (status == 0)
            return new HSAdoProperties(Constants.lowerInt(ret));
        else
            return null;
        }

    //------------------------------------------------------------------------
    //  getproperties
    //------------------------------------------------------------------------

    public synchronized com.ms.wfc.data.AdoProperties getProperties()
        {
        // Always null; the properties are reached through getHSProperties.
        return null;
        }

    //------------------------------------------------------------------------
    //  geterrors
    //------------------------------------------------------------------------

    public synchronized BaseErrors getHSErrors()
        {
        if (!isLive()) throw closed();
        // A new HSErrors wrapper is built on each call, so the handler loops that call getItem or
        // getCount fetch the collection again every time.
        long ret = Decrement.nativeGetErrors(mConnection);
        int status = Constants.upperInt(ret);
        Constants.checkError(status);
        if (status == 0)
            return new HSErrors(Constants.lowerInt(ret));
        else
            return null;
        }

    //------------------------------------------------------------------------
    //  geterrors
    //------------------------------------------------------------------------

    public synchronized com.ms.wfc.data.Errors getErrors()
        {
        // Always null; the error collection is reached through getHSErrors.
        return null;
        }

    //------------------------------------------------------------------------
    //  numeric
    //------------------------------------------------------------------------

    static boolean numeric(String string, int start, int size, int [] dates, int pos)
        {
        // Reads string[start..size] as a decimal into dates[pos], where size is the inclusive end
        // index and not a length: "0001-02-03" with start 5 and size 6 gives 2. At the first
        // non-digit it returns false and leaves a partial value, and when start is past size it
        // returns true with 0.
        dates[pos] = 0;
        for (int i = start; i <= size; i++)
            {
            char chr = string.charAt(i);
            if (chr < '0' || chr > '9')
                {
                return false;
                }
            dates[pos] = dates[pos] * 10 + ((int)chr - (int)'0');
            }
        return true;
        }

    //------------------------------------------------------------------------
    // parse       YYYY-MM-DD HH:MM:SS.xxx
    //------------------------------------------------------------------------

    static void parse(String strDate, int []dates)
        {
        // Fills dates with year, month, day, hour, minute, second and fraction, in that order.
        // Each brace form strips its prefix and the closing quote and brace, then recurses: {ts
        // '0001-02-03 04:05:06'} recurses on the 19 characters inside the quotes. A braced string
        // matching none of the prefixes falls through to the tests below with its braces intact.
        if (strDate.length() >= 13 &&
            strDate.charAt(0) == '{' && strDate.charAt(strDate.length() - 1) == '}' &&
            strDate.charAt(strDate.length() - 2) == '\'')
            {
            if (strDate.charAt(1) == 'd' && strDate.charAt(2) == '\'') // {d'date'}
                {
                parse(strDate.substring(3, strDate.length() - 2), dates);
                return;
                }
            else if (strDate.charAt(1) == 'd' && strDate.charAt(2) == ' '  && strDate.charAt(3) == '\'') // {d 'date'}
                {
                parse(strDate.substring(4, strDate.length() - 2), dates);
                return;
                }
            else if (strDate.charAt(1) == 't' && strDate.charAt(2) == '\'') // {t'time'}
                {
                parse(strDate.substring(3, strDate.length() - 2), dates);
                return;
                }
            else if (strDate.charAt(1) == 't' && strDate.charAt(2) == ' ' && strDate.charAt(3) == '\'') // {t 'time'}
                {
                parse(strDate.substring(4, strDate.length() - 2), dates);
                return;
                }
            else if (strDate.charAt(1) == 't' && strDate.charAt(2) == 's' && strDate.charAt(3) == '\'') // {ts'time'}
                {
                parse(strDate.substring(4, strDate.length() - 2), dates);
                return;
                }
            else if (strDate.charAt(1) == 't' && strDate.charAt(2) == 's' && strDate.charAt(3) == ' ' && strDate.charAt(4) == '\'') // {ts 'time'}
                {
                parse(strDate.substring(5, strDate.length() - 2), dates);
                return;
                }
            }
        if (strDate.length() >= 3 && strDate.charAt(0) == '#' && strDate.charAt(strDate.length() - 1) == '#')
            {
            // Hash delimiters are stripped the same way, so #0001-02-03# parses as 0001-02-03.
            parse(strDate.substring(1, strDate.length() - 1), dates);
            return;
            }

        // get year, month, and day
        if (strDate.length() == 10 &&
            strDate.charAt(4) == '-' && strDate.charAt(7) == '-' &&
            numeric(strDate, 0, 3, dates, 0) &&
            numeric(strDate, 5, 6, dates, 1) &&
            numeric(strDate, 8, 9, dates, 2))
            {
            // Date-only form YYYY-MM-DD: the numeric calls in the test already filled year, month
            // and day.
            dates[3] = 0; // no time part
            dates[4] = 0;
            dates[5] = 0;
            dates[6] = 0;
            }
        else if (strDate.length() == 19 &&
                 strDate.charAt(4) == '-' &&
                 strDate.charAt(7) == '-' &&
                 strDate.charAt(10) == ' ' &&
                 strDate.charAt(13) == ':' &&
                 strDate.charAt(16) == ':' &&
                 numeric(strDate, 0, 3, dates, 0) &&
                 numeric(strDate, 5, 6, dates, 1) &&
                 numeric(strDate, 8, 9, dates, 2) &&
                 numeric(strDate, 11, 12, dates, 3) &&
                 numeric(strDate, 14, 15, dates, 4) &&
                 numeric(strDate, 17, 18, dates, 5))
            {
            // Full timestamp without a fraction: the numeric calls in the test filled all six
            // other fields.
            dates[6] = 0;
            }
        else if ((strDate.length() == 19 ||
                   (strDate.length() >= 19 && strDate.charAt(19) == '.' && numeric(strDate, 20, strDate.length() - 1, dates, 6)) ) &&
                 strDate.charAt(7) == '-' &&
                 strDate.charAt(10) == ' ' &&
                 strDate.charAt(13) == ':' &&
                 strDate.charAt(16) == ':' &&
                 numeric(strDate, 0, 3, dates, 0) &&
                 numeric(strDate, 5, 6, dates, 1) &&
                 numeric(strDate, 8, 9, dates, 2) &&
                 numeric(strDate, 11, 12, dates, 3) &&
                 numeric(strDate, 14, 15, dates, 4) &&
                 numeric(strDate, 17, 18, dates, 5))
            {
            if (strDate.length() >= 20)
                {
                // The digits after the dot are padded with six zeros and the first six are read,
                // so the fraction is in millionths: .5 becomes 500000 and .123 becomes 123000.
                numeric(strDate + "000000", 20, 25, dates, 6);
                }
            else
                {
                dates[6] = 0;
                }
            }
        else if (strDate.length() == 8 &&
                 strDate.charAt(2) == ':' &&
                 strDate.charAt(5) == ':' &&
                 numeric(strDate, 0, 1, dates, 3) &&
                 numeric(strDate, 3, 4, dates, 4) &&
                 numeric(strDate, 6, 7, dates, 5))
            {
            // Time-only HH:MM:SS form: the date fields and the fraction are zeroed.
            dates[0] = 0;
            dates[1] = 0;
            dates[2] = 0;
            dates[6] = 0;
            }
        else if (strDate.length() == 5 &&
                 strDate.charAt(2) == ':' &&
                 numeric(strDate, 0, 1, dates, 3) &&
                 numeric(strDate, 3, 4, dates, 4) )
            {
            // HH:MM form: seconds and fraction are zeroed along with the date fields.
            dates[0] = 0;
            dates[1] = 0;
            dates[2] = 0;
            dates[5] = 0;
            dates[6] = 0;
            }
        else
            {
            Date d = null;
            try
                {
                // Any other text goes to the Date(String) parser; a string it refuses raises
                // ADO_INVALID_DATE with the parse error text.
                d = new Date(strDate);
                }
            catch (Exception exErr)
                {
                Constants.throwException("ADO_INVALID_DATE", exErr.toString());
                return;
                }
            // Fields are read through the calendar of Constants.getDateFormat(), so that
            // calendar's time zone decides the hour; Calendar months start at 0, hence the + 1,
            // and the fraction comes from MILLISECOND.
            Calendar cal = Constants.getDateFormat().getCalendar();
            cal.setTime(d);
            dates[0] = cal.get(Calendar.YEAR);
            dates[1] = cal.get(Calendar.MONTH) + 1;
            dates[2] = cal.get(Calendar.DATE);
            dates[3] = cal.get(Calendar.HOUR_OF_DAY);
            dates[4] = cal.get(Calendar.MINUTE);
            dates[5] = cal.get(Calendar.SECOND);
            dates[6] = cal.get(Calendar.MILLISECOND);
            }
        }

    //------------------------------------------------------------------------
    //  printDate
    //------------------------------------------------------------------------

    static void printDate(String msg, int [] dates)
        {
        // Writes the seven parsed fields on one trace line, without a state ID.
        Constants.trace(msg + " -- " +
                            "year: " + dates[0] +
                            ", month: " + dates[1] +
                            ", day: " + dates[2] +
                            ", hour: " + dates[3] +
                            ", minute : " + dates[4] +
                            ", second: " + dates[5] +
                            ", fraction : " + dates[6]);
        }

    //------------------------------------------------------------------------
    //  formatdate
    //------------------------------------------------------------------------

    private static native String nativeFormatDate(int connection, int [] dates, int code);

    /**
     * Parses into a fresh seven-field array and lets the native side render it for the given code;
     * when the text is not a date, parse throws before the native call.
     */
    private static String formatDate(int connection, String strDate, int code)
        {
        int [] dates = new int[7];
        parse(strDate, dates);
        return nativeFormatDate(connection, dates, code);
        }

    public static synchronized String formatDate2(String strDate, int code)
        {
        // Passes handle 0, so no open connection is needed; as a static synchronized method it
        // takes the class lock, the same lock commonOpen holds while creating the logged-key
        // table.
        return formatDate(0, strDate, code);
        }

    public synchronized String formatDate(String strDate, int code)
        {
        // Uses this connection's handle, so a released connection throws first.
        if (!isLive()) throw closed();
        return formatDate(mConnection, strDate, code);
        }

    //------------------------------------------------------------------------
    //  addonbegintranscomplete
    //------------------------------------------------------------------------

    public synchronized void addOnBeginTransComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        // The com.ms.wfc handler type is not accepted: each add or remove taking it only records
        // error 8005 with the method name, and handlers go through the addHS and removeHS methods
        // instead.
        addError(8005, "addOnBeginTransComplete");
        }

    public synchronized void addHSOnBeginTransComplete(ConnectionEventHandler event)
        {
        // The list is created on first use; the same handler added twice is called twice.
        if (mBeginTransEvents == null)
            mBeginTransEvents = new Vector();
        mBeginTransEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeonbegintranscomplete
    //------------------------------------------------------------------------

    public synchronized void removeOnBeginTransComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnBeginTransComplete");
        }

    public synchronized void removeHSOnBeginTransComplete(ConnectionEventHandler event)
        {
        // removeElement drops only the first equal entry, so a handler added twice needs two
        // removals, and a handler not in the list is ignored.
        if (mBeginTransEvents != null)
            mBeginTransEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addoncommittranscomplete
    //------------------------------------------------------------------------

    public synchronized void addOnCommitTransComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnCommitTransComplete");
        }

    public synchronized void addHSOnCommitTransComplete(ConnectionEventHandler event)
        {
        if (mCommitTransEvents == null)
            mCommitTransEvents = new Vector();
        mCommitTransEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeoncommittranscomplete
    //------------------------------------------------------------------------

    public synchronized void removeOnCommitTransComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnCommitTransComplete");
        }

    public synchronized void removeHSOnCommitTransComplete(ConnectionEventHandler event)
        {
        if (mCommitTransEvents != null)
            mCommitTransEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addonconnectcomplete
    //------------------------------------------------------------------------

    public synchronized void addOnConnectComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnConnectComplete");
        }

    public synchronized void addHSOnConnectComplete(ConnectionEventHandler event)
        {
        // Connect-complete handlers run in insertion order after every open, whether it succeeded
        // or not.
        if (mConnectEvents == null)
            mConnectEvents = new Vector();
        mConnectEvents.addElement(event);
        }

    //  removeOnConnectComplete

    public synchronized void removeOnConnectComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnConnectComplete");
        }

    public synchronized void removeHSOnConnectComplete(ConnectionEventHandler event)
        {
        if (mConnectEvents != null)
            mConnectEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addondisconnect
    //------------------------------------------------------------------------

    public synchronized void addOnDisconnect(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnDisconnect");
        }

    public synchronized void addHSOnDisconnect(ConnectionEventHandler event)
        {
        // Disconnect handlers run from close, after the native close, and not from destroy or
        // finalize.
        if (mDisconnectEvents == null)
            mDisconnectEvents = new Vector();
        mDisconnectEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeondisconnect
    //------------------------------------------------------------------------

    public synchronized void removeOnDisconnect(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnDisconnect");
        }

    public synchronized void removeHSOnDisconnect(ConnectionEventHandler event)
        {
        if (mDisconnectEvents != null)
            mDisconnectEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addonexecutecomplete
    //------------------------------------------------------------------------

    public synchronized void addOnExecuteComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnExecuteComplete");
        }

    public synchronized void addHSOnExecuteComplete(ConnectionEventHandler event)
        {
        // Execute-complete handlers run from all the execute and executeUpdate overloads, but not
        // from openSchema.
        if (mExecuteEvents == null)
            mExecuteEvents = new Vector();
        mExecuteEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeonexecutecomplete
    //------------------------------------------------------------------------

    public synchronized void removeOnExecuteComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnExecuteComplete");
        }

    public synchronized void removeHSOnExecuteComplete(ConnectionEventHandler event)
        {
        if (mExecuteEvents != null)
            mExecuteEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addoninfomessage
    //------------------------------------------------------------------------

    public synchronized void addOnInfoMessage(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnInfoMessage");
        }

    public synchronized void addHSOnInfoMessage(ConnectionEventHandler event)
        {
        // Info-message handlers are called once per collected error after a successful open.
        if (mInfoMessageEvents == null)
            mInfoMessageEvents = new Vector();
        mInfoMessageEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeoninfomessage
    //------------------------------------------------------------------------

    public synchronized void removeOnInfoMessage(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnInfoMessage");
        }

    public synchronized void removeHSOnInfoMessage(ConnectionEventHandler event)
        {
        if (mInfoMessageEvents != null)
            mInfoMessageEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addonrollbacktranscomplete
    //------------------------------------------------------------------------

    public synchronized void addOnRollbackTransComplete(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnRollbackTransComplete");
        }

    public synchronized void addHSOnRollbackTransComplete(ConnectionEventHandler event)
        {
        // Rollback-complete handlers run after the native rollback and before its status is
        // checked.
        if (mRollbackTransEvents == null)
            mRollbackTransEvents = new Vector();
        mRollbackTransEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeonrollbackTranscompletehandler
    //------------------------------------------------------------------------

    public synchronized void removeOnRollbackTransCompleteHandler(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnRollbackTransCompleteHandler");
        }

    public synchronized void removeHSOnRollbackTransCompleteHandler(ConnectionEventHandler event)
        {
        if (mRollbackTransEvents != null)
            mRollbackTransEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addonwillconnect
    //------------------------------------------------------------------------

    public synchronized void addOnWillConnect(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnWillConnect");
        }

    public synchronized void addHSOnWillConnect(ConnectionEventHandler event)
        {
        // Will-connect handlers run before nativeOpen and can cancel the open.
        if (mWillConnectEvents == null)
            mWillConnectEvents = new Vector();
        mWillConnectEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeonwillconnect
    //------------------------------------------------------------------------

    public synchronized void removeOnWillConnect(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnWillConnect");
        }

    public synchronized void removeHSOnWillConnect(ConnectionEventHandler event)
        {
        if (mWillConnectEvents != null)
            mWillConnectEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  addonwillexecute
    //------------------------------------------------------------------------

    public synchronized void addOnWillExecute(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "addOnWillExecute");
        }

    public synchronized void addHSOnWillExecute(ConnectionEventHandler event)
        {
        // Will-execute handlers run before every execute and executeUpdate and can veto the
        // statement.
        if (mWillExecuteEvents == null)
            mWillExecuteEvents = new Vector();
        mWillExecuteEvents.addElement(event);
        }

    //------------------------------------------------------------------------
    //  removeonwillexecute
    //------------------------------------------------------------------------

    public synchronized void removeOnWillExecute(com.ms.wfc.data.ConnectionEventHandler event)
        {
        addError(8005, "removeOnWillExecute");
        }

    public synchronized void removeHSOnWillExecute(ConnectionEventHandler event)
        {
        if (mWillExecuteEvents != null)
            mWillExecuteEvents.removeElement(event);
        }

    //------------------------------------------------------------------------
    //  nativeAddError
    //------------------------------------------------------------------------

    private native int nativeAddError(int connection, int errno);

    //------------------------------------------------------------------------
    //  nativeaddErrors
    //------------------------------------------------------------------------

    private native int nativeAddErrorS(int connection, int errno, String strarg);

    //------------------------------------------------------------------------
    //  addError
    //------------------------------------------------------------------------

    private void addError(int errno)
        {
        // Hands errno to the native side for this handle and checks the returned status; a
        // released handle is skipped, so the cancel and criteria paths never throw closed() from
        // here.
        if (!isLive()) return;
        int ret = nativeAddError(mConnection, errno);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  addError
    //------------------------------------------------------------------------

    private void addError(int errno, String strarg)
        {
        // Same, with a text argument, such as 8030 together with the reason a criteria array was
        // refused.
        if (!isLive()) return;
        int ret = nativeAddErrorS(mConnection, errno, strarg);
        Constants.checkError(ret);
        }

    //------------------------------------------------------------------------
    //  getBaseConnection
    //------------------------------------------------------------------------

    int getBaseConnection()
        {
        // Gives package code the raw handle, which is zero after release.
        return mConnection;
        }

    //------------------------------------------------------------------------
    //  nativeGetConnInfo
    //------------------------------------------------------------------------

    private native String [] nativeGetConnInfo(int connection);

    //------------------------------------------------------------------------
    //  getConnInfo
    //------------------------------------------------------------------------

    public synchronized String [] getConnInfo()
        {
        // Fetched once and cached; with nothing cached and a released handle it returns null, and
        // every caller receives the same cached array object.
        if (mConnInfo == null && mConnection != 0)
            mConnInfo = nativeGetConnInfo(mConnection);
        return mConnInfo;
        }

    //------------------------------------------------------------------------
    //  isLive
    //------------------------------------------------------------------------

    private boolean isLive()
        {
        // Zero marks a handle released by finalize or destroy; close does not change it.
        return mConnection != 0;
        }

    //------------------------------------------------------------------------
    //  closed
    //------------------------------------------------------------------------

    private AdoException closed()
        {
        // A new exception on each call; the callers throw it themselves.
        return new AdoException("Connection is closed");
        }

    //------------------------------------------------------------------------

    }
