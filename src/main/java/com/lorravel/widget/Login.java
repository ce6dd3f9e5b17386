package com.lorravel.widget;

import com.lorravel.Haht;
import com.lorravel.access.Authentication;
import com.lorravel.access.Privileges;
import com.lorravel.access.UserProfile;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.Session;

import java.io.PrintWriter;

/******************************************************************************
* Concept:  The Login object is a simple implementation of providing 
*           authentication at the appliation level. This is not intended
*           to be a totally secure Login credential solution. From this
*           you will be able to engineer other application specific login
*           dialogs or mechanisims, depending on client/server or browser
*           requirements.
* 
******************************************************************************/
public class Login extends Widget
{
  static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";
  /** Trace Flag -- turn on/off dumping state */
  public    boolean mTrace; 
  /**
   * Session key and value that record a successful login. IsSessionLoggedIn reads them, so any
   * Login widget in the same session sees the login, not just the one that wrote it.
   */
  protected static String SESSION_LOGIN_KEY = 
    "__HAHTLoginWidgetSessionLogin",
                          SESSION_LOGGED_IN_VALUE = "LoggedIn";
                          
  /**
   * These hold the names of the URL fields to read from the request, not the user's entered
   * values.
   */
  private String mUserNameField, 
                 mUserPasswordField,
                 mUserDomainField;
  /**
   * Privileges added to the session on success when the privilege repository is not used.
   */
  private String[] mGrantedPrivilege;
  private boolean mUsePrivilegeRepository;
  private boolean mClearPrivileges, 
                  mLoggedIn, 
                  mSessionLogin, 
                  mLoginOnce;
                  
  /**
   * pOnLoginOnce keeps a success on this widget through mLoggedIn. pSessionLogin records it in the
   * session instead, so it lasts beyond this widget.
   */
  public Login( String pName, Page pParent,
    String pUserNameField,
    String pPasswordField,
    String pUserDomainField,
    String[] pGrantedPrivilege,
    boolean pUsePrivilegeRepository,
    boolean pClearPrivileges, 
    boolean pSessionLogin,
    boolean pOnLoginOnce
  )
  {
    super( pName,pParent );

    mUserNameField = pUserNameField;
    mUserPasswordField = pPasswordField;
    mUserDomainField = pUserDomainField;
    mGrantedPrivilege = pGrantedPrivilege;
    mUsePrivilegeRepository = pUsePrivilegeRepository;
    mClearPrivileges = pClearPrivileges;
    mSessionLogin = pSessionLogin;
    mLoginOnce = pOnLoginOnce;
    mLoggedIn = false;
    mTrace = false;
  }

  public boolean isLoggedIn()
  {
    // The widget's own flag is checked first. A hit on the session marker is copied into
    // mLoggedIn, so later calls skip the session lookup.
    if (mLoggedIn) return true;
    if (Login.IsSessionLoggedIn()){
      mLoggedIn = true;
      return true;
    }
    return false;
  }

  /**
   * Returns true only when authorizeUser accepts the credentials and privileges were added. Any
   * exception, a null Authentication or UserProfile, or a null privilege lookup gives false. The
   * username is stored in the session before the privilege steps, so a later false return still
   * leaves it set.
   */
  public boolean doLogin(
    Session pSession, 
    Request pRequest
  )
  {
    try
    {
      Authentication auth = pSession.getAuthentication();

      if ( auth == null )
      {
        return false;
      }

      String name = pRequest.getURLField( mUserNameField );
      String pass = pRequest.getURLField( mUserPasswordField );
      String domn = pRequest.getURLField( mUserDomainField );

      if ( auth.authorizeUser( name, pass, domn ) )
      {
        // user authenticated.
        // Store in session so that it can be picked up
        // by other pages w/o having to re-authenticate
        pSession.setUsername( name );
        // Clearing runs before the add, so the session ends up with only this user's privileges
        // rather than a union with earlier ones.
        if ( mClearPrivileges )
        {
          pSession.getPrivileges().clear();
        }
        
        if ( mUsePrivilegeRepository )
        {
          UserProfile userprof = pSession.getUserProfile();

          if ( userprof == null )
          {
            return false;
          }

          // get objects privileges from repository.
          // authorize and add this users privileges to
          // the session's privileges
          Privileges privs = userprof.lookupPrivileges( name );

          if ( privs == null )
          {
            return false;
          }
          pSession.addPrivileges( privs.getStringArray() );
        }
        else
        {
          pSession.addPrivileges( mGrantedPrivilege );
        }
        
        // Without mLoginOnce, isLoggedIn depends only on the session marker after a success.
        if (mLoginOnce){
          mLoggedIn = true;
        }
        if (mSessionLogin){
          SetSessionLogin();
        }
        return true;
      }
      // Reached only when the credentials are rejected. An exception skips this and leaves
      // mLoggedIn unchanged.
      mLoggedIn = false;
    }
    catch (Exception ex)
    {
    }
    return false;
  }
  
  /**
   * SetSessionLogin - marks the current session as logged in
   */
  protected static void SetSessionLogin()
  {
    // Works on the session Haht.getSession returns, not on the pSession passed to doLogin.
    Session sess = com.lorravel.Haht.getSession();
    sess.put(Login.SESSION_LOGIN_KEY, 
      Login.SESSION_LOGGED_IN_VALUE);
  }
  
  /**
   * IsSessionLoggedIn - true if the current session was marked as logged in
   */
  protected static boolean IsSessionLoggedIn()
  {
    Session sess = com.lorravel.Haht.getSession();
    if (sess.get(Login.SESSION_LOGIN_KEY) ==
        Login.SESSION_LOGGED_IN_VALUE)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  /**
   * run - method
   *
   * @param pageReq - Request
   * @param pageRes - Response
   */
  public int run(
    Request  pageReq,
    Response pageRes)
  {
    // Writes state into the page response only when mTrace is set. The result is always 0.
    if (mTrace){
      PrintWriter out = pageRes.getWriter();
      debugDumpState(pageRes);
      out.flush();
    }
    return 0;
  }
  /**
   * debugDumpState - method
   *
   * @param pPageRes - Response
   */
  public void debugDumpState(Response pPageRes)
  {
    // Prints the configured field names, never the values the user entered.
    PrintWriter out = pPageRes.getWriter();
    
    super.debugDumpState(out);
    out.print("<BR>userNameField: " + mUserNameField);
    out.print("<BR>usePasswordField " + mUserPasswordField);
    out.print("<BR>userDomainField " + mUserDomainField);    
    out.print("<BR>Logged in: " + mLoggedIn);
    out.print("<BR>Clear Privileges : " + mClearPrivileges);
    out.print("<BR>Use privilege repository: " + mUsePrivilegeRepository);
    out.print("<BR>Session Login: " + mSessionLogin);        
    out.print("<BR>Login Once: " + mLoginOnce);
    out.print("<BR>Granted privileges: ");
    for (int i=0; i < mGrantedPrivilege.length; i++){
      out.print(mGrantedPrivilege[i] + " ");
    }
    out.print("<BR>");
  }
}
