package com.lorravel.ado;

/**
 * This is a Class within ADO that gives details about data access errors.
**/
public class Error extends com.lorravel.ado.Abstract.Error
{
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";

    /**
     * Instanciates an ADO Error object.
    **/
    public Error (String errorDescription)
    {
	// Without an explicit state, this fixed SQL state is reported alongside the description.
	mSqlState = "S1000";
	mDescription = errorDescription;
	mTracing = Constants.getTracing ();
    }

    public Error (String sqlState, String errorDescription)
    {
	mSqlState = sqlState;
	mDescription = errorDescription;
	mTracing = Constants.getTracing ();
    }

    /**
     * Description and SQL state stay null here until a getter fetches them from the wrapped
     * object.
     */
    Error (com.ms.wfc.data.Error error)
    {
	mError = error;
	mTracing = Constants.getTracing ();
    }

    Error (com.lorravel.ado.Abstract.BaseError hsError)
    {
	this.hsError = hsError;
	mTracing = Constants.getTracing ();
    }

    /**
     * Only hsError is destroyed. It is then cleared so a repeated call cannot destroy it twice.
     */
    protected void finalize ()	// gc
    {
	if (hsError != null)
	{
	    hsError.destroy ();
	    hsError = null;
	}
    }


    /**
     * The getDescription method retrieves the Short Description String value for the current Error class.
     *
     * @return String -- A string description of the error condition.
    **/
    public String getDescription ()
    {
	// The wrapped object wins over the stored value, and the result is cached in mDescription.
	// mError is checked before hsError.
	if (mError != null)
	{
	    mDescription = mError.getDescription ();
	}
	else if (hsError != null)
	{
	    mDescription = hsError.getDescription ();
	}

	// Tracing bit 0x1 logs every description and SQL state lookup.
	if ((mTracing & 1) != 0)
	{
	    Constants.trace ("Error.getDescription () == "+mDescription);
	}

	return mDescription;
    }

    
    /**
     * The getHelpContext method retrieves the Context ID for Help File Topic for the current Error class.
     *
     * @return int -- the Help File Context ID for the error.
    **/
    public int getHelpContext ()
    {
	if (mError != null)
	{
	    return mError.getHelpContext ();
	}
	else if (hsError != null)
	{
	    return hsError.getHelpContext ();
	}

	// Defaults with no wrapped object: help context 0, native error and number -1, and empty
	// strings.
	return 0;
    }


    /**
     * The getHelpFile method retrieves the File Name for Help File Topic for the current Error class.
     *
     * @return String -- The complete path and filename for the Help File.
    **/
    public String getHelpFile ()
    {
	if (mError != null)
	{
	    return mError.getHelpFile ();
	}
	else if (hsError != null)
	{
	    return hsError.getHelpFile ();
	}

	return "";
    }


    /**
     * The getNativeError method retrieves the Datasource-specific Error Number for the current Error class.
     *
     * @return int -- the Datasource specific error code for the error.
    **/
    public int getNativeError ()
    {
	if (mError != null)
	{
	    return mError.getNativeError ();
	}
	else if (hsError != null)
	{
	    return hsError.getNativeError ();
	}

	return -1;
    }


    /**
     * The getNumber method retrieves the Standard Error Number for the current Error class.
     *
     * @return int -- the Standard Error code for the error.
    **/
    public int getNumber ()
    {
	if (mError != null)
	{
	    return mError.getNumber ();
	}
	else if (hsError != null)
	{
	    return hsError.getNumber ();
	}

	return -1;
    }


    /**
     * The getSource method retrieves the Name of the Object that optionally generated the current Error class.
     *
     * @return String -- The name of the Datasource object that raised the error.
    **/
    public String getSource ()
    {
	if (mError != null)
	{
	    return mError.getSource ();
	}
	else if (hsError != null)
	{
	    return hsError.getSource ();
	}

	return "";
    }

    
    /**
     * The getSQLState method retrieves the Datasource-specific SQL State Code for the current Error class.
     *
     * @return String -- An ANSI SQL standard SQLState five characters alphanumeric error code.
    **/
    public String getSQLState ()
    {
	if (mError != null)
	{
	    mSqlState = mError.getSQLState ();
	}
	else if (hsError != null)
	{
	    mSqlState = hsError.getSQLState ();
	}

	if ((mTracing & 1) != 0)
	{
	    Constants.trace ("Error.getSQLState () == "+mSqlState);
	}

	return mSqlState;
    }

    private com.ms.wfc.data.Error mError = null;
    private com.lorravel.ado.Abstract.BaseError hsError = null;
    
    protected int mTracing;
}
