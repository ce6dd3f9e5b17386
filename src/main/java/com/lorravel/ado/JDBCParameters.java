/*
 * Keeps an ordered list of JDBCParameter objects for one command, with lookup and removal by index
 * or by name, and gives parameters access to the command and its connection.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseParameter;
import com.lorravel.ado.Abstract.BaseParameters;

import java.util.Vector;

class JDBCParameters extends BaseParameters
{
  public static final String COPYRIGHT =
  "(c) 2000 Sample Software Co.";

  private JDBCCommand mCommand;
  private Vector mParameters;

  JDBCParameters(JDBCCommand cmd)
  {
    mCommand = cmd;
    mParameters = new Vector();
  }

  protected void finalize()
  {
  }

  public void destroy()
  {
    finalize();
  }

  public synchronized void append(BaseParameter param)
  {
    mParameters.addElement(param);
  }

  public synchronized void delete(int index)
  {
    ((JDBCParameter)getItem(index)).setParamNum(0);
    mParameters.removeElementAt(index);
  }

  public synchronized void delete(String name)
  {
    for (int i = 0; i < mParameters.size(); i++)
    {
      JDBCParameter param = (JDBCParameter)mParameters.elementAt(i);

      // Names are compared case-sensitively, and only the first match is removed.
      if (param.getName().equals(name))
      {
        param.setParamNum(0);
        mParameters.removeElementAt(i);
        return;
      }
    }
  }

  public synchronized void refresh()
  {
  }

  public BaseParameter getItem(int index)
  {
    return (JDBCParameter)mParameters.elementAt(index);
  }

  public synchronized BaseParameter getItem(String name)
  {
    for (int i = 0; i < mParameters.size(); i++)
    {
      JDBCParameter param = (JDBCParameter)mParameters.elementAt(i);

      // Returns the first parameter with this exact name, or null if none matches.
      if (param.getName().equals(name))
        return param;
    }
    return null;
  }

  public int getCount()
  {
    return mParameters.size();
  }

  protected JDBCCommand getCommand()
  {
    return mCommand;
  }
}
