package com.lorravel.pdf.baseobject;

import com.lorravel.pdf.structureobject.pdfDocument;

/**
 * <p>Description: pdfBaseObject is the base class of all pdfObject</p>
 */
public class pdfBaseObject
{
/**
 * Current pdfDocument
 */
	protected pdfDocument mDocument;
	/**
	 * Current pdfBaseObject's Type
	 */
	protected String mType;
	/**
	 * Current pdfBaseObject's Reference statement
	 */
	protected boolean mRef;
	/**
	 * Current pdfBaseObject's Number value
	 */
	protected long mNumber;
	/**
	 * Current pdfBaseObject's Generation value
	 */
	protected long mGeneration;
	/**
	 * Current pdfBaseObject's Set statement
	 */
	protected boolean mSet;


	/**
	 * Constructor
	 */
	public pdfBaseObject()
	{
		// Number 0 with generation 0 means "no object number". Reference output then writes
		// nothing.
		mNumber = 0;
		mGeneration = 0;
		mType = "";
		mRef = false;
		mSet = false;
	}


	/**
	 * Constructs pdfBaseObject with given Number and Generation numbers
	 * @param number Number of object
	 * @param generation Generation number of object
	 */
	public pdfBaseObject(long number, long generation)
	{
		mNumber = number;
		mGeneration = generation;
		mType = "";
		mRef = false;
		mSet = false;
	}

	/**
	 * Constructs pdfBaseObject with given pdfDocument Object
	 * @param doc pdfDocument Object
	 */
	public pdfBaseObject(pdfDocument doc)
	{
		// This constructor requires a non-null document, or it throws NullPointerException.
		mGeneration = 0;
		mType = "";
		mRef = false;

		mDocument = doc;

		//set number of base object
		mNumber = mDocument.getMaxSection();

		//increase document max section
		mDocument.incMaxSection();
		mSet = false;
	}

	/**
	 * Constructs pdfBaseObject with given Number, Generation and pdfDocument Object
	 * @param number Number of object
	 * @param generation Generation number of object
	 * @param doc pdfDocument Object
	 */
	public pdfBaseObject(long number, long generation, pdfDocument doc)
	{
		mNumber = number;
		mGeneration = generation;
		mDocument = doc;

		mType = "";
		mRef = false;
		mSet = false;
	}
	/**
	 * Sets Reference statement of object
	 */
	public void setRef()
	{
		mRef = true;
	}
	/**
	 * Sets no Reference statement of object
	 */
	public void setNotRef()
	{
		mRef = false;
	}
	/**
	 * Returns current object is reference or not
	 * @return As boolean
	 */
	public boolean isRef()
	{
		return mRef;
	}
	/**
	 * Sets Set statement of object.
	 * Through this method the object can get the clue that it is not necessary to set on the data table.
	 */
	public void set()
	{
		// mSet serves two purposes. Value classes use it to mean "has a value to write", and
		// addToDoc uses it to mean "already added to the body".
		mSet = true;
	}
	/**
	 * Unsets Set statement of object.
	 */
	public void unset()
	{
		mSet = false;
	}

	/**
	 * Returns pdfDocument Object to which object belongs to
	 * @return As pdfDocumentObject
	 */
	public pdfDocument getDocument()
	{
		return mDocument;
	}
	/**
	 * Sets pdfDocument object to which object belongs to
	 * @param doc pdfDocument Object
	 */
	public void setDocument(pdfDocument doc)
	{
		mDocument = doc;
		return;
	}
	/**
	 * Sets Current pdfBaseObject's Type
	 * @param type As String
	 */
	public void setType(String type)
	{
		mType = type;
	}
	/**
	 * Returns the Type of the object
	 * @return As String
	 */
	public String getType()
	{
		return mType;
	}
	/**
	 * Sets Current pdfBaseObject's Number value
	 * @param number As long
	 */
	public void setNumber(long number)
	{
		mNumber = number;
	}
	/**
	 * Returns Number value of the object
	 * @return As long
	 */
	public long getNumber()
	{
		return mNumber;
	}
	/**
	 * Sets Current pdfBaseObject's Generation value
	 * @param generation As long
	 */
	public void setGeneration(long generation)
	{
		mGeneration = generation;
	}
	/**
	 * Rethrns Generation of the object
	 * @return As long
	 */
	public long getGeneration()
	{
		return mGeneration;
	}
	/**
	 * Returns pdfBaseObject value as string
	 * @param compression output mode
	 * @return As StringBuffer
	 */
	public StringBuffer toOut(int compression)
	{
		// Empty output is read by pdfPair and pdfDictionary as "skip this entry".
		return new StringBuffer();
	}
	/**
	 * Adds object to document
	 * @param key As String
	 */
	public void addToDoc(String key)
	{
		// The guard adds the object to the document body at most once. It needs mDocument to be
		// set.
		if (mSet == false)
		{
			mDocument.getBody().addElement(new pdfPair(key, this, true));
			mSet = true;
		}
	}

}
