package com.lorravel.project.datamanager;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.project.LogDestination;
import com.lorravel.project.Server;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
* The ConnectionPool class keeps track of the private and shared connections for a specific connection.
* The getConnection method returns an available connection of the requested scope.  If no connection
* is available immediately, then the request for a connection waits in a request queue, and a newly
* released connection is passed along to the next waiting request.
*/
public final class ConnectionPool implements IConstants, IStatConstants {
	
	
	// Class Constructors ///////////////////////////////////////////////////////////

	/**
	* Constructs a new ConnectionPool with the given information.
	* The connections are kept in private and shared lists.
	* @param connInfo The Connection Identification info.
	* @param connManager The Connection Manager that created this Connection Pool.
	*/
	protected ConnectionPool(ConnectionInfo connInfo, ApplicationConnectionManager connManager) throws HahtException {

		// Do some error checking first.

		if (connInfo == null) {
			String msg = ApplicationConnectionManager.getMessage("NULL_INFO_PASSED_TO_POOL");
			Haht.getApplication().writeLog(msg);
			throw new HahtException(msg);
		}

		if (connManager == null) {
			String msg = ApplicationConnectionManager.getMessage("NULL_MANAGER_PASSED_TO_POOL");
			Haht.getApplication().writeLog(msg);
			throw new HahtException(msg);
		}
		
		// connInfo is used directly because getConnectionInfo would fail checkInit until init()
		// has run.
		mLogDestination = connManager.getLogDestination().createSubLogDestination( "Pool(\"" + connInfo.getExtendedName() + "\")" );

		
		mInfo = connInfo;
		mAppConMan = connManager;
		mSharedIndex = 0;

	}
	
	// Protected Methods ///////////////////////////////////////////////////////////

	/**
	* Creates the ConnectionRequestList and initializes the connection pools.
	* @throws HahtException When a connection status cannot be created.
	*/
	protected final void init() throws HahtException {

		// for convenience
		int sharedCnt = mInfo.getSharedConnectionLimit();
		int privateCnt = mInfo.getPrivateConnectionLimit();

		// Log the storage about to be created (if the internal logging flag is on).
		if (ApplicationConnectionManager.mLogInternals) {
			String logMsg = "Creating storage for ";
			if (sharedCnt > 0) {
				logMsg += sharedCnt + " shared connection";
				if (sharedCnt > 1) {
					logMsg += "s";
				}
			}
			if (privateCnt > 0) {
				if (sharedCnt > 0) {
					logMsg += " and ";
				}
				logMsg += privateCnt + " private connection";
				if (privateCnt > 1) {
					logMsg += "s";
				}
			}

			writeLog(logMsg + ".", -1);
		}

		// Instantiate the list objects.
		mSharedPool = new Vector();
		mPrivatePool = new Vector();

		// Fill the new list objects with the new statuses.

		// Fill the shared pool.
		if (sharedCnt > 0) {
			// A limit of zero or less leaves the vector empty, and a request of that scope then
			// fails in findAvailableConnection.
			mSharedPool.ensureCapacity(sharedCnt);
			for (int i = 0; i < sharedCnt; i++) {
				// Instantiate a new closed connection status.
				ConnectionStatus connStatus = new ConnectionStatus(this, mInfo, false);
				mSharedPool.addElement(connStatus);
				if (ApplicationConnectionManager.mLogInternals) {
					connStatus.writeLog("Created shared connection Status(S" + connStatus.getID() + ").", -1);
				}
			}
		}

		// Fill the private pool.
		if (privateCnt > 0) {
			mPrivatePool.ensureCapacity(privateCnt);
			for (int i = 0; i < privateCnt; i++) {
				// Instantiate a new closed connection status.
				ConnectionStatus connStatus = new ConnectionStatus(this, mInfo, true);
				mPrivatePool.addElement(connStatus);
				if (ApplicationConnectionManager.mLogInternals) {
					connStatus.writeLog("Created private connection Status(P" + connStatus.getID() + ").", -1);
				}
			}
		}

		// Capacity is trimmed because the pool size is fixed after init.
		mSharedPool.trimToSize();
		mPrivatePool.trimToSize();

		// Create the request list.
		mRequests = new ConnectionRequestList(mLogDestination);
		
		
		// This is set last. Until then every method that calls checkInit throws.
		initialized = true;
	}

	
	
	/**
	* Returns the first available connection of the given scope, waiting until one becomes available
	* if need be.
	* @param scope The scope of the requested connection - either 55 (shared) or 56 (private).
	* @param timeout The length of time (in seconds) to wait for a connection to become available.
	* @return A new connection, as soon as it becomes available.
	* @throws TimeoutException When the timeout period expires before a connection becomes available.
	* @throws HahtException When the pool holds no connections of the given scope.
	*/
	protected final synchronized ConnectionStatus getConnection(int scope, int timeout) throws TimeoutException, HahtException {

		checkInit();
		
		// Verify the scope.
		if (! (scope == CONN_SCOPE_SHARED || scope == CONN_SCOPE_PRIVATE)) {
			String msg = ApplicationConnectionManager.getMessage("INVALID_SCOPE_ERROR", new Object[] {new Integer(scope)});
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new IllegalArgumentException(msg);
		}

		// Handle the idiosyncracy of a negative timeout meaning "never timeout".
		if (timeout < 0) {
			// Give it a value of the maximum number of seconds allowed.
			// 9999 seconds means we'll get a connection no matter what.
			timeout = 9999;
		}

		// By here timeout is zero or positive, since negative values were mapped to 9999 seconds.
		long begin = System.currentTimeMillis();
		long end = begin + (timeout * 1000);
		
		writeLog("Called getConnection( " + ApplicationConnectionManager.stringFromConstant(scope) + ", " + timeout + " )", -1);
	
			
		// This runs while holding this pool's monitor, so candidate selection and queueing cannot
		// interleave with releaseConnection.
		ConnectionRequest request = findAvailableConnection(scope, timeout);
		
		ConnectionStatus mStatus = request.mStatus;
		
		Server server = Haht.getServer();
		
			// Satisfied means the status's use count was already incremented. Init creates
			// statuses closed, so this is where they are first opened.
			if (request.mSatisfied) {
				
				mStatus.openIfClosed();
				
				
				if (mInfo.getConnectionType() == CONN_TYPE_SAP) {

					long wait = (System.currentTimeMillis() - begin);
					writeLog("(A) Setting Status(" + mStatus.getID() + ").WAIT_TIME = " + wait, -1);
					server.updateStat(STAT_R3CONNECTIONS_WAIT_TIME, (int)wait);
				}
				
				
			} else {
				// With a zero timeout the request was never queued, so suspending is skipped and
				// the TimeoutException below follows.
				if (timeout > 0) {
					// The request will be yielding for timeout seconds.	
				
					request.suspend();

					if (mInfo.getConnectionType() == CONN_TYPE_SAP) {
						long wait = (System.currentTimeMillis() - begin);
						server.updateStat(STAT_R3CONNECTIONS_WAIT_TIME, (int)wait);
					}
					
				}
				
				
				// mSatisfied becomes true only in releaseConnection, which also sets
				// request.mStatus to the released status.
				if (request.mSatisfied) {
					
					
					writeLog("FCFS is being preserved.  Status(" + request.mStatus.getID() + ") got passed along.", -1);
					
				} else {
					mRequests.removeRequest(request);
					mStatus.decRefCount();
					String msg = ApplicationConnectionManager.getMessage("TIMEOUT_ERROR", new Object[] {new Integer(timeout)});
					writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
					throw new TimeoutException(msg);
				}

			}
		
		return request.mStatus;
		
	}
	
	
	
	/**
	* Picks the best connection of the given scope and returns a request for it.  If that connection
	* can't be used right away and the caller is willing to wait, the request is queued.
	* @param scope The scope of the requested connection - either 55 (shared) or 56 (private).
	* @param timeout The length of time (in seconds) the caller is willing to wait.
	* @return The request, marked satisfied if the connection was readily available.
	* @throws HahtException When the pool holds no connections of the given scope.
	*/
	private ConnectionRequest findAvailableConnection(int scope, int timeout) throws HahtException {
		String methodName = "findAvailableConnection( " + ApplicationConnectionManager.stringFromConstant(scope) + ", " + timeout + " )";
		
		writeLog("Called " + methodName, -1);
		
		// Try to find an availabe connection.

		
		ConnectionRequest request = new ConnectionRequest(getConnectionInfo().getName(), CONN_ID_NAME, scope, Thread.currentThread(), timeout, mLogDestination);
		request.mSatisfied = false;
		
		
		// Get the appropriate connection pool to check.
		Vector pool = getVector(scope);
		
		
		// Verify that there are connections of the requested type.
		int len = pool.size();

		// An empty pool of the requested scope is a configuration error, not a wait condition.
		if (len == 0) {
			String msg = ApplicationConnectionManager.getMessage(scope == CONN_SCOPE_PRIVATE
				? "NO_PRIVATE_CONNECTIONS"
				: "NO_SHARED_CONNECTIONS");

			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);

			throw new HahtException(msg);
		}
		
		// Look at the pool for the best candidate.
		ConnectionStatus mStatus = (ConnectionStatus)pool.elementAt(0);
		
		// Element 0 is the starting candidate. A null there fails on getState rather than with the
		// message below.
		for (int i = 1; i < len; i++) {
			ConnectionStatus current = (ConnectionStatus)pool.elementAt(i);
			if (current == null) {
				String msg = ApplicationConnectionManager.getMessage(scope == CONN_SCOPE_PRIVATE
					? "NULL_PRIVATE_STATUS_IN_POOL"
					: "NULL_SHARED_STATUS_IN_POOL");

				writeLog(msg, LogDestination.LOG_LEVEL_ERROR);

				throw new RuntimeException(msg);
			}

			
			// Evalutate the candidates to see which is "better".

			int nextState = current.getState();
			int lastState = mStatus.getState();

			// A candidate in state 66 is preferred over one that isn't.
			if (nextState == CONN_STATE_OPEN || lastState != CONN_STATE_OPEN) {
				
				if (! (nextState == CONN_STATE_OPEN && lastState != CONN_STATE_OPEN)) {
					
					// No conclusive state condition to help us decide.  Try the use counts.
					
					int nextUse = current.getUseCount();
					int lastUse = mStatus.getUseCount();
					
					if (nextUse <= lastUse) {
						
						// No point in looking further if it's greater than the old value.
						
						if (nextUse < lastUse) {
							
							// This one was used less.
							
							mStatus = current;
							
						} else {
							
							// No conclusive use count condition.  Try the ref counts.
							
							// If this one was less busy, it may be better.
							
							if (current.getRefCount() < mStatus.getRefCount()) {
								mStatus = current;
							}
						}
					}
				} else {
					
					// Only the current candidate is in state 66.
					// Make the current one hold court.
					
					mStatus = current;
				}
			}
		}

		// The ref count rises whether or not the use count can be taken, including the
		// zero-timeout return below.
		mStatus.incRefCount();
		
		request.mStatus = mStatus;
		
		

		ConnectionStatus.log("Pool:Status:" + mStatus.getID() + ".findAvailableConnection is calling mStatus.decUseCount() RefCount: " +mStatus.getRefCount() + " UseCount: " + mStatus.getUseCount() );
		if ( mStatus.incUseCountIfPossible() ) {
		
			
			request.mSatisfied = true;
			
		} else {
			
			// A shared status is expected to accept another user every time, so failing here is
			// treated as an internal error, not as a reason to wait.
			if (scope == CONN_SCOPE_SHARED) {
				String msg = "Use count of a shared connection could not be incremented!";
				writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
				throw new RuntimeException(msg);
			}
			
			// The request is returned unsatisfied and unqueued, and getConnection turns this into
			// a TimeoutException.
			if (timeout == 0) {
				// The caller doesn't want to wait at all.
				writeLog("No connection was readily available and timeout is zero.", -1);
				return request;
			} 
			
			if (mInfo.getConnectionType() == CONN_TYPE_SAP) {
				Haht.getServer().updateCounterStat(STAT_R3CONNECTIONS_WAITS, 1);
			}
			
			// No connection.  Create a request for a connection.
			writeLog("No connections were available, creating a request (ABC).", -1);
			
			writeLog("About to make synchronized call to ConnectionRequestList.addRequest( Request( " + request.getID() + " ) )", -1);
	
			// The queued request is completed later by releaseConnection, which hands it a
			// released status.
			mRequests.addRequest(request); 
			
		}
		writeLog(methodName + " returning request.mSatisfied == " + request.mSatisfied + " request.mStatus = Status(" + (request.mStatus.getIsPrivate() ? "P" : "S") + request.mStatus.getID() + ")", -1);
	
		return request;
				
	}
	
	/**
	* Adds on a reference to a private connection.
	* @param mStatus The status being held.
	* @param timeout The number of seconds to wait.
	*/
	public synchronized void lockPrivateConnectionAgain(ConnectionStatus mStatus, int timeout) throws TimeoutException, HahtException {

		if (mStatus == null) {
			String msg = ApplicationConnectionManager.getMessage("NULL_PRIVATE_STATUS_IN_POOL");
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new HahtException(msg);
		}
		long startTime = System.currentTimeMillis();
	
		ConnectionStatus.log("Pool:Status:" + mStatus.getID() + ".lockPrivateConnectionAgain is calling mStatus.decUseCount() RefCount: " +mStatus.getRefCount() + " UseCount: " + mStatus.getUseCount() );
		// A private status that can take another use is relocked at once, without queueing or wait
		// statistics.
		if ( mStatus.incUseCountIfPossible() ) {
			return;
		}
	
		if (mInfo.getConnectionType() == CONN_TYPE_SAP) {
			Haht.getServer().updateCounterStat(STAT_R3CONNECTIONS_WAITS, 1);
		}
		
				
		// A negative timeout is not mapped to 9999 here; it is passed to the request list as
		// given.
		if (timeout == 0) {
			// The caller doesn't want to wait at all.
			String msg = ApplicationConnectionManager.getMessage("TIMEOUT_ERROR", new Object[] {new Integer(timeout)});
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new TimeoutException(msg);
		}
		
		writeLog("(B) Creating a request", -1);
	
		writeLog("About to make synchronized call to ConnectionRequestList.addRequest( \"" + getConnectionInfo().getName() + "\", " +  "CONN_ID_NAME" + ", " + "CONN_SCOPE_PRIVATE" + ", " +  Thread.currentThread().getName() + ", " + timeout + " )", -1);
		
		// The request is queued as private scope (56) under this pool's connection name.
		ConnectionRequest request = mRequests.addRequest(getConnectionInfo().getName(), CONN_ID_NAME, CONN_SCOPE_PRIVATE, Thread.currentThread(), timeout); 
		// The request waits for this status, on this pool's monitor.
		request.mStatus = mStatus;

		request.suspend();
			
		// A satisfied wait returns normally; the wait time is recorded only on the timeout path.
		if (! request.mSatisfied) {
			mRequests.removeRequest(request);
			
			if (mInfo.getConnectionType() == CONN_TYPE_SAP) {
				long endTime = System.currentTimeMillis();
				long elapsed = endTime - startTime;
					
				Haht.getServer().updateStat(STAT_R3CONNECTIONS_WAIT_TIME, (int)elapsed);
			}

			String msg = ApplicationConnectionManager.getMessage("TIMEOUT_ERROR", new Object[] {new Integer(timeout)});
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new TimeoutException(msg);

		}
		
		if (request.mStatus != mStatus) {
			// Another private status was handed over; pass it on and wait again for this one.
			ConnectionStatus other = request.mStatus;
			other.decRefCount();
			mStatus.incRefCount();
			releaseConnection(other);
			lockPrivateConnectionAgain(mStatus, timeout < 0 ? timeout : Math.max(0, timeout - (int)((System.currentTimeMillis() - startTime) / 1000)));
		}
		
	}
	
	/**
	* Returns a connection to the pool, or passes it along to the next waiting request.
	* @param mStatus The status to release.
	* @throws HahtException When the pool has no request list.
	*/
	protected synchronized void releaseConnection(ConnectionStatus mStatus) throws HahtException {
	
		String methodName = "releaseConnection( " + "Status(" + mStatus.getID() + ")" + " )";
	
		
		if (mRequests == null) {
			String msg = "Internal error: ConnectionPool.mRequests was null.";
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new HahtException(msg);
		}
		
		// Pass it on to a requestor, or let it go free.
		int requests = mRequests.size();

		// With a waiter present, the status goes straight to it without decUseCount, so the
		// releaser's use carries over to the waiter.
		if (requests > 0) {
			
			writeLog(methodName + " -- going to the request list.", -1);

			writeLog("About to make synchronized call to ConnectionRequestList.getNextRequest()", -1);
			ConnectionRequest nextRequest = mRequests.getNextRequest();
			 
			nextRequest.mSatisfied = true;
			// The reference taken on the status picked for the request moves to the one handed on.
			if (nextRequest.mStatus != null)
				nextRequest.mStatus.decRefCount();
			mStatus.incRefCount();
			nextRequest.mStatus = mStatus;
		
			nextRequest.resume();
			
			
		} else {
			writeLog(methodName + " -- available for next caller.", -1);
			
			ConnectionStatus.log("Pool:Status:" + mStatus.getID() + ".releaseConnection is calling mStatus.decUseCount() RefCount: " + mStatus.getRefCount() + " UseCount: " +mStatus.getUseCount() );
			// The use count drops only when nobody is waiting for a connection.
			mStatus.decUseCount();
		}
		
	}
	
	
	/** 
	* Closes all of the connections in the pool.
	*/
	protected final void closeAll() {
		
		closeAll(mSharedPool, "shared");
		closeAll(mPrivatePool, "private");

		
		writeLog(ApplicationConnectionManager.getMessage("ALL_CONNECTIONS_CLOSED", new Object[] { getConnectionInfo().getName() } ), -1);

		// Clean up!
		mSharedPool = null;
		mPrivatePool = null;

	}


	/**
	* Closes all of the connections in the given pool.
	*/
	protected final void closeAll(Vector pool, String poolName) {
		int len = pool.size();

		for (int i = 0; i < len; i++) {
			
			ConnectionStatus status = (ConnectionStatus)pool.elementAt(i);
			
			writeLog(ApplicationConnectionManager.getMessage("CLOSING_CONNECTION_INDEX",
				new Object[] { poolName, new Integer(i + 1)} ), -1);
			
			
			status.close();

			status = null;
			// Closed slots are nulled, and the null checks in findAvailableConnection and
			// openIfClosed report them.
			pool.setElementAt(null, i);

		}
	}

	/**
	* Calls openIfClosed on the connection status whose index was passed.
	* The Connection status is from the pool of the given scope.
	* @param scope The scope of the connection to try to open
	* if closed - either 55 (shared) or 56 (private).
	* @param statusIndex The index of the desired status in the named vector.
	* @return False if the status was closed and a new one couldn't
	* be created at this time.
	* @throws HahtException When the pool or the status at the given index is null.
	*/
	protected final boolean openIfClosed(int scope, int statusIndex) throws HahtException {
		checkInit();
		
		writeLog("Called openIfClosed( " + ApplicationConnectionManager.stringFromConstant(scope) + ", " + statusIndex + " )", -1);
		
		// Verify the scope.
		if (! (scope == CONN_SCOPE_SHARED || scope == CONN_SCOPE_PRIVATE)) {
			String msg = ApplicationConnectionManager.getMessage("INVALID_SCOPE_ERROR", new Object[] {new Integer(scope)});
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new IllegalArgumentException(msg);
		}

		Vector pool = getVector(scope);

		// Verify that the object being requested is not null.
		if (pool == null) {
			String msg = ApplicationConnectionManager.getMessage("NULL_POOL");
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new HahtException(msg);
		}

		// An index outside the pool throws ArrayIndexOutOfBoundsException rather than
		// HahtException.
		ConnectionStatus connStatus = (ConnectionStatus)pool.elementAt(statusIndex);

		// Verify that the object in the list is not null.
		if (connStatus == null) {
			String msg = ApplicationConnectionManager.getMessage(scope == CONN_SCOPE_SHARED
				? "NULL_SHARED_STATUS_IN_POOL"
				: "NULL_PRIVATE_STATUS_IN_POOL");

			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new HahtException(msg);
		}

		
		mInfo.getConnectString();

		boolean result = connStatus.openIfClosed();

		writeLog("openIfClosed( " + ApplicationConnectionManager.stringFromConstant(scope)  + ", "  + statusIndex  + " ) returning " + result, -1);
		
		return result;
	}

	/**
	* Returns a Vector of pointers to all of the connection statuses of the given type (private or shared).
	* @param scope The desired scope - shared or private.
	* @return A new Vector holding the connection statuses of the given scope.
	*/
	public final Vector getStatus(int scope) {
		checkInit();
		
		// Verify the passed scope is valid.
		if (! (scope == CONN_SCOPE_SHARED || scope == CONN_SCOPE_PRIVATE)) {
			String msg = ApplicationConnectionManager.getMessage("INVALID_SCOPE_ERROR", new Object[] {new Integer(scope)});
			writeLog(msg, LogDestination.LOG_LEVEL_ERROR);
			throw new IllegalArgumentException(msg);
		}

		// Create and fill the new list to be returned.
		Vector status = new Vector();

		// The copy is shallow. Changing the returned vector leaves the pool alone, but its
		// elements are the pool's own status objects.
		Enumeration items2copy = getVector(scope).elements();
		while (items2copy.hasMoreElements()) {
			status.addElement(items2copy.nextElement());
		}

		return status;
	}

	
	// Public Methods //////////////////////////////////////////////////////////////

	
	/**
	* Returns a reference to the current Connection Info object.
	* Set by constructor, can't be null.
	* @return A reference to the current Connection Info object.
	*/
	public final ConnectionInfo getConnectionInfo() {
		checkInit();
		return mInfo;
	}

	// Private Methods /////////////////////////////////////////////////////////////

	

	/**
	* A convenience method to handle the choice of pool.
	*/
	private final Vector getVector(int scope) {
		// Any scope other than 55 selects the private pool, so callers validate the scope first.
		return (scope == CONN_SCOPE_SHARED
			? mSharedPool
			: mPrivatePool);
	}

	// Cloning Methods /////////////////////////////////////////////////////////////

	/**
	* Throws a CloneNotSupportedException if this method is ever invoked.
	*/
	public final Object clone() throws CloneNotSupportedException {

	
		writeLog(ApplicationConnectionManager.getMessage("POOL_CLONE_ATTEMPT"), LogDestination.LOG_LEVEL_ERROR);

		// Throw an exception to indicates that it's not allowed.
		throw new CloneNotSupportedException();
	}


	// Data Members ////////////////////////////////////////////////////////////////

	/** A link to this pool's request list. */
	protected ConnectionRequestList mRequests;
	
	/** True only when all the initial opens have been attempted. */
	protected boolean mInitialOpensComplete;
	

	// The ApplicationConnectionManager which created this Connection Pool
	private ApplicationConnectionManager mAppConMan;
	
	/** The vector of shared connection statuses. */
	private Vector mSharedPool;

	/** The vector of private connection statuses. */
	private Vector mPrivatePool;

	/** The cached information used to create the pool. */
	private ConnectionInfo mInfo;
	
	/** A counter used to spread opens evenly throughout the pool */
	private int mSharedIndex;

	// LogDestination
	/** This is this Connection Pool's LogDestination (may be same as the ApplicationConnectionManager's LogDestination */
	protected LogDestination mLogDestination;
	
	protected LogDestination getLogDestination() {
		return mLogDestination;
	}

	

	// Logging Methods /////////////////////////////////////////////////////////////

	/**
	* Writes a message to this pool's log destination.
	* A level of -1 logs at level 5, and only when internal logging is on.
	* @param msg The message to log.
	* @param level The level at which to log it.
	*/
	protected final void writeLog(String msg, int level) {

		
		// A missing destination is never skipped silently; it is written to the application log
		// and thrown.
		if (mLogDestination == null) {
			String errmsg = "ConnectionPool.writeLog not ready";
			Haht.getApplication().writeLog(errmsg);
			throw new RuntimeException(errmsg);
		}
		// Level -1 marks internal tracing, which is dropped unless mLogInternals is on and is
		// otherwise written at level 5.
		if (level == -1) {
			if (! ApplicationConnectionManager.mLogInternals) {
				return;
			}
			level = 5;
		}
		mLogDestination.writeLog(msg, level);
	}

	
	
	/**
	* Ensures that no object methods are invoked until it's properly
	* initialized.
	* @throws RuntimeException When this class is not properly initialized.
	*/
	private final void checkInit() {
		if (! initialized) {
			
			java.io.StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// The stack trace identifies which caller used the pool before init() finished.
			new Exception().printStackTrace(pw);
			pw.close();
			
			String stackTrace = sw.toString();
			
			
			String errmsg = "ConnectionPool was not properly initialized\r\n" + stackTrace;
			
			Haht.getApplication().writeLog(errmsg);
			
			throw new RuntimeException(errmsg);
		}
	}

	/** Flag that's set when init has finished executing. */
	private boolean initialized = false;
	
	
	
}
