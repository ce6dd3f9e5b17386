/*
 * Implements the application's servlet context. MIME types come from a native lookup by file
 * extension, resources are opened as URLs, dispatchers resolve servlets through the application by
 * name, and attributes live in a hashtable owned by the context. All three log methods write to a
 * "Servlet" sub-destination of the server log, created on first use and then shared. Real paths
 * are built by appending the given path to the application's user root.
 */
package com.lorravel.servlet;

import com.lorravel.Haht;
import com.lorravel.project.LogDestination;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * <p>An object that contains information about the 
 * <p>environment in which Haht Online runs. Each app
 * <p>has exactly one ServletContext associated with it.
 *
 */ 
public class HahtServletContext implements ServletContext
{
  public HahtServletContext()
  { 
    // Attributes are kept in a Hashtable, so a null name or value given to setAttribute throws
    // instead of being stored.
    mAttributes = new Hashtable();
  }
  
  @Override
  public ServletContext getContext(String uripath)
  {
     // TODO: ServletContext#getContext(string uripath) not implemented. Always returns this.
     return this;
  }
  
  @Override
  public int getMajorVersion()
  {
    // Together with getMinorVersion this reports servlet API version 2.1.
    return 2;
  }
	
	@Override
   public String getMimeType(String file)
	{
      // The extension keeps its leading dot: "page.html" gives ".html", and that is the value
      // nativeGetMimeType receives. A name without a dot returns null.
      int index = file.lastIndexOf('.');
      if (-1 == index) return null;
		
      String ext = file.substring(index, file.length());
		
      if ((null == ext) || (0 >= ext.length())) return null;
		
      String mime = nativeGetMimeType(ext);

      // An empty answer from the native lookup is reported as null, the same as an unknown
      // extension.
      if ((null == mime) || (0 >= mime.length())) mime = null;
		
      return mime;
	}
	
   private native String nativeGetMimeType(String ext);
	
  @Override
  public int getMinorVersion()
  {
    return 1;
  }
  
  @Override
  public URL getResource(String path) throws MalformedURLException
  {
    // The path must be a full URL with a protocol; a bare relative path throws
    // MalformedURLException.
    return new URL(path);
  }
  
  @Override
  public InputStream getResourceAsStream(String path)
  {
    try
    {
      // Any failure, either a malformed URL or a failed open, gives null instead of an exception.
      return new URL(path).openStream();
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  @Override
  public RequestDispatcher getRequestDispatcher(String path)
  {
    return new HahtRequestDispatcher(path);
  }
  
  /**
   * The dispatcher looks the servlet up by the name the application loaded
   * it under, as getRequestDispatcher does with its path.
   */
  @Override
  public RequestDispatcher getNamedDispatcher(String name)
  {
    return new HahtRequestDispatcher(name);
  }
  
  /**
   * The context has no init parameters: always null.
   */
  @Override
  public String getInitParameter(String name)
  {
    return null;
  }
  
  @Override
  public Enumeration getInitParameterNames()
  {
    // The keys of an empty Hashtable form an enumeration with no elements.
    Hashtable v = new Hashtable();
    return v.keys();
  }
  
  @Override
  public Servlet getServlet(String name) throws ServletException
  {
   //TODO: ServletContext#getServlet() not implemented
    return null;
  }
  
  @Override
  public Enumeration getServlets()
  {
    // No servlets are listed: this method and getServletNames both return empty enumerations.
    Hashtable v = new Hashtable();
    return v.keys();
  }
  
  @Override
  public Enumeration getServletNames()
  {
    return new Hashtable().keys();
  }
  
  @Override
  public void log(String msg)
  {
    // The sub-destination is created lazily by whichever log call comes first and is reused
    // afterwards.
    if (null == mLog)
    {
      mLog = Haht.getServer().getLogDestination().createSubLogDestination("Servlet");
    }
    
    mLog.writeLog(msg, LogDestination.LOG_LEVEL_INFO);
  }
  
   @Override
  public void log(Exception e, String msg)
  {
    if (null == mLog)
    {
      mLog = Haht.getServer().getLogDestination().createSubLogDestination("Servlet");
    }
    
    // The exception message plus a line separator goes out as one info entry, and the caller's
    // message as a second. A null message prints as "null" through string concatenation.
    mLog.writeLog(e.getMessage() + System.getProperty("line.separator"), LogDestination.LOG_LEVEL_INFO);
    mLog.writeLog(msg, LogDestination.LOG_LEVEL_INFO);
  }
  
   @Override
   public void log(String message, Throwable throwable)
   {
    if (null == mLog)
    {
      mLog = Haht.getServer().getLogDestination().createSubLogDestination("Servlet");
    }
    
    mLog.writeLog(throwable.getMessage() + System.getProperty("line.separator"), LogDestination.LOG_LEVEL_INFO);
    mLog.writeLog(message, LogDestination.LOG_LEVEL_INFO);
   }

   
   @Override
   public String getRealPath(String path)
   {
      // Turn '/' into '\\' if we're running under Windows
      
      String realPath = Haht.getApplication().getUserRoot();
      // Only a backslash separator triggers conversion: "/img/a.gif" becomes "\img\a.gif" on
      // Windows and is kept elsewhere. The path is then appended to the root with no separator
      // inserted between them.
      char separator = System.getProperty("file.separator").charAt(0);
      
      String temp = path;
      
      if (separator == '\\') 
      {
        temp = temp.replace('/', separator);
      }
      
      // Prefix the application root
      realPath += temp;
      
      return realPath;
      }
   
   @Override
   public String getServerInfo()
   {
     return "Hahtsite 5.0";
   }
   
   
   @Override
   public Object getAttribute(String name)
   {
    return mAttributes.get( name );
   }
   
   
  @Override
  public Enumeration getAttributeNames()
  {
    return mAttributes.keys(); 
  }
  
  
  @Override
  public void setAttribute(String name,
                          Object attr)
  {
    mAttributes.put(name, attr);
  }
  
  @Override
  public void removeAttribute(String name)
  {
    mAttributes.remove(name);
  }
  
  private LogDestination  mLog    = null;
  private Hashtable        mAttributes;
}
