package com.lorravel.server.javadebugger;

import com.lorravel.HahtException;

/**
 * <p>The interface for attaching remote debuggers to
 * <p>the VM, starting and stepping through the code etc.
 *
 */
public interface JavaDebugger
{

    // Kinds of variable data.
    public static final int DATA_UNKNOWN   = 0;
    /**
     * These codes classify variable data. They are separate from the field kind codes 1 and 2 of
     * DebugVariable.getFieldKind, even though the numbers overlap.
     */
    public static final int DATA_OBJECT    = 1;
    public static final int DATA_PRIMITIVE = 2;
    public static final int DATA_ARRAY     = 3;
    
	/**
	 * Attach process to debugger.
 	*/
	public void attach() throws HahtException;

	/**
	 * Sets breakpoint at the method name.
	 */
	public void setMethodBreakpoint(String className, String method, boolean set) throws HahtException;

	/**
	 * Sets breakpoint at the class and line number, inactivated breakpoints are not 
	 * removed from the vm, they are simply disabled. Returns a reference that is sent
	 * in any breakpoint event.
	 */
	public int setLineBreakpoint(String className, int lineNumber, boolean set) throws HahtException;


	/*
	** Breakpoint to where variable changes. Same arguments as a normal watch, but
    ** when the variable is changed, a breakpoint will be activated.
    **
	*/
	public void setWatchValue(String className, String variable, int threadId, int superclassLevel) throws HahtException;
	/**
	 * Thread ids are plain ints, the same type as DebugThread.getThreadId and the threadId taken
	 * by setWatchValue.
	 */
	public int getSuspendedThreadId();
	
	public void setSuspendedThread(int threadId);

	/**
	 * Do a step-one-line heading into the called method
	 */
	public void step();
	
	public void stepIn();

	
      /*
      ** Continue stepping until the current method returns
      */
	public void stepOut();
	
      /*
      ** Continue stepping until cursor jump to (className, lineNum)
      ** This seems to be the only way you can continue when you
      ** have entered code thru a constructor, looks like there's
      ** no way to step out from this. 
      */
	public void runToLine(String className, int lineNum);


	/*
	** User terminated debugging, clean up all variables and
	** continue the execution of vm process.
	** 
	*/
	public void end();
	
	/**
	 * Start the vm program at the current position
	 */
	public void go();
		
	/**
	 * Set break on all kind of exceptions with the specified class name. If className
	 * is null the break will be a break on all exceptions. If notifyCaught is true
	 * the exception shall be broke even if it is caught (if we are standing on a line
	 * in the following sequence: ...; try {throw new MyEx()} catch;...)
	 */
	public void setExceptionBreakpoint(String className, boolean notifyCaught, boolean notifyUncaught, boolean set);

	/**
	 * remove all previously set exception breakpoints
	 */
	public void deleteExceptionRequests();

	/**
	 * returns a list of threads that exists in the process
	 */
	public DebugThread[] getThreadArray() throws HahtException;

	/**
	 * call stack
	 */
	public DebugStackFrame[] getCallStack() throws HahtException;
	
	/**
	 * get the "this" variable at a stack frame position.
	 */
	public DebugVariable     getThisVariable(int frameNumber) throws HahtException;
	

	/*
	** Get the debug variable for the specified member variable in
	** this.
	**
	*/
	public DebugVariable getDebugVariable(String variable, int     frameNumber) throws HahtException;
                                           
	/*
	** Get the debug variable in the specified class level member. For example:
    **   class Base
    **   {
    **      protected int mA;
    **   };
    **   
    **   class D extends Base
    **   {
    **      ...
    **      function foo()   // superLevel 0
    **      {
    **            boo();     // superLevel 1
    **      }
    **      
    **      function boo() {}
    **   };
    **   
    **   You can pick up the value for mA from function boo() with 
    **   getDebugVariable("mA", stackPosition, 1)
    **
	*/
   public DebugVariable getDebugVariable(String variable, int     frameNumber, 
                                           int     superLevel) throws HahtException;
   
	/**
	 * Get the member variables of the local data variable in the java class in 
	 * declaration order.
	 */
	public DebugVariable[] getMemberVariables(DebugVariable variable);

	/**
	 * Get the member values nof the array variable in the java class in 
	 * array order, the calling user must inquire about its dimension through
	 * other means. 
	 */
	public DebugVariable[] getArrayVariables(DebugVariable variable);
	
	/**
	 * Takes the same frameNumber as getThisVariable and getDebugVariable.
	 */
	public DebugVariable[] getLocalsArray(int frameNumber) throws HahtException;
}
