/*
 * Runs a background loop that periodically drains queued scenario events from the owning SQL
 * Server repository and writes them through stored procedures. Each event gets one call that
 * inserts its row and returns a new key, then one call per name/value parameter that refers to
 * that key. run sleeps in five-second steps until the repository's flush interval is reached, then
 * takes the queued events and hands them to writeEvents. It repeats until the repository's
 * shutdown flag is seen, then sets the repository's done flag. writeEvents groups inserts into
 * transactions of the repository's rows-per-commit size on the repository's connection, and
 * insertParam trims string values to a column length that is looked up once from the database
 * schema and cached in this object.
 */
package com.lorravel.events;

import com.lorravel.ado.Abstract.Command;
import com.lorravel.ado.Abstract.Parameter;
import com.lorravel.ado.Abstract.Parameters;
import com.lorravel.ado.Abstract.Recordset;

import java.util.Vector;

class ScenarioEventRepositorySqlServSPThread implements Runnable {
    public static final String COPYRIGHT = "(c) 2000 Example Vendor, Inc.";

    /**
     * Only the repository reference is kept; its connection, settings, event queue and shutdown
     * and done flags are read and written directly by this thread.
     */
    protected ScenarioEventRepositorySqlServSPThread(ScenarioEventRepositorySqlServSP repository) {
        mRepository = repository;
    }


    /**
     * Each pass either sleeps one step or flushes; elapsedTime counts seconds since the last flush
     * started and decides which.
     */
    public void run() {
        Vector events;
        int elapsedTime = 0;
        int sleepTime = 5000;


        String ENTRY_INFO = "ADO SQL Server SP Event Repository Thread";
        ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "Starting " + ENTRY_INFO, ScenarioEventRepositorySqlServSP.InfoLogging);

        while (true) {
            // Stays true unless the sleep below is interrupted, so an interrupt skips the wait and
            // goes straight to the flush.
            boolean timedOut = true;

            // Sleep until the flush interval has elapsed; an interrupted
            // sleep writes the queued events right away.
            if (elapsedTime < mRepository.getFlushInterval()) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // The caught exception clears the interrupt status, so an interrupt during
                    // sleep forces an early flush rather than an exit; the loop ends only when the
                    // check further down sees shutdown or a fresh interrupt.
                    timedOut = false;
                    ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP thread interrupted : " + e, ScenarioEventRepositorySqlServSP.InfoLogging);
                }
                // When shutdown is requested, the wait is cut short so the queued events are
                // written once more before the thread exits.
                if (timedOut && !mRepository.mShutdown && !Thread.interrupted()) {
                    // Each uninterrupted sleep adds 5 seconds: with a flush interval of 30 and
                    // elapsedTime at 0, six sleeps bring it to 30, the test above fails and the
                    // events are written. An interval of 0 or less skips sleeping, so events are
                    // taken on every pass.
                    elapsedTime += sleepTime / 1000;   // get seconds elapsed
                    continue;
                }
            }

            // Marks the start of this flush so the next wait can subtract the time spent taking
            // and writing.
            long startTime = System.currentTimeMillis();
            // A null result means there is nothing to write on this pass.
            events = mRepository.takeScenarioEvents();

            ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP thread woke up; events : " + events, ScenarioEventRepositorySqlServSP.DetailedLogging);

            if (events != null) {
                // write the events to the database
                try {
                    writeEvents(events);
                } catch (Exception e) {
                    // A failed write is only logged; the loop keeps running and later flushes
                    // proceed.
                    ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP thread -- unable to write events : " + e, ScenarioEventRepositorySqlServSP.ErrorLogging);
                }
                // help GC
                events = null;
            }

            // check for thread signal
            if (mRepository.mShutdown || Thread.interrupted()) {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP thread done", ScenarioEventRepositorySqlServSP.InfoLogging);

                // Set only after the final flush, so a waiter that sees the flag knows the events
                // taken on this pass have been handled.
                mRepository.mThreadDone = true;
                return;
            }

            // compute elapsed time
            elapsedTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        }
    }

    /**
     * Writes the events in order on the repository connection, wrapping them in transactions when
     * rowsPerCommit is positive; with zero or less no explicit transaction is opened.
     */
    protected synchronized void writeEvents(Vector events) throws Exception {
        Exception ee = null;

        int rowCount = 0;
        // Read once per call, so a change to the setting takes effect on the next flush.
        int rowsPerCommit = mRepository.mRowsPerCommit;
        if (rowsPerCommit > 0)
            mRepository.mConnection.beginTrans();

        for (int count = 0; count < events.size(); count++) {
            ScenarioEvent event = (ScenarioEvent) events.elementAt(count);
            try {
                // rowCount carries over from event to event, so a batch can span several events.
                rowCount = insertEvent(event, rowCount, rowsPerCommit);
            } catch (Exception e) {
                // Stops at the first failing event; rows already inserted are still committed
                // below before the exception is rethrown.
                ee = e;
                break;
            }
        }

        if (rowsPerCommit > 0) {
            try {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP committing " + rowCount + " rows", ScenarioEventRepositorySqlServSP.DetailedLogging);
                // Commits the last, possibly partial, batch; a commit failure is logged but not
                // rethrown.
                mRepository.mConnection.commitTrans();
            } catch (Exception e) {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP -- unable to commit : " + e, ScenarioEventRepositorySqlServSP.ErrorLogging);
            }
        }
        rowCount = 0;
        if (ee != null)
            throw ee;
    }

    /**
     * Inserts the event row and its parameter rows, returning the updated count of rows in the
     * open transaction. A commit check happens only before each parameter row, never before the
     * event row. With rowsPerCommit 3 and rowCount 1 on entry, an event with four parameters goes
     * 2, 3, then commits and restarts at 1, 2, 3, returning 3.
     */
    private int insertEvent(ScenarioEvent event, int rowCount, int rowsPerCommit) {
        int ROW_COUNT = 1;
        Vector params = event.getParameters();
        if (params != null)
            ROW_COUNT += params.size();
        // The event key is needed before any parameter row can be inserted.
        int eventId = insertEvent(event);
        rowCount++;

        // An event without a parameter list counts as one row and returns at once.
        if (params == null)
            return rowCount;

        for (int counter = 0; counter < params.size(); ++counter) {
            // Reaching the batch size commits and immediately opens a new transaction, so one is
            // always open while rows are being inserted.
            if (rowCount >= rowsPerCommit && rowsPerCommit > 0) {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP comitting " + rowCount + " rows", ScenarioEventRepositorySqlServSP.DetailedLogging);
                mRepository.mConnection.commitTrans();
                mRepository.mConnection.beginTrans();
                rowCount = 0;
            }
            Vector param = (Vector) params.elementAt(counter);
            insertParam(param, eventId);
            rowCount += 1;
            param = null;
        }
        return rowCount;
    }

    /**
     * Calls HS_EVENT_INSERT with the current time, application name, server id and event name,
     * then returns the key the procedure produces.
     */
    private int insertEvent(ScenarioEvent event) {
        int eventId = -1;

        Command cmd = new com.lorravel.ado.Command("HS_EVENT_INSERT");
        cmd.setActiveConnection(mRepository.mConnection);
        cmd.setCommandType(com.lorravel.ado.CommandTypeEnum.adCmdStoredProc);
        Parameters cmdParams = cmd.getParameters();
        // Parameters have empty names and are bound by their order of appending, so this order
        // must match the procedure's arguments.
        Parameter p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adDate, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 19, mRepository.currentTime());
        cmdParams.append(p_);
        p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, event.getApplicationName());
        cmdParams.append(p_);
        p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adInteger, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 0, new Integer(mRepository.mServerId));
        cmdParams.append(p_);
        p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, event.getEventName());
        cmdParams.append(p_);
        // new event row key
        p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adInteger, com.lorravel.ado.ParameterDirectionEnum.adParamReturnValue, 0, new Integer(-1));
        cmdParams.append(p_);

        ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "HS_EVENT_INSERT", ScenarioEventRepositorySqlServSP.DetailedLogging);

        cmd.executeUpdate();

        // p_ still refers to the return-value parameter appended last.
        eventId = p_.getInt();
        String newId = "" + eventId;
        ScenarioEventRepositoryManager.writeLog("New Event row key", newId, ScenarioEventRepositorySqlServSP.DetailedLogging);

        return eventId;
    }

    /**
     * param holds the parameter name at index 0 and its value at index 1. Double values go to the
     * number procedure and all other values are cast to String, so any other type throws
     * ClassCastException.
     */
    private void insertParam(Vector param, int eventId) {
        String name = (String) param.elementAt(0);
        Object value = param.elementAt(1);
        Command cmd;

        if (value instanceof Double) {
            cmd = new com.lorravel.ado.Command("HS_NUMBER_PARAMETER_INSERT");
        } else {
            cmd = new com.lorravel.ado.Command("HS_STRING_PARAMETER_INSERT");
        }
        cmd.setCommandType(com.lorravel.ado.CommandTypeEnum.adCmdStoredProc);
        cmd.setActiveConnection(mRepository.mConnection);
        Parameters cmdParams = cmd.getParameters();
        // event row key
        Parameter p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adInteger, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 4, new Integer(eventId));
        cmdParams.append(p_);
        // parameter name
        p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, name);
        cmdParams.append(p_);
        if (value instanceof Double) {
            p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adDouble, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 0, (Double) value);
            ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "HS_NUMBER_PARAMETER_INSERT (" + name + ((Double) value).toString() + ")", ScenarioEventRepositorySqlServSP.DetailedLogging);
        } else {
            // get maximum size of HS_STRING_PARAMETER.HSPS_VALUE column
            if (mStringParamLimit == -1) {
                Recordset rs = null;
                boolean isNextRow = false;
                // Set to 0 before the lookup so that a failed or empty lookup is not retried and
                // leaves strings untrimmed.
                mStringParamLimit = 0;

                try {
                    String[] types = new String[]{null,
                                                  null,
                                                  "HS_STRING_PARAMETER",
                                                  "HSPS_VALUE"};

                    // 4 = columns schema
                    rs = mRepository.mConnection.openSchema(4, types);
                    // A database that stores names in lower case is asked in lower case.
                    if (rs.getEOF()) {
                        // The first recordset is closed before it is replaced by the lower-case
                        // query.
                        rs.close();
                        rs = mRepository.mConnection.openSchema(4, new String[]{null, null, "hs_string_parameter", "hsps_value"});
                    }
                    // isNextRow marks that rs is open, so the catch closes it only in that case.
                    isNextRow = true;

                    // any rows?
                    if (!rs.getEOF()) {
                        // The first matching row's field at index 13 is taken as the column's
                        // length limit.
                        mStringParamLimit = rs.getField(13).getInt();
                        String message = "String values limited to " + mStringParamLimit + " chars";
                        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", message, ScenarioEventRepositorySqlServSP.DetailedLogging);
                    }
                    isNextRow = false;
                    rs.close();
                } catch (Exception e) {
                    String message = e.toString();
                    ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", message, ScenarioEventRepositorySqlServSP.ErrorLogging);
                    // try to clean up
                    if (isNextRow)
                        rs.close();
                }
            }

            // trim original string?
            String paramValue = (String) value;
            // With a limit of 255, a 300-character value keeps only its first 255 characters; a
            // limit of 0 turns trimming off.
            if (mStringParamLimit > 0 && paramValue.length() > mStringParamLimit)
                paramValue = paramValue.substring(0, mStringParamLimit);
            // The declared size is the trimmed length, so it always matches the value passed.
            p_ = cmd.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar, com.lorravel.ado.ParameterDirectionEnum.adParamInput, paramValue.length(), paramValue);
            ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "HS_STRING_PARAMETER_INSERT (" + name + paramValue + ")", ScenarioEventRepositorySqlServSP.DetailedLogging);
        }
        cmdParams.append(p_);
        // Runs inside whatever transaction writeEvents or insertEvent has open.
        cmd.executeUpdate();
    }

    // maximum allowed string parameter length; -1 until looked up
    private int mStringParamLimit = -1;

    /**
     * The repository reference is shared with the thread that created this object.
     */
    private ScenarioEventRepositorySqlServSP mRepository;
}
