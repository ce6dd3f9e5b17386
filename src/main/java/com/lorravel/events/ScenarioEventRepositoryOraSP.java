/*
 * Keeps scenario events in an in-memory queue and writes them through stored-procedure commands
 * with the help of a companion writer thread. open opens the connection, registers this server
 * instance through HS_SERVER_INSTANCE_INSERT to get mServerId, and then starts the thread, so open
 * must run before flush. logEvent adds events under this object's lock, and takeScenarioEvents
 * hands the whole queue to whoever writes it. flush writes the current queue on the caller's
 * thread. close sets mShutdown, interrupts the thread, waits for mThreadDone and only then closes
 * the connection.
 */
package com.lorravel.events;

import com.lorravel.Haht;
import com.lorravel.ado.Abstract.Command;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.ado.Abstract.Parameter;
import com.lorravel.ado.Abstract.Parameters;
import com.lorravel.project.Server;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ScenarioEventRepositoryOraSP implements ScenarioEventRepository
{
    public static final String COPYRIGHT = "(c) 2000 Example Corp.";

    protected static final int DetailedLogging = 3;
    protected static final int InfoLogging = 5;
    protected static final int ErrorLogging = 7;

    public ScenarioEventRepositoryOraSP()
    {
        // The connection is created here but opened only in open.
        mConnection = new com.lorravel.ado.Connection();
        mServer = Haht.getServer();
        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "Starting ADO SQL Event Repository", InfoLogging);
    }

    public void open( String connectionString )
    {
        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP opening", DetailedLogging);
        mConnection.open(connectionString);
        insertServer();
        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP starting thread", DetailedLogging);
        // The writer thread is started only after insertServer has set mServerId.
        mOraSPThread = new ScenarioEventRepositoryOraSPThread(this);
        mThread = new Thread(mOraSPThread);
        mThread.setName("ScenarioEventRepositoryOraSPThread");
        mThread.start();
    }

    public void close()
    {
        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP closing", InfoLogging);
                                    //  Tell the thread to stop and wait until
                                    //  it's done before closing the connection.
        mShutdown = true;
        // If open never ran, there is no thread to stop and only the connection is closed.
        if( mThread != null )
        {
            mThread.interrupt();

            // Polls once a second, with no time limit, until the writer thread reports it is done.
            while( !mThreadDone )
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

        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP closing connection", InfoLogging);
        if( mConnection != null )
        {
            mConnection.close();
        }

        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP closed", InfoLogging);
    }

    public void flush()
    {
        // Takes the whole queue so the writer thread cannot write the same events again; if the
        // write fails, the events are logged as lost and not put back.
        Vector items = takeScenarioEvents();
                                    //  Write those events.
        if( items != null )
        {
            try
            {
                mOraSPThread.writeEvents(items);
            }
            catch (Exception e)
            {
                ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events",
                                   "ADO Oracle SP flush -- unable to" +
                                   " write events : " + e, ErrorLogging);
            }
        }
    }

    public int getFlushInterval()
    {
        // 0 means ask the manager; the first nonzero answer (for example its default of 30) is
        // then cached here, and setFlushInterval(0) makes the next call ask again.
        if( mFlushInterval == 0 )
        {
            mFlushInterval = ScenarioEventRepositoryManager.getFlushInterval();
        }
        return mFlushInterval;
    }

    private int mFlushInterval = 0;         //  0 -- read from the server configuration

    private synchronized void createEvents()
    {
        if( mScenarioEvents == null )
        {
            mScenarioEvents = new Vector();
        }
    }

    public void logEvent( ScenarioEvent scenarioEvent )
    {
        // The event is marked as logged before locking; a second call with the same event throws
        // instead of queuing it twice.
        if (scenarioEvent.setLogged())
        {
            throw new RuntimeException("Cannot log ScenarioEvent -- already logged.");
        }

        synchronized( this )
        {
            // The queue is created lazily because takeScenarioEvents leaves it null.
            createEvents();
            mScenarioEvents.addElement(scenarioEvent);
        }
    }

    public void setFlushInterval( int flushInterval )
    {
        mFlushInterval = flushInterval;
    }

    private Vector mScenarioEvents;

    /**
     * Returns null when nothing has been logged since the last take.
     */
    public synchronized Vector takeScenarioEvents()
    {
        Vector savedScenarioEvents = mScenarioEvents;

        mScenarioEvents = null;
        return savedScenarioEvents;
    }

    /**
     * Pads to two digits, so 7 becomes "07".
     */
    private String twoChar( int i )
    {
        if( i < 10 )
        {
            return( "0" + i );
        }
        return Integer.toString(i);
    }

    /**
     * The static DateFormat is shared by every instance; only its Calendar is used, in the default
     * time zone.
     */
    static DateFormat mDF = DateFormat.getDateInstance();

    /**
     * Formats the current time as YYYY-MM-DD HH:MM:SS (19 characters, matching the parameter size
     * below), adding 1 to the month because Calendar months start at 0.
     */
    protected String currentTime()
    {
        long currentTime = System.currentTimeMillis();
        StringBuffer sb = new StringBuffer();

        Calendar cal = mDF.getCalendar();
        cal.setTime(new Date(currentTime));

        sb.append(cal.get(Calendar.YEAR) + "-");
        sb.append(twoChar( cal.get(Calendar.MONTH) + 1 ));
        sb.append("-");
        sb.append(twoChar( cal.get(Calendar.DAY_OF_MONTH) ));

        sb.append(" ");
        sb.append(twoChar( cal.get(Calendar.HOUR_OF_DAY) ));
        sb.append(":");
        sb.append(twoChar( cal.get(Calendar.MINUTE) ));
        sb.append(":");
        sb.append(twoChar( cal.get(Calendar.SECOND) ));

        return sb.toString();
    }

    private void insertServer()
    {
                                //  Call the HS_SERVER_INSTANCE_INSERT stored procedure;
                                //  the last parameter returns the new server row key.
        Command command = new com.lorravel.ado.Command("HS_SERVER_INSTANCE_INSERT");
        command.setActiveConnection(mConnection);
        command.setCommandType(com.lorravel.ado.CommandTypeEnum.adCmdStoredProc);

        Parameters parms = command.getParameters();
        parms.append(command.createParameter("",com.lorravel.ado.DataTypeEnum.adDate, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 19, currentTime()));
        parms.append(command.createParameter("",com.lorravel.ado.DataTypeEnum.adVarChar, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, mServer.getServerGroupName()));
        parms.append(command.createParameter("",com.lorravel.ado.DataTypeEnum.adVarChar, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, mServer.getHostName()));
        String instName = mServer.getInstallationName();
        if( instName.length() == 0 )
        {
            instName = " ";                         //  A space so the value
        }                                           //  isn't empty
        parms.append(command.createParameter("",com.lorravel.ado.DataTypeEnum.adVarChar, com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, instName));
        // Declared as a return-value parameter; its value can be read only after the command has
        // run.
        Parameter parmID = command.createParameter("",com.lorravel.ado.DataTypeEnum.adInteger, com.lorravel.ado.ParameterDirectionEnum.adParamReturnValue, 0, new Integer(0));
        parms.append(parmID);

        ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "HS_SERVER_INSTANCE_INSERT", DetailedLogging);
        command.executeUpdate();
        // Stores the key of this server row for later use.
        mServerId = parmID.getInt();
        ScenarioEventRepositoryManager.writeLog("New Server row key", "" + mServerId, DetailedLogging);
    }

    protected int mRowsPerCommit = 32;
    protected int mServerId;
    private Thread mThread;
    private ScenarioEventRepositoryOraSPThread mOraSPThread;
    protected Connection mConnection;
    /**
     * Both flags are volatile so a write on one thread is seen on the other without locking.
     */
    protected volatile boolean mThreadDone = false;
    protected volatile boolean mShutdown = false;
    protected Server mServer;
}
