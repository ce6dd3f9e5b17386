package com.lorravel.ado;

/**
 * Collections are the way ADO deals with groups of objects. There are four specific collections in ADO. One of these is for errors.
**/
public class Errors extends com.lorravel.ado.Abstract.Errors
{
    public final static String COPYRIGHT = "(c) 2000 Sample Vendor";

    /**
     * Neither wrapped collection is set here. clear and refresh then do nothing, getCount returns
     * 0 and getItem always throws.
     */
    protected Errors ()
    {
	mTracing = Constants.getTracing ();
	// Bit 0x20 traces construction and each call. When 0x40 is also set, a state ID is kept for
	// the finalize trace.
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+" = new com.lorravel.ado.Errors ()");
	}

	if ((mTracing & 0x60) == 0x60)
	{
	    mStateID = Constants.getStateID ();
	}
    }

    /**
     * Exactly one of mErrors and hsErrors is set per constructor. Methods check mErrors first.
     */
    protected Errors (com.ms.wfc.data.Errors errors)
    {
	mErrors = errors;
	mTracing = Constants.getTracing ();
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+" = new com.lorravel.ado.Errors ("+errors+")");
	}

	if ((mTracing & 0x60) == 0x60)
	{
	    mStateID = Constants.getStateID ();
	}
    }

    protected Errors (com.lorravel.ado.Abstract.BaseErrors hsErrors)
    {
	this.hsErrors = hsErrors;
	mTracing = Constants.getTracing ();
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+" = new com.lorravel.ado.Errors ("+hsErrors+")");
	}

	if ((mTracing & 0x60) == 0x60)
	{
	    mStateID = Constants.getStateID ();
	}
    }

    protected void finalize ()	// gc
    {
	// Only hsErrors is destroyed; mErrors is left alone. The closing trace also needs bit 0x02,
	// giving the mask 0x62.
	if ((mTracing & 0x60) == 0x60)
	{
	    Constants.trace ("finalize ("+toString ()+", "+hsErrors+")", mStateID);
	}

	if (hsErrors != null)
	{
	    hsErrors.destroy ();
	    hsErrors = null;
	}

	if ((mTracing & 0x62) == 0x62)
	{
	    Constants.trace ("End finalize "+toString (), mStateID);
	}
    }

    /**
     * Clears all of the existing Error objects for the current connection in the Errors Collection.
    **/
    public void clear ()
    {
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+".clear ()");
	}

	if (mErrors != null)
	{
	    mErrors.clear ();
	}
	else if (hsErrors != null)
	{
	    hsErrors.clear ();
	}
    }


    /**
     * The refresh method updates the Errors Collection with all current errors for the current Connection.
    **/
    public void refresh ()
    {
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+".refresh ()");
	}

	if (mErrors != null)
	{
	    mErrors.refresh ();
	}
	else if (hsErrors != null)
	{
	    hsErrors.refresh ();
	}
    }


    /**
     * This method of the Errors collection retrieves an Error object from the Errors Collection by its Position.
     * An error may be retrieved by either its index position in the collection, or by a String containing its name.
     * 
    **/
    public com.lorravel.ado.Abstract.Error getItem (int ordinal)
    {
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+".getItem ("+ordinal+")");
	}

	if (mErrors != null)
	{
	    // A new Error wrapper is built on every call and inherits this collection's tracing bits.
	    com.ms.wfc.data.Error error = mErrors.getItem (ordinal);

	    if (error != null)
	    {
		Error newError = new Error (error);
		newError.mTracing = mTracing;
		return newError;
	    }
	}
	else if (hsErrors != null)
	{
	    com.lorravel.ado.Abstract.BaseError error = hsErrors.getItem (ordinal);

	    if (error != null)
	    {
		Error newError = new Error (error);
		newError.mTracing = mTracing;
		return newError;
	    }
	}

	// A missing item from either collection ends up here rather than returning null.
	Constants.throwException ("ADO_NO_SUCH_ERROR", ordinal);

	return null;    // not reached
    }

    /**
     * This method of the Errors collection retrieves an Error object from the Errors Collection by its name.
    **/
    public Error getItem (String errorName)
    {
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+".getItem (\""+errorName+"\")");
	}

	if (mErrors != null)
	{
	    com.ms.wfc.data.Error error = mErrors.getItem (errorName);

	    if (error != null)
	    {
		Error newError = new Error (error);
		newError.mTracing = mTracing;
		return newError;
	    }
	}
	else if (hsErrors != null)
	{
	    com.lorravel.ado.Abstract.BaseError error = hsErrors.getItem (errorName);

	    if (error != null)
	    {
		Error newError = new Error (error);
		newError.mTracing = mTracing;
		return newError;
	    }
	}

	Constants.throwException ("ADO_NO_SUCH_ERROR", errorName);

	return null;    // not reached
    }


    /**
     * This function of the Errors collection retrieves how many Error Objects are currently in the Collection.
     * @return The number (as an int) of Error objects in the Collection.
     * 
    **/
    public int getCount ()
    {
	if ((mTracing & 0x20) != 0)
	{
	    Constants.trace (toString ()+".getCount ()");
	}

	if (mErrors != null)
	{
	    return mErrors.getCount ();
	}
	else if (hsErrors != null)
	{
	    return hsErrors.getCount ();
	}

	return 0;
    }

    public String toString ()
    {
	// The name is assigned on first use and then kept. With tracing on, the constructor's trace
	// call assigns it, for example errs7.
	if (mObjectName == null)
	{
	    mObjectName = "errs"+Constants.getObjectNum ();
	}

	if (mObjectName != null)
	{
	    return mObjectName;
	}

	return super.toString ();
    }

    private String mStateID;
    private String mObjectName;

    protected int mTracing;

    private com.ms.wfc.data.Errors mErrors;
    private com.lorravel.ado.Abstract.BaseErrors hsErrors;
}
