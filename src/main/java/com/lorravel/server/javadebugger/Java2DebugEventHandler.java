/*
 * Runs its own thread that takes event sets from a JDI event queue and passes each event, in queue
 * order, to the debugger's handleEvent until stopped or until the queue throws.
 */
package com.lorravel.server.javadebugger;

import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;

/**
 * Class handling events from java 2 vms.
 *
 */
public class Java2DebugEventHandler implements Runnable 
{
	public Java2DebugEventHandler(SunJava2Debugger debugger, EventQueue queue)
	{
		mDebugger = debugger;
		mQueue    = queue;
		// The thread starts inside the constructor, so events are consumed as soon as the handler
		// exists. The fields are assigned before the start so run sees them.
		mThread   = new Thread(this, "event-handler");
		mThread.start();
	}	
	
	public void run()
	{
		try
		{
			for(;!mStop;)
			{
				// remove blocks until a set arrives, so a stop request takes effect only after the
				// next set has been handled. Any exception, such as a VM disconnect, ends the loop
				// silently.
				EventSet   set = mQueue.remove();
				EventIterator ei = set.eventIterator();
				
				while (ei.hasNext())
				{
					mDebugger.handleEvent(ei.nextEvent());
				}
			}
		}
		catch (Exception e)
		{
			// ignore, the event loop simply ends
		}
	}
	
	public void stop()
	{
		mStop = true;
	}
	
	/**
	 * volatile so the loop thread sees a stop set by another thread.
	 */
	private   volatile boolean     mStop = false;
	private   SunJava2Debugger mDebugger;
	private   Thread      mThread;
	private   EventQueue  mQueue;
}
