package com.lorravel.project;

public class HahtLogDestination
	implements LogDestination
{
	// Get HAHT's log destination.
	public LogDestination getLogDestination()
	{
		return this;
	}

	// Create a sub-log-destination by appending a level onto the namespace.
	public LogDestination createSubLogDestination(String offset)
	{
		// The root namespace already ends in a slash, so appending "app" gives "/app" rather than
		// "//app". Under "/app", appending "sub" gives "/app/sub".
		if (mNamespace.length() == 1 && mNamespace.charAt(0) == '/')
			return new HahtLogDestination(mNamespace + offset);
		else
			return new HahtLogDestination(mNamespace + "/" + offset);
	}

	// Add an item to the log with the given message and severity level.
	public void writeLog(String message, int severityLevel)
	{
		// The threshold is static, so one level filters every destination. Items below it are
		// dropped before reaching native code.
		if (severityLevel >= mSeverityLevel)
			writeLog(0, severityLevel, false, mNamespace, message);
	}

	// Add an item to the log with the given namespace appender (appended
	// to the log namespace), message, and severity level.
	public void writeLog(String namespaceAppender, String message, int severityLevel)
	{
		if (severityLevel >= mSeverityLevel) {
			String namespace = mNamespace + "/" + namespaceAppender;
			writeLog(0, severityLevel, false, namespace, message);
		}
	}

	// Add an existing log item to the log.
	public void writeLog(HahtLogItem item)
	{
		if (item.getSeverityLevel() >= mSeverityLevel) {
			String namespace = mNamespace;
			String namespaceAppender = item.getNamespaceAppender();
			if (namespaceAppender != null)
				namespace += "/" + namespaceAppender;
			// Milliseconds are truncated to whole seconds for the native call: 1000000000999 ms
			// becomes 1000000000.
			int time = (int)(item.getTimestamp().getTime() / 1000l);
			writeLog(time, item.getSeverityLevel(), false, namespace, item.getLogMessage());
		}
	}

	// Use the native interface to write to a log file.
	private native void writeLog( int time,
											int severityLevel,
											boolean controlledHahtLoggingOutput,
											String namespace,
											String message);

	// Use the native interface to set the severity level for logging within HAHT.
	private native void nativeSetSeverityLevel(int severityLevel);

	// Set the severity level for logging performed by HAHT.
	public void setSeverityLevel(int severityLevel)
	{
		// The Java-side threshold is set first, then native code is told.
		mSeverityLevel = severityLevel;
		nativeSetSeverityLevel(severityLevel);
	}

	// Used by the native code to set the severity level.
	public static void setSeverityLevelFromNative(int severityLevel)
	{
		// Only the Java-side threshold changes here; unlike setSeverityLevel, this never calls
		// back into native code.
		mSeverityLevel = severityLevel;
	}

	// Get the severity level for logging.
	public int getSeverityLevel()
	{
		return mSeverityLevel;
	}

	public HahtLogDestination()
	{
		this("/");
	}

	public HahtLogDestination(String namespace)
	{
		mNamespace = namespace;
	}

	private static LogDestination mHahtLogDestinationRoot = new HahtLogDestination("/");
	/**
	 * Starts at INFO (5), so DEBUG through DETAIL1 are dropped until the level is lowered.
	 */
	private static int mSeverityLevel = LOG_LEVEL_INFO;
	private String mNamespace = null;
	private LogDestination mHahtLogDestination = null;
}
