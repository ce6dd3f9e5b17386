/*
 * Runs as a background worker that periodically drains the Oracle repository's queued events and
 * writes each one through stored procedures: first an event row, then one row per parameter,
 * committed in batches. It shares the repository's connection, its commit batch size and server
 * key, and its shutdown and done flags. The loop in run sleeps until the flush interval has
 * passed, takes the queue, and writes it with writeEvents. Shutdown or interruption ends the wait
 * early, so the loop makes one last drain before it sets the done flag. writeEvents is
 * synchronized, so a direct flush and the loop cannot interleave writes on this object.
 */
package com.lorravel.events;

import com.lorravel.ado.Abstract.Command;
import com.lorravel.ado.Abstract.Parameter;
import com.lorravel.ado.Abstract.Parameters;
import com.lorravel.ado.Abstract.Recordset;

import java.util.Vector;

class ScenarioEventRepositoryOraSPThread implements Runnable
{
	public static final String COPYRIGHT = "(c) 2000 Sample Vendor, Inc.";

    private ScenarioEventRepositoryOraSP mRepository;


    protected ScenarioEventRepositoryOraSPThread(ScenarioEventRepositoryOraSP repository) 
	{
		mRepository = repository;
    }


    public void run() 
	{
		ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "Starting ADO Oracle SP Event Repository Thread", 
												ScenarioEventRepositoryOraSP.InfoLogging);
		
        // Seconds already counted toward the flush interval; after a write it holds the time the
        // write took.
        int ts = 0;
        while (true) 
		{
			// sleep in 5 second steps until the flush interval has passed
			while (ts < mRepository.getFlushInterval())
			{
				try 
				{
					// Waiting in 5-second steps rounds the interval up to a multiple of 5; with an
					// interval of 12, sleeps happen at ts 0, 5 and 10, about 15 seconds in all.
					Thread.sleep(5000);
				} 
				catch (InterruptedException t) 
				{
					ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP thread interrupted : " + t, 
															ScenarioEventRepositoryOraSP.InfoLogging);
					// Restores the interrupt flag that the exception cleared, so the checks after
					// the drain still see it and end the loop.
					Thread.currentThread().interrupt();
					break;
				}
				// Ends the wait early but still falls through to one final drain, so events queued
				// before shutdown get written.
				if (mRepository.mShutdown || Thread.currentThread().isInterrupted())
				{
					break;
				}
				ts += 5;
			}
            long ms = System.currentTimeMillis();
			// Takes the whole queue and leaves the repository with an empty one; null means
			// nothing was logged since the last take.
			Vector events = mRepository.takeScenarioEvents();
			ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP thread woke up; events : " + events, 
													ScenarioEventRepositoryOraSP.DetailedLogging);

            if (events != null) 
			{
				try 
				{
					writeEvents(events);
				} 
				catch (Exception t) 
				{
					ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP thread -- unable to write events : " + t, 
															ScenarioEventRepositoryOraSP.ErrorLogging);
				}
				events = null;
			}
			if (mRepository.mShutdown)
			{
				break;
			}
			// Thread.interrupted also clears the flag, which does not matter here because the loop
			// exits.
			if (Thread.interrupted())
			{
				break;
			}
            // Time spent writing counts toward the next wait; with an interval of 30 and a
            // 7-second write, ts starts at 7 and five 5-second sleeps follow.
            ts = (int)((System.currentTimeMillis() - ms)/1000);
        }
		ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP thread done", 
												ScenarioEventRepositoryOraSP.InfoLogging);
		// Set last, so an owner polling this flag knows the final drain has finished before it
		// closes the connection.
		mRepository.mThreadDone = true;
    }


    /**
     * Opens an explicit transaction only when the batch size is positive. Stops at the first event
     * that fails, still commits the rows written so far, and then rethrows that failure to the
     * caller.
     */
    protected synchronized void writeEvents(Vector vec) throws Exception
	{
        Exception ex = null;
		int rowCount = 0;
		int rowsPerCommit = mRepository.mRowsPerCommit;
		
		if (rowsPerCommit > 0)
		{
			mRepository.mConnection.beginTrans();
		}

		for (int i=0 ; i<vec.size() ; i++) 
		{ 
            ScenarioEvent se = (ScenarioEvent)vec.elementAt(i);
			try
			{
				// rowCount is threaded through the calls, so batch counting spans event boundaries
				// instead of restarting for each event.
				rowCount = insertEvent(se, rowCount, rowsPerCommit);
			}
			catch (Exception t)
			{
				ex = t;
				break;
			}
		}
		
		if (rowsPerCommit > 0)
		{
			try
			{
				ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP committing " + rowCount + " rows", 
														ScenarioEventRepositoryOraSP.DetailedLogging);
				// Commits the remainder of the last partial batch. A commit failure is only
				// logged, so the caller still sees just the insert failure, if there was one.
				mRepository.mConnection.commitTrans();
			}
			catch (Exception t)
			{
				ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP -- unable to commit : " + t, 
														ScenarioEventRepositoryOraSP.ErrorLogging);
			}
		}

		vec = null;
		if (ex != null)
		{
			throw ex;
		}
    }
	
	/**
	 * Returns the updated count of uncommitted rows. The count is checked only before each
	 * parameter row, so an event with no parameters never triggers a commit partway through a
	 * batch. For example, with a batch size of 32 and 31 rows pending, the event row makes 32, the
	 * first parameter commits and resets the count, and the count ends at 1.
	 */
	private int insertEvent(ScenarioEvent se, int rowCount, int rowsPerCommit)
	{
		// write the Event
		int rowsPerEvent = 1;
		Vector vec = se.getParameters();
		if (vec != null)
		{
			rowsPerEvent += vec.size();
		}
		// The event row is written first because every parameter row needs the key it returns.
		int seKey = insertEvent(se);

		// write the parameters
		rowCount++;
		if (vec != null)
		{
			for (int j=0 ; j<vec.size() ; j++)
			{
				if (rowCount >= rowsPerCommit  && rowsPerCommit > 0)
				{
					ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "ADO Oracle SP comitting " + rowCount + " rows", 
															ScenarioEventRepositoryOraSP.DetailedLogging);
					mRepository.mConnection.commitTrans();
					mRepository.mConnection.beginTrans();
					rowCount = 0;
				}
				insertParam((Vector)vec.elementAt(j), seKey);
				rowCount++;
			}            
		}
		return rowCount;
	}              


	/**
	 * Calls HS_EVENT_INSERT with the current time, application name, server key and event name,
	 * and returns the key that the procedure hands back as its return value.
	 */
	private int insertEvent(ScenarioEvent se)
	{
		Command comm = new com.lorravel.ado.Command("HS_EVENT_INSERT");
		comm.setActiveConnection(mRepository.mConnection);
        comm.setCommandType(com.lorravel.ado.CommandTypeEnum.adCmdStoredProc);
		Parameters params = comm.getParameters ();
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adDate,  com.lorravel.ado.ParameterDirectionEnum.adParamInput, 19, 
                                            mRepository.currentTime()));
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar,  com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, 
                                            se.getApplicationName()));
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adInteger,  com.lorravel.ado.ParameterDirectionEnum.adParamInput, 0, 
                                            new Integer(mRepository.mServerId)));
        params.append(comm.createParameter("", com.lorravel.ado.DataTypeEnum.adVarChar,  com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, 
                                            se.getEventName()));
        // Starts at -1 and is read only after executeUpdate has filled it in.
        Parameter evtId = comm.createParameter("", com.lorravel.ado.DataTypeEnum.adInteger,    com.lorravel.ado.ParameterDirectionEnum.adParamReturnValue, 0, 
                                            new Integer(-1));
        params.append(evtId);
		
		ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "HS_EVENT_INSERT", 
												ScenarioEventRepositoryOraSP.DetailedLogging);
		comm.executeUpdate();
		int key = evtId.getInt();
		ScenarioEventRepositoryManager.writeLog("New Event row key", "" + key, 
												ScenarioEventRepositoryOraSP.DetailedLogging);
		return key;
	}	


	/**
	 * param holds the name at index 0 and the value at index 1; a Double goes to the number
	 * procedure and any other value is cast to String.
	 */
	private void insertParam(Vector param, int seKey)
	{
		Command comm;
		String pname = (String)param.elementAt(0);
		Object oval = param.elementAt(1);
		Parameter pval;
		if (oval instanceof Double)
		{
			comm = new com.lorravel.ado.Command("HS_NUMBER_PARAMETER_INSERT");
		}
		else
		{
			comm = new com.lorravel.ado.Command("HS_STRING_PARAMETER_INSERT");
		}
		comm.setCommandType(com.lorravel.ado.CommandTypeEnum.adCmdStoredProc);	
        comm.setActiveConnection(mRepository.mConnection);
		Parameters params = comm.getParameters ();
        params.append(comm.createParameter("",		com.lorravel.ado.DataTypeEnum.adInteger,	com.lorravel.ado.ParameterDirectionEnum.adParamInput, 4, 
								   new Integer(seKey)));
        params.append(comm.createParameter("",		com.lorravel.ado.DataTypeEnum.adVarChar,	com.lorravel.ado.ParameterDirectionEnum.adParamInput, 32, 
								   pname));

		if (oval instanceof Double)
		{
			pval = comm.createParameter("",		com.lorravel.ado.DataTypeEnum.adDouble,	com.lorravel.ado.ParameterDirectionEnum.adParamInput, 0, 
									   (Double)oval);
			ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "HS_NUMBER_PARAMETER_INSERT (" + pname + 
													((Double)oval).toString() + ")",
													ScenarioEventRepositoryOraSP.DetailedLogging);
		}
		else
		{
			// -1 means the column limit has not been looked up yet; it is set to 0 before the
			// query, so a failed lookup is not retried and means no truncation.
			if (mStringParamLimit == -1)
			{
				Recordset rs = null;
				boolean rsOpen = false;
				mStringParamLimit = 0;
				try
				{
					// The restriction array filters by catalog, schema, table and column; the two
					// nulls leave catalog and schema open.
					rs = mRepository.mConnection.openSchema(com.lorravel.ado.SchemaEnum.adSchemaColumns, 
															new String[] { null, null, "HS_STRING_PARAMETER", "HSPS_VALUE" });
					// A database that stores names in lower case is asked in lower case.
					if (rs.getEOF())
					{
						rs.close();
						rs = mRepository.mConnection.openSchema(com.lorravel.ado.SchemaEnum.adSchemaColumns, 
																new String[] { null, null, "hs_string_parameter", "hsps_value" });
					}
					// Tells the catch block whether a recordset still needs closing.
					rsOpen = true;
					if (!rs.getEOF())
					{
						// The value read from the schema row is used as the maximum character
						// count for string values.
						mStringParamLimit = rs.getField(13).getInt();
						ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "String values limited to " + 
																mStringParamLimit + " chars", 
																ScenarioEventRepositoryOraSP.DetailedLogging);
					}
					rsOpen = false;
					rs.close();
				}
				catch (Exception e)
				{
					ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", e.toString(), 
															ScenarioEventRepositoryOraSP.ErrorLogging);
					if (rsOpen)
					{
						rs.close();
					}
				}
			}
			String sval = (String)oval;
			// Truncates only when a positive limit is known; with a limit of 255, a 300-character
			// value keeps its first 255 characters.
			if (mStringParamLimit > 0)
			{
				if (sval.length() > mStringParamLimit)
				{
					sval = sval.substring(0, mStringParamLimit);
				}
			}
			// The declared parameter size is the string's length after truncation.
			pval = comm.createParameter("",		com.lorravel.ado.DataTypeEnum.adVarChar,	com.lorravel.ado.ParameterDirectionEnum.adParamInput, sval.length(), 
									   sval);
			ScenarioEventRepositoryManager.writeLog("ADO Oracle SP Events", "HS_STRING_PARAMETER_INSERT (" + pname + sval + ")", 
													ScenarioEventRepositoryOraSP.DetailedLogging);
		}
        params.append(pval);
		comm.executeUpdate();                                            
	}
	
	
	private int mStringParamLimit = -1;   // max chars per string parameter
}
