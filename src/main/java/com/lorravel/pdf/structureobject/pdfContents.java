package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfStream;

/**
 * Content stream of a page. The operators come from its pdfStream, rendered once when the object
 * is written, since drawing objects append to themselves on every rendering.
 */
public class pdfContents extends pdfDictionary {
	protected pdfStream mStream;

	public pdfContents(pdfDocument aParent) {
		super(aParent);
		mType = "Contents";
		addElement(new pdfPair("Length", new pdfNumeric(), true));
		mStream = new pdfStream();
		mStream.setParent(this);
		setRef();
		lock();
	}

	public pdfStream getStream() {
		return mStream;
	}

	/**
	 * For level 1 the dictionary is written with the stream data after it, as pdfImage does: the
	 * trailing "endobj" of the dictionary output is cut and the stream keywords take its place.
	 */
	public StringBuffer toOut(int level) {
		char[] lEOL = { '\n' };
		String lineEnd = new String(lEOL);
		StringBuffer out = new StringBuffer();

		if (level != 1)
			return super.toOut(level);

		String data = mStream.toOut(0).toString();
		getElement("Length").setValue(new pdfNumeric(data.length()));

		String marker = super.toOut(1).toString();
		out.append(marker.substring(0, marker.length() - 7));
		out.append("stream" + lineEnd);
		out.append(data);
		if (!data.endsWith(lineEnd))
			out.append(lineEnd);
		out.append("endstream" + lineEnd + "endobj" + lineEnd);
		return out;
	}
}
