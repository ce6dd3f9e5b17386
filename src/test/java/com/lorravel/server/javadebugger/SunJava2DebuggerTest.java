/*
 * Starts DebugTarget in a second JVM with a JDWP socket agent and drives it from SunJava2Debugger
 * and from the older SunJavaDebugger. The tests check breakpoints, stepping, stack and thread
 * queries, and reading and writing variables. Each event a debugger reports is taken from
 * DebugEvents as one line of text and compared, so each action that resumes the target is followed
 * by stop(). The @After method kills the target process even when a test fails.
 */
package com.lorravel.server.javadebugger;

import static org.junit.Assert.*;

import com.lorravel.server.SunJavaDebugger;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import org.junit.After;
import org.junit.Test;
import standin.DebugEvents;

/** Both debuggers against a second JVM; the older one through the sun.tools.debug stand-in on JDI. */
public class SunJava2DebuggerTest {
    static final String TARGET = DebugTarget.class.getName();
    private Process target;
    private BufferedReader out;

    /** Starts DebugTarget in a second JVM listening for a debugger. */
    private void startTarget() throws Exception {
        // The directory or jar that holds DebugTarget becomes the second JVM's class path.
        String classes = new File(DebugTarget.class.getProtectionDomain().getCodeSource()
            .getLocation().toURI()).getPath();
        target = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:0",
            "-cp", classes, TARGET).redirectErrorStream(true).start();
        out = new BufferedReader(new InputStreamReader(target.getInputStream()));
    }

    /** The port the target listens on for the next debugger. */
    private int port() throws Exception {
        String line = out.readLine();
        // Takes the text after the last space, which is the port number, from the next line the
        // target prints.
        return Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
    }

    private static String stop() throws Exception {
        // Waits up to 20 seconds for the next debugger event.
        return DebugEvents.next(20000);
    }

    @After
    public void stopTarget() {
        if (target != null) target.destroyForcibly();
    }

    @Test(timeout = 60000)
    public void debugsASecondJvm() throws Exception {
        startTarget();
        SunJava2Debugger d = new SunJava2Debugger("127.0.0.1", port());
        d.attach();
        // The return value is the line the breakpoint was set on, the first statement of work.
        assertEquals(10, d.setLineBreakpoint(TARGET, 10, true));
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setLineBreakpoint(TARGET, 10, false);

        DebugStackFrame[] stack = d.getCallStack();
        assertEquals("work", stack[0].getMethodName());
        // Frame 1 is main, stopped on its call to work.
        assertEquals(23, stack[1].getLineNum());
        // Suspended thread ids start at 1, so the id minus one indexes the thread array.
        assertTrue(d.getThreadArray()[d.getSuspendedThreadId() - 1] != null);
        assertEquals("n", d.getLocalsArray(0)[0].getName());
        d.setWatchValue("n", "5", 0, 0);
        assertEquals("5", d.getDebugVariable("n", 0).getValue());
        d.setWatchValue("this.count", "41", 0, 0);
        assertEquals("41", d.getDebugVariable("this.count", 0).getValue());
        // An unqualified name that matches no local reaches the field of this, as the read through
        // this.count shows.
        d.setWatchValue("count", "42", 0, 0);
        assertEquals("42", d.getDebugVariable("this.count", 0).getValue());
        assertNull(d.getDebugVariable("count", 1)); // main is static and has no such local
        d.setWatchValue("arr[1]", "7", 0, 0);
        assertEquals("7", d.getDebugVariable("arr[1]", 0).getValue());
        DebugVariable arr = d.getDebugVariable("arr", 0);
        assertEquals(3, d.getArrayVariables(arr).length);

        d.step();
        assertEquals("break " + TARGET + ":11 DebugTarget.java", stop());
        d.stepOut();
        // Stepping out stops back in main on the line of the call, because the assignment to calls
        // is still pending; the older debugger reports the next line instead.
        assertEquals("break " + TARGET + ":23 DebugTarget.java", stop());
        d.runToLine(TARGET, 23);
        assertEquals("break " + TARGET + ":23 DebugTarget.java", stop());
        d.setLineBreakpoint(TARGET, 23, true); // the user's own breakpoint on the line run to
        d.stepIn();
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        // The user's breakpoint on the call line still holds after the run to that line, so go
        // stops there again.
        d.go();
        assertEquals("break " + TARGET + ":23 DebugTarget.java", stop());
        d.setLineBreakpoint(TARGET, 23, false);

        d.setMethodBreakpoint(TARGET, "work", true);
        d.go();
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setMethodBreakpoint(TARGET, "work", false);
        // Stops when work throws for an odd n, even though work catches the exception itself.
        d.setExceptionBreakpoint("java.lang.IllegalStateException", true, true, true);
        d.go();
        assertEquals("exception " + TARGET + ":13 java.lang.IllegalStateException DebugTarget.java",
            stop());
        d.deleteExceptionRequests();
        // end detaches and the target keeps running; its agent listens again and prints a new
        // port, which the next port() call reads.
        d.end();

        // the target runs on: a second debugger finds no thread of it stopped
        SunJava2Debugger again = new SunJava2Debugger("127.0.0.1", port());
        again.attach();
        DebugThread[] threads = again.getThreadArray();
        for (int i = 0; i < threads.length; i++) {
            // Every entry must be null; when one is not, the failure message names that thread.
            assertNull(threads[i] == null ? null : threads[i].getThreadName(), threads[i]);
        }
        again.end();
        // No event may arrive after the second debugger ends.
        assertNull(DebugEvents.next(200));
    }

    @Test(timeout = 60000)
    public void olderDebuggerDebugsASecondJvm() throws Exception {
        startTarget();
        SunJavaDebugger d = new SunJavaDebugger("127.0.0.1", port());
        d.attach();
        try {
            d.stepOut(); // nothing is stopped yet: it fails, and must not keep the lock
        } catch (Exception e) {
        }
        // The requested line holds no code, so the breakpoint lands on the next line that does,
        // and the return value reports that line.
        assertEquals(10, d.setLineBreakpoint(TARGET, 9, true)); // line 9 has no code
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setLineBreakpoint(TARGET, 10, false);

        assertEquals("main", d.getThreadArray()[d.getSuspendedThreadId() - 1].getName());
        assertEquals(23, d.getCallStack()[1].getLineNumber());
        assertEquals("n", d.getLocalsArray(0)[0].toString());
        d.setWatchValue("this.count", "41", 0, 0);
        assertEquals("41", d.getRemoteValue(0, "this.count").toString());
        // An unknown field gives null rather than throwing.
        assertNull(d.getRemoteValue(0, "this.nosuch"));
        d.setWatchValue("this.arr[1]", "7", 0, 0);
        assertEquals("7", d.getRemoteValue(0, "this.arr[1]").toString());

        d.step();
        assertEquals("break " + TARGET + ":11 DebugTarget.java", stop());
        d.stepOut();
        // Unlike the newer debugger, stepping out here reports the line after the call.
        assertEquals("break " + TARGET + ":24 DebugTarget.java", stop());
        d.runToLine(TARGET, 23);
        assertEquals("break " + TARGET + ":23 DebugTarget.java", stop());
        d.stepIn();
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setMethodBreakpoint(TARGET, "work", true);
        d.go();
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setMethodBreakpoint(TARGET, "work", false);

        // Frame 1 is main, whose local t reaches the static fail flag; on its next pass main
        // starts a thread that throws.
        d.setWatchValue("t.fail", "true", 1, 0); // main's t: a thread that fails starts
        d.go();
        // The uncaught exception and then the death of that thread arrive as bare event names.
        assertEquals("exception", stop());
        assertEquals("thread death", stop());
        target.destroyForcibly();
        // Killing the target process ends the session with a quit event.
        assertEquals("quit", stop());
    }
}
