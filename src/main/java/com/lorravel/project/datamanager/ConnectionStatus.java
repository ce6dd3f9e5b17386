/*
 * Wraps one IConnection on behalf of a ConnectionPool and tracks its lifecycle. It builds the
 * concrete connection from the pool's ConnectionInfo, then opens, bounces, pings and closes it and
 * reports its state. Callers coordinate through a reference count and a use count, both changed
 * under the object's monitor; a private status admits one user at a time through
 * incUseCountIfPossible. openIfClosed goes through shouldAttemptOpen, which sets mOpening so that
 * only one caller opens a closed connection while the others see the opening state. Errors
 * reported after an open go to a per-status log destination derived from the pool's, and SAP-type
 * opens and closes adjust a server counter stat.
 */
package com.lorravel.project.datamanager;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.project.LogDestination;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

public final class ConnectionStatus implements IConstants, IStatConstants {

    /**
     * The wrapped connection, built once by makeIConnection in the constructor; every state, open,
     * close and ping call is delegated to it.
     */
    private IConnection mConnection;
    /**
     * Snapshot of the connection's errors, taken after each open() attempt; null until the first
     * open.
     */
    private Vector mErrors;
    /**
     * Number of holders of this status; decRefCount refuses to go below zero.
     */
    private int mRefCount;
    /**
     * Number of current users; for a private status incUseCountIfPossible keeps it at most 1, and
     * both use-count methods log a warning when it exceeds mRefCount.
     */
    private int mUseCount;
    private String mUsage;
    private boolean mPrivate;
    /**
     * While true, getState reports CONN_STATE_OPENING whatever the connection itself reports, so
     * no second caller starts an open at the same time.
     */
    private boolean mOpening;
    /**
     * Unique per instance, taken from the shared counter, and shown in the log destination name.
     */
    private long mID;
    ConnectionPool mPool;
    private ConnectionRequestList mRequests;
	protected LogDestination mLogDestination;	
    
    // Shared counter for assigning unique IDs to status objects.
    private static IDCounter mIDCounter = new IDCounter();

    /**
     * Returns false instead of throwing when the underlying open fails. Only a connection that is
     * not closed on entry raises ConnectionOpenException.
     */
    private final boolean open() throws ConnectionOpenException {
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "open" );			
        // 65 is the closed state
        if (this.mConnection.getState() != CONN_STATE_CLOSED){
			// ConnectionOpenException
            ConnectionOpenException coe = new ConnectionOpenException (
                ApplicationConnectionManager.getMessage( "CALLED_OPEN_WHEN_NOT_CLOSED" ) );
			ml.exit(coe);
			throw coe;
        }
        
        mOpening = true;

        String connectString = mPool.getConnectionInfo().getConnectString();
        String s = "The following exception was thrown opening a connection: ";
		ml.debug( "calling IConnection.open( \"" + connectString + "\" )" );
        boolean wasOpenSuccessful=false;
		try {				
			boolean bRet = this.mConnection.open(connectString);
            if(bRet)
                wasOpenSuccessful=true;
		}
		catch( Throwable t ) {
            ml.error(s + t.toString());

		}  
		
		// connection type 86 (SAP) is tracked in server counter stat 16
		if ((wasOpenSuccessful) &&
			(this.mConnection.getConnectionType() == CONN_TYPE_SAP)) {
			Haht.getServer().updateCounterStat(STAT_R3CONNECTIONS_OPEN, 1);
		}            

        
        // Errors are collected whether or not the open succeeded, so warnings from a successful
        // open are logged as well.
        mErrors = mConnection.getErrors();
        writeErrorsToLog();
        // Cleared only after the errors are logged, so other callers see the opening state until
        // the whole attempt is finished.
        mOpening = false;
        ml.exit("" + wasOpenSuccessful );
        return wasOpenSuccessful;
    }

    /**
     * Builds one log entry from mErrors. Each element must be an Error, or the cast fails. Each
     * entry reads "ERROR (code) : description" when fatal and "WARNING (code) : description"
     * otherwise. A single fatal entry raises the whole message to severity 7 with the errors
     * heading; for example, one warning with code 10 and one fatal error give severity 7. With
     * only warnings the severity is 5. An empty or null list writes nothing.
     */
    private final void writeErrorsToLog() {
        String errors;
        if (mErrors != null && mErrors.size() > 0) {
            boolean foundError = false;
            errors = "";
            for (int i = 0; i < mErrors.size(); i++) {
                Error e = (Error) mErrors.elementAt(i);
                foundError |= e.isFatal();
                errors += "\r\n" +
                        (e.isFatal() ? "ERROR (" : "WARNING (")
                        + e.getCode()
                        + ") : " + e.getDescription();
            }
            String prefix;
            String suffix;
            int severity = 5;
            if (foundError) {
                severity = 7;
                prefix = "\r\n\r\nThe following errors occured while opening a connection.";
            } else {
                prefix = "\r\n\r\nThe following warnings occured while opening a connection.";
            }
            suffix = "\r\n";
            writeLog(prefix+errors+suffix, severity);
        }
    }

    /**
     * Closes the connection and, for SAP connections, decrements the open-connection stat that
     * open() incremented. close's result is not checked.
     */
    protected final void close() {
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "close" );			
        mConnection.close();
        if (mConnection.getConnectionType() == CONN_TYPE_SAP) {
			Haht.getServer().updateCounterStat(STAT_R3CONNECTIONS_OPEN, -1);
        }

		ml.exit();
        return;
    }

    protected final void finalize() {
        return;
    }

    /**
     * This method may be used by applications or other system classes.
     */
    public final boolean getIsPrivate() {
        return mPrivate;
    }

    /**
     * A null pool is logged and rejected with IllegalArgumentException before any field is set.
     * makeIConnection may throw HahtException for an unknown type or an unloadable class.
     */
    protected ConnectionStatus(ConnectionPool pool, ConnectionInfo connectionInfo, boolean isPrivate)
            throws HahtException {
        if (pool == null) {
            String msg = "NULL_PASSED_TO_STATUS";
            msg = ApplicationConnectionManager.getMessage(msg);

			Haht.getApplication().writeLog( msg );
            throw new IllegalArgumentException(msg);
        }
        mPool = pool;
        mPrivate = isPrivate;
        mConnection = makeIConnection(connectionInfo);
        mErrors = null;
        mRefCount = 0;
        mUsage = "";
        mID = mIDCounter.getValueAndIncrement();
		// The sub-destination is named by privacy flag and ID; for example, a private status with
		// ID 3 logs as "Status(P3)" and a shared one as "Status(S3)".
		mLogDestination = mPool.getLogDestination().createSubLogDestination( "Status(" + (mPrivate? "P" : "S") + mID + ")" );
        mOpening = false;
		mRequests = new ConnectionRequestList(mLogDestination);
    }

    /**
     * mOpening takes precedence over the connection's reported state, so an open in progress reads
     * as opening even while the driver still reports closed.
     */
    public final int getState() {
        int state;
        if (mOpening) {
            // 67 is the opening state
            state = CONN_STATE_OPENING;
        } else {
            state = mConnection.getState();
        }
		MethodLogger.oneLine( this.mLogDestination, "getState",  ApplicationConnectionManager.stringFromConstant(state) );
        return state;
    }

    public final Vector getErrors() {
		MethodLogger.oneLine( this.mLogDestination, "getErrors" );
        return mConnection.getErrors();
    }
    
    /**
     * The result always starts with "&nbsp;" and each error is followed by "|". Two errors A and B
     * give "&nbsp;A|B|", and no errors gives just "&nbsp;". Any exception while reading is dropped
     * and the text built so far is returned.
     */
    public final String getErrorsAsString() {
        String allErrors = "&nbsp;";
        try {   
            Vector errors = getErrors();
            if (errors != null){
                for(int i = 0; i<errors.size(); i++){
                    allErrors+=(errors.elementAt(i)).toString() + "|";
                }
            }               
        }
        catch (Exception e) {
        }
		MethodLogger.oneLine( this.mLogDestination, "getErrorsAsString",  "\""+allErrors+"\"" );
        return allErrors;
    }
    
    public final int getConnectionType() {
        return mConnection.getConnectionType();
    }

    public final String getConnectionClassName() {
        String cn = this.mPool.getConnectionInfo().getClassName();
		MethodLogger.oneLine( this.mLogDestination, "getConnectionClassName", cn );
        return cn;
    }
    
    public final String getUsage() {
        return this.mUsage;
    }

    /**
     * Only private statuses accept a usage string; a shared one throws IllegalStateException, and
     * the message is logged on exit.
     */
    protected final void setUsage( String str ) {
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "setUsage( \"" + str + "\" )"  );

        if (!getIsPrivate()){
			IllegalStateException e = new IllegalStateException(ApplicationConnectionManager.getMessage("CALLED_SETUSAGE_WITH_SHARED"));
			ml.exit( e );
            throw e;
        }
        
        this.mUsage = str;
		ml.exit();
        return;
    }
    
    public final int getRefCount(){
		MethodLogger.oneLine( this.mLogDestination, "getRefCount", "" + this.mRefCount );
        return this.mRefCount;
    }
    
    /**
     * Only the increment is synchronized; the counts in the log messages are read outside the
     * lock.
     */
    protected final void incRefCount(){
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "incRefCount", " - refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );		
        synchronized (this) {
            this.mRefCount++;
        }
		ml.exit( "refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );
        return;
    }

    /**
     * Throws HahtException when the count is already zero, so every decrement must match an
     * earlier incRefCount. A use count above the new reference count is logged as out of sync.
     */
    protected final void decRefCount() throws HahtException {
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "decRefCount", " - refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );		
        synchronized (this) {
            if (this.mRefCount<1){
                HahtException ie = new HahtException(ApplicationConnectionManager.getMessage("CALLED_DECREFCOUNT_WITH_ZERO_REFCOUNT"));
				ml.exit( ie );
				throw ie;
            }
            this.mRefCount--;
        }
        if (mUseCount > mRefCount) {
			ml.warning( "decRefCount() - Use count and ref count are out of sync.  UseCount: "
                    + this.mUseCount + " RefCount: " + this.mRefCount + "." );
        }

		ml.exit( "refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );
        return;
    }                         

    public final int getUseCount(){
		MethodLogger.oneLine( this.mLogDestination, "getUseCount", "" + this.mUseCount );
        return this.mUseCount;
    }
    
    /**
     * Unlike incUseCountIfPossible, this always increments. A private status already in use only
     * gets an error logged, so its use count can exceed 1.
     */
    protected final void incUseCount(){
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "incUseCount", " - refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );		

        synchronized (this) {            
            if (this.mPrivate) {
                if (this.mUseCount > 0) {
					ml.error( ApplicationConnectionManager.getMessage("CANT_INCREMENT_USECOUNT_OF_LOCKED_CONNECTION") );
                }
            }
            this.mUseCount++;
        }
        if (mUseCount > mRefCount) {
			ml.warning( "incUseCount() - Use count and ref count are out of sync.  UseCount: "
                    + this.mUseCount + " RefCount: " + this.mRefCount + "." );
        }

		ml.exit( "refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );
        return;
    }
    
    /**
     * Throws HahtException at zero rather than going negative, so each call must pair with an
     * earlier successful increment.
     */
    protected final void decUseCount() throws HahtException {
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "decUseCount", " - refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );		
		synchronized (this) {
            if (this.mUseCount<1) {
                HahtException ie = new HahtException(ApplicationConnectionManager.getMessage("CALLED_DECUSECOUNT_WITH_ZERO_USECOUNT"));
				ml.exit( ie );
				throw ie;
            }
            this.mUseCount--;
        }
		ml.exit( "refCount is " + this.mRefCount + " and useCount is " + this.mUseCount );				
        return;        
    }
    
    /**
     * Increments the useCount unless the connection is private and
     * already in use.
     * Returns true if the count was incremented and false if
     * it was not.
     */
    protected final boolean incUseCountIfPossible(){
        if (this.mPrivate) {                                        
            synchronized (this) {
                // Check and increment happen under one lock, so two threads cannot both take a
                // private status. For example, with a use count of 0 the first call makes it 1 and
                // returns true, and a second call returns false and leaves it at 1.
                if (this.mUseCount<=0){
                    this.mUseCount++;
                }
                else{
					MethodLogger.oneLine( this.mLogDestination, "incUseCountIfPossible", "false - useCount is already " + this.mUseCount );
                    return false;
                }
            }
        }
        else{
            synchronized (this) {
                this.mUseCount++;
            }
        }
		MethodLogger.oneLine( this.mLogDestination, "incUseCountIfPossible", "true - useCount incremented to " + this.mUseCount );
        return true;
    }


    /**
     * Reopens the same IConnection in place after a hard close, with the pool's current connect
     * string. A failed reopen is only logged and nothing is returned. For SAP connections the
     * counter is decremented after the close and incremented after the reopen attempt, whether or
     * not open returned true.
     */
    public final void bounce(){
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "bounce" );

		// close existing
		ml.debug( "calling IConnection.hardClose()" );
		// A true result from hardClose is logged as a warning, and the reopen goes ahead either
		// way.
		if( mConnection.hardClose() ) {
			ml.warning( "Call to hardClose failed while attempting to bounce a connection." );
		}
        if (mConnection.getConnectionType() == CONN_TYPE_SAP) {
			Haht.getServer().updateCounterStat(STAT_R3CONNECTIONS_OPEN, -1);
        }

		String connectString = mPool.getConnectionInfo().getConnectString();

		ml.debug( "bounce is calling IConnection.open( \"" + connectString + "\" )" );
		// open it back up
		boolean bRet = false;
		// Set around the reopen so that getState reports opening and shouldAttemptOpen refuses
		// other openers during the attempt.
		mOpening = true;
		try {
			bRet = this.mConnection.open(connectString);
		}
		catch( Throwable t ) {
			ml.error( "The following exception was thrown opening a connection: " + t.toString() );
		}  
		mOpening = false;
		
		if ((this.mConnection.getConnectionType() == CONN_TYPE_SAP)){
			Haht.getServer().updateCounterStat(STAT_R3CONNECTIONS_OPEN, 1);
        }		
		ml.debug( "bounce's call to open() returned " + bRet );
		ml.exit();
        return;
    }

    public final boolean ping(){
		boolean success = this.mConnection.ping();
		if( !success ) {
			MethodLogger.oneLineError( this.mLogDestination, "ping", "Ping failed." );
		} else {
			MethodLogger.oneLine( this.mLogDestination, "ping", "true" );
		}
		return success;
	}

    public final Object getObject(){
		MethodLogger.oneLine( this.mLogDestination, "getObject" );
        return this.mConnection.getObject();
    }
       
    
    /**
     * Returns false when the state is not closed, including while another caller is opening. True
     * means an open was attempted; open()'s own success value is discarded. A
     * ConnectionOpenException is rethrown as an unchecked RuntimeException.
     */
    protected final boolean openIfClosed() {
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "openIfClosed" );
        if( !this.shouldAttemptOpen() ) {
            if( this.mConnection != null ) {
				ml.exit( "false (state is " + ApplicationConnectionManager.stringFromConstant( this.mConnection.getState() ) + ")" );
            }
            return false;
        }
        try {
            this.open();
        } catch( ConnectionOpenException coe ) {
			RuntimeException e = new RuntimeException( coe.toString() );
			ml.exit( e );
			throw e;
        }
		ml.exit( "true" );
        return true;
    }

    /**
     * Being synchronized makes the check of the state and the setting of mOpening one atomic step.
     * The first caller to find it closed wins, and later callers then see CONN_STATE_OPENING.
     */
    private synchronized final boolean shouldAttemptOpen() {
		MethodLogger ml = MethodLogger.getLogger( this.mLogDestination, "shouldAttemptOpen" );
        // only the first person to enter will be successful in
        // changing the state and thereby be able to open the connection.
        int state = getState();
        if( state == CONN_STATE_CLOSED ) {
            mOpening = true;
			ml.exit( "true" );
            return true;
        } else {
			ml.exit( "false" );
            return false;
        }
    }
    
    /**
     * Picks the IConnection implementation from the connection type. ADO and JDBC are constructed
     * directly, SAP is loaded reflectively by a fixed class name, and USER by the class name in
     * the ConnectionInfo. A null result from Haht.forName is treated as class not found. Each
     * failure is written to the application log and thrown as HahtException.
     */
    private static final IConnection makeIConnection(ConnectionInfo info)
            throws HahtException {

        IConnection connection;
        switch (info.getConnectionType()) {
            case CONN_TYPE_ADO:
                connection = new ADOConnection();
                break;
            case CONN_TYPE_JDBC:
                connection = new JDBCConnection();
                break;

            case CONN_TYPE_SAP:

				String classNameForSAPBapi = "com.lorravel.sap.bapi.SAPConnection";
                String className = classNameForSAPBapi;

                Class userClass = Haht.forName(className);
                if (userClass == null) {
                    // ClassNotFoundException
                    String msg = "ClassNotFoundException: " +
                            "Could not load user defined class " +
                            "\"" + className + "\" " +
                            "for connection pool named \"" + info.getName() + "\"";

                    Haht.getApplication().writeLog(msg);
                    throw new HahtException(msg);
                }
                try {
                    // newInstance needs an accessible no-argument constructor; otherwise
                    // InstantiationException or IllegalAccessException is raised and converted
                    // below.
                    connection = (IConnection) userClass.newInstance();
                } catch (InstantiationException ex) {
                    // InstantiationException

                    String msg = "InstantiationException: " +
                            "Could not load class " +
                            "\"" + className + "\" " +
                            "for connection named \"" + info.getName() + "\"";

                    Haht.getApplication().writeLog(msg);
                    throw new HahtException(msg);
                } catch (IllegalAccessException ex) {
                    // IllegalAccessException

                    String msg = "IllegalAccessException: " +
                            "Could not load class " +
                            "\"" + className + "\" " +
                            "for connection named \"" + info.getName() + "\"";

                    Haht.getApplication().writeLog(msg);
                    throw new HahtException(msg);
                }
                break;
            case CONN_TYPE_USER:

                userClass = Haht.forName(info.getClassName());
                if (userClass == null) {
                    // ClassNotFoundException
                    String msg = "ClassNotFoundException: " +
                            "Could not load class " +
                            "\"" + info.getClassName() + "\" " +
                            "for connection named \"" + info.getName() + "\"";

                    Haht.getApplication().writeLog("ClassNotFoundException: " +
                            "Could not load class " +
                            "\"" + info.getClassName() + "\" " +
                            "for connection named \"" + info.getName() + "\"");

                    throw new HahtException(msg);
                }

                // check to see if implements IConnection
                Class classIConnection = Haht.forName("com.lorravel.project.datamanager.IConnection");
                if (classIConnection == null) { //extreme paranoia

                    // ClassNotFoundException
                    String msg = "ClassNotFoundException: " +
                            "Could not load class " +
                            "\"" + "com.lorravel.project.datamanager.IConnection" + "\"";
                    Haht.getApplication().writeLog(msg);
                    throw new HahtException(msg);
                }
                boolean implementsIConnection = false;
                // getInterfaces lists only interfaces the class declares itself. A class that gets
                // IConnection only through a superclass or a subinterface fails this check even
                // though the cast would work.
                Class[] iFaces = userClass.getInterfaces();
                for (int i = 0; i < iFaces.length; i++) {
                    if (iFaces[i] == classIConnection) {
                        implementsIConnection = true;
                        break;
                    }
                }
                if (!implementsIConnection) {
                    // not implemented
                    String msg = "User defined class " +
                            "\"" + info.getClassName() + "\" " +
                            "for connection named \"" + info.getName() + "\" " +
                            "is invalid because it does not implement " +
                            "the " + "com.lorravel.project.datamanager.IConnection" + " interface";

                    Haht.getApplication().writeLog(msg);
                    throw new HahtException(msg);
                }

                // load the implementing class
                try {
                    connection = (IConnection) userClass.newInstance();
                } catch (InstantiationException ex) {
                    // InstantiationException

                    String msg = "InstantiationException: " +
                            "Could not load class " +
                            "\"" + info.getClassName() + "\" " +
                            "for connection named \"" + info.getName() + "\"";

                    Haht.getApplication().writeLog(msg);
                    throw new HahtException(msg);
                } catch (IllegalAccessException ex) {
                    // IllegalAccessException

                    String msg = "IllegalAccessException: " +
                            "Could not load class " +
                            "\"" + info.getClassName() + "\" " +
                            "for connection named \"" + info.getName() + "\"";

                    Haht.getApplication().writeLog(msg);
                    throw new HahtException(msg);
                }
                break;
            default:
                // The unknown type value is passed into the message so the log shows which number
                // was rejected.
                String msg = ApplicationConnectionManager.
                        getMessage("UNKNOWN_CONNECTION_TYPE",
                                new Object[]{new Integer(info.getConnectionType())});
                throw new HahtException(msg);
        }
        return connection;
    }


    public final long getID() {
        return mID;
    }

    protected ConnectionPool getPool() {
        return mPool;
    }

	/**
	 * A logType of -1 marks internal debug output. It is written at level 5 only when
	 * ApplicationConnectionManager.mLogInternals is set and is dropped otherwise; any other
	 * logType passes through unchanged.
	 */
	protected final void writeLog( String msg, int logType ) {
			 if( this.mPool == null )
				 throw new RuntimeException( "ConnectionStatus.writeLog not ready" );
			 if(logType == -1) {   // internal debug messages - logged with low priority only when internals logging is on
			   if (ApplicationConnectionManager.mLogInternals)
				 logType = 5;
			   else
				return;
			 }
			 mLogDestination.writeLog( msg, logType );
   }

    protected LogDestination getLogDestination() {
        return mLogDestination;
    }



    /**
     * Shared by every instance and opened lazily on the first internal log call. The append flag
     * keeps earlier output, and the PrintWriter autoflushes so each println reaches the file at
     * once.
     */
    static FileOutputStream logFile = null;
    static PrintWriter logFileWriter = null;

    /**
     * Static and synchronized, so lines from different threads do not interleave and the file is
     * opened only once. When internal logging is off it returns at once, and a failure to open the
     * file goes to the application log.
     */
    protected static synchronized void log(String s) {
        if (!ApplicationConnectionManager.mLogInternals) {
            return;
        }

        try {
            if (logFile == null) {
                logFile = new FileOutputStream("C:\\ConMan.txt", true);
                logFileWriter = new PrintWriter(logFile, true);
            }

            logFileWriter.println(s);
        } catch (FileNotFoundException fnfe) {
			Haht.getApplication().writeLog( "ConnectionStatus.log: " + fnfe );
        }

    }
}
