package com.lorravel.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** This error handler saves the first Exception it encounters, and ignores all
 * subsequent Exceptions
 */
public class FirstErrorHandler implements ErrorHandler
{
  /**
   * First error or fatal error reported, or null if none. It is never cleared, so use one handler
   * per parse.
   */
  private Exception mException = null;

  public Exception getException(){return mException;}

  private void handleError(Exception pException)
  {
    // Later errors never replace the first, so the caller sees the earliest problem.
    if (mException == null)
      mException = pException;
  }
  
  public void error(SAXParseException pException) throws SAXException
  {
    handleError(pException);
  }

  public void fatalError(SAXParseException pException) throws SAXException
  {
    handleError(pException);
  }
  
  /**
   * Warnings are not recorded, so getException stays null when only warnings occur.
   */
  public void warning(SAXParseException pException) throws SAXException
  {
    // warnings are ignored
  }
}
