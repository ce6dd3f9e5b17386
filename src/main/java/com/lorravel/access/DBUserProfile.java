package com.lorravel.access;

import com.lorravel.ado.Connection;
import com.lorravel.ado.Errors;
import com.lorravel.ado.Fields;
import com.lorravel.ado.Recordset;

/**
 * Looks up the privileges of a named user in a database table.
 */
public class DBUserProfile implements UserProfile
{
  private String mConnString;
  private String mTableName;
  private String mPrivilegeColumnName;
  private String mUserColumnName;

  /** Constructor.
   *
   * @param connString indicates the connection string.
   */
  public DBUserProfile(String connString)
  {
    mConnString = connString;
    mTableName = new String("hsSecurityPrivileges");
    mPrivilegeColumnName = new String("hsPrivilege");
    mUserColumnName = new String("hsUserID");
  }

  /**
   * Returns true only if some entry is a real error. SQLState IM006 and class 01 states are
   * warnings. Error descriptions are appended one per line.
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
      // Exceptions are swallowed; the Errors collection decides whether the connection failed.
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
   * Adds every column of the current row to priv. Duplicates are ignored case-insensitively.
   */
  private void getPrivData(Recordset rs,Privileges priv)
  {
    int i;
    Fields rsFields = (Fields)rs.getFields();
    int numObjects = rsFields.getCount();

    for (i = 0; i <  numObjects; i++)
    {
      priv.add(rsFields.getItem(i).getString());
    }

  }


  /** Load the privileges for the specified user.
   *@return user profile defined by the user ID
   *@param userID indicates the user ID.
   * @exception com.lorravel.access.PrivilegeDBConnectionException a privilege DB connection exception.
   * @exception com.lorravel.access.PrivilegeDBQueryException a privilege DB query exception.
   */
  public Privileges lookupPrivileges(String userID) throws PrivilegeDBConnectionException, PrivilegeDBQueryException
  {
    Recordset rs = new Recordset();
    StringBuffer errDesc = new StringBuffer();
    Errors errColl;


    // A fresh set is made per call, so a user with no rows gets an empty Privileges.
    Privileges priv = new Privileges();


    Connection cn = connect(mConnString);

    rs.setActiveConnection(cn);

    errColl = (Errors)cn.getErrors();
    // Drops connect-time warnings so only the query's own errors are checked.
    errColl.clear();
    // escape quotes so the user ID stays inside the SQL string literal
    String safeUserID = (userID == null ? null : userID.replace("'", "''"));
    String query = new StringBuffer().append("select ").append(mPrivilegeColumnName).
      append(" from ").append(mTableName).append(" where ").
      append(mUserColumnName).append("='").append(safeUserID).append("'").toString();

    try
      {
      rs.open(query);
      }
    catch (Exception ado)
      {}

    try
    {
      if (checkErrors(errColl,errDesc))
        throw new PrivilegeDBQueryException(errDesc.toString());

      while (!rs.getEOF())
      {
        getPrivData(rs,priv);
        rs.moveNext();
      }
    }
    finally
    {
      try
        {
        rs.close();
        }
      catch (Exception ado)
        {}
      cn.close();
    }

    return priv;
  }

}
