package com.lorravel.access;

/**
 * Implementers of this interface are responsible for authorizing and unauthorizing user and begining and ending user
 * impersonation.
 */
public interface Impersonation extends Authentication
{
  /**
   * Unauthorize an user.
   * <i>Note:</i>
   * Subclasses must implement this method to unauthorize an user.
   * @return wheather the unauthorization is successful.
   */
  public boolean unauthorizeUser();

  /**
   * Begin impersonating an user.
   * <i>Note:</i>
   * Subclasses must implement this method to begin impersonating an user.
   * @return wheather the impersonation is successfully started.
   */
  public boolean beginImpersonation();

  /**
   * End impersonating an user.
   * <i>Note:</i>
   * Subclasses must implement this method to end impersonating an user.
   * @return wheather the impersonation is successfully ended.
   */
  public boolean endImpersonation();

  /**
   * Whether a user is currently being impersonated.
   * @return true if a user is being impersonated.
   */
  public boolean getImpersonatingUser();

  /**
   * Whether using the impersonation.
   * @return wheather the user is using the impersonation.
   */
  public boolean getUseImpersonation();
}
