/*
 * Immutable error record holding a fatal flag, a code and a description. Every getter checks the
 * initialized flag set by the constructor, and toString returns the description.
 */
package com.lorravel.project.datamanager;

public final class Error
{
	public Error(boolean isFatal, String code, String description)
	{
		mIsFatal = isFatal;
		mCode = code;
		mDescription = description;
		initialized = true;
	}

	public boolean isFatal()
	{
		checkInit();
		return mIsFatal;
	}

	public String getCode()
	{
		checkInit();
		return mCode;
	}

	public String getDescription()
	{
		checkInit();
		return mDescription;
	}

	private final void checkInit()
	{
		if (initialized != true)
		{
			throw (new RuntimeException("Error was not properly initialized.")); //$NON-NLS-1$
		}
	}

	public String toString()
	{
		return getDescription();
	}

	/**
	 * Set to true only in the constructor; checkInit throws if it is false.
	 */
	private boolean initialized = false;
	private boolean mIsFatal;
	private String mCode;
	private String mDescription;
}
