package com.lorravel.pdf.baseobject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class pdfDate extends pdfBaseObject
{
/**
 * Contains date value
 */
	protected Date mValue;

	/**
	 * Constructor
	 */
	public pdfDate()
	{
		super();
		// The current time is held but left unset, so nothing is written until setValue is called.
		mValue = new Date();
		mType = "pdfDate";
	}

	/**
	 * Construct pdfDate with given value
	 * @param value As Date
	 */
	public pdfDate(Date value)
	{
		super();
		mValue = value;
		mType = "pdfDate";
		mSet = true;
	}
	/**
	 * Sets pdfDate-Value
	 * @param value As Date
	 */
	public void setValue(Date value)
	{
		mValue = value;
		mSet = true;
	}
	/**
	 * Returns pdfDate-Value
	 * @return As Date
	 */
	public Date getValue()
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

		if (mSet == false)
			return new StringBuffer();

		// Fourteen digits (year, month, day, hour, minute, second) in the default time zone with
		// no offset. They are wrapped as "(D:" + digits + ")".
		SimpleDateFormat t = new SimpleDateFormat("yyyyMMddHHmmss");
		out = new StringBuffer(new StringBuffer().append("(D:").append(t.format(mValue)).append(")").toString());
		return out;
	}
}
