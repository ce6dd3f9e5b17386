package com.lorravel.access;

import com.lorravel.Haht;

/**
 * Authorizes users through the operating system.
 */
public class OSAuthentication implements Authentication
{

// JNI Stubs
  static
  {
    // Make sure that the libraries are loaded
    Haht.loadLibraries();
  }

  /**
   * Native; the static block above loads the libraries before any call can reach it.
   */
  private native boolean hsAuthorizeUser(String user, String password, String domain);

 // Authentication methods
  public boolean authorizeUser(String user, String password, String domain)
  {
    String dlocalUser;
    String dlocalPassword;
    String dlocalDomain;

    // A null user is rejected without reaching native code. Null password and domain are passed as
    // empty strings.
    if (user == null)
      return false;

    dlocalUser = user;
    dlocalPassword = (password == null ? "" : password);
    dlocalDomain = (domain == null ? "" : domain);

    return hsAuthorizeUser(dlocalUser, dlocalPassword, dlocalDomain);
  }

}
