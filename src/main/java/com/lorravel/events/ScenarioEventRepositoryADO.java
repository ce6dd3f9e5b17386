package com.lorravel.events;

import com.lorravel.Haht;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.ado.Abstract.Recordset;
import com.lorravel.project.Server;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * This class implements the ScenarioEventRepository interface; it is
 * responsible for inserting all ScenarioEvent objects into the 
 * underlying ADO connection.
 *
 * The open method must be called before the logEvent
 * or close methods.
 *
 * Events are written to HS_EVENT; their parameters go to
 * HS_NUMBER_PARAMETER or HS_STRING_PARAMETER.
 */

public class ScenarioEventRepositoryADO implements ScenarioEventRepository {
    
    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";
    
    protected final static int DetailedLogging = 3;
    protected final static int InfoLogging = 5; 
    protected final static int ErrorLogging = 7; 

    protected Connection mConnection;

    /**
     * Creates the connection object; the connection itself is opened
     * by the open method.
     */
    public ScenarioEventRepositoryADO() {  
        mConnection = new com.lorravel.ado.Connection();
        mServer = Haht.getServer();
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "Starting ADO SQL Event Repository",InfoLogging);        
    }

    /**
     * This method opens the connection to the underlying data store,
     * records the server instance and starts the writer thread.
     */
    public void open(String s)  {
        
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL opening",DetailedLogging);        
        mConnection.open(s);
        
        insertServer();
        
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL starting thread",DetailedLogging);
        mADOThread = new ScenarioEventRepositoryADOThread(this);
        mThread = new Thread(mADOThread);
        mThread.setName("ScenarioEventRepositoryADOThread");
        mThread.start();
    }



    /**
     *  Shutdown method.  Stops the writer thread, then closes the connection.
     *
     * This method may be called in a thread.
     */
    public void close() {
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL closing", InfoLogging);

        mShutdown = true;
        if (mThread != null) {
            // Interrupt the thread, and wait for it to be done.
            //
            mThread.interrupt();
            while (!mThreadDone) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException exc) {}
            }
            mThread = null;
        }
        
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL closing connection", InfoLogging);
        if (mConnection!=null)
        {
            mConnection.close();
        }
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL closed", InfoLogging);
    }

    /**
     *  Flush method.  Normally, if no data is being logged, nothing is
     *  flushed.
     *
     * This method may be called in a thread.
     */
    public void flush() {
        Vector vEvents = takeScenarioEvents();
        if (vEvents != null) {
            try {
                // writeEvents is synchronized on the thread object, so it does
                // not overlap with the thread's own writes.
                mADOThread.writeEvents(vEvents);
            } catch (Exception exc) {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL flush -- unable to write events : "+exc, ErrorLogging);
            }
        }
    }

    /**
     * Access to the current flush interval.
     *
     * This method may be called in a thread.
     */
    public int getFlushInterval() {
        if (mFlushInterval == 0)
            mFlushInterval = ScenarioEventRepositoryManager.getFlushInterval();
        return mFlushInterval;
    }

    /** Create the vector of events if it is null */
    synchronized private void createEvents() {
        if (mScenarioEvents == null) 
            mScenarioEvents = new Vector();
    }

    /** Log a ScenarioEvent.  Creates the events Vector if it doesn't exist. */
    public void logEvent( ScenarioEvent event ) {

        // Set the event logged so that the event cannot be changed
        if (event.setLogged()) 
            throw new RuntimeException("Cannot log ScenarioEvent -- already logged.");

        synchronized (this) {
            createEvents();     
            mScenarioEvents.addElement(event); 
        }
    }

    /** Set the flush interval in seconds */
    public void setFlushInterval(int i) {
        mFlushInterval = i;
    }

    /**
     * This method is called to extract the vector of ScenarioEvents.
     * If there are no events currently logged, return null.  The vector
     * of logged events is set to null after this method returns.  Access
     * to this method is synchronized internally.
     * 
     * This method may be called in a thread.
     */
    protected synchronized Vector takeScenarioEvents() {
        Vector vTemp = mScenarioEvents;
        mScenarioEvents = null;
        return vTemp;
    }

    // Handle numbers, concatenate 0 if needed
    //
    private  String twoChar(int i) {
        if (i < 10)
            return "0" + i;
        else
            return Integer.toString(i);
    }

    // Format the given time as a date literal for the database in use
    //
    protected String currentTime(long ms) {

        StringBuffer timeStamp = new StringBuffer();
        Calendar calendar = mDF.getCalendar();
        calendar.setTime (new Date (ms));
        timeStamp.append(calendar.get(Calendar.YEAR)+ "-");
        timeStamp.append(twoChar(calendar.get(Calendar.MONTH) + 1));
        timeStamp.append("-");
        timeStamp.append(twoChar(calendar.get(Calendar.DAY_OF_MONTH)));
        timeStamp.append(" ");
        timeStamp.append(twoChar(calendar.get(Calendar.HOUR_OF_DAY)));
        timeStamp.append(":");
        timeStamp.append(twoChar(calendar.get(Calendar.MINUTE)));
        timeStamp.append(":");
        timeStamp.append(twoChar(calendar.get(Calendar.SECOND)));

        return mConnection.formatDate(timeStamp.toString(),3);
    }


    // get the database formated current date
    //
    protected String currentTime() {
        return currentTime(System.currentTimeMillis());
    }



    // Create a new HS_SERVER_INSTANCE record
    //
    private void insertServer() {
        StringBuffer sql = new StringBuffer();

        sql.append( "INSERT INTO HS_SERVER_INSTANCE (HSS_ID, HSS_Timestamp, HSS_ServerGroupName, HSS_BackgroundHostName, HSS_InstallationName) VALUES (" );
        mServerId = getNextUniqueId(1);
        sql.append( mServerId );     // HSS_ID
        sql.append( ", ");
        sql.append( currentTime() );  // HSS_Timestamp
        sql.append( ", '" );
        sql.append( mServer.getServerGroupName() );  // HSS_ServerGroupName
        sql.append( "', '" );
        sql.append( mServer.getHostName() );         // HSS_BackgroundHostName
        sql.append( "', '" );
        // HSS_InstallationName
        String installationName = mServer.getInstallationName();
        if (installationName.length() == 0)
            installationName = " ";
        sql.append( installationName );
        sql.append( "')" );

        // Note: log the statement as Verbose
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", sql.toString(), DetailedLogging);
        mConnection.executeUpdate(sql.toString());
    }


    // Claim a range of unique keys in the server and return the first one.
    //
    protected int getNextUniqueId(int numIds) {
    
        mConnection.beginTrans();
        // Claim a range of unique keys
        StringBuffer sql = new StringBuffer();
        sql.append( "UPDATE HS_UNIQUE_KEY SET HSUK_ID = HSUK_ID + " );
        sql.append( numIds );
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events",sql.toString(),DetailedLogging);
        mConnection.executeUpdate(sql.toString());
        // Now get back what we claimed; the range ends just below the new key value.
        sql = new StringBuffer();
        sql.append( "SELECT HSUK_ID FROM HS_UNIQUE_KEY");
        Recordset rs = mConnection.execute(sql.toString());
        int startVal;
        try {
            startVal = rs.getField(0).getInt();
        } finally {
            rs.close();
            mConnection.commitTrans();
        }
        return ( startVal - numIds );

    }



    // The number of insert statements before committing the database connection.
    protected int                 mRowsPerCommit = 32;

    private int                   mFlushInterval = 0;

    // The vector of logged events
    //  
    private Vector                mScenarioEvents;

    // Date format whose calendar is used to break down event times
    static DateFormat mDF = DateFormat.getDateInstance(); 
    
    // The server instance Id
    protected int                 mServerId;      

    // Thread for handling events.
    private Thread                mThread;

    // Object to run as a thread.
    private ScenarioEventRepositoryADOThread mADOThread;

    // Flag set in the thread when it is done executing.
    protected volatile boolean     mThreadDone = false;

    // Flag set by the top thread when it wants to shut down the logging
    // thread, and for the logging thread to watch to know that it 
    // should shut down.
    protected boolean              mShutdown = false;

    // Base class for the server
    protected Server               mServer;   
} // class ScenarioEventRepositoryADO
