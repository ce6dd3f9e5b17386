package com.lorravel.xml.transform;

import com.lorravel.Haht;
import com.lorravel.project.Application;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Session;

public class Logger {
	
	/**
	 * Constructor for this class.
	 */
	 
	public Logger() {
		super();
	}

	/**
	 * Get a log destination from the session, else the application, else the server.
	 * @return the log destination where messages can be written.
	 */
	 
	public static LogDestination getLogger() {
		// The narrowest scope wins: session, then application, then server.
		LogDestination	log = null;
		Session	ss = Haht.getSession();
		if (ss != null) {
			log = ss.getLogDestination();
		}
		if (log == null) {
			Application	app = Haht.getApplication();
			if (app != null) {
				log = app.getLogDestination();
			}
		}
		if (log == null) {
			// The result can still be null, so callers such as FilterProcess check it before
			// writing.
			log = Haht.getServer().getLogDestination();
		}
		return log;
	}
	
}
