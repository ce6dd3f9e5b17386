package com.lorravel.pdf.baseobject;

import com.lorravel.pdf.structureobject.pdfDocument;
import com.lorravel.pdf.util.PDFUtil;

import java.util.Vector;

/**
 * <p>Description: PDFArray represents the Array Object in PDF Document</p>
*/
public class pdfArray extends pdfBaseObject
{
/**
 * Array contains pdfBaseObjects
 */
	protected Vector mValue;

	/**
	 * Constructor
	 */
	public pdfArray()
	{
		// A new array is numbered 0 0 and has no document, so asking it for reference output (mode
		// 2) yields nothing.
		super();
		mValue = new Vector();
		mType = "pdfArray";
	}
	/**
	 * Constructs pdfArray with given pdfDocument
	 * @param doc As pdfDocument Object
	 */
	public pdfArray(pdfDocument doc)
	{
		super(doc);
		mValue = new Vector();
		mType = "pdfArray";
	}
	/**
	 * Sets Array-Value
	 * @param value As Vector Object
	 */
	public void setValue(Vector value)
	{
		mValue = value;
	}
	/**
	 * Returns Array-Value
	 * @return As Vector Object
	 */
	public Vector getValue()
	{
		return mValue;
	}
	/**
	 * Returns pdfBaseObject value as string
	 * @param compression output mode: 1 full object, 2 reference, otherwise inline
	 * @return As StringBuffer
	 */
	public StringBuffer toOut(int compression)
	{
		// Mode 2 writes only "N G R". Mode 1 wraps the elements in "N G obj" ... "endobj". Any
		// other mode writes just the bracketed elements.
		int i = 0;
		pdfPair pair = null;
		int arrayListSize = mValue.size();
		StringBuffer out = new StringBuffer();
		char tmp[] = new char[1];
		// 0x0A (line feed) is the only line separator used in the written output.
		tmp[0] = 0x0A;
		String crln = new String(tmp);

		if (compression == 2)
		{
			// An unnumbered array has no reference to write. The empty result makes an enclosing
			// pair drop itself.
			if (mNumber == 0 && mGeneration == 0)
				return new StringBuffer();
			else
			{
				out.append
				(
					new StringBuffer().append(new Long(mNumber).toString()).append(" ").
						append(new Long(mGeneration).toString()).append(" R")
				);
			}
			return out;
		}

		if (compression == 1)
		{
			out.append
			(
				new StringBuffer().append(new Long(mNumber).toString()).append(" ").
					append(new Long(mGeneration).toString()).append(" obj").append(crln)
			);
		}

		// An empty array writes no brackets at all, so a full object becomes just the header and
		// "endobj".
		if (arrayListSize != 0)
		{
			out.append("[");
			for (i = 0; i < arrayListSize; i++)
			{
				// Every element must be a pdfPair; any other object throws ClassCastException
				// here.
				pair = (pdfPair)mValue.elementAt(i);
				// 3: pair value only, without its key
				out.append
			    (
			    	new StringBuffer().append(" ").
			    	append(PDFUtil.outputObject(pair, pair.getClass().getName(), 3))
			    );
			}
			out.append(" ]");
		}

		if (compression == 1)
			out.append(new StringBuffer().append(crln).append("endobj").append(crln));

		return out;
	}
}
