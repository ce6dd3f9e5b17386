package com.lorravel.project;

/**
 * Base class for non fatal errors which may occur when recovering or creating a
 * session
 */
public class PersistentSessionException extends Exception
{
	public static final String COPYRIGHT = "(c) 1999 Example Software Corp.";
	
    /**
     * Error codes read through getErrorNumber. They are package-private, so only this package can
     * name them. Unknown is what the one-argument constructor sets.
     */
    static final int   Unknown = 0;
	static final int   NoRowFound = 1;
	static final int   MoreThanOneRowFound = 2;
	static final int   StateAlreadyRecovered = 3;

	private int	mErrorNumber;

	/**
	 * Constructs a PersistentSessionException with an Unknown error number. 
	 */
	public PersistentSessionException (String message) 
	{
 		super (message);
		mErrorNumber = Unknown;
	}

	/**
	 * Constructs a PersistentSessionException with the specified message and error number.
	 */
	public PersistentSessionException (String message, int errorNumber) 
	{
 		super (message);
		mErrorNumber = errorNumber;
	}

	public int getErrorNumber() 
	{
		return mErrorNumber;
	}

	/**
	 * Lets the code be changed after construction, so the value read may differ from the one
	 * passed in.
	 */
	public void setErrorNumber (int errorNumber) 
	{
		this.mErrorNumber = errorNumber;
	}
}
