package com.lorravel.access;

import com.lorravel.HahtException;

/**
 * Defines the set of global privileges.  This class should be subclassed by services needing global privileges.
 */

public abstract class GlobalPrivileges
{
  /**
   * Subclasses fill this set from their load(); get() returns a new array built from it.
   */
  protected Privileges mGlobalPrivileges = null;

  /**
   * Creates a default, empty set of global privileges.  Subclasses need to override
   * the load method to fill the set of global privileges.
   */
  public GlobalPrivileges()
  {
    // The field starts null, so every instance begins with an empty set.
    if (mGlobalPrivileges == null)
      mGlobalPrivileges = new Privileges();
  }

 /**
  * Returns the global privileges as an array of strings.
  * @return the global privileges
  */
  public String[] get()
  {
    return mGlobalPrivileges.getStringArray();
  }

  /**
   * Subclasses must implement their own methods for filling the set of global privileges.
   * @exception com.lorravel.HahtException if it is unable to load global privileges
   */
  public void load() throws HahtException
  {
  }

}
