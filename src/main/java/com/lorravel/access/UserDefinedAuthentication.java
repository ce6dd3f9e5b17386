package com.lorravel.access;

/**
 * Default user-defined authentication; authorizes no user.  Subclasses override authorizeUser.
 */
public class UserDefinedAuthentication implements Authentication
{

  /**
   * Subclasses override this method to authorize an user.
   *<p>
   *@param userID indicates the user ID.
   *@param password indicates the password for the user.
   *@param domain indicates the domain.
   *@return boolean true for success and false for failure.
   */
  public boolean authorizeUser(String userID, String password, String domain)
  {
    // Always false, so no user is authorized until a subclass overrides this.
    return false;
  }

}
