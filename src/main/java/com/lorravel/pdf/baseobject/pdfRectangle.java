package com.lorravel.pdf.baseobject;

import java.math.BigDecimal;

/**
 * <p>Description: mypdf.pdfRectangle represent the Rectangle Object in PDF Document</p>
 */
public class pdfRectangle extends pdfBaseObject
{
	/**
	 * Contains left of rectangle
	 */
	protected double mLLx;
	/**
	 * Contains bottom of rectangle
	 */
	protected double mLLy;
	/**
	 * Contains right of rectangle
	 */
	protected double mURx;
	/**
	 * Contains top of rectangle
	 */
	protected double mURy;

	/**
	 * Constructor
	 */
	public pdfRectangle()
	{
		super();
		// Starts unset. Nothing is written until a setter or setRectangle is called.
		mType = "pdfRectangle";
		mLLx = 0;
		mLLy = 0;
		mURx = 0;
		mURy = 0;
	}
	/**
	 * Constructs pdfRectangle object with given left,bottom,right and top
	 * @param LLx As double
	 * @param LLy As double
	 * @param URx As double
	 * @param URy As double
	 */
	public pdfRectangle(double LLx, double LLy, double URx, double URy)
	{
		super();
		// This constructor does not mark the rectangle as set. It writes nothing until a setter or
		// setRectangle is called.
		mType = "pdfRectangle";
		mLLx = LLx;
		mLLy = LLy;
		mURx = URx;
		mURy = URy;
	}
	/**
	 * Sets left of pdfRectangle
	 * @param LLx As double
	 */
	public void setLLx(double LLx)
	{
		mLLx = LLx;
		set();
	}
	/**
	 * Returns left of pdfRectangle
	 * @return As double
	 */
	public double getLLx()
	{
		return mLLx;
	}
	/**
	 * Sets bottom of pdfRectangle
	 * @param LLy As double
	 */
	public void setLLy(double LLy)
	{
		mLLy = LLy;
		set();
	}
	/**
	 * Returns bottom of pdfRectangle
	 * @return As double
	 */
	public double getLLy()
	{
		return mLLy;
	}
	/**
	 * Sets right of pdfRectangle
	 * @param URx As double
	 */
	public void setURx(double URx)
	{
		mURx = URx;
		set();
	}
	/**
	 * Returns right of pdfRectangle
	 * @return As double
	 */
	public double getURx()
	{
		return mURx;
	}
	/**
	 * Sets top of pdfRectangle
	 * @param URy As double
	 */
	public void setURy(double URy)
	{
		mURy = URy;
		set();
	}
	/**
	 * Returns top of pdfRectangle
	 * @return As double
	 */
	public double getURy()
	{
		return mURy;
	}

	/**
	 * Sets given corrdinates to pdfRectangle object
	 * @param LLx As double - left
	 * @param LLy As double - bottom
	 * @param URx As double - right
	 * @param URy As double - top
	 */
	public void setRectangle(double LLx, double LLy, double URx, double URy)
	{
		mLLx = LLx;
		mLLy = LLy;
		mURx = URx;
		mURy = URy;
		set();
	}
	/**
	 * Returns string representation of pdfRectangle
	 * @param compression output mode (not used)
	 * @return As StringBuffer Object
	 */
	public StringBuffer toOut(int compression)
	{
		StringBuffer out = new StringBuffer();

		if (mSet == false)
			return new StringBuffer();

		// Example: corners 0, 0, 612.0, 792.5 are written as "[ 0 0 612 792.5]", with no space
		// before the closing bracket.
		out.append("[ ");

		out.append(new StringBuffer().append(output(mLLx)).append(" "));
		out.append(new StringBuffer().append(output(mLLy)).append(" "));
		out.append(new StringBuffer().append(output(mURx)).append(" "));
		out.append(output(mURy));

		out.append("]");
		return out;
	}
	/**
	 * Internal use
	 * @param value As double
	 * @return As String Object
	 */
	public String output(double value)
	{
		// Uses the same whole-number trimming as pdfNumeric: 612.0 → "612", 0.5 → "0.5".
		String out = "";
		String tmp = BigDecimal.valueOf(value).toPlainString();
		if (tmp.indexOf(".") < 0)
			tmp = tmp + ".0";
		String s2 = tmp.substring(tmp.indexOf(".") + 1);
		if (s2.replace("0", "").length() == 0)
			out = tmp.substring(0, tmp.indexOf("."));
		else
			out = tmp;
		return out;
	}
}
