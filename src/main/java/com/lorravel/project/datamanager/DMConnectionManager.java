package com.lorravel.project.datamanager;

import com.lorravel.Assert;
import com.lorravel.Haht;
import com.lorravel.ado.AdoEnums;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.ado.Abstract.Errors;
import com.lorravel.io.HtmlWriter;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Session;
import com.ms.wfc.data.AdoException;

import java.util.Enumeration;
import java.util.Vector;

public class DMConnectionManager
{
    public static final String COPYRIGHT = "(c) 1999 HAHT Commerce, Inc.";

    /*
     * Shared connections are opened and used by several (a lot) of HTML pages
     */
	private Connections mShared = new Connections(this);

    /*
     * Private connections, however, are opened by just one HTML page, so only that HTML page
     * should have access to them
     */
	private Connections mPrivate = new Connections(this);

    /*
     * Warnings and errors are collected during connection attempts
     */
    private Vector mErrors = new Vector(), mWarnings = new Vector();

    /*
     * State used when opening a shared connection on demand
     */
    private String mReferringPageID = null,		// ID of the page that requested the connection
				   mLoginPageID = null,			// ID of the HTML login page, if any
				   mConnectionID = null,		// ID of the shared connection
				   mConnectionData = null;		// connection data just read from the global diary

	/*
	 *	Processed version of the connect string
	 */
	private String mConnStr = null;

	/*
	 * We use this flag to contend with the case where two HTML pages both
	 * try to use the same connection.
	 * 
	 * The flag is set when we begin validating a connection, and
	 * unset when we finish
	 */
	private boolean mOpening = false;

	/*
	 *	Tracing support
	 */
	private DMTracer Tracer = null;

	/*
	 * Logging support
	 */
	protected LogDestination mLogDestination = Haht.getApplication().getLogDestination().createSubLogDestination("SessionConnectionManager");
    public static boolean mLogInternals = false;

/*
 * Informational
 */

    protected void finalize ()
    {
    	// Closes anything still open when the manager is collected.
    	closeAllConnections();
    }

/*
 * Main script methods
 * 
 * The following methods generally are called directly from script
 * 
 */

	/*
	 *	This function should be called by HTML pages which use shared connections.  It verifies
     *  that a connection has been opened and is ready to use, so users need do nothing else
     *  before accessing a shared connection.
     *
     *  Returns 0 (CHKID_CONN_OPEN) when the connection is open and ready to use,
     *  1 (CHKID_NEEDS_LOGIN) when the login page has been launched, and
     *  3 (CHKID_CONN_UNKNOWN) when the connection can't be found in the global diary.
	 */
	public int checkIDForLogin (String sConnID,		// Provide ID of a connection in the global diary
		   						String sRefer)		// The HTML page that is requesting the connection
	{
		// For debugging, display ID and referring page
		String sMessage = "checkIDForLogin( \"" + sConnID + "\", \"" + sRefer + "\" )";
		writeLog("Called " + sMessage + ".", -1);

		// Has this connection already been opened?
		if (mShared.getByID(sConnID) != null)
		{
			// The connection is already open and ready to use
			writeLog(sMessage + " returning CHKID_CONN_OPEN", LogDestination.LOG_LEVEL_DEBUG);
			return DMConstants.CHKID_CONN_OPEN;
		}

		// validateLogin later parses mConnectionData, so this must be read before a login page
		// runs.
		mConnectionData = Haht.getSession().getProjItemByID (sConnID);

		// If it's not loaded yet, go get it...
		ConnectionInfo c;
		try {c = new ConnectionInfo(mConnectionData);}
			catch (UnknownConnectionException e)
			{
				writeLog(sMessage + " returning CHKID_CONN_UNKNOWN", LogDestination.LOG_LEVEL_DEBUG);
				return DMConstants.CHKID_CONN_UNKNOWN;
			}
		c.mConnectionID = sConnID;

		// Set up for the soon to follow setConnection method
		mReferringPageID = sRefer;
		mLoginPageID = c.mLoginPageID;
		mConnectionID = c.mConnectionID;
			
	    mConnStr = c.mConnStr;
	    writeLog(	"checkIDForLogin - Connect string is \"" + mConnStr + "\".", -1);

		// Was this connection simple, or complex?
		if (mLoginPageID.length() > 0)
		{
			// Complex, have to jump to login page, and return afterward
			writeLog("checkIDForLogin - Running login page \"" + mLoginPageID + "\".", LogDestination.LOG_LEVEL_DEBUG);
			Haht.getSession().callByProjID (mLoginPageID);
			writeLog("checkIDForLogin - Ran loing page \"" + mLoginPageID + "\".", LogDestination.LOG_LEVEL_DEBUG);
			writeLog("checkIDForLogin - Returning CHKID_NEEDS_LOGIN", LogDestination.LOG_LEVEL_DEBUG);
			return DMConstants.CHKID_NEEDS_LOGIN;
		}
		// Connection opens easily...
		writeLog("checkIDForLogin - No login required, opening connection.", LogDestination.LOG_LEVEL_DEBUG);
		c.mConnection = openConnection (c.mConnStr);
		if (c.mConnection == null)
		{
			writeLog("checkIDForLogin - openConnection with no login page returned null.", LogDestination.LOG_LEVEL_ERROR);
			String sErrors = "Error opening connection.";
			// The message includes every error and warning collected so far, including ones from
			// earlier calls that were not cleared.
			Enumeration e = getErrors();
			while (e.hasMoreElements())
				sErrors+= " Error: " + e.nextElement();
			e = getWarnings();
			while (e.hasMoreElements())
				sErrors+= " Warning: " + e.nextElement();
			// A failed open with no login page throws instead of returning a status code.
			throw new RuntimeException(sErrors);
		}
		mShared.add(c);

		// And all's well
		return DMConstants.CHKID_CONN_OPEN;
	}

	/*
	 * setConnection caches an already opened connection as the shared
	 * connection set up by the last call to checkIDForLogin, then
	 * launches the referring page.  If the connection is null, the
	 * login page is launched instead.
	 */
	public void setConnection (String sConnStr, Connection c)
	{
		// For debugging
		String sMessage = "setConnection( \"" + sConnStr + "\", " +
						    ((c == null)?"null":"Connection") +
						    " )";
		writeLog("Called " + sMessage + ".", -1);

		// Remember the active session
		Session s = Haht.getSession();
	
		if (c == null)
		{
			writeLog(sMessage + " - Connection == null, so launching page \"" + mLoginPageID + "\".", -1);
			// Connection must have required login.  Launch login page as instructed by user.
			s.callByProjID (mLoginPageID);
			return;
		}

		writeLog(sMessage + " - Connection != null.", -1);

		// Is it already cached?
		if (mShared.findByID(mConnectionID) >= 0)
		{
			// Already cached, ignore
			writeLog(sMessage + " - Connection != null.", -1);
			return;
		}

		// Fetch the ConnectionData from the global diary so we can finish building ConnectionInfo struct
		mConnectionData = s.getProjItemByID (mConnectionID);
		ConnectionInfo ci;
		try {ci = new ConnectionInfo(mConnectionData);}
		catch (UnknownConnectionException e)
		{
			if (Tracer != null)
				Tracer.traceln("checkIDForBasicLogin: ConnectionData: " + mConnectionData);
			return;
		}

		if (Tracer != null)
			Tracer.traceln("setConnection - Connection is null == " + (c == null));
			
		if (Tracer != null)
			Tracer.traceln("setConnection - sConnStr is " + maskPassword(sConnStr));

		if (Tracer != null)
			Tracer.traceln("setConnection - mConnectionID is " + mConnectionID);

		Assert.HahtAssert(	mConnectionID != null &&
							mConnectionID.length() > 0,
							"mConnectionID not set in call to setConnection");
		// The ID is taken from the last checkIDForLogin, not from the parsed record.
		ci.mConnectionID = mConnectionID;
		ci.mConnection = c;
		mLoginPageID = ci.mLoginPageID;
		mConnStr = sConnStr;

		// Cache it
		mShared.add (ci);
		
		// Back to the top
		s.callByProjID (mReferringPageID);
	}

	public Connection getSharedConnectionByID (String sConnID)
		throws SharedConnectionUnpreparedException, UnknownConnectionException
	{
		ConnectionInfo c = mShared.getByID (sConnID);
		if (c == null)
		{
			// Not cached.  Read from the global diary.
			String sConnectionData = Haht.getSession().getProjItemByID (sConnID);
			if (sConnectionData.length() == 0)
				throw new UnknownConnectionException("Unable to locate connection with ID: " + sConnID);

			// Found.  Parse into ConnectionInfo
			c = new ConnectionInfo (sConnectionData);
			// Rejects a record whose parsed ID differs from the requested ID.
			if (!c.mConnectionID.equals(sConnID))
				throw new UnknownConnectionException ("Connection with ID \"" + sConnID + "\" incorrectly published with ID \"" +c.mConnectionID+ "\"");
			
			// Does it require log on?
			if (c.mLoginPageID.length() > 0)
				// Yes.  Give up.
				throw new SharedConnectionUnpreparedException ("Requested shared connection requires a login.  Use checkIDForLogin () where an HTML page can be launched to login.");

			// Instance it
			c.mConnection = openConnection (c.mConnStr);
			// A failed open is not cached, so the next call tries again.
			if (c.mConnection == null)
				// Errors and warnings have been collected
				return null;

			// Cache it
			mShared.add (c);
		}

		return c.mConnection;
	}

	public Connection getSharedConnectionByName (String sConnName)
		throws SharedConnectionUnpreparedException, UnknownConnectionException
	{
		ConnectionInfo c = mShared.getByName (sConnName);
		if (c == null)
		{
			// Not cached.  Read from the global diary.
			String sConnectionData = Haht.getSession().getProjItemByName (sConnName, Session.URLFLAG_DBCONNECTION);
			if (sConnectionData.length() == 0)
				throw new UnknownConnectionException("Unable to locate connection with Name: " + sConnName);

			// Found.  Parse into ConnectionInfo
			c = new ConnectionInfo (sConnectionData);
			
			// Does it require log on?
			if (c.mLoginPageID.length() > 0)
				// Yes.  Give up.
				throw new SharedConnectionUnpreparedException ("Requested shared connection requires a login.  Use checkIDForLogin () where an HTML page can be launched to login.");

			// Instance it
			c.mConnection = openConnection (c.mConnStr);
			if (c.mConnection == null)
				// Errors and warnings have been collected
				return null;

			// Cache it
			mShared.add (c);
		}

		return c.mConnection;
	}

	/**
	 * Returns the text after the first '|' without credential fix-up. A null or empty record is
	 * returned unchanged, and a record without '|' yields "".
	 */
	public String getConnectionStringByID (String sConnID)
	{
		String sConnectionData = Haht.getSession().getProjItemByID (sConnID);
		if (sConnectionData == null || sConnectionData.length() == 0)
			return sConnectionData;

		// Find the first '|'
		int iPipe = sConnectionData.indexOf ('|');
		if (iPipe == -1)
			return "";

		// Fetch the connect string
		return sConnectionData.substring(iPipe + 1);
	}

	public String getConnectionStringByName (String sConnName)
	{
		String sConnectionData = Haht.getSession().getProjItemByName (sConnName, Session.URLFLAG_DBCONNECTION);
		if (sConnectionData == null || sConnectionData.length() == 0)
			return sConnectionData;

		// Find the first '|'
		int iPipe = sConnectionData.indexOf ('|');
		if (iPipe == -1)
			return "";

		// Fetch the connect string
		return sConnectionData.substring(iPipe + 1);
	}

	public String getSharedQueryByID (String sQueryID)
	{
		String sSharedQueryData = Haht.getSession().getProjItemByID (sQueryID);
		if (sSharedQueryData == null || sSharedQueryData.length() == 0)
			return sSharedQueryData;

		// Find the first '|'
		int iPipe = sSharedQueryData.indexOf ('|');
		if (iPipe == -1)
			return "";

		// Return the SQL
		return sSharedQueryData.substring(iPipe + 1);
	}

	public String getSharedQueryByName (String sQueryName)
	{
		String sSharedQueryData = Haht.getSession().getProjItemByName (sQueryName, Session.URLFLAG_DBSHAREDQUERY);
		if (sSharedQueryData == null || sSharedQueryData.length() == 0)
			return sSharedQueryData;

		// Find the first '|'
		int iPipe = sSharedQueryData.indexOf ('|');
		if (iPipe == -1)
			return "";

		// Return the SQL
		return sSharedQueryData.substring(iPipe + 1);
	}

	/// This method opens a private connection
	/// Scripters must store the result of this method in a
	/// local variable, and close the connection when it is
	/// no longer needed
	public Connection openPrivateConnectionByID (	String sConnID, 
													String sUID, 
													String sPWD)
		throws UnknownConnectionException, PrivateConnectionUnpreparedException
	{
		if (Tracer != null)
			Tracer.traceln("openPrivateConnectionByID - ID= "+ sConnID);

		// If sUID and sPWD are null, the developer may have accepted a shared connection.  Try using it as a template
		ConnectionInfo c = null;
		// If either credential is null, a cached shared connection is reused as a template. Its
		// connect string may already hold credentials fixed up by validateLogin.
		if (sUID == null || sPWD == null)
		{
			c = mShared.getByID (sConnID);
			if (c != null)
			{
				if (Tracer != null)
					Tracer.traceln("openPrivateConnectionByID - copying a shared equivalent");
					
				// Clone it and instantly add to mPrivate
				c = c.copy();
				c.mConnection = openConnection (c.mConnStr); 
				if (c.mConnection == null)
					return null;

				mPrivate.add (c);
				
				return c.mConnection;
			}
		}

		// Read connection information from global diary
		String sConnectionData = Haht.getSession().getProjItemByID (sConnID);

		if (Tracer != null)
			Tracer.traceln("openPrivateConnectionByID - fetched '"+ maskPassword(sConnectionData) +"'");

		if (sConnectionData.length() == 0)
			throw new UnknownConnectionException("Unable to locate connection with ID: " + sConnID);

		// Found.  Parse into ConnectionInfo
		c = new ConnectionInfo (sConnectionData);

		// If a sUID and sPWD were not passed, there can't be any login page
		if ((sUID == null || sPWD == null) && c.mLoginPageID.length() > 0)
			throw new PrivateConnectionUnpreparedException ("Requested private connection requires a login.  No shared connection was available to provide fixed up connect string.");

		// Substitute the UID and PWD passed, if any, into the connect string
		if (sUID != null)
			c.mConnStr = ReplaceNameValuePair(c.mConnStr, "UID", quoteConnStrValue(sUID));
		if (sPWD != null)
			c.mConnStr = ReplaceNameValuePair(c.mConnStr, "PWD", quoteConnStrValue(sPWD));

		// Open it
		c.mConnection = openConnection (c.mConnStr); 
		if (c.mConnection == null)
			return null;

		// Add it to the private cache, so closeAllConnections can close it
		mPrivate.add (c);
		
		return c.mConnection;
	}

	/// This method opens a private connection
	/// Scripters must store the result of this method in a
	/// local variable, and close the connection when it is
	/// no longer needed
	public Connection openPrivateConnectionByName (	String sConnName, 
													String sUID, 
													String sPWD)
		throws UnknownConnectionException, PrivateConnectionUnpreparedException
	{
		if (Tracer != null)
			Tracer.traceln("openPrivateConnectionByName(sName=\"" + sConnName + "\" " + " sUID=\"" + ((sUID == null)?"<null>":sUID) + "\" )");

		// If sUID and sPWD are null, the developer may have accepted a shared connection.  Try using it as a template
		ConnectionInfo c = null;
		if (sUID == null || sPWD == null)
		{
			c = mShared.getByName (sConnName);
			if (c != null)
			{
				if (Tracer != null)
					Tracer.traceln("openPrivateConnectionByName - copying a shared equivalent");
					
				// Clone it and instantly add to mPrivate
				c = c.copy();
				c.mConnection = openConnection (c.mConnStr); 
				if (c.mConnection == null)
					return null;

				mPrivate.add (c);
				
				return c.mConnection;
			}
		}

		// Read connection information from global diary
		String sConnectionData = Haht.getSession().getProjItemByName (sConnName, Session.URLFLAG_DBCONNECTION);

		if (Tracer != null)
			Tracer.traceln("openPrivateConnectionByName - fetched '"+ maskPassword(sConnectionData) +"'");

		if (sConnectionData.length() == 0)
			throw new UnknownConnectionException("Unable to locate connection with Name: " + sConnName);

		// Found.  Parse into ConnectionInfo
		c = new ConnectionInfo (sConnectionData);

		// If a sUID and sPWD were not passed, there can't be any login page
		if ((sUID == null || sPWD == null) && c.mLoginPageID.length() > 0)
			throw new PrivateConnectionUnpreparedException ("Requested private connection requires a login.  No shared connection was available to provide fixed up connect string.");

		// Substitute the UID and PWD passed, if any, into the connect string
		if (sUID != null)
			c.mConnStr = ReplaceNameValuePair(c.mConnStr, "UID", quoteConnStrValue(sUID));
		if (sPWD != null)
			c.mConnStr = ReplaceNameValuePair(c.mConnStr, "PWD", quoteConnStrValue(sPWD));

		// Open it
		c.mConnection = openConnection (c.mConnStr); 
		if (c.mConnection == null)
			return null;

		// Add it to the private cache, so closeAllConnections can close it
		mPrivate.add (c);
		
		return c.mConnection;
	}

	/*
     * validateLogin is part of an involved process.  It performs these steps:
	 *
	 * 1.  Gets connection information from instance members
     *	   These were set by the last call to checkIDForLogin
	 * 2.  Processes the connect string with the UID and PWD fields
	 *	   received from the HTML source
	 * 3.  Attempts to open the connection.
	 *		If open succeeds
	 *			1.  Add the connection to the connection cache
	 *			2.  Jump back to the referring page (saved in mReferringPageID)
	 *		If open fails
	 *			1.  Re-run the login page (saved in mLoginPageID)
	 */

	public void validateLogin()
	{
		validateLogin (Haht.getRequest(), Haht.getResponse());
	}

	public void validateLogin (Request request, Response response)
	{
		if (Tracer != null)
			Tracer.traceln("validateLogin");

		if (mOpening)
		{
			if (Tracer != null)
				Tracer.traceln("validateLogin - Found connection in cache when verifying.  Connections should not appear in the cache until they have passed through validateLogin.");

			while (mOpening)
			{
				if (Tracer != null)
					Tracer.traceln("Waiting for connection to open.");

				// Pause a while
				try {Thread.sleep(150);}
				catch (InterruptedException e)
				{if (Tracer != null) Tracer.traceln("Waiting exception?");}
			}

			// Did we log on successfully?
			if (mShared.getByID(mConnectionID) != null)
			{
				// Successful log on, transfer to referring page
				Haht.getSession().callByProjID (mReferringPageID);
				return;
			}
		}

		// Insure no one else can retrigger this while we're running
		mOpening = true;

		if (Tracer != null)
			Tracer.traceln("validateLogin - mOpening = true");

		// Convert mConnectionData read from the global diary into a ConnectionInfo struct
		ConnectionInfo c;
		// This relies on mConnectionData from the last checkIDForLogin or setConnection. Without
		// it the call throws.
		try {c = new ConnectionInfo(mConnectionData);}
		catch (UnknownConnectionException e)
		{
			mOpening = false;
			throw new RuntimeException ("mConnectionID: " + mConnectionID + "  mConnectionData: " + mConnectionData);
		}

		// Fix up the connection string with the value of UID and PWD, if any
		c.mConnStr = fixupConnStr (mConnStr, request);
		mConnStr = c.mConnStr;

		// Verify by attempting open
		c.mConnection = openConnection (c.mConnStr);

		// Cleared before branching, so both success and failure leave the flag false.
		mOpening = false;
		if (Tracer != null)
			Tracer.traceln("validateLogin - mOpening = false");

		if (c.mConnection == null)
		{
			// Open errors, try again
			if (Tracer != null)
				Tracer.traceln("validateLogin - Calling login page "+ mLoginPageID +" again.");

			Haht.getSession().callByProjID (mLoginPageID);
		}
		else
		{
			// Success!
			c.mConnectionID = mConnectionID;

			if (Tracer != null)
				Tracer.traceln(maskPassword(c.toString()));
			
			// Add to shared connection cache by ConnectionID
			mShared.add (c);

			// Transfer to referring page
			if (Tracer != null)
				Tracer.traceln("validateLogin - Calling referer "+ mReferringPageID);

			Haht.getSession().callByProjID (mReferringPageID);

			if (Tracer != null)
				Tracer.traceln("validateLogin - Called referer");
		}
	}

	public void closePrivateConnection (Connection conn)
	{
		Enumeration e = mPrivate.getConnections();
		ConnectionInfo c;
		while (e.hasMoreElements())
		{
			c = (ConnectionInfo)e.nextElement();
			// Matching is by identity. A connection not opened through this manager is ignored.
			if (c.mConnection == conn)
			{
				// Removed before closing, and the loop returns at once, so the enumeration never
				// continues over the changed list.
				mPrivate.remove(c);
				if (conn.getState() != AdoEnums.ObjectState.CLOSED)
					conn.close();
				return;
			}
		}
	}

	public void closeAllConnections()
	{
		// Private connections are closed before shared ones.
		mPrivate.closeAll();
		mShared.closeAll();
	}

	/*
	 * fixupConnStr is called by validateLogin when processing this session's
	 * connection information.
	 *
	 * This function substitutes the current values of UID and PWD, as
	 * passed from HTML, into the connect string.
	 */
	public String fixupConnStr (String sConnStr)
	{ return fixupConnStr (sConnStr, Haht.getRequest()); }

	public String fixupConnStr (String sConnStr, Request req)
	{
		if (Tracer != null)
			Tracer.traceln("fixupConnStr - Entered");

		String sUID, sPWD;

		// A null connect string yields "" rather than null.
		if (sConnStr == null)
			return new String();
	
		if (Tracer != null)
			Tracer.traceln("fixupConnStr - Before fixup: "+ maskPassword(sConnStr));

		// For each, substitute with the value from the FORM fields, if any
		if (null != (sUID = req.getURLField("UID")))
			sConnStr = ReplaceNameValuePair(sConnStr, "UID", quoteConnStrValue(sUID));
		if (null != (sPWD = req.getURLField("PWD")))
			sConnStr = ReplaceNameValuePair(sConnStr, "PWD", quoteConnStrValue(sPWD));

		if (Tracer != null)
			Tracer.traceln("fixupConnStr - After fixup: "+ maskPassword(sConnStr));

		return sConnStr;
	}

	// Encloses a connect string value in braces (doubling any '}') when it
	// contains characters that would otherwise end or alter the attribute
	private static String quoteConnStrValue (String sValue)
	{
		// Values without ';', '{' or '}' pass through unchanged. Otherwise "a;b}" becomes
		// "{a;b}}}".
		if (sValue.indexOf(';') < 0 && sValue.indexOf('{') < 0 && sValue.indexOf('}') < 0)
			return sValue;
		StringBuffer sb = new StringBuffer("{");
		for (int k = 0; k < sValue.length(); k++)
		{
			char ch = sValue.charAt(k);
			sb.append(ch);
			if (ch == '}')
				sb.append('}');
		}
		return sb.append('}').toString();
	}

	///////////////////////////////////////////////////////////////////////
	// openConnection passes a connection string off to ActiveX Data Objects,
	// receiving a usable ActiveX Data Objects Connection in return
	public Connection openConnection (String sConnStr)
	{
		// For debugging
		String sMessage = "openConnection( \"" + sConnStr + "\" )";
		writeLog("Called " + sMessage + ".", -1);

		// Verify connection string length
		if (sConnStr.length() == 0)
		{
			writeLog(sMessage + " returning null, because the connect string is blank.", -1);
			return null;
		}

		///////////////////////////////////////////////////////////////////////////////
		// Check to see if the connection is to be handled by a user written class
		//
		// If so, the text after 'Package=' names the user's package, and the class
		// '<package>.Connection' is instantiated
		String authConnName = new String(sConnStr);
		Connection authconn = null;
		// "Provider=HSUSER" is 15 characters. Requiring more than 15 keeps charAt(0) below in
		// range.
		if (	sConnStr.length()>15 && 
				sConnStr.substring(0,15).equalsIgnoreCase("Provider=HSUSER"))
		{
			// This is a user connection
			String sTemp = sConnStr.substring(15);
			writeLog(sMessage + " - this is a user connection.", -1);
			if (sTemp.charAt(0) == ';')
			{
				sTemp = sTemp.substring(1);
				// "Package=" is 8 characters. Requiring more than 8 means a package name follows.
				// For example, "Provider=HSUSER;Package=my.pkg;Server=s1" instantiates
				// "my.pkg.Connection".
				if (	sTemp.length() > 8 &&
						sTemp.substring(0,8).equalsIgnoreCase("Package="))
				{
					sTemp = sTemp.substring(8);
					int j = sTemp.indexOf(';');
					String sUserConnStr;
					if (j == -1)
					{
						sUserConnStr = "";
						authConnName = sTemp + ".Connection";
					} else {
						sUserConnStr = sTemp.substring(j+1);
						authConnName = sTemp.substring(0,j) + ".Connection";
					}

					// Instantiate the user written connection object
					writeLog(sMessage + " - Instantiating user defined class named \"" + authConnName + "\".", -1);
					// Any failure is logged at level 7 and leaves authconn null, so the default
					// ADO Connection is used instead.
					try { authconn = (Connection)Haht.forName(authConnName).newInstance(); }
					catch ( Exception e )
					{
						authconn = null;
						writeLog("Could not instantiate user written class: \"" + authConnName + "\"\r\n" + e.toString(), LogDestination.LOG_LEVEL_ERROR);
					}
				}
			}
		}

		Connection conn;
		if (authconn != null)
			conn = authconn;
		else
			conn = new com.lorravel.ado.Connection();

		// Open the connection
		boolean fError = false;
		try
		{
			writeLog("Calling Connection.open( \"" + sConnStr + "\" ).", -1);
			conn.open(sConnStr);
		}
		catch (AdoException e)
		{
			writeLog("openConnection - exception on open", LogDestination.LOG_LEVEL_ERROR);

			Errors errs = conn.getErrors();	// Get Errors collection

			if (errs != null)
			{
				int lErrCount = errs.getCount();

				for (int i=0; i < lErrCount; i++)
				{
					com.lorravel.ado.Abstract.Error err = errs.getItem(i);

					if (err == null)
						continue;

					String sError = err.getSQLState() + ": " + err.getDescription();

					// sError begins with the five-character SQLSTATE. IM006 entries are counted as
					// neither warnings nor errors.
					if (sError.substring(0,5).equals("IM006"))
						continue;

					// SQLSTATE class "01" denotes warnings. Warnings alone do not make the open
					// fail.
					if (sError.substring(0,2).equals("01"))
						addWarning(sError);
					else
					{
						addError(sError);

						if (Tracer != null)
							Tracer.traceln("openConnection - error: "+ sError);
						
						fError = true;
					}
				}
				// Entries are copied into mWarnings/mErrors before the collection is cleared.
				errs.clear();
			}
		}
		// Only recorded errors cause null. An exception that yields no error entries returns the
		// connection as it is.
		if (fError)
		{
			writeLog("openConnection - Exiting with errors.  Use DMConnectionManager.getErrors to inspect them.", LogDestination.LOG_LEVEL_ERROR);
			return null;
		}
		writeLog("Connection successfully opened.", LogDestination.LOG_LEVEL_DEBUG);
		return conn;
	}

    /**
     * Removes the first "sField=" pair (case-sensitive) and appends "sField=sValue;" at the end.
     * For example, ("DSN=x;UID=a;PWD=b", "UID", "bob") finds i=6 and j=11 and returns
     * "DSN=x;PWD=b;UID=bob;".
     */
    public String ReplaceNameValuePair (String sOldNameValuePairs, String sField, String sValue)
	{
		int i = sOldNameValuePairs.indexOf(sField+"=");
		String rval;
		if (i < 0)
			rval = sOldNameValuePairs;
		else
		{
			int j = sOldNameValuePairs.indexOf(';', i+sField.length());
			if (j < 0)
				j = sOldNameValuePairs.length();
			// Text after the removed pair (the pair may run to the end)
			String sRest = sOldNameValuePairs.substring(Math.min(j+1, sOldNameValuePairs.length()));
			if (i > 0)
				rval = sOldNameValuePairs.substring(0,i) + sRest;
			else
				rval = sRest;
		}
		
		// Adds a separator before the appended pair. An empty input gets none, so ("", "UID",
		// "bob") gives "UID=bob;".
		if (rval.length() > 0 && rval.charAt(rval.length()-1)!= ';')
			rval = rval + ';';
		
		return rval + sField +"="+ sValue + ";";
	}

	public String getConnStr()
	{
		if (Tracer != null)
			Tracer.traceln("getConnStr -  Returning " + maskPassword(mConnStr));

		return mConnStr;
	}

	public void traceln (String sMessage)
	{
		if (Tracer != null)
			Tracer.traceln(sMessage);
	}

/////////////////////////////////////////////////////////
// Diagnostic methods
////////////////////

	public void addWarning (String sWarning) { mWarnings.addElement (sWarning); }
	/**
	 * Errors and warnings accumulate across calls until clearWarningsAndErrors is called.
	 */
	public void addError (String sError) { mErrors.addElement (sError); }
	public Enumeration getErrors() { return mErrors.elements(); }
	public Enumeration getWarnings() { return mWarnings.elements(); }

	public void displayWarningsAndErrors()
	{
		displayWarningsAndErrors (Haht.getResponse().getWriter());
	}

	public void displayWarningsAndErrors (HtmlWriter htmlwriter)
	{
		Enumeration e = getWarnings(),
		            f = getErrors();

		// Warnings print before errors, HTML-encoded. Nothing is cleared here.
		while (e.hasMoreElements())
		{ htmlwriter.print ("<p>"+ Response.HTMLEncode((String)e.nextElement()) +"</p>\r\n"); }
		
		while (f.hasMoreElements())
		{ htmlwriter.print ("<p>"+ Response.HTMLEncode((String)f.nextElement()) +"</p>\r\n"); }
	}

	public void clearWarningsAndErrors()
	{
		mErrors.removeAllElements();
		mWarnings.removeAllElements();
	}

	public void setTracing (boolean bTrace)
	{
		if (bTrace)
		{
			// Turning tracing on again replaces the existing tracer.
			Tracer = new DMTracer();
			Tracer.traceln("setTracing - tracing on");
		} else {
			if (Tracer != null)
			{
				Tracer.traceln("setTracing - off");
				Tracer = null;
			}
		}
	}

	public boolean getTracing() 		{ return (Tracer != null); }

/////////////////////////////////////////////////////////
// Log methods
//////////////

    // iLevel: -1 = verbose debug stuff
    //          0 = normal non verbose debug stuff
    //          7 = 'Error' or 'Critical' in event log
	protected final void writeLog (String sText, int iLevel)
	{
		// if mLogDestination isn't ready, at least show us where this comes from.
		if (mLogDestination == null)
            throw new RuntimeException ("DMConnectionManager.writeLog not ready");

        // Level -1 is dropped unless mLogInternals is set; it is then written at level 0.
        // mLogInternals is static, so it switches this for every instance.
        if (iLevel == -1 && !mLogInternals)
        	return;
        if (iLevel == -1)
        	iLevel = 0;
		// Every logged text is masked here, so callers pass raw connect strings.
		mLogDestination.writeLog (maskPassword(sText), iLevel);
	}

	// Hides the values of PWD= fields in text that goes to logs or traces
	private static String maskPassword (String sText)
	{
		if (sText == null)
			return null;
		StringBuffer sb = new StringBuffer();
		int k = 0;
		while (k < sText.length())
		{
			// The match is case-insensitive, so "pwd=" is masked too. The value is hidden up to
			// the next ';', which is kept. For example, "DSN=x;pwd=s;UID=a" becomes
			// "DSN=x;pwd=***;UID=a".
			if (sText.regionMatches(true, k, "PWD=", 0, 4))
			{
				sb.append(sText.substring(k, k + 4)).append("***");
				int j = sText.indexOf(';', k + 4);
				k = (j < 0) ? sText.length() : j;
			}
			else
			{
				sb.append(sText.charAt(k));
				k++;
			}
		}
		return sb.toString();
	}

	private static class Connections extends Vector
	{
		private final DMConnectionManager owner;

		Connections (DMConnectionManager owner)
		{
			this.owner = owner;
		}

		/**
		 * Appends without checking for an existing ID. getByID and getByName return the first
		 * match.
		 */
		void add (ConnectionInfo c)
		{ addElement (c); }
	
		ConnectionInfo getAt (int i)
		{ return (ConnectionInfo)elementAt(i); }

		Enumeration getConnections()
		{ return elements(); }

		void remove (ConnectionInfo c)
		{ removeElement (c); }

		int findByName (String sName)
		{
			int location = 0;
			Enumeration e = getConnections();
			ConnectionInfo c;
			while (e.hasMoreElements())
			{
				c = (ConnectionInfo)e.nextElement();
				if (sName.equals(c.mName))
					return location;
				++location;
			}
			return -1;
		}

		/**
		 * sConnectionID must be non-null, because equals is called on it.
		 */
		int findByID (String sConnectionID)
		{
			int location = 0;
			Enumeration e = getConnections();
			ConnectionInfo c;
			while (e.hasMoreElements())
			{
				c = (ConnectionInfo)e.nextElement();
				if (sConnectionID.equals(c.mConnectionID))
					return location;
				++location;
			}
			return -1;
		}

		ConnectionInfo getByID (String sConnectionID)
		{
			int i = findByID (sConnectionID);
			if (i == -1)
				return null;
			return getAt (i);
		}

		ConnectionInfo getByName (String sName)
		{
			int i = findByName (sName);
			if (i == -1)
				return null;
			return getAt (i);
		}

		void closeAll()
		{
			Enumeration e = getConnections();
			Connection c;
			while (e.hasMoreElements())
			{
				c = ((ConnectionInfo)e.nextElement()).mConnection;
				// A failing close is ignored so the remaining connections still close. The list is
				// emptied afterward in any case.
				try {if (c != null && c.getState() != AdoEnums.ObjectState.CLOSED) c.close();}
				catch (AdoException e2) {}
			}
			
			removeAllElements();
		}
	}

	private class ConnectionInfo implements Cloneable
	{
		String mConnectionID,
			   mName,
			   mConnStr,
			   mLoginPageID;

		Connection mConnection;						// ActiveX Data Objects Connection

		// Diary format: xxName:ConnectionID:LoginPageID:|ConnStr (LoginPageID empty: no login page)
		ConnectionInfo (String sDiaryFormatEntry)
			throws UnknownConnectionException
		{
			if (	sDiaryFormatEntry == null ||
					sDiaryFormatEntry.length() == 0)
				throw new UnknownConnectionException("Empty connection data passed to ConnectionInfo constructor");

			// Pull out elements of diary record into the ConnectionInfo structure
			int i = sDiaryFormatEntry.indexOf(':');
			// A record with no ':' or a ':' at index 0 is rejected here.
			if (i <= 0) throw new UnknownConnectionException("Unable to parse connection data: \"" + sDiaryFormatEntry + "\"");
			// Go by the indexes: the first two characters are skipped, and the name runs up to the
			// first ':'. The ID runs to the next ':'. For example, "xxOrders:C1:L1:|DSN=x" gives
			// name "Orders", ID "C1", login page "L1" and connect string "DSN=x".
			mName = sDiaryFormatEntry.substring (2, i);	// 2 skips the entry prefix
			sDiaryFormatEntry = sDiaryFormatEntry.substring(i + 1);

			// The ID must be non-empty and must be followed by a ':'; otherwise the record is
			// rejected.
			if ((i = sDiaryFormatEntry.indexOf(':')) <= 0)
				throw new UnknownConnectionException("Unable to parse connection data: \"" + sDiaryFormatEntry + "\"");
			mConnectionID = sDiaryFormatEntry.substring (0, i);
			sDiaryFormatEntry = sDiaryFormatEntry.substring(i + 1);

			// The login page is the text before the next ':' after the ID. When no further ':'
			// exists it is "", meaning no login is needed.
			mLoginPageID = (((i = sDiaryFormatEntry.indexOf(':')) >= 0)
							? sDiaryFormatEntry.substring (0, i)
							: "");

			// after the first '|' is the connect string
			if ((i = sDiaryFormatEntry.indexOf('|')) == -1)
				throw new UnknownConnectionException("Unable to parse connection data: \"" + sDiaryFormatEntry + "\"");
			// The connect string is everything after the first '|' and may be empty.
			// openConnection returns null for an empty string.
			mConnStr = sDiaryFormatEntry.substring (i + 1);
		}

		ConnectionInfo copy()
		{
			try {return (ConnectionInfo)clone();}
			catch (CloneNotSupportedException e)
			{throw new RuntimeException("Clone not supported by ConenctionInfo?!?!?!");}
		}

		public String toString()
		{
			String sResult = "mConnection:";
			if (mConnection != null)
				sResult += " not";
			sResult += " null\r\n";

			sResult += "mConnectionID: " + mConnectionID + "\r\n";
			sResult += "mName: " + mName + "\r\n";
			sResult += "mConnStr: " + mConnStr + "\r\n";
			sResult += "mLoginPageID: " + mLoginPageID;

			return sResult;
		}
	}
}
