/*
 * Holds a database command's text, type and parameters and runs it by opening a JDBCRecordset on
 * the command itself. If no connection was given, execute opens one from the stored connection
 * string and marks it as owned. closeOwnConnection closes an owned connection when the connection
 * is replaced or the command is destroyed. The recordset can reach the statement, connection and
 * call parameters through the protected getters.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;
import com.lorravel.ado.Abstract.BaseCommand;
import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.ado.Abstract.BaseParameters;
import com.ms.wfc.data.AdoException;

import java.sql.PreparedStatement;
import java.sql.SQLException;

class JDBCCommand extends BaseCommand {

  public static final String COPYRIGHT = "(c) 2000 Example Software Ltd.";

  private JDBCParameters mParameters = new JDBCParameters (this);
  private PreparedStatement mStatement;
  private String mConnStr;
  protected JDBCConnection mActiveConnection;
  private String mCommandText;
  private int mCommandType;
  private boolean mPrepared;
  /**
   * Parameters of the execute call in progress, exposed through getExecParams and set back to null
   * when opening the recordset fails.
   */
  private Object mExecParams[];
  /**
   * True only while mActiveConnection was opened by execute from mConnStr, and so is this
   * command's to close.
   */
  private boolean mOwnsConnection;

  protected void finalize() {
    // nothing to do
  }

  public void destroy() {
    closeOwnConnection();
    // Closes any owned connection first, since finalize does nothing.
    finalize();
  }

  public void cancel() {
  }

  public com.ms.wfc.data.Recordset execute(Object[] params) {
    return execute(params,-1);
  }

  public com.ms.wfc.data.Recordset execute(Object[] params, int options) {

    // A connection set directly takes priority; a string alone causes a fresh connection to be
    // opened here and kept for later calls.
    if (mActiveConnection == null) {
      if (mConnStr == null) {
        throw newException("JDBC_NO_CONNECTION");
      }
      JDBCConnection jdbcConn = new JDBCConnection(null);
      jdbcConn.open(mConnStr);
      mActiveConnection = jdbcConn;
      mOwnsConnection = true;
    }

    // Set before open so the values can be read through getExecParams while the recordset opens.
    mExecParams = params;
    JDBCRecordset recordset = new JDBCRecordset(null);
    try {
      recordset.open(this);
    }
    catch (RuntimeException e) {
      // Cleared so a failed run leaves no stale parameters behind for getExecParams.
      mExecParams = null;
      throw e;
    }

    return recordset;

  }

  public com.ms.wfc.data.Recordset execute() {
    return execute(null);
  }

  public int executeUpdate(Object[] params) {
    return executeUpdate(params, -1);
  }

  /**
   * Runs the command as execute does and returns the number of rows it changed.
   */
  public int executeUpdate(Object[] params, int options) {
    // The cast holds because execute in this class always returns a JDBCRecordset.
    return ((JDBCRecordset)execute(params, options)).getUpdateCount();
  }

  public int executeUpdate() {
    return executeUpdate(null);
  }

  public com.ms.wfc.data.Connection getActiveConnection() {
    return null;
  }

  public void setActiveConnection(com.ms.wfc.data.Connection pC) {
    // An owned connection is closed before the caller's is adopted; the caller's is not marked
    // owned, so this class never closes it.
    closeOwnConnection();
    mActiveConnection = (JDBCConnection)pC;
    mConnStr = null;
  }

  public void setActiveConnection(String pConnectionString) {
    // Dropping the connection makes the next execute open a new one from this string.
    closeOwnConnection();
    mConnStr = pConnectionString;
    mActiveConnection = null;
  }

  public String getCommandText() {
    return mCommandText;
  }

  public void setCommandText(String pCommandText) {
    mCommandText = pCommandText;
  }

  public void setCommandTimeout(int pCommandTimeout) {
  }

  public int getCommandType() {
    return mCommandType;
  }

  public void setCommandType(int pCommandType) {
    mCommandType = pCommandType;
  }

  public void setName(String pName) {
  }

  public boolean getPrepared() {
    return mPrepared;
  }

  public void setPrepared(boolean pPrepared) {
    mPrepared = pPrepared;
  }

  public BaseParameter getHSParameter(int index) {
    return (JDBCParameter)mParameters.getItem(index);
  }

  public com.ms.wfc.data.Parameter getParameter(int index) {
    return null;
  }

  public BaseParameter getHSParameter(String name) {
    return (JDBCParameter)mParameters.getItem(name);
  }

  public com.ms.wfc.data.Parameter getParameter(String name) {
    return null;
  }

  public BaseParameters getHSParameters() {
    return mParameters;
  }

  public com.ms.wfc.data.Parameters getParameters() {
    return null;
  }

  public BaseAdoProperties getHSProperties() {
    return new JDBCAdoProperties(this);
  }

  public com.ms.wfc.data.AdoProperties getProperties() {
    return null;
  }

  public BaseAdoProperty getProperty(int index) {
    return null;
  }

  public BaseAdoProperty getProperty(String string) {
    return null;
  }

  public int getPropertyCount() {
    return 0;
  }

  protected PreparedStatement getBaseCommand() {
    return mStatement;
  }

  protected void setBaseCommand(PreparedStatement pStatement) {
    mStatement = pStatement;
  }

  protected JDBCConnection getJDBCConnection() {
    return mActiveConnection;
  }

  protected Object[] getExecParams() {
    return mExecParams;
  }

  private void closeOwnConnection() {
    // Closes only what execute opened; the flag is reset in every case so a later connection is
    // not closed by mistake.
    if (mOwnsConnection && mActiveConnection != null) {
      mActiveConnection.close();
      // a statement prepared on the closed connection can't run again
      mStatement = null;
    }
    mOwnsConnection = false;
  }

  private RuntimeException newException(SQLException e) {
    // Records the failure on the connection before wrapping its text in an AdoException.
    if (mActiveConnection != null) {
      mActiveConnection.setError(e);
    }
    String msg = e.toString();
    return new AdoException(msg);
  }

  protected RuntimeException newException(String which) {
    // With a connection, that connection builds the exception; otherwise the message is looked up
    // by key through Constants.getMsg.
    if (mActiveConnection != null) {
      return mActiveConnection.newException(which);
    }
    else {
      String msg = Constants.getMsg(which, null);
      return new AdoException(msg);
    }
  }

}
