package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseErrors;
import com.lorravel.ado.Abstract.ConnectionEventHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Creates and manipulates a connection to a data store.
 */
public class Connection extends com.lorravel.ado.Abstract.Connection
{
  public static final String COPYRIGHT = "(c) 2000 Sample Vendor Corp.";

  // Constants for connection provider
  static final int ILLEGAL_PROVIDER = 0;
  /**
   * These codes are returned by determineProvider. msConnection maps OLE_DB to MS_ADO, HS_ODBC and
   * HS_NATIVE to HS_ADO, and HS_JDBC to HS_JDBC.
   */
  static final int OLE_DB_PROVIDER = 1;
  static final int HS_ODBC_PROVIDER = 2;
  static final int HS_NATIVE_PROVIDER = 3;
  static final int HS_USER_WRITTEN_PROVIDER = 4;
  static final int HS_JDBC_PROVIDER = 5;

  // Constants for basic ADO implementation
  static final int ILLEGAL_ADO = 0;
  /**
   * These codes are returned by msConnection and consumed by initializeOpen. ILLEGAL_ADO falls
   * back to an HSConnection there.
   */
  static final int MS_ADO = 1;
  static final int HS_ADO = 2;
  static final int HS_JDBC = 3;

  /**
   * mStateID is set only when trace bit 0x40 is on. It tags the close and finalize traces.
   */
  private String mStateID;

  /**
   * mObjectName is assigned lazily by toString and then stays fixed.
   */
  private String mObjectName;

  /**
   * Bit 1 enables entry traces and bit 2 enables "End" traces. Bit 0x40 enables state-ID tracing,
   * and bit 0x800000 enables the properties trace.
   */
  protected int mTracing;

  // true if id quote char has been traced
  private boolean mIdQuoteTraced;

  // The base (peer) connection, created lazily
  private com.ms.wfc.data.Connection mConnection;

  // Property values kept while there is no base connection
  private int mAttributes;
  /**
   * The cached values are pushed onto a new base connection by setObjectAttributes and refreshed
   * by updateInfo after an open.
   */
  private int mCommandTimeout;
  private String mConnectionString;
  private int mConnectionTimeout;
  private int mCursorLocation;
  private String mDefaultDatabase;
  private int mIsolationLevel;
  private int mMode;
  private String mProvider;

  // Registered event handlers
  protected Vector mBeginTransEvents;
  /**
   * Like mBeginTransEvents, each Vector holds every handler the caller added, whatever the base
   * connection type. It outlives the base connection, so setHandlers can register the handlers
   * again on a new one.
   */
  protected Vector mCommitTransEvents;
  protected Vector mConnectEvents;
  protected Vector mDisconnectEvents;
  protected Vector mExecuteEvents;
  protected Vector mInfoMessageEvents;
  protected Vector mRollbackTransEvents;
  protected Vector mWillConnectEvents;
  protected Vector mWillExecuteEvents;

  // Event translators for an MS base connection
  protected Vector mBeginTransTrans;
  /**
   * These translator Vectors are built only for a WFC base connection. Index i here and index i in
   * the matching MSEvents Vector describe one registration, and every add and remove must touch
   * both at the same index.
   */
  protected Vector mCommitTransTrans;
  protected Vector mConnectTrans;
  protected Vector mDisconnectTrans;
  protected Vector mExecuteTrans;
  protected Vector mInfoMessageTrans;
  protected Vector mRollbackTransTrans;
  protected Vector mWillConnectTrans;
  protected Vector mWillExecuteTrans;

  // MS event handlers, parallel to the translator Vectors
  protected Vector mBeginTransMSEvents;
  /**
   * This holds the WFC handler objects actually registered on the base connection. Removal needs
   * the original object, which is why it is kept in parallel with the translators.
   */
  protected Vector mCommitTransMSEvents;
  protected Vector mConnectMSEvents;
  protected Vector mDisconnectMSEvents;
  protected Vector mExecuteMSEvents;
  protected Vector mInfoMessageMSEvents;
  protected Vector mRollbackTransMSEvents;
  protected Vector mWillConnectMSEvents;
  protected Vector mWillExecuteMSEvents;

  /**
   * No base connection is created here. The first call that needs one creates it, either through
   * open or lazily.
   */
  public Connection()
  {
    super();

    // Initialize the abstract Connection object

    // mConnection - not initialized
    mCommandTimeout = 30;
    // mConnectionString - not initialized
    mConnectionTimeout = 15;
    mCursorLocation = CursorLocationEnum.adUseServer;
    // mDefaultDatabase - not initialized
    mIsolationLevel = 4096;
    mMode = ConnectModeEnum.adModeUnknown;

    mTracing = Constants.getTracing();
    if ((mTracing & 1) != 0)
    {
      Constants.trace("com.lorravel.ado.Abstract.Connection "+toString());
      Constants.trace(toString()+" = new com.lorravel.ado.Connection ()");
    }

    // The state ID is fetched only when bit 0x40 is set, so it stays null otherwise.
    if ((mTracing & 0x40) != 0)
      mStateID = Constants.getStateID();
  }

  /**
   * Connection constructor.
   *
   * @see Connection
   */
  public Connection(String connectionString)
  {
    super();

    // Initialize the abstract Connection object

    // mConnection - not initialized
    mCommandTimeout = 30;
    // The string is stored only. The provider is not detected until open.
    mConnectionString = connectionString;
    mConnectionTimeout = 15;
    mCursorLocation = CursorLocationEnum.adUseServer;
    // mDefaultDatabase - not initialized
    mIsolationLevel = 4096;
    mMode = ConnectModeEnum.adModeUnknown;

    mTracing = Constants.getTracing();
    if ((mTracing & 1) != 0)
    {
      Constants.trace("com.lorravel.ado.Abstract.Connection "+toString());
      Constants.trace(toString()+" = new com.lorravel.ado.Connection (\""
        +connectionString+"\")");
    }

    if ((mTracing & 0x40) != 0)
      mStateID = Constants.getStateID();
  }

  /**
   * Connection constructor for internal use of the implementation.
   *
   * @see Connection
   */
  protected Connection(com.ms.wfc.data.Connection baseConnection)
  { super();

    // Initialize the abstract Connection object
    mConnection = baseConnection;
    // setHandlers uses the connection
    setHandlers(mConnection);


    // Here the handler Vectors are still null, so the setHandlers call above only resets the
    // translator Vectors. The cached property fields are not filled from the base connection.
    mTracing = Constants.getTracing();
    if ((mTracing & 1) != 0)
    {
      Constants.trace("com.lorravel.ado.Abstract.Connection "+toString());
      Constants.trace(toString()+" = new com.lorravel.ado.Connection ("+
        mConnection+")");
    }

    if ((mTracing & 0x40) != 0)
      mStateID = Constants.getStateID();
  }

  /**
   * Finalize
   *
   * @see Connection
   */
  protected void finalize()
  {
    // Only an HSConnection is destroyed explicitly. Other base connections are simply dropped.
    if ((mTracing & 0x40) != 0)
      Constants.trace("finalize ("+toString()+", "+mConnection+")", mStateID);

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.HSConnection)
        ((com.lorravel.ado.HSConnection)mConnection).destroy();

      mConnection = null;

      // Clear all of the translator Vectors
      clearEventTranslators();      
    }

    // The end trace needs both bit 2 and bit 0x40.
    if ((mTracing & 0x42) == 0x42)
      Constants.trace("End finalize "+toString(), mStateID);
  }

  /**
   * Clear the translator Vectors (except the begin transaction ones)
   *
   * @see Connection
   */
  private void clearEventTranslators()
  {
    // This only drops the references. The mXxxEvents Vectors are left intact, so the next base
    // connection gets every handler again through setHandlers.
    mCommitTransTrans = null;
    mConnectTrans = null;
    mDisconnectTrans = null;
    mExecuteTrans = null;
    mInfoMessageTrans = null;
    mRollbackTransTrans = null;
    mWillConnectTrans = null;
    mWillExecuteTrans = null;

    mCommitTransMSEvents = null;
    mConnectMSEvents = null;
    mDisconnectMSEvents = null;
    mExecuteMSEvents = null;
    mInfoMessageMSEvents = null;
    mRollbackTransMSEvents = null;
    mWillConnectMSEvents = null;
    mWillExecuteMSEvents = null;
  }

  /**
   * Set the event handlers in baseConnection
   *
   * @see Connection
   *
   * @param baseConnection the MS WFC data base connection
   */
  private void setHandlers(com.ms.wfc.data.Connection baseConnection)
  {
    // Reset the translator Vectors before they are rebuilt
    mCommitTransTrans = null;
    // setHandlers is called on every newly created base connection. It replays the handlers kept
    // in the mXxxEvents Vectors, so handlers added before the base existed, or before a close, are
    // registered again.
    mConnectTrans = null;
    mDisconnectTrans = null;
    mExecuteTrans = null;
    mInfoMessageTrans = null;
    mRollbackTransTrans = null;
    mWillConnectTrans = null;
    mWillExecuteTrans = null;

    mCommitTransMSEvents = null;
    mConnectMSEvents = null;
    mDisconnectMSEvents = null;
    mExecuteMSEvents = null;
    mInfoMessageMSEvents = null;
    mRollbackTransMSEvents = null;
    mWillConnectMSEvents = null;
    mWillExecuteMSEvents = null;

    // HS and JDBC base connections accept the handlers directly, so no translator or MS Vectors
    // are built on this branch and they stay null.
    if (baseConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
    {
      com.lorravel.ado.Abstract.BaseConnection baseHSConnection =
        (com.lorravel.ado.Abstract.BaseConnection)baseConnection;

      // Each Vector is replayed in the order the handlers were added. A handler added twice is
      // registered twice.
      if (mBeginTransEvents != null)
      {
        for (int i = 0; i < mBeginTransEvents.size(); i++)
          baseHSConnection.addHSOnBeginTransComplete
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mBeginTransEvents.elementAt(i));
      }

      if (mCommitTransEvents != null)
      {
        for (int i = 0; i < mCommitTransEvents.size(); i++)
          baseHSConnection.addHSOnCommitTransComplete
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mCommitTransEvents.elementAt(i));
      }

      if (mConnectEvents != null)
      {
        for (int i = 0; i < mConnectEvents.size(); i++)
          baseHSConnection.addHSOnConnectComplete
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mConnectEvents.elementAt(i));
      }

      if (mDisconnectEvents != null)
      {
        for (int i = 0; i < mDisconnectEvents.size(); i++)
          baseHSConnection.addHSOnDisconnect
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mDisconnectEvents.elementAt(i));
      }

      if (mExecuteEvents != null)
      {
        for (int i = 0; i < mExecuteEvents.size(); i++)
          baseHSConnection.addHSOnExecuteComplete
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mExecuteEvents.elementAt(i));
      }

      if (mInfoMessageEvents != null)
      {
        for (int i = 0; i < mInfoMessageEvents.size(); i++)
          baseHSConnection.addHSOnInfoMessage
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mInfoMessageEvents.elementAt(i));
      }

      if (mRollbackTransEvents != null)
      {
        for (int i = 0; i < mRollbackTransEvents.size(); i++)
          baseHSConnection.addHSOnRollbackTransComplete
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mRollbackTransEvents.elementAt(i));
      }

      if (mWillConnectEvents != null)
      {
        for (int i = 0; i < mWillConnectEvents.size(); i++)
          baseHSConnection.addHSOnWillConnect
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mWillConnectEvents.elementAt(i));
      }

      if (mWillExecuteEvents != null)
      {
        for (int i = 0; i < mWillExecuteEvents.size(); i++)
          baseHSConnection.addHSOnWillExecute
            ((com.lorravel.ado.Abstract.ConnectionEventHandler)
              mWillExecuteEvents.elementAt(i));
      }
    }
    else
    {
      // For a WFC base connection each handler is wrapped in a ConnectionEventTranslator, and the
      // WFC ConnectionEventHandler is bound to that translator's method named "handler". Element i
      // of each translator Vector and element i of the matching MS Vector always belong to the
      // same registration.
      if (mBeginTransEvents != null)
      {
        mBeginTransTrans =
          new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mBeginTransMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        for (int i = 0; i < mBeginTransEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mBeginTransEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          // The string names the translator method that WFC invokes for this event.
          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          // The base registration happens first; the two parallel Vectors are then appended in the
          // same step so their indices stay aligned.
          baseConnection.addOnBeginTransComplete(mse);

          // The Vectors must be in parallel order
          mBeginTransTrans.addElement(trans);
          mBeginTransMSEvents.addElement(mse);
        }
      }

      if (mCommitTransEvents != null)
      {
        mCommitTransTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mCommitTransMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        for (int i = 0; i < mCommitTransEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mCommitTransEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnCommitTransComplete(mse);

          // The Vectors must be in parallel order
          mCommitTransTrans.addElement(trans);
          mCommitTransMSEvents.addElement(mse);
        }
      }

      if (mConnectEvents != null)
      {
        mConnectTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mConnectMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();

        for (int i = 0; i < mConnectEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mConnectEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnConnectComplete(mse);

          // The Vectors must be in parallel order
          mConnectTrans.addElement(trans);
          mConnectMSEvents.addElement(mse);
        }
      }

      if (mDisconnectEvents != null)
      {
        mDisconnectTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mDisconnectMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();

        for (int i = 0; i < mDisconnectEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mDisconnectEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnDisconnect(mse);

          // The Vectors must be in parallel order
          mDisconnectTrans.addElement(trans);
          mDisconnectMSEvents.addElement(mse);
        }
      }

      if (mExecuteEvents != null)
      {
        mExecuteTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mExecuteMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        for (int i = 0; i < mExecuteEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mExecuteEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnExecuteComplete(mse);

          // The Vectors must be in parallel order
          mExecuteTrans.addElement(trans);
          mExecuteMSEvents.addElement(mse);
        }
      }

      if (mInfoMessageEvents != null)
      {
        mInfoMessageTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mInfoMessageMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        for (int i = 0; i < mInfoMessageEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mInfoMessageEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnInfoMessage(mse);

          // The Vectors must be in parallel order
          mInfoMessageTrans.addElement(trans);
          mInfoMessageMSEvents.addElement(mse);
        }
      }

      if (mRollbackTransEvents != null)
      {
        mRollbackTransTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mRollbackTransMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        for (int i = 0; i < mRollbackTransEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mRollbackTransEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnRollbackTransComplete(mse);

          // The Vectors must be in parallel order
          mRollbackTransTrans.addElement(trans);
          mRollbackTransMSEvents.addElement(mse);
        }
      }

      if (mWillConnectEvents != null)
      {
        mWillConnectTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mWillConnectMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        for (int i = 0; i < mWillConnectEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mWillConnectEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnWillConnect(mse);

          // The Vectors must be in parallel order
          mWillConnectTrans.addElement(trans);
          mWillConnectMSEvents.addElement(mse);
        }
      }

      if (mWillExecuteEvents != null)
      {
        mWillExecuteTrans = new Vector<ConnectionEventTranslator>();
        com.ms.wfc.data.ConnectionEventHandler mse;
        mWillExecuteMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        for (int i = 0; i < mWillExecuteEvents.size(); i++)
        {
          ConnectionEventHandler htEvent =
            (ConnectionEventHandler)mWillExecuteEvents.elementAt(i);

          ConnectionEventTranslator trans =
            new ConnectionEventTranslator(htEvent);

          mse = new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

          baseConnection.addOnWillExecute(mse);

          // The Vectors must be in parallel order
          mWillExecuteTrans.addElement(trans);
          mWillExecuteMSEvents.addElement(mse);
        }
      }
    }
  }

  /**
   * Begins a transaction.
   *
   * @see Connection
   */
  public int beginTrans()
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".beginTrans ()");

    // When a call comes before any open, it creates a default HSConnection without provider
    // detection. setObjectAttributes then gives it the cached properties and handlers before the
    // call goes through.
    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    int level;
    // The nesting level comes straight from the base connection.
    level = mConnection.beginTrans();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".beginTrans");

    return level;
  }

  /**
   * Commits a transaction.
   *
   * @see Connection
   */
  public void commitTrans()
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".commitTrans ()");

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    mConnection.commitTrans();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".commitTrans");
  }

  /**
   * Roll back a transaction.
   *
   * @see Connection
   */
  public void rollbackTrans()
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".rollbackTrans ()");

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    mConnection.rollbackTrans();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".rollbackTrans");
  }

  /**
   * Stop the Execute method from running.
   *
   * @see Connection
   */
  public void cancel()
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".cancel ()");

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    mConnection.cancel();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".cancel");
  }

  /**
   * Close the connection.
   *
   * @see Connection
   */
  public void close()
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".close ()", mStateID);

    // Closing with no base connection does nothing apart from the traces.
    if (mConnection == null)
    {
      if ((mTracing & 2) != 0)
        Constants.trace("End "+toString()+".close", mStateID);

      return;
    }

    // When close fails, the exception is traced and rethrown unchanged. The base connection is
    // kept, so its state and handlers stay as they were.
    try
    {
      mConnection.close();
    }
    catch (RuntimeException e)
    {
      if ((mTracing & 2) != 0)
        Constants.trace("End "+toString()+".close (failed with "+e+")");

      throw(e);
    }

    // Dispose the mConnection.
    // This is so the object will be released and destroyed.
    if (mConnection instanceof com.lorravel.ado.HSConnection)
      ((com.lorravel.ado.HSConnection)mConnection).destroy();

    // Dropping the base connection means the next call creates a new one. Cached properties and
    // the mXxxEvents handlers carry over to it.
    mConnection = null;

    // Clear all of the translator Vectors
    clearEventTranslators();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".close", mStateID);
  }

  /**
   * Open a recordset to execute a query.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Recordset execute (String sql)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".execute (\""+sql+"\")");

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    // Get the result as an MSRecordset. Translate errors.
    com.ms.wfc.data.Recordset r;
    // Failures are traced and rethrown unchanged; no other translation happens here.
    try
    {
      r = mConnection.execute(sql);
    }
    catch (RuntimeException e)
    {
      if ((mTracing & 2) != 0)
        Constants.trace("End "+toString()+".execute (failed with "+e+")");

      throw(e);
    }

    // A null base result returns null without wrapping, and the End trace is skipped.
    if (r == null)
      return null;

    // Wrap the base recordset
    com.lorravel.ado.Abstract.Recordset recordset = new com.lorravel.ado.Recordset(r, this, null);

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".execute");

    return recordset;
  }

  /**
   * Open a recordset to execute a query.
   *
   * This is the WFC type parameter string parameter.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Recordset execute (String sql, int type)
  {
    // The command type is traced by name through Command.commandTypeEnumToString.
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".execute (\""+sql+"\", "+
        Command.commandTypeEnumToString(type)+")");

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    // Get the result as an MSRecordset. Translate errors.
    com.ms.wfc.data.Recordset r;
    try
    {
      r = mConnection.execute(sql, type);
    }
    catch (RuntimeException e)
    {
      if ((mTracing & 2) != 0)
        Constants.trace("End "+toString()+".execute (failed with "+e+")");

      throw(e);
    }

    if (r == null)
      return null;

    // Wrap the base recordset
    com.lorravel.ado.Abstract.Recordset recordset = new com.lorravel.ado.Recordset(r, this, null);

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".execute");

    return recordset;
  }

  /**
   * Execute a query.
   *
   * @see Connection
   */
  public int executeUpdate(String query)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".executeUpdate (\""+query+"\")");

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    int num;
    // executeUpdate returns the count reported by the base connection.
    try
    {
      num = mConnection.executeUpdate(query);
    }
    catch (RuntimeException e)
    {
      if ((mTracing & 2) != 0)
        Constants.trace("End "+toString()+".executeUpdate (failed with "+e+")");

      throw(e);
    }

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".executeUpdate");

    return num;
  }

  /**
   * Execute a query.
   *
   * This is the WFC version with the type parameter and the query parameter for
   * Strings.
   *
   * @see Connection
   */
  public int executeUpdate(String query, int type)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".executeUpdate (\""+query+"\", "+
        Command.commandTypeEnumToString(type)+")");

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    int num;
    try
    {
      num = mConnection.executeUpdate(query, type);
    }
    catch (RuntimeException e)
    {
      if ((mTracing & 2) != 0)
        Constants.trace("End "+toString()+".executeUpdate (failed with "+e+")");

      throw(e);
    }

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".executeUpdate");

    return num;
  }

  /**
   * Determine the provider if it is already set.
   *
   * If a provider is set in the connection string, it overrides
   * the provider property.
   *
   * @param connectionString
   * @param provider - the provider property
   * @param firstWord - an array of one String that receives the upper-case provider name
   * @return
   *   ILLEGAL_PROVIDER,
   *   OLE_DB_PROVIDER,
   *   HS_ODBC_PROVIDER,
   *   HS_NATIVE_PROVIDER,
   *   HS_JDBC_PROVIDER
   *
   * @see Connection
   */
  static int determineProvider(String connectionString, String provider,
    String firstWord[])
  {
    String up;
    // The connection string takes precedence. The provider argument is used only when "PROVIDER"
    // does not appear anywhere in the upper-cased string.
    int index = -1;
    if (connectionString != null)
    {
      // Search for "provider" in the connection string
      // (case insensitive)
      up = connectionString.toUpperCase();
      // This is a case-insensitive substring search that takes the first occurrence anywhere in
      // the string.
      index = up.indexOf("PROVIDER");
    }
    else
    {
      // Default case covered below
      up = "";
      // index = -1
    }

    String prov;
    if (index >= 0)
    {
      // Parse in the connection string

      // Find the equal character
      int i;
      // The scan starts just past the eight letters of "PROVIDER". For example,
      // "Provider=HSODBC;DSN=x" becomes "PROVIDER=HSODBC;DSN=X", where index is 0 and the '=' is
      // found at 8.
      for (i = index+8; i < up.length() && up.charAt(i) != '='; i++);
      // Text that contains "PROVIDER" but no '=' after it makes the provider illegal at once; the
      // OS check below is not reached.
      if (i == up.length())
        // Error - Did not find equal sign
        return ILLEGAL_PROVIDER;
      // Skip past the equal sign
      i++;
      // Get the provider - up to the next semicolon
      int j = i;
      // The value runs to the next ';' or to the end of the string. In the example j is 9, i stops
      // at 15, and prov is "HSODBC".
      for (; i < up.length() && up.charAt(i) != ';'; i++);
      // Copy the provider
      prov = up.substring(j, i);
    }
    else if (provider != null)
    {
      // Get the provider out of the Provider Property
      // Convert to upper case
      prov = provider.toUpperCase();
    }
    else
    {
      // Default - no provider in connection string or provider
      // property
      prov = "";
    }

    // firstWord receives the upper-cased value untrimmed. It is left untouched when no provider
    // text was found.
    if (firstWord != null && prov.length() > 0)
      firstWord[0] = prov;

    // On Linux the HSODBC and HSNATIVE names are not recognized and fall through to the checks
    // below. Every other OS accepts them.
    if (!System.getProperty("os.name").equals("Linux"))
    {
      // Connections that do not exist on the Linux machine
      if (prov.trim().equals("HSODBC"))
        // hsodbc
        return HS_ODBC_PROVIDER;
      if (prov.trim().equals("HSNATIVE"))
        // hsnative
        return HS_NATIVE_PROVIDER;
    }
    // The trim allows spaces around the value, as in "Provider = HSJDBC ;".
    if (prov.trim().equals("HSJDBC"))
            // hsjdbc
            return HS_JDBC_PROVIDER;
    // Check the OS
    if (System.getProperty("os.name").startsWith("Windows"))
      // Windows OS supports ADO
      return OLE_DB_PROVIDER;

    // Reached for any unrecognized or empty provider on a non-Windows OS. On Windows every
    // unrecognized provider maps to OLE DB above.
    return ILLEGAL_PROVIDER;
  }

  /**
   * Switch on MS ADO or JDBC implementation
   * or return the property CPL
   *
   * A connection string overrides the Provider property,
   * so the Provider property is assumed to be correct for
   * the connection string.
   *
   * @param connStr
   *   The connection string for this open operation.
   *   If connStr is null then mConnectionString is used.
   * @param provider
   *   The current or target mProvider for this Connection object.
   *   mProvider should be set by a previous open unless this is the
   *   initial open.
   * @return - int
   *   ILLEGAL_ADO
   *   MS_ADO
   *   HS_ADO
   *   HS_JDBC
   *
   * @see Connection
   */
  private int msConnection(String connStr, String provider)
  {
    // msConnection decides which base implementation to use. As a side effect it may change the
    // Provider property through setProvider.
    int ado;

    // If no connection string and no default connection string and
    // no provider, the choice depends only on the OS
    if (!(connStr == null && mConnectionString == null && provider == null))
    {
      // Determine the provider. If there is a provider in the connection
      // string, it overrides the provider property. Otherwise, if there
      // is an incoming connection string, use it; else use the mConnectionString;
      // and the other candidate for a connection string is the provider.
      String[] firstWord = new String[1];
      // An incoming connStr overrides the stored mConnectionString for provider detection. A null
      // connStr means the stored string is used.
      switch(determineProvider(connStr != null ? connStr : mConnectionString,
        provider, firstWord))
      {
        // For OLE DB the Provider property is replaced only by a provider actually found. With
        // none found the property keeps its old value.
        case OLE_DB_PROVIDER:

          // If there was a provider from the connection string for this
          // open, then set the Provider property to it
          if (firstWord[0] != null)
            setProvider(firstWord[0]);

          ado = MS_ADO;
          break;
        // The HS providers always normalize the Provider property to the canonical upper-case
        // name, whatever spacing the connection string used.
        case HS_ODBC_PROVIDER:

          // Always set the provider to "HSODBC"
          setProvider("HSODBC");
          ado = HS_ADO;
          break;
        case HS_NATIVE_PROVIDER:

          // Always set the provider to "HSNATIVE"
          setProvider("HSNATIVE");
          ado = HS_ADO;
          break;
case HS_JDBC_PROVIDER:
                        // Always set the provider to "HSJDBC"
                        setProvider("HSJDBC");
                        ado = HS_JDBC;
                        break;
        default:
          // Any unrecognized provider ends here. initializeOpen then creates the default
          // HSConnection.
          ado = ILLEGAL_ADO;
      }
    }
    else
    { // Check the OS
      // With no connection string anywhere and no provider, only Windows selects MS ADO.
      if (System.getProperty("os.name").startsWith("Windows"))
        // Windows OS supports ADO
        ado = MS_ADO;
      else
        ado = ILLEGAL_ADO;
    }

    return ado;
  }

  /**
   * Update connection info from the base connection object.
   *
   * @see Connection
   */
  private void updateInfo()
  {
    // updateInfo refreshes the cached properties from the base connection after an open. The
    // connection string and provider are not read back.
    mAttributes = mConnection.getAttributes();
    mCommandTimeout = mConnection.getCommandTimeout();
    mConnectionTimeout = mConnection.getConnectionTimeout();
    mCursorLocation = mConnection.getCursorLocation();
    mIsolationLevel = mConnection.getIsolationLevel();
    mMode = mConnection.getMode();
    try
    {
      // getDefaultDatabase may throw, depending on the base connection
      String defaultDatabase = mConnection.getDefaultDatabase();
      // A null default database keeps the cached value. A base connection that throws here leaves
      // the cached value unchanged as well.
      if (defaultDatabase != null)
        mDefaultDatabase = defaultDatabase;
    }
    catch(Exception e)
    {}
  }

  /**
   * Create the base connection for the given ADO implementation
   * if it does not exist yet, and copy the stored attributes to it.
   *
   * @param ado identifies the basic ADO implementation
   *
   * @see Connection
   */
  private void initializeOpen(int ado)
  {
    // See if the mConnection has already been created and the
    // provider determined
    if (mConnection != null)
      // Return now because the provider has already been determined.
      return;

    // The implementation is chosen only when the base connection is first created. A later open
    // with a different provider reuses the existing base connection.
    if (ado == MS_ADO)
    {
       // The WFC connection is used only when Constants.whichJavaVM returns 0. Any other value
       // raises ADO_OLE_MS_JAVA through Constants.throwException.
       if (Constants.whichJavaVM() != 0)
          Constants.throwException("ADO_OLE_MS_JAVA");
       mConnection = new com.ms.wfc.data.Connection();
       // setHandlers uses the connection
    }
    else if(ado == HS_ADO)
      // Haht MS Native implementation
      mConnection = new HSConnection(this);
    else if(ado == HS_JDBC)
        // JDBC implementation
      mConnection = new JDBCConnection(this);  
    else
      // Default to the HS implementation
      mConnection = new HSConnection(this);
    // The cached properties and handlers must be pushed before the caller's open runs on the new
    // base connection.
    setObjectAttributes();
  }

  /**
   * Open a connection to a data store.
   *
   * @see Connection
   */
  public void open()
  {
    // Switch on ADO implementation
    int ado = msConnection(null, mProvider);

    // msConnection runs before mConnectionString is updated, which is why connStr is passed to it
    // explicitly.
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".open ()");

    // initializeOpen uses the provider
    initializeOpen(ado);

    // With no connection string argument the base connection uses the one copied to it by
    // setObjectAttributes, if any.
    mConnection.open();

    // The base connection may have adjusted properties while opening, so the cached values are
    // refreshed here.
    updateInfo();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".open");
  }

  /**
   * Open a connection to a data store.
   *
   * @see Connection
   */
  public void open(String connStr)
  {
    // Switch on ADO implementation
    int ado = msConnection(connStr, mProvider);

    // A null connStr leaves the stored connection string in place, and provider detection then
    // uses the stored string.
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".open (\""+connStr+"\")");

    // Only set the connection string property if an incoming connection string is
    // non-null
    if (connStr != null)
      mConnectionString = connStr;

    // initializeOpen uses the provider
    initializeOpen(ado);

    mConnection.open(connStr);

    updateInfo();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".open");
  }

  /**
   * Open a connection to a data store.
   *
   * @see Connection
   */
  public void open(String connStr, String userId)
  {
    // Switch on ADO implementation
    int ado = msConnection(connStr, mProvider);

    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".open (\""+connStr+"\", \""+userId+"\")");

    // Only set the connection string property if an incoming connection string is
    // non-null
    if (connStr != null)
      mConnectionString = connStr;

    // initializeOpen uses the provider
    initializeOpen(ado);

    mConnection.open(connStr, userId);

    updateInfo();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".open");
  }

  /**
   * Open a connection to a data store.
   *
   * @see Connection
   */
  public void open(String connStr, String userId, String password)
  {
    // Switch on ADO implementation
    int ado = msConnection(connStr, mProvider);

    // The password is masked in the trace
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".open (\""+connStr+"\", \""+userId+"\", \""+
        "****"+"\")");

    // Only set the connection string property if an incoming connection string is
    // non-null
    if (connStr != null)
      mConnectionString = connStr;

    // initializeOpen uses the provider
    initializeOpen(ado);

    // The real password reaches only the base connection; the trace above shows asterisks.
    mConnection.open(connStr, userId, password);

    updateInfo();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".open");
  }

  /**
   * Open a connection to a data store.
   *
   * @see Connection
   */
  public void open(String connStr, String userId, String password,
    int options)
  {
    // Switch on ADO implementation
    int ado = msConnection(connStr, mProvider);

    // The password is masked in the trace
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".open (\""+connStr+"\", \""+userId+"\", \""+
        "****"+"\", "+options+")");

    // Only set the connection string property if an incoming connection string is
    // non-null
    if (connStr != null)
      mConnectionString = connStr;

    // initializeOpen uses the provider
    initializeOpen(ado);

    mConnection.open(connStr, userId, password, options);

    updateInfo();

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".open");
  }

  /**
   * Trace openSchema
   *
   * @see Connection
   */
  private void openSchemaTrace(int what, Object[] matrix,
    String Criteria)
  {
    // Values -1 through 38 trace as SchemaEnum names. Any other value is traced as a number in
    // parentheses.
    String traceStr = toString()+".openSchema (SchemaEnum.";
    switch(what)
    {
      case -1:
        // Indicates that schema is specific to a data storage provider
        traceStr += "adSchemaProviderSpecific";
        break;
      case 0:
        // Indicates that schema is for asserts
        traceStr += "adSchemaAsserts";
        break;
      case 1:
        // Indicates that schema is for catalogs
        traceStr += "adSchemaCatalogs";
        break;
      case 2:
        // Indicates that schema is for characters sets
        traceStr += "adSchemaCharacterSets";
        break;
      case 3:
        // Indicates that schema is for collations
        traceStr += "adSchemaCollations";
        break;
      case 4:
        // Indicates that schema is for columns
        traceStr += "adSchemaColumns";
        break;
      case 5:
        // Indicates that schema is for check constraints
        traceStr += "adSchemaCheckConstraints";
        break;
      case 6:
        // Indicates that schema is for constraint column usage
        traceStr += "adSchemaConstraintColumnUsage";
        break;
      case 7:
        // Indicates that schema is for constrain table usage
        traceStr += "adSchemaConstraintTableUsage";
        break;
      case 8:
        // Indicates that schema is for key column usage
        traceStr += "adSchemaKeyColumnUsage";
        break;
      case 9:
        // Indicates that schema is for referential constraints
        traceStr += "adSchemaReferentialContraints";
        break;
      case 10:
        // Indicates that schema is for table constrains
        traceStr += "adSchemaTableConstraints";
        break;
      case 11:
        // Indicates that schema is for columns usage
        traceStr += "adSchemaColumnsDomainUsage";
        break;
      case 12:
        // Indicates that schema is for indexes
        traceStr += "adSchemaIndexes";
        break;
      case 13:
        // Indicates that schema is for column privileges
        traceStr += "adSchemaColumnPrivileges";
        break;
      case 14:
        // Indicates that schema is for table privileges
        traceStr += "adSchemaTablePrivileges";
        break;
      case 15:
        // Indicates that schema is for usage privileges
        traceStr += "adSchemaUsagePrivileges";
        break;
      case 16:
        // Indicates that schema is for procedures
        traceStr += "adSchemaProcedures";
        break;
      case 17:
        // Indicates that schema is for schemas
        traceStr += "adSchemaSchemata";
        break;
      case 18:
        // Indicates that schema is for structured query language
        traceStr += "adSchemaSQLLanguages";
        break;
      case 19:
        // Indicates that schema is for statictics
        traceStr += "adSchemaStatistics";
        break;
      case 20:
        // Indicates that schema is for tables
        traceStr += "adSchemaTables";
        break;
      case 21:
        // Indicates that schema is for translations
        traceStr += "adSchemaTranslations";
        break;
      case 22:
        // Indicates that schema is for provider types
        traceStr += "adSchemaProviderTypes";
        break;
      case 23:
        // Indicates that schema is for views
        traceStr += "adSchemaViews";
        break;
      case 24:
        // Indicates that schema is for view column usage
        traceStr += "adSchemaViewColumnUsage";
        break;
      case 25:
        // Indicates that schema is for view table usage
        traceStr += "adSchemaViewTableUsage";
        break;
      case 26:
        // Indicates that schema is for procedure parameters
        traceStr += "adSchemaProcedureParameters";
        break;
      case 27:
        // Indicates that schema is for foreign keys
        traceStr += "adSchemaForeignKeys";
        break;
      case 28:
        // Indicates that schema is for primary keys
        traceStr += "adSchemaPrimaryKeys";
        break;
      case 29:
        // Indicates that schema is for procedure columns
        traceStr += "adSchemaProcedureColumns";
        break;
      case 30:
        // Indicates that schema is for dbinfo keywords
        traceStr += "adSchemaDBInfoKeywords";
        break;
      case 31:
        // Indicates that schema is for dbinfo literals
        traceStr += "adSchemaDBInfoLiterals";
        break;
      case 32:
        // Indicates that schema is for cubes
        traceStr += "adSchemaCubes";
        break;
      case 33:
        // Indicates that schema is for dimensions
        traceStr += "adSchemaDimensions";
        break;
      case 34:
        // Indicates that schema is for hierarchies
        traceStr += "adSchemaHierarchies";
        break;
      case 35:
        // Indicates that schema is for levels
        traceStr += "adSchemaLevels";
        break;
      case 36:
        // Indicates that schema is for measures
        traceStr += "adSchemaMeasures";
        break;
      case 37:
        // Indicates that schema is for properties
        traceStr += "adSchemaProperties";
        break;
      case 38:
        // Indicates that schema is for members
        traceStr += "adSchemaMembers";
        break;
      default:
        traceStr += " ("+what+")";
        break;
    }

    if (matrix != null)
    {
      // The matrix is non-null
      traceStr += ", [";
      for (int i = 0; i < matrix.length; i++)
      {
        if (i > 0)
          traceStr += ", ";

        traceStr += matrix[i];
      }
      traceStr += "]";

      // The criteria string appears in the trace only when a matrix is also given.
      if (Criteria != null)
        traceStr += ", \""+Criteria+"\"";
    }

    Constants.trace(traceStr+")");
  }

  /**
   * Get schema information from the data store
   * for an open connection.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Recordset openSchema(int what, Object[] matrix,
    String Criteria)
  {
    if ((mTracing & 1) != 0)
      openSchemaTrace(what, matrix, Criteria);

    // Like the other calls, openSchema creates a default HSConnection if there is no base
    // connection yet.
    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    com.ms.wfc.data.Recordset baseRecordset =
      mConnection.openSchema(what, matrix, Criteria);

    com.lorravel.ado.Abstract.Recordset openSchemaRecordSet;

    // A non-null base recordset is wrapped with this connection as its owner; a null one returns
    // null.
    if (baseRecordset != null)
      openSchemaRecordSet = new com.lorravel.ado.Recordset(baseRecordset, this, null);
    else
      // Return Null openSchemaRecordSet
      openSchemaRecordSet = null;

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".openSchema");

    return openSchemaRecordSet;
  }

  /**
   * Get schema information from the data store
   * for an open connection.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Recordset openSchema(int what, Object[] matrix)
  {
    if ((mTracing & 1) != 0)
      openSchemaTrace(what, matrix, null);

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    com.ms.wfc.data.Recordset baseRecordset =
      mConnection.openSchema(what, matrix);

    com.lorravel.ado.Abstract.Recordset openSchemaRecordSet;

    if (baseRecordset != null)
      openSchemaRecordSet = new com.lorravel.ado.Recordset(baseRecordset, this, null);
    else
      // Return Null openSchemaRecordSet
      openSchemaRecordSet = null;

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".openSchema");

    return openSchemaRecordSet;
  }

  /**
   * Get schema information from the data store
   * for an open connection.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Recordset openSchema(int what)
  {
    if ((mTracing & 1) != 0)
      openSchemaTrace(what, null, null);

    if (mConnection == null)
    {
      // The provider has not been determined and the
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      setObjectAttributes();
    }

    com.ms.wfc.data.Recordset baseRecordset =
      mConnection.openSchema(what);

    com.lorravel.ado.Abstract.Recordset openSchemaRecordSet;

    if (baseRecordset != null)
      openSchemaRecordSet = new com.lorravel.ado.Recordset(baseRecordset, this, null);
    else
      // Return Null openSchemaRecordSet
      openSchemaRecordSet = null;

    if ((mTracing & 2) != 0)
      Constants.trace("End "+toString()+".openSchema");

    return openSchemaRecordSet;
  }

  /**
   * Create a new instance of the Recordset class.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Recordset MakeRecordset()
  {
    // The recordset is bound to this connection. No base connection is created here.
    com.lorravel.ado.Recordset r = new com.lorravel.ado.Recordset();
    r.setActiveConnection(this);
    return r;
  }

  /**
   * Create a new instance of the Command class
   * for this connection.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Command MakeCommand()
  {
    // The command is bound to this connection when it is created.
    com.lorravel.ado.Command c = new com.lorravel.ado.Command();
    c.setActiveConnection(this);
    return c;
  }

  /**
   * Create a new instance of the Command class
   * for this connection and set the command text.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Command MakeCommand(String cmdText)
  {
    com.lorravel.ado.Command c = new com.lorravel.ado.Command(cmdText);
    c.setActiveConnection(this);
    return c;
  }

  /**
   * Create a new instance of the Parameter class.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Parameter MakeParameter()
  {
    // The parameter is not attached to this connection or to any command.
    return new com.lorravel.ado.Parameter();
  }

  /**
   * Create a new instance of the Error class with description and source.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Error MakeError(String Description, String Source)
  {
    // The error is created with the given description and source. It is not added to this
    // connection's Errors collection.
    return new com.lorravel.ado.Error(Description, Source);
  }

  /**
   * Create a new instance of the Error class with a description.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Error MakeError(String Description)
  {
    return new com.lorravel.ado.Error(Description);
  }

  /**
   * Return the current attributes to be used by the Open method.
   *
   * @return bitwise or of:
   *   ConnectAttributeEnum.adXactCommitRetaining
   *   ConnectAttributeEnum.adXactAbortRetaining
   *
   * @see Connection
   */
  public int getAttributes()
  {
    // Unlike the other getters, this reads the live value from the base connection when one
    // exists.
    if (mConnection != null)
      return mConnection.getAttributes();

    // else mAttributes was initialized to 0 or
    // kept up to date by set calls

    return mAttributes;
  }

  /**
   * Set the attributes to be used by the Open method.
   *
   * @param attributes - bitwise or of:
   *   ConnectAttributeEnum.adXactCommitRetaining
   *   ConnectAttributeEnum.adXactAbortRetaining
   *
   * @see Connection
   */
  public void setAttributes(int attributes)
  {
    // Call the base method
    if (mConnection != null)
      mConnection.setAttributes(attributes);

    // Keep mAttributes up to date
    mAttributes = attributes;
  }

  /**
   * Return the command timeout.
   *
   * @see Connection
   */
  public int getCommandTimeout()
  {
    // mCommandTimeout was initialized to 30 or
    // kept up to date by set calls and open

    return mCommandTimeout;
  }

  /**
   * Set the timeout.
   *
   * @param timeout
   * @see Connection
   */
  public void setCommandTimeout(int timeout)
  {
    // Like the other setters, this changes the base connection first and then the cache. If the
    // base connection throws, the cached value is left unchanged.
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setCommandTimeout ("+timeout+")");

    // Call the base method
    if (mConnection != null)
      mConnection.setCommandTimeout(timeout);

    // Keep mCommandTimeout up to date
    mCommandTimeout = timeout;
  }

  /**
   * Return the current connection string.
   *
   * @return
   *   returns a non-null connection string, either "" or the current connection
   *   string
   *
   * @see Connection
   */
  public String getConnectionString()
  {
    // This never returns null. An unset connection string reads as "".
    if (mConnectionString == null)
      return "";

    return mConnectionString;
  }

  /**
   * Set the connection string, also on the base connection if it exists.
   *
   * @param connStr
   *
   * @see Connection
   */
  public void setConnectionString(String connStr)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setConnectionString (\""+connStr+"\")");

    // Call the base method
    if (mConnection != null)
      mConnection.setConnectionString(connStr);

    // Keep mConnectionString up to date
    mConnectionString = connStr;
  }

  /**
   * Return the current value on the timeout.
   *
   * @return
   *   returns the number of seconds to wait for a connection to be made
   *   before returning an error when a connection attempt is unsuccessful.
   *
   * @see Connection
   */
  public int getConnectionTimeout()
  {
    // mConnectionTimeout was initialized to 15 or
    // kept up to date by set calls and open

    return mConnectionTimeout;
  }

  /**
   * Set the timeout.
   *
   * @param connectionTimeout
   * @see Connection
   */
  public void setConnectionTimeout(int connectionTimeout)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setConnectionTimeout ("+connectionTimeout+")");

    // Call the base method
    if (mConnection != null)
      mConnection.setConnectionTimeout(connectionTimeout);

    // Keep mConnectionTimeout up to date
    mConnectionTimeout = connectionTimeout;
  }

  /**
   * Return the cursor location.
   *
   * @return
   *   CursorLocationEnum.adUseClient
   *     or
   *   CursorLocationEnum.adUseServer (the default)
   *
   * @see Connection
   */
  public int getCursorLocation()
  {
    // mCursorLocation was initialized in the constructor or
    // kept up to date by set calls and open

    return mCursorLocation;
  }

  /**
   * Set the mCursorLocation to use.
   *
   * @param location is one of:
   *   CursorLocationEnum.adUseClient
   *   CursorLocationEnum.adUseServer
   *
   * @see Connection
   */
  public void setCursorLocation(int location)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setCursorLocation ("+
        cursorLocationEnumToString(location)+")");

    // Call the base method
    if (mConnection != null)
      mConnection.setCursorLocation(location);

    // Keep mCursorLocation up to date
    mCursorLocation = location;
  }

  /**
   * Return the default database.
   *
   * @return the default database, or "" if none is known
   *
   * @see Connection
   */
  public String getDefaultDatabase()
  {
    // This never returns null. An unset default database reads as "".
    if (mDefaultDatabase == null)
      return "";

    return mDefaultDatabase;
  }

  /**
   * Set the default database name.
   *
   * @param database
   * @see Connection
   */
  public void setDefaultDatabase(String database)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setDefaultDatabase (\""+database+"\")");

    // Call the base method
    if (mConnection != null)
      mConnection.setDefaultDatabase(database);

    // Keep mDefaultDatabase up to date
    mDefaultDatabase = database;
  }

  /**
   * Return the current mode of transaction isolation level for a Connection object.
   *
   * @return
   *   IsolationLevelEnum.adXactUnspecified
   *   IsolationLevelEnum.adXactChaos
   *   IsolationLevelEnum.adXactReadUncommitted
   *   IsolationLevelEnum.adXactBrowse
   *   IsolationLevelEnum.adXactCursorStability
   *   IsolationLevelEnum.adXactRepeatableRead
   *   IsolationLevelEnum.adXactSerializable
   *   IsolationLevelEnum.adXactIsolated
   *
   * @see Connection
   */
  public int getIsolationLevel()
  {
    // mIsolationLevel was initialized in the constructor or
    // kept up to date by set calls and open

    return mIsolationLevel;
  }

  /**
   * Set the isolation level.
   *
   * @param level
   * @see Connection
   */
  public void setIsolationLevel(int level)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setIsolationLevel ("+level+")");

    // Call the base method
    if (mConnection != null)
      mConnection.setIsolationLevel(level);

    // Keep mIsolationLevel up to date
    mIsolationLevel = level;
  }

  /**
   * Return the current mode for modifying a Connection.
   *
   * @return
   *   ConnectModeEnum.adModeUnknown
   *   ConnectModeEnum.adModeRead
   *   ConnectModeEnum.adModeWrite
   *   ConnectModeEnum.adModeReadWrite
   *   ConnectModeEnum.adModeShareDenyRead
   *   ConnectModeEnum.adModeShareDenyWrite
   *   ConnectModeEnum.adModeShareExclusive
   *   ConnectModeEnum.adModeShareDenyNone
   *
   * @see Connection
   */
  public int getMode()
  {
    // mMode was initialized to
    // ConnectModeEnum.adModeUnknown or
    // kept up to date by set calls and open

    return mMode;
  }

  /**
   * Set the mode for modifying a Connection.
   *
   * @param mode
   * @see Connection
   */
  public void setMode(int mode)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setMode ("+
        connectModeEnumToString(mode)+")");

    // Call the base method
    if (mConnection != null)
      mConnection.setMode(mode);

    // Keep mMode up to date
    mMode = mode;
  }

  /**
   * Returns the peer object of the base connection.
   *
   * @see Connection
   */
  public Object getPeer()
  {
    // Asking for the peer also forces a default HSConnection into existence. A later open then
    // keeps that implementation, because initializeOpen returns early.
    if (mConnection == null)
   {
      // connection has not been opened yet
      mConnection = new HSConnection(this);
      //
      // Note that unlike open, this does not determine
      // mProvider; a default HS connection is used.
      setObjectAttributes();
    }

    // The peer comes from the base connection, which exists at this point.
    return mConnection.getPeer();
  }

  /**
   * Return the current connection provider.
   *
   * @return returns a non-null provider string, either "" or the current provided
   *   string
   *
   * @see Connection
   */
  public String getProvider()
  {
    // This never returns null. An unset provider reads as "".
    if (mProvider == null)
      return "";

    return mProvider;
  }

  /**
   * Set the connection provider string.
   *
   * @see Connection
   */
  public void setProvider(String provider)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".setProvider (\""+provider+"\")");

    // Changing the provider does not replace an existing base connection; the implementation was
    // fixed when it was created.
    if (mConnection != null)
      mConnection.setProvider(provider);

    mProvider = provider;
  }

  /**
   * Returns the current state of the object
   * indicating whether the objects is connected
   * or disconnected or whether it is executing an asynchronous method.
   *
   * @return
   *   ObjectStateEnum.adStateClosed
   *   ObjectStateEnum.adStateOpen
   *   ObjectStateEnum.adStateConnecting
   *   ObjectStateEnum.adStateExecuting
   *   ObjectStateEnum.adStateFetching
   *
   * @see Connection
   */
  public int getState()
  {
    // Closed when there is no base connection
    int state = ObjectStateEnum.adStateClosed;
    // With no base connection the state is 0, which the documented values list as closed.
    if (mConnection != null)
      state = mConnection.getState();

    return state;
  }

  /**
   * Get the version number of the ADO.
   *
   * @return ADO version
   *
   * @see Connection
   */
  public String getVersion()
  {
    // This version string is reported until a base connection exists.
    String version = "2.00";
    if (mConnection != null)
      version = mConnection.getVersion();

    return version;
  }

  /**
   * Get the ADO properties.
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.AdoProperties getProperties()
  {
    AdoProperties newprops = null;
    if (mConnection != null)
    {
      // HS and JDBC base connections expose properties through getHSProperties, while a WFC base
      // uses getProperties. Both results are wrapped the same way.
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
      {
        com.lorravel.ado.Abstract.BaseAdoProperties adoProps =
          ((com.lorravel.ado.Abstract.BaseConnection)mConnection).getHSProperties();
        if (adoProps != null)
        {
          newprops = new com.lorravel.ado.AdoProperties(adoProps);
          if ((mTracing & 0x800000) != 0)
            Constants.trace(newprops+" = "+toString()+".getProperties ()");
        }
      }
      else
      {
        com.ms.wfc.data.AdoProperties adoProps = mConnection.getProperties();
        if (adoProps != null)
        {
          newprops = new com.lorravel.ado.AdoProperties(adoProps);
          if ((mTracing & 0x800000) != 0)
            Constants.trace(newprops+" = "+toString()+".getProperties ()");
        }
      }

      // A base connection with no properties raises ADO_NO_PROPS. An empty set is assigned in case
      // Constants.throwException returns.
      if (newprops == null)
      {
        Constants.throwException("ADO_NO_PROPS");
        newprops = new com.lorravel.ado.AdoProperties();
      }
    }
    else
    {
      // No base connection yet
      newprops = new com.lorravel.ado.AdoProperties();
    }

    return newprops;
  }

  /**
   * Get the collection of Error objects.
   *
   * @return com.lorravel.ado.Error
   *
   * @see Connection
   */
  public com.lorravel.ado.Abstract.Errors getErrors()
  {
    com.lorravel.ado.Errors errors;
    // Without a base connection an empty Errors collection is returned instead of null.
    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
      {
        BaseErrors baseErrors =
          ((com.lorravel.ado.Abstract.BaseConnection)mConnection).getHSErrors();
        errors = new com.lorravel.ado.Errors(baseErrors);
      }
      else
      {
       com.ms.wfc.data.Errors msErrors = mConnection.getErrors();
        errors = new com.lorravel.ado.Errors(msErrors);
      }
    }
    else
      errors = new com.lorravel.ado.Errors();

    // The wrapper takes this connection's trace bits so that its tracing follows the connection.
    errors.mTracing = mTracing;

    return errors;
  }

  /**
   * Escape a comparison string based on the given type and
   * escaping rules that are specific to this connection.
   *
   * @param type
   *   The one of the types supported by this connection for this string.
   *   These types must be the same as the types returned by the metadata
   *   of this connection.
   *   Used to determine which way(s) of escaping to use if there are alternate ways.
   * @param cmp  The string to be escaped for use in a comparison operation.
   *
   * @return String
   *
   * @see Connection
   */
  public String escapeCompareString(int type, String cmp)
  {
    // Return the input if the peer connection is null
    if (mConnection == null)
      return cmp;

    // The default escaped string is the input
    String escaped = cmp;

    // Only string types are quoted here. Every other type passes through unchanged unless the date
    // handling below replaces it.
    switch(type)
    {
      case 8:                              // BSTR
      case 129:                            // Char
      case 200:                            // VarChar
      case 201:                            // Long VarChar
      case 130:                            // Unicode char
      case 202:                            // Unicode VarChar
      case 203:                            // Long Unicode VarChar
        // Double every embedded quote character
        int quoteChar = '\'';
        StringBuffer sb = new StringBuffer(cmp);
        // Each quote gets a second quote inserted before it, and i skips past the pair. For
        // example, O'Brien becomes O''Brien and then 'O''Brien'.
        for (int i = 0; i < sb.length(); i++)
        {
          if (sb.charAt(i) == quoteChar)
            sb.insert(i++, (char)quoteChar);
        }
        // Surround with quotes
        String s0, s1;
        if (cmp.startsWith("'"))
          s0 = "'";
        else
          s0 = "'";
        s0 += sb.toString();
        if (cmp.endsWith("'"))
          escaped = s0 + "'";
        else
          escaped = s0 + "'";
        break;
    }

    // Check for base connection type
    if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
    {
      // Get the base connection
      com.lorravel.ado.Abstract.BaseConnection baseConn =
        (com.lorravel.ado.Abstract.BaseConnection)mConnection;

      // Use the base class to format the date
      switch(type)
      {
        // Date-like types are formatted only by an HS or JDBC base connection. The code passed is
        // 1 for a date, 2 for a time and 3 for a time stamp. With a WFC base these values are
        // returned as given.
        case 7:                              // Date
        case 133:                            // DB date
          escaped = baseConn.formatDate(cmp, 1);
          break;
        case 134:                            // DB time
          escaped = baseConn.formatDate(cmp, 2);
          break;
        case 135:                            // DB time stamp
          escaped = baseConn.formatDate(cmp, 3);
          break;
      }
    }

    return escaped;
  }

  /**
   * Mapping from data based on JDBC formatDate
   */
  public String formatDate(String s, int format)
  {
    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".formatDate (\""+s+"\", "+format+")");

    String formatted;
    // Without an HS or JDBC base connection, and also before any base exists, formatting goes to
    // the static HSConnection.formatDate2.
    if (mConnection != null &&
      mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
      formatted = ((com.lorravel.ado.Abstract.BaseConnection)mConnection).formatDate(s, format);
    else
    {
      // Call the static formatDate2 method on HSConnection
      formatted = HSConnection.formatDate2(s, format);
    }

    if ((mTracing & 1) != 0)
      Constants.trace(toString()+".formatDate (\""+formatted+"\")");

    return formatted;
  }

  /**
   * Pad a number to two digits
   *
   * @see Connection
   */
  private String twoChar(int whatin)
  {
    // This pads to at least two digits, so 7 gives "07" and 42 gives "42".
    if (whatin < 10)
      return "0"+whatin;

    return Integer.toString(whatin);
  }

  /**
   * Pad a number to three digits
   *
   * @see Connection
   */
  private String threeChar(int whatin)
  {
    // This pads to at least three digits, so 5 gives "005", 42 gives "042" and 123 gives "123".
    if (whatin < 10)
      return "00"+whatin;

     if (whatin < 100)
       return "0"+whatin;

    return Integer.toString(whatin);
  }

    /**
   * Mapping from data based on JDBC formatDate for a Date and Time Stamp
   *
   * @see Connection
   */
  public String formatDate(Date value, int format)
  {
    StringBuffer sb = new StringBuffer();

    // The calendar comes from the date format held by Constants, so the fields below follow that
    // calendar's time zone.
    Calendar cal = Constants.getDateFormat().getCalendar();
    cal.setTime(value);

    sb.append(cal.get(Calendar.YEAR)+"-");
    // Calendar months start at 0, so 1 is added. Calendar.MONTH 2 becomes "03".
    sb.append(twoChar(cal.get(Calendar.MONTH)+1));
    sb.append("-");
    sb.append(twoChar(cal.get(Calendar.DATE)));
    sb.append(" ");
    sb.append(twoChar(cal.get(Calendar.HOUR_OF_DAY)));
    sb.append(":");
    sb.append(twoChar(cal.get(Calendar.MINUTE)));
    sb.append(":");
    sb.append(twoChar(cal.get(Calendar.SECOND)));
    sb.append(".");
    sb.append(threeChar(cal.get(Calendar.MILLISECOND)));

    // The text passed on always has the shape yyyy-MM-dd HH:mm:ss.SSS before the format code is
    // applied.
    return formatDate(sb.toString(), format);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnBeginTransComplete(ConnectionEventHandler a)
  {

    // The handler is registered on the current base connection, if there is one, and is also
    // remembered in mBeginTransEvents. A base connection created later then picks it up through
    // setHandlers.
    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnBeginTransComplete(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        // The translator and the WFC handler are created per call. Adding the same handler twice
        // gives two independent registrations.
        mConnection.addOnBeginTransComplete(mse);

        // The Vectors must be in parallel order
        if (mBeginTransTrans == null)
          mBeginTransTrans = new Vector<ConnectionEventTranslator>();
        mBeginTransTrans.addElement(trans);
        if (mBeginTransMSEvents == null)
          mBeginTransMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mBeginTransMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mBeginTransEvents == null)
      mBeginTransEvents = new Vector<ConnectionEventHandler>();

    // Take care of mBeginTransEvents
    mBeginTransEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnBeginTransComplete(ConnectionEventHandler a)
  {

    // For an HS or JDBC base the removal is delegated. For a WFC base the registered WFC handler
    // has to be found through the translator Vector first.
    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnBeginTransComplete(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mBeginTransTrans != null)
        {
          // Translators are matched by identity (==) on mHandler, and only the first match is
          // used. The index left by the loop is the position to remove from both parallel Vectors.
          for (index = 0; index < mBeginTransTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mBeginTransTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mBeginTransMSEvents.
                elementAt(index);
              break;
            }
          }
        }

        mConnection.removeOnBeginTransComplete(mse);

        // The two Vectors are shortened at the same index so they stay parallel. When no
        // translator matched, neither Vector changes.
        if (mse != null)
        {
          // The Vectors must be in parallel order
          mBeginTransTrans.removeElementAt(index);
          mBeginTransMSEvents.removeElementAt(index);
        }
      }
    }

    // Take care of mBeginTransEvents
    if (mBeginTransEvents != null)
      mBeginTransEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnCommitTransComplete(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnCommitTransComplete(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnCommitTransComplete(mse);

        // The Vectors must be in parallel order
        if (mCommitTransTrans == null)
          mCommitTransTrans = new Vector<ConnectionEventTranslator>();
        mCommitTransTrans.addElement(trans);
        if (mCommitTransMSEvents == null)
          mCommitTransMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mCommitTransMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mCommitTransEvents == null)
      mCommitTransEvents = new Vector<ConnectionEventHandler>();

    // Take care of mCommitTransEvents
    mCommitTransEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnCommitTransComplete(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnCommitTransComplete(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mCommitTransTrans != null)
        {
          for (index = 0; index < mCommitTransTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mCommitTransTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mCommitTransMSEvents.
                elementAt(index);
              break;
            }
          }
        }

        mConnection.removeOnCommitTransComplete(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mCommitTransTrans.removeElementAt(index);
          mCommitTransMSEvents.removeElementAt(index);
        }
      }
    }

    // Take care of mCommitTransEvents
    if (mCommitTransEvents != null)
      mCommitTransEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnConnectComplete(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnConnectComplete(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnConnectComplete(mse);

       // The Vectors must be in parallel order
        if (mConnectTrans == null)
          mConnectTrans = new Vector<ConnectionEventTranslator>();
        mConnectTrans.addElement(trans);
        if (mConnectMSEvents == null)
          mConnectMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mConnectMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mConnectEvents == null)
      mConnectEvents = new Vector<ConnectionEventHandler>();

    // Take care of mConnectEvents
    mConnectEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnConnectComplete(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnConnectComplete(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mConnectTrans != null)
        {
          for (index = 0; index < mConnectTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mConnectTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mConnectMSEvents.
                elementAt(index);
              break;
            }
          }
        }

        mConnection.removeOnConnectComplete(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mConnectTrans.removeElementAt(index);
          mConnectMSEvents.removeElementAt(index);
        }
      }
    }

    // Take care of mConnectEvents
    if (mConnectEvents != null)
      mConnectEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnDisconnect(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnDisconnect(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnDisconnect(mse);

        // The Vectors must be in parallel order
        if (mDisconnectTrans == null)
          mDisconnectTrans = new Vector<ConnectionEventTranslator>();
        mDisconnectTrans.addElement(trans);
        if (mDisconnectMSEvents == null)
          mDisconnectMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mDisconnectMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mDisconnectEvents == null)
      mDisconnectEvents = new Vector<ConnectionEventHandler>();

    // Take care of mDisconnectEvents
    mDisconnectEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnDisconnect(ConnectionEventHandler a)
  {
    
    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnDisconnect(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mDisconnectTrans != null)
        {
          for (index = 0; index < mDisconnectTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mDisconnectTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mDisconnectMSEvents.
                elementAt(index);
              break;
            }
          }
        }

        mConnection.removeOnDisconnect(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mDisconnectTrans.removeElementAt(index);
          mDisconnectMSEvents.removeElementAt(index);
        }
      }
    }
    
    // Take care of mDisconnectEvents
    if (mDisconnectEvents != null)
      mDisconnectEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnExecuteComplete(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnExecuteComplete(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnExecuteComplete(mse);

        // The Vectors must be in parallel order
        if (mExecuteTrans == null)
          mExecuteTrans = new Vector<ConnectionEventTranslator>();
        mExecuteTrans.addElement(trans);
        if (mExecuteMSEvents == null)
          mExecuteMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mExecuteMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mExecuteEvents == null)
      mExecuteEvents = new Vector<ConnectionEventHandler>();

    // Take care of mExecuteEvents
    mExecuteEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnExecuteComplete(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnExecuteComplete(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mExecuteTrans != null)
        {
          for (index = 0; index < mExecuteTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mExecuteTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mExecuteMSEvents.
                elementAt(index);
              break;
            }
          }
        }
      
        mConnection.removeOnExecuteComplete(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mExecuteTrans.removeElementAt(index);
          mExecuteMSEvents.removeElementAt(index);
        }
      }
    }
        
    // Take care of mExecuteEvents
    if (mExecuteEvents != null)
      mExecuteEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnInfoMessage(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnInfoMessage(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnInfoMessage(mse);

        // The Vectors must be in parallel order
        if (mInfoMessageTrans == null)
          mInfoMessageTrans = new Vector<ConnectionEventTranslator>();
        mInfoMessageTrans.addElement(trans);
        if (mInfoMessageMSEvents == null)
          mInfoMessageMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mInfoMessageMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mInfoMessageEvents == null)
      mInfoMessageEvents = new Vector<ConnectionEventHandler>();

    // Take care of mInfoMessageEvents
    mInfoMessageEvents.addElement(a);
  }
    
  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnInfoMessage(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnInfoMessage(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mInfoMessageTrans != null)
        {
          for (index = 0; index < mInfoMessageTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mInfoMessageTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mInfoMessageMSEvents.
                elementAt(index);
              break;
            }
          }
        }
      
        mConnection.removeOnInfoMessage(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mInfoMessageTrans.removeElementAt(index);
          mInfoMessageMSEvents.removeElementAt(index);
        }
      }
    }

    // Take care of mInfoMessageEvents
    if (mInfoMessageEvents != null)
      mInfoMessageEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnRollbackTransComplete(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnRollbackTransComplete(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnRollbackTransComplete(mse);

        // The Vectors must be in parallel order
        if (mRollbackTransTrans == null)
          mRollbackTransTrans = new Vector<ConnectionEventTranslator>();
        mRollbackTransTrans.addElement(trans);
        if (mRollbackTransMSEvents == null)
          mRollbackTransMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mRollbackTransMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mRollbackTransEvents == null)
      mRollbackTransEvents = new Vector<ConnectionEventHandler>();

    // Take care of mRollbackTransEvents
    mRollbackTransEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnRollbackTransCompleteHandler(ConnectionEventHandler a)
  {
     
    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnRollbackTransCompleteHandler(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mRollbackTransTrans != null)
        {
          for (index = 0; index < mRollbackTransTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mRollbackTransTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mRollbackTransMSEvents.
                elementAt(index);
              break;
            }
          }
        }
      
        mConnection.removeOnRollbackTransComplete(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mRollbackTransTrans.removeElementAt(index);
          mRollbackTransMSEvents.removeElementAt(index);
        }
      }
    }
        
    // Take care of mRollbackTransEvents
    if (mRollbackTransEvents != null)
      mRollbackTransEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnWillConnect(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnWillConnect(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnWillConnect(mse);
  
        // The Vectors must be in parallel order
        if (mWillConnectTrans == null)
          mWillConnectTrans = new Vector<ConnectionEventTranslator>();
        mWillConnectTrans.addElement(trans);
        if (mWillConnectMSEvents == null)
          mWillConnectMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mWillConnectMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mWillConnectEvents == null)
      mWillConnectEvents = new Vector<ConnectionEventHandler>();

    // Take care of mWillConnectEvents
    mWillConnectEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnWillConnect(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnWillConnect(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mWillConnectTrans != null)
        {
          for (index = 0; index < mWillConnectTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mWillConnectTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mWillConnectMSEvents.
                elementAt(index);
              break;
            }
          }
        }
      
        mConnection.removeOnWillConnect(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mWillConnectTrans.removeElementAt(index);
          mWillConnectMSEvents.removeElementAt(index);
        }
      }
    }

    // Take care of mWillConnectEvents
    if (mWillConnectEvents != null)
      mWillConnectEvents.removeElement(a);
  }

  /**
   * When an event occurs
   *
   * @see Connection
   */
  public void addOnWillExecute(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          addHSOnWillExecute(a);
      else
      {
        ConnectionEventTranslator trans =
          new ConnectionEventTranslator(a);

        com.ms.wfc.data.ConnectionEventHandler mse =
          new com.ms.wfc.data.ConnectionEventHandler(trans, "handler");

        mConnection.addOnWillExecute(mse);

        // The Vectors must be in parallel order
        if (mWillExecuteTrans == null)
          mWillExecuteTrans = new Vector<ConnectionEventTranslator>();
        mWillExecuteTrans.addElement(trans);
        if (mWillExecuteMSEvents == null)
          mWillExecuteMSEvents = new Vector<com.ms.wfc.data.ConnectionEventHandler>();
        mWillExecuteMSEvents.addElement(mse);
      }
    }

    // Remember the handler for base connections created later
    if (mWillExecuteEvents == null)
      mWillExecuteEvents = new Vector<ConnectionEventHandler>();

    // Take care of mWillExecuteEvents
    mWillExecuteEvents.addElement(a);
  }

  /**
   * When an event is removed
   *
   * @see Connection
   */
  public void removeOnWillExecute(ConnectionEventHandler a)
  {

    if (mConnection != null)
    {
      if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
        ((com.lorravel.ado.Abstract.BaseConnection)mConnection).
          removeHSOnWillExecute(a);
      else
      {
        // index gets initialized as a side effect of finding the mse to remove
        int index = 0;
        com.ms.wfc.data.ConnectionEventHandler mse = null;
        if (mWillExecuteTrans != null)
        {
          for (index = 0; index < mWillExecuteTrans.size(); index++)
          {
            if (((ConnectionEventTranslator)mWillExecuteTrans.elementAt(index)).
              mHandler == a)
            {
              mse = (com.ms.wfc.data.ConnectionEventHandler)mWillExecuteMSEvents.
                elementAt(index);
              break;
            }
          }
        }
      
        mConnection.removeOnWillExecute(mse);

        if (mse != null)
        {
          // The Vectors must be in parallel order
          mWillExecuteTrans.removeElementAt(index);
          mWillExecuteMSEvents.removeElementAt(index);
        }
      }
    }

    // Take care of mWillExecuteEvents
    if (mWillExecuteEvents != null)
      mWillExecuteEvents.removeElement(a);
  }

  /**
   * Set the object attributes on a newly created base connection.
   * Used to restore the properties that were set before the peer object
   * was instantiated.
   *
   * @see Connection
   */
  private void setObjectAttributes()
  {
    // setObjectAttributes copies every property cached while there was no base connection onto the
    // new one. The order is properties, then handlers, then the error reset.
    mConnection.setAttributes(mAttributes);
    mConnection.setCommandTimeout(mCommandTimeout);
    mConnection.setConnectionTimeout(mConnectionTimeout);
    // A null connection string or provider is skipped, so the base connection keeps its own
    // default for it.
    if (mConnectionString != null)
      // Only set the connection string property if a connection string is
      // non-null
      mConnection.setConnectionString(mConnectionString);
    mConnection.setCursorLocation(mCursorLocation);
    // Setting the default database may fail on a connection that is not open, and that failure
    // must not stop the rest of the setup.
    if (mDefaultDatabase != null)
    {
      try
      {
        // Failures to set the default database are ignored
        mConnection.setDefaultDatabase(mDefaultDatabase);
      }
      catch(Exception e)
      {}
    }
    mConnection.setIsolationLevel(mIsolationLevel);
    mConnection.setMode(mMode);
    // The provider goes to the base connection as a property only. The implementation choice was
    // already made by initializeOpen.
    if (mProvider != null)
    {
      // Only set the provider if a provider is set
      mConnection.setProvider(mProvider);
    }

    // Set the event handlers in the new mConnection object
    // This setHandlers call deals with the possibility that there was
    // no mConnection base object when the the addOn or removeOn methods were
    // called.
    setHandlers(mConnection);

    // Clear any errors of the new base connection
    if (mConnection instanceof com.lorravel.ado.Abstract.BaseConnection)
      ((com.lorravel.ado.Abstract.BaseConnection)mConnection).getHSErrors().clear();
    else
      mConnection.getErrors().clear();
  }

  /**
   * Get the identifier quote character that is appropriate for
   * this connection.
   *
   * @see Connection
   */
  public String getIdentifierQuoteCharacter()
  {
    // The entry trace and the result trace are each written only once per object, whatever the
    // number of calls.
    if ((mTracing & 1) != 0 && !mIdQuoteTraced)
      Constants.trace(toString()+".getIdentifierQuoteCharacter ()");

    // The sentinel string marks the value as not yet looked up. Once resolved, the character is
    // cached and not looked up again.
    if (mIdQuoteChar.equals("no id quote char"))
    {
      if (mConnection != null)
      {
        // The base connection has been created for a previous
        // open or to satisfy a non-open call.
        // Get the identifier quote character from the
        // ADO properties. Use ODBC property here
        try
        {
          // The value comes from the "Identifier Quote Character" entry of the base connection's
          // properties. Any failure, including a missing entry, falls back to a double quote.
          mIdQuoteChar = getProperties().getItem("Identifier Quote Character").getString();
        }
        catch(Exception e)
        {
          // Default to the ODBC quote character.
          mIdQuoteChar = "\"";
        }
      }
      else
      {
        // Return the ODBC identifier quote character as a default
        // since the connection has not been created yet for this
        // Connection object.
        mIdQuoteChar = "\"";
      }
    }

    if ((mTracing & 1) != 0 && !mIdQuoteTraced)
    {
      Constants.trace("   returns "+mIdQuoteChar);
      mIdQuoteTraced = true;
    }

    return mIdQuoteChar;
  }

  /**
   * Set the identfier quote character that is appropriate for
   * this connection.
   *
   * @see Connection
   */
  public void setIdentifierQuoteCharacter(String idChar)
  {
    mIdQuoteChar = idChar;
  }

  /**
   * Get the qualifier separator that is appropriate for
   * this connection.
   *
   * @see Connection
   */
  public String getQualifierSeparator()
  {
    // The value is "" unless setQualifierSeparator was called.
    return mQualSeparator;
  }

  /**
   * Set the qualifier separator that is appropriate for
   * this connection.
   *
   * @see Connection
   */
  public void setQualifierSeparator(String qual)
  {
    mQualSeparator = qual;
  }

  /**
   * Returns the base connection object
   *
   * @see Connection
   */
  protected com.ms.wfc.data.Connection getBaseConnection()
  {
    // The result is null before the first call that creates a base connection and after close.
    return mConnection;
  }

  /**
   * Returns the number parsed from the hexadecimal digits after '@'
   * in the string representation of this object
   *
   * @see Connection
   */
  public int whoAmI()
  {
    int hashNumber = 0;

    String s = this.toString();

    for(int i=0; i< s.length(); i++){
      if (s.charAt(i) == '@'){
        for (i=i+1; i < s.length(); i++){
          char c1 = s.charAt(i);
          hashNumber = 16*hashNumber + (c1 <= '9' ? (c1 - '0')
            : (10 + (c1 - 'a')));
        }
        return hashNumber;
      }
    }
    return hashNumber;
  }

  /**
   * A utility function to convert ints to trace strings.
   *
   * @param enumInt
   *
   * @return String corresponding to the given int.
   *
   * @see Connection
   */
  static String cursorLocationEnumToString(int enumInt)
  {
    String enumStr;

    // The cursor location codes are 1 for adUseNone, 2 for adUseServer and 3 for adUseClient.
    // Other values trace as a number in parentheses.
    switch (enumInt)
    {
      case 1:
        // Do not use cursor services
        enumStr = ".adUseNone";
        break;
      case 2:
        // Default Use the OLE DB service cursor provider
        enumStr = ".adUseServer";
        break;
      case 3:
        // Use the client cursor provider
        enumStr = ".adUseClient";
        break;
      default:
        enumStr = " ("+enumInt+")";
        break;
    }

    return "CursorLocationEnum"+enumStr;
  }

  /**
   * A utility function to convert ints to trace strings.
   *
   * @param enumInt
   *
   * @return String corresponding to the given int.
   *
   * @see Connection
   */
  static String connectModeEnumToString(int enumInt)
  {
    String enumStr;

    // The mode values are 0, 1, 2, 3, 4, 8, 12 and 16. Every other value, including a combination
    // that is not listed, traces as a number.
    switch (enumInt)
    {
      case 0:
        // The default. Indicates that the permissions
        // have not been set or cannot be
        // determined.
        enumStr = ".adModeUnknown";
        break;
      case 1:
        // Indicates read-only permissions.
        enumStr = ".adModeRead";
        break;
      case 2:
        // Indicates write-only permissions.
        enumStr = ".adModeWrite";
        break;
      case 3:
        // Indicates read/write permissions.
        enumStr = ".adModeReadWrite";
        break;
      case 4:
        // Prevents others from opening a
        // connection to the data store with
        // read permissions.
        enumStr = ".adModeShareDenyRead";
        break;
      case 8:
        // Prevents others from opening a
        // connection to the data store with
        // write permissions.
        enumStr = ".adModeShareDenyWrite";
        break;
      case 12:
        // Prevents others from opening a
        // connection to the data store,
        // neither read nor write permissions.
        enumStr = ".adModeShareExclusive";
        break;
      case 16:
        // Does not deny others read or
        // write access to the data store.
        enumStr = ".adModeShareDenyNone";
        break;
      default:
        enumStr = " ("+enumInt+")";
        break;
    }

    return "ConnectModeEnum"+enumStr;
  }

  /**
   * Return string representation of object
   *
   * @see Connection
   */
  public String toString()
  {
    // The name is assigned on the first toString call, which uses up one object number from
    // Constants. Later calls return the same name.
    if (mObjectName == null)
    {
      mObjectName = "conn"+Constants.getObjectNum();
    }
    if (mObjectName != null)
      return mObjectName;
    else
      return super.toString();
  }

  // The Id Quote Character is lazily initialized when it has not
  // been set and getIdentifierQuoteCharacter is called
  protected String mIdQuoteChar = "no id quote char";

  // An optional qualifier separator
  protected String mQualSeparator = "";
};//End of class Connection
