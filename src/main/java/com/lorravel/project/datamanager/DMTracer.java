/*
 * Writes trace text to the application log through Haht. The trace overloads build up a pending
 * partial line, and a traceln call appends its own text to that line, writes the result as one log
 * entry and clears it. Each constructor first writes a three-entry header: a separator, "Starting
 * trace at " and the current date.
 */
package com.lorravel.project.datamanager;

import com.lorravel.Haht;

import java.util.Date;

public class DMTracer
{
	public final static String COPYRIGHT = "(c) 1999 Example Vendor"; //$NON-NLS-1$
	public final static String STDLOGFILE = "/DMTraceLog.txt"; //$NON-NLS-1$
	//----------------------------------------------------------------------------------------------
	//  Public Methods
	//----------------------------------------------------------------------------------------------
	public DMTracer()
	{
		initialize();
	}

	public DMTracer(String blah)
	{
		initialize();
	}

	public void trace(String s)
	{
		// Pieces are concatenated in order, so trace("a") then trace(1) leaves "a1" pending and
		// writes nothing yet.
		if (mPartialLine != null)
		{
			mPartialLine += s;
		}
		else
		{
			mPartialLine = s;
		}
	}

	public void trace(boolean b)
	{
		// Primitives are turned into text with String.valueOf, so true becomes "true" and 42
		// becomes "42".
		trace(String.valueOf(b));
	}

	public void trace(byte b)
	{
		trace(String.valueOf(b));
	}

	public void trace(short s)
	{
		trace(String.valueOf(s));
	}

	public void trace(int i)
	{
		trace(String.valueOf(i));
	}

	public void trace(long l)
	{
		trace(String.valueOf(l));
	}

	public void traceln(String s)
	{
		// With "a1" pending, traceln("b") writes "a1b"; with nothing pending, s is written
		// unchanged.
		if (mPartialLine != null)
		{
			s = mPartialLine + s;
		}
		Haht.getApplication().writeLog(s);
		// Clearing the pending text makes the next trace call start a fresh line.
		mPartialLine = null;
	}

	public void traceln(boolean b)
	{
		traceln(String.valueOf(b));
	}

	public void traceln(byte b)
	{
		traceln(String.valueOf(b));
	}

	public void traceln(short s)
	{
		traceln(String.valueOf(s));
	}

	public void traceln(int i)
	{
		traceln(String.valueOf(i));
	}

	public void traceln(long l)
	{
		traceln(String.valueOf(l));
	}
	//----------------------------------------------------------------------------------------------
	//  Private Methods
	//----------------------------------------------------------------------------------------------
	private void initialize()
	{
		Date now = new Date();
		Haht.getApplication().writeLog("----------------------------------------------------------------"); //$NON-NLS-1$
		Haht.getApplication().writeLog("Starting trace at "); //$NON-NLS-1$
		Haht.getApplication().writeLog(now.toString());
	}

	//----------------------------------------------------------------------------------------------
	//  Private members
	//----------------------------------------------------------------------------------------------
	private String mPartialLine = null;
}
