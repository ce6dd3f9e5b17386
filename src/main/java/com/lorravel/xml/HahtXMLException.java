package com.lorravel.xml;

import java.io.PrintStream;
import java.io.PrintWriter;

/** Extension of Exception. Used by all HahtDocument objects for any error.
 * Has the capability of wrapping an original Exception, making sending a
 * clean exception to the user posible.
 */
public class HahtXMLException extends Exception
{
  public static final String COPYRIGHT = "(c) 1999 HAHT Commerce, Inc.";  
  public static final String INVALID_DOC = "Document is not valid";
  public static final String NULL_DOC = "Document is null";
  public static final String DOC_EXISTS = "Document already created";
  /**
   * Wrapped cause, or null when built from a message only.
   */
  private Exception _original = null;

  public HahtXMLException(String pMessage)
  {
    super(pMessage);
  }

  public HahtXMLException(String pMessage, Exception pOriginal)
  {
    super(pMessage);
    _original = pOriginal;
  }

  public Exception getOriginalException() {return _original;}

  /**
   * Prints this exception's trace and then the wrapped one's, as two separate traces one after the
   * other.
   */
  public void printStackTrace()
  {
    super.printStackTrace();
    if (_original != null)
      _original.printStackTrace();
  }
  public void printStackTrace(PrintStream pStream)
  {
    super.printStackTrace(pStream);
    if (_original != null)
      _original.printStackTrace(pStream);
  }
  public void printStackTrace(PrintWriter pWriter)
  {
    super.printStackTrace(pWriter);
    if (_original != null)
      _original.printStackTrace(pWriter);
  }

  /**
   * With message "Exception while parsing" and a wrapped message "X", the result is "Exception
   * while parsing (X)". A wrapped exception with no message gives "(null)".
   */
  public String getMessage()
  {
    if (_original != null)
      return super.getMessage()+" ("+_original.getMessage()+")";
    else
      return super.getMessage();
  }
}
