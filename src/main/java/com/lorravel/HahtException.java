package com.lorravel;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <code>HahtException</code> is the base exception class for all HAHT exceptions
 */
public class HahtException extends Exception
{
    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";

    /**
     * The wrapped cause. It stays null when none was given, and every method below checks for
     * that.
     */
    protected Exception	_original = null;

    public HahtException()
    {
    }

	public HahtException(String msg)
    {
		super(msg);
	}

    public HahtException(String msg, Exception original)
    {
        super(msg);
        this._original = original;
    }

	public Exception getOriginalException(){
		return _original;
	}

	//
	// overriding stack trace printing so we print HAHTException as well as original
	// exception
	//

   	public void printStackTrace() {
        // Prints this exception's trace, then the wrapped one's as a separate trace.
        super.printStackTrace();
        if (_original != null) _original.printStackTrace();
    }

    public void printStackTrace(PrintStream s) {
        super.printStackTrace(s);
        if (_original != null) _original.printStackTrace(s);
    }

    public void printStackTrace(PrintWriter s) {
        super.printStackTrace(s);
        if (_original != null) _original.printStackTrace(s);
   	}

     /** Returns the error message string of this exception.
   	 	@return  the error message string of this exception.  If an original
             exception was provided, its message (or the exception itself) is
             appended to the end of the detailed message enclosed in parentheses.
     */

   	public String getMessage() {
        // With message "load failed" and an original whose message is "x", this gives "load failed
        // (x)". If the original's message is null, its toString() goes inside the parentheses.
        if(_original != null && _original.getMessage() != null)  {
            return super.getMessage() + " (" + _original.getMessage() + ")";
        }
        else if (_original != null)  {
        	return super.getMessage() + " (" + _original + ")";
        }
        return super.getMessage();
	}
}
