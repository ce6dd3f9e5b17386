package com.lorravel.pdf.baseobject;

import com.lorravel.pdf.util.PDFUtil;

/**
 * <p>Description: mypdf.pdfPair represent the pair in PDF Document</p>
 */
public class pdfPair extends pdfBaseObject
{
	protected String mKey;
	protected pdfBaseObject mValue;
	protected boolean mLocked;

	/**
	 * Constructor
	 */
	public pdfPair()
	{
		super();

		mKey = "";
		// The placeholder value writes nothing, so a default pair also writes nothing.
		mValue = new pdfBaseObject();
		mType = "Pair";
		mLocked = false;
	}

	/**
	 * Constructs pdfPair with given string key and pdfBaseObject value
	 * @param key As string of Key
	 * @param value As pdfBaseObject
	 */
	public pdfPair(String key, pdfBaseObject value)
	{
		super();
		mKey = key;
		mValue = value;
		mType = "Pair";
		mLocked = false;
	}

	/**
	 * Constructs pdfPair with given string key and pdfBaseObject and boolean locked value
	 * @param key As string of Key
	 * @param value As pdfBaseObject
	 * @param locked As boolean
	 */
	public pdfPair(String key, pdfBaseObject value, boolean locked)
	{
		super();
		mKey = key;
		mValue = value;
		mType = "Pair";
		mLocked = locked;
	}

	/**
	 * Constructs pdfPair with given string key and pdfBaseObject value, and boolean locked and ref values
	 * @param key As string of Key
	 * @param value As pdfBaseObject
	 * @param locked As boolean
	 * @param ref As boolean
	 */
	public pdfPair(String key, pdfBaseObject value, boolean locked, boolean ref)
	{
		super();
		mKey = key;
		mValue = value;
		mType = "Pair";
		mLocked = locked;
		// ref makes the value be written as an indirect reference "N G R" instead of inline.
		mRef = ref;
	}
	/**
	 * Returns locked status of pair
	 * @return As boolean
	 */
	public boolean getLocked()
	{
		return mLocked;
	}
	/**
	 * Sets locked status of pair
	 * @param locked As boolean
	 */
	public void setLocked(boolean locked)
	{
		mLocked = locked;
	}
	/**
	 * Lockes pair, no more updating can be done on it
	 */
	public void lock()
	{
		mLocked = true;
	}

	/**
	 * Unlockes pair, updating can be done
	 */
	public void unlock()
	{
		mLocked = false;
	}
	/**
	 * Sets Key of pdfPair
	 * @param key As string of Key
	 */
	public void setKey(String key)
	{
		mKey = key;
	}
	/**
	 * Returns Key of pdfPair
	 * @return As string of Key
	 */
	public String getKey()
	{
		return mKey;
	}
	/**
	 * Set Value of pdfPair
	 * @param value As pdfBaseObject
	 */
	public void setValue(pdfBaseObject value)
	{
		mValue = value;
	}
	/**
	 * Get Value of pdfPair
	 * @return As pdfBaseObject
	 */
	public pdfBaseObject getValue()
	{
		return mValue;
	}
	/**
	 * Create String representation of pdfObject
	 * @param compression output mode; 3 writes the value without its key
	 * @return As StringBuffer Object
	 */
	public StringBuffer toOut(int compression)
	{
		StringBuffer out = new StringBuffer();
		String valueOut = "";

		// Every mode except 3 starts with "/Key ". Mode 3 writes the bare value, as an array
		// element needs.
		if (compression != 3)
		{
			out.append(new StringBuffer().append("/").append(mKey).append(" "));
		}

		// value is written as a reference (2) or inline (0)
		int valueCompression = 0;
		// The choice between reference and inline comes from this pair's own flag, not from the
		// mode passed in.
		if (mRef)
			valueCompression = 2;

		// mValue must be non-null. Its class name is passed along with it.
		valueOut = PDFUtil.outputObject(mValue, mValue.getClass().getName(), valueCompression);
		// An empty value drops the whole pair, key included, so no dangling "/Key" appears.
		if (valueOut.trim().equals(""))
			return new StringBuffer();

		out.append(valueOut);
		return out;
	}
}
