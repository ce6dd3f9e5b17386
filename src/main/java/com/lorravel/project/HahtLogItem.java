package com.lorravel.project;

import java.util.Date;

public class HahtLogItem
{
	// Construct a log item to append to a given namespace.
	public HahtLogItem(String namespaceAppender, String message, int severityLevel)
	{
		mNamespaceAppender = namespaceAppender;
		mLogMessage = message;
		mSeverityLevel = severityLevel;
		// The timestamp is fixed when the item is created, not when it is written to a log.
		mTimestamp = new Date();
	}

	// Construct a log item from a given message and severity level.
	public HahtLogItem(String message, int severityLevel)
	{
		// The namespace appender stays null, so writing this item uses the destination's namespace
		// unchanged.
		mLogMessage = message;
		mSeverityLevel = severityLevel;
		mTimestamp = new Date();
	}

	// Append a new string to the log message for a partial message.
	public void appendLogMessage(String message)
	{
		mLogMessage = new String(mLogMessage + message);
	}

	// Get the namespace appender, if any.
	public String getNamespaceAppender()
	{
		return mNamespaceAppender;
	}

	// Get the log message.
	public String getLogMessage()
	{
		return mLogMessage;
	}

	// Get the severity level for this item.
	public int getSeverityLevel()
	{
		return mSeverityLevel;
	}

	// Get the time at which this item was created.
	public Date getTimestamp()
	{
		return mTimestamp;
	}

	private String mNamespaceAppender = null;
	private String mLogMessage = null;
	private int mSeverityLevel = 0;
	private Date mTimestamp = null;
}
