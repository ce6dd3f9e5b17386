package com.lorravel.project;

/*

 Sample PageBean Interface Usage:

 To implement a page for HAHT, simply implement this interface:

	public class MyPage implements HAHTPage
	{
		...

		public void run(Request request, Response response)
		{
			... perform page functions ...
		}

		...
	}

 Each HAHT page will accept a Request and Response object to get/set
 data for the session.

 */
public interface HAHTPage
{
	/**
	 * Runs the page, using the session's Request and Response objects as the usage note above
	 * shows.
	 */
	public void run (Request request, Response response);
}
