package com.lorravel.events;

import com.lorravel.Haht;
import com.lorravel.project.Server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

/**
 * 	A JDBC Prepared Statement repository that writes events to the
 *	HS_ database tables.
 *
 * @see ScenarioEvent
 */

public class ScenarioEventRepositoryJDBCPrep implements ScenarioEventRepository
{
	public static final String COPYRIGHT = "(c) 2000 Sample Vendor, Inc.";
	protected static final int DetailedLogging = 3;
	protected static final int InfoLogging = 5;
	protected static final int ErrorLogging = 7;
	protected Connection mConnection;
	private PreparedStatement mUpdateKey;
	private PreparedStatement mSelectKey;
	
	/**
	 * The constructor.
	 */
	public ScenarioEventRepositoryJDBCPrep()
	{
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Starting JDBCPrep SQL Event Repository", InfoLogging);
	}
	
	/**
	 * Open the repository.
	 *
	 * @param otherInfo is whatever the repository needs to open itself.
	 */
	public void open(String otherInfo)
	{
		//	format :  "Database vendor driver class name" + ":" + "User Layer User Name" + ":" + UserPassword" + ":" +  "Connection URL"
		//	for instance:  "oracle.jdbc.driver.OracleDriver:STATUSER:STATPASS:jdbc:oracle:thin:@db.example:1521:STATDB"

		String fullInfo = otherInfo;
		// Only the first three colons split fields; the rest is the URL, which keeps its own
		// colons. In the example the URL is everything from "jdbc:" on. A user name or password
		// with a colon would shift the fields.
		int columnPos = otherInfo.indexOf(':');
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL opening", DetailedLogging);
		if (columnPos < 0) {
			throw new RuntimeException("Invalid connection string: " + fullInfo);
		}
		String className = otherInfo.substring(0, columnPos);
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL className = " + className, DetailedLogging);
		otherInfo = otherInfo.substring(columnPos + 1);

		columnPos = otherInfo.indexOf(':');
		if (columnPos < 0) {
			throw new RuntimeException("Invalid connection string: " + fullInfo);
		}
		String userName = otherInfo.substring(0, columnPos);
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL userName = " + userName, DetailedLogging);
		otherInfo = otherInfo.substring(columnPos + 1);

		columnPos = otherInfo.indexOf(':');
		if (columnPos < 0) {
			throw new RuntimeException("Invalid connection string: " + fullInfo);
		}
		String password = otherInfo.substring(0, columnPos);
		// The password is masked here so detailed logging does not expose it.
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL password = ********", DetailedLogging);
		otherInfo = otherInfo.substring(columnPos + 1);

		String connStr = otherInfo;
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL connStr = " + connStr, DetailedLogging);

		Class driverClass;

		// Find the class in the classpath...
		try {
			driverClass = Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e) {
			throw new RuntimeException(e.toString());
		}
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL driverClass = " + driverClass, DetailedLogging);

		if (driverClass == null)
			throw new RuntimeException("Unable to find " + className);

		// ...then create an instance
		java.lang.Object driver;
		try {
			// The driver is instantiated and registered explicitly, not only loaded, so
			// DriverManager can find it for the URL.
			driver = driverClass.newInstance();
		}
		catch (java.lang.InstantiationException e) {
			throw new RuntimeException("Unable to create " + className + " because of " + e);
		}
		catch (java.lang.IllegalAccessException e) {
			throw new RuntimeException("Unable to create " + className + " because of " + e);
		}

		try {
			// ...then register the driver...
			java.sql.DriverManager.registerDriver((java.sql.Driver) driver);
			ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL driver registed", DetailedLogging);
		}
		catch (java.sql.SQLException e) {
			throw new RuntimeException("Unable to register " + driver + " because of " + e);
		}

		try {
			// ...then connect to the database
			mConnection = java.sql.DriverManager.getConnection(connStr, userName, password);
		}
		catch (java.sql.SQLException e) {
			throw new RuntimeException("Unable to connect to " + connStr + " because of " + e);
		}

		// The server row needs the open connection and is written before the writer thread starts,
		// so mServerId is set before any events are written.
		insertServer();

		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL starting thread", DetailedLogging);
		//	Create thread to write to the JDBCPrep schema.
		mJDBCPrepThread = new ScenarioEventRepositoryJDBCPrepThread(this);
		mThread = new Thread(mJDBCPrepThread);
		mThread.setName("ScenarioEventRepositoryJDBCPrepThread");
		mThread.start();
	}

	/**
	 * Close the repository.
	 */
	public void close()
	{
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL closing", InfoLogging);

		//	Close down the processing thread.
		mShutdown = true;
		if (mThread != null)
		{
			mThread.interrupt();
			boolean interrupted = false;
			while (!mThreadDone)
			{
				try
				{
					//	Give it some time to finish.
					Thread.sleep(1000);
				}
				catch (InterruptedException ie)
				{
					interrupted = true;
				}
			}
			if (interrupted)
			{
				Thread.currentThread().interrupt();
			}
			mThread = null;
		}

		//	Close JDBC connection.
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL closing connection", InfoLogging);

		if (mConnection != null)
		{
			try
			{
				// The connection is closed only after the writer thread is done, so no write runs
				// against a closed connection.
				mConnection.close();
			}
			catch (java.sql.SQLException e)
			{
				throw new RuntimeException("Unable to close connection because of " + e);
			}
		}
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL closed", InfoLogging);
	}

	/**
	 * Checkpoint the repository.
	 */
	public void flush()
	{
		// Taking the vector leaves mScenarioEvents null, so events logged while this batch is
		// written go into a fresh vector made by createEvents.
		Vector scenarioEvents = takeScenarioEvents();
		if (scenarioEvents != null)
		{
			//	Write out the events if there are any.
			try
			{
				mJDBCPrepThread.writeEvents(scenarioEvents);
			}
			catch (Exception e)
			{
				// A failed write is only logged, and the taken events are not put back.
				ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "JDBCPrep SQL flush -- unable to write events : " + e,
					ErrorLogging);
			}
		}
	}


	/**
	 * Get the interval at which flush will be called.
	 *
	 * @return The interval in seconds.
	 */
	public int getFlushInterval()
	{
		// Zero means unset, so setFlushInterval(0) falls back to the manager's interval on the
		// next call.
		if (mFlushInterval == 0)
		{
			mFlushInterval = ScenarioEventRepositoryManager.getFlushInterval();
		}
		return mFlushInterval;
	}

	/**
	 * Create the list of events if necessary.
	 */
	private synchronized void createEvents()
	{
		if (mScenarioEvents == null)
		{
			mScenarioEvents = new Vector();
		}
	}

	/**
	 * Log a ScenarioEvent.
	 *
	 * @param event The event to log.
	 */
	public void logEvent(ScenarioEvent event)
	{
		// setLogged returning true means the event was logged before, so one event is never queued
		// twice.
		if (event.setLogged())
		{
			throw new RuntimeException("Cannot log ScenarioEvent -- already logged.");
		}
		// createEvents and takeScenarioEvents share this object's lock, so a take cannot slip
		// between the null check and the new vector.
		synchronized (this)
		{
			createEvents();
			mScenarioEvents.addElement(event);
		}
	}

	/**
	 * Set the flush interval.
	 *
	 * @param flushInterval The flush interval.
	 */
	public void setFlushInterval(int flushInterval)
	{
		mFlushInterval = flushInterval;
	}

	/**
	 * Take the current vector of ScenarioEvents that need to be logged.
	 *	Synchronized so that it does not interleave with creating a new vector.
	 *
	 * @return The vector
	 */
	protected synchronized Vector takeScenarioEvents()
	{
		Vector scenarioEvents = mScenarioEvents;
		mScenarioEvents = null;
		return scenarioEvents;
	}
	
	/**
	 * A little number formatter, prepends 0 if the number is less than 10.
	 */
	private String twoChar(int n)
	{
		// 7 gives "07" and 12 gives "12", so every field in currentTime is two digits wide.
		if (n < 10) {
			return "0" + n;
		}
		return Integer.toString(n);
	}

	/**
	 * Get current time in a printable form.
	 *
	 * @return Current time in JDBCPrep format.
	 */

	protected String currentTime(long ms)
	{
		StringBuffer result = new StringBuffer();
		// The calendar belongs to the static mDF, so all instances share it and it uses the
		// default time zone.
		java.util.Calendar cal = mDF.getCalendar();
		cal.setTime(new java.util.Date(ms));

		// This builds a JDBC timestamp escape of the form {ts 'yyyy-mm-dd hh:mm:ss'}, which the
		// driver turns into its own literal.
		result.append("{ts '");
		result.append(cal.get(Calendar.YEAR) + "-");
		// Calendar.MONTH counts from 0, so 1 is added to get months 01 to 12.
		result.append(twoChar(cal.get(Calendar.MONTH) + 1));
		result.append("-");
		result.append(twoChar(cal.get(Calendar.DATE)));
		result.append(" ");
		result.append(twoChar(cal.get(Calendar.HOUR_OF_DAY)));
		result.append(":");
		result.append(twoChar(cal.get(Calendar.MINUTE)));
		result.append(":");
		result.append(twoChar(cal.get(Calendar.SECOND)));
		result.append("'}");
		return result.toString();
	}

	protected String currentTime()
	{
		return currentTime(System.currentTimeMillis());
	}

	/**
	 * Doubles single quotes so a value can be placed inside a SQL string literal.
	 */
	private static String sqlQuote(String value)
	{
		if (value == null) {
			return null;
		}
		// Doubling quotes keeps a value such as it's inside the literal as 'it''s'.
		return value.replace("'", "''");
	}

	/**
	 * Insert the server.
	 */
	private void insertServer()
	{
		StringBuffer q = new StringBuffer();

		q.append("INSERT INTO HS_SERVER_INSTANCE " +
			"(HSS_ID, HSS_Timestamp, HSS_ServerGroupName, HSS_BackgroundHostName, HSS_InstallationName) " +
			"VALUES (");
		// The server row takes one id from HS_UNIQUE_KEY, and that id is kept in mServerId.
		mServerId = getNextUniqueId(1);
		q.append(mServerId);
		q.append(", ");	// timestamp
		q.append(currentTime());
		q.append(", '");
		q.append(sqlQuote(mServer.getServerGroupName()));
		q.append("', '");
		q.append(sqlQuote(mServer.getHostName()));
		q.append("', '");
		String installationName = mServer.getInstallationName();
		// An empty installation name is stored as one space; some databases, Oracle among them,
		// read '' as NULL.
		if (installationName.length() == 0) {
			installationName = " ";
		}
		q.append(sqlQuote(installationName));
		q.append("')");

		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", q.toString(), DetailedLogging);

		java.sql.Statement st;
		try
		{
			st = mConnection.createStatement();
		}
		catch (java.sql.SQLException e)
		{
			throw new RuntimeException("Unable to createStatement because of " + e);
		}

		try
		{
			// This runs with autocommit on, because getNextUniqueId turns it back on before it
			// returns.
			st.executeUpdate(q.toString());
			st.close();
		}
		catch (java.sql.SQLException e)
		{
			try
			{
				st.close();
			}
			catch (java.sql.SQLException e2)
			{
			}
			throw new RuntimeException("Unable to execute " + q.toString() + " because of " + e);
		}
	}

	/**
	 * Get the next unique id from the unique keys table.
	 *
	 * @param nIds The number of id's wanted.
	 * @return The first of the block of n ids returned begins with the return
	 * 		value plus one.
	 */
	protected int getNextUniqueId(int nIds)
	{
		// Both statements are prepared once on first use and reused for every later call on this
		// connection.
		ResultSet rs;
		int uniqueId = 0;

		if (mUpdateKey == null)
		{
			StringBuffer uk = new StringBuffer();
			uk.append("UPDATE HS_UNIQUE_KEY SET HSUK_ID = HSUK_ID + ?");
			ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "prepare: " + uk.toString(), DetailedLogging);
			try
			{
				mUpdateKey = mConnection.prepareStatement(uk.toString());
			}
			catch (SQLException e)
			{
				throw new RuntimeException("Unable to prepare " + uk +
					" because of " + e);
			}
		}

		if (mSelectKey == null)
		{
			StringBuffer sk = new StringBuffer();
			sk.append("SELECT HSUK_ID FROM HS_UNIQUE_KEY");
			ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "prepare: " + sk.toString(), DetailedLogging);
			try
			{
				mSelectKey = mConnection.prepareStatement(sk.toString());
			}
			catch (SQLException e)
			{
				throw new RuntimeException("Unable to prepare " + sk +
					" because of " + e);
			}
		}

		try
		{
			// The UPDATE and the SELECT run in one transaction, with the UPDATE first, so the
			// value read back is the one this call incremented and not one another session bumped
			// in between.
			mConnection.setAutoCommit(false);
		}
		catch (SQLException e)
		{
			throw new RuntimeException("Unable to setAutoCommit (false) because of " + e);
		}

		try
		{
			ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "UPDATE HS_UNIQUE_KEY", DetailedLogging);
			mUpdateKey.setInt(1, nIds);
			mUpdateKey.executeUpdate();
}
		catch (SQLException e)
		{
			// Every failure path below turns autocommit back on before throwing, so later
			// statements on the shared connection commit on their own again.
			StringBuffer uk = new StringBuffer();
			uk.append("UPDATE HS_UNIQUE_KEY SET HSUK_ID = HSUK_ID + ?");

			try
			{
				//	Reenable autocommit.
				mConnection.setAutoCommit(true);
			}
			catch (SQLException e2)
			{
				ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Unable to setAutoCommit (true) because of " + e2,
					ErrorLogging);
				//	But throw the first exception anyway...
			}
			throw new RuntimeException("Unable to execute " + uk.toString() +
				" because of " + e);
		}

		try
		{
			ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "SELECT HSUK_ID", DetailedLogging);
			rs = mSelectKey.executeQuery();
		}
		catch (SQLException e)
		{
			StringBuffer sk = new StringBuffer();
			sk.append("SELECT HSUK_ID FROM HS_UNIQUE_KEY");
			try
			{
				//	Reenable autocommit.
				mConnection.setAutoCommit(true);
			}
			catch (SQLException e2)
			{
				ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Unable to setAutoCommit (true) because of " + e2,
					ErrorLogging);
				//	But throw the first exception anyway...
			}
			throw new RuntimeException("Unable to " + sk +
				" because of " + e);
		}

		try
		{
			if (rs.next())
			{
			}
			else
			{
				try
				{
					//	Reenable autocommit.
					mConnection.setAutoCommit(true);
				}
				catch (SQLException e2)
				{
					ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Unable to setAutoCommit (true) because of " + e2,
						ErrorLogging);
				}
				throw new RuntimeException("No row in HS_UNIQUE_KEY");
			}
		}
		catch (SQLException e)
		{
			try
			{
				//	Reenable autocommit.
				mConnection.setAutoCommit(true);
			}
			catch (SQLException e2)
			{
				ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Unable to setAutoCommit (true) because of " + e2,
					ErrorLogging);
				//	But throw the first exception anyway...
			}
			throw new RuntimeException("Unable to move next because of " + e);
		}

		try
		{
			uniqueId = rs.getInt(1);
		}
		catch (SQLException e)
		{
			try
			{
				//	Reenable autocommit.
				mConnection.setAutoCommit(true);
			}
			catch (SQLException e2)
			{
				ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Unable to setAutoCommit (true) because of " + e2,
					ErrorLogging);
				//	But throw the first exception anyway...
			}
			throw new RuntimeException("Unable to getInt because of " + e);
		}

		try
		{
			rs.close();
		}
		catch (SQLException e)
		{
			try
			{
				//	Reenable autocommit.
				mConnection.setAutoCommit(true);
			}
			catch (SQLException e2)
			{
				ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Unable to setAutoCommit (true) because of " + e2,
					ErrorLogging);
				//	But throw the first exception anyway...
			}
			throw new RuntimeException("Unable to close ResultSet because of " + e);
		}

		try
		{
			mConnection.commit();
		}
		catch (SQLException e)
		{
			try
			{
				//	Reenable autocommit.
				mConnection.setAutoCommit(true);
			}
			catch (SQLException e2)
			{
				ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", "Unable to setAutoCommit (true) because of " + e2,
					ErrorLogging);
				//	But throw the first exception anyway...
			}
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


		//	The unique id returned is the current id minus the number of id's requested.
		return uniqueId - nIds;
	}


	/**
	 * The number of rows before the database is committed.
	 */
	protected int mRowsPerCommit = 32;
	
	private int mFlushInterval = 0;
	private Vector mScenarioEvents;
	static java.text.DateFormat mDF = java.text.DateFormat.getDateInstance();
	protected int mServerId;
	/**
	 * Writer thread.
	 */
	private Thread mThread;
	private ScenarioEventRepositoryJDBCPrepThread mJDBCPrepThread;
	protected volatile boolean mThreadDone = false;
	protected boolean mShutdown = false;
	protected Server mServer = Haht.getServer();
}
