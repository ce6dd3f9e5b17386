/*
 * Event repository for SQL Server stored procedures. open connects, registers this server instance
 * to get mServerId, and starts a background writer thread. logEvent queues events under the object
 * lock, and takeScenarioEvents swaps out the whole queue. flush writes the queue at once on the
 * caller's thread through the writer's writeEvents. close sets the shutdown flag, interrupts the
 * writer, waits for its done flag, and only then closes the connection. flush needs open to have
 * created the writer first.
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

public class ScenarioEventRepositorySqlServSP implements ScenarioEventRepository
{
	public static final String COPYRIGHT = "(c) 2000 Sample Vendor, Inc.";

    /**
     * Log levels passed to writeLog for detail, information and errors.
     */
    protected static final int DetailedLogging = 3;
    protected static final int InfoLogging = 5;
    protected static final int ErrorLogging = 7;

    protected Connection mConnection;


    /**
     * Creates the connection object without opening it; open must be called before any event can
     * be written.
     */
    public ScenarioEventRepositorySqlServSP() 
    {
        mConnection = new com.lorravel.ado.Connection();
        mServer = Haht.getServer();

        ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "Starting ADO SQL Event Repository", InfoLogging);
    }


    /**
     * The server row is inserted before the writer starts, so mServerId is set before any writer
     * runs.
     */
    public void open(String connStr)
	{
		ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP opening", DetailedLogging);
		mConnection.open(connStr);
		insertServer();

		ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP starting thread", DetailedLogging);
		mSqlServSPThread = new ScenarioEventRepositorySqlServSPThread(this);
		mThread = new Thread(mSqlServSPThread);
		mThread.setName("ScenarioEventRepositorySqlServSPThread");
        mThread.start();
	}
	

	public void close()
	{
		ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP closing", InfoLogging);
		mShutdown = true;
		if (mThread != null)
		{
			mThread.interrupt();

			// Polls until the writer reports it has finished its final drain; interrupted sleeps
			// are ignored and the loop keeps waiting.
			while (!mThreadDone) 
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException t) {}
			}
			mThread = null;
		}

		ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP closing connection", InfoLogging);
		if (mConnection != null)
		{
			mConnection.close();
		}
        ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "ADO SQL Server SP closed", InfoLogging);
	}
	

	/**
	 * Write failures are logged and not rethrown.
	 */
	public void flush() 
	{
		Vector events = takeScenarioEvents();
		if (events != null)
		{
			try
			{
				mSqlServSPThread.writeEvents(events);
			}
			catch (Exception t)
			{
				ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", 
														"ADO SQL Server SP flush -- unable to write events : " + t, 
														ErrorLogging);
			}
		}
	}


	/**
	 * 0 means not yet set, so the manager's interval is fetched on first use; calling
	 * setFlushInterval with 0 makes the next call fetch it again.
	 */
	public int getFlushInterval() 
	{
		if (mFlushInterval == 0)
		{
			mFlushInterval = ScenarioEventRepositoryManager.getFlushInterval();
		}

        return mFlushInterval;
    }
	

	private synchronized void createEvents()
	{
		if (mScenarioEvents == null)
		{
			mScenarioEvents = new Vector();
		}
	}

	
	public synchronized void logEvent(ScenarioEvent se)
	{			
		// setLogged marks the event; a true result means it was already logged, and it is
		// rejected.
		if (se.setLogged())
		{
			throw new RuntimeException ("Cannot log ScenarioEvent -- already logged.");
		}
		createEvents();
		mScenarioEvents.addElement(se);	
	}


	public void setFlushInterval(int n) 
	{
       mFlushInterval = n;
    }

	/**
	 * Uses the same lock as logEvent, so each event is taken exactly once; returns null when
	 * nothing has been queued since the last take.
	 */
	protected synchronized Vector takeScenarioEvents()
	{
		Vector events = mScenarioEvents;
		mScenarioEvents = null;
		return events;
	}
	
	
    /**
     * Pads with zeros to two digits: 7 gives "07" and 12 gives "12".
     */
    private String twoChar(int i) 
	{
        if (i < 10)
            return "0"+i;
        else
            return Integer.toString(i);
    }
	

    /**
     * Builds a 19-character "yyyy-MM-dd HH:mm:ss" string, which matches the declared size of the
     * date parameters. It uses the calendar shared through the static mDF.
     */
    protected String currentTime() 
	{
		long ct = System.currentTimeMillis();
		StringBuffer buff = new StringBuffer();
		Calendar cal = mDF.getCalendar();
		cal.setTime(new Date(ct));
        buff.append(cal.get(Calendar.YEAR)+"-");
		// Calendar months start at 0, so 1 is added; a month field of 2 gives "03".
		buff.append(twoChar(cal.get(Calendar.MONTH)+1));
		buff.append("-");
		buff.append(twoChar(cal.get(Calendar.DAY_OF_MONTH)));
		buff.append(" ");
		buff.append(twoChar(cal.get(Calendar.HOUR_OF_DAY)));
		buff.append(":");
		buff.append(twoChar(cal.get(Calendar.MINUTE)));
		buff.append(":");
		buff.append(twoChar(cal.get(Calendar.SECOND)));
        return buff.toString();
    }


    /**
     * Stores the key that the procedure returns in mServerId, which is included in every event row
     * written for this server.
     */
    private void insertServer() 
	{
		Command comm = new com.lorravel.ado.Command("HS_SERVER_INSTANCE_INSERT");
		comm.setActiveConnection(mConnection);
        comm.setCommandType(com.lorravel.ado.CommandTypeEnum.adCmdStoredProc);
		Parameters params = comm.getParameters ();
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adDate,         com.lorravel.ado.ParameterDirectionEnum.adParamInput, 19, currentTime()));
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar,      com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, mServer.getServerGroupName()));
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar,      com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, mServer.getHostName()));
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar,      com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, mServer.getInstallationName()));
        Parameter serverId = comm.createParameter("", com.lorravel.ado.DataTypeEnum.adInteger, com.lorravel.ado.ParameterDirectionEnum.adParamReturnValue, 0, new Integer(-1));
        params.append(serverId);
        
		ScenarioEventRepositoryManager.writeLog("ADO SQL Server SP Events", "HS_SERVER_INSTANCE_INSERT", DetailedLogging);

		comm.executeUpdate();
		mServerId = serverId.getInt();
		ScenarioEventRepositoryManager.writeLog("New Server row key", "" + mServerId, DetailedLogging);
	}


	/**
	 * A value of 0 or less means no explicit transactions are opened by the writer.
	 */
	protected int mRowsPerCommit = 32;	// number of rows to write before committing
	
	private int mFlushInterval = 0;
	private Vector mScenarioEvents;	
	static DateFormat mDF = DateFormat.getDateInstance();
    protected int mServerId;
	private Thread mThread;
    private ScenarioEventRepositorySqlServSPThread mSqlServSPThread;
    /**
     * volatile, so flags written by one thread are seen by the other thread that polls them.
     */
    protected volatile boolean mThreadDone = false;
	protected volatile boolean mShutdown = false;
    protected Server mServer;
}
