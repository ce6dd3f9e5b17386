package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfArray;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfPair;

/**
 * Procedure set array shared by the page resources: /PDF /Text /ImageB /ImageC /ImageI. It is an
 * indirect object, so a pair holding it must be a reference pair.
 */
public class pdfProcSet extends pdfArray {
	public pdfProcSet(pdfDocument aParent) {
		super(aParent);
		mType = "ProcSet";
		mValue.addElement(new pdfPair("", new pdfName("PDF"), true));
		mValue.addElement(new pdfPair("", new pdfName("Text"), true));
		mValue.addElement(new pdfPair("", new pdfName("ImageB"), true));
		mValue.addElement(new pdfPair("", new pdfName("ImageC"), true));
		mValue.addElement(new pdfPair("", new pdfName("ImageI"), true));
		setRef();
	}
}
