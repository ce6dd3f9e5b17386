/*
 * Abstract error record in which subclasses supply the number, source and help data. The SQL state
 * and description are plain fields held here, with public accessors.
 */
package com.lorravel.ado.Abstract;

public abstract class Error
{
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Ltd.";

  public abstract int                   getHelpContext();
  public abstract String                getHelpFile();
  public abstract int                   getNativeError();
  public abstract int                   getNumber();
  public abstract String                getSource();

  public String getSQLState() { return mSqlState; }
  public void   setSQLState( String _s ) { mSqlState = _s; }

  public String getDescription() { return mDescription; }
  public void   setDescription( String _s ) { mDescription = _s; }


  /**
   * Generic SQL state codes for an error and for a warning, ready to pass to setSQLState.
   */
  public static final String SQLSTATE_GENERIC_ERROR   = "S1000";
  public static final String SQLSTATE_GENERIC_WARNING = "01000";

  /**
   * Both fields start as empty strings, so the getters return "" rather than null until a setter
   * runs; a setter can still store null.
   */
  protected String mSqlState    = "";
  protected String mDescription = "";

}
