package com.lorravel.access;

/**
 * Implementers of this interface are responsible for authorizing users
 */
public interface Authentication
{

  /**
   * Subclasses must implement this method to authorize a user.
   * <p>
   */
  public boolean authorizeUser(String user, String password, String domain);

}
