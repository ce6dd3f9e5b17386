/*
 * Presents one SQLException or SQLWarning as an error item, filling in a description and SQL state
 * when the driver leaves them empty.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseError;

import java.sql.SQLException;
import java.sql.SQLWarning;

class JDBCError extends BaseError {

  public static final String COPYRIGHT = "(c) 2000 Example Software Ltd.";

  private SQLException mError;

  JDBCError(SQLException pError) {
    mError = pError;
  }

  public void destroy() {
     // nothing to do
  }

  public String getDescription() {
    String desc = mError.getMessage();
    // A missing or empty message falls back to the vendor code, so code 1234 gives "Error: 1234".
    if (desc == null || desc.length() == 0) {
      desc = "Error: " + mError.getErrorCode();
    }
    return desc;
  }

  public int getHelpContext() {
    return -1;
  }

  public String getHelpFile() {
    return null;
  }

  public int getNativeError() {
    return mError.getErrorCode();
  }

  public int getNumber() {
    return 0;
  }

  public String getSource() {
    return null;
  }

  public String getSQLState() {
    String state = mError.getSQLState();
    // A null state becomes "01000" for warnings and "S1000" for other exceptions.
    if (state == null) {
      if (mError instanceof SQLWarning) {
        state = "01000";
      }
      else {
        state = "S1000";
      }
    }
    return state;
  }
}
