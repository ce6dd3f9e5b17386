/*
 * Drives a Java debuggee through the sun.tools.debug remote debugger API and reports its stops to
 * native code loaded from a library. A constructor stores the host and either a given password or
 * one encoded from a port. attach() connects and must run before any call that uses the debugger;
 * from then on the RemoteDebugger calls back into breakpointEvent and the other event methods. A
 * stop goes through OnSuspend, which records the stopped thread and a snapshot of the suspended
 * threads, clears temporary breakpoints and passes class, line and source file to
 * NativeBreakpointEvent. The inspection methods read that recorded thread, while step, stepIn,
 * stepOut, runToLine and go clear the recorded state and resume threads.
 */
package com.lorravel.server;

import com.lorravel.HahtObject;

import java.io.FileWriter;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import sun.tools.debug.DebuggerCallback;
import sun.tools.debug.RemoteArray;
import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteDebugger;
import sun.tools.debug.RemoteField;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteStackFrame;
import sun.tools.debug.RemoteStackVariable;
import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;
import sun.tools.debug.RemoteValue;
import sun.tools.java.Constants;

/**
 * Implements DebuggerCallback so the remote debugger can deliver its events here, and Constants
 * for the TC_ type codes that setWatchValue switches on.
 */
public class SunJavaDebugger extends HahtObject
    implements DebuggerCallback, Constants {

  /**
   * Digit alphabet of 32 characters; cookieToString writes the cookie in base 32 using these as
   * its digits.
   */
  String PSWDCHARS = "23456789abcdefghijkmnpqrstuvwxyz";

  /**
   * Pairs a class with the line a temporary breakpoint actually landed on after snapping, so
   * clearTempBreakpoints can clear that exact line.
   */
  class Breakpoint {
    public Breakpoint(RemoteClass c, int l) {
      mClass = c;
      mLine  = l;
    }

    public RemoteClass mClass;
    public int mLine;
  }
  
  /**
   * Builds the password from the port through setPassword, which ends the process for ports above
   * 65535; no connection is made until attach().
   */
  public SunJavaDebugger(String pHost, int pPort) throws Exception {
    host = pHost;
    setPassword(pPort);
    mTraceState = false;
    mITraceState = false;
    mSuspended = false;
    mSuspendedThread = null;
    mSuspendedThreadArray = null;
    mMainThread = null;
    mRemoteDebugger = null;
    mTempBreakpoints = new Vector();
    fDebug = false;
    if (fDebug) {
      mOut = new FileWriter("sunjavadebugger.out");
      mOut.write("in constructor\n");
      mOut.flush();
    }
  }

  /**
   * Uses the given password as it is, instead of deriving one from a port.
   */
  public SunJavaDebugger(String pHost, String pPassword) throws Exception {
    host = pHost;
    password = pPassword;
    mTraceState = false;
    mITraceState = false;
    mSuspended = false;
    mSuspendedThread = null;
    mSuspendedThreadArray = null;
    mMainThread = null;
    mRemoteDebugger = null;
    mTempBreakpoints = new Vector();
    fDebug = false;
    if (fDebug) {
      mOut = new FileWriter("sunjavadebugger.out");
    }
  }


  /**
   * The text reaches the debug log only when fDebug is set; otherwise it is dropped.
   */
  public void printToConsole(String s) throws Exception {
    if (fDebug) {
      mOut.write(s);
      mOut.flush();
    }
  }

  /**
   * Called by the remote debugger when a thread stops at a breakpoint or after a step; all stop
   * handling is done in OnSuspend.
   */
  public void breakpointEvent(RemoteThread t) throws Exception {
    if (fDebug) {
      mOut.write("In breakpointEvent for thread " + t.getName() + "\n");
      mOut.flush();
    }
    OnSuspend(t);
  }

  /**
   * The thread and the exception text are not passed on; native code is only told that an
   * exception event happened.
   */
  public void exceptionEvent(RemoteThread t, String e) throws Exception {
    if (fDebug) {
      mOut.write("In exceptionEvent for thread " + t.getName() + "\n");
      mOut.flush();
    }
    NativeExceptionEvent();
  }

  public void threadDeathEvent(RemoteThread t) throws Exception {
    if (fDebug) {
      mOut.write("In threadDeathEvent for thread " + t.getName() + "\n");
      mOut.flush();
    }
    NativeThreadDeathEvent();
  }

  public void quitEvent() throws Exception {
    if (fDebug) {
      mOut.write("In quitEvent.\n");
      mOut.flush();
    }
    NativeQuitEvent();
  }

  /**
   * Gathers the suspended threads from the groups returned by listThreadGroups(null), in group
   * order and then thread order. That order defines the 1-based thread ids used by
   * getSuspendedThreadId and setSuspendedThread.
   */
  private Vector listSuspendedThreads() throws Exception {
    Vector v = new Vector(1);

    // debug
    if (fDebug) {
      mOut.write("THREADS:\n");
      mOut.flush();
    }

    RemoteThreadGroup groups[] = mRemoteDebugger.listThreadGroups(null);
    for (int i = 0 ; i < groups.length ; i++) {
      RemoteThread threads[] = groups[i].listThreads(false);
      for (int j = 0; j < threads.length; j++) {
        if (threads[j].isSuspended()) {
          v.addElement(threads[j]);
          if (fDebug) {
            mOut.write(threads[j].getName() + "\n");
            mOut.flush();
          }
        }
      }
    }
   
    return v;
  }

  /**
   * Searches only groups whose own name equals tName, and within them threads with that same name.
   * If several match, the last one wins; null is returned when none match. attach() calls it with
   * "main".
   */
  private RemoteThread getThread(String tName) throws Exception {
    RemoteThread r = null;
    RemoteThreadGroup groups[] = mRemoteDebugger.listThreadGroups(null);
    for (int i = 0 ; i < groups.length ; i++) {
      if (groups[i].getName().equals(tName)) {
        RemoteThread threads[] = groups[i].listThreads(false);
        for (int j = 0; j < threads.length; ++j) {
          if (threads[j].getName().equals(tName)) {
            r = threads[j];
          }
        }
      }
    }
    return r;
  }

  /**
   * Flips the local flag and sends the new state, so the flag has to stay in step with the remote
   * side; itrace works the same way.
   */
  private void trace() throws Exception {
    mTraceState = !mTraceState;
    mRemoteDebugger.trace(mTraceState);
  }

  private void itrace() throws Exception {
    mITraceState = !mITraceState;
    mRemoteDebugger.itrace(mITraceState);
  }

  /**
   * Writes cookie in base 32: the least significant digit goes first into sb, and the string is
   * then reversed into a. For 40: 40 % 32 = 8 gives 'a', and 40 / 32 = 1 gives '3', so sb is "a3"
   * and the result is "3a". A cookie of zero or less skips the loop and returns "0".
   */
  private String cookieToString(int cookie) {
    int i, p=0,n=PSWDCHARS.length();
    StringBuffer sb = new StringBuffer(32);
    char a[];

    while( cookie > 0 ){
      if( cookie < n ){
        // A remaining value below 32 is itself the last, most significant digit.
        sb.append( PSWDCHARS.charAt(cookie) );
        cookie = 0;
      } else {
        int c0 = (cookie%n);
        cookie /= n;
        sb.append( PSWDCHARS.charAt(c0) );
      } p++;
    }
    if( p > 0 ){
      a = new char[sb.length()];
      // Reverses sb so the most significant digit comes first.
      for( i=sb.length()-1,p=0;i>=0;--i,++p ){
        a[i]=sb.charAt(p);
      }
      return( String.valueOf(a) );
    }
    return( "0" );
  }

  // Interleaves the port bits with random bits to build the debugger cookie.
  private void setPassword(int pPort) {
    int i;
    long r;
    int ecookie, mask, rc;
    // Only ports above 65535 are rejected, and the rejection exits the whole process.
    if( pPort > 65535 ){
       System.err.println("Invalid port number ("+pPort+")???");
       System.exit(1);
    }
    // r holds 11 random bits (0 to 2047). Bits 0-7 are spread through the cookie, and bits 8-10 go
    // on top.
    r=new SecureRandom().nextInt(2048);
    ecookie = 0;
    // For pair i, port bits 2i and 2i+1 move to 3i+1 and 3i+2, and random bit i moves to 3i,
    // filling cookie bits 0 to 23. For example, with port 1 and r = 0 only i = 0 contributes: 1 <<
    // 1 = 2, so the cookie is 2 and the password is "4".
    for( i=0, mask=3; i<8; ++i, mask<<=2 ){
      rc=( (pPort&mask)<<(i+1) ) | (((int)r&(1<<i))<<(i*2));
      ecookie |= rc;
    }
    // Random bits 8-10 shift up by 16 to cookie bits 24-26, above the interleaved part.
    password = cookieToString(ecookie | (((int)r&0x0700)<<16));
  }  

  /**
   * Forgets the current stop; step, stepIn and go call it before resuming, so state from the old
   * stop is not read once the thread runs.
   */
  private void setUnsuspended() throws Exception {
    mSuspendedThread = null;
    mSuspendedThreadArray = null;
    mSuspended = false;
  }

  /**
   * Handles every stop under lock(), so a second event arriving meanwhile waits until this one has
   * been reported.
   */
  private void OnSuspend(RemoteThread t) throws Exception {
    lock();
    try {
    if (fDebug) {
      mOut.write("In OnSuspend...\n");
      mOut.flush();
    }
    mSuspendedThread = t;
    if (fDebug) {
      if (mSuspendedThread.isSuspended()) {
        mOut.write("t is suspended...\n");
        RemoteStackFrame tmpFrames[] = mSuspendedThread.dumpStack();
        for (int i = 0; i < tmpFrames.length; i++) {
          mOut.write(tmpFrames[i].toString());
          mOut.flush();
        }
      }
      else {
        mOut.write("t is not suspended...\n");
      }
      mOut.flush();
    }
    RemoteStackFrame crf = t.getCurrentFrame();
    if (fDebug) {
      mOut.write("Got current frame " + crf + "...\n");
      mOut.flush();
    }
    int l = crf.getLineNumber();
    // A frame with no line number is not reported: the thread is stepped again, and the event from
    // that step is handled instead.
    if (-1 == l) {
      if (fDebug) {
        mOut.write("Line num is -1, so I'm still stepping...\n");
        mOut.flush();
      }
      step();
      return;
    }
    if (fDebug) {
      mOut.write("About to call clearTempBreakpoints...\n");
      mOut.flush();
    }
    // Temporary breakpoints from stepOut or runToLine are removed at the first reported stop,
    // whichever breakpoint caused it.
    clearTempBreakpoints();
    // Snapshot of suspended threads taken at this stop; go() resumes these threads, and thread ids
    // index into this array.
    mSuspendedThreadArray = getSuspendedThreadArray();
    RemoteClass c = crf.getRemoteClass();
    String r = c.getName();
    mSuspended = true;

    if (fDebug) {
      mOut.write("Source file: " + mSuspendedThread.getCurrentFrame().getRemoteClass().getSourceFileName() + "\r\n");
      mOut.flush();
      mOut.write("Num lines: " + mSuspendedThread.getCurrentFrame().getRemoteClass().getLineNumbers().length + "\t\n");
      mOut.flush();
    }

    // Native code is told only after mSuspended and the snapshot are set, so the recorded stop is
    // complete when it is reported.
    NativeBreakpointEvent(r, l, c.getSourceFileName());

    } finally {
      unlock();
    }
  }

  /**
   * Connects to the debuggee at host with the password and registers this object for callbacks,
   * passing fDebug as the last argument. It must be called before any method that uses
   * mRemoteDebugger.
   */
  public void attach() throws Exception {
    if (fDebug) {
      mRemoteDebugger = new RemoteDebugger(host, password, this, true);
    }
    else {
      mRemoteDebugger = new RemoteDebugger(host, password, this, false);
    }
    mMainThread = getThread("main");

    if (fDebug) {
      if (mMainThread == null) {
        mOut.write("main thread is null\n");
      }
      else {
        mOut.write("main thread is not null\n");
      }
      mOut.flush();
    }
  }

  /**
   * Looks up the class and method by name, then sets or clears a method-entry breakpoint; the
   * string returned by the remote call is only written to the log.
   */
  public void setMethodBreakpoint(String className, String methodName, 
                           boolean setIt) throws Exception {
    if (fDebug) {
      mOut.write("In setMethodBreakpoint for " + className + "." + methodName + "\n");
      mOut.flush();
    }
    RemoteClass rc = mRemoteDebugger.findClass(className);
    RemoteField rf = rc.getMethod(methodName);
    if (setIt) {
      if (fDebug) {
        mOut.write("Setting breakpoint method on " + className + "." + methodName + "\n");
        mOut.flush();
        mOut.write(rc.setBreakpointMethod(rf) + "\n");
        mOut.flush();
      }
      else {
        rc.setBreakpointMethod(rf);
      }
    }
    if (!setIt) {
      if (fDebug) {
        mOut.write("Clearing breakpoint method on " + className + "." + methodName + "\n");
        mOut.write(rc.clearBreakpointMethod(rf) + "\n");
        mOut.flush();
      }
      else {
        rc.clearBreakpointMethod(rf);
      }
    }
  }

 /**
  * Returns the line the breakpoint was actually placed on or cleared from, or 0 when the class is
  * not found or no line fits.
  */
 public int setLineBreakpoint(String className, int lineNum, 
                               boolean setIt) throws Exception {
    if (fDebug) {
      mOut.write("In setLineBreakpoint for " + className + ":" + lineNum + "\n");
    }
    RemoteClass rc = mRemoteDebugger.findClass(className);
    if (null != rc) {
      return setLineBreakpoint(rc, lineNum, setIt);
    }
    return 0;
  }

  /**
   * Copies listSuspendedThreads into an array, keeping the same order.
   */
  public RemoteThread[] getSuspendedThreadArray() throws Exception {
    Vector susThreads = listSuspendedThreads();
    RemoteThread susThreadArray[] = new RemoteThread[susThreads.size()];
    if (fDebug) {
      mOut.write("Getting suspended thread array...\n");
      mOut.flush();
    }
    for (int i=0; i<susThreads.size(); i++) {
      susThreadArray[i] = (RemoteThread) susThreads.elementAt(i);
    }
    return susThreadArray;
  }

  /**
   * Gives the 1-based position of the current thread in the snapshot, matched by reference. It
   * returns 0 when there is no current thread or it is not in the snapshot. setSuspendedThread
   * takes the same numbering.
   */
  public int getSuspendedThreadId(){
    if (null == mSuspendedThread) {
      return 0;
    }
    for(int i=0; i<mSuspendedThreadArray.length; ++i ){
      if( mSuspendedThreadArray[i] == mSuspendedThread ){
        return(i+1);
      }
    }
    return(0);
  }

  /**
   * Returns the snapshot itself, which is null while not suspended.
   */
  public RemoteThread[] getThreadArray() {
    return(mSuspendedThreadArray);
  }

  /**
   * Requires a current stop, since it reads mSuspendedThread.
   */
  public RemoteStackFrame[] getCallStack() throws Exception {
    return(mSuspendedThread.dumpStack());
  }

  /**
   * Returns null when no thread is stopped. The frame index is moved to frameIndex only to read
   * that frame's locals and is reset afterwards, so later calls on the thread start from the reset
   * index.
   */
  public RemoteStackVariable[] getLocalsArray(int frameIndex) throws Exception {
    if (fDebug)
      mOut.write("In getLocalsArray\n");
    if (null == mSuspendedThread)
      return null;
    if (fDebug)
      mOut.write("Before setCurrentFrameIndex\n");
    mSuspendedThread.setCurrentFrameIndex(frameIndex);
    if (fDebug)
      mOut.write("Before getCurrentFrame\n");
    RemoteStackFrame crf = mSuspendedThread.getCurrentFrame();
    if (fDebug) {
      mOut.write("Current line: " + crf.getLineNumber() + "\n");
      RemoteClass rc = crf.getRemoteClass();
      mOut.write("Current class: " + rc.getName() + "\n");
    }
    if (fDebug)
      mOut.write("Before getLocalVariables\n");
    RemoteStackVariable rsv[] = crf.getLocalVariables();
    if (fDebug)
      mOut.write("Before resetCurrentFrameIndex\n");
    mSuspendedThread.resetCurrentFrameIndex();
    return(rsv);
  }
 
  /**
   * Resolves a dotted path such as "a.b[2].c" in frame frameIndex. The first name is a stack
   * variable, later names are fields of the value reached so far, and a "[n]" suffix then selects
   * element n. It returns null when a field is found neither on the object nor in any class up its
   * superclass chain; the frame index is reset on both returns.
   */
  public RemoteValue getRemoteValue(int frameIndex, String objName) throws Exception {
    StringTokenizer st = new StringTokenizer(objName,".");
    RemoteValue ro = null;
    if (fDebug) {
      mOut.write("In getRemoteValue for: " + objName + "\n");
      mOut.flush();
    }
    mSuspendedThread.setCurrentFrameIndex(frameIndex);
    while (st.hasMoreTokens()) {
      String s = st.nextToken();
      // Splitting "b[2]" on the brackets gives "b" and "2"; a plain name gives a single token.
      StringTokenizer bt = new StringTokenizer(s,"[]");
      boolean isArray = false;
      if (fDebug) {
        mOut.write("objName: " + s + "\n");
        mOut.flush();
      }
      if (bt.countTokens() > 1) {
        s = bt.nextToken();
        isArray = true;
      }

      if (null == ro) {
        ro = mSuspendedThread.getStackVariable(s).getValue();
      }
      else
      if (ro.isObject()) {
        RemoteValue tempValue = null;
        if ((null != (tempValue = ((RemoteObject)ro).getFieldValue(s)))) {
          ro = tempValue;
        }
        else {
          RemoteClass c;
          boolean fFind = false;
          int sclassLCount = 0;
          // Level 0 is the object's own class, and each further level is one more superclass. The
          // search stops at the first class holding the field, or when getSuperClass returns null.
          while ((!fFind) && (null != (c = getSuperClass(ro, sclassLCount++)))) {
            if (fDebug) {
              mOut.write("Getting superclass level " + (sclassLCount-1) + "\n");
              mOut.flush();
            }
            if (null != (tempValue = c.getFieldValue(s))) {
              if (fDebug) {
                mOut.write("Found it\n");
                mOut.flush();
              }
              ro = tempValue;
              fFind = true;
            }
          }
          if (!fFind) {
            mSuspendedThread.resetCurrentFrameIndex();
            return null;
          }
        }
      }
      if (true == isArray) {
        s = bt.nextToken();
        Integer intObj = new Integer(s);
        // The element is taken only when the value is an object; otherwise the index is ignored.
        if (ro.isObject()) {
          ro = ((RemoteArray)ro).getElement(intObj);
        }
      }
    }

    mSuspendedThread.resetCurrentFrameIndex();

    return ro;
  }

  /**
   * Climbs clazzCount superclass links from the runtime class of val, which must be an object.
   */
  public RemoteClass getSuperClass(RemoteValue val, int clazzCount) throws  Exception{
    RemoteClass c = ((RemoteObject) val).getClazz();
    for (int i = 0; i < clazzCount; i++) {
      c = c.getSuperclass();
    }
    return c;
  }

    /**
     * Resolves every path token except the last, giving the container that a watch write goes
     * into. For "p.x" that is object p; for "p.arr[3]" the last token's array name is also
     * resolved, giving the array arr. For a single plain name such as "x" nothing is resolved and
     * null is returned.
     */
    private RemoteObject getRemoteObjectFromMember(String objName, int frameIndex) throws Exception {
    StringTokenizer st = new StringTokenizer(objName,".");
    RemoteValue ro = null;
    String s = null;
    String fieldName = null;
    boolean isArray = false;
    if (fDebug) {
      mOut.write("In getRemoteObjectFromMember for: " + objName + "\n");
      mOut.flush();
    }

    mSuspendedThread.setCurrentFrameIndex(frameIndex);

    while (st.countTokens() > 1) {
      isArray = false;
      s = st.nextToken();
      StringTokenizer bt = new StringTokenizer(s,"[]");
      if (bt.countTokens() > 1) {
        s = bt.nextToken();
        isArray = true;
      }
      if (fDebug) {
        mOut.write("objName: " + s + "\n");
        mOut.flush();
      }
      if (null == ro) {
        ro = (mSuspendedThread.getStackVariable(s)).getValue();
      }
      else {
        if (ro.isObject()) {
          ro = ((RemoteObject) ro).getFieldValue(s);
        }
      }
      if (true == isArray) {
        s = bt.nextToken();
        Integer intObj = new Integer(s);
        if (ro.isObject()) {
          ro = ((RemoteArray)ro).getElement(intObj);
        }
      }
    }
    
    // The last token is resolved only when it carries an index; a plain field name is left for
    // setWatchValue.
    s = st.nextToken();
    StringTokenizer ft = new StringTokenizer(s,"[]");
    if (ft.countTokens() > 1) {
      fieldName = ft.nextToken();
      if (null == ro) {
        ro = (mSuspendedThread.getStackVariable(fieldName)).getValue();
      }
      else {
        ro = ((RemoteObject) ro).getFieldValue(fieldName);
      }
    }

    mSuspendedThread.resetCurrentFrameIndex();

    return((RemoteObject)ro);
  }
  

  /**
   * Parses value according to the current type of the target and writes it. The target is element
   * n of an array when the last token is "name[n]", and otherwise the named field of the owning
   * object. Nothing happens when getRemoteObjectFromMember returns null, and types outside the
   * listed TC_ cases are left untouched. A numeric value that does not parse throws
   * NumberFormatException from valueOf.
   */
  public void setWatchValue(String objName, String value, int frameIndex, int arrayElement) throws Exception {

    RemoteObject ro = getRemoteObjectFromMember(objName, frameIndex);

    if (fDebug) {
      mOut.write("got remote object\n");
      mOut.flush();
    }

    if (null == ro) {
      return;
    }

    String fieldName = null;
    // The last dotted token names the field or indexed array element being written.
    StringTokenizer st = new StringTokenizer(objName,".");
    while (st.hasMoreTokens()){
      fieldName = st.nextToken();
    }

    if (fDebug) {
      mOut.write("fieldName: " + fieldName + "\n");
      mOut.flush();
    }
    
    if (fDebug) {
      mOut.write("type is: " + ro.typeName() + "\n");
      mOut.flush();
    }

    // The array branch needs fieldName in the form "name[n]"; the second bracket token is the
    // element index.
    if (0 == ro.typeName().compareTo(new String("array"))) {
      if (fDebug) {
        mOut.write("It's an array.\n");
        mOut.flush();
      }
 
      StringTokenizer sta = new StringTokenizer(fieldName,"[]");
      String firstToken = sta.nextToken();
      if (fDebug) {
        mOut.write("1st array token: " + firstToken + "\n");
        mOut.flush();
      }
      String secondToken = sta.nextToken();
      if (fDebug) {
        mOut.write("2nd array token: " + secondToken + "\n");
        mOut.flush();
      }
      RemoteValue rv = ((RemoteArray)ro).getElement(new Integer(secondToken));
      // The element's current value decides how value is parsed.
      int valueType =  rv.getType();
      switch (valueType) {
        case TC_BYTE:
          ro.setField((Integer.valueOf(secondToken)).intValue(), (Byte.valueOf(value)).byteValue());
          break;
        case TC_BOOLEAN:
          ro.setField((Integer.valueOf(secondToken)).intValue(), (Boolean.valueOf(value)).booleanValue());
          break;
        case TC_CHAR:
          // Only the first character of value is stored.
          ro.setField((Integer.valueOf(secondToken)).intValue(), value.charAt(0));
          break;
        case TC_SHORT:
          ro.setField((Integer.valueOf(secondToken)).intValue(), (Short.valueOf(value)).shortValue());
          break;
        case TC_LONG:
          ro.setField((Integer.valueOf(secondToken)).intValue(), (Long.valueOf(value)).longValue());
          break;
        case TC_FLOAT:
          ro.setField((Integer.valueOf(secondToken)).intValue(), (Float.valueOf(value)).floatValue());
          break;
        case TC_DOUBLE:
          ro.setField((Integer.valueOf(secondToken)).intValue(), (Double.valueOf(value)).doubleValue());
          break;
        case TC_INT:
          if (fDebug) {
            mOut.write("Setting an int.  Element: " + (Integer.valueOf(secondToken)).intValue() + " value: " + (Integer.valueOf(value)).intValue() + "\n");
            mOut.flush();
          }
          ro.setField((Integer.valueOf(secondToken)).intValue(), (Integer.valueOf(value)).intValue());
          break;
      }

    }
    else {
      if (fDebug) {
        mOut.write("It's an object.\n");
        mOut.flush();
      }
      // The field's current value decides how value is parsed.
      int valueType =  ro.getFieldValue(fieldName).getType();
      switch (valueType) {
        case TC_BYTE:
          ro.setField(fieldName, (Byte.valueOf(value)).byteValue());
          break;
        case TC_BOOLEAN:
          ro.setField(fieldName, (Boolean.valueOf(value)).booleanValue());
          break;
        case TC_CHAR:
          ro.setField(fieldName, value.charAt(0));
          break;
        case TC_SHORT:
          ro.setField(fieldName, (Short.valueOf(value)).shortValue());
          break;
        case TC_LONG:
          ro.setField(fieldName, (Long.valueOf(value)).longValue());
          break;
        case TC_FLOAT:
          ro.setField(fieldName, (Float.valueOf(value)).floatValue());
          break;
        case TC_DOUBLE:
          ro.setField(fieldName, (Double.valueOf(value)).doubleValue());
          break;
        case TC_INT:
          ro.setField(fieldName, (Integer.valueOf(value)).intValue());
          break;
      }
    }
  }

  public void setSuspendedThread(int tNum) throws Exception {
    if (fDebug) {
      mOut.write("In set suspended thread for thread id: " + tNum + "\n");
      mOut.flush();
    }
    if (true == mSuspended){
      if (null != mSuspendedThreadArray){
        if (tNum <= mSuspendedThreadArray.length) {
          if (fDebug) {
            mOut.write("In if for set suspended thread for thread id: " + tNum + "\n");
            mOut.flush();
          }
          mSuspendedThread = mSuspendedThreadArray[tNum - 1];
          RemoteStackFrame t = mSuspendedThread.getCurrentFrame();
          int l = t.getLineNumber();
          if (-1 == l) { // Still stepping
            l = 0;
          }
          RemoteClass c = t.getRemoteClass();
          NativeBreakpointEvent(c.getName(), l, c.getSourceFileName());
        }
      }
    }
  }

  /**
   * The state is cleared before the thread runs, so that a stop that comes at once is kept.
   */
  public void step() throws Exception {
    RemoteThread t = mSuspendedThread;
    setUnsuspended();
    t.next();
  }

  /**
   * Copies the thread first because setUnsuspended clears mSuspendedThread; step(true) steps into
   * calls, while step() uses next().
   */
  public void stepIn() throws Exception {
    RemoteThread t = mSuspendedThread;
    setUnsuspended();
    t.step(true);
  }

  /**
   * Sets a temporary breakpoint one line past the caller's current line, snapped forward by
   * setLineBreakpoint, then resumes all snapshot threads. With only one frame there is no caller,
   * so it just resumes. The lock is held throughout, so a stop caused by go() waits until this
   * call finishes.
   */
  public void stepOut() throws Exception {
    lock();
    try {
    mSuspendedThread.resetCurrentFrameIndex();
    if (fDebug) {
      mOut.write("Current frame index is " + mSuspendedThread.getCurrentFrameIndex() + "\n");
      mOut.flush();
    }
    // up(1) moves the thread's frame index to the caller, so getCurrentFrame below returns the
    // caller's frame.
    if (mSuspendedThread.dumpStack().length > 1) {
      RemoteStackFrame rcf;
      mSuspendedThread.up(1);
      if (fDebug) {
        mOut.write("Current frame index is " + mSuspendedThread.getCurrentFrameIndex() + "\n");
        mOut.flush();
      }
      rcf = mSuspendedThread.getCurrentFrame();
      if (fDebug) {
        mOut.write("Stepping out...\n");
        mOut.write("Trying to set temp breakpoint on " + rcf.getRemoteClass() + 
          " at line " + (rcf.getLineNumber() + 1) + "\n");
        mOut.flush();
      }
      setTempBreakpoint(rcf.getRemoteClass(), rcf.getLineNumber() + 1);
      mSuspendedThread.resetCurrentFrameIndex();
    }
    go();
    } finally {
      unlock();
    }
  }

  /**
   * Sets a temporary breakpoint and resumes. When no class is given, or no line at or after
   * lineNum has code, the current stop is reported again through OnSuspend instead.
   */
  public void runToLine(String className, int lineNum) throws Exception {
    if (fDebug) {
      mOut.write("Run to line: " + className + ":" + lineNum + "\n");
      mOut.flush();
    }
    if (null != className) {
      if (setTempBreakpoint(className, lineNum)) {
        go();
      }
      else {
        OnSuspend(mSuspendedThread);
      }
    }
    else {
      OnSuspend(mSuspendedThread);
    }
  }

  /**
   * Closes the remote connection, then the debug log if it is open.
   */
  public void end() throws Exception{
    mRemoteDebugger.close();
    if (fDebug) {
      mOut.write("Leaving...\n");
      mOut.flush();
      mOut.close();
    }
  }

  /**
   * Resumes every thread captured at the last stop, not only the selected one, after clearing
   * the state, as step() does.
   */
  public void go() throws Exception {
    if (fDebug)
      mOut.write("Going...\n");
    // The snapshot is copied before setUnsuspended clears it.
    RemoteThread threads[] = mSuspendedThreadArray;
    setUnsuspended();
    for (int i=0; i<threads.length; i++) {
      threads[i].cont();
    }
    if (fDebug)
      mOut.write("Leaving go()...\n");
  }

  /**
   * Snaps line to the first entry of rc's line table, in the order returned, that is at least
   * line, and sets or clears the breakpoint there. With lines {10, 12, 15}, a request for 11 uses
   * 12, and a request for 16 finds nothing and returns 0. The returned line is what
   * setTempBreakpoint records.
   */
  protected int setLineBreakpoint(RemoteClass rc, int line, boolean setIt) throws Exception {
    int[] lines = rc.getLineNumbers();
    int locLine = 0;
    boolean setLine = false;
    if (fDebug) {
      mOut.write("Line numbers:\n");
      mOut.flush();
    }
    for (int i=0; i<lines.length; i++) {
      if (fDebug) {
        mOut.write(lines[i] + "\n");
        mOut.flush();
      }
      if (lines[i] >= line) {
        locLine = lines[i];
        setLine = true;
        break;
      }
    }
    
    if (true == setLine) {
      if (setIt) {
        if (fDebug) {
          mOut.write("Setting breakpoint on line " + locLine + " in class " + rc.getName() + "\n");
          mOut.flush();
          mOut.write(rc.setBreakpointLine(locLine) + "\n");
          mOut.flush();
        }
        else {
          rc.setBreakpointLine(locLine);
        }
      }
      if (!setIt) {
        if (fDebug) {
          mOut.write("Clearing breakpoint on line " + locLine + " in class " + rc.getName() + "\n");
          mOut.write(rc.clearBreakpointLine(locLine) + "\n");
          mOut.flush();
        }
        else {
          rc.clearBreakpointLine(locLine);
        }
      }
      return locLine;
    }
    return 0;
  }

  /**
   * Records the snapped line so clearTempBreakpoints can clear it at the next stop; returns false
   * when no line fits.
   */
  protected boolean setTempBreakpoint(RemoteClass rc, int line) throws Exception {
    int realBreakpointLine = setLineBreakpoint(rc, line, true);
    if (0 != realBreakpointLine) {
      mTempBreakpoints.addElement(new Breakpoint(rc, realBreakpointLine));
      return true;
    }
    // We weren't able to set a breakpoint at this location.
    return false;
  }

  /**
   * Same as the class overload, after looking up the class by name.
   */
  protected boolean setTempBreakpoint(String className, int line) throws Exception {
    RemoteClass rc = mRemoteDebugger.findClass(className);
    int realBreakpointLine = setLineBreakpoint(rc, line, true);
    if (0 != realBreakpointLine) {
      mTempBreakpoints.addElement(new Breakpoint(rc, realBreakpointLine));
      return true;
    }
    // We weren't able to set a breakpoint at this location.
    return false;
  }

  /**
   * Runs from OnSuspend at a reported stop, clearing recorded temporary line breakpoints and
   * removing their entries from mTempBreakpoints.
   */
  protected void clearTempBreakpoints() throws Exception {
    if (fDebug) {
      mOut.write("Clearing temp breakpoints...\n");
      mOut.flush();
    }
    Enumeration e  = mTempBreakpoints.elements();
    while (e.hasMoreElements()) {
      Breakpoint b = (Breakpoint)e.nextElement();
      b.mClass.clearBreakpointLine(b.mLine);
      mTempBreakpoints.removeElement(b);
    }
  }

  /**
   * Implemented in the library loaded by the static block below. OnSuspend and setSuspendedThread
   * report stops through NativeBreakpointEvent, and the event callbacks use the other three.
   */
  public native void NativeBreakpointEvent(String className, int lineNum, String sourceFile);
  public native void NativeExceptionEvent();
  public native void NativeThreadDeathEvent();
  public native void NativeQuitEvent();

  static {
    // Loads the native code behind the Native methods when the class is initialized.
    System.loadLibrary("hssunjdeb51");
  }

  /**
   * Waits while any owner is recorded, then records the calling thread as owner; interrupts are
   * swallowed and the wait resumes. A thread that calls lock while already holding it waits like
   * any other, so code running under the lock must not call lock again.
   */
  public synchronized void lock() throws Exception {
    while(mLockOwner != null) {
      try {
        wait();
      } catch(InterruptedException e) {};
    }
    mLockOwner = Thread.currentThread();
    if (fDebug) {
      mOut.write("Got the lock!!\n");
      mOut.flush();
    }
  }

  /**
   * Clears the owner and wakes one waiting thread, which then checks mLockOwner again in lock().
   */
  public synchronized void unlock() throws Exception{
    if (fDebug) {
      mOut.write("Releasing the lock!!\n");
      mOut.flush();
    }
    mLockOwner = null;
    notify();
  }

  private String host;
  private String password;

  /**
   * Hold the states last sent by trace() and itrace().
   */
  private boolean mTraceState;
  private boolean mITraceState;
  /**
   * Set by OnSuspend and cleared on every resume; setSuspendedThread acts only while it is true.
   */
  private boolean mSuspended;
  /**
   * Guards every use of mOut; both constructors set it to false.
   */
  private boolean fDebug;

  private RemoteDebugger mRemoteDebugger;
  /**
   * The thread that the inspection calls read; OnSuspend sets it, and setSuspendedThread can
   * switch it to another snapshot thread.
   */
  private RemoteThread mSuspendedThread;
  private RemoteThread mMainThread;
  /**
   * Snapshot from the last stop; null while threads are running.
   */
  private RemoteThread mSuspendedThreadArray[];
  private FileWriter mOut;

  /**
   * Temporary breakpoints from stepOut and runToLine, waiting to be removed at the next stop.
   */
  private Vector mTempBreakpoints;

  /**
   * Owner of the lock() and unlock() pair, null when free; read and written only inside
   * synchronized methods.
   */
  private Thread mLockOwner = null;

}
