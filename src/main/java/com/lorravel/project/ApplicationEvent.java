package com.lorravel.project;

import com.lorravel.system.HahtEvent;

/**
 * This class encapsulates the concept of an application start/end event.  When an
 * applicatino starts or ends an ApplicationEvent is passed to the Application
 * object.
 */

public class ApplicationEvent extends HahtEvent
{
	/**
	 * Indicates the application ended normally.
	 */
	public static final int APPLICATION_NORMAL		= 0;
	/**
	 * Indicates the application timed out.
	 */
	public static final int APPLICATION_TIMEOUT		= 1;
	/**
	 * Indicates the server was shut down.
	 */
	public static final int APPLICATION_SERVERSHUTDOWN	= 2;
	
	/**
	 * Constructs an ApplicationEvent.
	 * @param application					the application that is the source of this event
	 * @param mReason	the reason for this event
	 */
	ApplicationEvent(Application application, int mReason)
	{
		// The constructor is package-private, so only code in this package creates these events.
		mSourceObject = application;
		this.mReason = mReason;
	}

	/**
	 * Returns an integer representing the reason code for the application event.
	 * @return	one of APPLICATION_NORMAL, APPLICATION_TIMEOUT, or
	 * APPLICATION_SERVERSHUTDOWN
	 */
	public int getReason()
	{
		// The reason is one of APPLICATION_NORMAL, APPLICATION_TIMEOUT or
		// APPLICATION_SERVERSHUTDOWN. It is stored as given, without any check.
		return mReason;
	};
	
	/**
	 * Returns the Application for which this event was generated
	 */
	public Application getSource()
	{
		return mSourceObject;
	};

	private int mReason;
    private Application mSourceObject;
}
