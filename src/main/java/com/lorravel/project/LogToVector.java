/*
 * Collects log messages as strings in a Vector instead of printing them, dropping levels below a
 * threshold. No timestamp is added, and the namespace prefix is joined with "/". Children from
 * createSubLogDestination share the parent's Vector, so all their entries land in the one list
 * that getVector returns.
 */
package com.lorravel.project;

import java.util.Vector;

public class LogToVector implements LogDestination
{
	private String _ns = "";
	private Vector _vector = new Vector();
	private int _threshhold = 0<<8;
	
	public LogToVector()
	{
		super();
	}
	
	public LogToVector(String ns)
	{
		super();
		_ns = ns;
	}
	
	public LogToVector(String ns, Vector container)
	{
		super();
		_vector = container;
		_ns = ns;
	}
	
	public Vector getVector()
	{
		return _vector;
	}
	
	/**
	 * setThreshhold and setSeverityLevel both set the same threshold field.
	 */
	public void setThreshhold(int threshhold)
	{
		_threshhold = threshhold;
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
	
	public LogDestination createSubLogDestination(String ns)
	{
		LogToVector child = new LogToVector(_ns.equals("") ? ns : _ns + "/" + ns, _vector);
		child.setSeverityLevel(_threshhold);
		return child;
	}
	
	public void writeLog(String subNamespace, String message, int level)
	{
		if (level < _threshhold)
			return;
		
		// The namespace prefix is added even when it is empty, so with no namespace a subNamespace
		// "db" and message "x" give "/db/x".
		_vector.addElement(_ns + "/" + subNamespace + "/" + message);
	}
	
	public void writeLog(String message, int level)
	{
		if (level < _threshhold)
			return;
		
		if (_ns.equals(""))
			_vector.addElement(message);
		else
			_vector.addElement(_ns + "/" + message);
	}
	
	public void writeLog(HahtLogItem logitem)
	{
		if (logitem.getSeverityLevel() < _threshhold)
			return;
		
		if (_ns.equals(""))
			_vector.addElement(logitem.getLogMessage());
		else
			_vector.addElement(_ns + "/" + logitem.getLogMessage());
	}
}
