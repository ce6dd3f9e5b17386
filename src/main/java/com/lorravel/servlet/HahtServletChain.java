package com.lorravel.servlet;

import com.lorravel.Haht;
import com.lorravel.HahtObject;
import com.lorravel.project.Session;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class HahtServletChain extends HahtObject
{
	private Vector mServletNames;
	
	/**
	 * Every named servlet is loaded before the list is copied, so a failed load stops
	 * construction. Later changes to the caller's vector do not reach the chain.
	 */
	public HahtServletChain(Vector servletNames) throws ServletException
	{
		Enumeration e = servletNames.elements();
		
		// Go through the servlets names and load them
		while (e.hasMoreElements())
		{
			Haht.getApplication().loadServlet((String)e.nextElement());
		}
		
		mServletNames = (Vector)servletNames.clone();
	}
	
	public HahtServletChain()
	{
		mServletNames = new Vector();
	}
	
	/**
	 * The name is added only if loading succeeds.
	 */
	public void addServlet(String servletName) throws Exception
	{
		Haht.getApplication().loadServlet(servletName);
		mServletNames.addElement(servletName);
	}
	
	private void prepareForForward()
	{
		((HahtServletRequest)mRequest).prepareForward(mResponse);
		((HahtServletResponse)mResponse).prepareForward();
	}
	
	public void service(ServletRequest  req, 
                       ServletResponse resp)
      throws ServletException
	{
		try
		{
			Enumeration e = mServletNames.elements();
			
			// Get the first servlet
			
			String servletName = (String)e.nextElement();
			// The first servlet is called directly with the request and response as given. An
			// empty chain makes nextElement throw, and that surfaces as a ServletException.
			Servlet servlet = Haht.getApplication().getServlet(servletName);
			// Both objects must be HahtServletRequest and HahtServletResponse. Otherwise the casts
			// below throw ClassCastException, which is wrapped too.
			mRequest = req;
			mResponse = resp;
			
			// Prepare the request and the response to access local data
			((HahtServletRequest)mRequest).getRequest().resetLocalVars();
			((HahtServletResponse)mResponse).getResponse().setUseLocalHeaders();
			servlet.service(mRequest, mResponse);
			
			while (e.hasMoreElements())
			{
				// Get a dispatcher for the next servlet
				String serlvetLoadName = (String)e.nextElement();
				// Each name is used as the dispatcher path, and that dispatcher looks it up among
				// the application's loaded servlets.
				RequestDispatcher rd = Haht.getServer().getServletContext().getRequestDispatcher(serlvetLoadName);
				
				// Before forwarding to the next servlet the request and response
				// contexts must be changed
				
				prepareForForward();
				
				// Forward the request.
				rd.forward(mRequest, mResponse);
			}
			
			
			// Transmit the output
			((HahtServletResponse)mResponse).submit();
		}
		catch (Exception ex)
		{
			throw new ServletException(ex);
		}
	}
	
	private boolean checkPrivileges()
	{
		// Go through the servlet names and check if the current user have
		// the permissions to access all of them
		
		boolean result = true;
		
		Enumeration e = mServletNames.elements();
		Session s = Haht.getSession();
		
		while (e.hasMoreElements())
		{
			if (!s.hasPrivilegesForItemByName((String)e.nextElement(), true))
			{
				result = false;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Unloads every servlet and empties the list, so the chain is empty until addServlet is called
	 * again.
	 */
	public void unloadServlets()
	{
		Enumeration e = mServletNames.elements();
		
		// Go through the servlets names and unload them
		while (e.hasMoreElements())
		{
			Haht.getApplication().unloadServlet((String)e.nextElement());
		}
		
		mServletNames.removeAllElements();
	}
	
	private ServletRequest   mRequest  = null;
	private ServletResponse  mResponse = null;
}
