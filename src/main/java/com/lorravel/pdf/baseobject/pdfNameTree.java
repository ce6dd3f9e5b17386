package com.lorravel.pdf.baseobject;

/**
 * <p>Description: mypdf.pdfNameTree represent the name tree object in PDF Document</p>
*/
public class pdfNameTree extends pdfBaseObject
{
	protected pdfDictionary mDictionary;

	/**
	 * Constructor
	 */
	public pdfNameTree()
	{
		super();

		mDictionary = new pdfDictionary();
		mDictionary.addElement(new pdfPair("Kids", new pdfArray(), true));
		mDictionary.addElement(new pdfPair("Names", new pdfArray(), true));
		mDictionary.addElement(new pdfPair("Limits", new pdfArray(), true));
		// Locking fixes the key set at Kids, Names and Limits. setKeyValue can still replace their
		// values.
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
		StringBuffer out = new StringBuffer();

		out.append(new StringBuffer().append("<<").append(crln));
		// Each getElement pair writes "/Key [ ... ]". An empty array makes it write nothing, so an
		// all-empty tree gives "<<", three blank lines, then ">>".
		out.append
		(
			new StringBuffer().append(mDictionary.getElement("Kids").toOut(0)).
			append(crln)
		);

		out.append
		(
			new StringBuffer().append(mDictionary.getElement("Names").toOut(0)).
			append(crln)
		);

		out.append
		(
			new StringBuffer().append(mDictionary.getElement("Limits").toOut(0)).
			append(crln)
		);

		out.append(new StringBuffer().append(">>").append(crln));
		return out;
	}
}
