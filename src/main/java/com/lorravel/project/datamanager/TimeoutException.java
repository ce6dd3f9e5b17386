/*
 * A HahtException subtype whose message can carry the stack trace recorded when it was built,
 * controlled by the static ApplicationConnectionManager.mTimeoutExceptionIncludesStackTrace flag.
 */
package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TimeoutException extends HahtException {
    
    public TimeoutException() { }
    
    // Captures the creation stack trace when configured to include it in the message.
    public TimeoutException(String message) { 
        super(message); 
        if (ApplicationConnectionManager.mTimeoutExceptionIncludesStackTrace) {
            // A new Exception made here records the stack at construction, including this
            // constructor's own frame.
            Exception ex = new Exception();
            StringWriter buffer = new StringWriter();
            ex.printStackTrace(new PrintWriter(buffer));
            mStackTrace = buffer.toString();
        }
    }
    
    @Override
    public String getMessage() { 
        // The trace is appended only if the flag is on at this call and a trace was captured; the
        // no-argument constructor never captures one.
        if (ApplicationConnectionManager.mTimeoutExceptionIncludesStackTrace && mStackTrace != null) {
            return super.getMessage() + " *** and here is the stacktrace: " + mStackTrace;
        } else {
            return super.getMessage();
        }
    }
    
    String mStackTrace;
}
