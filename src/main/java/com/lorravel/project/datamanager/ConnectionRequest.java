/*
 * Represents one thread's pending request for a connection, keyed by an identifier, identifier
 * type and scope, with a timeout in seconds. The constructor fixes a creation time and a deadline,
 * and gives the request an ID from a counter shared by all requests plus its own sub-log named
 * after that ID. Other package code sets mStatus and mSatisfied. suspend then waits on the monitor
 * of mStatus's pool until mSatisfied is true or the timeout runs out, and resume wakes every
 * thread waiting on that pool. Both calls need the caller to already hold that pool's monitor.
 */
package com.lorravel.project.datamanager;

import com.lorravel.project.LogDestination;

class ConnectionRequest
{
    /**
     * Rejects a null thread before storing anything. A null parentLogDestination fails with a
     * NullPointerException when the sub-log is created.
     */
    protected ConnectionRequest( String identifier, int identifierType, int scope, 
                              Thread thread, int timeout, LogDestination parentLogDestination )
    {
        if( thread == null )
        {
            throw new IllegalArgumentException( "ConnectionRequest -- thread passed into contructor cannot be null" );
        }
        
        mIdentifier     = identifier;
        mIdentifierType = identifierType;
        mScope          = scope;
        mThread         = thread;
        mTimeout        = timeout;
        
        // A negative timeout is replaced by 9999 seconds.
        if( mTimeout < 0 )
        {
            // With 9999 seconds the deadline lands 9,999,000 ms after creation.
            mTimeout = 9999;
        }
        
        mSatisfied      = false;
        mID             = mIDCounter.getValueAndIncrement();
        // The sub-log must exist before the closing writeLog call, because writeLog throws while
        // mLogDestination is null.
        mLogDestination = parentLogDestination.createSubLogDestination( "Request(" + mID + ")" );
        
        mTimeCreated  = System.currentTimeMillis();
        // The timeout is in seconds and the times are in milliseconds, so a request created at
        // 1,000,000 with a 30 second timeout has a deadline of 1,030,000.
        mTimePastDue  = mTimeCreated + 1000 * mTimeout;
        
        // Logs the raw timeout argument, so a negative value shows here even though 9999 was
        // stored.
        writeLog( "Instantiated ConnectionRequest( \"" + 
                                identifier + "\", " + 
                                ApplicationConnectionManager.stringFromConstant( identifierType ) + 
                                ", " + 
                                ApplicationConnectionManager.stringFromConstant( scope ) + 
                                ", " + 
                                thread.getName() + 
                                ", " + 
                                timeout + " )  " +
                                "mTimeCreated: " + 
                                mTimeCreated + 
                                " mTimePastDue: " + 
                                mTimePastDue, -1 );
    }

    /**
     * True only once the current time is strictly later than the deadline; at exactly the deadline
     * it still returns false.
     */
    public boolean isPastDue()
    {
        boolean retval = ( System.currentTimeMillis() > mTimePastDue );
        
        writeLog( "isPastDue() called, returning " + retval, -1 );
        
        return retval;
    }
    
    /**
     * Wakes every thread waiting on the pool of mStatus, not only mThread. Each waiter in suspend
     * then checks its own mSatisfied and waits again if it is still false. When mStatus is unset
     * it only logs an error.
     */
    public void resume()
    {
        writeLog( "Called resume() -- called from " + Thread.currentThread().getName() + 
                  " || resuming " + mThread.getName(), -1 );
        
        if( mStatus == null )
        {
            writeLog( "Called resume() -- called from " + Thread.currentThread().getName() + 
                      ", but mStatus == null", LogDestination.LOG_LEVEL_ERROR );
            
            return;
        }
        
        // notifyAll throws IllegalMonitorStateException unless the calling thread holds the pool's
        // monitor. That and any other throwable are only logged, so resume never throws.
        try { mStatus.getPool().notifyAll(); } 
        catch( IllegalMonitorStateException ex )
        {
            writeLog( "resume() -- after Thread( \"" + Thread.currentThread().getName() + 
                      "\" ) this.notify, caught an IllegalMonitorStateException: " + 
                      ex.toString(), -1 );
        }
        
        catch( Throwable ex )
        {
            writeLog( "resume() -- after Thread( \"" + Thread.currentThread().getName() + 
                      "\" ) this.notify, caught a Throwable: " + 
                      ex.toString(), -1 );
        }
    }
    
    /**
     * Blocks the calling thread for up to mTimeout seconds, returning early once mSatisfied is
     * seen true after a wakeup. With a timeout of 0 the deadline equals the start time, so the
     * loop never runs and it returns at once.
     */
    protected final void suspend()
    {
        writeLog( "suspend() -- before Thread( \"" + Thread.currentThread().getName() + "\" ) " +
                  "this.wait( " + ( mTimeout * 1000 ) + " ).", -1 );
        
        if( mStatus == null )
        {
            writeLog( "Called suspend() -- called from " + Thread.currentThread().getName() + 
                      ", but mStatus == null", LogDestination.LOG_LEVEL_ERROR );
            
            return;
        }
        
        // The wait deadline counts from this call, not from mTimeCreated, so it can end later than
        // the deadline isPastDue uses.
        long nextWakeup  = System.currentTimeMillis() + ( mTimeout * 1000 );

        // Keep waiting on the pool until the deadline passes or the request is satisfied.
        for( long now = System.currentTimeMillis(); now < nextWakeup; now = System.currentTimeMillis() )
        {
            // Waits only for the time left. If a wakeup comes 12,000 ms into a 30,000 ms wait and
            // mSatisfied is still false, the next wait is about 18,000 ms. Exceptions,
            // interruptions included, are logged and the loop goes on.
            try { mStatus.getPool().wait( nextWakeup - now ); }
            catch( IllegalMonitorStateException ex ) 
            {
                writeLog( "suspend() -- after Thread( \"" + Thread.currentThread().getName() + 
                      "\" ) this.wait, caught an IllegalMonitorStateException: " + 
                      ex.toString(), -1 );
            }
            
            catch( InterruptedException ex ) 
            {
                writeLog( "suspend() -- after Thread( \"" + Thread.currentThread().getName() + 
                      "\" ) this.wait, caught an InterruptedException: " + 
                      ex.toString(), -1 );
            }
            
            catch( Throwable ex )
            {
                writeLog( "suspend() -- after Thread( \"" + Thread.currentThread().getName() + 
                      "\" ) this.wait, caught a Throwable: " + 
                      ex.toString(), -1 );
            }

            // A satisfied request returns without the closing log line, which is written only when
            // the deadline ends the loop.
            if( mSatisfied )
            {
                return;
            }
        }
        
        writeLog( "suspend() -- after Thread( \"" + Thread.currentThread().getName() + "\" ) " +
                  "this.wait( " + ( mTimeout * 1000 ) + " ).", -1 );
    }

    public Thread getThread()
    {
        return mThread;
    }
    
    public int getTimeout()
    {
        return mTimeout;
    }
    
    public final long getID()
    {
        return mID;
    }
    
    /**
     * Any category other than -1 is passed straight to the log destination.
     */
    protected final void writeLog( String message, int category )
    {
        if( mLogDestination == null )
        {
            throw new RuntimeException( "ConnectionRequest.writeLog not ready" );
        }
        
        // Category -1 marks internal messages, written at level 5 only when internal logging is on.
        if( category == -1 )
        {
            if( false == ApplicationConnectionManager.mLogInternals )
            {
                return;
            }
            else
            {
                category = 5;
            }
        }
        
        mLogDestination.writeLog( message, category );
    }

    private Thread                      mThread          = null;

    private int                         mTimeout;
    private long                        mTimeCreated;
    private long                        mTimePastDue;
    private String                      mIdentifier;
    private int                         mIdentifierType;
    private int                         mScope;
    private long                        mID;
    
    /**
     * Set by other package code; suspend and resume only log an error while it is null.
     */
    protected ConnectionStatus          mStatus;

    /**
     * Read by suspend after each wakeup, so it has to be true before resume runs for the waiter to
     * return early.
     */
    protected boolean                   mSatisfied;
    /**
     * Shared by every ConnectionRequest, so IDs come from one sequence across all lists.
     */
    private static IDCounter            mIDCounter = new IDCounter();

    protected LogDestination            mLogDestination;
    
    protected LogDestination getLogDestination()
    {
        return mLogDestination;
    }
}
