package com.lorravel.pdf.baseobject;

/**
 * <p>Description: mypdf.pdfBoolean represent Boolean Object in PDF Document</p>
 */
public class pdfBoolean extends pdfBaseObject
{
	/**
	 * Contains pdfBoolean value like true or false
	 */
	protected boolean mValue;

	/**
	 * Constructor
	 */
	public pdfBoolean()
	{
		super();
		mValue = false;
		mType = "pdfBoolean";
	}

	/**
	 * Construct pdfBoolean with given value
	 * @param value As boolean
	 */
	public pdfBoolean(boolean value)
	{
		// Of the constructors, only this one marks the value as set. An object from the no-argument
		// constructor writes nothing until setValue is called.
		super();
		mValue = value;
		mType = "pdfBoolean";
		mSet = true;
	}
	/**
	 * Sets pdfBoolean-Value
	 * @param value As boolean
	 */
	public void setValue(boolean value)
	{
		mValue = value;
		mSet = true;
	}
	/**
	 * Returns pdfBoolean-Value
	 * @return As boolean
	 */
	public boolean getValue()
	{
		return mValue;
	}
	/**
	 * String representation of the object value
	 * @param compression output mode (not used)
	 * @return As StringBuffer Object
	 */
	public StringBuffer toOut(int compression)
	{
		StringBuffer out = null;
		// An unset value writes nothing, so the pair holding it is left out entirely.
		if (mSet == false)
			return new StringBuffer();
		out = new StringBuffer(new Boolean(mValue).toString());
		return out;
	}
}
