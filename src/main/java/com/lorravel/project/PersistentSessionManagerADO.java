package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.ado.AdoEnums;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.ado.Abstract.Recordset;

import java.util.Calendar;
import java.util.Date;

/**
 * ADO Datastore Persistent Session implementation
 */
public class PersistentSessionManagerADO implements PersistentSessionManager {
    public static final String COPYRIGHT = "(c) 1999 Example Software, Inc.";

    /* Used to work around a bug in SQL Server */
    private static final boolean WhyIHateSQLServer = true;

    /**
     * Initialize the object
     *
     * @param connectionString The ADO Connection string
     * @param tableName The Persistent Session table name
     */
    public void initialize(String connectionString, String tableName) {
        // The server is fetched first because the daemon check and the connection error message
        // below both use it.
        mServer = Haht.getServer();

        // Only a daemon named hsrecover.000, in any letter case, counts as the recovery tool;
        // recover() then leaves TimeLastAccessed untouched.
        this.inHsrecover = mServer.getDaemonName().equalsIgnoreCase("hsrecover.000");        

        // An existing connection object is reused, so only the first call creates one.
        if (mConn == null)
            mConn = new com.lorravel.ado.Connection();

        // Open database
        try {
            mConn.open(connectionString);
        } catch (Exception e) {
            // On failure the table name is left unset and the caller gets an unchecked exception
            // carrying the localized message.
            throw new RuntimeException(
                mServer.getMessage("PS_ADO_CONNECTION_EXCEPTION", new Object[]{e.toString()}));
        }

        // Set table name
        if (tableName != null && tableName.length() > 0) {
            // A null or empty name falls back to the default table.
            mTableName = tableName;
        } else {
            mTableName = "HSPersistentSession";
        }
    }

    /**
     * Terminate the object
     */
    public void terminate() {
        // Both fields are set to null after closing, so a second terminate does nothing.
        if (mConn != null) {
            mConn.close();
            mConn = null;
        }

        if (mRecordset != null) {
            mRecordset.close();
            mRecordset = null;
        }
    }

    /**
     * Recover a session from persistent storage.
     *
     * @param stateId The stateId of the session to recover
     * @param replacementStateId The replacement (new) stateId for this session
     * @return The ProjectPath of the persisted session
     * @exception PersistentSessionException If the session could not be recovered
     */
    public String recover(String stateId, String replacementStateId) throws PersistentSessionException {
        String path = null;

        // The whole recovery runs under the instance lock because every method shares the one
        // connection and its single open transaction.
        synchronized (this) {
            Recordset rec = null;
            int numRec = 0;
            StringBuffer sql = null;

            // Start transaction
            mConn.beginTrans();

            sql = new StringBuffer(256);

            // The constant is always true; numRec and rec are only set inside this branch, so
            // without it every recovery would end as no row found.
            if (WhyIHateSQLServer) {
                // Use an explicit update to force SQL Server take out an explicit lock
                sql.append("UPDATE ");
                sql.append(mTableName);
                // Setting StateId to itself changes no data but holds the row lock until commit or
                // rollback, so a second recovery of the same stateId waits until this transaction
                // ends.
                sql.append(" SET StateId = StateId");
                sql.append(" WHERE StateId = '");
                // Quotes are doubled, so a stateId of ab'c is written as 'ab''c'.
                sql.append(escapeSql(stateId));
                sql.append("'");

                try {
                    // If numRec > 0 the row is locked.
                    numRec = mConn.executeUpdate(sql.toString(), AdoEnums.CommandType.TEXT);

                    // If exactly one row was affected, or the count is unknown (negative),
                    // do a SELECT on this row to make sure it exists and to read its fields.
                    if (numRec == 1 || numRec < 0) {
                        // This recordset must be closed on every exit path, which is why each exit
                        // below either closes it or sets it to null.
                        rec = new com.lorravel.ado.Recordset();

                        sql.setLength(0);
                        sql.append("SELECT StateId, ProjectPath, ReplacementStateId, TimeLastAccessed");
                        sql.append(" FROM ");
                        sql.append(mTableName);
                        sql.append(" WHERE StateId = '");
                        sql.append(escapeSql(stateId));
                        sql.append("'");

                        // Set open option
                        mOpenOption = open(sql.toString(), mConn, rec, mOpenOption);

                        // If we didn't get any results back, force it to no rows were found
                        if (rec.getEOF())
                            numRec = 0;
                    }
                } catch (Exception e) {
                    String myErrors = e.toString();

                    // A rollback failure is appended as "first ; second" so the original error is
                    // not lost.
                    try {
                        mConn.rollbackTrans();
                    } catch (Exception ee) {
                        myErrors += " ; " + ee.toString();                    
                        throw new RuntimeException(myErrors);                    
                    }

                    throw new RuntimeException(myErrors);
                }
            }

            // No rows were affected, or more than 1 - nothing we can do
            if (numRec == 0 || numRec > 1) {
                // Cleanup failures are collected rather than thrown, so the no-row or duplicate
                // message is always the one reported.
                String exceptionText = "";

                if (rec != null) {
                    try {
                        rec.close();
                    } catch (Exception e) {
                        exceptionText += e.toString();
                    }
                }

                try {
                    mConn.rollbackTrans();
                } catch (Exception e) {
                    if (exceptionText.length() > 0)
                        exceptionText += " ; ";

                    exceptionText += e.toString();
                }

                String errText = mServer.getMessage((numRec == 0 ? "PS_NO_ROW_FOUND" : "PS_MORE_THAN_ONE"),
                    new Object[]{mTableName, stateId});

                if (exceptionText.length() > 0)
                    errText += " ; " + exceptionText;

                // 1 means no row matched and 2 means several did; getLastRecoverError reports this
                // code after the exception.
                mLastRecoverError = numRec == 0 ? 1 : 2;

                throw new PersistentSessionException(errText, mLastRecoverError);
            }

            // rec is not null here: numRec is either 1 or negative with a non-empty result, and
            // both happen only after rec was opened.
            try {
                // Check to see if there's already a replacement stateID
                if (!rec.getField("ReplacementStateId").isNull()) {
                    // Close the recordset
                    rec.close();
                    rec = null;

                    // The row already has a replacement, so only its access time may change, and
                    // only outside hsrecover.
                    if (!inHsrecover) {
                        // Update the lastAccessedTime to avoid garbage collection
                        sql.setLength(0);
                        sql.append("UPDATE ");
                        sql.append(mTableName);
                        sql.append(" SET TimeLastAccessed = ");
                        sql.append(mConn.formatDate(dateToString(getCurrentDate()), 3));
                        sql.append(" WHERE StateId = '");
                        sql.append(escapeSql(stateId));
                        sql.append("'");

                        mConn.executeUpdate(sql.toString(), AdoEnums.CommandType.TEXT);
                    }
                    
                    // The commit comes before the exception, so the access-time update is kept
                    // even though the caller sees a failure.
                    mConn.commitTrans();

                    String errText = mServer.getMessage("PS_STATE_RECOVERED", new Object[]{stateId});

                    // Code 3 means the session was already recovered under another stateId, which
                    // getReplacementStateId can read back.
                    mLastRecoverError = 3;

                    throw new PersistentSessionException(errText, mLastRecoverError);
                } else {
                    sql.setLength(0);
                    sql.append("UPDATE ");
                    sql.append(mTableName);
                    sql.append(" SET");

                    // The trailing comma is written only with this column, so both forms stay
                    // valid, e.g. UPDATE T SET ReplacementStateId = 'n' WHERE StateId = 'o'.
                    if (!inHsrecover) {
                        sql.append(" TimeLastAccessed = ");
                        sql.append(mConn.formatDate(dateToString(getCurrentDate()), 3));
                        sql.append(",");
                    }

                    sql.append(" ReplacementStateId = '");
                    sql.append(escapeSql(replacementStateId));
                    sql.append("' WHERE StateId = '");
                    sql.append(escapeSql(stateId));
                    sql.append("'");

                    // ProjectPath must be read before the recordset is closed; it is the value
                    // returned on success.
                    path = rec.getField("ProjectPath").getString();

                    // Close the recordset
                    rec.close();
                    rec = null;

                    // Store the replacement stateId
                    mConn.executeUpdate(sql.toString(), AdoEnums.CommandType.TEXT);

                    mConn.commitTrans();
                }
            } catch (PersistentSessionException pse) {
                // The already-recovered exception passes through unchanged so the generic handler
                // below cannot reset its code to 0.
                throw pse;
            } catch (Exception e) {
                String errText = e.toString();

                if (rec != null) {
                    try {
                        rec.cancelUpdate();
                    } catch (Exception ee) {
                        errText += " ; " + ee.toString();
                    }

                    try {
                        rec.close();
                    } catch (Exception ee) {
                        errText += " ; " + ee.toString();
                    }
                }

                try {
                    mConn.rollbackTrans();
                } catch (Exception ee) {
                    errText += " ; " + ee.toString();
                }

                // Code 0 marks an unexpected failure, thrown unchecked rather than as
                // PersistentSessionException.
                mLastRecoverError = 0;

                throw new RuntimeException(errText);
            }
        }

        // Only the success branch reaches here, so path holds the row's ProjectPath.
        return path;
    }

    /**
     * If a PersistentSessionException occurs when the recover method is
     * called, this method will return the type of error that occured
     */
    public int getLastRecoverError() {
        return mLastRecoverError;
    }

    /**
     * Check to see if there is a replacement stateId for a given stateId
     *
     * @param stateId The stateId to check
     * @return The replacement stateId
     */
    public String getReplacementStateId(String stateId) {
        String replacementId;

        Recordset rec = new com.lorravel.ado.Recordset();

        StringBuffer sql = new StringBuffer(256);
        sql.append("SELECT * FROM ");
        sql.append(mTableName);
        sql.append(" WHERE StateId = '");
        sql.append(escapeSql(stateId));
        sql.append("'");

        // Synchronize the code that does the ADO calls.
        synchronized (this) {
            // The query runs under the instance lock so it cannot interleave with a recover
            // transaction on the shared connection.
            rec.open(sql.toString(), mConn, 0, 1, 1);

            try {
                replacementId = rec.getField("ReplacementStateId").getString();
            } catch (RuntimeException re) {
                rec.close();
                throw re;
            }

            rec.close();
        }

        return replacementId;
    }

    /**
     * Delete a session
     *
     * @param stateId The stateId of the session to delete
     */
    public void delete(String stateId) {
        StringBuffer sql = new StringBuffer(256);
        sql.append("DELETE FROM ");
        sql.append(mTableName);
        sql.append(" WHERE StateId = '");
        sql.append(escapeSql(stateId));
        sql.append("'");

        // Synchronization, see discussion above
        synchronized (this) {
            mConn.executeUpdate(sql.toString(), AdoEnums.CommandType.TEXT);
        }
    }

    /**
     * Build the WHERE clause selecting the expired sessions.
     *
     * Sessions which were passivated are expired when they were last accessed
     * before the passivation timeout; active sessions are expired when they were
     * last accessed before the active timeout.
     *
     * Logic:
     *
     * (TimeLastAccessed < the later of both timeouts) AND
     * ((SessionPassivated <> 0 AND TimeLastAccessed < PassivationTimeout) OR
     * (SessionPassivated = 0 AND TimeLastAccessed < ActiveTimeout)) AND
     * BackgroundHost = '<administrative host name>' AND
     * ServerGroup = '<server group name>'
     *
     * @param sql The buffer the clause is appended to
     * @param timeoutPassivation The timeout for an entry whose SessionPassivated field is non-0
     * @param timeoutActive The timeout for an entry whose SessionPassivated field is 0
     */
    private void expiredSessionsWhereClause(StringBuffer sql, Date timeoutPassivation, Date timeoutActive) {
        // Both dates go through Calendar so their fields are formatted in the default time zone.
        Calendar timestampTimeoutPassivation = Calendar.getInstance();
        timestampTimeoutPassivation.setTime(timeoutPassivation);

        Calendar timestampTimeoutActive = Calendar.getInstance();
        timestampTimeoutActive.setTime(timeoutActive);

        // Format the timestamps
        String timestampPassivation = mConn.formatDate(dateToString(timestampTimeoutPassivation), 3);

        String timestampActive = mConn.formatDate(dateToString(timestampTimeoutActive), 3);

        String timestampExpire;
        // The outer bound is the later of the two timeouts, e.g. passivation at 10:00 and active
        // at 09:00 gives 10:00; it excludes no row an inner test would accept.
        if (timestampTimeoutPassivation.after(timestampTimeoutActive))
            timestampExpire = timestampPassivation;
        else
            timestampExpire = timestampActive;

        sql.append(" WHERE TimeLastAccessed < ");
        sql.append(timestampExpire);
        sql.append(" AND (((SessionPassivated <> 0) AND (TimeLastAccessed < ");
        sql.append(timestampPassivation);
        sql.append(")) OR ((SessionPassivated = 0) AND (TimeLastAccessed < ");
        sql.append(timestampActive);
        sql.append("))) AND BackgroundHost = '");
        // Only rows of this administrative host and server group match, so servers sharing the
        // table do not delete each other's sessions.
        sql.append(mServer.getAdministrativeHostName());
        sql.append("' AND ServerGroup = '");
        sql.append(mServer.getServerGroupName());
        sql.append("'");
    }

    /**
     * Delete all the expired sessions - see expiredSessionsWhereClause() for info on definition
     * of expired sessions
     *
     * @param timeoutPassivation The timeout value for an entry whose SessionPassivated field is non-0
     * @param timeoutActive The timeout value for an entry whose SessionPassivated field is 0
     * @return The number of sessions deleted
     */
    public int deleteExpiredSessions(Date timeoutPassivation, Date timeoutActive) {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM ");
        sql.append(mTableName);

        // Generate the WHERE clause
        expiredSessionsWhereClause(sql, timeoutPassivation, timeoutActive);

        // Do the update
        int numRec;

        // Synchronization, see discussion above
        synchronized (this) {
            numRec = mConn.executeUpdate(sql.toString(), AdoEnums.CommandType.TEXT);
        }

        return numRec;
    }

    /**
     * Delete expired sessions.
     * @param passivatedPersistentSessionTimeoutSeconds The timeout in seconds for passivated sessions
     * @param activePersistentSessionTimeoutSeconds The timeout in seconds for active sessions
     */
    public int deleteExpiredSessions(long passivatedPersistentSessionTimeoutSeconds, long activePersistentSessionTimeoutSeconds) {
        // Each timeout is an age: sessions last touched more than that many seconds before now expire.
        long now = System.currentTimeMillis();
        return deleteExpiredSessions(new Date(now - passivatedPersistentSessionTimeoutSeconds * 1000), 
            new Date(now - activePersistentSessionTimeoutSeconds * 1000));
    }
    
    /**
     * Find all the expired sessions for your own garbage collection purposes.
     *
     * @param timeoutPassivation The timeout value for an entry whose SessionPassivated field is non-0
     * @param timeoutActive The timeout value for an entry whose SessionPassivated field is 0
     * @return The number of expired sessions found but not deleted - may be 0
     */
    public int findExpiredSessions(Date timeoutPassivation, Date timeoutActive) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT StateId FROM ");
        sql.append(mTableName);

        // Generate the WHERE clause
        expiredSessionsWhereClause(sql, timeoutPassivation, timeoutActive);

        // Synchronization, see discussion above
        synchronized (this) {
            // Close any previous recordset
            if (mRecordset != null)
                mRecordset.close();

            // Any earlier scan was closed just above; only one expired-session scan is open per
            // manager.
            mRecordset = new com.lorravel.ado.Recordset();

            // Open a scrollable recordset
            mOpenOptionScroll = openScrollable(sql.toString(), mConn, mRecordset, mOpenOptionScroll);
        }

        int numRec = mRecordset.getRecordCount();

        // A negative count means the cursor does not report one, so rows are counted by walking to
        // the end and rewinding with moveFirst, which needs a scrollable cursor.
        if (numRec < 0) {
            numRec = 0;

            if (!mRecordset.getEOF()) {
                while (!mRecordset.getEOF()) {
                    numRec++;

                    mRecordset.moveNext();
                }

                mRecordset.moveFirst();
            }
        }

        // After a 0 result the recordset is gone, so getNextExpiredSession returns null
        // until the next find returns rows.
        if (numRec == 0) {
            // Close recordset
            mRecordset.close();
            mRecordset = null;
        }

        return numRec;
    }

    /**
     * Find all the expired sessions for your own garbage collection purposes.
     *
     * @param passivatedPersistentSessionTimeoutSeconds The timeout in seconds for passivated sessions
     * @param activePersistentSessionTimeoutSeconds The timeout in seconds for active sessions
     * @return The number of expired sessions found but not deleted - may be 0
     */
    public int findExpiredSessions(long passivatedPersistentSessionTimeoutSeconds, long activePersistentSessionTimeoutSeconds) {
        long now = System.currentTimeMillis();
        return findExpiredSessions(new Date(now - passivatedPersistentSessionTimeoutSeconds * 1000), 
            new Date(now - activePersistentSessionTimeoutSeconds * 1000));
    }

    /**
     * Get the stateId of the next expired session
     *
     * @return The stateId of the next expired session, or null if there are no more
     * entries left
     */
    public String getNextExpiredSession() {
        // Reaching the end closes and clears the recordset; after a null result, a new
        // findExpiredSessions is needed.
        if (mRecordset == null)
            return null;

        if (mRecordset.getEOF()) {
            // Close recordset
            mRecordset.close();
            mRecordset = null;

            return null;
        }

        // Get the stateId
        String stateId = mRecordset.getField(0).getString();
        mRecordset.moveNext();

        return stateId;
    }

    /**
     * Open recordset. Different engines and ADO versions need different open
     * options, so a bunch of possible open combinations is tried, starting
     * with the last option that worked.
     *
     * @param sql The SQL string to open
     * @param conn The connection to use
     * @param rec The Recordset to open
     * @param option The last known option which worked
     *
     * @return The next open option
     */
    protected static int open(String sql, Connection conn, Recordset rec, int option) {
        int cursorType, lockType;

        // Any option other than 0 is opened with the second cursor and lock pair.
        if (option == 0) {
            cursorType = AdoEnums.CursorType.FORWARDONLY;
            lockType = AdoEnums.LockType.OPTIMISTIC;
        } else {
            cursorType = AdoEnums.CursorType.DYNAMIC;
            lockType = AdoEnums.LockType.PESSIMISTIC;
        }

        try {
            rec.open(sql, conn, cursorType, lockType, AdoEnums.CommandType.TEXT);

            return option;
        } catch (Exception e) {
            // On failure the other pair is tried, and its index is returned so the caller stores
            // it and starts there next time.
            for (int i = 0; i < 2; i++) {
                if (i == option)
                    // Already tried
                    continue;

                if (i == 0) {
                    cursorType = AdoEnums.CursorType.FORWARDONLY;
                    lockType = AdoEnums.LockType.OPTIMISTIC;
                } else {
                    cursorType = AdoEnums.CursorType.DYNAMIC;
                    lockType = AdoEnums.LockType.PESSIMISTIC;
                }

                try {
                    rec.open(sql, conn, cursorType, lockType, AdoEnums.CommandType.TEXT);

                    return i;
                } catch (Exception ee) {
                }
            }

            // We've tried everything - retry the original option and let its exception propagate
            if (option == 0) {
                cursorType = AdoEnums.CursorType.FORWARDONLY;
                lockType = AdoEnums.LockType.OPTIMISTIC;
            } else {
                cursorType = AdoEnums.CursorType.DYNAMIC;
                lockType = AdoEnums.LockType.PESSIMISTIC;
            }

            rec.open(sql, conn, cursorType, lockType, AdoEnums.CommandType.TEXT);

            return option;
        }
    }

    /**
     * Open scrollable recordset. Different engines and ADO versions need different
     * open options, so a bunch of possible open combinations is tried, starting
     * with the last option that worked.
     *
     * @param sql The SQL string to open
     * @param conn The connection to use
     * @param rec The Recordset to open
     * @param option The last known option which worked
     *
     * @return The next open option
     */
    protected static int openScrollable(String sql, Connection conn, Recordset rec, int option) {
        int cursorType;

        // Six states: option % 3 picks the cursor and option <= 2 picks the lock, e.g. 4 gives
        // cursor 2 with lock 3.
        switch (option % 3) {
        case 0:
            cursorType = AdoEnums.CursorType.STATIC;
            break;
        case 1:
            cursorType = AdoEnums.CursorType.DYNAMIC;
            break;
        default:
            cursorType = AdoEnums.CursorType.KEYSET;
            break;
        }

        int lockType;

        if (option <= 2)
            lockType = AdoEnums.LockType.READONLY;
        else
            lockType = AdoEnums.LockType.OPTIMISTIC;

        try {
            rec.open(sql, conn, cursorType, lockType, AdoEnums.CommandType.TEXT);

            return option;
        } catch (Exception e) {
            // The other states are tried in order 0 to 5, and the first that opens is returned for
            // the next call.
            for (int i = 0; i < 6; i++) {
                if (i == option)
                    // Already tried
                    continue;

                switch (i % 3) {
                case 0:
                    cursorType = AdoEnums.CursorType.STATIC;
                    break;
                case 1:
                    cursorType = AdoEnums.CursorType.DYNAMIC;
                    break;
                default:
                    cursorType = AdoEnums.CursorType.KEYSET;
                    break;
                }

                if (i <= 2)
                    lockType = AdoEnums.LockType.READONLY;
                else
                    lockType = AdoEnums.LockType.OPTIMISTIC;

                try {
                    rec.open(sql, conn, cursorType, lockType, AdoEnums.CommandType.TEXT);

                    return i;
                } catch (Exception ee) {
                }
            }

            // We've tried everything - retry the original option and let its exception propagate
            switch (option % 3) {
            case 0:
                cursorType = AdoEnums.CursorType.STATIC;
                break;
            case 1:
                cursorType = AdoEnums.CursorType.DYNAMIC;
                break;
            default:
                cursorType = AdoEnums.CursorType.KEYSET;
                break;
            }

            if (option <= 2)
                lockType = AdoEnums.LockType.READONLY;
            else
                lockType = AdoEnums.LockType.OPTIMISTIC;

            rec.open(sql, conn, cursorType, lockType, AdoEnums.CommandType.TEXT);

            return option;
        }
    }

    /**
     * Get the current Date
     *
     * @return The current Date
     */
    private static Date getCurrentDate() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Convert a Date into a String
     *
     * @param date The date to convert
     * @return The converted string
     */
    protected static String dateToString(Calendar date) {
        // Builds yyyy-MM-dd HH:mm:ss in the calendar's time zone, e.g. month 3, day 5 and hour 7
        // are written 03, 05 and 07.
        StringBuffer databaseDateTime = new StringBuffer(19);

        appendBuf(databaseDateTime, Integer.toString(date.get(Calendar.YEAR)), 4);
        databaseDateTime.append('-');

        // Calendar months start at 0, hence the +1.
        appendBuf(databaseDateTime, Integer.toString(date.get(Calendar.MONTH) + 1), 2);
        databaseDateTime.append('-');

        appendBuf(databaseDateTime, Integer.toString(date.get(Calendar.DAY_OF_MONTH)), 2);
        databaseDateTime.append(' ');

        appendBuf(databaseDateTime, Integer.toString(date.get(Calendar.HOUR_OF_DAY)), 2);
        databaseDateTime.append(':');

        appendBuf(databaseDateTime, Integer.toString(date.get(Calendar.MINUTE)), 2);
        databaseDateTime.append(':');

        // Milliseconds are dropped, so stored times compare at whole-second resolution.
        appendBuf(databaseDateTime, Integer.toString(date.get(Calendar.SECOND)), 2);

        return databaseDateTime.toString();
    }

    /**
     * Convert a Date into a String
     *
     * @param date The date to convert
     * @return The converted string
     */
    protected static String dateToString(Date date) {
        Calendar ee = Calendar.getInstance();
        ee.setTime(date);

        return dateToString(ee);
    }

    /**
     * Internal method to output a buffer which is zero padded on the left - ie
     * the value 34 should be 00000034.  This is used to set the values in a
     * date/time stamp format.
     */
    private static void appendBuf(StringBuffer buf, String toAppend, int appendLen) {
        // This only pads: 34 with length 4 gives 0034, while a value longer than appendLen, such
        // as year 12345, is appended whole.
        int ii;

        // Zero prepend to appendLen length
        for (ii = appendLen; ii > toAppend.length(); --ii)
            buf.append('0');

        buf.append(toAppend);
    }

    /**
     * Double the single quotes of a value placed inside a quoted SQL string literal.
     */
    private static String escapeSql(String value) {
        // Null passes through, and the callers' StringBuffer.append then writes the text null
        // between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /** Table name to use  */
    protected String mTableName;

    /** Internal recordset instance */
    protected Recordset mRecordset;

    /** Connection instance */
    protected Connection mConn;

    /**
     * Set only by initialize, which must run before any method that builds messages or the
     * expired-session clause.
     */
    private Server mServer;

    /**
     * Internal variable indicating whether Firehose or Updatable recordset is used.
     *
     * 0: Firehose,  1: Updatable
     */
    private int mOpenOption = 0;

    /**
     * Internal variable selecting the cursor and lock type used in a scrollable recordset.
     *
     * The state modulo 3 selects the cursor type; the lower three states use
     * lock type 1, the upper three states lock type 3.
     */
    private int mOpenOptionScroll = 0;

    /**
     * Indication of the last error which occured during recovery
     */
    private int mLastRecoverError = 0;

    /**
     * Determines if we have been called by HSRecover - if so, the
     * refetch behavior is inappropriate and should not update the TimeLastAccessed.
     */
    private boolean inHsrecover = false;
}
