package com.lorravel.pdf.baseobject;

/**
 * <p>Description: mypdf.pdfName represents the Name Object of PDF Document</p>
 */
public class pdfName extends pdfBaseObject
{
	/**
	 * Contains pdfName value
	 */
	protected String mValue;

	/**
	 * Constructor
	 */
	public pdfName()
	{
		super();
		mValue = "";
		mType = "pdfName";
	}
	/**
	 * Constructs pdfName with given string Obeject
	 * @param value As string Object
	 */
	public pdfName(String value)
	{
		// The implicit super() still runs, so the name starts unnumbered (0 0).
		mValue = value;
		mType = "pdfName";
	}
	/**
	 * Sets pdfName-Value
	 * @param value As string Object
	 */
	public void setValue(String value)
	{
		mValue = value;
	}
	/**
	 * Returns pdfName-Value
	 * @return As string Object
	 */
	public String getValue()
	{
		return mValue;
	}
	/**
	 * Returns pdfBaseObject value as string
	 * @param compression output mode (not used)
	 * @return As StringBuffer
	 */
	public StringBuffer toOut(int compression)
	{
		// A blank or whitespace-only name writes nothing. The value is written after "/" exactly
		// as given.
		if (mValue.trim().equals(""))
			return new StringBuffer();
		StringBuffer out = new StringBuffer(new StringBuffer().append("/").append(mValue));
		return out;
	}
}
