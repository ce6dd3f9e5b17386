package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfBaseObject;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfPair;

/**
 * Resource dictionary of the pages: the procedure set, and the fonts and image XObjects by the
 * names that the content streams use.
 */
public class pdfResources extends pdfDictionary {
	public pdfResources(pdfDocument aParent, pdfProcSet aProcSet) {
		super(aParent);
		mType = "Resources";
		addElement(new pdfPair("ProcSet", aProcSet, true, true));
		addElement(new pdfPair("Font", new pdfDictionary(), true));
		addElement(new pdfPair("XObject", new pdfDictionary(), true));
		setRef();
		lock();
	}

	public pdfDictionary getFont() {
		return (pdfDictionary) getElement("Font").getValue();
	}

	public pdfDictionary getXObject() {
		return (pdfDictionary) getElement("XObject").getValue();
	}

	/**
	 * Adds a reference under aName to the font or XObject dictionary, once per name.
	 */
	public void addResource(pdfDictionary aDictionary, String aName, pdfBaseObject aObject) {
		if (!aDictionary.isIn(aName))
			aDictionary.addElement(new pdfPair(aName, aObject, true, true));
	}
}
