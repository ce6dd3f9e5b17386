/*
 * Dispatches a request to a servlet that the application has loaded under a given path. It looks
 * the servlet up on every call and invokes its service method directly with the caller's request
 * and response.
 */
package com.lorravel.servlet;

import com.lorravel.Haht;
import com.lorravel.HahtObject;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class HahtRequestDispatcher extends HahtObject implements RequestDispatcher
{
	private String   mUrlpath;
	
	public HahtRequestDispatcher(String urlpath)
	{
	  mUrlpath = urlpath;
	}
	
	@Override
	public void forward(ServletRequest  req, 
                       ServletResponse resp)
		throws ServletException, IOException
	{
		// The lookup happens at call time, so a servlet loaded after the dispatcher was created is
		// still found. A servlet that is not loaded raises a ServletException naming the path.
		Servlet servlet = Haht.getApplication().getServlet(mUrlpath);
		
		if (null == servlet)
		{
			throw new ServletException("Servlet not loaded: " + mUrlpath);
		}
		
		servlet.service(req, resp);
	}
	
	/**
	 * Runs the named servlet into the same response, as forward does.
	 */
	@Override
	public void include(ServletRequest  req, 
                       ServletResponse resp)
		throws ServletException, IOException
	{
		forward(req, resp);
	}
}
