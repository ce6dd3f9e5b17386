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
   * A configuration without init parameters, for the servlet of that name.
   */
  public HahtServletConfig(String servletName)
  {
    mServletName = servletName;
    mInitParams = new Hashtable();
  }

  /**
   * Each element of initParams is a "name=value" String. An element without
   * '=' is skipped; a repeated name keeps its last value.
   */
  public HahtServletConfig(String servletName, Vector initParams)
  {
    this(servletName);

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
   * The name the application loaded the servlet by: its class name.
   */
  public String getServletName()
  {
    return mServletName;
  }

  private String mServletName;
  private Hashtable mInitParams;
}
