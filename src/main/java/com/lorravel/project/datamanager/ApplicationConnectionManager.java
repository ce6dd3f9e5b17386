package com.lorravel.project.datamanager;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.io.HtmlWriter;
import com.lorravel.project.Application;
import com.lorravel.project.ApplicationEvent;
import com.lorravel.project.ApplicationListener;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Response;
import com.lorravel.project.SessionEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
* 		<p>ApplicationConnectionManager</p>
* 		<p>Manages pools of application-scope connections, one pool
* 		for each of the connection infos it is constructed with.</p>
*
**/

public class ApplicationConnectionManager implements	IConstants, Runnable, ApplicationListener
{
private Vector mPools;
private Thread mThread;
private boolean mRunning;
private boolean mStarting;
private volatile boolean mShuttingDown;
private Vector mConnectionInfos;

/**
* The constructor takes a vector of ConnectionInfo objects; a pool is
* created for each of them when the application starts.
**/
public ApplicationConnectionManager(  Vector connectionInfos )
{
	if( connectionInfos == null )
	{
		// A null vector means no pools, so run then logs NO_APPSCOPE_CONNECTIONS_STARTUP and ends.
		connectionInfos = new Vector();
	}

	mConnectionInfos = connectionInfos;

	mStarting = false;
	mRunning = false;
	mShuttingDown = false;

	// checkInit in every public method relies on this flag. The field initializer runs before this
	// constructor body, so the later declaration does not reset it.
	initialized = true;
}

/**
* This is run once by the thread started when the application starts up.
* It opens the shared and private connections of each pool, pausing
* between opens, and then finishes.
**/
public final void run()
{
	try
	{
		checkInit();
		if (mRunning)
		{
			String message = getMessage("RUN_CALLED_TWICE");
			writeLog( message, LogDestination.LOG_LEVEL_ERROR );
			// These RuntimeExceptions are caught by the outer catch and only logged, so they end
			// warm-up without leaving run.
			throw new RuntimeException(message);
		}

		if( !mStarting )
		{
			String message = getMessage("FALSE_START");
			writeLog( message, LogDestination.LOG_LEVEL_ERROR );
			throw new RuntimeException(message);
		}
		mRunning = true;

		ConnectionPool pool = null;
		int i = 0;

		int initialPause = 0;
		int iMinActive = 5;	// Seconds to pause after each connection that gets opened.
		int numPools = mPools.size();

		if( numPools == 0 )
		{
			writeWarmUpLog(getMessage("NO_APPSCOPE_CONNECTIONS_STARTUP"),5);
			return;
		}

		writeWarmUpLog(getMessage("STARTING_THREAD_OPENING_CONNECTIONS"), 5);

		try
		{
			writeWarmUpLog(getMessage("INITIAL_PAUSE", new Object[] { new Integer(initialPause)}), -1 );
			// sleep is static, so this pauses the calling thread. That is the warm-up thread only
			// because run is executed by it. With initialPause at 0 it returns at once.
			mThread.sleep( initialPause * 1000 );
		}
		catch( InterruptedException e )
		{
			writeWarmUpLog( getMessage("INITIAL_PAUSE_INTERRUPTEDEXCEPTION"), 7 );
		}

		// For example, a pool with 3 shared and 2 private connections, all closed, costs 5 opens
		// and 25 seconds of pauses before the next pool starts.
		int pauseBetweenOpens = iMinActive * 1000;

		// Warn the user if any pools have Private connections if the Server Property ThreadPerSession is not set to 1
		boolean threadPerSession = "1".equals( Haht.getServer().getServerConfigValue( "ThreadPerSession" ) );
		for( i = 0; i < numPools; ++i )
		{
			pool = (ConnectionPool) mPools.elementAt(i);
			if( pool == null )
			{
				String message = getMessage("NULL_POOL_IN_RUN");
				writeWarmUpLog( message, 7 );
				throw new RuntimeException(message);
			}

			ConnectionInfo info = pool.getConnectionInfo();
			if( info == null )
			{
				String message = getMessage("NULL_POOL_IN_INFO");
				writeWarmUpLog( message, 7 );
				throw new RuntimeException(message);
			}

			// This only warns, and private connections are still opened. The NumThreads value is
			// passed into the message.
			if( !threadPerSession && info.getPrivateConnectionLimit() > 0 )
			{
				String numThreads = Haht.getServer().getServerConfigValue( "NumThreads" );
				writeLog( getMessage("DEADLOCK_THREAD_PER_SESSION", new Object[] { numThreads }), LogDestination.LOG_LEVEL_WARNING );
			}

			writeWarmUpLog(getMessage("OPENING_CONNECIONS_IN_POOL", new Object[] { info.getName() } ), -1 );

			try
			{
				runHelper( pool, CONN_SCOPE_SHARED, pauseBetweenOpens );
				runHelper( pool, CONN_SCOPE_PRIVATE, pauseBetweenOpens );

				// Set only when both scopes were walked without a HahtException.
				pool.mInitialOpensComplete = true;
			}
			catch( HahtException e )
			{
				// a failing pool does not stop the remaining pools from being opened
				writeWarmUpLog( e.toString(), 7 );
			}
		}

		writeWarmUpLog(getMessage( "FINISHED_OPENING" ), 5);
	}
	catch( Throwable e )
	{
	  // Any failure that is not a pool's HahtException ends warm-up for all remaining pools and is
	  // logged here.
	  writeWarmUpLog(getMessage("RUN_METHOD_EXCEPTION", new Object[] { e.toString() } ), 7 );
	}
}

private final void runHelper( ConnectionPool pool, int scope, int pauseBetweenOpens) throws HahtException
{
	ConnectionInfo info = pool.getConnectionInfo();
	// The per-scope limit is both the number of slots walked and the number of opens attempted.
	int numMin = scope == CONN_SCOPE_SHARED ? info.getSharedConnectionLimit() : info.getPrivateConnectionLimit();

	for( int i = 0; i < numMin; ++i )
	{
		// Checked before every open so that onEnd, which sets mShuttingDown and then joins this
		// thread, waits at most for one open plus one pause.
		if( mShuttingDown )
		{
			return;
		}

		String scopeString = (scope==CONN_SCOPE_SHARED?"shared":"private");
		writeWarmUpLog(getMessage( "CHECKING_CONNECTION_STATE",
			new Object[] { scopeString, new Integer(i + 1)}), -1 );

		// The index is zero-based, and log messages show it plus one. The pause follows only a
		// connection that was actually opened here, so already open ones cost no time.
		if( pool.openIfClosed( scope, i ) == true )
		{
			//Connection just opened

			writeWarmUpLog(getMessage(
				"OPENED_CONNECTION", new Object[] { scopeString, new Integer(i + 1)}), -1 );

			writeWarmUpLog(getMessage( "PAUSING_SECONDS", new Object[] { new Integer(pauseBetweenOpens / 1000)}), -1 );
			try
			{
				mThread.sleep(pauseBetweenOpens);
			}
			catch( InterruptedException e )
			{
				// An interrupted pause is logged and the loop goes on with the next connection.
				writeWarmUpLog(getMessage("INTERRUPTEDEXCEPTION_OCCURED"), 7);
			}
		}
		else
		{
			//Connection already open
			writeWarmUpLog(getMessage("CONNECTION_ALREADY_OPEN", new Object[] { scopeString, new Integer(i + 1)}), -1 );
		}
	}
}

/**
* Returns a container for a connection of the given scope from the pool
* that is identified by either the id or the name of its ConnectionInfo.
**/
public final ConnectionContainer getContainer(String identifier, int identifierType, int scope) throws UnknownConnectionException, UnknownConnectionScopeException
{
	checkInit();
	String entryString = new StringBuffer("Called getContainer( \"").append(identifier).append("\", ").append(stringFromConstant(identifierType)).append(", ").append(stringFromConstant(scope)).append(" )").toString();
	// Checks run in this order and the first failure wins. An invalid identifier type is reported
	// as UnknownConnectionScopeException. An id must be exactly 32 characters and a name at least
	// one.
	if( identifierType!=CONN_ID_NAME && identifierType!=CONN_ID_ID)
	{
		String message = getMessage("INVALID_IDENTIFIER_TYPE",new Object[]{new Integer(identifierType)} );
		writeLog(entryString,-1);
		writeLog(message, LogDestination.LOG_LEVEL_ERROR);
		throw new UnknownConnectionScopeException( message );
	}
	else if( identifierType == CONN_ID_ID && identifier.length() != 32 )
	{
		String message = getMessage("INVALID_ID_LENGTH",new Object[]{identifier} );
		writeLog(entryString,-1);
		writeLog( message, LogDestination.LOG_LEVEL_ERROR );
		throw new UnknownConnectionException( message );
	}
	else if( identifierType == CONN_ID_NAME && identifier.length() < 1 )
	{
		String message = getMessage("INVALID_NAME_LENGTH",new Object[]{identifier} );
		writeLog(entryString,-1);
		writeLog( message, LogDestination.LOG_LEVEL_ERROR );
		throw new UnknownConnectionException( message );
	}
	else if( scope != CONN_SCOPE_SHARED && scope != CONN_SCOPE_PRIVATE )
	{
		String message = getMessage("INVALID_SCOPE_ERROR",new Object[]{new Integer(scope)} );
		writeLog(entryString,-1);
		writeLog(message,LogDestination.LOG_LEVEL_ERROR);
		throw new UnknownConnectionScopeException(message);
	}

	ConnectionPool pool = getPool( identifier, identifierType );
	ConnectionContainer result = new ConnectionContainer( pool, scope);

	// The log line tags the container with S or P followed by its ID.
	entryString = new StringBuffer(entryString).append(" returning Container(").append(scope==CONN_SCOPE_SHARED?"S":"P").append(result.getID()).append(").").toString();
	writeLog(entryString,-1);
	return result;
}


/**
* This is part of the logic that makes application-scoped connections
* work.  The connection container is told to release the connection
* that it represents.
**/
public final void releaseContainer( ConnectionContainer container) throws HahtException
{
	checkInit();
	if(container == null)
	{
		String message = getMessage("NULL_PASSED_TO_RELEASE_CONTAINER");
		writeLog(message, LogDestination.LOG_LEVEL_ERROR);
		throw new HahtException( message );
	}
	writeLog("Called releaseContainer( container #" + container.getID() + " )", -1);
	container.release();
}

/**
* This returns a vector of ConnectionStatus objects that represent the
* status of all of the connections for the named ConnectionInfo at the
* named scope.
**/
public final Vector getStatus( int scope, String identifier, int identifierType) throws UnknownConnectionException, UnknownConnectionScopeException
{
	checkInit();
	writeLog("Called getStatus( " + stringFromConstant(scope) + ", \"" + identifier + "\", " + stringFromConstant(identifierType) + " )", -1);
	if( scope != CONN_SCOPE_SHARED && scope != CONN_SCOPE_PRIVATE )
	{
		String message = getMessage("INVALID_SCOPE_ERROR",new Object[]{new Integer(scope)} );
		writeLog(message,LogDestination.LOG_LEVEL_ERROR);
		throw new UnknownConnectionScopeException(message);
	}
	// identifierType is not validated here. getPool treats any value other than CONN_ID_NAME as an
	// id lookup.
	ConnectionPool pool = getPool(identifier, identifierType);
	return pool.getStatus(scope);
}

/**
* This returns a Connection pool, given either the ConnectionInfo's
* id or name.
**/
private final ConnectionPool getPool(String identifier, int identifierType) throws UnknownConnectionException
{
	checkInit();

	// mPools is null before doStart and again after onEnd.
	if( mPools == null )
	{
		String message = getMessage( "NO_APPSCOPE_CONNECTIONS" );
		writeLog(message, LogDestination.LOG_LEVEL_ERROR);
		throw new RuntimeException( message );
	}

	ConnectionPool pool = null;

	Enumeration pools = mPools.elements();
	while( pools.hasMoreElements() )
	{
		pool = (ConnectionPool)pools.nextElement();
		// Pools are searched in the order of the constructor's vector and the first match wins. Of
		// two infos with the same name, only the first is reachable by name. Names and ids are
		// compared with case-sensitive equals.
		if(identifierType == CONN_ID_NAME)
		{
			if(pool == null)
			{
				String message = "pool == null";
				writeLog(message, LogDestination.LOG_LEVEL_ERROR);
				throw new RuntimeException( message );
			}

			if(pool.getConnectionInfo() == null)
			{
				String message = "pool.getConnectionInfo() == null";
				writeLog(message, LogDestination.LOG_LEVEL_ERROR);
				throw new RuntimeException( message );
			}
			if(!pool.getConnectionInfo().getName().equals( identifier ) )
			{
				// Reset so that, when the loop ends without a break, pool is null and the
				// not-found branch below runs.
				pool = null;
				continue;
			}
			else
			{
				break;
			}
		}
		else if( !pool.getConnectionInfo().getId().equals( identifier ) )
		{
			pool = null;
			continue;
		}
		else
		{
			break;
		}
	}
	if( pool == null )
	{
		if(identifierType == CONN_ID_NAME)
		{
			String message = getMessage("UNKNOWN_CONNECTION_NAME", new Object[] { identifier } );
			writeLog(message,LogDestination.LOG_LEVEL_ERROR);
			throw new UnknownConnectionException (message);
		}
		else
		{
			String message = getMessage("UNKNOWN_CONNECTION_ID", new Object[] { identifier } );
			writeLog(message,LogDestination.LOG_LEVEL_ERROR);
			throw new UnknownConnectionException( message );
		}
	}

	return pool;
}

/**
* This returns a vector of ConnectionInfo objects that represent all of
* the connections that haht knows about.
* If no connections are loaded then this method returns an empty vector.
**/
public final Vector getConnectionInfos()
{
	checkInit();
	Vector result = new Vector();
	// A new vector is built on each call, in pool order, so changing it does not change the pools.
	Enumeration pools = mPools.elements();
	while( pools.hasMoreElements() )
	{
		ConnectionPool pool = (ConnectionPool)pools.nextElement();
		result.addElement( pool.getConnectionInfo() );
	}
	return result;
}

/**
* Bounces all connections for a named connection id
*/
public void bounceConnectionById(String inId)
{
	try
	{
		Vector SharedConnections = getStatus(CONN_SCOPE_SHARED, inId, CONN_ID_ID);

		for (int i=0; i < SharedConnections.size(); i++)
			((ConnectionStatus)SharedConnections.elementAt( i )).bounce();
		// If bouncing a shared connection throws, the private connections are not bounced and the
		// exception is only logged.
		Vector PrivateConnections = getStatus(CONN_SCOPE_PRIVATE, inId, CONN_ID_ID);
		for (int i=0; i < PrivateConnections.size(); i++)
			((ConnectionStatus)PrivateConnections.elementAt( i )).bounce();

		writeLog("Bounced connection "+inId,LogDestination.LOG_LEVEL_INFO);
	}
	catch (Exception e)
	{
		writeLog("Exception "+e+" in ApplicationConnectionManager.bounceConnectionById()",LogDestination.LOG_LEVEL_ERROR);
	}
}

/**
* Returns one comma-separated line per pooled connection describing
* its process, id, name, type, counts, errors, state, usage and scope.
**/
public String getConnectionInfo()
{
	checkInit();

	String returnString = "";

	writeLog("Called getConnectionInfo()", -1);

	Enumeration connectionInfos = getConnectionInfos().elements();
	while(connectionInfos.hasMoreElements())
	{

		ConnectionInfo info = (ConnectionInfo)connectionInfos.nextElement();

		for(int tryConnectionScope = 0; tryConnectionScope < 2; ++tryConnectionScope)
		{
			Vector statuses = null;
			try
			{
				// Each line looks like "1,<id>,Main,JDBC,2,15,No error,OPEN,&nbsp;,Shared"
				// followed by a newline. A scope whose lookup fails is logged and skipped, and the
				// rest are still listed.
				statuses = getStatus((tryConnectionScope==0?CONN_SCOPE_SHARED:CONN_SCOPE_PRIVATE),info.getId(), CONN_ID_ID);
			}
			catch(Exception e)
			{
				writeLog("The following exception occured during getConnectionInfo: " + e.toString(), LogDestination.LOG_LEVEL_ERROR);
				continue;
			}
			if(statuses.size() == 0) continue;

			int numStatus = statuses.size();
			for(int countStatus = 0; countStatus < numStatus; ++countStatus)
			{
				ConnectionStatus status = (ConnectionStatus)statuses.elementAt(countStatus);

				returnString = returnString + Haht.getServer().getServerProcessNumber() + ",";

				//Connection Id
				returnString = returnString + info.getId() + ",";

				//Connection Name
				returnString = returnString + info.getName() + ",";

				// Connection Type
				switch ( status.getConnectionType() )
				{
					case CONN_TYPE_ADO:
						returnString = returnString + "ADO,";
						break;
					case CONN_TYPE_SAP:
						returnString = returnString + "SAP,";
						break;
					case CONN_TYPE_USER:
						returnString = returnString + "USER[" + status.getConnectionClassName() + "],";
						break;
					case CONN_TYPE_JDBC:
						returnString = returnString + "JDBC,";
						break;
					default:
						returnString = returnString + "Unknown: " + status.getConnectionType() + ",";
				}

				//Connection Ref Count
				returnString = returnString + status.getRefCount() + ",";

				//Connection Use Count
				returnString = returnString + status.getUseCount() + ",";

				//Connection errors
				if(status.getErrorsAsString() != null && status.getErrorsAsString().length() > 0)
				{
					returnString = returnString + status.getErrorsAsString().trim() + ",";
				}
				else
				{
					returnString = returnString + "No error" + ",";
				}

				//Connection status
				switch(status.getState())
				{
					case CONN_STATE_CLOSED:
						returnString = returnString + "CLOSED,";
						break;
					case CONN_STATE_OPEN:
						returnString = returnString + "OPEN,";
						break;
					case CONN_STATE_OPENING:
						returnString = returnString + "OPENING,";
						break;
					case CONN_STATE_ERROR:
						returnString = returnString + "ERROR,";
						break;
					default:
						returnString = returnString + "Unknown: " + status.getState() + ",";
				}

				// Usage is trimmed only for the emptiness test, so a non-blank usage is written
				// untrimmed.
				if(status.getUsage().trim().length() > 0)
				{
					returnString = returnString + status.getUsage() + ",";
				}
				else
				{
					returnString = returnString + "&nbsp;" + ",";
				}

				returnString = returnString  + (tryConnectionScope == 0 ? "Shared" : "Private") + "\n";

			}
		}

	}

	return returnString;
}
/**
* Writes an HTML table to the response, containing the
* status of all of the connections with-in the application.
**/
public final void printAdminScreen() throws UnknownConnectionException
{
	checkInit();
	printAdminScreen( Haht.getResponse() );
}

/**
* Writes an HTML table to the given response, containing the
* status of all of the connections with-in the application.
**/
public final void printAdminScreen( Response response ) throws UnknownConnectionException
{
	checkInit();
	printAdminScreen( response.getWriter() );
}

/**
* Writes an HTML table to the writer, containing the
* status of all of the connections with-in the application.
**/
public final void printAdminScreen( HtmlWriter out ) throws UnknownConnectionException
{
	checkInit();

	// Print out the application connections
	out.print( "<TABLE border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\r\n" );
	out.print( "<TR>\r\n" );
	// Five columns, matching the five header cells printed by printHeaderRow.
	out.print( "<TD colspan=\"5\">\r\n" );
	out.print( "<DIV align=\"CENTER\">Pooled Connections Status</DIV>\r\n" );
	out.print( "</TD>\r\n" );
	out.print( "</TR>\r\n" );
	Enumeration connectionInfos = getConnectionInfos().elements();
	while( connectionInfos.hasMoreElements() )
	{
		ConnectionInfo info = (ConnectionInfo)connectionInfos.nextElement();

		for(int begin = 0; begin < 2; ++begin)
		{
			try
			{
				Vector statuses = getStatus((begin==0?CONN_SCOPE_SHARED:CONN_SCOPE_PRIVATE),info.getId(), CONN_ID_ID);
				if(statuses.size() == 0) continue;

				int numStatus = statuses.size();

				// The header is printed only for a scope that has connections, so empty scopes
				// leave no rows.
				printHeaderRow( out, info, begin == 0 );

				for(int count = 0; count < numStatus; ++count)
				{
					ConnectionStatus status = (ConnectionStatus) statuses.elementAt(count);
					printStatusRow( out, count + 1, status);
				}
			}
			catch(Exception e)
			{
				writeLog("The following exception occured during printAdminScreen: " + e.toString(), LogDestination.LOG_LEVEL_ERROR);
			}
		}
	}
	// Reached even when a scope failed, because each scope's exception is caught inside the loop.
	out.print( "</TABLE>" );
}

/**
* Helper method to print the header row when rendering the status of the
* application connections to the administration screen.
**/
private final void printHeaderRow( HtmlWriter out, ConnectionInfo info, boolean isShared )
{
	checkInit();

	out.print( "<TR>\r\n" );
	out.print( "<TD colspan=\"5\">" );
	out.print( "<A HREF=\"javascript:alert( '" );
	// The doubled backslashes put the two characters \r\n into the JavaScript string, where alert
	// shows them as a line break.
	out.print( "Name: " + info.getName() + "\\r\\n" );
	out.print( "Id: " + info.getId() + "\\r\\n" );
	out.print( "Connect String: " + info.getConnectString() );
	out.print( "' )\">" + info.getName() + "</A>" );
	out.print( isShared?" (shared)":" (private)" );
	out.print( "</TD>\r\n" );
	out.print( "</TR>\r\n" );

	out.print( "<TR>\r\n" );
	out.print( "<TD>#</TD>\r\n" );
	out.print( "<TD>Ref</TD>\r\n" );
	out.print( "<TD>Use</TD>\r\n" );
	out.print( "<TD>State</TD>\r\n" );
	out.print( "<TD>Usage</TD>\r\n" );
	out.print( "</TR>\r\n" );
}

/**
* Helper method to print the status row when rendering the status of the
* application connections to the administration screen.
**/
private final void printStatusRow( HtmlWriter out,  int count, ConnectionStatus status )
{
	checkInit();
	out.print( "<TR>\r\n" );
	out.print( "<TD>" + count + "</TD>\r\n" );
	out.print( "<TD>" + status.getRefCount() + "</TD>\r\n" );
	out.print( "<TD>" + status.getUseCount() + "</TD>\r\n" );
	out.print( "<TD>" );
	switch( status.getState() )
	{
		case CONN_STATE_CLOSED:
			out.print( "CLOSED" );
			break;
		case CONN_STATE_OPEN:
			out.print( "OPEN" );
			break;
		case CONN_STATE_OPENING:
			out.print( "OPENING" );
			break;
		case CONN_STATE_ERROR:
			out.print( "ERROR" );
			break;
		default:
			out.print("Unknown state: " + status.getState());
	}
	out.print( "</TD>\r\n" );
	String tempString = status.getUsage();
	// An empty usage is replaced by a non-breaking space so the cell is never empty.
	if(tempString.length() == 0)
	{
		tempString = "&nbsp;";
	}
	out.print( "<TD>" + tempString + "</TD>\r\n" );
	out.print( "</TR>\r\n" );
}


/***********************************************************
*
* Application Startup and Shutdown Subroutines
*
* The following are implementations of the methods stipulated
* by the ApplicationListener Interface.
*
***********************************************************/

/**
* The -Implementation of the ApplicationListener but you shouldn't call
* this method on your own.
* Waits for the warm-up thread to stop and closes all pools.
**/
public void onEnd( ApplicationEvent event )
{
	checkInit();
	// A second onEnd is refused with the RUN_CALLED_TWICE message.
	if(mShuttingDown)
	{
		String message = getMessage( "RUN_CALLED_TWICE" );
		writeLog( message, LogDestination.LOG_LEVEL_ERROR );
		throw new RuntimeException( message );
	}

	// Must be set before joining, because runHelper only stops early when it sees this flag.
	// Without it the join loop lasts until every configured connection has been opened.
	mShuttingDown = true;

	// stay in this loop until the thread stops
	while(mThread.isAlive())
	{
	  writeCoolDownLog(getMessage("WAITING_FOR_THREAD_STOP"), 6);
	  try
	  {
	    // Waits in 5-second steps, logging each time. An interrupt is ignored and the wait goes
	    // on.
	    mThread.join(5000);
	  }
	  catch(InterruptedException e) { }
	}

	writeCoolDownLog(getMessage( "SHUTTING_DOWN" ), 5);

	// write to log first in case we hit any null references
	for( int i = 0; i < mPools.size(); ++i )
	{
		ConnectionPool pool = (ConnectionPool)mPools.elementAt(i);
		if( pool == null )
		{
			String message = getMessage("NULL_POOL");
			writeLog( message, LogDestination.LOG_LEVEL_ERROR );
			throw new RuntimeException( message );
		}

		// if it gets this far, the pool is good
		pool.closeAll();
		pool = null;
		// Slots are cleared one by one and then the vector is dropped. After that, getPool reports
		// NO_APPSCOPE_CONNECTIONS.
		mPools.setElementAt(null,i);
	}

	mPools = null;

	writeCoolDownLog(getMessage( "DONE_SHUTTING_DOWN" ), 5);
}

/**
* The -Implementation of the ApplicationListener but you shouldn't call this method on your own.
**/
public void onSessionEnd( SessionEvent event )
{
	// Nothing to do RE session scope connections
}


/**
* The -Implementation of the ApplicationListener but you shouldn't call this method on your own.
**/
public void onSessionStart( SessionEvent event )
{
	// Nothing to do RE session scope connections
}


/**
* The -Implementation of the ApplicationListener but you shouldn't call this method on your own.
* It has the purpose of instructing haht to start the "ConnectionManager".
**/
public void onStart( ApplicationEvent event )
{
	try
	{
		doStart();
	}
	catch( HahtException ohahtexcept )
	{
		String exceptionString;

		// Only HahtException is logged here. RuntimeExceptions from doStart, such as
		// NULL_APPLICATION or a second start, propagate to the caller.
		exceptionString = ohahtexcept.toString();
		getLogDestination().writeLog( exceptionString, LogDestination.LOG_LEVEL_ERROR );
	}
}

public void doStart() throws HahtException
{
	mApplication = Haht.getApplication();
	if(mApplication == null)
	{
		throw new RuntimeException(getMessage("NULL_APPLICATION"));
	}
	// The log destination has to exist before the first writeLog, which throws while
	// mLogDestination is null.
	mLogDestination = mApplication.getLogDestination().createSubLogDestination( "ConnectionManager" );

	writeLog( getMessage( "APPCONMAN_STARTING" ), LogDestination.LOG_LEVEL_INFO );

	// Checked after the log destination is set so the refusal can be logged.
	if(mStarting)
	{
		String message = getMessage("RUN_CALLED_TWICE");
		writeLog( message, LogDestination.LOG_LEVEL_ERROR );
		throw new RuntimeException( message );
	}

	// Set before the thread is started, because run refuses to work unless mStarting is already
	// true.
	mStarting = true;

	Enumeration enumInfos;

	/****** therefore, the pool list is only instantiated once */

	mPools = new Vector();
	for( enumInfos = mConnectionInfos.elements(); enumInfos.hasMoreElements(); )
	{
		ConnectionInfo info = (ConnectionInfo) enumInfos.nextElement();
		ConnectionPool pool = new ConnectionPool( info, this );
		// Each pool is initialized before it is added. If init throws, no later pools are built
		// and the thread is not started.
		pool.init();
		mPools.addElement( pool );
	}

	// Started only after mPools is fully built, since run reads its size and elements without
	// locking.
	mThread = new Thread( this );
	mThread.setName("HAHTsite ApplicationConnectionManager");
	mThread.start();
}

/**
* Cloning is not supported; the attempt is logged and refused.
**/
public final Object clone( ) throws CloneNotSupportedException
{
	// Logged and refused on every call.
	writeLog( getMessage("APPCONMAN_CLONE_ATTEMPT"), LogDestination.LOG_LEVEL_ERROR );
	throw new CloneNotSupportedException();
}

protected LogDestination getLogDestination()
{
	return mLogDestination;
}

// Severity -1 marks internal messages; they are written with severity 5 only when mLogInternals is set.
protected final void writeLog( String what, int severity )
{
	checkInit();
	if(mLogDestination == null)
		throw new RuntimeException("ApplicationConnectionManager.writeLog not ready");
	if (severity == -1)
	{
		if (!mLogInternals)
			return;
		severity = 5;
	}
	mLogDestination.writeLog(what, severity);
}

// Severity -1 marks internal messages; they are written with severity 5 only when mLogInternals is set.
protected final void writeWarmUpLog( String what, int severity )
{
	checkInit();
	if(mLogDestination == null)
		throw new RuntimeException("ApplicationConnectionManager.writeWarmUpLog not ready");
	if (severity == -1)
	{
		if (!mLogInternals)
			return;
		severity = 5;
	}
	mLogDestination.writeLog( "Warm-Up", what, severity );
}

// Severity -1 marks internal messages; they are written with severity 5 only when mLogInternals is set.
protected final void writeCoolDownLog( String what, int severity )
{
	if(mLogDestination == null)
		throw new RuntimeException("ApplicationConnectionManager.writeCoolDownLog not ready");
	if (severity == -1)
	{
		if (!mLogInternals)
			return;
		severity = 5;
	}
	mLogDestination.writeLog( "Cool-Down", what, severity );
}

/*
* break down a values to its string component for friendly consumption.
*/
public static final String stringFromConstant( int input )
{
	String result = null;
	switch( input )
	{
		case CONN_SCOPE_PRIVATE:
			result = "CONN_SCOPE_PRIVATE";
			break;
		case CONN_SCOPE_SHARED:
			result = "CONN_SCOPE_SHARED";
			break;
		case CONN_TYPE_ADO:
			result = "CONN_TYPE_ADO";
			break;
		case CONN_TYPE_USER:
			result = "CONN_TYPE_USER";
			break;
		case CONN_TYPE_JDBC:
			result = "CONN_TYPE_JDBC";
			break;
		case CONN_TYPE_SAP:
			result = "CONN_TYPE_SAP";
			break;
		case CONN_STATE_CLOSED:
			result = "CONN_STATE_CLOSED";
			break;
		case CONN_STATE_OPEN:
			result = "CONN_STATE_OPEN";
			break;
		case CONN_STATE_OPENING:
			result = "CONN_STATE_OPENING";
			break;
		case CONN_STATE_UNBOUND:
			result = "CONN_STATE_UNBOUND";
			break;
		case CONN_STATE_ERROR:
			result = "CONN_STATE_ERROR";
			break;
		case CONN_ID_ID:
			result = "CONN_ID_ID";
			break;
		case CONN_ID_NAME:
			result = "CONN_ID_NAME";
			break;
		default:
			result = "unknown value: " + input;
	}
	return result;
}

/**
* Throws runtime exception if class was
* not initialized correctly
**/
private final void checkInit()
{
	if( !initialized )
	{
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// The stack trace of a fresh exception shows which call reached an object that was never
		// properly constructed.
		new Exception().printStackTrace(printWriter);
		printWriter.close();
		String where = stringWriter.toString();
		String message = "ApplicationConnectionManager was not properly initialized\r\n" +
			where;

		Haht.getApplication().writeLog(message);
		throw new RuntimeException( message );
	}
}

// set by constructor--detects if the constructor was called
private boolean initialized = false;


/* OPTIONS */

/**
* Whether a timeout while retrieving a connection from the pool
* reports a stack trace.
**/
public static boolean mTimeoutExceptionIncludesStackTrace = false;

/**
* When true, the application connection manager's internal actions
* (severity -1 messages) are written to the log.
**/
public static boolean mLogInternals = false;

/**
* Whether the number of threads waiting for a connection is logged
* at page end.
**/
public static boolean mLogLockedAtPageEnd = false;

/**
* Variables
**/
protected Application mApplication;
protected LogDestination mLogDestination;

/**
* The bundle which messages are read from.
**/
private static ResourceBundle mMessageBundle = null;

/**
* Static block.
* Loads the message bundle.
**/

  static{
    // Loaded once when the class is initialized. A missing bundle fails class initialization with
    // a MissingResourceException wrapped in ExceptionInInitializerError.
    mMessageBundle = ResourceBundle.getBundle("com.lorravel.project.datamanager.Messages");
  }


/**
* Formats a number of milliseconds as seconds with three decimals.
**/
  static String formatMilliseconds(long millisecs)
  {
    // For example, 12345 gives "12.345 seconds" and 5 gives "0.005 seconds". The "000" pattern
    // keeps the leading zeros of the fraction.
    long nSeconds = millisecs / 1000;
    DecimalFormat df = new DecimalFormat("000");
    return Long.toString(nSeconds) + "." + df.format(millisecs % 1000) + " seconds";
  }

/**
* This method retrieves a message from the message bundle that is listed against key.
* It handles MissingResourceExceptions.
**/
public static String getMessage(String key){
  // A missing key does not throw. The caller gets the exception text followed by ": " and the key,
  // so log messages still name the key.
  try{
    return mMessageBundle.getString(key);
  }
  catch(MissingResourceException mre){
    StringBuffer value = new StringBuffer(mre.getMessage());
    value.append(": " + key);
    return value.toString();
  }

}

/**
* This method retrieves a message from the message bundle that is listed against key.
* Objects can be pluged into the string.
* It handles MissingResourceExceptions.
**/
public static String getMessage(String key, Object[] arguments){
  return getMessage(mMessageBundle, key, arguments);
}


/**
* This method retrieves a message from the message bundle supplied, that is listed against key.
* It handles MissingResourceExceptions.
**/
public static String getMessage(ResourceBundle bundle , String key){
  try{
    return bundle.getString(key);
  }
  catch(MissingResourceException mre){
    StringBuffer value = new StringBuffer(mre.getMessage());
    value.append(": " + key);
    return value.toString();
  }
}

/**
* This method retrieves a message from the message bundle supplied, that is listed against key.
* It handles MissingResourceExceptions.
**/
public static String getMessage(ResourceBundle bundle , String key, Object[] arguments){
  try{
    for(int i = 0; i < arguments.length; i++)
    {
      // Non-String arguments are turned into strings before formatting, so MessageFormat applies
      // no number or date formatting. An Integer 1000 comes out as "1000", not "1,000". The
      // caller's array is changed in place.
      if(arguments[i] != null && !(arguments[i] instanceof String))
      {
        arguments[i] = arguments[i].toString();
      }
    }

    String pattern= bundle.getString(key);

    return MessageFormat.format(pattern,arguments);
  }
  catch(MissingResourceException mre){
    StringBuffer value = new StringBuffer(mre.getMessage());
    value.append(": " + key + "(");
    for(int i = 0; i < arguments.length; i++)
    {
      value.append(arguments[i].toString());
      if(i < arguments.length-1)
      {
        value.append(", ");
      }
    }
    value.append(")");
    return value.toString();
  }

}

}
