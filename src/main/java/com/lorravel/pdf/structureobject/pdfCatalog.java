package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfBaseObject;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfPair;

/**
 * Document catalog: the root of the file, naming the page tree and the outlines. Names is
 * written only once it is set.
 */
public class pdfCatalog extends pdfDictionary {
	public pdfCatalog(pdfDocument aParent) {
		super(aParent);
		mType = "Catalog";
		addElement(new pdfPair("Pages", new pdfBaseObject(), true));
		addElement(new pdfPair("Outlines", new pdfBaseObject(), true));
		// an empty name dictionary still writes its trees, so it stays out until set
		addElement(new pdfPair("Names", new pdfBaseObject(), true));
		lock();
	}

	public void setPages(pdfPageTreeNode aPages) {
		getElement("Pages").setValue(aPages);
	}

	public void setOutlines(pdfOutlines aOutlines) {
		getElement("Outlines").setValue(aOutlines);
	}

	public void setNames(pdfNameDictionary aNames) {
		getElement("Names").setValue(aNames);
	}
}
