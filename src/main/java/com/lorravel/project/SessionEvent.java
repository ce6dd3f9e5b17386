package com.lorravel.project;

import com.lorravel.system.HahtEvent;

/**
 * Class that represents a session event. This is sent to listeners when
 * some event related to a session has occured.
 */
public class SessionEvent extends HahtEvent
{
    /** Normal reason */
    public static final int SESSION_NORMAL = 0;
    
    /** The timeout reason */
    public static final int SESSION_TIMEOUT = 1;
    
    /** The time limit exceeded reason */
    public static final int SESSION_TIMELIMIT_EXCEEDED = 2;
    
    /** Session stop-end */
    public static final int SESSION_STOP_END = 4;

    /** Session terminated */
    public static final int SESSION_TERMINATED = 8;

    /** Unable to start session or an error occured during startup */
    public static final int SESSION_START_ERROR = 16;

    /** 
     * Gets the reason that triggered this event 
     */
    public int getReason()
    {
        // Reasons other than SESSION_NORMAL are distinct powers of two (1, 2, 4, 8, 16), so a
        // single reason can be tested with == or a bit mask.
        return mReason;
    }
    
    /** 
     * Gets the object that caused this event 
     */
    public Session getSource()
    {
        return mSourceObject;
    }
    
    /** 
     * Constructor 
     */
    SessionEvent(Session sourceObject, int reason)
    {
        // Package-private, so only com.lorravel.project creates these. The reason is stored unchecked.
        mSourceObject = sourceObject;
        mReason = reason;
    } 
   
    /** The reason for the event */ 
    private int mReason;
    
    /** The source object of this event */
    private Session mSourceObject;
}
