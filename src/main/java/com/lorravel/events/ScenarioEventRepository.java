package com.lorravel.events;

/**
 * This interface defines methods that must be provided by an object that
 * logs ScenarioEvent objects to an underlying data store.
 */
public interface ScenarioEventRepository {
    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";

    /**
     * This method opens the connection to the underlying data store.  The
     * connection string is passed in to allow for any information needed
     * to complete a connection.
     *
     * This method may be called in a thread.
     */
    public void open(String s) ;

    /**
     *  Shutdown method.  Connections to the data store can be closed at this time.
     *
     * This method may be called in a thread.
     */
    public void close() ;

    /**
     *  Flush method.  Normally, if no data is being logged, nothing is
     *  flushed.
     *
     * This method may be called in a thread.
     */
    public void flush();

    /**
     * Access to the current Flush interval
     *
     * This method may be called in a thread.
     */
    public int getFlushInterval();
    
    /**
     * This method accepts an ScenarioEvent object and stores the information
     * contained in this object in the underlying data store.  This can be a
     * deferred or immediate write.
     * 
     * This method may be called in a thread.
     */
    public void logEvent( ScenarioEvent e ) ;


    /** Sets the Flush interval in seconds */
    public void setFlushInterval(int s);
}
