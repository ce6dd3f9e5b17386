package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfArray;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;

/**
 * Page tree node: Kids holds a reference to each page in order, Count their number.
 */
public class pdfPageTreeNode extends pdfDictionary {
	public pdfPageTreeNode(pdfDocument aParent) {
		super(aParent);
		mType = "Pages";
		addElement(new pdfPair("Kids", new pdfArray(), true));
		addElement(new pdfPair("Count", new pdfNumeric(0), true));
		setRef();
		lock();
	}

	public pdfArray getKids() {
		return (pdfArray) getElement("Kids").getValue();
	}

	public pdfNumeric getCount() {
		return (pdfNumeric) getElement("Count").getValue();
	}

	/**
	 * Appends the page as "N 0 R" to Kids and counts it.
	 */
	public void addKid(pdfPage aPage) {
		getKids().getValue().addElement(new pdfPair("", aPage, true, true));
		getCount().setValue(getCount().getValue() + 1);
	}
}
