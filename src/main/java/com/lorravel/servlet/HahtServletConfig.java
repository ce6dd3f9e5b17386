package com.lorravel.servlet;

import com.lorravel.Haht;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * The configuration handed to a servlet's init when the application loads it:
 * its init parameters and the server's servlet context.
 *
 */
public class HahtServletConfig implements ServletConfig
{
  /**
   * A configuration without init parameters.
   */
  public HahtServletConfig()
  {
    mInitParams = new Hashtable();
  }

  /**
   * Each element of initParams is a "name=value" String. An element without
   * '=' is skipped; a repeated name keeps its last value.
   */
  public HahtServletConfig(Vector initParams)
  {
    this();

    Enumeration e = initParams.elements();
    while (e.hasMoreElements())
    {
      String param = (String)e.nextElement();
      int index = param.indexOf('=');
      if (-1 == index)
        continue;

      mInitParams.put(param.substring(0, index), param.substring(index + 1));
    }
  }

  public String getInitParameter(String name)
  {
    return (String)mInitParams.get(name);
  }

  public Enumeration getInitParameterNames()
  {
    return mInitParams.keys();
  }

  /**
   * All servlets share the server's one servlet context.
   */
  public ServletContext getServletContext()
  {
    return Haht.getServer().getServletContext();
  }

  /**
   * The application loads servlets by class name and passes no other name,
   * so none is known here: null.
   */
  public String getServletName()
  {
    return null;
  }

  private Hashtable mInitParams;
}
