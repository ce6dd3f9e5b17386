/*
 * Keeps a queue of ConnectionRequest objects on top of a Vector, in the order they were added.
 * addRequest either builds a new request, whose sub-log hangs off this list's log destination, or
 * appends an existing one. getNextRequest takes requests from the front, and removeRequest drops a
 * given one. The add and remove methods are synchronized on the list, and getNextRequest locks it
 * only while taking the first element.
 */
package com.lorravel.project.datamanager;

import com.lorravel.Haht;
import com.lorravel.project.LogDestination;

import java.util.Vector;

public class ConnectionRequestList extends Vector
{
    protected ConnectionRequestList( LogDestination parentLogDestination )
    {
        // Stored as is and handed to every request built here as its parent log. If it is null,
        // the first writeLog call throws.
        mLogDestination = parentLogDestination;
    }

    protected synchronized ConnectionRequest addRequest
    ( 
        String identifier, 
        int    identifierType, 
        int    scope, 
        Thread thread,
        int    timeout
    )
    {
        // Checked here as well as in the ConnectionRequest constructor so the error is also
        // written to this list's log.
        if( thread == null )
        {
            String errMess = "Null thread passed to ConnectionRequestList.addRequest";
            writeLog( errMess, LogDestination.LOG_LEVEL_ERROR );

            throw new IllegalArgumentException( errMess );
        }

        writeLog( "Called ConnectionRequestList.addRequest( \"" + identifier + "\", " + 
            ApplicationConnectionManager.stringFromConstant( identifierType ) + ", " + 
            ApplicationConnectionManager.stringFromConstant( scope )          + ", " + 
            thread.getName() + ", " + timeout + " )", -1 );
            
        ConnectionRequest retval = new ConnectionRequest
        (
            identifier, 
            identifierType, 
            scope,
            thread,
            timeout,
            mLogDestination
        );
        
        // New requests go to the end, so getNextRequest hands them out first in, first out.
        addElement( retval );
        
        return retval;
    }
    
    protected synchronized ConnectionRequest addRequest
    ( 
        ConnectionRequest  request
    )
    {
        writeLog( "Called ConnectionRequestList.addRequest( request )", -1 );

        if( request == null )
        {
            String errMess = "addRequest( ConnectionRequest ) -- ConnectionRequest argument cannot be null";
            writeLog( errMess, LogDestination.LOG_LEVEL_ERROR );

            throw new IllegalArgumentException( errMess );
        }

        // A satisfied request is logged as an error but still added.
        if( request.mSatisfied )
        {
            writeLog( "addRequest( ConnectionRequest ) -- ConnectionRequest argument already satisfied.", LogDestination.LOG_LEVEL_ERROR );
        }
            
        addElement( request );
        
        return request;
    }

    protected synchronized boolean removeRequest
    ( 
        ConnectionRequest  request
    )
    {
        writeLog( "Called ConnectionRequestList.removeRequest( request )", -1 );

        if( request == null )
        {
            String errMess = "removeRequest -- ConnectionRequest argument cannot be null";

            // Unlike the other null checks, this one throws without logging.
            throw new IllegalArgumentException( errMess );
        }

        // Returns false when the request is not in the list. Vector.removeElement matches with
        // equals and removes only the first match.
        return removeElement ( request );
    }

    
    
    protected ConnectionRequest getNextRequest()
    {
        writeLog( "Called ConnectionRequestList.getNextRequest()", -1 );

        ConnectionRequest nextRequest;
        
        // The size check and removal share one lock so two callers cannot take the same first
        // element; the checks below run after the lock is released.
        synchronized( this )
        {
            if 
            (
                this.size() == 0
            )
            {
                // An empty list gives null rather than throwing.
                return null; 
            }
            
            nextRequest = (ConnectionRequest)elementAt( 0 );
            
            removeElementAt( 0 );
        }

        if( nextRequest == null )
        {
            String errMess = "ConnectionRequestList.getNextRequest found a null request.";
            // Writes straight to mLogDestination, skipping writeLog's internal-logging filter, so
            // this error is always passed on.
            mLogDestination.writeLog( errMess, LogDestination.LOG_LEVEL_ERROR );
            
            throw new RuntimeException( errMess );
        }
        
        if( nextRequest.mSatisfied )
        {
            // A satisfied request is still returned to the caller after the error is logged.
            mLogDestination.writeLog( "ConnectionRequestList.getNextRequest found a request that was already satisfied.", LogDestination.LOG_LEVEL_ERROR );
        }
            
        return nextRequest;
    }
    
    protected final void writeLog( String message, int category )
    {
        if( mLogDestination == null )
        {
            String errMess = "ConnectionRequestList.writeLog not ready";
            // Reported through the application log because this list has no log of its own to
            // write to.
            Haht.getApplication().writeLog( errMess );
            
            throw new RuntimeException( errMess );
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
    
    private LogDestination              mLogDestination;
    
}
