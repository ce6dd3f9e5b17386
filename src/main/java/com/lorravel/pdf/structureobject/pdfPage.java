package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfRectangle;
import com.lorravel.pdf.baseobject.pdfStream;

/**
 * Page object: its parent node, media box, resources and contents stream. Text, graphics and
 * images are appended to the stream that getStream returns, in drawing order.
 */
public class pdfPage extends pdfDictionary {
	public pdfPage(pdfDocument aParent, pdfPageTreeNode aNode, pdfResources aResources,
			pdfContents aContents) {
		super(aParent);
		mType = "Page";
		addElement(new pdfPair("Parent", aNode, true));
		addElement(new pdfPair("MediaBox", new pdfRectangle(), true));
		addElement(new pdfPair("Resources", aResources, true));
		addElement(new pdfPair("Contents", aContents, true));
		setRef();
		lock();
	}

	public void setMediaBox(double aLLx, double aLLy, double aURx, double aURy) {
		((pdfRectangle) getElement("MediaBox").getValue()).setRectangle(aLLx, aLLy, aURx, aURy);
	}

	public pdfContents getContents() {
		return (pdfContents) getElement("Contents").getValue();
	}

	public pdfStream getStream() {
		return getContents().getStream();
	}
}
