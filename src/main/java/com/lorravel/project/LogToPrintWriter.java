/*
 * Writes timestamped log lines to a PrintWriter, skipping any message whose severity is below a
 * threshold. Each line is the current Date, three spaces, then an optional namespace path and the
 * message, and the writer is flushed after every line. createSubLogDestination builds a child on
 * the same writer with a longer namespace, so parent and children interleave their output in one
 * stream.
 */
package com.lorravel.project;

import java.io.PrintWriter;
import java.util.Date;

public class LogToPrintWriter implements LogDestination
{
	private String _ns = "";
	private PrintWriter _pwriter = null;
	/**
	 * 0<<8 is 0, so by default every level of 0 or more is written.
	 */
	private int _threshhold = 0<<8;
	
	public LogToPrintWriter(PrintWriter pwriter)
	{
		_pwriter = pwriter;
	}
	
	public LogToPrintWriter(PrintWriter pwriter, String ns)
	{
		_pwriter = pwriter;
		_ns = ns;
	}
	
	public void setSeverityLevel(int level)
	{
		_threshhold = level;
	}
	
	public int getSeverityLevel()
	{
		return _threshhold;
	}
	
	public LogDestination getLogDestination()
	{
		return this;
	}
	
	/**
	 * The child writes to the same PrintWriter. Its namespace extends this one, and its
	 * threshold starts at this one's threshold.
	 */
	public LogDestination createSubLogDestination(String ns)
	{
		// Example: a parent namespace "app" with "db" gives "app/db", while an empty parent
		// namespace gives just "db".
		LogToPrintWriter sub = new LogToPrintWriter(_pwriter, _ns.equals("") ? ns : _ns + "/" + ns);
		sub.setSeverityLevel(_threshhold);
		return sub;
	}
	
	public void writeLog(String ns, String message, int level)
	{
		if (level < _threshhold)
			return;
		
		Date mdt = new Date();
		if (_ns.equals(""))
			_pwriter.println(mdt + "   " + ns + "/" + message);
		else
			_pwriter.println(mdt + "   " + _ns + "/" + ns + "/" + message);
		
		_pwriter.flush();
	}
	
	public void writeLog(String message, int level)
	{
		if (level < _threshhold)
			return;
		
		Date mdt = new Date();
		if (_ns.equals(""))
			_pwriter.println(mdt + "   " + message);
		else
			_pwriter.println(mdt + "   " + _ns + "/" + message);
		
		_pwriter.flush();
	}
	
	public void writeLog(HahtLogItem logitem)
	{
		if (logitem.getSeverityLevel() < _threshhold)
			return;
		Date mdt = new Date();
		if (_ns.equals(""))
			_pwriter.println(mdt + "   " + logitem.getLogMessage());
		else
			_pwriter.println(mdt + "   " + _ns + "/" + logitem.getLogMessage());
		
		_pwriter.flush();
	}
}
