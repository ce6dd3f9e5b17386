package com.lorravel.access;

import com.lorravel.HahtException;

/** Indicates that a privilege DB query error has occurred.
 */

public class PrivilegeDBQueryException extends HahtException {

/** Constructor.
 */
  public PrivilegeDBQueryException() {
    // Thrown when the privilege query reports non-warning errors.
    super();
  }

/** Constructor.
 * @param str a <code>String</code> object.
 */
  public PrivilegeDBQueryException(String str) {
    super(str);
  }
}
