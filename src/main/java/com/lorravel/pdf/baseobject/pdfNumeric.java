package com.lorravel.pdf.baseobject;

import java.math.BigDecimal;

/**
 * <p>Description: mypdf.pdfNumeric represent the Numeric Object in PDF Document</p>
 */
public class pdfNumeric extends pdfBaseObject
{
	/**
	 * Contains pdfNumeric value
	 */
	protected double mValue;

	/**
	 * Constructor
	 */
	public pdfNumeric()
	{
		super();
		// Without a value passed in, the number is unset. Even zero writes nothing until setValue
		// is called.
		mValue = 0;
		mType = "pdfNumeric";
	}

	/**
	 * Construct pdfNumeric with given double value
	 * @param value As double
	 */
	public pdfNumeric(double value)
	{
		super();
		mValue = value;
		mType = "pdfNumeric";
		mSet = true;
	}
	/**
	 * Sets pdfNumeric-Value
	 * @param value As double
	 */
	public void setValue(double value)
	{
		mSet = true;
		mValue = value;
	}
	/**
	 * Returns pdfNumeric-Value
	 * @return As double
	 */
	public double getValue()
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
		StringBuffer out = null;
		String value = "";

		if (mSet == false)
			return new StringBuffer();

		// The plain decimal form gives e.g. "3.0" or "2.25". The digits after "." decide the form: "3.0"
		// → "3", "2.25" stays "2.25".
		String s1 = BigDecimal.valueOf(mValue).toPlainString();
		if (s1.indexOf(".") < 0)
			s1 = s1 + ".0";
		String s2 = s1.substring(s1.indexOf(".") + 1);

		// whole numbers are written without the fractional part
		if (s2.replace("0", "").length() == 0)
		{
			value = s1.substring(0, s1.indexOf("."));
		}
		else
		{
			value = s1;
		}
		out = new StringBuffer(value);
		return out;
	}
}
