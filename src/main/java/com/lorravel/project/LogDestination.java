package com.lorravel.project;

/**
 * Levels rise with severity, from DEBUG (0) to ERROR (7). HahtLogDestination writes items at or
 * above its threshold.
 */
public interface LogDestination
{
	// HAHT logging constants
	static final int LOG_LEVEL_DEBUG = 0;
	/**
	 * Detail numbers run opposite to their values: DETAIL4 (1) ranks below DETAIL1 (4).
	 */
	static final int LOG_LEVEL_DETAIL4 = 1;
	static final int LOG_LEVEL_DETAIL3 = 2;
	static final int LOG_LEVEL_DETAIL2 = 3;
	static final int LOG_LEVEL_DETAIL1 = 4;
	static final int LOG_LEVEL_INFO = 5;
	static final int LOG_LEVEL_WARNING = 6;
	static final int LOG_LEVEL_ERROR = 7;

	// Get HAHT's log destination.
	public LogDestination getLogDestination();

	// Create a sub-log-destination by appending a level onto the namespace.
	public LogDestination createSubLogDestination(String namespaceAppender);

	// Add an item to the log with the given namespace appender (appended
	// to the log namespace), message, and severity level.
	public void writeLog(String namespaceAppender, String message, int severityLevel);

	// Add an item to the log with the given message and severity level.
	public void writeLog(String message, int severityLevel);

	// Add an existing log item to the log.
	public void writeLog(HahtLogItem item);

	// Set the severity level threshold for logging.
	public void setSeverityLevel(int severityLevel);

	// Get the severity level for logging.
	public int getSeverityLevel();
}
