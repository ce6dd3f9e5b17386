package com.lorravel.pdf.baseobject;

/**
 * <p>Description: mypdf.pdfNumberTree represent the number tree object in PDF Document</p>
*/
public class pdfNumberTree extends pdfBaseObject
{
	protected pdfDictionary mDictionary;

	/**
	 * Constructor
	 */
	public pdfNumberTree()
	{
		super();

		// Same three locked keys as in pdfNameTree.
		mDictionary = new pdfDictionary();
		mDictionary.addElement(new pdfPair("Kids", new pdfArray(), true));
		mDictionary.addElement(new pdfPair("Nums", new pdfArray(), true));
		mDictionary.addElement(new pdfPair("Limits", new pdfArray(), true));
		mDictionary.lock();
	}
	/**
	 * Returns pdfDictionary object
	 * @return As pdfDictionary
	 */
	public pdfDictionary getDictionary()
	{
		return mDictionary;
	}
	/**
	 * Returns pdfBaseObject value as string
	 * @param compression output mode (not used)
	 * @return As StringBuffer
	 */
	public StringBuffer toOut(int compression)
	{
		char tmp[] = new char[1];
		tmp[0] = 0x0A;
		String crln = new String(tmp);
		String strOut = "";
		StringBuffer out = new StringBuffer();

		// Each entry is followed by a line feed even when its output is empty.
		strOut = new StringBuffer().append
		(
			new StringBuffer().append(mDictionary.getElement("Kids").toOut(0))
			.append(crln)
		).toString();

		strOut = new StringBuffer().append
		(
			new StringBuffer().append(strOut)
			.append(mDictionary.getElement("Nums").toOut(0))
			.append(crln)
		).toString();

		strOut = new StringBuffer().append
		(
			new StringBuffer().append(strOut)
			.append(mDictionary.getElement("Limits").toOut(0))
			.append(crln)
		).toString();

		// When all three arrays are empty, only line feeds remain. In that case nothing is
		// written, so an enclosing pair drops itself.
		if (!strOut.trim().equals(""))
		{
			out.append(new StringBuffer().append("<<").append(crln));
			out.append(strOut);
			out.append(new StringBuffer().append(">>").append(crln));
		}
		return out;
	}
}
