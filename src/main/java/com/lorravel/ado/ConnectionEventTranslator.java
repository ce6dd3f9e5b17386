/*
 * Converts a com.ms.wfc.data connection event into this package's event type and passes it to the
 * handler given to the constructor. handler wraps the source connection and each non-null error,
 * recordset and command, and copies the remaining fields. It then calls the handler and writes the
 * handler's adStatus back to the original event.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.ConnectionEventHandler;

public class ConnectionEventTranslator {
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";
    protected ConnectionEventHandler mHandler;

    protected ConnectionEventTranslator (ConnectionEventHandler h)
    {
	mHandler = h;
    }

    public void handler (Object c, com.ms.wfc.data.ConnectionEvent e)
    {
	if (c instanceof com.ms.wfc.data.Connection)
	{
	    com.ms.wfc.data.Connection dc = (com.ms.wfc.data.Connection) c;
	    Connection con = new Connection (dc);

	    com.lorravel.ado.Abstract.ConnectionEvent eveArg = new com.lorravel.ado.Abstract.ConnectionEvent ();

	    if (e.error != null)
	    {
		eveArg.error = new Error (e.error);
	    }

	    if (e.recordSet != null)
	    {
		eveArg.recordSet = new Recordset (e.recordSet);
	    }

	    if (e.command != null)
	    {
		eveArg.command = new Command (e.command);
	    }

	    if (e.ConnectionString != null)
	    {
		eveArg.ConnectionString = e.ConnectionString;
	    }

	    if (e.UserID != null)
	    {
		eveArg.UserID = e.UserID;
	    }

	    if (e.Password != null)
	    {
		eveArg.Password = e.Password;
	    }

	    if (e.Source != null)
	    {
		eveArg.Source = e.Source;
	    }

	    eveArg.adStatus = e.adStatus;
	    eveArg.RecordsAffected = e.RecordsAffected;
	    eveArg.TransactionLevel = e.TransactionLevel;
	    eveArg.Options = e.Options;
	    eveArg.CursorType = e.CursorType;
	    eveArg.LockType = e.LockType;

	    mHandler.invoke (con, eveArg);
	    // Without this copy-back, a status set by the handler would never reach the event source.
	    e.adStatus = eveArg.adStatus;
	}
	else
	{
	    // Any other source class is reported by its class name. A null c fails here with
	    // NullPointerException.
	    Constants.throwException ("ADO_UNHANDLED_CLASS", c.getClass ().getName ());
	}
    }
}
