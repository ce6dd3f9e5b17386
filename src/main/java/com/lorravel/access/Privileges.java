package com.lorravel.access;

import java.io.Serializable;
import java.util.Vector;

/**
 * Manages a group of privileges.
 */
public class Privileges
    implements Serializable
{
  /**
   * Entries are unique ignoring case when added through add or merge.
   */
  private Vector mPrivilegeVector;

  /**
   * Default constructor.
   */
  public Privileges()
  {
    mPrivilegeVector = new Vector();
  }

  /**
   * Returns true if privilege was not found and therefore was added;
   * false otherwise.
   */
  public boolean add(String priv)
  {
    if (!has(priv))
    {
      // A copy of the string is stored, and the match check ignores case.
      mPrivilegeVector.addElement(new String(priv));
      return true;
    }
    return false;
  }

  /**
   * Adds each privilege of the given set.  Returns true if any
   * privilege was added; false otherwise, or if the set is null.
   */
  public boolean merge(Privileges aSet)
  {
    boolean ret = false;

    if (aSet == null)
      return ret;

    int i, numStrings = aSet.mPrivilegeVector.size();

    // Stops reporting false at the first new entry but still adds the rest.
    for (i = 0; i < numStrings; i++)
      if ( add((String)aSet.mPrivilegeVector.elementAt(i)) )
        ret = true;

    return ret;
  }

  /**
   * Removes each privilege of the given set.  Returns true if any
   * privilege was removed; false otherwise, or if the set is null.
   */
  public boolean remove(Privileges aSet)
  {
    boolean ret = false;

    if (aSet == null)
      return ret;

    int i, numStrings = aSet.mPrivilegeVector.size();
    Vector tmp = aSet.mPrivilegeVector;
    String s;

    for (i = 0; i < numStrings; i++)
    {
      s = (String)tmp.elementAt(i);
      if (remove(s))
        ret = true;
    }

    return ret;
  }

  public boolean remove(String priv)
  {
    String tmp = null;
    int i, numStrings = mPrivilegeVector.size();

    for (i = 0; i < numStrings; i++)
    {
      tmp = (String)mPrivilegeVector.elementAt(i);
      // Only the first case-insensitive match is removed.
      if (tmp.equalsIgnoreCase(priv))
      {
        mPrivilegeVector.removeElementAt(i);
        return  true;
      }
    }

    return false;
  }

  public String[] getStringArray()
  {
    int i, numStrings = mPrivilegeVector.size();
    String[] szOut = new String[numStrings];
    for (i = 0; i < numStrings; i++)
    {
      szOut[i] = (String)mPrivilegeVector.elementAt(i);
    }
    return szOut;
  }

  public int getNumPrivileges()
  {
    return mPrivilegeVector.size();
  }

  /**
   * An out-of-range index yields an empty string instead of throwing.
   */
  public String getString(int iIndex)
  {
    String out = new String("");

    if (iIndex >= 0 && iIndex < mPrivilegeVector.size())
      out = new String((String)mPrivilegeVector.elementAt(iIndex));

    return out;

  }

  public void setStringArray(String[] szRef)
  {
    // Replaces the whole set and adds entries as given, so duplicates are not filtered as in add.
    mPrivilegeVector.removeAllElements();
    for (int i = 0; i < szRef.length; i++)
      mPrivilegeVector.addElement(new String(szRef[i]));
  }

  /**
   * Removes all current privileges from a privileges object.
   */
  public void clear()
  {
    mPrivilegeVector.removeAllElements();
  }

  public boolean has(String priv)
  {
    String tmp = null;
    int i, numStrings = mPrivilegeVector.size();

    for (i = 0; i < numStrings; i++)
    {
      tmp = (String)mPrivilegeVector.elementAt(i);
      if (tmp.equalsIgnoreCase(priv))
      {
        return  true;
      }
    }

    return false;
  }

  /**
   * The has(String) method is called for each entry in the set parameter.
   * More than one privilege can be passed in this parameter.
   * If the requesting user possesses all of the privileges in the set
   * parameter, then true is returned.  If the requesting user does not
   * possess any single one of the privileges, then false is returned.
   *
   * See Privileges.has(String) for details on how privileges are compared.
   */
  public boolean hasAll(Privileges aSet)
  {
    Privileges tmp = null;

    // An empty aSet returns true, since no required privilege is missing.
    int i, numStrings = aSet.mPrivilegeVector.size();

    for (i = 0; i < numStrings; i++)
    {
      if (has((String)aSet.mPrivilegeVector.elementAt(i))== false)
      {
        return  false;
      }
    }

    return  true;
  }

  /**
   * The has(String) method is called for each entry in the set parameter.
   * More than one privilege can be passed in this parameter.
   * If the requesting user possesses at least one of the privileges in the
   * set parameter, then true is returned; otherwise false is returned.
   * See Privileges.has(String) for details on how privileges are compared.
   */
  public boolean hasOne(Privileges aSet)
  {
    Privileges tmp = null;

    // An empty aSet returns false, since no privilege matches.
    int i, numStrings = aSet.mPrivilegeVector.size();

    for (i = 0; i < numStrings; i++)
    {
      if (has((String)aSet.mPrivilegeVector.elementAt(i)))
      {
        return  true;
      }
    }

    return  false;
  }
}
