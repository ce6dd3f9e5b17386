/*
 * Writes method entry, exit, warning, error and debug lines to a LogDestination, with verbosity
 * set by the static ApplicationConnectionManager.mLogInternals flag. A caller gets an instance
 * through getLogger at method entry, which logs the entry line, then uses it for exit or message
 * calls. The static oneLine methods log a single line without an instance. When the flag is off,
 * entry, exit and debug lines are dropped, while warnings and errors are still written without the
 * method name.
 */
package com.lorravel.project.datamanager;

import com.lorravel.project.LogDestination;

import java.io.PrintWriter;
import java.io.StringWriter;

// Log levels used here: 5 internal, 6 warning, 7 error.
public class MethodLogger {

    // variables
    private LogDestination mLogger;
    /**
     * Assigned only when internal logging is on at construction; otherwise it stays null.
     */
    String mMethodName;

    /**
     * A null LogDestination throws even when the flag would suppress the line.
     */
    public static void oneLine(LogDestination ld, String name, String additional) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLine.");
        }
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Called " + name + " returning " + additional, LogDestination.LOG_LEVEL_INFO);
        }
    }

    public static void oneLine(LogDestination ld, String name) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLine.");
        }
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Called " + name + " returning.", LogDestination.LOG_LEVEL_INFO);
        }
    }

    /**
     * Errors are always written; the flag only decides whether the "Inside name" prefix is added.
     */
    public static void oneLineError(LogDestination ld, String name, String additional) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLineError.");
        }
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Inside " + name + " " + additional, LogDestination.LOG_LEVEL_ERROR);
        } else {
            ld.writeLog(additional, LogDestination.LOG_LEVEL_ERROR);
        }
    }

    public static void oneLineWarning(LogDestination ld, String name, String additional) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger.oneLineWarning.");
        }
        if (ApplicationConnectionManager.mLogInternals) {
            ld.writeLog("Inside " + name + " " + additional, LogDestination.LOG_LEVEL_WARNING);
        } else {
            ld.writeLog(additional, LogDestination.LOG_LEVEL_WARNING);
        }
    }

    /**
     * Each call builds a new instance, which writes its Entering line at once when the flag is on.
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
            mLogger.writeLog("Entering " + mMethodName, LogDestination.LOG_LEVEL_INFO);
        }
    }

    /**
     * addition is appended straight after the name with no separator, so the caller supplies any
     * spacing.
     */
    private MethodLogger(LogDestination ld, String mName, String addition) {
        if (ld == null) {
            throw new RuntimeException("Null LogDestination passed to MethodLogger constructor.");
        }
        mLogger = ld;
        if (ApplicationConnectionManager.mLogInternals) {
            mMethodName = mName;
            mLogger.writeLog("Entering " + mMethodName + addition, LogDestination.LOG_LEVEL_INFO);
        }
    }
    
    public void exit() {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Exiting " + mMethodName, LogDestination.LOG_LEVEL_INFO);
        }
    }
    
    public void exit(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Exiting " + mMethodName + ", returning " + additional, LogDestination.LOG_LEVEL_INFO);
        }
    }
    
    /**
     * With the flag on, the full stack trace of thrown is rendered through a StringWriter and
     * logged after its message; otherwise only getMessage is logged.
     */
    public void exit(Exception thrown) {
        if (ApplicationConnectionManager.mLogInternals) {
            StringWriter buffer = new StringWriter();
            thrown.printStackTrace(new PrintWriter(buffer));
            mLogger.writeLog("Exiting " + mMethodName + " with exception \"" + thrown.getMessage()
                    + "\".\r\n" + buffer.toString(), LogDestination.LOG_LEVEL_ERROR);
        } else {
            mLogger.writeLog(thrown.getMessage(), LogDestination.LOG_LEVEL_ERROR);
        }
    }
    
    public void warning(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Inside " + mMethodName + ", " + additional, LogDestination.LOG_LEVEL_WARNING);
        } else {
            mLogger.writeLog(additional, LogDestination.LOG_LEVEL_WARNING);
        }
    }
    
    /**
     * Debug text goes out at info level and only when the flag is on.
     */
    public void debug(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Inside " + mMethodName + ", " + additional, LogDestination.LOG_LEVEL_INFO);
        }
    }
    
    public void error(String additional) {
        if (ApplicationConnectionManager.mLogInternals) {
            mLogger.writeLog("Inside " + mMethodName + ", " + additional, LogDestination.LOG_LEVEL_ERROR);
        } else {
            mLogger.writeLog(additional, LogDestination.LOG_LEVEL_ERROR);
        }
    }
}
