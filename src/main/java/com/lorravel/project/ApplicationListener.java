package com.lorravel.project;

import java.util.EventListener;

/**
 * <p>This class is the Application listener.  To be notified of an event,
 * a class should implement all these methods or derive from an implementation
 * of this interface.  The event object will contain more details.
 */
public interface ApplicationListener extends EventListener
{
	/**
	 * This method is called when the application starts.
	 * @param	event			the ApplicationEvent indicating the application is starting
	 */
	public void onStart(ApplicationEvent event);
	/**
	 * This method is called when the application ends.
	 * @param	event			the ApplicationEvent indicating the application is ending
	 */
	public void onEnd(ApplicationEvent event);
	/**
	 * This method is called when a session starts.
	 * @param	event			the SessionEvent indicating a new session is starting
	 */
	public void onSessionStart(SessionEvent event);
	/**
	 * This method is called when a session ends.
	 * @param	event			the SessionEvent indicating a session is ending
	 */
	public void onSessionEnd(SessionEvent event);
}
