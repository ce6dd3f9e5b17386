package com.lorravel.project;

import java.util.EventListener;

/**
 * Class for receiving notifications when the state of a Session object changes.
 */
public interface SessionListener extends EventListener
{
    /** Called when the session starts */   
    public void onStart(SessionEvent e);
    
    /** Called when the session ends */
    public void onEnd(SessionEvent e);         
}
