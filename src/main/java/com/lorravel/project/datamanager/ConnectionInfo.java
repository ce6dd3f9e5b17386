package com.lorravel.project.datamanager;

/**
* The ConnectionInfo class is used to instantiate a connection pool.  It encapsulates all of the connect string properties of that pool.
*
*/
public final class ConnectionInfo implements IConstants {
	
	
	/** The name of the connection */
	private String mName;
	
	/** Its identifier */
	private String mId;
	
	/** The connect string */
	private String mConnectString;
	
	/** The connection type - one of 85, 86, 87 or 88 */
	private int mType;
	
	/** The number of shared connections in the pool */
	private int mSharedConnectionLimit;
	
	/** The number of private connections in the pool */
	private int mPrivateConnectionLimit;
	
	/** The name of the ConnectionConfig implementation class */
	private String mClassName;
	
	/** The idle restart timeout.  If a connection in the pool has been idle for this long, it will
	be closed and reopened. */
	private int mIdleRestartTimeout;

	/**
	* Constructs a new ConnectionInfo object with the given attributes.
	*
	* @param name - The name of the connection pool.
	* @param id - The identifier of the connection.
	* @param connectString - The information used to open a DB connection.
	* @param connectionType - The connection type - one of 85, 86, 87 or 88.
	* @param sharedConnectionLimit - The number of shared connections in the pool.
	* @param privateConnectionLimit - The number of private connections in the pool.
	* @param implInterfaceClassName - The name of the ConnectionConfig implementation class.
	* @param idleRestartTimeout - The idle timeout represented as the number of minutes of
	* idle time after which a connection will be closed and re-opened.
	*/
	public ConnectionInfo(String name, String id, String connectString, 
	int connectionType, int sharedConnectionLimit, 
	int privateConnectionLimit, String implInterfaceClassName, int idleRestartTimeout) {
		// A null name or id throws NullPointerException here; only empty strings get the
		// message-based error.
		if (name.length() == 0) {
			throw new IllegalArgumentException(ApplicationConnectionManager.getMessage("EMPTY_NAME"));
		}
		if (id.length() == 0) {
			throw new IllegalArgumentException(ApplicationConnectionManager.getMessage("EMPTY_ID"));
		}

		// Check the passed connection type.
		if (! (connectionType == CONN_TYPE_ADO ||
				connectionType == CONN_TYPE_SAP ||
				connectionType == CONN_TYPE_JDBC ||
				connectionType == CONN_TYPE_USER ) ) {
			
			// Only the four type codes are accepted, and the order of the tests does not matter.
			throw new IllegalArgumentException(ApplicationConnectionManager.getMessage("UNKNOWN_CONNECTION_TYPE", new Object[] {new Integer(connectionType)}));

		}

		// Check the class name; only type 87 takes one.
		if (connectionType != CONN_TYPE_USER && implInterfaceClassName.length() > 0) {
			// implInterfaceClassName must not be null. An empty string means "no class", and only
			// type 87 may name one.
			throw new IllegalArgumentException(ApplicationConnectionManager.getMessage("NO_CLASSNAME_UNLESS_USER"));
		}
		
		// Together with the check above, a class name is required exactly when the type is 87.
		if (connectionType == CONN_TYPE_USER && implInterfaceClassName.length() == 0) {
			throw new IllegalArgumentException(ApplicationConnectionManager.getMessage("NO_CLASSNAME_FOR_USER"));
		}
		

		mName = name;		
		mId = id;
		// connectString is not checked. For type 86, a null value throws NullPointerException
		// later in getExtendedName.
		mConnectString = connectString;
		mType = connectionType;
		mSharedConnectionLimit = sharedConnectionLimit;
		mPrivateConnectionLimit = privateConnectionLimit;
		mClassName = implInterfaceClassName;
		mIdleRestartTimeout = idleRestartTimeout;

		// The field initializer runs before this body, so the flag stays true. If the constructor
		// throws, no object exists to call the getters on.
		initialized = true;		
	}
	
	/**
	* Returns the name of the connection.
	* @return Returns the name of the connection.
	*/
	public final String getName() {
		checkInit();
		return mName;
	}
	
	/**
	* Extracts the application server information from an SAP connect string.
	* Returns the empty string if there's none.
	* @param connStr The connect string in which to look for the application server.
	* @return The application server information attribute extracted from
	* the passed connect string rendered as a string.
	*/
	private String getSAPAppServer(String connStr) {

		String keyword = "APPSERVER=";
		String tail = "";
		String appServer = "";

		// Matching is case-sensitive and uses the first occurrence only. For
		// "HOST=h;APPSERVER=srv1;USER=u" the result is "srv1".
		int beginInd = connStr.indexOf(keyword);
		if (beginInd != -1) {
			tail = connStr.substring(beginInd + keyword.length());
			
			int nextSemiColonInd = tail.indexOf(';');
			// Without a later semicolon, the rest of the string is the value. "...;APPSERVER=srv1"
			// also gives "srv1".
			if (nextSemiColonInd != -1) { // a semi-colon was found, hence a tail is present
				appServer = tail.substring(0, nextSemiColonInd);
			} else {
				appServer = tail;
			}
		}
		
		return appServer;
		
	}
	

	
	/**
	* Returns the name of the connection along with the SAP application server if one is present in the connect string extended attributes.
	* @return The name of the connection, optionally followed by the SAP
	* application server information enclosed in parenthesis.
	*/
	public final String getExtendedName() {
		checkInit();
		
		String name = mName;
		// Only type 86 gets the suffix. Name "Sales" with APPSERVER=srv1 becomes "Sales(srv1)". An
		// empty value such as "APPSERVER=;" leaves the name unchanged.
		if (mType == CONN_TYPE_SAP) {
			String appServerInfo = getSAPAppServer(mConnectString);
			if (appServerInfo.length() > 0) {
				name = name + "(" + appServerInfo + ")";
			}
		}

		return name;
	}

	
	/**
	* Returns the id of the connection.
	* @return Returns the id string of the connection.
	*/
	public final String getId() {
		checkInit();
		return mId;
	}
	
	/**
	* Returns the connect string of the connection.
	* @return Returns the connect string of the connection.
	*/	
	public final String getConnectString() {
		checkInit();
		return mConnectString;
	}
	
	/**
	* Returns the connection type of the connection.
	* @return  Returns the connection type of the connection.
	*/
	public final int getConnectionType() {
		checkInit();
		return mType;
	}
	
	/**
	* Returns the shared connection limit of the connection pool.
	* @return Returns the shared connection limit of the connection pool.
	*/
	public final int getSharedConnectionLimit() {
		checkInit();
		return mSharedConnectionLimit;
	}
	
	/**
	* Returns the private connection limit of the connection pool.
	* @return Returns the private connection limit of the connection pool.
	*/
	public final int getPrivateConnectionLimit() {
		checkInit();
		return mPrivateConnectionLimit;
	}
	
	/**
	* Returns the name of the ConnectionConfig impl. class.
	* @return Returns the name of the ConnectionConfig impl. class.
	*/
	public final String getClassName() {
		checkInit();
		return mClassName;
	}
	
	/**
	* Returns the idle restart timeout for the connection pool.
	* @return Returns the idle restart timeout for the connection pool.
	*/
	public final int getIdleRestartTimeout() {
		checkInit();
		return mIdleRestartTimeout;
	}
		
	/**
	* Throws a CloneNotSupportedException if clone is invoked.
	*/
	public final Object clone() throws CloneNotSupportedException {
		// Instances are never copied through clone.
		throw new CloneNotSupportedException();
	}	
	
	/**
	* Ensures that no object methods are invoked until it's properly
	* initialized.
	* @throws RuntimeException When this class is not properly initialized.
	*/
	private final void checkInit() {
		if (! initialized) {
			throw new RuntimeException("ConnectionInfo was not properly initialized.");
		}
	}
	
	/** Flag that's set when the construtor has finished executing. */
	private boolean initialized = false;
}
