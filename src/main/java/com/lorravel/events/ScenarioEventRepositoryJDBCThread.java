/*
 * Runs as a background worker that drains the events queued in a JDBC event repository and writes
 * them with plain SQL INSERT statements. run loops until the repository's mShutdown flag is set.
 * Each pass waits in sleeps of at most 5 seconds until the flush interval has passed, then takes
 * the queued Vector and hands it to writeEvents if events are waiting and a connection is
 * available. writeEvents gives each event a consecutive ID from a reserved block and, when
 * mRowsPerCommit is positive, turns autocommit off and commits in units of that many rows.
 * insertEvent writes one HS_EVENT row followed by one row per parameter, into HS_STRING_PARAMETER
 * or HS_NUMBER_PARAMETER depending on the value type; the thread sets mThreadDone as its very last
 * step.
 */
package com.lorravel.events;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

class ScenarioEventRepositoryJDBCThread implements Runnable
{
    public static final String COPYRIGHT = "(c) 2000 Example Corp.";

    /**
     * The shared repository: this thread reads its queue, connection, flags, server ID and commit
     * size, and shutdown is signalled only through its mShutdown field.
     */
    private ScenarioEventRepositoryJDBC mRepository;
    protected ScenarioEventRepositoryJDBCThread( ScenarioEventRepositoryJDBC repository )
    {
        mRepository = repository;
    }

    public void run()
    {
        // Seconds already counted toward the next flush; it is kept across passes so time spent
        // writing shortens the next wait.
        int elapsed = 0;
        try
        {
            ScenarioEventRepositoryManager.writeLog(
                "JDBC SQL Events",
                "Starting JDBC SQL Event Repository Thread", 
                ScenarioEventRepositoryJDBC.InfoLogging);

            // Shutdown is tested only here, after a write pass, so a shutdown noticed during the
            // sleep still gets one final write of queued events before the loop ends.
            while( !mRepository.mShutdown )
            {
                int i;
                                    //  Sleep at most 5 seconds at a time until the
                                    //  flush interval has passed (until shutdown or
                                    //  interrupt if the interval is 0).
                for( ; (mRepository.getFlushInterval() == 0) ||
                       (elapsed < mRepository.getFlushInterval()); elapsed += i )
                {
                    // The interval is read again for every chunk, so a changed interval takes
                    // effect in the middle of a wait; with an interval of 12 the chunks are 5, 5,
                    // 5 and elapsed ends at 15, while an interval of 3 gives a single 3-second
                    // sleep.
                    i = mRepository.getFlushInterval();
                    // An interval of 0 still sleeps in 5-second chunks, but the loop condition
                    // never ends the wait, so only shutdown or an interrupt leads to a write.
                    if( (i == 0) || (i > 5) )
                    {
                        i = 5;
                    }

                    try
                    {
                        Thread.sleep(1000 * i);
                    }
                    catch (InterruptedException e)
                    {
                        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events",
                            "JDBC SQL thread interrupted : " + e, 
                            ScenarioEventRepositoryJDBC.InfoLogging);
                        // Catching the interrupt clears the thread's interrupt flag; control goes
                        // straight to the write pass.
                        break;      //  Fall out and write
                    }

                    // Thread.interrupted() also clears the flag, so a single interrupt cuts short
                    // only one wait.
                    if( mRepository.mShutdown || Thread.interrupted() )
                    {
                                    //  Stop sleeping
                        break;
                    }
                }
                long start = System.currentTimeMillis();
                // Because of short-circuiting, getConnection is called only when events are
                // waiting, and the write is attempted only when it returns true.
                if( (mRepository.getEventCount() > 0) &&
                    mRepository.getConnection() )
                {
                    // The whole queue is taken at once, so events logged while this batch is being
                    // written go into a new queue for the next pass.
                    Vector scenarioEvents = mRepository.takeScenarioEvents();
                                    //  Write those events.
                    if( scenarioEvents != null )
                    {
                        try
                        {
                            // A failed batch is logged and dropped, not put back in the queue, and
                            // the loop carries on with the next interval.
                            writeEvents(scenarioEvents);                      
                        }
                        catch (Exception e)
                        {
                            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events",
                                           "JDBC SQL thread -- unable to" +
                                           " write events : " + e, 
                                            ScenarioEventRepositoryJDBC.ErrorLogging);
                        }
                        scenarioEvents = null;
                    }
                }
                                    //  Seconds spent writing count toward the next interval
                elapsed = (int)((System.currentTimeMillis() - start) / 1000);
            }
        }
        catch ( Throwable e )
        {
            // Any Throwable ends the loop, but control still reaches the final log and the
            // mThreadDone flag below.
            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL thread exiting due" +
                                            " to exception: " + e.toString(), ScenarioEventRepositoryJDBC.ErrorLogging);
        }
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL thread done", ScenarioEventRepositoryJDBC.InfoLogging);

        // Set last so that anyone waiting on this flag knows the thread has finished all its
        // logging and database work.
        mRepository.mThreadDone = true;

    }

    /**
     * Synchronized on this thread object, so calls made from other threads never interleave.
     * Events are written in order and writing stops at the first failure; in batched mode the rows
     * written before that failure are still committed, and the failure is rethrown afterwards.
     */
    protected synchronized void writeEvents( Vector vectorOfEvents )
    throws Exception
    {
        // The first insert failure is held here so that the commit and the restoring of autocommit
        // still run before it is rethrown.
        Exception thrown = null;

//      Commits are issued from insertEvent every itemRowsPerCommit rows.
        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events",
           "Writing " + String.valueOf(vectorOfEvents.size()) +
           " events to Scenario Event Repository", 
            ScenarioEventRepositoryJDBC.DetailedLogging);

                                    //  Reserve the required number of event IDs
        int nextId = mRepository.getNextUniqueId(vectorOfEvents.size());
        // Rows written since the last commit; insertEvent takes it in and returns the updated
        // count.
        int iWriteCount = 0;
        // A value of 0 or less leaves autocommit on, so the driver commits each statement by
        // itself.
        int itemRowsPerCommit = mRepository.mRowsPerCommit;
                                    //  If we are batching the inserts into commit units,
                                    //  then turn off autocommit before we start the insert
        if( itemRowsPerCommit > 0 )
        {
            mRepository.mConnection.setAutoCommit(false);
        }

        for( int eventIdx=0; eventIdx < vectorOfEvents.size(); eventIdx++ )
        {
            ScenarioEvent scenarioEvent = (ScenarioEvent)vectorOfEvents.elementAt(eventIdx);
            try
            {
                // nextId is used as the first ID of the reserved block, so three events starting
                // at 100 get the IDs 100, 101 and 102.
                iWriteCount = insertEvent( scenarioEvent, nextId++, iWriteCount, itemRowsPerCommit );
            }
            catch( Exception e )
            {
                thrown = e;
                break;
            }
        }
        if( itemRowsPerCommit > 0 )
        {
                                //  Commit what's left and turn autocommit
                                //  back on.
            try
            {
                ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "JDBC SQL committing "
                        + iWriteCount + " rows", 
                        ScenarioEventRepositoryJDBC.DebugLogging);

                // Commits the rows written since the last intermediate commit, including those
                // written before a failed insert.
                mRepository.mConnection.commit();
            }
            catch( Exception e)
            {
                // A failed commit is only logged, not thrown; autocommit is switched back on both
                // here and again below.
                try
                {
                    mRepository.mConnection.setAutoCommit(true);
                }
                catch( SQLException se )
                {
                    String msg = "Unable to setAutoCommit (true) because of " + se;
                    ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", msg, ScenarioEventRepositoryJDBC.ErrorLogging);
                }
                String errmsg = "JDBC SQL -- unable to commit : " + e;
                ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", errmsg, ScenarioEventRepositoryJDBC.ErrorLogging);
            }
            try
            {
                // A failure here is thrown as a RuntimeException, which replaces any saved insert
                // failure.
                mRepository.mConnection.setAutoCommit(true);
            }
            catch( SQLException se )
            {
                String msg = "Unable to setAutoCommit (true) because of " + se;
                throw new RuntimeException(msg);
            }
        }
        vectorOfEvents = null;

        if( thrown != null )
        {
            // Rethrown only after the cleanup above, so run logs it and the connection is left in
            // autocommit mode.
            throw thrown;
        }
    }

                                    //  Inserts the event row and its parameter rows,
                                    //  committing every itemRowsPerCommit rows.
                                    //  Returns the updated write count.
    private int insertEvent( ScenarioEvent scenarioEvent, int newPK, int iWriteCount, int itemRowsPerCommit )
    {
        int iNumItemRows = 1;
        Vector parms = scenarioEvent.getParameters();
        if( parms != null )
        {
            iNumItemRows += parms.size();
        }
        // The event row is counted without checking for a commit first; checks happen only before
        // parameter rows. With a commit size of 32 and 31 rows on entry, the event row brings the
        // count to 32 and the first parameter triggers a commit; an event with no parameters can
        // push the count past 32.
        insertEvent( scenarioEvent, newPK );
        iWriteCount++;

                                    //  Insert the parms
        if( parms != null )
        {
            for( int i = 0; i < parms.size(); i++ )
            {
                // The itemRowsPerCommit > 0 test is needed because a size of 0 would otherwise
                // match on every row.
                if( (iWriteCount >= itemRowsPerCommit) && (itemRowsPerCommit > 0) )
                {
                    String msg = "JDBC SQL comitting " + iWriteCount + " rows";
                    ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", msg, ScenarioEventRepositoryJDBC.DebugLogging);

                    try
                    {
                        mRepository.mConnection.commit();
                    }
                    catch (Exception e)
                    {
                        // Failures are wrapped in a RuntimeException; writeEvents catches it,
                        // stops the batch and rethrows it.
                        throw new RuntimeException(e.toString());
                    }
                    try
                    {
                        // Turns autocommit off again so the connection stays in manual-commit mode
                        // after the intermediate commit.
                        mRepository.mConnection.setAutoCommit(false);
                        iWriteCount = 0;
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e.toString());
                    }
                }

                // Each parameter is a Vector holding the name at index 0 and the value at index 1.
                Vector parm = (Vector)parms.elementAt(i);
                insertParam( parm, newPK );
                iWriteCount++;
            }
        }

        return( iWriteCount );
    }

    /**
     * Builds a literal SQL statement. Text values are wrapped in single quotes with every quote
     * inside them doubled, and String.valueOf writes a null name as the text null. The timestamp
     * from currentTime is appended unquoted, exactly as that method returns it.
     */
    private void insertEvent( ScenarioEvent scenarioEvent, int newPK )
    {
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO HS_EVENT (HSE_ID, HSE_Timestamp, HSE_Application, HSE_S_ID, HSE_Name) VALUES (");
        sb.append(newPK);
        sb.append(", ");
        sb.append(mRepository.currentTime(scenarioEvent.getEventTime()));
        sb.append(", '");
        sb.append(ScenarioEventRepositoryManager.fixEmbeddedQuotes(
            String.valueOf(scenarioEvent.getApplicationName())));
        sb.append("', ");
        sb.append(mRepository.mServerId);
        sb.append(", '");
        sb.append(ScenarioEventRepositoryManager.fixEmbeddedQuotes(
            String.valueOf(scenarioEvent.getEventName())));
        sb.append("')");

        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", sb.toString(), ScenarioEventRepositoryJDBC.DebugLogging);

        Statement stmt;
        try
        {
            // A new Statement is created for each row and closed once the row is written.
            stmt = mRepository.mConnection.createStatement();
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Unable to createStatement because of " + e);
        }
        try
        {
            stmt.executeUpdate(sb.toString());
            stmt.close();
        }
        catch (SQLException e)
        {
            // A failure while closing is ignored so the original execute error is the one
            // reported.
            try { stmt.close(); } catch (SQLException e1) { }
            throw new RuntimeException("Unable to execute " + sb.toString() + " because of " + e);
        }
    }

    /**
     * Cached size of the HSPS_Value column: -1 means not looked up yet, 0 means the lookup failed
     * or found nothing (no truncation, and no retry), and a positive number is the maximum number
     * of characters stored.
     */
    private int mStringParamLimit = -1;

    private void insertParam( Vector parm, int newEventPK )
    {
        String parmName;
        Object parmValue;
        boolean bStringValue;
        StringBuffer sb = new StringBuffer();

        parmName            = (String)parm.elementAt(0);        //  name
        parmValue           = parm.elementAt(1);                //  value
        // Only a Double goes to the number table; any other value takes the string path, where it
        // is cast to String.
        bStringValue        = !(parmValue instanceof Double);

        if( bStringValue )
        {
            sb.append("INSERT INTO HS_STRING_PARAMETER (HSPS_E_ID, HSPS_Name, HSPS_Value) VALUES (");
        }
        else
        {
            sb.append("INSERT INTO HS_NUMBER_PARAMETER (HSPN_E_ID, HSPN_Name, HSPN_Value) VALUES (");
        }
        sb.append(newEventPK);
        sb.append(", '");
        sb.append(ScenarioEventRepositoryManager.fixEmbeddedQuotes(String.valueOf(parmName)));
        if( bStringValue )
        {
                                    //  Look up the column size once
            if( mStringParamLimit == -1 )
            {
                ResultSet rs = null;
                boolean bExceptionOccurred = false;
                // Set to 0 before the lookup so that a failed lookup is not repeated on later
                // rows.
                mStringParamLimit = 0;
                try
                {

                    DatabaseMetaData md = mRepository.mConnection.getMetaData();
                    // Names are asked in the case the database stores them.
                    boolean lower = md.storesLowerCaseIdentifiers();
                    // Null catalog and schema arguments leave the search unrestricted by catalog
                    // or schema.
                    rs = md.getColumns(null,    //  catalog
                                null,       //  schema
                                lower ? "hs_string_parameter" : "HS_STRING_PARAMETER",   //  table
                                lower ? "hsps_value" : "HSPS_VALUE");  //  column Value
                    // True only while the result set is open, so the catch block knows whether it
                    // needs closing.
                    bExceptionOccurred = true;
                    if( rs.next() )
                    {
                        // Column 7 of a JDBC getColumns result is COLUMN_SIZE.
                        mStringParamLimit = rs.getInt(7);
                        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", "String values limited to "
                            + mStringParamLimit + " chars", 
                            ScenarioEventRepositoryJDBC.DebugLogging);
                    }
                    bExceptionOccurred = false;
                    rs.close();
                }
                catch( Exception e )
                {
                    ScenarioEventRepositoryManager.writeLog("JDBC SQL Events",
                                        e.toString(), 
                                        ScenarioEventRepositoryJDBC.ErrorLogging);
                    if( bExceptionOccurred )
                    {
                        try
                        {
                            rs.close();
                        }
                        catch( Exception e1 )
                        {
                            ScenarioEventRepositoryManager.writeLog("JDBC SQL Events",
                                        e1.toString(), 
                                        ScenarioEventRepositoryJDBC.ErrorLogging);
                        }
                    }
                }
            }

            sb.append("', '");
            String stringValue = (String)parmValue;
            // Truncation happens before quote doubling, so with a limit of 255 a value of 300
            // characters keeps its first 255, and each doubled quote still stores as a single
            // character.
            if( mStringParamLimit > 0 )
            {
                if( stringValue.length() > mStringParamLimit )
                {
                    stringValue = stringValue.substring(0, mStringParamLimit);
                }
            }
            sb.append(ScenarioEventRepositoryManager.fixEmbeddedQuotes(stringValue));
            sb.append("'");
        }
        else
        {
            sb.append("', ");
            // Double.toString gives forms such as 2.5 or 1.0E10.
            sb.append(((Double)parmValue).toString());
        }
        sb.append(")");

        ScenarioEventRepositoryManager.writeLog("JDBC SQL Events", sb.toString(), ScenarioEventRepositoryJDBC.DebugLogging);

        Statement stmt;
        try
        {
            stmt = mRepository.mConnection.createStatement();
        }
        catch (SQLException e)
        {
            throw new RuntimeException("Unable to createStatement because of " + e);
        }
        try
        {
            stmt.executeUpdate(sb.toString());
            stmt.close();
        }
        catch (SQLException e)
        {
            try { stmt.close(); } catch (SQLException e1) { }
            throw new RuntimeException("Unable to execute " +
                sb.toString() + " because of " + e);
        }
    }
}
