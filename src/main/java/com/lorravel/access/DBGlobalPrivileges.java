package com.lorravel.access;

import com.lorravel.ado.Connection;
import com.lorravel.ado.Errors;
import com.lorravel.ado.Fields;
import com.lorravel.ado.Recordset;

/**
 * Loads the set of global privileges from a database table.
 */
public class DBGlobalPrivileges extends GlobalPrivileges
{
  /**
   * The table and column names are fixed by the constructor and have no setters.
   */
  private String mConnString;
  private String mTableName;
  private String mColumnName;

  /** Constructor.
   * @param connString indicate the connection string.
   */
  public DBGlobalPrivileges(String connString)
  {
    mConnString = connString;
    mTableName = new String("hsGlobalPrivileges");
    mColumnName = new String("hsPrivilege");
  }

  /**
   * Returns true only if some entry is a real error. SQLState IM006 and class 01 states are
   * warnings and are skipped. Each error's description is appended on its own line.
   */
  private boolean checkErrors(Errors errColl,StringBuffer errDesc)
  {
    boolean failed = false; // first assume no errors occurred

    if (errColl.getCount() > 0)
    {
        int i, numErrors = errColl.getCount();

        com.lorravel.ado.Error err;
        String errID;
        for (i = 0; i < numErrors; i++)
        {
            err = (com.lorravel.ado.Error)errColl.getItem(i);
            // treat IM006 and class 01 states as warnings, not errors
            errID = err.getSQLState();
            if ((errID.equals("IM006") == false) && (errID.startsWith("01") == false))
            {
                failed = true;
                errDesc.append(err.getDescription() + "\n");
            }
        }
    }

    return failed;
  }

  private Connection connect(String connString) throws PrivilegeDBConnectionException
  {
    Connection cn = new Connection();
    StringBuffer errDesc = new StringBuffer();

    try
    {
      // Exceptions from open are swallowed; failure is detected through the Errors collection
      // instead.
      cn.open(connString);
    }
    catch (Exception ado)
      {}

    // the provider's errors are known once open has picked it
    Errors errColl = (Errors)cn.getErrors();
    if (checkErrors(errColl,errDesc))
      throw new PrivilegeDBConnectionException(errDesc.toString());

    return(cn);
  }

  /**
   * Every column of the current row becomes a privilege. Duplicates are dropped case-insensitively
   * by Privileges.add.
   */
  private void getPrivData(Recordset rs)
  {
    int i;
    Fields rsFields = (Fields)rs.getFields();
    int numObjects = rsFields.getCount();
    for (i = 0; i <  numObjects; i++)
    {
      mGlobalPrivileges.add(rsFields.getItem(i).getString());
    }
  }

  /** Load the privileges.
   * @exception com.lorravel.access.PrivilegeDBConnectionException a privilege DB connection exception.
   * @exception com.lorravel.access.PrivilegeDBQueryException a privilege DB query exception.
   */
  public void load() throws PrivilegeDBConnectionException, PrivilegeDBQueryException
  {
    Recordset rs = new Recordset();
    StringBuffer errDesc = new StringBuffer();
    Errors errColl;

    Connection cn = connect(mConnString);
    rs.setActiveConnection(cn);

    errColl = (Errors)cn.getErrors();
    // Clears the warnings left over from connect, so the check below sees only the query's
    // results.
    errColl.clear();

    String query = new String("select " + mColumnName + " from " + mTableName);

    try
      {
      rs.open(query);
      }
    catch (Exception ado)
      {}

    if (checkErrors(errColl,errDesc))
    {
      cn.close();
      throw new PrivilegeDBQueryException(errDesc.toString());
    }

    // Adds to the existing set without clearing it, so repeated loads accumulate.
    try
    {
      while (!rs.getEOF())
      {
        getPrivData(rs);
        rs.moveNext();
      }

      rs.close();
    }
    finally
    {
      cn.close();
    }

  }

}
