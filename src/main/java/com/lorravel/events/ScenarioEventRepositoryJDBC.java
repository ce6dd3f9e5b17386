/*
 * Buffers scenario events in memory and writes them to a relational database through JDBC. open
 * splits a colon-separated connection string into driver class, user, password and URL, registers
 * the driver and starts a background thread that is handed this object. getConnection lazily opens
 * and revalidates one shared Connection, inserting a server-instance row on the first successful
 * open. logEvent appends to a synchronized Vector that takeScenarioEvents swaps out for writing.
 * close sets mShutdown, interrupts the thread and polls mThreadDone before closing the connection.
 * Ids come from a counter row in HS_UNIQUE_KEY, reserved in blocks by getNextUniqueId.
 */
package com.lorravel.events;

import com.lorravel.Haht;
import com.lorravel.project.Server;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Scenario Event Repository implemented using a JDBC compliant
 * driver as a back-end storage facility.
 * <p>
 * <code>ScenarioEventRepositoryJDBC</code> uses
 * <code>ScenarioEventRepositoryJDBCThread</code> to asynchronously
 * log events to the back end. </p>
 *
 */
public
class ScenarioEventRepositoryJDBC implements ScenarioEventRepository
{
                  public static final String COPYRIGHT = "(c) 2000 Example Vendor Corp.";
    /**
     * Levels passed as the last argument of every writeLog call, from DebugLogging (0) up to
     * ErrorLogging (7).
     */
    protected static final int DebugLogging = 0;
    protected static final int DetailedLogging = 3;
    protected static final int InfoLogging = 5;
    protected static final int ErrorLogging = 7;
    private String mUserName;
    private String mPassword;
    private String mConnStr;
    protected Connection mConnection;
    /**
     * Counts successful opens; while it is zero, getConnection also runs insertServer.
     */
    protected int mConnectionCount;
    protected int mRowsPerCommit = 32;
    /**
     * -1 means not yet set, so getFlushInterval asks the manager on first read; 0 makes logEvent
     * flush on every event.
     */
    private int mFlushInterval = -1;
    /**
     * Null whenever nothing is buffered: takeScenarioEvents sets it to null and createEvents
     * recreates it on the next logEvent.
     */
    private Vector mScenarioEvents;
    /**
     * Shared by all instances; currentTime borrows its Calendar only to split a millisecond time
     * into fields in the default time zone.
     */
    static DateFormat mDF = DateFormat.getDateInstance();
    /**
     * Set by insertServer to the id it reserves for the HS_SERVER_INSTANCE row.
     */
    protected int mServerId;
    private Thread mThread;
    private ScenarioEventRepositoryJDBCThread mJDBCThread;
    /**
     * Volatile so a value written by one thread is seen by the other; close loops until
     * mThreadDone is true.
     */
    protected volatile boolean mThreadDone = false;
    protected volatile boolean mShutdown = false;

    /**
     * Read at construction; insertServer takes the group, host and installation names from it.
     */
    protected Server mServer = Haht.getServer();

    public
    ScenarioEventRepositoryJDBC()
    {
	super();

        // Only logs; open must run before flush, which uses the thread and connection settings
        // that open creates.
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Starting JDBC SQL Event Repository", InfoLogging);
    }

    /**
     * Parses a connection string of the form
     * <code>driverClass:userName:password:jdbcUrl</code>, registers the
     * driver and starts the writer thread.
     */
    public void
    open(
	String		connectionString
    )
    {
	int		index;
	Class		driverClass;
	Object		obj;
	String		className;

	// Only the first three colons split the string, so the URL may itself contain colons while the
	// user and password may not; "a.b.Driver:user:pw:jdbc:odbc:db" gives class "a.b.Driver", user
	// "user", password "pw" and URL "jdbc:odbc:db".
	index = connectionString.indexOf(':');
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Connection string received", DetailedLogging);

        if (index < 0)
        {
            throw new RuntimeException("Invalid connection string: " + connectionString);
        }

        className = connectionString.substring(0, index);
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "ClassName: " + className, DetailedLogging);

        mConnStr = connectionString.substring(index + 1);

        index = mConnStr.indexOf(':');
        if (index < 0)
        {
            throw new RuntimeException("Invalid connection string: " + connectionString);
        }

        mUserName = mConnStr.substring(0, index);
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL userName = " + mUserName, DetailedLogging);

        mConnStr = mConnStr.substring(index + 1);

        index = mConnStr.indexOf(':');
        if (index < 0)
        {
            throw new RuntimeException("Invalid connection string: " + connectionString);
        }
        
        mPassword = mConnStr.substring(0, index);
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL password = ********", DetailedLogging);

        mConnStr = mConnStr.substring(index + 1);

        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL connStr = " + mConnStr, DetailedLogging);

	try
	{
	    driverClass = Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    throw new RuntimeException(e.toString());
	}
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL driverClass = " + driverClass, DetailedLogging);

	if (driverClass == null)
	{
	    throw new RuntimeException("Unable to find " + className);
	}

	try
	{
	    // Needs an accessible no-argument constructor, and the object must implement
	    // java.sql.Driver for the cast below.
	    obj = driverClass.newInstance();
	}
	catch (InstantiationException e)
	{
	    throw new RuntimeException("Unable to create " + className + " because of " + e);
	}
	catch (IllegalAccessException e)
	{
	    throw new RuntimeException("Unable to create " + className + " because of " + e);
	}

	try
	{
	    DriverManager.registerDriver((Driver)obj);
            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL driver registed", DetailedLogging);
	}
	catch (SQLException e)
	{
	    throw new RuntimeException("Unable to register " + obj + " because of " + e);
	}
	
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL starting thread", DetailedLogging);
	// The thread is created and started last, so the credentials and the registered driver are
	// already in place when it first runs.
	mJDBCThread = new ScenarioEventRepositoryJDBCThread(this);

	mThread = new Thread(mJDBCThread);
	mThread.setName("ScenarioEventRepositoryJDBCThread");
	mThread.start();
    }
    
    protected void
    closeConnection()
    {
	try
	{
	    // Requires a non-null mConnection; callers check this first.
	    if (!mConnection.isClosed())
	    {
		mConnection.close();
	    }
	}
	catch (SQLException e)
	{
            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Unable to close connection because of " + e, DetailedLogging);
	}

	// Cleared even when close fails, so the next getConnection opens a fresh connection.
	mConnection = null;
    }
    
    /**
     * Stop the writer thread, waiting for it to finish, and release the
     * database connection.
     */
    public void
    close()
    {
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL closing", InfoLogging);

	// Set before the interrupt so that the woken thread can see the shutdown request.
	mShutdown = true;

	if (mThread != null)
	{
	    mThread.interrupt();
	    // Polls once a second and ignores interrupts on the calling thread, so this waits with no
	    // time limit until mThreadDone becomes true.
	    while (!mThreadDone)
	    {
		try
		{
		    Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
		}
	    }
	    mThread = null;
	}

	ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL closing connection", InfoLogging);

	// The connection is closed only after the wait, so it is not taken away while the thread is
	// still running.
	if (mConnection != null)
	{
	    closeConnection();
	}

        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL closed", InfoLogging);
    }

    protected boolean
    testConnection()
    {
	boolean		success;		// return value
	Statement	statement;

	statement = null;
	success = false;
	
	try
	{
	    // Any SQLException counts as a dead connection; the boolean from execute is overwritten,
	    // so true means only that the query ran without error.
	    statement = mConnection.createStatement();
	    success = statement.execute("SELECT HSUK_ID FROM HS_UNIQUE_KEY");
	    success = true;
	}
	catch (SQLException e)
	{
            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Test of connection validity failed because of " + e, ErrorLogging);
	}
	finally
	{
	    if (statement != null)
	    {
		try
		{
		    statement.close();
		}
		catch (SQLException e)
		{
		}
	    }
	}
	
	return success;
    }
    
    /**
     * Establishes a connection to the JDBC back-end implementation.
     */
    protected synchronized boolean
    getConnection()
    {
	// A connection that fails the test is closed and nulled, which makes the next block reopen it
	// in the same call.
	if (mConnection != null
	 && !testConnection())
	{
	    closeConnection();
            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Connection to Repository Closed due to testConnection() failure", DetailedLogging);
	}

	if (mConnection == null)
	{
	    try
	    {
		// Uses the URL, user and password stored by open.
		mConnection = DriverManager.getConnection(mConnStr, mUserName, mPassword);
                ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Connection to Repository Opened", DetailedLogging);
		// The count only grows, so the server row is inserted once, after the first connection on
		// which the insert succeeds; reconnects after a failed test keep the same mServerId.

		// This must occur before anything else since it initializes the
		// server's id which is used when other database operations attempt
		// to be performed.
		if (mConnectionCount == 0)
		{
		    try
		    {
			insertServer();
		    }
		    catch (RuntimeException e)
		    {
			// The RuntimeException is not caught by the SQLException handler below, so it reaches
			// the caller; mConnectionCount stays zero and the insert is retried on the next call.
			closeConnection();
			throw e;
		    }
		}
		mConnectionCount++;
	    }
	    catch (SQLException e)
	    {
		// Leaves mConnection null, so this method returns false and callers such as flush report
		// the failure.
		mConnection = null;

                ScenarioEventRepositoryManager.writeLog("JDBC SQL Events",
                          "Unable to connect to " + mConnStr +
                          " because of " + e, ErrorLogging);
	    }
	}

	return mConnection != null;
    }

    /**
     * Force the Event Log to save all buffered records. 
     */
    public void
    flush()
    {
	Vector	vecEvents;

	if (getConnection())
	{
 	    // Ownership of the buffered Vector passes here; logEvent meanwhile starts a new one.
 	    vecEvents = takeScenarioEvents();
	    // Null means nothing was logged since the last take, so no write is attempted.
	    if (vecEvents != null)
	    {
		try
		{
		    mJDBCThread.writeEvents(vecEvents);
		}
		catch (Exception e)
		{
		    ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL flush -- unable to write events : " + e, ErrorLogging);

		    //	 This routine is supposed to flush all events before returning
		    throw new RuntimeException("Unable to flush events to ScenarioEventRepository: " + e.toString());
		}
	    }
	}
	else
	{
	    // Thrown when no connection can be obtained, even if no events are buffered.
	    throw new RuntimeException("Unable to flush events to ScenarioEventRepository: can't get database connection");
	}
    }
    
    public int
    getFlushInterval()
    {
	if (mFlushInterval == -1)
	{
	    // If the manager also returns -1, it is asked again on each call.
	    mFlushInterval = ScenarioEventRepositoryManager.getFlushInterval();
	}
	
	return mFlushInterval;
    }

    private synchronized void
    createEvents()
    {
	if (mScenarioEvents == null)
	{
	    mScenarioEvents = new Vector();
	}
    }

    /**
     * Log an event to the Event Log. 
     *
     * @param event The <code>ScenarioEvent</code> subtype to log.
     */
    public synchronized void
    logEvent(
	ScenarioEvent event
    )
    {
	// setLogged returning true is treated as "already logged", so an event can enter the buffer at
	// most once.
	if (event.setLogged())
	{
	    throw new RuntimeException("Cannot log ScenarioEvent -- already logged.");
	}

	createEvents();
	mScenarioEvents.addElement(event);

	//	If the time interval is zero, then the caller wants it flushed right away.
	if (getFlushInterval() == 0)
	{
	    // Runs while this object's lock is held; the synchronized getConnection and
	    // takeScenarioEvents re-enter that lock.
	    flush();
	}
    }
    
    protected synchronized int
    getEventCount()
    {
	if (mScenarioEvents == null)
	{
	    return 0;
	}
	
	return mScenarioEvents.size();
    }

    public void
    setFlushInterval(
	int time
    )
    {
	mFlushInterval = time;
    }

    /**
     * Get the current list of Events Ready to be logged 
     * then empty the current list. This is used to flush the
     * current list of events out to the Repository.
     *
     * @return <code>Vector</code> of <code>ScenarioEvent</code> subtypes 
     * ready for logging or <code>null</code> if there is nothing to log.
     */
    protected synchronized Vector
    takeScenarioEvents()
    {
	Vector	events;

	// Hands the whole Vector to the caller and leaves null, so events logged afterwards go into a
	// new Vector.
	events = mScenarioEvents;
	mScenarioEvents = null;

	return events;
    }

    private String
    twoChar(
	int n
    )
    {
	// Pads values 0 to 9 to two digits: 7 gives "07", while 12 gives "12".
	if (n < 10)
	{
	    return "0" + n;
	}

	return Integer.toString(n);
    }
    
    protected String
    currentTime(
	long now
    )
    {
	StringBuffer	buf;
	Calendar	cal;
	
	buf = new StringBuffer();

	cal = mDF.getCalendar();

	cal.setTime(new Date(now));

	// Builds a JDBC timestamp escape of the form {ts 'yyyy-mm-dd hh:mm:ss'}; Calendar.MONTH counts
	// from zero, so a MONTH of 2 is written as "03".
	buf.append("{ts '");
	buf.append(cal.get(Calendar.YEAR) + "-");
	buf.append(twoChar(cal.get(Calendar.MONTH) + 1));
	buf.append("-");
	buf.append(twoChar(cal.get(Calendar.DAY_OF_MONTH)));
	buf.append(" ");
	buf.append(twoChar(cal.get(Calendar.HOUR_OF_DAY)));
	buf.append(":");
	buf.append(twoChar(cal.get(Calendar.MINUTE)));
	buf.append(":");
	buf.append(twoChar(cal.get(Calendar.SECOND)));
	buf.append("'}");
	
	return buf.toString();
    }

    protected String
    currentTime()
    {
	return currentTime(System.currentTimeMillis());
    }
    
    protected void
    insertServer()
    {
	StringBuffer	buf;
	Statement	statement;
	String		installationName;

	buf = new StringBuffer();

	buf.append("INSERT INTO HS_SERVER_INSTANCE (");
	buf.append("HSS_ID, ");					// 1,
	buf.append("HSS_Timestamp, ");				// 2,
	buf.append("HSS_ServerGroupName, ");			// 3,
	buf.append("HSS_BackgroundHostName, ");				// 4,
	buf.append("HSS_InstallationName");			// 5,
	buf.append(") VALUES (");
	// Reserves one id on the current connection in its own transaction before the INSERT is built.
	mServerId = getNextUniqueId(1);
	buf.append(mServerId);
	buf.append(", ");
	buf.append(currentTime());
	buf.append(", '");
	buf.append(mServer.getServerGroupName());
	buf.append("', '");
	buf.append(mServer.getHostName());
	buf.append("', '");
	installationName = mServer.getInstallationName();
	// An empty installation name is written as a single space.
	if (installationName.length() == 0)
	{
	    installationName = " ";
	}
	buf.append(installationName);
	buf.append("')");

        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", buf.toString(), DebugLogging);

	try
	{
	    statement = mConnection.createStatement();
	}
	catch (SQLException e)
	{
	    throw new RuntimeException("Unable to createStatement because of " + e);
	}

	try
	{
	    // The statement is closed on both the success and the failure path.
	    statement.executeUpdate(buf.toString());
	    statement.close();
	}
	catch (SQLException e)
	{
	    try
	    {
		statement.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    throw new RuntimeException("Unable to execute " + buf.toString() + " because of " + e);
	}
    }
    
    protected void
    rollback()
    {
	// Restores autocommit after the rollback so later statements on the shared connection commit
	// one by one; failures are only logged.
	if (mConnection != null)
	{
	    try
	    {
		mConnection.rollback();
	    }
	    catch (SQLException e)
	    {
                ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Unable to rollback because of " + e, ErrorLogging);
	    }

	    try
	    {
		mConnection.setAutoCommit(true);
	    }
	    catch (SQLException e)
	    {
                ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "Unable to setAutoCommit(true) because of " + e, ErrorLogging);
	    }
	}
    }
    
    /**
     * Reserves <code>numRequested</code> ids from HS_UNIQUE_KEY in one
     * transaction and returns the first of them.
     */
    protected int
    getNextUniqueId(
	int numRequested
    )
    {
	Statement	statement;
	StringBuffer	buf;
	int		values;
	ResultSet	resultSet;
	boolean		b;
	
	try
	{
	    // With autocommit off, the UPDATE and the SELECT that follows run in one transaction, and
	    // the commit below ends it.
	    mConnection.setAutoCommit(false);
	}
	catch (SQLException e)
	{
	    throw new RuntimeException("Unable to setAutoCommit (false) because of " + e);
	}

	buf = new StringBuffer();
	buf.append("UPDATE HS_UNIQUE_KEY SET HSUK_ID = HSUK_ID + ");
	buf.append(numRequested);
	
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", buf.toString(), DebugLogging);

	try
	{
	    statement = mConnection.createStatement();
	}
	catch (SQLException e)
	{
	    rollback();
	    throw new RuntimeException("Unable to createStatement because of " + e);
	}

	try
	{
	    // Every error path from here on closes what is open and calls rollback before throwing, so
	    // a failed reservation leaves the counter unchanged.
	    statement.executeUpdate(buf.toString());
	}
	catch (SQLException e)
	{
	    try
	    {
		statement.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    rollback();
	    throw new RuntimeException("Unable to execute " + buf.toString() + " because of " + e);
	}

	try
	{
	    
	    b = statement.execute("SELECT HSUK_ID FROM HS_UNIQUE_KEY");
	}
	catch (SQLException e)
	{
	    try
	    {
		statement.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    rollback();
	    throw new RuntimeException("Unable to execute SELECT HSUK_ID FROM HS_UNIQUE_KEY because of " + e);
	}

	if (!b)
	{
	    try
	    {
		statement.close();
	    }
	    catch (SQLException e)
	    {
	    }
	    rollback();
	    throw new RuntimeException("SELECT HSUK_ID FROM HS_UNIQUE_KEY didn't return a ResultSset");
	}

	try
	{
	    resultSet = statement.getResultSet();
	}
	catch (SQLException e)
	{
	    try
	    {
		statement.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    rollback();
	    throw new RuntimeException("Unable to getResultSet because of " + e);
	}

	try
	{
	    // Requires at least one row in HS_UNIQUE_KEY; only the first row returned is read.
	    if (!resultSet.next())
	    {
		try
		{
		    resultSet.close();
		}
		catch (SQLException e)
		{
		}
		try
		{
		    statement.close();
		}
		catch (SQLException e1)
		{
		}
		rollback();
		throw new RuntimeException("No row in HS_UNIQUE_KEY");
	    }
	}
	catch (SQLException e)
	{
	    try
	    {
		resultSet.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    try
	    {
		statement.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    rollback();
	    throw new RuntimeException("Unable to move next because of " + e);
	}

	try
	{
	    // Holds the counter value after the increment.
	    values = resultSet.getInt(1);
	}
	catch (SQLException e)
	{
	    try
	    {
		resultSet.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    try
	    {
		statement.close();
	    }
	    catch (SQLException e1)
	    {
	    }
	    rollback();
	    throw new RuntimeException("Unable to getInt because of " + e);
	}

	try
	{
	    resultSet.close();
	}
	catch (SQLException e)
	{
            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events",
                                            "Unable to close ResultSet because of " + e,
                                            ErrorLogging);
	}

	try
	{
	    statement.close();
	}
	catch (SQLException e)
	{
	}

	try
	{
	    // A failed commit rolls back, so no ids are handed out from it.
	    mConnection.commit();
	}
	catch (SQLException e)
	{
	    rollback();
	    throw new RuntimeException("Unable to commit because of " + e);
	}
	
	try
	{
	    mConnection.setAutoCommit(true);
	}
	catch (SQLException e)
	{
	    throw new RuntimeException("Unable to setAutoCommit (false) because of " + e);
	}

	// Returns the first id of the reserved block: with a counter of 100 and numRequested 5, the
	// UPDATE makes it 105 and the caller owns ids 100 to 104.
	return values - numRequested;
    }
}
