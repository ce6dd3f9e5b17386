/*
 * Flushes buffered scenario events from a shared repository object to a database on a background
 * thread, using three prepared statements that are created lazily and reused for the thread's
 * lifetime. The run loop sleeps until the repository's flush interval has passed, takes the
 * pending events and hands them to writeEvents. writeEvents reserves a block of ids and writes
 * each event to HS_EVENT, then its parameters to the number or string parameter table, committing
 * every so many rows when a row limit is configured. Shutdown is signalled through the
 * repository's mShutdown flag or by interrupting the thread; the thread then closes its statements
 * and sets mThreadDone.
 */
package com.lorravel.events;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

// Periodically flushes the ScenarioEventRepositoryJDBCPrep structures, 
// writing the events to the database using prepared statements.
// Should be executed in a thread of its own.

class ScenarioEventRepositoryJDBCPrepThread implements Runnable {

	public static final String COPYRIGHT = "(c) 2000 Sample Vendor Corp.";

	/**
	 * Shared with the repository, which supplies the connection, commit row limit, server id and
	 * shutdown flag, and is told through mThreadDone when this thread has finished.
	 */
	private ScenarioEventRepositoryJDBCPrep mRepository;

	/**
	 * Each statement stays null until its first use, is prepared once, and is closed only when run
	 * ends.
	 */
	private PreparedStatement mInsertEvent;
	private PreparedStatement mInsertNumber;
	private PreparedStatement mInsertString;

	// Constructor:
	protected ScenarioEventRepositoryJDBCPrepThread (
		ScenarioEventRepositoryJDBCPrep repository) {
		mRepository = repository;
	}

	public void run () {

		Vector events;
		// Seconds already spent toward the next flush; it is seeded after each flush with the time
		// that flush took, so slow writes shorten the following sleep.
		int secs = 0;
		long millis;
		long diffMillis;

		String startMessage = "Starting JDBCPrep SQL Event Repository Thread";
		ScenarioEventRepositoryManager.writeLog("JDBCPrep SQL Events", startMessage, ScenarioEventRepositoryJDBCPrep.InfoLogging);

		while (true) {

			// sleep in 5 second steps until the flush interval has elapsed
			for ( ; secs < mRepository.getFlushInterval (); ) {

				try {
					Thread.sleep (1000 * 5);
				} catch (InterruptedException e) {
					// Restores the interrupt flag so the check after the flush below still sees it
					// and ends the loop.
					Thread.currentThread().interrupt();
					String s = "JDBCPrep SQL thread interrupted : " + e;
					ScenarioEventRepositoryManager.
						writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.InfoLogging);
					break;
				}

				// check to see if we can quit at any time...
				if (mRepository.mShutdown || Thread.currentThread().isInterrupted())
					break;

				secs += 5;

			}

			millis = System.currentTimeMillis();
			// Events are taken even when shutdown broke the sleep early, so one last flush happens
			// before the thread exits.
			events = mRepository.takeScenarioEvents ();

			String s = "JDBCPrep SQL thread woke up; events : " + events;
			ScenarioEventRepositoryManager.
				writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.DetailedLogging);

			if (events != null) {

				try {
					writeEvents (events); // ITERATES
				} catch (Exception e) {
					s = "JDBCPrep SQL thread -- unable to write events : " + e;
					ScenarioEventRepositoryManager.
						writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
				}

				events = null;
			}

			// check to see if we can quit at any time...
			if (mRepository.mShutdown || Thread.interrupted())
				break;

			diffMillis = System.currentTimeMillis() - millis;
			secs = (int) (diffMillis / 1000);

		}

		ScenarioEventRepositoryManager.writeLog ("JDBCPrep SQL Events",
			"JDBCPrep SQL thread ending", ScenarioEventRepositoryJDBCPrep.InfoLogging);

		// Each statement is closed in its own try so a failure on one does not keep the others
		// open.
		if (mInsertEvent != null) {
			try {
				mInsertEvent.close();
			} catch (SQLException e) {
				String s = "Unable to close connection because of " + e;
				ScenarioEventRepositoryManager.
					writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
			}
		}

		if (mInsertNumber != null) {
			try {
				mInsertNumber.close();
			} catch (SQLException e) {
				String s = "Unable to close connection because of " + e;
				ScenarioEventRepositoryManager.
					writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
			}
		}

		if (mInsertString != null) {
			try {
				mInsertString.close();
			} catch (SQLException e) {
				String s = "Unable to close connection because of " + e;
				ScenarioEventRepositoryManager.
					writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
			}
		}

		ScenarioEventRepositoryManager.
			writeLog("JDBCPrep SQL Events", "JDBCPrep SQL thread done", ScenarioEventRepositoryJDBCPrep.InfoLogging);

		// Set only after every statement has been closed, so code polling this flag sees cleanup
		// as finished.
		mRepository.mThreadDone = true;

	}

	// Writes a block of events to the HS_EVENT table
	// and HS_*_PARAMETER tables
	protected synchronized void writeEvents (Vector events)
	throws Exception {

		// fixme : would be nice to return the # of events written

		Exception pendingException = null;
		ScenarioEvent eventTemp;
		int uniqueNumber, count = 0;
		int rowsPerCommit = mRepository.mRowsPerCommit;

		// Reserves one id per event; the events then receive consecutive ids starting at this
		// value.
		uniqueNumber = mRepository.getNextUniqueId (events.size ());

		// turn auto commit off, if necessary
		if (rowsPerCommit > 0)
			mRepository.mConnection.setAutoCommit (false);

		for (int i = 0; i < events.size (); i++) {

			eventTemp = (ScenarioEvent) events.elementAt (i);

			try {
				count = insertEvent (eventTemp, uniqueNumber++,
					count, rowsPerCommit);
			} catch (Exception e) {
				pendingException = e;
				break;
			}

		}

		if (rowsPerCommit > 0) {
			// could use a try within a finally here
			try {
				String s = "JDBCPrep SQL committing " + count + " rows";
				ScenarioEventRepositoryManager.
					writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.DetailedLogging);
				mRepository.mConnection.commit ();
			} catch (Exception e) {

			// Auto-commit is restored here as well, so a failed commit does not leave the
			// connection in manual mode.
			try {
				mRepository.mConnection.setAutoCommit (true);
			} catch (SQLException e2) {
				String s = "Unable to setAutoCommit (true) because of " + e2;
				ScenarioEventRepositoryManager.
					writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
			}

			String s = "JDBCPrep SQL -- unable to commit : " + e;
			ScenarioEventRepositoryManager.
				writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
			}
			// turn auto commit on
			try {
				mRepository.mConnection.setAutoCommit (true);
			} catch (SQLException e) {
				throw new RuntimeException
					("Unable to setAutoCommit (false) because of " + e);
			}
		}

		events = null;

		// Rethrown only after commit and auto-commit handling, so the caller's log reports the
		// failure only once the connection is back in auto-commit mode.
		if (pendingException != null) {
			throw pendingException;
		}

	}

	// returns number of rows inserted
	private int insertEvent (ScenarioEvent event,
		int incrementedId, int count, int rowsPerCommit) {

		Vector parameters = event.getParameters ();

		// The event row is counted but never triggers a commit itself; only a parameter row about
		// to be written can.
		insertEvent (event, incrementedId);

		count++;

		if (parameters != null) {

			// make sure we don't exceed number of possible rows per commit
			// if we do, commit them
			// have to start back at 0 rows after that

			for (int j = 0; j < parameters.size (); j++) {
				// Example with rowsPerCommit 3, count 2 on entry and two parameters: the event row
				// makes count 3, the first parameter commits and resets count to 0 before
				// inserting, and 2 is returned.
				if (count >= rowsPerCommit && rowsPerCommit > 0) {
					String s = "JDBCPrep SQL comitting " + count + " rows";
					ScenarioEventRepositoryManager.
						writeLog("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.DetailedLogging);
					try {
						mRepository.mConnection.commit ();
					} catch (Exception e) {
						// SQL failures are wrapped in unchecked exceptions so they reach the catch
						// in writeEvents.
						throw new RuntimeException (e.toString ());
					}
					try {
						// Auto-commit is set to false again after the intermediate commit so the
						// batch stays in manual-commit mode.
						mRepository.mConnection.setAutoCommit (false);
						count = 0;
					} catch (Exception e) {
						throw new RuntimeException (e.toString ());
					}
				}
				insertParam ((Vector) parameters.elementAt (j), incrementedId);
				count++;
			}
		}

		return count;

	}

	private void insertEvent (ScenarioEvent event, int incrementedId) {

		String sql;

		// Prepared on first use, then reused with new bind values for every later event.
		if (mInsertEvent == null) {

			sql = "INSERT INTO HS_EVENT" +
				" (HSE_ID, HSE_Timestamp, HSE_Application, HSE_S_ID, HSE_Name)";
			sql += " VALUES (?,?,?,?,?)";

			String s = "prepare: " + sql.toString ();
			ScenarioEventRepositoryManager.
				writeLog ("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.DetailedLogging);

			try {
				mInsertEvent =
					mRepository.mConnection.prepareStatement (sql);
			} catch (SQLException e) {
				throw new RuntimeException ("Unable to prepare " + sql +
					" because of " + e);
			}

		}

		try {
			ScenarioEventRepositoryManager.
				writeLog ("JDBCPrep SQL Events", "INSERT INTO HS_EVENT", ScenarioEventRepositoryJDBCPrep.DetailedLogging);
			mInsertEvent.setInt (1, incrementedId);
			// Event time is given in milliseconds, as the Timestamp constructor expects.
			mInsertEvent.setTimestamp (2, new Timestamp (event.getEventTime ()));
			mInsertEvent.setString (3, event.getApplicationName ());
			// The server id comes from the repository, not the event, so every row written by this
			// thread carries the same value.
			mInsertEvent.setInt (4, mRepository.mServerId);
			mInsertEvent.setString (5, event.getEventName ());
			mInsertEvent.executeUpdate ();
		} catch (SQLException e) {
			throw new RuntimeException ("Unable to execute " +
				"INSERT INTO HS_EVENT" + " because of " + e);
		}

	}

	// Parameters are stored as vectors, containing
	// the name and value.
	private void insertParam ( Vector param,
		int incrementedId ) {

		String sql;

		// Element 0 is the parameter name, element 1 its value.
		String name = (String) param.elementAt (0);
		Object value = param.elementAt (1);

		// Both parameter statements are prepared on the first parameter of either type.
		if (mInsertNumber == null) {

			sql = "INSERT INTO HS_NUMBER_PARAMETER";

			sql += " (HSPN_E_ID, HSPN_Name, HSPN_Value) VALUES " +
				"(?,?,?)";

			String s = "prepare: " + sql.toString ();
			ScenarioEventRepositoryManager.
				writeLog ("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.DetailedLogging);

			try {
				mInsertNumber =
					mRepository.mConnection.prepareStatement (sql);
			} catch (SQLException e) {
				throw new RuntimeException ("Unable to prepare " + sql +
					" because of " + e);
			}

		}

		if (mInsertString == null) {

			sql = "INSERT INTO HS_STRING_PARAMETER";
			sql += " (HSPS_E_ID, HSPS_Name, HSPS_Value) VALUES " +
				"(?,?,?)";

			String s = "prepare: " + sql.toString ();
			ScenarioEventRepositoryManager.
				writeLog ("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.DetailedLogging);

			try {
				mInsertString =
					mRepository.mConnection.prepareStatement (sql);
			} catch (SQLException e) {
				throw new RuntimeException ("Unable to prepare " + sql +
					" because of " + e);
			}

		}

		// Only Double values go to the number table; every other value is cast to String below, so
		// it must be a String.
		if (value instanceof Double) {

			ScenarioEventRepositoryManager.
				writeLog ("JDBCPrep SQL Events", "INSERT INTO HS_NUMBER_PARAMETER", ScenarioEventRepositoryJDBCPrep.DetailedLogging);

			try {
				mInsertNumber.setInt (1, incrementedId);
				mInsertNumber.setString (2, name);
				mInsertNumber.setDouble (3, ((Double) (value)).doubleValue ());
			} catch (SQLException e) {
				throw new RuntimeException ("Unable to assign parameter because" +
					" of " + e);
			}
	
			try {
				mInsertNumber.executeUpdate ();
			} catch (SQLException e) {
				throw new RuntimeException ("Unable to execute " +
					"INSERT INTO HS_NUMBER_PARAMETER"
					+ " because of " + e);
			}

		} else {

			String stringValue = null;

			ScenarioEventRepositoryManager.
				writeLog ("JDBCPrep SQL Events", "INSERT INTO HS_STRING_PARAMETER", ScenarioEventRepositoryJDBCPrep.DetailedLogging);

			// find out if string size limtation...
			// make sure this is wrapped in a contructor
			// or static
			// also, there might be other limitations to
			// string length that I should consider
			// ie. other drivers
			if (mStringParamLimit == -1) {

				// column size is read from the jdbc metadata; a bridge driver
				// may not surface the actual database's metadata

				ResultSet results = null;
				boolean opencon = false;

				// Set to 0 before the lookup so a failed or empty lookup is not retried and
				// strings are left at full length.
				mStringParamLimit = 0;

				try {
					// Names are asked in the case the database stores them.
					DatabaseMetaData md = mRepository.mConnection.getMetaData();
					// Names are passed in lower case only when the database stores identifiers
					// that way; otherwise upper case is used.
					boolean lower = md.storesLowerCaseIdentifiers();
					results  = md.getColumns (null, null,
							lower ? "hs_string_parameter" : "HS_STRING_PARAMETER", lower ? "hsps_value" : "HSPS_VALUE");
					// Marks that results is open, so the catch knows to close it when an exception
					// is thrown between here and the normal close.
					opencon = true;
					if (results.next ()) {
						// Column 7 of the getColumns result is COLUMN_SIZE, the declared maximum
						// size of HSPS_VALUE.
						mStringParamLimit = results.getInt (7);
						String s = "String values limited to " +
							mStringParamLimit + " chars";
						ScenarioEventRepositoryManager.
							writeLog ("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.DetailedLogging);
					}
					opencon = false;
					results.close ();
				} catch (Exception e) {
					String s = e.toString();
					ScenarioEventRepositoryManager.
						writeLog ("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
					// just close the results if not closed already
					if (opencon) {
						try {
							results.close ();
						} catch (Exception e2) {
							s = e2.toString();
							ScenarioEventRepositoryManager.
								writeLog ("JDBCPrep SQL Events", s, ScenarioEventRepositoryJDBCPrep.ErrorLogging);
						}
					}
				}
			}

			stringValue = (String) value;

			// For example, with a limit of 255, a 300-character value is stored as its first 255
			// characters.
			if (mStringParamLimit > 0 &&
				stringValue.length () > mStringParamLimit) {
				stringValue = stringValue.substring (0,
					mStringParamLimit);
			}

			try {
				mInsertString.setInt (1, incrementedId);
				mInsertString.setString (2, name);
				mInsertString.setString (3, stringValue);
			} catch (SQLException e) {
				throw new RuntimeException ("Unable to assign parameter because" +
					" of " + e);
			}
	
			try {
				mInsertString.executeUpdate ();
			} catch (SQLException e) {
				throw new RuntimeException ("Unable to execute " +
					"INSERT INTO HS_STRING_PARAMETER"
					+ " because of " + e);
			}

		}

	}

	/**
	 * Cached for the thread's lifetime once looked up, shared by all later string parameters.
	 */
	private int mStringParamLimit = -1;

}
