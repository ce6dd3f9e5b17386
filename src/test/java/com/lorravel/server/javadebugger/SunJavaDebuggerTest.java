package com.lorravel.server.javadebugger;

import static org.junit.Assert.*;

import com.lorravel.server.SunJavaDebugger;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import org.junit.After;
import org.junit.Test;
import standin.DebugEvents;

/** The older debugger, through the sun.tools.debug stand-in on JDI, against a second JVM. */
public class SunJavaDebuggerTest {
    static final String TARGET = DebugTarget.class.getName();
    private Process target;

    private static String stop() throws Exception {
        return DebugEvents.next(20000);
    }

    @After
    public void stopTarget() {
        if (target != null) target.destroyForcibly();
    }

    @Test(timeout = 60000)
    public void debugsASecondJvm() throws Exception {
        String classes = new File(DebugTarget.class.getProtectionDomain().getCodeSource()
            .getLocation().toURI()).getPath();
        target = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:0",
            "-cp", classes, TARGET).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(target.getInputStream())).readLine();
        SunJavaDebugger d = new SunJavaDebugger("127.0.0.1",
            Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)));
        d.attach();
        assertEquals(10, d.setLineBreakpoint(TARGET, 9, true)); // line 9 has no code
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setLineBreakpoint(TARGET, 10, false);

        assertEquals("main", d.getThreadArray()[d.getSuspendedThreadId() - 1].getName());
        assertEquals(23, d.getCallStack()[1].getLineNumber());
        assertEquals("n", d.getLocalsArray(0)[0].toString());
        d.setWatchValue("this.count", "41", 0, 0);
        assertEquals("41", d.getRemoteValue(0, "this.count").toString());
        d.setWatchValue("this.arr[1]", "7", 0, 0);
        assertEquals("7", d.getRemoteValue(0, "this.arr[1]").toString());

        d.step();
        assertEquals("break " + TARGET + ":11 DebugTarget.java", stop());
        d.stepOut();
        assertEquals("break " + TARGET + ":24 DebugTarget.java", stop());
        d.runToLine(TARGET, 23);
        assertEquals("break " + TARGET + ":23 DebugTarget.java", stop());
        d.stepIn();
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setMethodBreakpoint(TARGET, "work", true);
        d.go();
        assertEquals("break " + TARGET + ":10 DebugTarget.java", stop());
        d.setMethodBreakpoint(TARGET, "work", false);

        d.setWatchValue("t.fail", "true", 1, 0); // main's t: a thread that fails starts
        d.go();
        assertEquals("exception", stop());
        assertEquals("thread death", stop());
        target.destroyForcibly();
        assertEquals("quit", stop());
    }
}
