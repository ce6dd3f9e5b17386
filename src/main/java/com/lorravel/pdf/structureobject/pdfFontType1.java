/*
 * Models a Type1 font dictionary: the constructors register every key, and typed get/set pairs
 * reach each entry by key and cast the stored value. Setting the base font through either overload
 * also calls loadAFM. loadAFM replaces mWidth with the table Type1FontAFM returns for that font
 * name, so getWidthArray follows the last base font set through these setters. The four-argument
 * constructor relies on the parent-taking constructor having registered every key before it sets
 * Name, BaseFont and Encoding.
 */
package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfArray;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfStream;
import com.lorravel.pdf.resources.Type1FontAFM;

public class pdfFontType1 extends pdfDictionary {
	/**
	 * Character width table served by getWidthArray. The parent-taking constructor starts it as
	 * 300 zeros, the no-argument constructor leaves it null, and loadAFM swaps in the array from
	 * Type1FontAFM.
	 */
	protected int[] mWidth;

	/**
	 * Delegates to the parent-taking constructor first, because setName and setBaseFont find their
	 * entries through getElement, so the keys must already be registered.
	 */
	public pdfFontType1(pdfDocument aParent, String aName, String aBaseFont) {
		this(aParent);
		setName(aName);
		setBaseFont(aBaseFont);
		// Encoding starts as MacRomanEncoding here; callers can replace it through setEncoding.
		setEncoding("MacRomanEncoding");
	}

	public pdfFontType1(pdfDocument aParent) {
		super(aParent);
		mWidth = new int[300];
		mType = "Font";
		addElement(new pdfPair("Subtype", new pdfName("Type1"), true));
		addElement(new pdfPair("Name", new pdfName(), true));
		addElement(new pdfPair("BaseFont", new pdfName(), true));
		addElement(new pdfPair("FirstChar", new pdfNumeric(), true));
		addElement(new pdfPair("LastChar", new pdfNumeric(), true));
		addElement(new pdfPair("Widths", new pdfArray(), true));
		addElement(new pdfPair("FontDescriptor", new pdfDictionary(), true));
		addElement(new pdfPair("Encoding", new pdfName(), false));
		addElement(new pdfPair("ToUnicode", new pdfStream(), true));
	}

	/**
	 * Registers the same keys as the parent-taking constructor but leaves mWidth null, so
	 * getWidthArray returns null until a base font is set.
	 */
	public pdfFontType1() {
		mType = "Font";
		addElement(new pdfPair("Subtype", new pdfName("Type1"), true));
		addElement(new pdfPair("Name", new pdfName(), true));
		addElement(new pdfPair("BaseFont", new pdfName(), true));
		addElement(new pdfPair("FirstChar", new pdfNumeric(), true));
		addElement(new pdfPair("LastChar", new pdfNumeric(), true));
		addElement(new pdfPair("Widths", new pdfArray(), true));
		addElement(new pdfPair("FontDescriptor", new pdfDictionary(), true));
		addElement(new pdfPair("Encoding", new pdfName(), false));
		addElement(new pdfPair("ToUnicode", new pdfStream(), true));
	}

	public void setSubtype(pdfName aSubtype) {
		getElement("Subtype").setValue(aSubtype);
	}

	public pdfName getSubtype() {
		return (pdfName) getElement("Subtype").getValue();
	}

	public void setSubtype(String aSubtype) {
		getElement("Subtype").setValue(new pdfName(aSubtype));
	}

	public void setName(pdfName aName) {
		getElement("Name").setValue(aName);
	}

	public pdfName getName() {
		return (pdfName) getElement("Name").getValue();
	}

	public void setName(String aName) {
		getElement("Name").setValue(new pdfName(aName));
	}

	public void setBaseFont(pdfName aBaseFont) {
		getElement("BaseFont").setValue(aBaseFont);
		// Runs after the new name is stored, since loadAFM reads the name back through
		// getBaseFont.
		loadAFM();
	}

	public pdfName getBaseFont() {
		return (pdfName) getElement("BaseFont").getValue();
	}

	public void setBaseFont(String aBaseFont) {
		getElement("BaseFont").setValue(new pdfName(aBaseFont));
		loadAFM();
	}

	public void setFirstChar(pdfNumeric aFirstChar) {
		getElement("FirstChar").setValue(aFirstChar);
	}

	public pdfNumeric getFirstChar() {
		return (pdfNumeric) getElement("FirstChar").getValue();
	}

	public void setLastChar(pdfNumeric aLastChar) {
		getElement("LastChar").setValue(aLastChar);
	}

	public pdfNumeric getLastChar() {
		return (pdfNumeric) getElement("LastChar").getValue();
	}

	public void setWidths(pdfArray aWidths) {
		getElement("Widths").setValue(aWidths);
	}

	public pdfArray getWidths() {
		return (pdfArray) getElement("Widths").getValue();
	}

	public void setFontDescriptor(pdfDictionary aFontDescriptor) {
		getElement("FontDescriptor").setValue(aFontDescriptor);
	}

	public pdfDictionary getFontDescriptor() {
		return (pdfDictionary) getElement("FontDescriptor").getValue();
	}

	public void setEncoding(pdfName aEncoding) {
		getElement("Encoding").setValue(aEncoding);
	}

	public pdfName getEncoding() {
		return (pdfName) getElement("Encoding").getValue();
	}

	public void setEncoding(String aEncoding) {
		getElement("Encoding").setValue(new pdfName(aEncoding));
	}

	public void setToUnicode(pdfStream aToUnicode) {
		getElement("ToUnicode").setValue(aToUnicode);
	}

	public pdfStream getToUnicode() {
		return (pdfStream) getElement("ToUnicode").getValue();
	}

	public void loadAFM() {
		// Uses whatever name BaseFont currently holds; both base-font setters call this themselves
		// after storing the name.
		mWidth = Type1FontAFM.getFontWidth(getBaseFont().getValue());
	}

	public int[] getWidthArray() {
		// Returns the field itself rather than a copy, so changes made by a caller alter this
		// font's table.
		return mWidth;
	}

}
