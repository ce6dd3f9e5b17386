/*
 * Implements UserProfile by returning a new, default Privileges object for any user name.
 */
package com.lorravel.access;

public class UserDefinedUserProfile implements UserProfile
{
  public Privileges lookupPrivileges(String userName)
  {
	  return new Privileges();
  }
}
