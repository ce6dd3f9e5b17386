/*
 * Shows a connection's chained SQL errors and warnings as one indexed list, errors first, then
 * warnings. Each call walks both chains again from the connection, so nothing is cached here.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseError;
import com.lorravel.ado.Abstract.BaseErrors;

import java.sql.SQLException;
import java.sql.SQLWarning;

class JDBCErrors extends BaseErrors {

  public static final String COPYRIGHT = "(c) 2000 Example Software Ltd.";

  private JDBCConnection mConnection;

  JDBCErrors(JDBCConnection pConnection) {
    mConnection = pConnection;
  }

  public void destroy() {
    // nothing to do
  }

  public void clear() {
    // Clearing works by passing null to the connection's setError.
    mConnection.setError(null);
  }

  public void refresh() {
  }

  public BaseError getItem(int index) {

    SQLException error = null;
    SQLWarning warning = null;
    int which = 0;
    // The counter runs on into the warning loop, so with errors E0 and E1, index 3 stops at null
    // here and then steps once to the second warning. An index past both chains gives null.
    for (error = mConnection.getConnErrors(); which < index && error != null; ) {
      which++;
      error = error.getNextException();
    }
    if (error != null) {
      return new JDBCError(error);
    }

    for (warning = mConnection.getConnWarnings(); which < index && warning != null; ) {
      which++;
      warning = warning.getNextWarning();
    }
    if (warning != null) {
      return new JDBCError(warning);
    }

    return null;
  }

  public BaseError getItem(String name) {
    return null;
  }

  public int getCount() {

    // The total is the length of the error chain plus that of the warning chain.
    int count = 0;
    SQLException error = null;
    SQLWarning warning = null;

    for (error = mConnection.getConnErrors(); error != null; ) {
      count++;
      error = error.getNextException();
    }
    for (warning = mConnection.getConnWarnings(); warning != null; ) {
      count++;
      warning = warning.getNextWarning();
    }

    return count;
  }
}
