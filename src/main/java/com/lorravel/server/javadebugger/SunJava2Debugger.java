/*
 * Drives a remote JVM through the Java Debug Interface: attach connects through the socket
 * attaching connector, and the other public methods then create, clear and enable breakpoint,
 * exception and step requests, resume the target, and read or change values in a stopped thread.
 * Stops arrive through handleEvent, whose breakpoint and step handlers record one thread in
 * mSuspendedThread, run onSuspend to drop step requests and the runToLine breakpoint, and report
 * class, line and source to native callbacks. Stack, local, member and array queries all work on
 * that recorded thread, and threads are addressed by their 1-based position in allThreads. attach
 * must run before the other calls, since the VM and request manager are set only there.
 */
package com.lorravel.server.javadebugger;

import com.lorravel.HahtException;
import com.lorravel.HahtObject;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.LongValue;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortValue;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.request.BreakpointRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * One instance serves one target address; at most one target thread at a time is treated as the
 * stopped thread, and every inspection, step and resume call works relative to it.
 */
public class SunJava2Debugger extends HahtObject implements JavaDebugger
{
    /**
     * Field initializers run before this body, so bDebug here is its declared value and decides
     * once whether a log writer exists for the life of the object.
     */
    public SunJava2Debugger(String host, int port)
    {
        mHost = host;
        mPort = port;

        if (bDebug)
        {
            try
            {
                // The log name carries the port, so debuggers on different ports write separate
                // files, for example port 8000 gives debugger.8000.out; the true argument turns on
                // autoflush so each println reaches the file at once.
                mOut = new PrintWriter(new FileWriter("debugger." + port + ".out"),true);
            }
            catch (java.io.IOException e)
            {
                // Failing to open the log does not fail construction; the writer is simply left
                // unset.
                mOut = null;
            }
        }

    }

    /**
     * Walks the attaching connectors until the socket-attach one is found, fills its hostname and
     * port arguments, and attaches; only the first matching connector is used. If none matches,
     * the method returns normally with mVM still null, and attach failures are rethrown as
     * HahtException with the cause kept.
     */
    public void attach()  
        throws HahtException
    {
        Iterator it = Bootstrap.virtualMachineManager().attachingConnectors().iterator();
        boolean connectionDone = false;
        
        if(bDebug)
        {
            debugLog ("In attach.");
        }
        
        while(it.hasNext() && !connectionDone)
        {
            AttachingConnector conn = (AttachingConnector)it.next();
            if(bDebug)
            {
                debugLog("Connector: " + conn.name());
            }

            // Connectors are chosen by their JDI name rather than by type, so only the standard
            // socket attaching connector qualifies.
            if(conn.name().equals("com.sun.jdi.SocketAttach"))
            {
                // The same map whose Argument values are edited below is the one handed to attach,
                // so the setValue calls are what carry host and port into the connection.
                Map map = conn.defaultArguments();
                Iterator mapIt = map.values().iterator();

                while(mapIt.hasNext())
                {
                    Connector.Argument arg = (Connector.Argument)mapIt.next();
                    if(bDebug)
                    {
                        debugLog("ConnectorArgument: " + arg.name() + " = " + arg.value());
                    }
                    if(arg.name().equals("hostname"))
                    {
                        String hostStr = mHost;
                        // A host the argument rejects is skipped without error, leaving the
                        // connector's default hostname in place.
                        if(arg.isValid(mHost))
                        {
                            if(bDebug)
                            {
                                debugLog("hostname is valid: " + mHost);
                            }
                            arg.setValue(mHost);
                        }
                    }
                    if(arg.name().equals("port"))
                    {
                        // Connector arguments take strings, so the int port is turned into its
                        // decimal text, for example 8000 becomes "8000"; an invalid port likewise
                        // keeps the default.
                        Integer port = new Integer(mPort);
                        String portStr = port.toString();
                        if(arg.isValid(portStr))
                        {
                            if(bDebug)
                            {
                                debugLog("portStr is valid: " + portStr);
                            }
                            arg.setValue(portStr);
                        }
                    }
                }
                // Set before attempting the attach so that the loop ends after this connector
                // whether the attach succeeds or throws.
                connectionDone = true;
                if (bDebug)
                {
                    debugLog("Trying to attach to the connector");
                }
                try 
                {
                    mVM = conn.attach(map);
                }
                catch (Exception e)
                {
                    if (bDebug)
                    {
                        debugLog("exception trying to attach to the connector: " + e.getMessage());
                    }
                    throw new HahtException("Error attaching to the debug connector",e);
                }
                if(bDebug)
                {
                    if(null != mVM)
                    {
                        debugLog("Connected.");
                    }
                }
                // Both the event handler, built on this VM's event queue, and the request manager
                // are needed by every breakpoint, step and event method, so they are only valid
                // after a successful attach.
                mEventHandler = new Java2DebugEventHandler(this, mVM.eventQueue());
                mRequestManager = mVM.eventRequestManager();
            }
        }
        if(bDebug)
        {
            debugLog ("Leaving attach.");
        }
    }

    /**
     * Puts a breakpoint on, or removes one from, the first code location of a method found by
     * name. Returns quietly before attach; throws when the class is not loaded exactly once. Each
     * set creates a new request, and each clear deletes only the first request found at that
     * location.
     */
    public void setMethodBreakpoint(String className, String methodName, boolean set)
        throws HahtException
    {
        if(bDebug)
        {
            debugLog("In setMethodbreakpoint for " + className + "." + methodName);
        }

        ReferenceType cls = null;
        Method meth = null;
        BreakpointRequest bp = null;
        Location loc = null;
        // Before attach, or after one that found no connector, there is no VM, so the call does
        // nothing instead of failing.
        if (null == mVM)
        {
            return;
        }

        cls = findClass(className);
        if(null != cls)
        {
            // With overloads, findMethod takes the first method JDI lists under that name, so the
            // breakpoint may land on a different overload than intended.
            meth = findMethod(cls, methodName);
            if(null != meth)
            {
                // Method.location gives the method's first executable location, which is where a
                // method breakpoint fires on entry.
                loc = meth.location();
                if(set)
                {
                    BreakpointRequest bkpt = mRequestManager.createBreakpointRequest(loc);
                    bkpt.enable();
                }
                else
                {
                    bp = findBreakpointRequest(loc);
                    if(null != bp)
                    {
                        mRequestManager.deleteEventRequest(bp);
                    }
                }
            }
            if(bDebug)
            {
                debugLog("Leaving setMethodbreakpoint for " + className + "." + methodName + ".");
            }

            return;
        }
        else
        {
            if(bDebug)
            {
                debugLog("Throwing exception in setMethodbreakpoint for " + className + "." + methodName + ".");
            }

            throw new HahtException("Could not set breakpoint on method: " + className + " in " + methodName + ".  Class not found.");
        }
    }

    /**
     * Places or clears a breakpoint at the requested line, or at the nearest following line that
     * has code, and returns the line actually used. It returns 0 when the class is not found, the
     * class has no line information, or no line at or after the request exists, and runToLine
     * treats 0 as failure.
     */
    public int setLineBreakpoint(String className, int line, boolean set)
        throws HahtException
    {
        Iterator iter = null;
        ReferenceType cls = null;
        BreakpointRequest bp = null;
        List possLocations = null;
        Location loc = null;
        int result = 0;
        
        if(bDebug)
        {
            debugLog("In setLinebreakpoint.");
        }
        
        cls = findClass(className);

        if(null != cls)
        {
            Location tempLoc = null;

            try
            {
                // allLineLocations covers every method of the type, so the search spans the whole
                // class rather than one method.
                possLocations = cls.allLineLocations();
                for(int x = 0; x < possLocations.size(); x++)
                {
                    tempLoc = (Location)possLocations.get(x);
                    // An exact match wins at once; when several locations share the line, the
                    // first one listed is taken.
                    if(tempLoc.lineNumber() == line)
                    {
                        loc = tempLoc;  //We found the actual line.
                        break;
                    }
                    else if(tempLoc.lineNumber() > line) //Find the next line up.
                    {
                        if(  (null == loc) || ((tempLoc.lineNumber()-line) < (loc.lineNumber()-line))  )
                        {
                            loc = tempLoc;  //No location has yet been assigned.
                                            // Or we have found a line that is closer to the one we want.
                                            // Save this.
                        }
                    }
                }
            }
            catch (AbsentInformationException e)
            {
                // Thrown when the class was compiled without line numbers; the method then reports
                // 0.
                loc = null;
                result = 0;
            }

        }
        if(null != loc)
        {
            // Setting does not check for an existing request, so repeating the call for one line
            // stacks requests at that location.
            if(set == true)
            {
                BreakpointRequest bkpt = mRequestManager.createBreakpointRequest(loc);
                bkpt.enable();
                result = loc.lineNumber();
                if(bDebug)
                {
                    debugLog("Setting breakpoint at " + result);
                }
            }
            else
            {
                bp = findBreakpointRequest(loc);
                if(null != bp)
                {
                    mRequestManager.deleteEventRequest(bp);
                    if(bDebug)
                    {
                        debugLog("Clearing breakpoint at " + loc.lineNumber());
                    }
                }
                // A clear reports the resolved line even when no request was found to delete.
                result = loc.lineNumber();
            }
        }
        if(bDebug)
        {
            debugLog("Leaving setLinebreakpoint.");
        }
        return result;
    }

    /**
     * Creates an enabled exception request for the named class with the chosen caught and uncaught
     * notification. Passing on as false does nothing; exception requests are only removed together
     * by deleteExceptionRequests. A class that is not loaded exactly once is ignored without
     * error.
     */
    public void setExceptionBreakpoint(String className, boolean notifyCaught, boolean notifyUncaught, boolean on)
    {
        ReferenceType cls = null;

        if(bDebug)
        {
            debugLog("In setExceptionBreakpoint.");
        }
        cls = findClass(className);
        if(null != cls)
        {
            if(on)
            {
                EventRequest esr = mRequestManager.createExceptionRequest(cls, notifyCaught, notifyUncaught);
                esr.enable();
            }
        }
        if(bDebug)
        {
            debugLog("Leaving setExceptionBreakpoint.");
        }
    }

    /**
     * Removes every exception request at once, whatever class or flags each was created with.
     */
    public void deleteExceptionRequests()
    {
        if(bDebug)
        {
            debugLog("In deleteExceptionrequests.");
        }

        mRequestManager.deleteEventRequests(mRequestManager.exceptionRequests());

        if(bDebug)
        {
            debugLog("Leaving deleteExceptionrequests.");
        }
    }

    /**
     * Assigns a new primitive value to a variable path such as count, obj.field or arr[2] in the
     * given frame. The path is resolved through getDebugVariable, val is parsed according to the
     * variable's JVM type signature, and the write goes to a frame local, an array element or an
     * object field, chosen by the container the lookup recorded.
     */
    public void setWatchValue(String varName, String val, int stackFrame, int superclassLevel)  
        throws HahtException
    {
        if(bDebug)
        {
            debugLog("In setWatchValue for " + varName + ".");
        }


        // Resolution uses the same path syntax as reading, so a name that getDebugVariable cannot
        // find fails here with the same message.
        Java2DebugVariable dbg = (Java2DebugVariable)getDebugVariable(varName, stackFrame, superclassLevel);
        if(null == dbg)
        {
            throw new HahtException("Can't find variable being set.");
        }
        Value origVal = dbg.getRealValue();
        // A null real value means the variable holds a null reference, so it is refused the same
        // way as an object.
        if(null == origVal)
        {
            throw new HahtException("Can't set the value of an object or array.");
        }
        String sig = origVal.type().signature();
        if((origVal instanceof ObjectReference) || (origVal instanceof ArrayReference))
        {
            throw new HahtException("Can't set the value of an object or array.");
        }
        else
        {
            Value newVal = null;
            if(sig.equals("Z"))
            {
                // Boolean parsing never fails: "true" in any case gives true and any other text
                // gives false.
                Boolean b = new Boolean(val);
                newVal = mVM.mirrorOf(b.booleanValue());
            }
            else if(sig.equals("B"))
            {
                // The numeric wrappers throw NumberFormatException for text that is not a number
                // or is out of range, such as "300" for a byte, and that unchecked exception
                // reaches the caller unwrapped.
                Byte b = new Byte(val);
                newVal = mVM.mirrorOf(b.byteValue());
            }
            else if(sig.equals("C"))
            {
                // Only the first character is used, so "xyz" stores 'x'; an empty string throws
                // StringIndexOutOfBoundsException.
                char c = val.charAt(0);
                newVal = mVM.mirrorOf(c);
            }
            else if(sig.equals("S"))
            {
                Short s = new Short(val);
                newVal = mVM.mirrorOf(s.shortValue());
            }
            else if(sig.equals("I"))
            {
                Integer i = new Integer(val);
                newVal = mVM.mirrorOf(i.intValue());
            }
            else if(sig.equals("J"))
            {
                Long l = new Long(val);
                newVal = mVM.mirrorOf(l.longValue());
            }
            else if(sig.equals("F"))
            {
                Float f = new Float(val);
                newVal = mVM.mirrorOf(f.floatValue());
            }
            else if(sig.equals("D"))
            {
                Double d = new Double(val);
                newVal = mVM.mirrorOf(d.doubleValue());
            }
            else
            {
                throw new HahtException("Can't determine the type of the variable being set.");
            }

            // The container is null only for a value read straight from a frame local, so that
            // case is written through the frame below.
            ObjectReference container = dbg.getContainer();
            if(null == container)
            {
                ThreadReference thread = null;

                try
                {
                    // The frame is fetched again from the stopped thread by index, and the whole
                    // varName is looked up as a local name, so a local path must be a bare name.
                    StackFrame frame = getSuspendedThread().frame(stackFrame);
                    LocalVariable rLocalVar = frame.visibleVariableByName(varName);
                    if(null != rLocalVar)
                    {
                        frame.setValue(rLocalVar, newVal);
                    }
                    else
                    {
                        throw new HahtException("Can't find variable being set.");
                    }
                }
                catch (com.sun.jdi.IncompatibleThreadStateException e)
                {
                    throw new HahtException("Could not set debug variable.", e);
                }
                catch (com.sun.jdi.AbsentInformationException e)
                {
                    throw new HahtException("Could not set debug variable.", e);
                }
                catch (com.sun.jdi.InvalidTypeException e)
                {
                    throw new HahtException("Could not set debug variable.", e);
                }
                catch (com.sun.jdi.ClassNotLoadedException e)
                {
                    throw new HahtException("Could not set debug variable.", e);
                }

            }
            else if(container instanceof ArrayReference)
            {
                int index = -1;
                // The index is the text between the last '[' and the following ']', so "arr[3]"
                // and "a.b[3]" both give 3; a non-numeric index such as "arr[i]" throws
                // NumberFormatException here, unlike when reading.
                int openSquare = varName.lastIndexOf("[");
                if(-1 != openSquare)
                {
                    StringTokenizer st = new StringTokenizer(varName.substring(openSquare+1),"]"); 
                    if(st.hasMoreTokens())
                    {
                        String indexStr = st.nextToken();
                        Integer i = new Integer(indexStr);
                        index = i.intValue();
                    }
                }
                else
                {
                    if(bDebug)
                    {
                        throw new HahtException("Index is -1");
                    }
                }
                if(-1 != index)
                {
                    // The element is written straight into the array object that getDebugVariable
                    // recorded as container, so the write lands in the target array itself.
                    try
                    {
                        ((ArrayReference)container).setValue(index, newVal);
                    }
                    catch (com.sun.jdi.InvalidTypeException e)
                    {
                        throw new HahtException("Could not set debug variable.", e);
                    }
                    catch (com.sun.jdi.ClassNotLoadedException e)
                    {
                        throw new HahtException("Could not set debug variable.", e);
                    }
                }
                else
                {
                    throw new HahtException("Can't find variable being set.");
                }

            }
            else if(container instanceof ObjectReference)
            {
                String fieldName = null;
                // The field name is the last dot segment, for example "outer.inner.count" gives
                // count, and it is looked up on the runtime type of the container object that
                // lookup recorded.
                int dot = varName.lastIndexOf(".");
                if(-1 == dot)
                {
                    fieldName = varName;
                }
                else
                {
                    fieldName = varName.substring(dot+1);
                }
                Field f = container.referenceType().fieldByName(fieldName);
                if(null == f)
                {
                    throw new HahtException("Can't find variable being set.");
                }
                try
                {
                    container.setValue(f, newVal);
                }
                catch (com.sun.jdi.InvalidTypeException e)
                {
                    throw new HahtException("Could not set debug variable.", e);
                }
                catch (com.sun.jdi.ClassNotLoadedException e)
                {
                    throw new HahtException("Could not set debug variable.", e);
                }
            }
        }

        if(bDebug)
        {
            debugLog("Leaving setWatchValue.");
        }
    }

    /**
     * Steps over one source line in the stopped thread: the count filter makes the request fire
     * only once, the StepType tag tells stepEvent how to continue, and the whole VM is resumed.
     */
    public void step()
    {
        StepRequest stepRequest = null;

        if(bDebug)
        {
            debugLog("in step.");
        }
        stepRequest = mRequestManager.createStepRequest(getSuspendedThread(), StepRequest.STEP_LINE, StepRequest.STEP_OVER);
        stepRequest.addCountFilter(1);
        // stepEvent reads this tag back to decide whether to step again when the step lands on the
        // same line or in code without debug information.
        stepRequest.putProperty("StepType", "Step");
        stepRequest.enable();
        // Cleared before resuming, because the breakpoint and step handlers ignore a stop while a
        // thread is still recorded, and the step's own event would then be dropped.
        setSuspendedThread(null);
        mVM.resume();
        if(bDebug)
        {
            debugLog("leaving step.");
        }
    }

    /**
     * Same as step, but enters calls on the current line; tagged StepIn.
     */
    public void stepIn()
    {
        StepRequest stepRequest = null;

        if(bDebug)
        {
            debugLog("in stepIn.");
        }
        stepRequest = mRequestManager.createStepRequest(getSuspendedThread(), StepRequest.STEP_LINE, StepRequest.STEP_INTO);
        stepRequest.addCountFilter(1);
        stepRequest.putProperty("StepType", "StepIn");
        stepRequest.enable();
        setSuspendedThread(null);
        mVM.resume();
        if(bDebug)
        {
            debugLog("leaving stepIn.");
        }
    }

    /**
     * Same as step, but runs until the current method returns; tagged StepOut.
     */
    public void stepOut()
    {
        StepRequest stepRequest = null;
        
        if(bDebug)
        {
            debugLog("in stepOut.");
        }
        stepRequest = mRequestManager.createStepRequest(getSuspendedThread(), StepRequest.STEP_LINE, StepRequest.STEP_OUT);
        stepRequest.addCountFilter(1);
        stepRequest.putProperty("StepType", "StepOut");
        stepRequest.enable();
        setSuspendedThread(null);
        mVM.resume();
        if(bDebug)
        {
            debugLog("leaving stepOut.");
        }
    }
    
    /**
     * Sets a one-time line breakpoint and resumes; onSuspend removes it at the next stop. If no
     * breakpoint can be placed, the stopped thread is reported again at its current position
     * instead, so the client still gets a stop.
     */
    public void runToLine(String className, int lineNumber)
    {
        boolean setBreakpointFailed = false;
        int breakLine = 0;
        
        if(bDebug)
        {
            debugLog("in runToLine.");
        }
        try
        {
            breakLine = setLineBreakpoint(className, lineNumber,true);
            if(breakLine == 0)
            {
                setBreakpointFailed = true;
            }
        }
        catch (HahtException e)
        {
            setBreakpointFailed = true;
        }

        if(setBreakpointFailed == false)
        {
            mTempBreakpoint = new Breakpoint(className, lineNumber);
            setSuspendedThread(null);
            mVM.resume();
        }
        else //Since the breakpoint failed, report a break at the current location.
        {
            ThreadReference thread = getSuspendedThread();
            // Cleared first because breakpointEvent returns without reporting while any thread is
            // recorded; it then records this same thread again.
            setSuspendedThread(null);
            if(null != thread)
            {
                breakpointEvent(thread);
            }
        }
        
        if(bDebug)
        {
            debugLog("leaving runToLine.");
        }
    }

    public void end()
    {
        if(bDebug)
        {
            debugLog("in end.");
        }
        // Disposing cancels the requests and resumes the target, which keeps running.
        mEventHandler.stop();
        // The handler is stopped before the connection goes away, since it reads from this VM's
        // event queue.
        mVM.dispose();
        if(bDebug)
        {
            debugLog("leaving end.");
        }
    }

    /**
     * Forgets the stopped thread and resumes every thread in the target VM.
     */
    public void go()
    {
        if(bDebug)
        {
            debugLog("in go.");
        }
        setSuspendedThread(null);
        mVM.resume();
        if(bDebug)
        {
            debugLog("leaving go.");
        }
    }

    /**
     * Builds one slot per target thread, in allThreads order, with ID position+1 so it matches
     * getSuspendedThreadId and setSuspendedThread(int). Slots stay null for threads that are
     * running, have an empty name, or have no frames. Example: main suspended and worker running
     * give a DebugThread for main with ID 1 and null at index 1.
     */
    public DebugThread[] getThreadArray()
        throws HahtException
    {
        if(bDebug)
        {
            debugLog("in getThreadArray.");
        }
        List l = mVM.allThreads();
        Location loc = null;
        DebugThread[] threadArray = new DebugThread[l.size()];
        for(int x = 0; x < l.size(); x++)
        {
            ThreadReference ref = (ThreadReference)l.get(x);
            if(ref.isSuspended())
            {
                try
                {
                    // frame(0) throws IndexOutOfBoundsException for a suspended thread with no
                    // frames; the empty catch below leaves that slot null and moves on.
                    ref.frame(0);
                    loc = ref.frame(0).location();

                    if(!(ref.name().equals("")))
                    {
                        threadArray[x] = new DebugThread(ref.name(), x+1, loc.declaringType().name(), loc.method().name());
                    }
                }
                catch (com.sun.jdi.IncompatibleThreadStateException e)
                {
                    throw new HahtException("Error getting thread array.", e);
                }
                catch (java.lang.IndexOutOfBoundsException e)
                {
                }
            }
        }
        if(bDebug)
        {
            debugLog("leaving getThreadArray.");
        }
        return threadArray;
    }

    /**
     * Returns the recorded thread's 1-based position in allThreads, or 0 when no thread is
     * recorded or it is no longer listed, since indexOf then gives -1.
     */
    public int getSuspendedThreadId()
    {
        if(bDebug)
        {
            debugLog("in getSuspendedThreadId.");
        }
        List l = mVM.allThreads();  //We have to do this to get in order with getThreadArray.
        if(bDebug)
        {
            debugLog("leaving getSuspendedThreadId.");
        }
        return l.indexOf(getSuspendedThread()) + 1;
    }

    /**
     * Uses the same monitor as handleEvent, so a call here waits while an event is being
     * dispatched.
     */
    public synchronized void setSuspendedThread(ThreadReference thread)
    {
        mSuspendedThread = thread;
    }

    public synchronized ThreadReference getSuspendedThread()
    {
        return mSuspendedThread;
    }

    /**
     * Makes the thread with the given 1-based ID the stopped one by reporting a stop there.
     * Clearing first is required because breakpointEvent ignores a stop while a thread is
     * recorded; that call also runs onSuspend. If the chosen thread is not suspended nothing is
     * recorded, and an ID of 0 or past the end throws IndexOutOfBoundsException.
     */
    public void setSuspendedThread(int threadID)
    {
        if(bDebug)
        {
            debugLog("in setSuspendedThread with threadID: " + threadID + ".");
        }
        List l = mVM.allThreads();  //We have to do this to get in order with getThreadArray.
        if(bDebug)
        {
            debugLog("Number of threads: " + l.size() + ".");
        }
        setSuspendedThread(null);
        breakpointEvent((ThreadReference)l.get(threadID-1));
        if(bDebug)
        {
            debugLog("leaving setSuspendedThread.");
        }
    }

    /**
     * Lists the recorded thread's frames from innermost (index 0) outward as class, method and
     * line, so an index in this array is the stackFrame argument the variable methods expect.
     * Returns null when no thread is recorded; lines without debug information come back as -1
     * from JDI.
     */
    public DebugStackFrame[] getCallStack()
        throws HahtException
    {
        DebugStackFrame[] frameArray = null;
        Location loc = null;

        if(bDebug)
        {
            debugLog("in getCallStack.");
            debugLog("Suspended thread is: " + getSuspendedThread().name() + ".");
            if(getSuspendedThread().isSuspended())
            {
                debugLog("Thread is suspended.");
            }
            else
            {
                debugLog("Thread is NOT suspended.");
            }
        }
        if(null == getSuspendedThread())
        {
           return null;
        }

        try
        {
            List frames = getSuspendedThread().frames();
            frameArray = new DebugStackFrame[frames.size()];
            for(int x = 0; x < frames.size(); x++)
            {
                StackFrame frame = (StackFrame)frames.get(x);
                frameArray[x] = new DebugStackFrame(frame.location().declaringType().name(), frame.location().method().name(), frame.location().lineNumber());
            }
        }
        catch (com.sun.jdi.IncompatibleThreadStateException e)
        {
            throw new HahtException("Couldn't get call stack.",e);
        }

        if(bDebug)
        {
            debugLog("leaving getCallStack.");
        }
        return frameArray;
    }

    /**
     * Convenience form with no container, so the result cannot be written through setWatchValue's
     * field or array paths.
     */
    protected DebugVariable getDebugVariable(String varName, Value v, int superclassNum)
    {
        if(bDebug)
        {
            debugLog("in and leaving getDebugVariable.");
        }
        return getDebugVariable(varName, v, superclassNum, null);
    }

    /**
     * Convenience form at the object's own class level with no container.
     */
    protected DebugVariable getDebugVariable(String varName, Value v)
    {
        if(bDebug)
        {
            debugLog("in and leaving getDebugVariable.");
        }
        return getDebugVariable(varName, v, 0, null);
    }

    /**
     * Turns a JDI value into display form: kind 0 for a null reference shown as "null", 2 for
     * primitives with their text value, 3 for arrays shown by type name such as int[], and 1 for
     * objects shown as {type name} or as quoted string contents. The type stored is always the
     * runtime type, even when superclassNum shows an ancestor name.
     */
    protected DebugVariable getDebugVariable(String varName, Value v, int superclassNum, ObjectReference container)
    {
        String varValue = "";
        int fieldKind = 0;
        String name = varName;

        if(bDebug)
        {
            debugLog("in getDebugVariable.");
        }
        if(bDebug)
        {
            debugLog("Name: " + varName);
        }
        if(null == v)
        {
            // A null reference has no type to ask, so it gets an empty type name and the
            // constructor without a container.
            return new Java2DebugVariable(varName, "null", "", fieldKind,0, null);
        }
        if(v instanceof PrimitiveValue)
        {
            PrimitiveValue pv = (PrimitiveValue)v;
            fieldKind = 2; // primitive
            if(v instanceof BooleanValue)
            {
                varValue = new Boolean(pv.booleanValue()).toString();
            }
            else if(v instanceof ByteValue)
            {
                varValue = new Byte(pv.byteValue()).toString();
            }
            else if(v instanceof CharValue)
            {
                varValue = new Character(pv.charValue()).toString();
            }
            else if(v instanceof DoubleValue)
            {
                varValue = new Double(pv.doubleValue()).toString();
            }
            else if(v instanceof FloatValue)
            {
                varValue = new Float(pv.floatValue()).toString();
            }
            else if(v instanceof IntegerValue)
            {
                varValue = new Integer(pv.intValue()).toString();
            }
            else if(v instanceof LongValue)
            {
                varValue = new Long(pv.longValue()).toString();
            }
            else if(v instanceof ShortValue)
            {
                varValue = new Short(pv.shortValue()).toString();
            }
        }
        else if(v instanceof ArrayReference)
        {
            varValue = v.type().name();
            fieldKind = 3; // array
        }
        else if(v instanceof ObjectReference)
        {
            if(bDebug)
            {
                debugLog("It's an object.");
            }
            fieldKind = 1; // object
            if(bDebug)
            {
                debugLog("OS Name: " + System.getProperty("os.name") + ".");
            }
            // The os.name check reads this debugger process's own property, not the target's: on
            // any host other than SunOS or Linux strings show their contents in quotes, and on
            // those two they fall through to the {type} form.
            if((v instanceof StringReference) && (!(System.getProperty("os.name").equals("SunOS")) && !(System.getProperty("os.name").equals("Linux")))
               )
            {
                if(bDebug)
                {
                    debugLog("It's a string.");
                }
                if(bDebug)
                {
                    debugLog("It's value is " + v.toString() + ".");
                }
                varValue = "\"" + ((StringReference)v).value() + "\"";
            }
            else if(superclassNum > 0)
            {
                // The cast holds because arrays were handled above; the first superclass call is
                // level 1 and the loop adds the rest. Example: an ArrayList at level 2 goes to
                // AbstractList and then AbstractCollection, shown as
                // {java.util.AbstractCollection}.
                ClassType cls = (ClassType)((ObjectReference)v).referenceType();
                cls = cls.superclass();
                for(int x = 1; x < superclassNum; x++)
                {
                    cls = cls.superclass();
                }
                new String("{" + cls.name() + "}");
                varValue = "{" + cls.name() + "}";
            }
            else
            {
                varValue = "{" + v.type().name() + "}";
            }
        }

        if(bDebug)
        {
            debugLog("Name: " + varName);
            debugLog("Value: " + varValue);
            debugLog("Type: " + v.type().name());
            debugLog("leaving getDebugVariable.");
        }
        // The container travels with the variable so setWatchValue can later write back to the
        // owning object or array.
        return new Java2DebugVariable(name, varValue, v.type().name(), fieldKind, superclassNum, v, container);
    }

    /**
     * Wraps the receiver of the given frame as a variable named this; in a static method
     * thisObject is null, so the result is the null variable rather than an error.
     */
    public DebugVariable getThisVariable(int varStackFrame)
        throws HahtException
    {
        if(bDebug)
        {
            debugLog("in and leaving getThisVariable.");
        }

        try
        {
            if(null == getSuspendedThread())
            {
                throw new HahtException("Couldn't get this variable - not suspended.");
            } 
            else
            {
                return getDebugVariable("this", getSuspendedThread().frame(varStackFrame).thisObject());
            }
        }
        catch (com.sun.jdi.IncompatibleThreadStateException e)
        {
            throw new HahtException("Couldn't get this variable.",e);
        }
    }

//This is essentially just a wrapper around the multi-variable method.
    public DebugVariable getDebugVariable(String fullVarName, int stackFrame)
        throws HahtException
    {
        // Reads the path at the object's own class level, level 0.
        return getDebugVariable(fullVarName, stackFrame, 0);
    }

    //We will have potential multiple variables here.
    //We need to determine if it's an array, a member variable, or both.
    public DebugVariable getDebugVariable(String fullVarName, int stackFrame, int superclassNum)
        throws HahtException
    {
        // Resolves a dotted path such as list.items[i] segment by segment: the first is this, a
        // visible local, or a field of this; later ones are fields of the previous object. Any
        // missing name returns null instead of throwing, and container tracks the object or array
        // that holds the last value.
        StackFrame frame = null;
        DebugVariable currentDebugVariable = null;
        ObjectReference container = null;


        Value temp = null;
        
        // Dots split the path into segments, for example "a.b[2]" gives "a" and "b[2]".
        StringTokenizer st = new StringTokenizer(fullVarName,".");
        String objName;

        if(bDebug)
        {
            debugLog("In getDebugVariable for: " + fullVarName);
        }

        try
        {
            ThreadReference thread = getSuspendedThread();
            if(null == thread)
            {
                throw new HahtException("Could not get debugVariable - not suspended");
            }
            frame = thread.frame(stackFrame);
        }
        catch (com.sun.jdi.IncompatibleThreadStateException e)
        {
            throw new HahtException("Could not get debugVariable", e);
        }
        
        while(st.hasMoreTokens())
        {
            objName = st.nextToken();
            // Splitting on both brackets gives "b[2]" as "b" and "2", so more than one token marks
            // an indexed segment; only the first index in a segment is used, so "m[1][2]" reads
            // m[1].
            StringTokenizer array = new StringTokenizer(objName,"[]");
            boolean isArray = false;

            if(bDebug)
            {
                debugLog("objName: " + objName + "\n");
            }

            if(array.countTokens() > 1)
            {
                objName = array.nextToken();
                isArray = true;
            }
            
            if(null == temp)
            {
                // "this" is only special as the first segment; later it would be treated as a
                // field name.
                if(objName.equals("this"))
                {
                    temp = frame.thisObject();
                }
                else
                {
                    try
                    {
                        LocalVariable locVar = frame.visibleVariableByName(objName);

                        if(null != locVar)
                        {
                            temp = frame.getValue(locVar);
                        }
                        else
                        {
                            // A name that is not a visible local falls back to a field of this,
                            // and then this object becomes the container so the field can be
                            // written back.
                            ObjectReference thisObj = frame.thisObject();

                            Field f = (null == thisObj) ? null : thisObj.referenceType().fieldByName(objName);
                            if(null != f)
                            {
                                container = thisObj;
                                temp = thisObj.getValue(f);
                            }
                            else
                            {
                                return null;
                            }
                        }
                    }
                    catch (com.sun.jdi.AbsentInformationException e)
                    {
                        throw new HahtException("Could not get debugVariable", e);
                    }
                }
            }
            else if(temp instanceof ObjectReference || temp instanceof ArrayReference)
            {
                // ArrayReference is a subtype of ObjectReference, so one cast serves both branches
                // of the test.
                Field f = ((ObjectReference)temp).referenceType().fieldByName(objName);
                if(null != f)
                {
                    container = (ObjectReference)temp;
                    temp = ((ObjectReference)temp).getValue(f);
                }
                else
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
            // An indexed segment replaces temp with the element; the element's container is then
            // the array rather than the object that held the array field.
            if(isArray)
            {
                String index = array.nextToken();

                int i;

                if(temp instanceof ArrayReference)
                {
                    try  //Test whether the index is a number.
                    {
                        // A numeric index is used directly; any other text is resolved as a
                        // variable path in the same frame and must hold an int. Example: items[i]
                        // with local i equal to 3 reads element 3, while a long or missing i gives
                        // null.
                        i = (new Integer(index)).intValue();
                    }
                    catch (NumberFormatException e)
                    {
                        //We're not a number, so look the index up as a variable, via recursion.
                        Java2DebugVariable arrayVar = (Java2DebugVariable)getDebugVariable(index, stackFrame);
                        if(null == arrayVar)
                        {
                            return null;
                        }
                        Value rValue = arrayVar.getRealValue();
                        if(bDebug)
                        {
                            debugLog("We're not a number, maybe we're a variable.");
                        }
                        if(rValue instanceof IntegerValue)
                        {
                            i = ((IntegerValue)rValue).value();
                        }
                        else
                        {
                            return null;
                        }
                    }

                    container = (ArrayReference)temp;
                    // An index outside the array makes JDI throw IndexOutOfBoundsException, which
                    // reaches the caller.
                    temp = ((ArrayReference)temp).getValue(i);
                    // Elements get an empty name here; the full path is put on the final result
                    // below.
                    currentDebugVariable = getDebugVariable("",temp, superclassNum, container);
                }
                else
                {
                    //It's not an array so we can't just set temp to the DebugVariable
                    return null;
                }
            }
            else
            {
                // The variable is rebuilt on every segment so that, when the loop ends,
                // currentDebugVariable describes the last value with its container.
                currentDebugVariable = getDebugVariable(objName, temp,superclassNum, container);
            }
        }
        // The caller sees the whole path as the name, for example "list.items[i]" rather than the
        // last segment.
        currentDebugVariable.setName(fullVarName);
        return currentDebugVariable;
    }
    
    /**
     * Expands an object variable at its superclass level into an entry for the next superclass
     * followed by the fields declared at that level, so the client opens inheritance one level at
     * a time. Returns null for anything but an object. Example: C extends B; level 0 lists {B} at
     * level 1 plus C's fields, and opening {B} lists {java.lang.Object} at level 2 plus B's
     * fields.
     */
    public DebugVariable[] getMemberVariables(DebugVariable dbgVar)
    {
        if(dbgVar.getFieldKind() == 1)
        {
            if(((Java2DebugVariable)dbgVar).getRealValue() instanceof ObjectReference)
            {
                ObjectReference v = (ObjectReference)((Java2DebugVariable)dbgVar).getRealValue();

                ClassType cls = (ClassType)v.referenceType();
                List fields = null;
                int index = 0;
                DebugVariable dbgVarArray[] = null;
                LinkedList varList = new LinkedList();

                if(dbgVar.getSuperclassLevel() > 0)
                {
                    // Walks up to the class the caller is viewing; level 2 on a C object reaches
                    // java.lang.Object.
                    for(int x = 0; x < dbgVar.getSuperclassLevel(); x++)
                    {
                        cls = cls.superclass();
                    }
                }
                // fields() lists only fields declared by this class, so inherited fields appear
                // under the superclass entry and never twice.
                fields = cls.fields();
                cls = cls.superclass();

                if(null != cls)//So we don't double-report on java.lang.Object.
                {
                    // The superclass entry holds the same object with level+1, which is how
                    // getDebugVariable and the next call here know which ancestor to show.
                    varList.add(new Java2DebugVariable(cls.name(), "{" + cls.name() + "}", cls.name(), 1, dbgVar.getSuperclassLevel()+1, v));
                }

                for(int x = 0; x < fields.size(); x++)
                {
                    if(bDebug)
                    {
                        debugLog("field: " + x + ".");
                    }
                    Field f = (Field)fields.get(x);
                    Value fieldVal = v.getValue(f);
                    if(bDebug)
                    {
                        debugLog("getting debugvar: " + f.name());
                        if(null == fieldVal)
                        {
                            debugLog("fieldVal is null");
                        }
                    }
                    // Fields holding null are left out of the list, unlike array elements, which
                    // are listed as null.
                    if(null != fieldVal)
                    {
                        varList.add(getDebugVariable(f.name(),fieldVal));
                    }
                }
                return (DebugVariable[])varList.toArray(new DebugVariable[0]);
            }
        }

        return null;
    }
    
    /**
     * Expands an array variable into one entry per element named "[0]", "[1]" and so on, reading
     * all values in one getValues call. Null elements still get an entry shown as "null". Returns
     * null for anything that is not an array.
     */
    public DebugVariable[] getArrayVariables(DebugVariable dbgVar)
    {
        if(bDebug)
        {
            debugLog("In getArrayVariables for " + dbgVar.getName());
            Value rValue = ((Java2DebugVariable)dbgVar).getRealValue();
            debugLog("Getting array vars for " + rValue.type());
            if(rValue instanceof ArrayReference)
            {
                debugLog("Is an instance of ArrayReference");
            }
            else
            {
                debugLog("Not an instance of ArrayReference");
            }
        }
        if(dbgVar.getFieldKind() == 3)
        {
            if(((Java2DebugVariable)dbgVar).getRealValue() instanceof ArrayReference)
            {
                if(bDebug)
                {
                    debugLog("We're an array");
                }
                ArrayReference ar = (ArrayReference)((Java2DebugVariable)dbgVar).getRealValue();
                if(bDebug)
                {
                    debugLog("Got value");
                }
                List list = ar.getValues();

                LinkedList varList = new LinkedList();
                for(int x = 0; x < list.size(); x++)
                {
                    if(bDebug)
                    {
                        debugLog("array member: " + x);
                    }
                    Value elementValue = (Value)list.get(x);
                    varList.add(getDebugVariable(  new String("[" + x + "]"), elementValue));
                }
                return (DebugVariable[])varList.toArray(new DebugVariable[0]);
            }
        }
        return null;
    }

    /**
     * Lists the variables visible in the given frame of the stopped thread, in the iteration order
     * of the map that getValues returns. Without local variable information in that class the call
     * throws HahtException, and entries have no container.
     */
    public DebugVariable[] getLocalsArray(int varStackFrame)
        throws HahtException
    {
        LinkedList varList = null;
        StackFrame frame = null;
        Map vars = null;
        Iterator iter = null;
        int count = 0;
        DebugVariable[] localArray = null;

        try
        {
            frame = getSuspendedThread().frame(varStackFrame); 
            vars = frame.getValues(frame.visibleVariables());
        }
        catch (com.sun.jdi.IncompatibleThreadStateException e)
        {
            throw new HahtException("Could not get locals array.", e);
        }
        catch (com.sun.jdi.AbsentInformationException e)
        {
            throw new HahtException("Could not get locals array.", e);
        }
        
        iter = vars.entrySet().iterator();
        localArray = new Java2DebugVariable[vars.size()];

        while(iter.hasNext())
        {
            Map.Entry pairs = (Map.Entry)iter.next();
            LocalVariable v = (LocalVariable)pairs.getKey();
            Value value = (Value)pairs.getValue();
            localArray[count++] = getDebugVariable(v.name(), value);
        }

        return localArray;
    }

    /**
     * Sends breakpoint, step and exception events to their handlers and ignores any other kind.
     * Being synchronized, it shares a monitor with the suspended-thread accessors, so handlers run
     * one at a time.
     */
    public synchronized void handleEvent(Event e)
    {
        if(bDebug)
        {
            debugLog("in handleEvent");
        }
        if (e instanceof BreakpointEvent)
        {
            breakpointEvent(((BreakpointEvent)e).thread());
        }
        else if(e instanceof StepEvent)
        {
            stepEvent((StepEvent)e);
        }
        else if(e instanceof ExceptionEvent)
        {
            exceptionEvent((ExceptionEvent)e);
        }
        else
        {
            if(bDebug)
            {
                debugLog("couldn't handle event: " + e.toString());
            }
        }
        if(bDebug)
        {
            debugLog("leaving handleEvent");
        }
    }

    /**
     * Runs once a thread has been recorded as stopped. It disables and deletes every step request so an
     * earlier step cannot fire again later, and it clears the runToLine breakpoint. Failures while
     * clearing are ignored.
     */
    protected void onSuspend()
    {

        if(bDebug)
        {
            debugLog("in onSuspend");
            List test = mVM.allThreads();
            for(int x = 0; x < test.size(); x++)
            {
                ThreadReference t = (ThreadReference)test.get(x);
                if(t.isSuspended())
                {
                    debugLog("Thread: " + t.name() + " is suspended.");
                }
                else
                {
                    debugLog("Thread: " + t.name() + " is NOT suspended.");
                }
            }
        }
        List stepRequestList = mRequestManager.stepRequests();
        for (int x = 0; x < stepRequestList.size(); x++)
        {
            StepRequest sr = (StepRequest)stepRequestList.get(x);
            // Requests are disabled first so none can fire between reading this list and deleting
            // it.
            sr.disable();
        }
        // A copy is passed because the list from stepRequests follows deletions as they happen.
        mRequestManager.deleteEventRequests(new LinkedList(stepRequestList));
        if(null != mTempBreakpoint)
        {
            try
            {
                // The stored requested line resolves to the same nearest location that runToLine
                // used, so this removes that breakpoint; failures are swallowed and the field is
                // cleared in any case.
                setLineBreakpoint(mTempBreakpoint.mClass, mTempBreakpoint.mLine, false);
            }
            catch (HahtException e)
            {
            }
            mTempBreakpoint = null;
        }

        if(bDebug)
        {
            debugLog("leaving onSuspend");
        }
    }

    /**
     * Handles the end of a step: it ignores the event if the thread is not suspended or another
     * thread is already recorded, otherwise records the thread and runs onSuspend. A step that
     * lands on the last reported line and source, or in code without debug information, is
     * continued by another step instead of being reported.
     */
    protected void stepEvent(StepEvent sEvent)  //A completed step is reported like a breakpoint.
    {
        StepRequest sr = (StepRequest)sEvent.request();
        String stepType = (String)sr.getProperty("StepType");
        StackFrame frame = null;
        ReferenceType rType = null;
        String className = null;
        int lineNumber = -1;
        Location loc = null;
        String sourceName = null;
        boolean bSource = true;
        boolean bStayHere = false;
        ThreadReference thread = sEvent.thread();
        
        if(bDebug)
        {
            debugLog("in stepEvent");
            debugLog("StepType is " + stepType);
        }
        if(!(thread.isSuspended()))
        {
            if(bDebug)
            {
                debugLog("in step event with a non-suspended thread: " + thread.name());
            }
            return;
        }

        if(null != getSuspendedThread())
        {
            //Another thread is already suspended.
            return;
        }

        setSuspendedThread(thread);
        onSuspend();

        try
        {
            frame = thread.frame(0);
        }
        catch (com.sun.jdi.IncompatibleThreadStateException e)
        {
            return;
        }
        if(bDebug)
        {
            debugLog("Got frame");
        }
        rType = frame.location().declaringType();

        if(bDebug)
        {
            debugLog("Got class");
        }
        className = rType.name();
        lineNumber = frame.location().lineNumber();

        try
        {
            sourceName = rType.sourceName();
            // The locals call is made only because it throws when the class lacks local variable
            // tables, so code with line numbers but no locals also counts as without source.
            frame.visibleVariables();  //This will throw the exception we need to catch.
        }
        catch (com.sun.jdi.AbsentInformationException e)
        {
            if(null == sourceName)
            {
                sourceName = "";
            }
            bSource = false;
        }
        if(bDebug)
        {
            debugLog("stepped to " + className + ":" + lineNumber + ": Source: " + sourceName);
        }
        if(bDebug)
        {
            if(null != mLastBreakpointLocation)
            {
                 debugLog("Last breakpoint line is " + mLastBreakpointLocation.lineNumber());
            }
        }
        
        try
        {
            // The test compares line number and source file name rather than the location itself,
            // so the same line reached in another method of that file also counts as the same
            // place.
            if( (null != mLastBreakpointLocation)  &&
                (mLastBreakpointLocation.lineNumber() == lineNumber) &&
                (mLastBreakpointLocation.sourceName().equals(sourceName))
              )
            {
                bStayHere = true;
            }
        }
        catch (com.sun.jdi.AbsentInformationException e)
        {
            bStayHere = false;
        }

        if(bStayHere)  //We can't be at the same place...
        {
            if(bDebug)
            {
                debugLog("Stepped to same location... Continue stepping.");
            }
            // A StepOut that lands on the last reported line continues with stepIn and a Step
            // continues with step; a StepIn that does so is reported as it is.
            if(stepType.equals("StepOut"))
            {
                stepIn();
                return;
            }
            else if(stepType.equals("Step"))
            {
                step();
                return;
            }

        }
        if( (lineNumber ==-1) || (!bSource) ) //Debug data not there...
        {
            if(bDebug)
            {
                debugLog("No debug info... Stepping.");
            }
            // Without debug information a StepIn or StepOut keeps stepping out until code with
            // line and local information is reached, while a Step steps over again; each of these
            // calls clears the recorded thread and resumes the VM.
            if(stepType.equals("StepIn") || stepType.equals("StepOut"))
            {
                stepOut();
                return;
            }
            else if(stepType.equals("Step"))
            {
                step();
                return;
            }
        }

        // Saved before the callback so that the next step can be compared with this stop.
        mLastBreakpointLocation = frame.location();
        nativeBreakpointEvent(className, lineNumber, sourceName);

        if(bDebug)
        {
            debugLog("leaving breakpointEvent");
        }
    }

    /**
     * Reports a stop of the given thread to the native side. Besides real breakpoint events it is
     * called by runToLine and setSuspendedThread(int) to report a stop by hand. It ignores threads
     * that are not suspended and any stop while another thread is recorded; a class without a
     * source name is reported with an empty source.
     */
    protected void breakpointEvent(ThreadReference thread)
    {
        StackFrame frame = null;
        ReferenceType rType = null;
        String className = null;
        int lineNumber = -1;
        String sourceName = null;
        Location loc = null;

        if(bDebug)
        {
            debugLog("in breakpointEvent");
        }
        if(!(thread.isSuspended()))
        {
            if(bDebug)
            {
                debugLog("in breakpoint event with a non-suspended thread: " + thread.name());
            }
            return;
        }
        if(null != getSuspendedThread())
        {
            //Another thread is already suspended.
            return;
        }

        setSuspendedThread(thread);
        if(bDebug)
        {
            debugLog("Suspended thread is: " + thread.name());
        }
        // onSuspend runs before the callback, so stale step requests and the runToLine breakpoint
        // are gone before the client sees the stop.
        onSuspend();

        try
        {
            frame = thread.frame(0);
        }
        catch (com.sun.jdi.IncompatibleThreadStateException e)
        {
            if(bDebug)
            {
                debugLog("in breakpoint event with a non-suspended thread: " + thread.name());
            }
            return;
        }
        rType = frame.location().declaringType();
        className = rType.name();
        lineNumber = frame.location().lineNumber();

        try
        {
            sourceName = rType.sourceName();
        }
        catch (com.sun.jdi.AbsentInformationException e)
        {
            sourceName = "";
        }
        
        mLastBreakpointLocation = frame.location();
        nativeBreakpointEvent(className, lineNumber, sourceName);

        if(bDebug)
        {
            debugLog("leaving breakpointEvent");
        }
    }

    /**
     * Reports an exception stop with the throwing location and the exception's class name. Unlike
     * the other two handlers it records the thread without checking for an already recorded one
     * and does not run onSuspend, so step requests and a runToLine breakpoint stay in place. If
     * the top frame cannot be read, the VM is simply resumed.
     */
    protected void exceptionEvent(ExceptionEvent ee)
    {
        ThreadReference thread = null;
        StackFrame frame = null;
        ReferenceType rType = null;
        String className = null;
        int lineNumber = -1;
        String sourceName = null;
        Location loc = null;

        if(bDebug)
        {
            debugLog("In exceptionEvent.");
        }

        thread = ee.thread();
        setSuspendedThread(thread);
        try
        {
            frame = thread.frame(0);
        }
        catch (com.sun.jdi.IncompatibleThreadStateException e)
        {
            go();
            return;
        }
        rType = frame.location().declaringType();
        // Updating this means a later step that lands on the throwing line is treated as the same
        // place and continued.
        mLastBreakpointLocation = frame.location();

        try
        {
            sourceName = rType.sourceName();
        }
        catch (com.sun.jdi.AbsentInformationException e)
        {
            sourceName = "";
        }

        nativeExceptionEvent(rType.name(), frame.location().lineNumber(), ee.exception().referenceType().name(), sourceName);
        if(bDebug)
        {
            debugLog("Leaving exceptionEvent.");
        }
    }


    /**
     * Returns the loaded class of that name only when exactly one exists; none loaded yet, or
     * several from different class loaders, give null.
     */
    protected ReferenceType findClass(String name)
    {
        List l = mVM.classesByName(name);
        ReferenceType cls = null;
        if(l.size() == 1)
        {
            cls = (ReferenceType)l.get(0);
        }
        return cls;
    }

    /**
     * Takes the first method JDI lists under that name, so overloads cannot be chosen.
     */
    protected Method findMethod(ReferenceType cls, String meth)
    {
        List l = cls.methodsByName(meth);
        return (Method)l.get(0);
    }

    /**
     * Returns the first breakpoint request whose location equals loc, or null; when several
     * requests share a location only the first is found.
     */
    protected BreakpointRequest findBreakpointRequest(Location loc)
    {
        List l = mRequestManager.breakpointRequests();
        BreakpointRequest bp = null;
        for(int x = 0; x < l.size(); x++)
        {
            BreakpointRequest temp = (BreakpointRequest)l.get(x);
            if(loc.equals(temp.location()))
            {
                bp = temp;
                break;
            }
        }
        return bp;
    }

    /**
     * Implemented in the native library loaded by the static block; called after a stop has been
     * recorded to pass class, line and source out of Java.
     */
    protected native void nativeBreakpointEvent(String className, int lineNum, String source);
    protected native void nativeExceptionEvent(String className, int lineNum, String exceptionClassName, String source);
    /**
     * Writes a line to the per-port log only when bDebug is set.
     */
    protected void debugLog(String str)
    {
        if(!bDebug)
        {
            return;
        }
        mOut.println(str);
    }
    
    static
    {
        // Runs once when the class is initialized, before any instance exists; if the library
        // cannot be found the static block throws UnsatisfiedLinkError and the class cannot be
        // used.
        System.loadLibrary("hssunjdeb51");
    }

    private String mHost;
    private int mPort;

    /**
     * Null until attach succeeds; nearly every method uses it without a check.
     */
    private com.sun.jdi.VirtualMachine mVM = null;
    private Java2DebugEventHandler mEventHandler;
    private EventRequestManager mRequestManager;
    /**
     * The one thread currently reported to the client as stopped, null while the target runs; the
     * breakpoint and step handlers use it as a guard so a second stop is not reported over the
     * first.
     */
    private ThreadReference mSuspendedThread = null;
    /**
     * Set only by runToLine and cleared by onSuspend at the next stop, so the temporary breakpoint
     * lives for exactly one stop.
     */
    private Breakpoint mTempBreakpoint = null;
    /**
     * Fixed when the object is built; it controls both the log file and every debugLog call.
     */
    private boolean bDebug = false;
    /**
     * Location of the last stop reported, used by stepEvent to detect a step that did not leave
     * the line.
     */
    private Location mLastBreakpointLocation = null;
    private PrintWriter mOut;


    
}
