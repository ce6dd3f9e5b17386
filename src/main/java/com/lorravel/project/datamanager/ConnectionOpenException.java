package com.lorravel.project.datamanager;

import com.lorravel.HahtException;

/**
* This is thrown when a connection problem occurs.
*/
public class ConnectionOpenException extends HahtException {

	/**
	* Constructs an Exception with no message.
	*/
	public ConnectionOpenException() {
	}

	/**
	* Constructs an Exception with a specific error message.
	* @param msg An internal error message to be logged.
	*/
	public ConnectionOpenException(String msg) {
		// The message is handed to HahtException; the no-argument constructor leaves it unset.
		super(msg);
	}


}
