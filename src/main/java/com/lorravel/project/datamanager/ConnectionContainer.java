package com.lorravel.project.datamanager;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.ado.Abstract.Connection;
import com.lorravel.project.Application;
import com.lorravel.project.LogDestination;
import com.lorravel.project.RequestEvent;
import com.lorravel.project.RequestListener;
import com.lorravel.project.Session;
import com.lorravel.project.SessionEvent;
import com.lorravel.project.SessionListener;

import java.util.Vector;

/**
 * Hands out one pooled connection at a time. A private container (type 56) binds once and locks
 * the same connection again on later calls; a shared one binds anew on every getObject. Each
 * getObject must be matched by releaseObject, and release is called once at the end.
 */
public final class ConnectionContainer
	implements IConstants, IStatConstants,
	SessionListener, RequestListener {

/**
 * Registers with the session so that session end releases the container. The request listener is
 * added only when mLogLockedAtPageEnd is set.
 */
protected ConnectionContainer( ConnectionPool pool, int type) {
   if (pool == null) {
      String msg = ApplicationConnectionManager.getMessage("NULL_PASSED_TO_CONTAINER");
      Haht.getApplication().writeLog( msg );
      throw new IllegalArgumentException( msg );
   }
   mPool = pool;
   mPrivate = (type == CONN_SCOPE_PRIVATE);   // 56: private container
   mGetObjectCalled = false;
   mReleaseCalled = false;
   mGetObjectCalledFirstTime = true; //first call. Only used on private containers
   mTimeGetContainer = System.currentTimeMillis();
   // The ID comes from a counter shared by all containers and appears in the log name, e.g.
   // "Container(P3)" for the third container, if private.
   mID = mIDCounter.getValueAndIncrement();
   mLogDestination = 
   	mPool.getLogDestination().
   		createSubLogDestination("Container("+(mPrivate?"P":"S")+mID+")");
   Session session = Haht.getSession();
   if (session != null)
      session.addSessionListener(this);
   if (ApplicationConnectionManager.mLogLockedAtPageEnd) {
      Application application = Haht.getApplication();
      if (application != null) {
         application.addRequestListener( this );
         mSession = session;   // kept so onEnd(RequestEvent) can match
                               // requests to this session.
      }
   }
}

protected final void finalize() {
	MethodLogger ml = MethodLogger.getLogger( mLogDestination, "finalize");
	doFinalize();
	ml.exit();
}

/** Releases the connection object and the container if that has not
 *  been done yet.
 */
protected final void doFinalize() {
	MethodLogger ml = MethodLogger.getLogger( mLogDestination, "doFinalize");

	// A second call does nothing: after the first one, mGetObjectCalled is false and
	// mReleaseCalled is true.
	synchronized (this) {
		if (mGetObjectCalled) {
			ml.debug("calling releaseObject()");
			try {
				// releaseObject does not use its argument, so null is passed.
				releaseObject(null);
			} catch (HahtException e) {
				writeLog(e.toString(), LogDestination.LOG_LEVEL_ERROR);
			}
		}
	
		if (!mReleaseCalled) {
			ml.debug("calling release()");
			try {
				// release refuses while an object is held, so releaseObject has to run first.
				release();
			} catch (HahtException e2) {
				writeLog(e2.toString(), LogDestination.LOG_LEVEL_ERROR);
			}
		}
	}

	ml.exit();
}

/** Get low level DB connection object from the underlying pool.
 *  Call <i>releaseObject</i> when done with it.
 *
 *  @param timeout  The number of seconds to wait for a connection.
 *  @exception TimeoutException The specified timeout value was exhausted before a connection could be bound.
 *  @exception HahtException      The pool has no open connection available.
 */
public final Object getObject( int timeout ) throws TimeoutException, HahtException {
   // Until the pool's initial opens are complete, wait at least 90 seconds.
   if( !mPool.mInitialOpensComplete && timeout < 90 )
      timeout = 90;
   // A timeout of -1 is also raised to 90 by the check above while the initial opens are
   // incomplete.
   MethodLogger ml = MethodLogger.getLogger( mLogDestination, "getObject", "("+timeout+")" );

   // Never allow getObject after release call
   if (mReleaseCalled) {
      IllegalStateException e = new IllegalStateException(
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "getObject"} ));
      ml.exit(e);
      throw e;
   }

   if (mGetObjectCalled) {
      IllegalStateException e= new IllegalStateException(
         ApplicationConnectionManager.getMessage("GETOBJECT_CALLED_TWICE"));
      ml.exit(e);
      throw e;
   }

   if (!mPrivate) {
      // Shared containers bind to a connection on every call.
      writeLog("Binding shared container to a connection.", -1);
      try {
         bindStatus( timeout );
      } catch (TimeoutException e) {
         writeLog("TimeoutException: Unable to bind to a shared connection.", -1);
         ml.exit(e);
         throw e;
      }
   } else {
      // Private
      if (mGetObjectCalledFirstTime) {
         writeLog("Binding private container to a connection for the first and only time.", -1);
         // Private and 1st call
         try {
            bindStatus( timeout );
         } catch (TimeoutException e) {
            writeLog("TimeoutException: Unable to lock private connection first time.", -1);
            ml.exit(e);
            throw e;
         }
      } else {
         // Private and not 1st call: lock the already bound connection again.
         if (mStatus==null) {
            String msg = ApplicationConnectionManager.getMessage("CONTAINER_STILL_UNBOUND" );
            RuntimeException e = new RuntimeException( msg );
            ml.exit( e );
            throw e;
         } else {
            try {
               // private container and 2+ call to getObject
               mPool.lockPrivateConnectionAgain( mStatus, timeout );
            } catch( TimeoutException e ) {
               writeLog("TimeoutException: Unable to lock private connection again.", -1);
               ml.exit(e);
               throw e;
            }
         }
		}
	}

   if( mStatus == null ) { // Binding should have produced a status.
	 IllegalStateException e = new IllegalStateException( 
			ApplicationConnectionManager.getMessage(
				"CONTAINER_STILL_UNBOUND" )
				);
	 ml.exit( e );
	 throw e;
   }
   ml.debug("bound to Status("+mStatus.getID()+")");

   int i = 0;
   // Each pass sleeps one second, so timeout counts seconds; with 5 the loop gives up after five
   // sleeps. With -1 it waits until the state leaves 67. A connection still in state 67 falls
   // through to the ping branch.
   while( true ) {		// If connection is in a connecting state (67), try to wait for it to be readied.
      if( mStatus.getState() == CONN_STATE_OPENING ) {
         try {
            Thread.sleep(1000);
         } catch( InterruptedException e ) {}
         if( timeout != -1 && (++i >= timeout) ) {
            break;
         }
      } else {
         break;
      }
   }
   // A closed connection is bounced directly. Any other state is pinged first and bounced only if
   // the ping fails.
   if( mStatus.getState() == CONN_STATE_CLOSED ) {
      ml.debug( "getState() == CONN_STATE_CLOSED, calling bounce." );
      mStatus.bounce();
      if( mStatus.getState() != CONN_STATE_OPEN )
         ml.debug( "getState() != CONN_STATE_OPEN after calling bounce." );
   } else {
      if( !mStatus.ping() ) {
         ml.debug( "ping failed, calling bounce." );
         mStatus.bounce();
      }
   }

   // The use count is dropped here because no object is handed out and releaseObject will not be
   // called.
   if( mStatus.getState() != CONN_STATE_OPEN ) {
      mStatus.decUseCount();
      HahtException e = new HahtException( "This pool has no connections available.  Check the log for more information." );
      ml.exit( e );
      throw e;
   }

	// Cleared only after success, so a private container whose first bind failed binds again on
	// the next call.
	mGetObjectCalledFirstTime = false; // The next call to getObject or releaseObject is not first anymore.

   mGetObjectCalled = true;
   ml.debug("Set mGetObjectCalled = true");
   mTimeGetObject = System.currentTimeMillis();
   Object retval = mStatus.getObject();

   // Counter 17 is raised here for type 86 and lowered by the same amount in releaseObject.
   if( getConnectionType() == CONN_TYPE_SAP ) {
		Haht.getServer().updateCounterStat( STAT_R3CONNECTIONS_IN_USE, 1 );
   }

   ml.exit();
   return retval;
}

/** Same as <i>getObject(int timeout)</i> but also sets a usage string
 *  on the connection.
 *
 *  @param timeout  The number of seconds to wait for a connection.
 *  @param usage a string indicating the purpose for which you're getting the connection
 *  @exception TimeoutException The specified timeout value was exhausted before a connection could be bound.
 *  @exception HahtException      General error.
 *  @see #getObject
 */
public final Object getObject( int timeout, String usage ) throws TimeoutException, HahtException {
	Object retval = getObject( timeout );
	// Set after getObject so the usage applies to the newly bound status. If getObject throws,
	// nothing is set.
	setUsage( usage );
	return retval;
}	// getObject

/** Same as <i>getObject(int timeout)</i>, returned as an ADO Connection.
 *
 * @param timeout
 * @return
 * @throws TimeoutException
 * @throws HahtException
 */
public Connection getAdoObject( int timeout ) throws TimeoutException, HahtException {
	// The cast fails if the pool's object is not an ADO Connection.
	return (Connection)getObject( timeout );
}	// getAdoObject

/** Same as <i>getObject(int timeout, String usage)</i>, returned as an
 *  ADO Connection.
 *
 * @param timeout
 * @param usage
 * @return
 * @throws TimeoutException
 * @throws HahtException
 */
public Connection getAdoObject( int timeout, String usage ) throws TimeoutException, HahtException {
	return (Connection)getObject( timeout, usage );
}	// getAdoObject

/** Always call this method when you're done with the connection.
 *  @param object a reference to the connection object that was returned when <i>getObject</i> was called
 *  @exception HahtException the connection could not be released
 */
public final void releaseObject(Object object) throws HahtException {
	MethodLogger ml = MethodLogger.getLogger( mLogDestination, "releaseObject", "( object )");

   if (mStatus != null && mStatus.getUseCount() < 1)
      ml.debug( "\r\n\r\nHow does this happen?\r\n" );

   // Never allow releaseObject after release call
   if (mReleaseCalled) {
      IllegalStateException e = new IllegalStateException(	
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "releaseObject"} ));
      ml.exit(e);
      throw e;
   }

   // never allow releaseObject without first getObject having been called
   if (!mGetObjectCalled) {
      IllegalStateException e = new IllegalStateException(
			ApplicationConnectionManager.getMessage(
				"CALLED_RELEASEOBJECT_BEFORE_GETOBJECT",
				new Object[] { "releaseObject"} ));
      ml.exit(e);
      throw e;
   }

	// Log how long an object was locked.
	long locktime = System.currentTimeMillis() - mTimeGetObject;
	ml.debug( "Time object was locked during call to \""  + 
		mStatus.getUsage() + "\": " + 
		ApplicationConnectionManager.formatMilliseconds( locktime ) + ".");
	// Private containers clear the usage string.
	if( mPrivate )
		mStatus.setUsage("");

   // Cleared before the pool call, so the container counts the object as released even if
   // releaseConnection throws.
   mGetObjectCalled = false;
   ml.debug("Set mGetObjectCalled = false");

   if( mStatus.getConnectionType() == CONN_TYPE_SAP ) {
		Haht.getServer().updateCounterStat( STAT_R3CONNECTIONS_IN_USE, -1 );
		Haht.getServer().updateCounterStat( STAT_R3CONNECTIONS_TIME_IN_USE,
			(int) (locktime / 1000L) );
   }

	ml.debug( "About to make synchronized call to pool.releaseConnection( Status(" + mStatus.getID() + ") )");
	mPool.releaseConnection( mStatus );
   ml.exit();
}

/** Writes a message to this container's log. A severity of -1 marks an
 *  internal message, which is written at severity 5 and only when
 *  mLogInternals is set.
 *  @param msg text string to write to log
 *  @param severity indicates if the message is of ERROR, WARNING, NOTICE, etc. types
 */
protected final void writeLog( String msg, int severity ) {
	// Throws if called before the constructor has set the log destination.
	if (mLogDestination == null)
		throw new RuntimeException("ConnectionContainer.writeLog not ready");
	// -1 marks an internal message, written at severity 5 only when mLogInternals is set.
	if( severity == -1 ) {
		if (!ApplicationConnectionManager.mLogInternals) 
			return;
		else
			severity = 5;
	}
   mLogDestination.writeLog( msg, severity );
}  // writeLog

/** Releases the connection container and unlocks any connections being held by the container.
 */
protected final void release() throws HahtException {
	MethodLogger ml =
		MethodLogger.getLogger( mLogDestination, "release", "()" );
	if (mReleaseCalled) {
		IllegalStateException e = new IllegalStateException( 
			ApplicationConnectionManager.getMessage(
				"CALLED_RELEASECONTAINER_TWICE" ));
		ml.exit(e);
      throw e;
	}

	if (mGetObjectCalled) {
		IllegalStateException e = new IllegalStateException( 
			ApplicationConnectionManager.getMessage(
				"CALLED_RELEASECONTAINER_BEFORE_RELEASEOBJECT" ));
		ml.exit(e);
		throw e;
	}

	// Log how long a container was held.
	long locktime = System.currentTimeMillis() - mTimeGetContainer;
	writeLog( "Time container was held: " + Long.toString( locktime ) + " ms" , -1 );

   // An unbound container has no reference to drop, but its listeners are still removed.
   if (mStatus!=null) {
		ConnectionStatus.log( "ConnectionContainer:Status:"+mStatus.getID()+
			".release is calling mStatus.decRefCount() RefCount: "+
			mStatus.getRefCount() + " UseCount: " +
			mStatus.getUseCount() );
		mStatus.decRefCount();
		writeLog( "After mStatus.decRefCount(): RefCount: "+
			mStatus.getRefCount() + " UseCount: " +
			mStatus.getUseCount() , -1);
   }
   Session session = Haht.getSession();
   if (session != null)
      session.removeSessionListener( this );
   if (ApplicationConnectionManager.mLogLockedAtPageEnd) {
      Application application = Haht.getApplication();
      if (application != null)
         application.removeRequestListener( this );
      mSession = null;
   }
   // Set last, so if an earlier step throws, release can be called again.
   mReleaseCalled = true;  // immediately mark the container as released
   												// do not allow new locks to be issued.

	ml.exit();
}	// release

/** Pings a connection to make sure its still good.
 */
public final boolean ping() {
	MethodLogger ml =
		MethodLogger.getLogger( mLogDestination, "ping", "()" );

   // Never allow ping after release call
   if (mReleaseCalled) {
      IllegalStateException e = new IllegalStateException(	
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "ping"} ));
      ml.exit(e);
      throw e;
   }
   
   boolean retval = mStatus.ping();
	ml.exit(""+retval);
	return retval;
}

/** Returns the state of the bound connection, or the undefined state (69)
 *  if the container is not bound yet.
 *
 *  @return a constant indicating the connection status
 */
public final int getState() {
   MethodLogger ml =
		MethodLogger.getLogger( mLogDestination, "getState", "()" );

   // Never allow getState after release call
   if (mReleaseCalled) {
      IllegalStateException e = new IllegalStateException(	
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "getState"} ));
      ml.exit(e);
      throw e;
   }

   // 69 is returned for a container that is not bound yet.
   int retval = CONN_STATE_UNBOUND;
   if (mStatus == null) {
      writeLog( "Called getState against an unbound container!", LogDestination.LOG_LEVEL_INFO );
   } else
      retval = mStatus.getState();

	ml.exit(ApplicationConnectionManager.stringFromConstant( retval ));

   return retval;
}	// getState

/** Allows other classes to get access to the underlying ConnectionStatus object.
 *  @return the connection status that's bound to this container
 */
protected final ConnectionStatus getStatus() {
	MethodLogger ml =
		MethodLogger.getLogger( mLogDestination, "getStatus", "()" );
	// Never allow getStatus after release call
	if (mReleaseCalled) {
		IllegalStateException e = new IllegalStateException(	
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "getStatus"} ));
      ml.exit(e);
      throw e;
   }
   ml.exit();
	return mStatus;
}	// getStatus

/** Returns the errors reported for the bound connection.
 *  @return a Vector of errors if errors occurred during the actual connection
 */
public final Vector getErrors() throws HahtException {
	MethodLogger ml =
		MethodLogger.getLogger( mLogDestination, "getErrors", "()" );

   // Never allow getErrors after release call
   if (mReleaseCalled) {
      HahtException e = new HahtException(	
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "getErrors"} ));
      ml.exit(e);
      throw e;
   }

   if (mStatus == null) {
      HahtException e = new HahtException(
         ApplicationConnectionManager.getMessage("CONTAINER_STILL_UNBOUND"));
      ml.exit(e);
      throw e;
   }

   Vector retval = mStatus.getErrors();
   ml.exit();
   return retval;
}	// getErrors

/** Returns the type of connection.
 *  @return a constant indicating the type of connection (ADO, JDBC, etc.)
 */
public final int getConnectionType() {
   // Never allow getConnectionType after release call
   if (mReleaseCalled) {
      String msg = 
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "getConnectionType"} );
			MethodLogger.oneLineError(
               mLogDestination,
               "getConnectionType",
               msg);
      throw new IllegalStateException( msg );
   }

	return (mStatus.getConnectionType());
}

/** Returns the usage string of the bound connection.
 *  @return the usage string typically empty.
 */
public final String getUsage() {
	String usage;

   // Never allow getUsage after release call
   if (mReleaseCalled) {
      String msg = 
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "getUsage"} );
			MethodLogger.oneLineError(
               mLogDestination,
               "getUsage",
               msg);
      throw new IllegalStateException( msg );
   }

   usage = mStatus.getUsage();

	MethodLogger.oneLine(
               mLogDestination,
               "getUsage",
               "\"" + usage + "\"");
	return usage;
}

/**
 * When a shared container binds again, it drops its reference to the previous status before taking
 * a new one.
 */
private final void bindStatus( int timeout ) throws TimeoutException, HahtException {
	MethodLogger ml =
		MethodLogger.getLogger( mLogDestination, "bindStatus", "()" );
   // Find a status and bind this container to that status
   if (mStatus != null) {
		ml.debug( "A connection was already bound to this shared connection container, decrementing ref count.");
		ConnectionStatus.log( "ConnectionContainer:Status:"+mStatus.getID()+
			".bindStatus is calling mStatus.decRefCount() RefCount: "+
			mStatus.getRefCount() + " UseCount: " +
			mStatus.getUseCount() );
		mStatus.decRefCount();
		}

   // 56: private container, 55: shared container
	mStatus = mPool.getConnection( (mPrivate ? CONN_SCOPE_PRIVATE : CONN_SCOPE_SHARED), timeout );

   // The following should never have to be checked for having
   // a null status. But please keep in case of unforeseen mishaps.
   if (mStatus == null) {
      RuntimeException e = new RuntimeException(
         ApplicationConnectionManager.getMessage("CONTAINER_STILL_UNBOUND"));
      ml.exit(e);
      throw e;
   }
   ml.exit();
}

/** Sets the current usage string of the connection.
 *  Has no effect if the container is a shared container.
 *  Throws an exception if called after release call.
 *  @param usage the usage string to set for the container
 */
public final void setUsage( String usage ) {
   // Logged for every call, including shared containers and calls after release.
   writeLog( "Called setUsage( \"" + usage + "\" )", -1 );

   //disregard if shared
   if (!mPrivate) return;

   // Never allow setUsage after release call
   if (mReleaseCalled) {
      String msg = 
			ApplicationConnectionManager.getMessage(
				"CALLED_AFTER_RELEASE_CONTAINER",
				new Object[] { "setUsage"} );
      writeLog( msg, LogDestination.LOG_LEVEL_ERROR);
      throw new IllegalStateException( msg );
   }

   mStatus.setUsage( usage );
}

/** Returns the container ID used for logging.
 *  @return the ID
 */
public final long getID() {
	return mID;
}

/** Empty Session event.
 *
 * @param event
 */
public void onStart( SessionEvent event ) {
}

/** Called when the Session ends; releases anything the container
 *  still holds.
 */
public void onEnd( SessionEvent event ) {
	// Releases whatever the container still holds when its session ends.
	doFinalize();
}

/** Empty Request Event.
 *
 * @param event
 */
public void onStart( RequestEvent event ) {
}

/** Called at the end of a request. Logs a warning if a connection of
 *  this container's session is still locked.
 *
 *  @param event the request event
 */
public void onEnd( RequestEvent event ) {
   // Only used when mLogLockedAtPageEnd is true, and only for
   // requests of our own mSession.
   if (!ApplicationConnectionManager.mLogLockedAtPageEnd) {
      writeLog("onEnd(RequestEvent) got called, but mLogLockedAtPageEnd was not set.", LogDestination.LOG_LEVEL_WARNING );
      return;
   }

   if (mSession == null) {
      writeLog("onEnd(RequestEvent) got called, but mSession == null.", LogDestination.LOG_LEVEL_WARNING );
      return;
   }

   // Ignore requests from other sessions
   if (event.getSource() != mSession)
      return;

   // if getObject was called then a lock remains.
   if (mGetObjectCalled) {
      // This only warns; the connection stays locked until releaseObject is called.
      writeLog("A connection remained locked at the end of page execution.  This connection cannot be used by another session until it is unlocked with a call to releaseObject.\r\n" + 
			"StateId: " + mSession.getStateId() + "\r\n" +
			"Thread: " + Thread.currentThread().getName(),
			LogDestination.LOG_LEVEL_WARNING);
   }
}	// onEnd ( request event )

protected LogDestination getLogDestination() {
	return mLogDestination;
}

/*
Data
*/
private ConnectionStatus mStatus;
private ConnectionPool mPool;
/**
 * mGetObjectCalled is true between a successful getObject and its releaseObject.
 * mGetObjectCalledFirstTime stays true until the first successful getObject. mReleaseCalled never
 * returns to false.
 */
private boolean mGetObjectCalled, mGetObjectCalledFirstTime, mReleaseCalled;
private boolean mPrivate;
private long mTimeGetContainer, mTimeGetObject;
private long mID;
private static IDCounter mIDCounter = new IDCounter();
protected LogDestination mLogDestination;
private Session mSession;
}
