package com.lorravel.project;

import com.lorravel.system.HahtEvent;

/**
 * Class that represents a server event. This is sent to listeners when
 * some event related to the server has occured.
 */
public class ServerEvent extends HahtEvent
{
    /** Normal reason */
    public static final int SERVER_NORMAL = 0;
    
    /** Server about to shutdown */
    public static final int SERVER_SERVERSHUTDOWN = 1;

    /** 
     * Gets the reason that triggered this event 
     */
    public int getReason()
    {
        return mReason;
    }
    
    /** 
     * Gets the object that caused this event 
     */
    public com.lorravel.project.Server getSource()
    {
        // Returns the Server given at construction.
        return mSourceObject;
    }
    
    /** 
     * Constructor 
     */
    ServerEvent(com.lorravel.project.Server sourceObject, int reason)
    {
        // Package-private, so only com.lorravel.project creates these. Any int is accepted as the
        // reason; the defined values are SERVER_NORMAL and SERVER_SERVERSHUTDOWN.
        mSourceObject = sourceObject;
        mReason = reason;
    } 
   
    /** The reason for the event */ 
    private int mReason;
    
    /** The source object of this event */
    private com.lorravel.project.Server mSourceObject;
}
