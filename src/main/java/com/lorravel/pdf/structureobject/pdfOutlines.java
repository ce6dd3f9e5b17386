/*
 * Models an outline root dictionary whose First and Last entries hold dictionaries and whose Count
 * holds a number. Both constructors register these three keys and call lock(), and each accessor
 * finds its entry by key and casts it.
 */
package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;

public class pdfOutlines extends pdfDictionary {
	public pdfOutlines() {
		mType = "Outlines";
		addElement(new pdfPair("First", new pdfDictionary(), true));
		addElement(new pdfPair("Last", new pdfDictionary(), true));
		addElement(new pdfPair("Count", new pdfNumeric(), true));
		lock();
	}

	/**
	 * Same entries as the constructor above, but passes the owning document to the parent first.
	 */
	public pdfOutlines(pdfDocument aParent) {
		super(aParent);
		mType = "Outlines";
		addElement(new pdfPair("First", new pdfDictionary(), true));
		addElement(new pdfPair("Last", new pdfDictionary(), true));
		addElement(new pdfPair("Count", new pdfNumeric(), true));
		lock();
	}

	public void setFirst(pdfDictionary aFirst) {
		getElement("First").setValue(aFirst);
	}

	public pdfDictionary getFirst() {
		return (pdfDictionary) getElement("First").getValue();
	}

	public void setLast(pdfDictionary aLast) {
		getElement("Last").setValue(aLast);
	}

	public pdfDictionary getLast() {
		return (pdfDictionary) getElement("Last").getValue();
	}

	/**
	 * Count is stored as given; nothing here derives it from First or Last.
	 */
	public void setCount(pdfNumeric aCount) {
		getElement("Count").setValue(aCount);
	}

	public pdfNumeric getCount() {
		return (pdfNumeric) getElement("Count").getValue();
	}
}
