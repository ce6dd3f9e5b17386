package com.lorravel.access;

import com.lorravel.HahtException;

/** Indicates that a privilege DB connection error has occurred.
 */

public class PrivilegeDBConnectionException extends HahtException
{

/** Constructor.
 */
  public PrivilegeDBConnectionException()
  {
    // Thrown when opening the privilege database reports non-warning errors.
    super();
  }

/** Constructor.
 * @param str a <code>String</code> object.
 */
  public PrivilegeDBConnectionException(String str)
  {
    super(str);
  }
}
