package com.lorravel.NLS;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.project.Application;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Session;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * ResourceSession provides the developer with strings that have been localized in the designated Locale.  ResourceSession is a
 * class for enabling internationalized applications in Haht.  It provides methods for getting and displaying localized text and
 * information.  Both int keys (1, 2, 3 ...) and String keys (&quot;MsgLogon&quot;, &quot;MsgAdminOnly&quot;) can be used to get
 * localized strings.  The specified resource bundle must contain entries under the keys.  To use ResourceSession, create the
 * resource bundle, set up a mapping between Locales and the resource bundle, and create the ResourceSession object.
 */
public class ResourceSession implements Serializable
{
  private int ReturnCode = 0;
  private StringBuffer MsgBuf;
  private int LocaleID;
  /**
   * Transient, so this is null after deserialization; getResourceFile() fetches it again on first
   * use.
   */
  private transient ResourceFile mResFile = Haht.getApplication().getResourceFile();

  /**
   * Only stored and returned through getResourceID/setResourceID; no lookup in this class reads
   * it.
   */
  private int ResID;

  /**
   * The copyright notice
   */
  public static final String COPYRIGHT = "(c) 2000 Example Software, Inc.";

  /**
   * The operation was a success.
   */
  public static final int NLS_SUCCESS = 0;

  /**
   * The operation failed.
   */
  public static final int NLS_FAILURE = 1;

  /**
   * The locale indicator passed to Haht_NLS_Open was not found in the
   * message library specified.
   */
  public static final int NLS_ERROR_BAD_LOCALE_ID = 2;

  /**
   * The message string specified contained improperly formatted i18n
   * message formatting codes.
   */
  public static final int NLS_ERROR_INVALID_STRING_FORMAT = 3;

  /**
   * The message ID specified does not exist in the currently loaded
   * message resource.
   */
  public static final int NLS_ERROR_INVALID_RESOURCE_ID = 4;

  /**
   * The library name specified has not been opened.
   */
  public static final int NLS_ERROR_INVALID_LIBRARY = 5;

  /**
   * The resource map parameter passed is NULL, or some other
   * error has occurred related to mapping resource IDs to integers.
   */
  public static final int NLS_ERROR_INVALID_RESOURCE_MAP = 6;

  /**
   * The NLS object handle is invalid.
   */
  public static final int NLS_ERROR_INVALID_HANDLE = 7;

  /**
   * The attempt to write a message to a user or system printer failed.
   */
  public static final int NLS_ERROR_DIRECT_PRINT_FAILURE = 8;

  /**
   * Compile of an RC message source file failed during a text retrieval operation.
   */
  public static final int NLS_ERROR_MESSAGE_COMPILE_FAILURE = 9;


  /**
   * Creates a ResourceSession object.  This method is the default constructor for the ResourceSession that uses the locale
   * specified in the HTTP_ACCEPT_LANGUAGE setting of the current browser if AutoSense is true.  If AutoSense is false, the
   * locale ID is left unset until setLocaleID is called.  The resource bundle is determined by the resource file name
   * defined during project creation.
   * @exception com.lorravel.HahtException Indicates that an error occurred during ResourceSession construction.
   */
  public ResourceSession() throws HahtException
  {
    // The field initializer has already run at this point, so this checks the application's
    // resource file.
    if (mResFile == null)
    {
      String msg = Haht.getServer().getMessage("NLS_NO_RESOURCE_FILE");
      throw new HahtException(msg);
    }

    // When AutoSense is off, LocaleID stays 0 until setLocaleID is called.
    if (mResFile.AutoSense)
      LocaleID = getDefaultLocaleID();
  }


  /**
   * Returns the locale ID of the first language in the HTTP_ACCEPT_LANGUAGE string supplied
   * by the browser, or 1033 if it cannot be determined.
   *
   * @return locale ID of the browser's first language
   */

  private int getDefaultLocaleID()
  {
    String lang = Haht.getRequest().getServerVariable("HTTP_ACCEPT_LANGUAGE");
    // Only the text before the first comma is looked up, so "fr-ch,en;q=0.5" yields "fr-ch".
    // Delimiters are returned as tokens but only the first token is read.
    StringTokenizer st = new StringTokenizer(lang, ",", true);
    String tok = null;
    int locale;
    try
    {
       tok = st.nextToken();
       locale = Locales.getLocaleIDByName(tok);
       return locale;
    }
    catch (Exception e)
    {
       // An empty header (no token) or any failed lookup lands here.
       return 1033;
    }
  }


  /**
   * Creates a ResourceSession object.  This method is the overloaded constructor for the ResourceSession that uses a user
   * specified locale ID.
   *
   * @param localeID
   *          The user specified locale ID.
   *
   * @exception com.lorravel.HahtException Indicates that an error occurred during ResourceSession construction.
   */
  public ResourceSession(int localeID) throws HahtException
  {
    // make sure resource file is valid
    if (mResFile == null)
    {
      String msg = Haht.getServer().getMessage("NLS_NO_RESOURCE_FILE");
      throw new HahtException(msg);
    }

    // Unlike setLocaleID, this does not check the ID against the locales defined in the resource
    // file.
    LocaleID = localeID;

  }

  /**
   * Writes the string for the given resource ID to the response, wrapped in an IMG tag if process is non-zero.
   * This is an internal method and is not intended to be used by developers.
   */
  public int run(Request req, Response resp, int resourceID, int process) throws HahtException
  {
    PrintWriter pw = resp.getWriter();
    StringBuffer strval = null;
    try{
      // A locale-specific string that is empty falls back to the lookup that takes no locale.
      strval=getResourceFile().getString(resourceID,LocaleID);
      if(strval.length()==0)
      {
         strval=getResourceFile().getString(resourceID);
      }
    }catch (IOException e){
      throw new HahtException(e.toString());
    }
    // Empty after both lookups means the ID is undefined. ReturnCode is set before throwing so
    // callers can read it afterwards.
    if (strval.length() == 0)
    {
       ReturnCode = NLS_ERROR_INVALID_RESOURCE_ID;
       String msg = Haht.getServer().getMessage("NLS_ERROR_RESOURCENOTDEFINED",new Object[] {new Integer(resourceID)});
       throw new HahtException(msg);
    }

    // The processed string is wrapped as-is, e.g. x becomes "<IMG src=x>". No quotes are added
    // around it.
    if (process != 0)
    {
      strval = getResourceFile().processImageString(strval);
      strval.insert(0,"<IMG src=");
      strval.append(">");
    }

    pw.print(strval);
    pw.flush();
    // Always 0 when it returns; failures are reported by throwing.
    return 0;
  }

  /**
   * New Text Retrieval API.
   * @param resourceID resource ID in the resource file
   * @exception IOException if any error occurs
   */
  public String getText(int resourceID) throws IOException
  {
    // MsgBuf keeps the last retrieved string for getMsgBuf and getMsgLen. ReturnCode is reset only
    // after the lookup returns without throwing.
    MsgBuf = getResourceFile().getString(resourceID,LocaleID);
    ReturnCode = 0;
    return MsgBuf.toString();
  }

  /**
   * New Text Retrieval API.
   * @param resourceID resource ID in the resource file
   * @param localeID ID of the locale of the string to be loaded.
   * @exception IOException if any error occurs
   */
  public String getText(int resourceID,int localeID) throws IOException
  {
    MsgBuf = getResourceFile().getString(resourceID, localeID);
    ReturnCode = 0;
    return MsgBuf.toString();
  }

  /**
   * New Text Retrieval API.
   * A name mapping must have been previously established.
   * @param name resource name mapped to a resource ID
   * @exception IOException if any error occurs
   */
  public String getText(String name) throws IOException
  {
    // The name is mapped to an ID first, so the mapping must exist before this call.
    MsgBuf = getResourceFile().getString(
      getResourceFile().mapNameToId(name),LocaleID);
    ReturnCode = 0;
    return MsgBuf.toString();
  }

  /**
   * New Text Retrieval API.
   * A name mapping must have been previously established.
   * @param resourceName resource name mapped to a resource ID
   * @param localeID ID of the locale of the string to be loaded.
   * @exception IOException if any error occurs
   */
  public String getText(String resourceName,int localeID) throws IOException
  {
    MsgBuf = getResourceFile().getString(
      getResourceFile().mapNameToId(resourceName), localeID);
    ReturnCode = 0;
    return MsgBuf.toString();
  }

  /**
   * New Text Retrieval-Display API.
   * Loads the string resource specified by resourceID, and displays it on
   * the user's screen.
   * @param resourceID resource ID in the resource file
   * @exception IOException if any error occurs
   */
  public void displayText(int resourceID) throws IOException
  {
    PrintWriter pw=Haht.getResponse().getWriter();
    MsgBuf = getResourceFile().getString(resourceID,LocaleID);
    ReturnCode = 0;
    // println adds a line separator. Unlike run(), the writer is not flushed here.
    pw.println(MsgBuf);
  }

  /**
   * New Text Retrieval-Display API.
   * Loads the string resource specified by resourceID, and displays it on
   * the user's screen.
   * @param resourceID resource ID in the resource file
   * @param localeID ID of the locale of the string to be loaded.
   * @exception IOException if any error occurs
   */
  public void displayText(int resourceID,int localeID) throws IOException
  {
    PrintWriter pw=Haht.getResponse().getWriter();
    MsgBuf = getResourceFile().getString(resourceID,localeID);
    ReturnCode = 0;
    pw.println(MsgBuf);
  }

  /**
   * Text Formatted Retrieval API.
   * Loads the string resource specified by resourceID,
   * formats the arguments according to the format string specified in that
   * resource, and returns that string.
   * @param resourceID resource ID in the resource file
   * @exception IOException if any error occurs
  */
  public String getFormattedText(
    int resourceID,
    Object[] args) throws IOException
  {
    // The formatted variants leave ReturnCode unchanged, so it still holds the value from the
    // previous call.
    MsgBuf = getResourceFile().getString(resourceID,LocaleID,args);
    return MsgBuf.toString();
  }

  /**
   * Text Formatted Retrieval API.
   * Loads the string resource specified by resourceID,
   * formats the arguments according to the format string specified in that
   * resource, and returns that string.
   * @param resourceID resource ID in the resource file
   * @param localeID ID of the locale of the string to be loaded.
   * @exception IOException if any error occurs
   */
  public String getFormattedText(
    int resourceID,
    int localeID,
    Object[] args) throws IOException
  {
    MsgBuf = getResourceFile().getString(resourceID,localeID,args);
    return MsgBuf.toString();
  }

  /**
   * Text Formatted Retrieval API.
   * Loads the string resource specified by resourceName,
   * formats the arguments according to the format string specified in that
   * resource, and returns that string.
   * @param resourceName resource name mapped to a resource ID
   * @param localeID ID of the locale of the string to be loaded.
   * @exception IOException if any error occurs
  */
  public String getFormattedText(
    String resourceName,
    int localeID,
    Object[] args) throws IOException
  {
    MsgBuf = getResourceFile().getString(
      getResourceFile().mapNameToId(resourceName),localeID,args);
    return MsgBuf.toString();
  }

  /**
   * Text Formatted Retrieval API.
   * Loads the string resource specified by resourceName,
   * formats the arguments according to the format string specified in that
   * resource, and returns that string.
   * @param resourceName resource name mapped to a resource ID
   * @exception IOException if any error occurs
  */
  public String getFormattedText(
    String resourceName,
    Object[] args) throws IOException
  {
    MsgBuf = getResourceFile().getString(
      getResourceFile().mapNameToId(resourceName),LocaleID,args);
    return MsgBuf.toString();
  }

  /**
   * Text Formatted Retrieval-Display API.
   * Loads the string resource specified by resourceID,
   * formats the arguments according to the format string specified in that
   * resource, and displays the string on the user's screen.
   * @param resourceID resource ID in the resource file
   * @param localeID ID of the locale of the string to be loaded.
   * @exception IOException if any error occurs
   */
  public void displayFormattedText(
    int resourceID,
    int localeID,
    Object[] args) throws IOException
  {
    PrintWriter pw=Haht.getResponse().getWriter();
    MsgBuf = getResourceFile().getString(resourceID,localeID,args);
    pw.println(MsgBuf);
  }

  /**
   * Text Formatted Retrieval-Display API.
   * Loads the string resource specified by resourceID,
   * formats the arguments according to the format string specified in that
   * resource, and displays the string on the user's screen.
   * @param resourceID resource ID in the resource file
   * @exception IOException if any error occurs
  */
  public void displayFormattedText(
    int resourceID,
    Object[] args) throws IOException
  {
    PrintWriter pw=Haht.getResponse().getWriter();
    MsgBuf = getResourceFile().getString(resourceID,LocaleID,args);
    pw.println(MsgBuf);
  }

  /**
   * Returns a list of the browser's languages.
   */
  public String getBrowserLanguages()
  {
    String lang = Haht.getRequest().getServerVariable("HTTP_ACCEPT_LANGUAGE");
    return new String(lang);
  }

   /**
    * Text Retrieval API
    * Returns a list of the browser's character sets.
    */
  public String getBrowserCharsets()
  {
    String charsets = Haht.getRequest().getServerVariable("HTTP_ACCEPT_CHARSET");
    return new String(charsets);
  }

  /**
   * Returns a URL formatted for the current locale. For example, calling
   * getLocaleURL("index.jsp", "A=B","#anchor"  on a Session configured with Japanese as the locale,
   * will return a URL such as http://www.site.example/index[ja].jsp?A=B#anchor.
   */
  public String getLocaleURL(String page, String param, String anchor)
  {
    String pMethod = null;
    LogDestination dest = null;

    // This call also loads mResFile if it was null, so the direct mResFile uses below rely on it
    // running first.
    if (getResourceFile().mTracing) // is NLS being debugged?
    {
      // The log destination is picked from the session, else the application, else the server.
      Session sess = Haht.getSession();
      if (sess != null)
        dest = sess.getLogDestination();
      else // no session
      {
        Application app = Haht.getApplication();
        if (app != null)
          dest = app.getLogDestination();
        else // default to server
          dest = Haht.getServer().getLogDestination();
      }
      // dest is set only when tracing is on. Every later writeLog is guarded by mTracing for that
      // reason.
      dest.writeLog("NLS", "getLocaleURL (" + page + ", " + param + ", " + anchor + ")", LogDestination.LOG_LEVEL_DEBUG);
    }

    boolean inRes = false;
    int[] ids =mResFile.getDefinedLocaleIDs();
    int i = 0;
    while (i < ids.length)
    {
      if (ids[i] == LocaleID)
       {
        inRes = true;
        break;
      }
      i++;
    }

    String language = null;
    // Fallback order: the current locale if the resource file defines it, then the resource file's
    // default, then 1033.
    if (inRes)
    {
      language = Locales.getSymbolicNameFromID(LocaleID);
      if (mResFile.mTracing)
        dest.writeLog("NLS", "getSymbolicNameFromID (" + LocaleID +") returns " + language, LogDestination.LOG_LEVEL_DEBUG);
    }
    else if (mResFile.mTracing)
      dest.writeLog("NLS", "getSymbolicNameFromID (" + LocaleID +") : not in resource file", LogDestination.LOG_LEVEL_DEBUG);


    if (language == null)
    {
       language = Locales.getSymbolicNameFromID(mResFile.getDefaultLocaleID());
       if (mResFile.mTracing)
    dest.writeLog("NLS", "getSymbolicNameFromID (" + mResFile.getDefaultLocaleID() +") returns " + language, LogDestination.LOG_LEVEL_DEBUG);
  }

    if (language == null)
    {
      language = Locales.getSymbolicNameFromID(1033);
             if (mResFile.mTracing)
              dest.writeLog("NLS", "getSymbolicNameFromID (1033) returns " + language, LogDestination.LOG_LEVEL_DEBUG);
    }




    // insert the locale's symbolic name before the page extension
    String newPage = Haht.getSession().getURL(page, param, anchor);
    // The symbolic name goes before the last dot of the page name, ahead of any query or anchor,
    // or at the end of the page name if it has no dot. For example, if the name is
    // "[ja]", then "index.jsp?A=B" becomes "index[ja].jsp?A=B".
    int end = newPage.length();
    int q = newPage.indexOf('?');
    if (q >= 0)
      end = q;
    int h = newPage.indexOf('#');
    if (h >= 0 && h < end)
      end = h;
    int index = newPage.lastIndexOf('.', end - 1);
    if (index <= newPage.lastIndexOf('/', end - 1))
      index = end;
    String temp = newPage.substring(0, index);
    temp += language;
        temp += newPage.substring(index);

    String result = new String(temp);
    if (mResFile.mTracing)
      dest.writeLog("NLS", "getLocaleURL returns " + result, LogDestination.LOG_LEVEL_DEBUG);
    return result;
  }

  /**
   * Returns the current locale ID.
   */
  public int getLocaleID()
  {
    if (getResourceFile().mTracing)
    {
      Session sess = Haht.getSession();
      LogDestination dest = null;

      if (sess != null)
          dest = sess.getLogDestination();
      else // no session
      {
          Application app = Haht.getApplication();
          if (app != null)
            dest = app.getLogDestination();
          else // default to server
            dest = Haht.getServer().getLogDestination();
      }

      dest.writeLog("NLS", "getLocaleID returns " + LocaleID, LogDestination.LOG_LEVEL_DEBUG);
    }


    return LocaleID;
  }

  /**
   * Sets the current locale ID.
   */
  public void setLocaleID(int locale)
  {
    boolean inRes = false;
    int[] ids = getResourceFile().getDefinedLocaleIDs();
    int i = 0;
    while (i < ids.length)
    {
      if (locale == ids[i])
      {
        inRes = true;
        break;
      }
      i++;
    }

    // An undefined locale is replaced by the resource file's default rather than rejected.
    if (inRes)
      LocaleID = locale;
    else
      LocaleID = getResourceFile().getDefaultLocaleID();

    // was the locale id found in the resource bundle?
    if (!inRes || (getResourceFile().mTracing))
    {
      Session sess = Haht.getSession();
      LogDestination dest = null;

      if (sess != null)
           dest = sess.getLogDestination();
      else // no session
      {
           Application app = Haht.getApplication();
           if (app != null)
            dest = app.getLogDestination();
           else // default to server
            dest = Haht.getServer().getLogDestination();
      }

      if (inRes)
               dest.writeLog("NLS", "setLocaleID (" + locale +")", LogDestination.LOG_LEVEL_DEBUG);
      else
        dest.writeLog("NLS", "ResourceSession passed a locale ID (" + locale +") not defined in the resource file; the default locale ID used", 6);
    }

  }

  /**
   * Returns the resource ID
   */
  public int getResourceID()
  {
    return ResID;
  }

  /**
   * Sets the resource ID.
   */
  public void setResourceID(int resId)
  {
    ResID = resId;
  }

  /**
   * Returns the return code.
   */
  public int getReturnCode()
  {
    return ReturnCode;
  }

    /**
   * Sets the return code.
   */
  public void setReturnCode(int returnCode)
  {
    ReturnCode = returnCode;
  }

  /**
   * Returns the length of the message buffer.
   */
  public int getMsgLen()
  {
    // MsgBuf is null until a text call or setMsgBuf runs, so the length is reported as 0.
    if(MsgBuf!=null)
    {
        return MsgBuf.length();
    }
    return 0;
  }

  /**
   * Returns the contents of the message buffer.
   */
  public String getMsgBuf()
  {
    if (MsgBuf == null)
      return "";
    return MsgBuf.toString();
  }

  /**
   * Sets the contents of the message buffer.
  */
  public void setMsgBuf(String msg)
  {
    // An existing buffer is cleared and refilled in place rather than replaced.
    if(MsgBuf==null){
      MsgBuf = new StringBuffer(msg);
    }else{
      MsgBuf.setLength(0);
      MsgBuf.append(msg);
    }
  }

  /**
   * Restores the transient resource file after deserialization.
   */
  private ResourceFile getResourceFile(){
    if(mResFile==null){
      mResFile = Haht.getApplication().getResourceFile();
    }
    return mResFile;
  }
}
