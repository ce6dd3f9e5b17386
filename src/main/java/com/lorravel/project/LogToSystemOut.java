/*
 * Logs to standard output by wrapping System.out in a new PrintWriter for each instance.
 */
package com.lorravel.project;

import java.io.PrintWriter;

public class LogToSystemOut extends LogToPrintWriter
{
	public LogToSystemOut()
	{
		super(new PrintWriter(System.out));
	}
	
	public LogToSystemOut(String ns)
	{
		super(new PrintWriter(System.out), ns);
	}
}
