/*
 * Adapts a property collection, held by either a com.ms.wfc.data.AdoProperties or a
 * BaseAdoProperties, to the abstract AdoProperties type. Each call goes to the wfc object when it
 * is set and otherwise to the base one. getItem wraps a found entry in a new AdoProperty. Tracing
 * flags read at construction decide which calls are logged.
 */
package com.lorravel.ado;

import com.lorravel.ado.Abstract.BaseAdoProperties;
import com.lorravel.ado.Abstract.BaseAdoProperty;

public class AdoProperties extends com.lorravel.ado.Abstract.AdoProperties
{
  public static final String COPYRIGHT = "(c) 2000 Sample Software, Inc.";

  /**
   * Each constructor sets at most one of these two; every method tries mProperties first and falls
   * back to hsProperties.
   */
  private com.ms.wfc.data.AdoProperties          mProperties;
  private BaseAdoProperties                      hsProperties;
  private String                                 mObjectName;
  /**
   * Flags read once in init: bit 0x1 traces construction, 0x800000 traces getItem calls, and both
   * bits of 0x800002 together also trace each outcome.
   */
  protected int                                  mTracing;

  protected AdoProperties(com.ms.wfc.data.AdoProperties pProperties)
  {
    mProperties                = pProperties;
    init();
  }

  protected AdoProperties(BaseAdoProperties pProperties)
  {
    hsProperties                = pProperties;
    init();
  }

  protected AdoProperties()
  {
    init();
  }

  protected void init()
  {
    mTracing                   = Constants.getTracing();
    if ((mTracing & 0x1) != 0)
      Constants.trace("com.lorravel.ado.Abstract.AdoProperties " + toString());
  }

  /**
   * Releases only the hsProperties backend and nulls the field, so a second call does nothing.
   */
  protected void finalize()
  {
    if (hsProperties != null)
    {
      hsProperties.destroy();
      hsProperties             = null;
    }
  }

  public void    refresh()
  {
    if (mProperties != null)
      mProperties.refresh();
    else
    if (hsProperties != null)
      hsProperties.refresh();
  }

  public com.lorravel.ado.Abstract.AdoProperty getItem(int pIndex)
  {
    if ((mTracing & 0x800000) != 0)
      Constants.trace(toString() + ".getItem (" + pIndex + ")");

    try
    {
      if (mProperties != null)
      {
        com.ms.wfc.data.AdoProperty lProperty = mProperties.getItem(pIndex);
        if (lProperty != null)
        {
          if ((mTracing & 0x800002) == 0x800002)
            Constants.trace("End " + toString() + ".getItem (success)");

          return new AdoProperty(lProperty);
        }
      }
      else
      if (hsProperties != null)
      {
        BaseAdoProperty    lProperty = hsProperties.getItem(pIndex);
        if (lProperty != null)
        {
          if ((mTracing & 0x800002) == 0x800002)
            Constants.trace("End " + toString() + ".getItem (success)");

          return new AdoProperty(lProperty);
        }
      }

      // Reached when no backend is set or the lookup gave null; the null return after the try runs
      // only if throwException returns normally.
      Constants.throwException("ADO_NO_SUCH_PROP",pIndex);
    }
    catch (RuntimeException e)
    {
      if ((mTracing & 0x800002) == 0x800002)
        Constants.trace("End " + toString() + ".getItem (fail)");

      throw e;
    }
    return null;
  }

  public com.lorravel.ado.Abstract.AdoProperty   getItem(String pIndex)
  {
    if ((mTracing & 0x800000) != 0)
      Constants.trace(toString() + ".getItem (\"" + pIndex + "\")");

    try
    {
      if (mProperties != null)
      {
        com.ms.wfc.data.AdoProperty lProperty = mProperties.getItem(pIndex);
        if (lProperty != null)
        {
          if ((mTracing & 0x800002) == 0x800002)
            Constants.trace("End " + toString() + ".getItem (success)");

          return new AdoProperty(lProperty);
        }
      }
      else
      if (hsProperties != null)
      {
        BaseAdoProperty    lProperty = hsProperties.getItem(pIndex);
        if (lProperty != null)
        {
          if ((mTracing & 0x800002) == 0x800002)
            Constants.trace("End " + toString() + ".getItem (success)");

          return new AdoProperty(lProperty);
        }
      }

      Constants.throwException("ADO_NO_SUCH_PROP",pIndex);
    }
    catch (RuntimeException e)
    {
      if ((mTracing & 0x800002) == 0x800002)
        Constants.trace("End " + toString() + ".getItem (fail)");

      throw e;
    }
    return null;
  }



  public  int    getCount()
  {
    if (mProperties != null)
      return mProperties.getCount();
    else
    if (hsProperties != null)
      return hsProperties.getCount();

    // With neither backend set, the collection reports 0 items.
    return 0;
  }

  /**
   * Builds the name once from "props" and Constants.getObjectNum() and reuses it on later calls.
   */
  public String toString()
  {
    if (mObjectName == null)
      mObjectName = "props" + Constants.getObjectNum();

    if (mObjectName != null)
      return mObjectName;

    return super.toString();
  }
}
