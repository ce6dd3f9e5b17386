package com.lorravel.project;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.HahtObject;
import com.lorravel.NLS.ResourceSession;
import com.lorravel.access.Authentication;
import com.lorravel.access.DBUserProfile;
import com.lorravel.access.Impersonation;
import com.lorravel.access.OSAuthentication;
import com.lorravel.access.OSImpersonation;
import com.lorravel.access.Privileges;
import com.lorravel.access.UserProfile;
import com.lorravel.project.datamanager.DMConnectionManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** * Contains information regarding a session: its variables, privileges,
 * authentication, user profile, listeners and persistent state. */
public class Session
extends HahtObject
implements com.lorravel.project.PersistentSessionListener{
    public static final int USERPROFILETYPE_NONE = 0;
    public static final int USERPROFILETYPE_DB = 1;
    public static final int USERPROFILETYPE_JAVA = 2;
    public static final int AUTHENTICATIONTYPE_NONE = 0;
    public static final int AUTHENTICATIONTYPE_OS = 1;
    public static final int AUTHENTICATIONTYPE_JAVA = 2;
    public static final int AUTHENTICATIONTYPE_IMPERSONATION = 3;
    public static final int URLFLAG_NOTHING = 0;
    /**
     * 0x6 is STATIC|FILE and 0x7 is DYNAMIC|STATIC|FILE. These are separate codes that share bits
     * with the single-bit flags.
     */
    public static final int URLFLAG_DBCONNECTION = 0x6;
    public static final int URLFLAG_DBSHAREDQUERY = 0x7;
    public static final int URLFLAG_DYNAMIC = 0x1;
    public static final int URLFLAG_STATIC = 0x2;
    public static final int URLFLAG_FILE = 0x4;
    public Session() {
	variables = new Hashtable();
	mSessionPrivileges = new Privileges();
	connManager = new com.lorravel.project.datamanager.DMConnectionManager();
	m_eErrors = new Errors();
	vSessionListeners = new Vector(10, 10);
	mPagesVisited = new PagesVisited();
	mHahtSessions = new Hashtable();
	// The server and application are captured once, at construction. getApplication instead asks
	// the native side by state id.
	mServer = Haht.getServer();
	mApplication = Haht.getApplication();
	// Creation time is set by the field initializer. Last-accessed time starts equal to
	// construction time.
	setLastAccessedTime();
    }

    public String getStateId() {
	return mStateId;
    }
    public void setStateId(String stateID) {
	// The id can be set only once, and later calls are ignored. Every native call below passes
	// this id to select the session.
	if (mStateId == null)
	    mStateId = new String(stateID);
    }

    public String getStateCookieString() {
	return mStateCookieString;
    }
    public void setStateCookieString(String stateCookie) {
	// Set-once, like the state id.
	if (mStateCookieString == null)
	    mStateCookieString = stateCookie;
    }

    public String getServerGroupName() {
	return mServerGroupName;
    }
    public void setServerGroupName(String groupName) {
	mServerGroupName = groupName;
    }

    /** Get the host name for this session object.  This method assumes that the current thread
	belongs to the session that this method gets called on.  It is suggested to only use this
	method on the current object. * */
    public native String getHostName();

    public String createPageURL(String PageName, String WindowName,
				boolean bPost, boolean bCreateRegistryFile) {
	if (PageName == null || WindowName == null)
	    return "";
	return nativeFixupPageURL(PageName, WindowName, bPost, 
				  bCreateRegistryFile, mStateId);
    }
    public String createPageURL(String PageName, String WindowName, boolean bPost) {
	if (PageName == null || WindowName == null)
	    return "";
	return nativeFixupPageURL(PageName, WindowName, bPost, false, mStateId);
    }
    public String createPageURL(String PageName, String WindowName) {
	return createPageURL(PageName, WindowName, false);
    }
    public String createPageURL(String PageName, boolean bPost) {
	if (PageName == null)
	    return "";
	return createPageURL(PageName, "default", bPost);
    }

    public String createPageURL(String PageName) {
	if (PageName == null)
	    return "";
	return createPageURL(PageName, "default");
    }

    public String createMapURL(String FileName, String WindowName) {
	if (FileName == null || WindowName == null)
	    return "";
	return nativeFixupMapURL(FileName, WindowName, mStateId);
    }

    public String createMapURL(String FileName) {
	if (FileName == null)
	    return "";
	return createMapURL(FileName, "default");
    }

    public String createFileURL(String FileName, String WindowName) {
	if (FileName == null || WindowName == null)
	    return "";
	return nativeFixupFileURL(FileName, WindowName, mStateId);
    }
    public String createFileURL(String FileName) {
	if (FileName == null)
	    return "";
	return createFileURL(FileName, "default");
    }

    public String createStaticURL(String FileName, String WindowName) {
	if (FileName == null || WindowName == null)
	    return "";
	return nativeFixupStaticURL(FileName, WindowName, mStateId);
    }
    public String createStaticURL(String FileName) {
	if (FileName == null)
	    return "";
	return createStaticURL(FileName, "default");
    }


    private native String nativeFixupPageURL(String PageName, String WindowName,
					     boolean bPost, boolean bCreateRegistryFile, 
					     String nStableID);
    private native String nativeFixupMapURL(String PageName, String WindowName, 
					    String nStableID);
    private native String nativeFixupFileURL(String PageName, String WindowName, 
					     String nStableID);
    private native String nativeFixupStaticURL(String PageName, String WindowName, 
					       String nStableID);
    private native String nativeGetURL(String nProjectID, String KeyField, String KeyValue,
				       String nStableID, String sForward, boolean bPost,
				       boolean bCreateRegistry);

    /** Return the URL of the specified project item.
     * @param ProjectID the ProjectID of the project
     * @param KeyField the key field to filter by
     * @param KeyValue the key value to filter by
     * @return the URL corresponding to the entry, or an empty string if an argument is null
     */
    public String getURL(String ProjectID, String KeyField, String KeyValue,
			 String sForward, boolean bPost, boolean bCreateRegistry) {
	if (ProjectID == null || KeyField == null || KeyValue == null || sForward == null)
	    return "";
	return nativeGetURL(ProjectID, KeyField, KeyValue, mStateId, 
			    sForward, bPost, bCreateRegistry);
    }

    public String getURL(String ProjectID, String KeyField, String KeyValue,
			 String sForward) {
	if (ProjectID == null || KeyField == null || KeyValue == null || sForward == null)
	    return "";
	return nativeGetURL(ProjectID, KeyField, KeyValue, mStateId, 
			    sForward, false, false);
    }

    public String getURL(String ProjectID, String KeyField, String KeyValue) {
	if (ProjectID == null || KeyField == null || KeyValue == null)
	    return "";
	// Defaults are sForward "run", no post and no registry file. The shorter overloads pass "" for
	// any key field or value that is left out.
	return nativeGetURL(ProjectID, KeyField, KeyValue, mStateId, 
			    "run", false, false);
    }

    public String getURL(String ProjectID, String KeyField) {
	if (ProjectID == null || KeyField == null)
	    return "";
	return nativeGetURL(ProjectID, KeyField, "", mStateId, "run", false, false);
    }

    public String getURL(String ProjectID) {
	if (ProjectID == null)
	    return "";
	return nativeGetURL(ProjectID, "", "", mStateId, "run", false, false);
    }

    private native String nativeGetStaticURL(String nStableID);

    public String getStaticURL() {
        return nativeGetStaticURL(mStateId);
    }
    
    public String getAdoConnStrByID(String ProjectID) {
	if (ProjectID == null)
	    return "";
	// Same lookup as getProjItemByID: the project id with an empty key field.
	return getURL(ProjectID, "");
    }

    public String getPageProjIDByName(String PageName, int nbAttributes) {
	ProjectMap pm = mApplication.getProjectMap();
	if (pm != null)
	    return pm.getPageProjIDByName(PageName, nbAttributes);

	// Returns "" when the application has no project map.
	return "";
    }

    public String getProjItemByID(String AdoConnStrID) {
	if (AdoConnStrID == null)
	    return "";
	return getURL(AdoConnStrID, "");
    }
    public String getAdoConnStrByName(String DBName) {
	if (DBName == null) 
	    return "";
	return getProjItemByName(DBName, URLFLAG_DBCONNECTION);
    }
    public native String getProjItemByName(String DBName, int ProjType);


    // ////////////////////  Security for Session
    public Privileges getPrivileges(){ 
	return mSessionPrivileges;
    }
    public void addPrivilege(String privilege) {
	if (privilege == null)
	    return;
	mSessionPrivileges.add(privilege);
    }
    public void addPrivileges(String[] privileges) {
	if (privileges == null)
	    return;
	for (int i=0; i<privileges.length; i++)
	    mSessionPrivileges.add(privileges[i]);
    }
    public void addPrivileges(Privileges privileges) {
	// Merging the set into itself is skipped.
	if (privileges != mSessionPrivileges)
	    mSessionPrivileges.merge(privileges);
    }
    public void removePrivileges(Privileges privileges) {
	mSessionPrivileges.remove(privileges);
    }
    public void removePrivileges(String[] privileges) {
	if (privileges == null)
	    return;
	for (int i=0; i<privileges.length; i++)
	    mSessionPrivileges.remove(privileges[i]);
    }
    public void removePrivilege(String privilege) {
	if (privilege == null)
	    return;
	mSessionPrivileges.remove(privilege);
    }
    public boolean hasPrivilege(String privilege) {
	if (privilege == null)
	    return false;
	return mSessionPrivileges.has(privilege);
    }
    private native void nativeGetItemPrivileges(String sProjID, Privileges privileges);
    /**
     * Return true if the session object instance owns all the privileges specified 
     * for the specific item.
     * 
     * @param sProjID item for which to check privileges (page, map, connection, etc.)
     * @return true if all the privileges specified for the item 
     * are also owned by this session.
     */
    public boolean hasPrivilegesForItem(String sProjID) {
	if (sProjID == null)
	    return false;
	// A fresh set is filled from the item's settings, so earlier checks cannot leak into this one.
	Privileges itemTemp = new Privileges();
	nativeGetItemPrivileges(sProjID, itemTemp);
	return mSessionPrivileges.hasAll(itemTemp);
    }
    /**
     * Return true if the session object instance owns all the privileges specified 
     * for the named item.
     * 
     * @param Name name of the item for which to check privileges 
     *        (page, map, connection, etc.)
     * @param bCatalog indicates if the item was imported from the catalog
     * @return true if all the privileges specified for the item
     * are also owned by this session.
     */
    public native boolean hasPrivilegesForItemByName(String Name, boolean bCatalog);
    /**
     * Return true if the session object instance owns all the privileges specified for the
     * named item.
     * @param Name item for which to check privileges (page, map, connection, etc.)  
     * @return true if all the privileges specified for the item 
     * are also owned by this session.
     */
    public boolean hasPrivilegesForItemByName(String Name) { 
	return hasPrivilegesForItemByName(Name, false);
    }

    // ////////////////////  Pages Visited
    public PagesVisited getPagesVisited(){ 
	return mPagesVisited;
    }
    protected boolean recordPageVisits(){ 
	return mApplication.isRecordingPageVisits();
    }
    protected void recordPageVisit(PageVisit pg) {
	if (pg == null)
	    return;
	mPagesVisited.add(pg);
    }


    /**
     * Get the object assigned a particular name for this session.  
     * @return the object 
     */
    public Object get(String iname) {
	if (iname == null)
	    return null;
        return variables.get(iname);
    }

    /**
     * Get an array of variable names of keys for this session.
     * @return an array of strings
     */
    public String[] getVarNames() {
	// Takes a snapshot of the keys in Hashtable order, which is not sorted. The cast holds because
	// put and putString accept only String names.
	synchronized (variables) {
	Enumeration e = variables.keys();
	int i = variables.size();
	String [] s = new String[i];
	for (i = 0; i < s.length; i++){
	    s[i] = (String)e.nextElement();
	}
	return s;
	}
    }
    /**
     * Get the String assigned a particular name for this session.  The
     * difference between this method and get() is get() require a class
     * cast.
     * @return the object 
     */
    public String getString(String iname) {
	if (iname == null)
	    return "";
        // The stored value must be a String, or the cast throws ClassCastException. An unknown
        // name returns null, not "".
        return (String) variables.get(iname);
    }
    /**
     * Put an object that can be got/read at any time thereafter.
     * Null names or values are ignored.
     * @param  iname the string which will be used to read the value (must be key)
     * @param  value the object to store
     */
    public void put(String iname, Object value) {
	// Null names or values are dropped silently, so a null value cannot be stored to clear an
	// entry. Use remove instead.
	if (iname == null || value == null)
	    return;
        variables.put(iname, value);
    }
    /**
     * Put a string that can be got/read at any time thereafter.
     * Null names or values are ignored.
     * @param  iname the string which will be used to read the value (must be key)
     * @param  name the string to store
     */
    public void putString(String iname, String name) {
	if (iname == null || name == null)
	    return;
        variables.put(iname, name);
    }
    /**
     * Remove the variable stored under the given name.
     * @param  iname name of the variable
     */
    public void remove(String iname) {
	if (iname == null)
	    return;
        variables.remove(iname);
    }

    /**
     * Lock this session object.  Other threads that call lock on the
     * this object will have to wait until the unlock() method is
     * called on this object.  A thread can call lock() again if it
     * already has the lock on this object.
     */
    public synchronized void lock() {
	// The owner may call lock again without blocking. There is no nesting count, so a single
	// unlock releases the lock however many times lock was called.
	if (mLockOwner == Thread.currentThread()) {
	    return;
	}

	// An interrupt does not end the wait. The loop checks again and keeps waiting until the owner
	// is cleared.
	while (mLockOwner != null) {
	    try {
		wait();
	    } catch (InterruptedException ex) {
	      
	    }
	}

	mLockOwner = Thread.currentThread();
    }


    /**
     * Unlock this session object.  
     */
    public synchronized void unlock() { 
	// Ownership is cleared whichever thread calls this, and notify wakes one waiting thread.
	mLockOwner = null;
	notify();
    }

    private native boolean nativeIsNewApp();
    /**  Determines whether the state object is new, so that things can be
     * initialized after the state object has been created. */
    public boolean isNewApp() {
	return nativeIsNewApp();
    }

    private native void nativeSetUsername(String UserName, String StableID);
    /** Set the username for this session.  Null names are ignored. */
    public void setUsername(String name) {
	if (name == null)
	    return;
	mUsername = name;
	nativeSetUsername(mUsername, mStateId);
    }

    /** Get the username stored by the setUsername method.  */
    public String getUsername() {
	if (mUsername == null)
	    return "";
        return mUsername;
    }

    public void setStatus(String statusText) {
	if (statusText == null)
	    return;
        mStatus = statusText;
    }
    public String getStatus() {
	if (mStatus == null)
	    return "";
        return mStatus;
    }

    private native void nativeKeepAlive(String stableID);
    /** Keep the user's session alive.
	 * It is suggested that the user calls this method on 
	 * the current session object.
     * @category ThisSession  */
    public void keepAlive() {
        nativeKeepAlive(mStateId);
    }

    /**
     * Both objects are cleared first, so nothing from an earlier call survives. An unknown type is
     * stored as AUTHENTICATIONTYPE_NONE.
     */
    public void createAuthentication(int authenticationType) throws Exception {
	mAuthenticationType = authenticationType;
        mImpersonation = null;
        mAuthentication = null;
	
	switch (mAuthenticationType) {
	case AUTHENTICATIONTYPE_OS:
	    mAuthentication = new OSAuthentication();
	    break;
	case AUTHENTICATIONTYPE_IMPERSONATION:
	    mImpersonation = new OSImpersonation();
	    // In this case one object serves as both authentication and impersonation.
	    mAuthentication = mImpersonation;
	    break;
	case AUTHENTICATIONTYPE_JAVA:
            Application lApplication = mApplication;

            // If we ask for JAVA Authentication, and JAVA UserProfile class was
            // provided, allow the JAVA Authentication code to use the JAVA UserProfile
            // class instance to support it if the author designed it with that in mind.
            // If it was not, then he can create other instances of the userProfile class
            // as needed.
	    if (mUserProfileType == USERPROFILETYPE_JAVA &&
		lApplication.mUserDefinedUserProfileClass ==
		lApplication.mUserDefinedAuthenticationClass) {
		mAuthentication = (Authentication)mUserProfile;
	    } else {
                mAuthentication =
		    (Authentication)lApplication.mUserDefinedAuthenticationClass.newInstance();
	    }

// check if class implements impersonation interface
	    Class   lImpersonationClass = Class.forName("com.lorravel.access.Impersonation");
	    // getInterfaces lists only the interfaces declared directly on the class. An Impersonation
	    // inherited from a superclass or through another interface is detected after the loop.
	    Class[] lInterfaces = lApplication.mUserDefinedAuthenticationClass.getInterfaces();

	    for (int j = 0; j<lInterfaces.length; j++) {
		if (lInterfaces[j] == lImpersonationClass) {
		    mImpersonation = (Impersonation)mAuthentication;
		    break;
		}
	    }
	    if (mImpersonation == null &&
		lImpersonationClass.isAssignableFrom(lApplication.mUserDefinedAuthenticationClass))
		mImpersonation = (Impersonation)mAuthentication;
	    break;
	case AUTHENTICATIONTYPE_NONE:
	default:
	    mAuthenticationType = AUTHENTICATIONTYPE_NONE;
	}
    }

    /** 
     * Get the type of authentication requested for this session.
     */
    public final int getAuthenticationType() {
	return mAuthenticationType;
    }

    /** 
     * Get the session's authentication object (may be same object as impersonation)
     */
    public final Authentication getAuthentication() {
	return mAuthentication;
    }

    /** 
     * Get the session's impersonation object (may be same object as authentication)
     */
    public final Impersonation getImpersonation() {
	return mImpersonation;
    }


    public void createUserProfile(int userProfileType, 
				  String userProfile) throws Exception {
	// An unknown type is stored as USERPROFILETYPE_NONE, and the previous profile object is left
	// in place.
	mUserProfileType = userProfileType;
	
	switch (mUserProfileType) {
	case USERPROFILETYPE_JAVA:
            mUserProfile = (UserProfile)mApplication.mUserDefinedUserProfileClass.newInstance();
	    break;
	case USERPROFILETYPE_DB:
	    mUserProfile = new DBUserProfile(userProfile);
	    break;
	case USERPROFILETYPE_NONE:
	default:
	    mUserProfileType = USERPROFILETYPE_NONE;
	}
    }

    /** 
     * Get the type of user profile requested for this session.
     */
    public final int getUserProfileType() {
	return mUserProfileType;
    }

    /** 
     * Get the session's user profile object.
     */
    public final UserProfile getUserProfile() {
	return mUserProfile;
    }
    
    /**
     * This returns the connection manager instance for the session object. 
     * The connection manager is used to access the user's ADO connections.
     * @return The instance of the DataManager object.
     * @see DMConnectionManager
     * @category ThisSession
     */
    public DMConnectionManager getConnectionManager() {
	return connManager;
    }

    private static String nextLine(String source) {
	if (source == null)
	    return null;
	int index = source.indexOf("\n");
	if (index == -1)
	    return null;
	String s1;
	try {
	    s1 = source.substring(index+1);
	} catch (StringIndexOutOfBoundsException ex) {
	    s1 = null;
	}
	return s1;
    }

    /**
     * Finds the frame that is methodIndex lines below this method's own line in a freshly printed
     * stack trace and returns its text between "at " and "(", with '/' turned into '.'. With
     * methodIndex 2, line 0 is stackMethod, line 1 is whoAmI and line 2 is the method that called
     * whoAmI. Returns null when this method's own frame cannot be found in the trace text.
     */
    private static String stackMethod(int methodIndex) {

	// call a method to initialize the exception objects' stack trace
	// we can't print the stack without initializing it first
	StringWriter   lStringWriter = new StringWriter();
	PrintWriter  lPrintWriter = new PrintWriter(lStringWriter);
	java.lang.Exception lException = new java.lang.Exception();
	lException.fillInStackTrace();
	lException.printStackTrace(lPrintWriter);
	lPrintWriter.close();
	String stackTrace = lStringWriter.toString();
	String topMethod;
	
	int methodBegin = stackTrace.indexOf("Session.stackMethod");
	if (methodBegin == -1)
	    return null;

	// cut off the current method and go deeper into the stack
	topMethod = stackTrace.substring(methodBegin);
	// Each step drops one line of the trace. It stops early, leaving null, once the trace has no
	// more lines.
	for(int i = 1; i<= methodIndex && topMethod != null; i++)
	    topMethod = nextLine(topMethod);

	if (topMethod != null) {
	    int methodNameBegin = topMethod.indexOf("at ");
	    if (methodNameBegin == -1)
		return null;
	    methodNameBegin += 3;
	    
	    int methodNameEnd = topMethod.indexOf("(");
	    String methodName;
	    if (methodNameEnd != -1)
		try {
		    methodName = topMethod.substring(methodNameBegin, methodNameEnd);
		} catch (StringIndexOutOfBoundsException ex) {  
		    methodName = null;
		}
	    else 
		methodName = topMethod;
	    
	    // A frame named callByProjID is where native code entered Java, so the name is taken from
	    // the frame below it instead.
	    if (methodName.indexOf("callByProjID") != -1) {  // this is a call coming from native code
           // strip CallByProjID method address from top method 
               String topTopMethod = topMethod.substring(methodNameBegin, topMethod.length()-1);
	    
               methodBegin = topTopMethod.indexOf("at ");
               if (methodBegin == -1)
                   return null;
	    
               methodNameBegin = methodBegin+3;
     
               methodName = topTopMethod.substring(methodNameBegin, topTopMethod.length()-1);
               
               methodNameEnd = methodName.indexOf("(");
               if (methodNameEnd != -1)
               {
            	   try {
                   	methodName = methodName.substring(0, methodNameEnd);
            	   } catch (StringIndexOutOfBoundsException ex) { 
                   	methodName = null;
            	   }
               }
	    }
	    methodNameEnd = methodName.indexOf("\n");
	    if (methodNameEnd != -1)
		try {
		    methodName = methodName.substring(methodNameBegin, methodNameEnd);
		} catch (StringIndexOutOfBoundsException ex) { 
		    methodName = null;
		}
	    
	    topMethod = methodName.replace('/', '.').trim();
        }
	return topMethod;
    }

    /** Returns a string that represents the method currently running.
	It is useful for auditing or for technical support to know 
	who (i.e. which method) is running.
	* It is suggested that the user calls this method on 
	* the current session object.
	* For Auditing purposes only.  Don't parse the string. */
    public String whoAmI() {
	if (mApplication.isJavaApp())
	    return stackMethod(2);
	else return nativeHahttalkStackMethod(0);
    }

    /** Return the name of the method which called the current method. 
	For Auditing purposes only.  Don't parse the string. Do not depend on this
	to return a method name.
	* It is suggested that the user calls this method on 
	* the current session object. */
    public String whoCalledMe() {
	if (mApplication.isJavaApp())
	    return stackMethod(3);
	else return nativeHahttalkStackMethod(1);
    }
    private native String nativeHahttalkStackMethod(int topX);
 
    public Errors getErrors() {
	return m_eErrors;
    }

    private native void nativeSetTimeout(int nSeconds, String stableID);
    /** Set the session time-out.
    * It is suggested that the user calls this method on 
    * the current session object.
    * @param nSeconds 
    * @category ThisSession */
    public void setTimeout(int nSeconds) {
	nativeSetTimeout(nSeconds, mStateId);
    }

    private native int nativeGetTimeout(String stableID);
    /** Get the session timeout for the state.
    * It is suggested that the user calls this method on 
    * the current session object.
    * @category ThisSession.
    * @see #setTimeout(int) */
    public int getTimeout() {
	return nativeGetTimeout(mStateId);
    }

    //-------------------------------------------------------------------------------
    //                       Audit HAHT Server methods
    //-------------------------------------------------------------------------------

    /** Start auditing HAHT page info for this session.
     * auditPage() is the method to call each time you want to insert data into 
     * the audit table.
     * @return whether auditing was started
     */
    public native boolean startAuditing();

    /** Stop auditing HAHT page info.
     * @return whether auditing was stopped
     */
    public native boolean endAuditing();

    /**
     * Determines whether logging HAHT page info has been started.
     * @return True if auditing has already been started for this session. 
     */
    public native boolean auditingStarted();

    /**
     * Inserts information about the current HAHT page for page access auditing. 
     * @return true on success and false on error 
     */
    public native boolean auditPage();

    /**
     * Inserts parm into an audit record for the current page and state id value.
     * @param parm the message to record
     */
    public native void auditMessage(String parm);

    /** Invalidate this session and unbind any objects bound to it.  */
    public void abandon() {
	abandon(mStateId);
    }

    /** Invalidate the session defined by this state ID and unbind any objects bound to it.  */
    public native void abandon(String sessionId);

    /** 
     * Get the time when this state object was created.
     */
    public long getCreationTime() {
	return mCreationTime;
    }

    /** 
     * Get the time when this state object was last accessed.
     */
    public long getLastAccessedTime() {
	return mLastAccessedTime;
    }

    /** 
     * Set the time when this state object is last accessed. 
     */
    protected void setLastAccessedTime() {
	mLastAccessedTime = new Date().getTime();
    }

    // -- SessionExt (HahtObject Inner Session Ext) Routines ------------------

    public Object putSessionExt(String sessionName, Object sessionExt) {
	// The first registration for a name wins. The existing object is returned and the new one is
	// dropped. For a new name, Hashtable.put returns null.
	Object obj = getSessionExt(sessionName);
	if (obj != null)
	{
	    return obj;
	}
	else
	    return mHahtSessions.put(sessionName, sessionExt);
    }
    public Object getSessionExt(String sessionName) {
	// sessionName must not be null. The application's own name always maps to this session and
	// never to a stored extension.
	if (sessionName.equals(mApplication.getName()))
	    return this;

	Object obj = mHahtSessions.get(sessionName);
	if (obj == null)
	    obj = null;
	return obj;
    }
    /**
     * Returns a reference to this Session extension object.
     * @return this session object.
     */
    public Object getSessionExt() {
	return this;
    }

    // -- ////////////////////// getHAHTPageObject methods //////////////////////-------

    public HAHTPage returnHAHTPageObject(String pageName) {
	if (pageName == null)
	    return null;
	return nativeReturnHAHTPageObject(pageName);
    }

    private native HAHTPage nativeReturnHAHTPageObject(String pageName);

    public HAHTPage returnHAHTPageObjectByProjID(String projectID) {
	if (projectID == null)
	    return null;
	return nativeReturnHAHTPageObjectByProjID(projectID);
    }

    private native HAHTPage nativeReturnHAHTPageObjectByProjID(String projectID);

    // -- ////////////////////// static routines and groups management //////////

    public Application getApplication() {
	return nativeGetApplication(getStateId());
    }
    private native Application nativeGetApplication(String stableID);

    public static Session getSession(String stableID) {
	return nativeGetSession(stableID);
    }
    private static native Session nativeGetSession(String stableID);
 
    public LogDestination getLogDestination() {
 	return mHahtLogDestination;
    }

    // ------------------ PersistentSession Methods -----------------------------------
    public PersistentSession getPersistentSession() {
	if (mPersistentSession == null) {
	    // Fails when no persistent store is configured, or when the session was set up without
	    // one.
	    throw new RuntimeException(mServer.getMessage("PS_RECOVERY_NOT_CONFIGURED"));
	}
	return mPersistentSession;
    }

    public ResourceSession getResourceSession() throws HahtException {
	// Created on first request and kept for the life of the session.
	if (mResourceSession == null)
	    mResourceSession = new com.lorravel.NLS.ResourceSession();
	return mResourceSession;
    }

    /**
     * Manager type 1 uses the ADO store and type 2 uses the dummy store. Any other type leaves no
     * persistent session and returns before initialize.
     */
    private final void _hsCreatePersistentSession(String restoreId) throws Exception {
	switch (mServer.getPersistentSessionManagerType()) {
	case Server.PERSISTENT_SESSION_MANAGER_TYPE_ADO:
	    mPersistentSession = new PersistentSessionADO();
	    break;
	case Server.PERSISTENT_SESSION_MANAGER_TYPE_DUMMY:
	    mPersistentSession = new PersistentSessionDummy();
	    break;
	default:
	    mPersistentSession = null;
	    return;
	}
	
	mPersistentSession.initialize(mServer.getPersistentSessionManager(), mStateId, 
	    mApplication.getPathName());

	// The saved state is restored into the new store before the insert below.
	if (restoreId != null) {
	    mPersistentSession.restore(restoreId);
	}

	// The insert is skipped only when the daemon name is "hsrecover.000", compared without regard
	// to case.
	if (!mServer.getDaemonName().equalsIgnoreCase("hsrecover.000")) {
	    mPersistentSession.insert();
	}
    }
    private final void _hsDestroyPersistentSession() {
	if (mPersistentSession != null) {
	    mPersistentSession.delete();
	}
    }

    protected final void _hsInitialize(boolean createPS, String restoreId) throws Exception {
	// The log destination is created first because later failures, for example in save, write to
	// it.
	mHahtLogDestination = mApplication.getLogDestination().createSubLogDestination(mStateId);

	if (createPS) {
	    _hsCreatePersistentSession(restoreId);
	    // Both recovery flags are set only when a persistent session was requested and a restore
	    // id was given.
	    if (restoreId != null) {
		mRecovered = true;
		mNewlyRecovered = true;
	    }
	}

	try {
	    Thread t = Thread.currentThread();
	    // The class loader is set only when the thread has none, so an existing one is kept. Any
	    // Throwable is ignored, so initialization continues even if the loader cannot be set.
	    if (t != null && t.getContextClassLoader() == null)
		t.setContextClassLoader(getClass().getClassLoader());
	} catch (Throwable th) {
	}

        //add session callback object to subscribers
        addSessionListener(this);
    }

    protected final void _hsInitialize(Object javaHandlerObj) {
	mHahtLogDestination = mApplication.getLogDestination().createSubLogDestination(mStateId);
	mPersistentSession = null;

        //add session callback object to subscribers
        addSessionListener((SessionListener)javaHandlerObj);
    }

    protected final void _hsDestroy(Object objListener) {
        //remove session callback object from subscribers
        removeSessionListener((SessionListener)objListener);

	// The locks of the session, application and server are all released before cleanup, so other
	// threads are not left waiting on a session being destroyed.
	unlock();
	mApplication.unlock();
	mServer.unlock();

	connManager.closeAllConnections();
	// After this, getConnectionManager returns null.
	connManager = null;

	ThreadGroup g = Haht.getThreadGroupRef();
	int activeCount = g.activeCount();
	// ThreadGroup.destroy throws while threads are still active. In that case the group is kept
	// and each thread is logged instead.
	if (activeCount > 0) {	    
	    Object[] args = new Object[2];
	    args[0] = mStateId;
	    args[1] = String.valueOf(activeCount);

	    String s = mServer.getMessage("SESSION_THREADS_ACTIVE", args);
	    mHahtLogDestination.writeLog(s, LogDestination.LOG_LEVEL_WARNING);

	    Thread[] threads = new Thread[activeCount];
	    // enumerate may fill fewer slots than activeCount, so the loop uses its returned count.
	    int nCount = g.enumerate(threads);
	    args = new Object[3];
	    args[0] = mStateId;
	    for (int i = 0; i < nCount; i++) {
		args[1] = threads[i].getName();
		args[2] = threads[i].getClass().getName();
		s = mServer.getMessage("SESSION_ACTIVE_THREAD_NAME", args);
		mHahtLogDestination.writeLog(s, LogDestination.LOG_LEVEL_WARNING);
	    }
	} else {
	    g.destroy();
	}

	try {
	    Thread t = Thread.currentThread();
	    // The loader is cleared only if it is the one set in _hsInitialize, so a loader set by
	    // someone else is left in place.
	    if (t != null && t.getContextClassLoader() == getClass().getClassLoader())
		t.setContextClassLoader(null);
	} catch (Throwable th) {
	}
    }

    protected final void _hsTriggerAppropriateStartEvent() {
	// Not recovered means a fresh start. A recovered session fires activate if it had been
	// passivated, and otherwise fires recovery.
	if (!mRecovered) {
	    triggerOnStart(new SessionEvent(this, SessionEvent.SESSION_NORMAL));
	}
	else {
	    if (mPersistentSession.getSessionPassivated()) {
		triggerOnActivate(new SessionEvent(this, SessionEvent.SESSION_NORMAL));
	    }
	    else {
		triggerOnRecovery(new SessionEvent(this, SessionEvent.SESSION_NORMAL));
	    }
	}
    }

    protected void _internal_cleanup_locks() {
	unlock();
	mApplication.unlock();
	mServer.unlock();
    }

    // ------------------ Session Listeners -----------------------------
    /** 
     * Adds the specified session listener to receive notification of session events.
     * @param sl the session listener
     */
    public void addSessionListener(SessionListener sl) {
        vSessionListeners.addElement(sl);
    }
    /** 
     * Removes the specified session listener so that it no longer 
     * receives notification of session events.
     * @param sl the session listener
     */
    public void removeSessionListener(SessionListener sl) {
        vSessionListeners.removeElement(sl);
    }

    protected final void triggerOnStart(SessionEvent sce) {
        Request rq = Haht.getRequest();
        Response rp = Haht.getResponse();

        // The request and response are reset before any start handler runs, so the handlers begin
        // from an empty state.
        if (rq != null)
            rq.reset();

        if (rp != null)
            rp.reset();

        mApplication.triggerOnSessionStart(sce);

        _hsOnStart(sce);

        // Listeners are called in registration order, after the application and the internal start
        // handling. An exception from a listener is not caught here, so later listeners are not
        // called.
        for (int i = 0; i < vSessionListeners.size(); i++) {
            SessionListener sl = (SessionListener)vSessionListeners.elementAt(i);
            sl.onStart(sce);
        } 
    }

    protected final void triggerOnEnd(SessionEvent sce) {
        //order of notification:
        //1 - listenerList (in reverse order)
        //2 - _hsOnEnd()
        //3 - Application.onSessionEnd()

        
        for (int i = vSessionListeners.size()-1; i >= 0; i--) {
            try
            {
                SessionListener sl = (SessionListener)vSessionListeners.elementAt(i);
                sl.onEnd(sce);
            }
            catch (Exception rte)
            {
            }
        }  
        _hsOnEnd(sce);
        
        mApplication.triggerOnSessionEnd(sce);
    }

    protected final void triggerOnPassivate(SessionEvent sce)
    {
        for (int i = 0; i < vSessionListeners.size(); i++) {
            try
            {
                // A listener that implements only SessionListener fails this cast. The
                // ClassCastException is caught, so that listener is skipped.
                PersistentSessionListener psl = (PersistentSessionListener)vSessionListeners.elementAt(i);
                psl.onPassivate(sce);
            }
            catch (Exception rte)
            {
            }
        }
        
        // Internal passivation runs after the listeners. Activation and recovery do the reverse
        // and run their internal step first.
        _hsOnPassivate(sce);

        mServer.updateCounterStat(STAT_SESSIONS_PASSIVATED, 1);
    }

    protected final void triggerOnActivate(SessionEvent sce)
    {
        
        _hsOnActivate(sce);
        
        for (int i = 0; i < vSessionListeners.size(); i++) {
            try
            {
                PersistentSessionListener psl = (PersistentSessionListener)vSessionListeners.elementAt(i);
                psl.onActivate(sce);
            }
            catch (Exception rte)
            {
            }
        }
        
        // The counter is updated only after every listener has been called.
        mServer.updateCounterStat(STAT_SESSIONS_ACTIVATED, 1);
    }

    protected final void triggerOnRecovery(SessionEvent sce)
    {
        
        _hsOnRecovery(sce);
        
        for (int i = 0; i < vSessionListeners.size(); i++) {
            try
            {
                PersistentSessionListener psl = (PersistentSessionListener)vSessionListeners.elementAt(i);
                psl.onRecovery(sce);
            }
            catch (Exception rte)
            {
            }
        }

        mServer.updateCounterStat(STAT_SESSIONS_RECOVERED, 1);
    }


    private final void _hsOnStart(SessionEvent sce) {

      mApplication.loadResourceFileVer4();
    }

    private final void _hsOnEnd(SessionEvent sce) {

        _hsDestroyPersistentSession();
    }

    
    private final void _hsOnPassivate(SessionEvent sce) {

        if (mPersistentSession != null) 
        {
            mPersistentSession.setSessionPassivated(true);
        }
    }

    

    private final void _hsOnActivate(SessionEvent sce) {

        
    }
    
    private final void _hsOnRecovery(SessionEvent sce) {

        
    }
    
    /** 
     * This signals the start of a new session.
     */
    public void onStart(SessionEvent sce)
    {
    }
    
    /** 
     * This signals the termination of this particular session.
     */
    public void onEnd(SessionEvent sce)
    {
    }

    /** 
     * This signals that this particular session is passivated.
     */
    public void onPassivate(SessionEvent sce)
    {
    }
    
    /** 
     * This signals that this particular session is activated.
     */
    public void onActivate(SessionEvent sce)
    {
    }
    
    /** 
     * This signals that this particular session is restored from persistence.
     */
    public void onRecovery(SessionEvent sce)
    {
    }

    private native void nativeCallByProjID(String sProjectID, String stableID);
    
    /**
     * Calls the item with the given project ID in this session.
     * This call is for internal use.
     */
    public void callByProjID(String projID){
	if (projID == null)
	    return;
        nativeCallByProjID(projID, mStateId);
    }

    /**
     * Stores state under "_hs" keys that restore reads back, so both methods must use the same
     * names. Null fields are skipped. A failed write is logged and rethrown as a RuntimeException
     * carrying the logged message.
     */
    public void save() {
	if (mPersistentSession != null) {
	// save state information
	
	    if (mUsername != null)
		mPersistentSession.addObject("_hsUsername", mUsername);
	    if (mSessionPrivileges != null)
		mPersistentSession.addObject("_hsSessionPrivileges", mSessionPrivileges);
	    if (mPagesVisited != null)
		mPersistentSession.addObject("_hsPagesVisited", mPagesVisited);

	    if (mResourceSession != null)
		mPersistentSession.addObject("_hsResourceSession", mResourceSession);

	    // Timeout and auditing state come from the native side at save time, not from fields.
	    mPersistentSession.putIntValue("_hsTimeout", getTimeout());

	    mPersistentSession.putBooleanValue("_hsAuditingStarted", auditingStarted());

	    mPersistentSession.putLongValue("_hsCreationTime", mCreationTime);
	    mPersistentSession.putLongValue("_hsLastAccessedTime", mLastAccessedTime);

	// write state information
	    try {
		mPersistentSession.savePersistentObjects();
	    }
	    catch(Exception e) {
		Object[] args = new Object[1];
		args[0] = e.toString();

		String s = mServer.getMessage("PS_SAVE_ERROR", args);
		mHahtLogDestination.writeLog(s, LogDestination.LOG_LEVEL_ERROR);
		throw new RuntimeException(s);
	    }
	}
    }

    public void restore() {
	// This is the reverse of save. Timeout and auditing are pushed back to the native side rather
	// than only stored.
	if (mPersistentSession != null) {
	// restore state information

	    mUsername = (String) mPersistentSession.getObject("_hsUsername");
	    mSessionPrivileges = (Privileges) mPersistentSession.getObject("_hsSessionPrivileges");
	    mPagesVisited = (PagesVisited) mPersistentSession.getObject("_hsPagesVisited");

	    mResourceSession = (ResourceSession) mPersistentSession.getObject("_hsResourceSession");

	    setTimeout(mPersistentSession.getIntValue("_hsTimeout"));

	    // Auditing is only started here and never stopped, even when the saved flag is false.
	    if (mPersistentSession.getBooleanValue("_hsAuditingStarted")) {
		startAuditing();
	    }

	    mCreationTime = mPersistentSession.getLongValue("_hsCreationTime");
	    mLastAccessedTime = mPersistentSession.getLongValue("_hsLastAccessedTime");
	}
    }

    /** Set whether the session is newly recovered.
    */
    public void setNewlyRecovered(boolean recovery){
	mNewlyRecovered = recovery;
    }
    
    /** return true if the Session is newly recovered from a previous failure. */
    
    public boolean isNewlyRecovered() {
	return mNewlyRecovered;
    }
    /** This method retrieves the trace level property
     * associated with this session
     * @return trace level at which ado objects operate for
     * this session
     */
    public int getADOTracingLevel(){
	return mADOTracing;
    }
    /**
     * Change the trace level at which ado objects operate for this session
     * @param tr trace level like ADO_TR_* options
     */
    public void setADOTracingLevel(int tr){
	mADOTracing = tr;
	// Setting a level also marks it as explicitly set. setADOTracingSet can clear that mark
	// without changing the level.
	mADOTracingSet = true;
    }
		public boolean getADOTracingSet(){
			return mADOTracingSet;
		}
    
    public void setADOTracingSet(boolean tr){
		mADOTracingSet = tr;
    }
    

    /** Sets the default encoding for this Session object and stores it
     * under the "haht_charset" session variable.
     * Not supported for Basic applications. */
    public void setDefaultEncoding(String encoding) {
	if (mApplication.isBasicApp())
	    throw new RuntimeException(mServer.getMessage("BASIC_NOT_SUPPORTED"));

	mDefaultEncoding = encoding;
	// put ignores null, so a null encoding leaves the old session variable in place. The field
	// becomes null, which makes the next getDefaultEncoding fall back to the application.
	put("haht_charset", encoding);
    }

    /** If set, it will return the Session object property for default encoding. 
     * If not set, the value is looked up from the Application. **/
    public String getDefaultEncoding() {
	// The application's value is cached on first read, so later changes to the application's value
	// are not seen here.
	if (mDefaultEncoding == null)
	    mDefaultEncoding = mApplication.getString("haht_charset");
	return mDefaultEncoding;
    }
 

  // ////////////////////////////////////////////////////////////////////////////  
  // //////////////////////////  Private Interface  /////////////////////////////
  // ////////////////////////////////////////////////////////////////////////////
    private String mStateId = null;
    private String mStateCookieString = null;
    private String mServerGroupName = null;
    private String mUsername = null;
    private String mStatus = null;

    private Hashtable variables;
    
    private Server mServer;
    private Application mApplication;
    
    private Privileges mSessionPrivileges;

    private int mAuthenticationType = AUTHENTICATIONTYPE_NONE;
    private Authentication    mAuthentication = null;
    private Impersonation     mImpersonation = null;
    private int               mUserProfileType = USERPROFILETYPE_NONE;
    private UserProfile       mUserProfile = null;

    protected com.lorravel.project.datamanager.DMConnectionManager connManager = null;
    
    private Errors m_eErrors = null;

    private Vector vSessionListeners;

    private Thread mLockOwner = null;

    private PagesVisited mPagesVisited = null;

    private Hashtable mHahtSessions = null;

    private LogDestination mHahtLogDestination = null;

    private long mCreationTime = (new Date()).getTime();
    private long mLastAccessedTime = 0;

    private boolean mRecovered = false;
    private boolean mNewlyRecovered = false;
    private PersistentSession mPersistentSession = null;

    private ResourceSession mResourceSession = null;

    protected static int STAT_SESSIONS_PASSIVATED;
    protected static int STAT_SESSIONS_ACTIVATED;
    protected static int STAT_SESSIONS_RECOVERED;

    static
    {
        // Native libraries must be loaded before any native method of this class is called.
        Haht.loadLibraries();
        STAT_SESSIONS_PASSIVATED = 4;
        STAT_SESSIONS_ACTIVATED = 5;
        STAT_SESSIONS_RECOVERED = 6;
    }
    
    private int mADOTracing = 0;  // current trace level for ado objects associated that run in this session
    private boolean mADOTracingSet = false;  // current session flag for ado objects associated that run in this session
    private String mDefaultEncoding = null;
}
