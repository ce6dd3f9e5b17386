package com.lorravel.project.datamanager;

import com.lorravel.project.LogDestination;

import java.io.PrintWriter;
import java.io.StringWriter;

// Log levels used here: 5 internal, 6 warning, 7 error.
public class MethodLogger {

    // variables
    private LogDestination mLogger;
    /**
     * Set only when internals logging is on at construction. If the flag is turned on later, exit,
     * debug and warning print "null" as the name.
     */
    String mMethodName;

    public static void oneLine(LogDestination ld, String name, String additional) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLine.");
        }
        // Normal results reach the log only with internals logging on. The error and warning
        // variants always log, and they add the method name only when internals logging is on.
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Called " + name + " returning " + additional, 5);
        }
    }

    public static void oneLine(LogDestination ld, String name) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLine.");
        }
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Called " + name + " returning.", 5);
        }
    }

    public static void oneLineError(LogDestination ld, String name, String additional) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLineError.");
        }
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Inside " + name + " " + additional, 7);
        } else {
            ld.writeLog(additional, 7);
        }
    }

    public static void oneLineWarning(LogDestination ld, String name, String additional) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLineWarning.");
        }
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Inside " + name + " " + additional, 6);
        } else {
            ld.writeLog(additional, 6);
        }
    }

    /**
     * Construction writes the "Entering" line. Create the logger at the top of a method and call
     * an exit variant on every way out.
     */
    public static MethodLogger getLogger(LogDestination ld, String mName) {
        return new MethodLogger(ld, mName);
    }

    public static MethodLogger getLogger(LogDestination ld, String mName, String addition) {
        return new MethodLogger(ld, mName, addition);
    }

    private MethodLogger(LogDestination ld, String mName) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger constructor.");
        }
        mLogger = ld;
        if (ApplicationConnectionManager.mLogInternals) {
            mMethodName = mName;
            mLogger.writeLog("Entering " + mMethodName, 5);
        }
    }

    private MethodLogger(LogDestination ld, String mName, String addition) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger constructor.");
        }
        mLogger = ld;
        if (ApplicationConnectionManager.mLogInternals) {
            mMethodName = mName;
            // The addition is appended with no separator, so it must carry its own leading space
            // or punctuation.
            mLogger.writeLog("Entering " + mMethodName + addition, 5);
        }
    }
    
    public void exit() {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Exiting " + mMethodName, 5);
        }
    }
    
    public void exit(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Exiting " + mMethodName + ", returning " + additional, 5);
        }
    }
    
    /**
     * The stack trace is written only with internals logging on. Otherwise the message alone is
     * logged at level 7.
     */
    public void exit(Exception thrown) {
        if (ApplicationConnectionManager.mLogInternals) {
            StringWriter buffer = new StringWriter();
            thrown.printStackTrace(new PrintWriter(buffer));
            mLogger.writeLog("Exiting " + mMethodName + " with exception \"" + thrown.getMessage()
                    + "\".\r\n" + buffer.toString(), 7);
        } else {
            mLogger.writeLog(thrown.getMessage(), 7);
        }
    }
    
    public void warning(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Inside " + mMethodName + ", " + additional, 6);
        } else {
            mLogger.writeLog(additional, 6);
        }
    }
    
    public void debug(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Inside " + mMethodName + ", " + additional, 5);
        }
    }
    
    public void error(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Inside " + mMethodName + ", " + additional, 7);
        } else {
            mLogger.writeLog(additional, 7);
        }
    }
}
