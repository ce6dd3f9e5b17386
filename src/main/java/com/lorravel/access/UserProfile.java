/*
 * Declares the lookup of a user name's Privileges, which may fail with HahtException.
 */
package com.lorravel.access;

import com.lorravel.HahtException;

public interface UserProfile
{
  public Privileges lookupPrivileges(String userName) throws HahtException;
}
