package com.lorravel.events;

import com.lorravel.ado.Abstract.Recordset;

import java.util.Vector;

class ScenarioEventRepositoryADOThread implements Runnable {

    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";

    /**
     * Constructor, stores a reference to the ADO repository object.
     */
    protected ScenarioEventRepositoryADOThread(ScenarioEventRepositoryADO repository) {
        mRepository = repository;
    }

    /**
     * The main body of the thread.  It sleeps until the period is up, then 
     * grabs the events from the repository and writes them.  It exits when
     * the repository is shut down or the thread is interrupted.
     */
    public void run() {
        
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "Starting ADO SQL Event Repository Thread",mRepository.InfoLogging);
        
        int iSecondsSinceFlush = 0;

        // Thread goes until someone tells it to shut down.
        for (;;) {
            // Get how many seconds to wait (redone at each iteration
            // to support changing configuration dynamically.
            while (iSecondsSinceFlush < mRepository.getFlushInterval()) {
                // Wait for some time.  Five seconds at a time allows the flush interval to be dynamically changed.
    		    try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) { 
                    ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL thread interrupted : " + e,mRepository.InfoLogging);
                    Thread.currentThread().interrupt();
                    break;
                }
                // We were woken for another reason.
                if ( mRepository.mShutdown || Thread.currentThread().isInterrupted() ) 
                    break;
                iSecondsSinceFlush += 5;
            }	
            
            // Read the event vector 
            long lNow = System.currentTimeMillis();
            Vector vEvents = mRepository.takeScenarioEvents();
            
            ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL thread woke up; events : " + vEvents,mRepository.DetailedLogging);
            
            if (vEvents != null) 
            {
                try 
                {
                    writeEvents(vEvents);
                } catch (Exception exc) 
                {
                    ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL thread -- unable to write events : "+exc, mRepository.ErrorLogging);
                    
                }               
                vEvents = null;
            }
                        
            if ( mRepository.mShutdown || Thread.interrupted() ) 
            {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL thread done",mRepository.InfoLogging);
                mRepository.mThreadDone = true;
                return;
            }
            iSecondsSinceFlush = (int) ( (System.currentTimeMillis() - lNow) / 1000 );
        }
    }

    /**
     * This method takes a vector of ScenarioEvent objects and writes them to 
     * the database.  If an insert fails, the rows written so far are still
     * committed and the exception is rethrown.
     */
    protected synchronized void writeEvents(Vector vEvents) throws Exception 
    {
        Exception aExc = null;
        // Get the unique key value for the entire vector of events.
        //
        
        int iEventId = mRepository.getNextUniqueId(vEvents.size());

        // Iterate over all the events, writing them to the 
        // database.
        int id = iEventId;
        int iRowsInserted = 0;
        int iRowsPerCommit = mRepository.mRowsPerCommit;
        if ( iRowsPerCommit > 0 )
            mRepository.mConnection.beginTrans();
        for (int j = 0; j < vEvents.size(); j++) 
        {
            ScenarioEvent se = (ScenarioEvent) vEvents.elementAt(j);
            // Insert the event
            try 
            {
                iRowsInserted = insertEvent(se, id++, iRowsInserted, iRowsPerCommit);
            } catch (Exception e) 
            {
                aExc = e;
                break;
            }
        }
        if ( iRowsPerCommit > 0 ) {
            try {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL committing " + iRowsInserted + " rows", mRepository.DetailedLogging);
                mRepository.mConnection.commitTrans();
            } catch ( Exception e ) {
                ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL -- unable to commit : " + e, mRepository.ErrorLogging);
            }
        }

        if ( aExc != null )
            throw aExc;
    }



    /** Insert an individual event, and all attached parameters. Returns the number of rows inserted since the last commit */
    private int insertEvent(ScenarioEvent se, int iEventId, int iRowsInserted, int iRowsPerCommit) {
        
        Vector vParameters = se.getParameters();
        int iNeededRows = 1;
        if (vParameters != null)
            iNeededRows += vParameters.size();
        
        // Insert this row in the event table.

        insertEvent( se, iEventId );

        iRowsInserted++;

        // Insert the parameters into the database, if there are any.
        // Commit the database every time the number of statements
        // inserted reaches iRowsPerCommit.
        if (vParameters != null) 
        {
            for (int i = 0; i < vParameters.size(); i++) 
            {
                // If the rows inserted reach the desired rows per commit, commit now.
                if ( iRowsInserted >= iRowsPerCommit && iRowsPerCommit > 0 ) {
                    ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "ADO SQL comitting " + iRowsInserted + " rows", mRepository.DetailedLogging);
                    mRepository.mConnection.commitTrans();
                    mRepository.mConnection.beginTrans();
                    iRowsInserted = 0;
                }
                
                // Insert this row in the parameter table
                insertParam((Vector)vParameters.elementAt(i), iEventId);
                iRowsInserted++;
            }
        }

        return iRowsInserted;
    
    }


    

    private void insertEvent(ScenarioEvent se, int iEventId)  {
        StringBuffer sql = new StringBuffer();

        // Insert this row in the event table.
        sql.append("INSERT INTO HS_EVENT (HSE_ID, HSE_Timestamp, HSE_Application, HSE_S_ID, HSE_Name) VALUES (");
        sql.append(iEventId);         // HSE_ID
        sql.append(", ");
        sql.append(mRepository.currentTime(se.getEventTime()));    // HSE_Timestamp
        sql.append(", '");
        sql.append(ScenarioEventRepositoryManager.fixEmbeddedQuotes(se.getApplicationName()));   // HSE_Application
        sql.append("', ");
        sql.append(mRepository.mServerId);                            // HSE_S_ID
        sql.append(", '");
        sql.append(ScenarioEventRepositoryManager.fixEmbeddedQuotes(se.getEventName()));         // HSE_Name
        sql.append("')");   

        String sql_string=sql.toString(); 
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", sql_string,mRepository.DetailedLogging);
        
        mRepository.mConnection.executeUpdate(sql.toString());
    } 


  
    
    private void insertParam(Vector paramVector, int iEventId) 
    {
        
        StringBuffer sql = new StringBuffer();

        
        String paramName = (String) paramVector.elementAt(0);
        Object paramValueObj = paramVector.elementAt(1);

        if (paramValueObj instanceof Double) 
        {
            sql.append("INSERT INTO HS_NUMBER_PARAMETER (HSPN_E_ID, HSPN_Name, HSPN_Value) VALUES (");
        } else 
        {   
            sql.append("INSERT INTO HS_STRING_PARAMETER (HSPS_E_ID, HSPS_Name, HSPS_Value) VALUES (");
        }
        sql.append(iEventId);         // HSPN_E_ID, HSPS_E_ID
        sql.append(", '");
        sql.append(ScenarioEventRepositoryManager.fixEmbeddedQuotes(paramName));        // HSPN_Name, HSPS_Name
        if (paramValueObj instanceof Double) 
        {
            sql.append("', ");
            sql.append(((Double)paramValueObj).toString());       // HSPN_Value
        } else 
        {
            // This is a non-numeric parameter value.
            String paramValue;
            if (mStringParamLimit == -1) 
            {
                boolean isRSOpen = false;
                mStringParamLimit = 0;
                Recordset rs=null;
                try 
                {
                  // Get the number of characters for the string parameter column to define the limit mStringParamLimit
                  //
                    rs=mRepository.mConnection.openSchema(4,new String []{null,null,"HS_STRING_PARAMETER","HSPS_VALUE"});
                    // A database that stores names in lower case is asked in lower case.
                    if(rs.getEOF())
                    {
                        rs.close();
                        rs=mRepository.mConnection.openSchema(4,new String []{null,null,"hs_string_parameter","hsps_value"});
                    }
                    isRSOpen=true;
                    if(!rs.getEOF())
                    {
                        mStringParamLimit=rs.getField(13).getInt();
                        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", "String values limited to " + mStringParamLimit + " chars", mRepository.DetailedLogging);
                    }
                    isRSOpen=false;
                    rs.close();                 
                } 
                catch (Exception e) 
                {
                    ScenarioEventRepositoryManager.writeLog("ADO SQL Events", e.toString(), mRepository.ErrorLogging);
                    // On error accept the default limit mStringParamLimit = 0
                    if (isRSOpen) 
                    { 
                        rs.close(); 
                    }  
                }
            }
                   
            sql.append("', '");
            paramValue = (String) paramValueObj;
            if ( mStringParamLimit > 0 && paramValue.length() > mStringParamLimit )
                paramValue = paramValue.substring(0, mStringParamLimit);
            // Fix embedded quotes before writing string to database.
            paramValue = ScenarioEventRepositoryManager.fixEmbeddedQuotes(paramValue);
            sql.append(paramValue);                              // HSPS_Value
            sql.append("'");  
        }
        
        sql.append(")");
        String sql_string=sql.toString(); 
        ScenarioEventRepositoryManager.writeLog("ADO SQL Events", sql_string,mRepository.DetailedLogging);
        mRepository.mConnection.executeUpdate(sql.toString());
    }

    // Reference to the ScenarioEventRepositoryADO object.
    private ScenarioEventRepositoryADO mRepository;

    // This field stores the max size of any string parameter.
    private int                   mStringParamLimit = -1;

}
