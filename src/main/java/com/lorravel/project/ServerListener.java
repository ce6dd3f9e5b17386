package com.lorravel.project;

import java.util.EventListener;

/**
* Class for receiving notifications when the state of a Server object changes.
*/
public interface ServerListener extends EventListener
{
    /** 
     * Called when the server starts 
     */
    public void onStart(ServerEvent e);
    
    /** 
     * Called when the server ends 
     */
    public void onEnd(ServerEvent e);
    
    /** 
     * Called when an application starts
     */
    public void onApplicationStart(ApplicationEvent e);
    
    /** 
     * Called when an application stops 
     */
    public void onApplicationEnd(ApplicationEvent e);
}
