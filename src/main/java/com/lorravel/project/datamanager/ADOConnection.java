package com.lorravel.project.datamanager;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.ado.Abstract.Errors;
import com.lorravel.ado.Connection;
import com.lorravel.project.LogDestination;
import com.ms.wfc.data.AdoException;

import java.util.Vector;

/**
 * An ADO connection.
 */
public class ADOConnection implements IConnection, IConstants {

	/*
	 * public constructor
	 */
	public ADOConnection() {
		// Every public method calls checkInit, which throws unless this flag has been set.
		initialized = true;
	} // ADOConnection

	/*
	 * public implementation of IConnection.open method
	 */
	public boolean open(String connectionString) throws HahtException {
		checkInit();
		// A non-null mConnection means an earlier open was never followed by close or hardClose;
		// this only logs, and the state check below decides whether open may go on.
		if (mConnection != null)
			Haht.getApplication().getLogDestination().writeLog("This connection has already been opened.  The open may have failed.  If so, you should call close or hardClose before calling open again.", LogDestination.LOG_LEVEL_WARNING);

		// 65: closed
		if (mState != CONN_STATE_CLOSED)
			throw new HahtException("Cannot call open unless state is STATE_CLOSED.");

		// Assigned before opening so the driver's errors can still be read when open throws.
		mConnection = new Connection();
		try {
			mConnection.open(connectionString);
		} catch (com.ms.wfc.data.AdoException e1) {
			mState = CONN_STATE_ERROR; // connect error
		} catch (RuntimeException e2) {
			mState = CONN_STATE_ERROR;
		}

		// A null error collection without an exception counts as success.
		Errors errors = mConnection.getErrors();
		if (errors == null) {
			if (mState == CONN_STATE_ERROR)
				throw new HahtException("Connection.open threw an exception, but getErrors returned a null object.");
		} else {
			buildErrorVector(errors);
		}

		// Decided only after buildErrorVector, which can set state 68 even when open did not
		// throw.
		if (mState != CONN_STATE_ERROR)
			mState = CONN_STATE_OPEN; // open

		return (mState != CONN_STATE_ERROR);
	} // open

	/*
	 * Collects the driver's errors and warnings into mErrors. Warnings are
	 * recorded but do not fail the open; any other message marks the
	 * connection as failed.
	 */
	private void buildErrorVector(Errors errors) {
		// mErrors is never cleared by close, so entries from earlier opens stay ahead of the new
		// ones.
		if (mErrors == null)
			mErrors = new Vector<Object>();
		int count = errors.getCount();
		for (int i = 0; i < count; ++i) {
			com.lorravel.ado.Abstract.Error error = errors.getItem(i);
			if (error == null)
				continue;
			String sqlState = error.getSQLState();
			String errMsg = error.getDescription();
			// IM006 entries are dropped without being recorded.
			if (sqlState.substring(0, 5).equals("IM006")) {
				/*
				 * IM006 messages are ignored.
				 */
				continue;

			}

			boolean isError = false;
			// SQL states of class 01 are warnings; S1C00 is treated the same way.
			if (sqlState.substring(0, 2).equals("01")
				|| sqlState.equals("S1C00")) {
				/*
				 * warning messages and the S1C00 message
				 */
				/* Nothing to do for just warning messages */
			} else {
				/*
				 * Any other message. Notify caller of the no
				 * connection condition.
				 */
				isError = true;
				mState = CONN_STATE_ERROR;
			}

			mErrors.addElement(new Error(isError, sqlState, errMsg));
		} // for

		// An empty vector becomes null, so getErrors returns null when nothing was recorded.
		if (mErrors.isEmpty())
			mErrors = null;

		// Clearing the driver's collection keeps these entries from being read again.
		errors.clear();
	} // buildErrorVector

	/*
	 * public implementation of IConnection.close method
	 */
	public boolean close() {
		checkInit();
		boolean error = false;
		try {
			// Returns true on failure. If closing fails, mConnection and mState are left as they
			// were, unlike hardClose.
			if (mConnection.getState() != 0)
				mConnection.close();
			mConnection = null;
			mState = CONN_STATE_CLOSED;
		} catch (Exception e) {
			error = true;
		}
		return error;
	} // close

	/*
	 * public implementation of IConnection.hardClose method
	 */
	public boolean hardClose() {
		checkInit();
		boolean error = false;
		try {
			if (mConnection.getState() != 0)
				mConnection.close();
		} catch (Exception e) {
			error = true;
		}

		// Reset even when closing failed, so a later open is always allowed.
		mConnection = null;
		mState = CONN_STATE_CLOSED;

		return error;
	} // hardClose

	/*
	 * public implementation of IConnection.getErrors method
	 */
	public Vector getErrors() {
		checkInit();
		return mErrors;
	} // getErrors

	/*
	 * public implementation of IConnection.getObject method
	 */
	public Object getObject() {
		checkInit();
		return mConnection;
	} // getObject

	/*
	 * public implementation of IConnection.ping method
	 */
	public boolean ping() {
		/*
		 * Only an open connection passes; the pool bounces the others.
		 */
		checkInit();
		return mState == CONN_STATE_OPEN;
	} // ping

	/*
	 * public implementation of IConnection.getConnectionType method
	 */
	public int getConnectionType() {
		checkInit();
		return CONN_TYPE_ADO;
	} // getConnectionType

	/*
	 * public implementation of IConnection.getState method
	 */
	public int getState() {
		checkInit();
		return mState;
	} // getState

	/*
	 * private data
	 */
	private Connection mConnection = null;
	/**
	 * States used here: 65 closed, 66 open, 68 connect error.
	 */
	private int mState = CONN_STATE_CLOSED;
	private Vector mErrors = null;

	private final void checkInit() {
		if (!initialized)
			throw new RuntimeException("ADOConnection was not properly initialized.");
	}

	private boolean initialized = false;

}
