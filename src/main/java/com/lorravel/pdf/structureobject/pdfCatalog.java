package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfBaseObject;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfPair;

/**
 * Document catalog: the root of the file, naming the page tree and the outlines. PageMode,
 * PageLayout, ViewerPreferences and Names are written only once they are set.
 */
public class pdfCatalog extends pdfDictionary {
	public pdfCatalog(pdfDocument aParent) {
		super(aParent);
		mType = "Catalog";
		addElement(new pdfPair("Pages", new pdfBaseObject(), true));
		addElement(new pdfPair("Outlines", new pdfBaseObject(), true));
		addElement(new pdfPair("PageMode", new pdfName(), true));
		addElement(new pdfPair("PageLayout", new pdfName(), true));
		addElement(new pdfPair("ViewerPreferences", new pdfViewerPreferences(), true));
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

	/**
	 * UseNone, UseOutlines, UseThumbs or FullScreen.
	 */
	public void setPageMode(String aPageMode) {
		getElement("PageMode").setValue(new pdfName(aPageMode));
	}

	/**
	 * SinglePage, OneColumn, TwoColumnLeft or TwoColumnRight.
	 */
	public void setPageLayout(String aPageLayout) {
		getElement("PageLayout").setValue(new pdfName(aPageLayout));
	}

	public pdfViewerPreferences getViewerPreferences() {
		return (pdfViewerPreferences) getElement("ViewerPreferences").getValue();
	}

	public void setNames(pdfNameDictionary aNames) {
		getElement("Names").setValue(aNames);
	}
}
