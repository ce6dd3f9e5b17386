package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfArray;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfStream;
import com.lorravel.pdf.util.PDFUtil;

/**
 * Content stream of a page. The operators come from its pdfStream, rendered once when the object
 * is written, since drawing objects append to themselves on every rendering.
 */
public class pdfContents extends pdfDictionary {
	protected pdfStream mStream;
	protected boolean mCompressed;

	public pdfContents(pdfDocument aParent) {
		super(aParent);
		mType = "Contents";
		addElement(new pdfPair("Length", new pdfNumeric(), true));
		addElement(new pdfPair("Filter", new pdfArray(), true));
		mStream = new pdfStream();
		mStream.setParent(this);
		mCompressed = false;
		setRef();
		lock();
	}

	public pdfStream getStream() {
		return mStream;
	}

	/**
	 * Compressed contents are deflated and then ASCII85-encoded, so the file stays plain text.
	 */
	public void setCompressed(boolean aCompressed) {
		mCompressed = aCompressed;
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
		if (mCompressed) {
			try {
				data = new String(PDFUtil.ascii85Encode(PDFUtil.Deflate(data.getBytes("ISO-8859-1"))), "ISO-8859-1");
			} catch (java.io.UnsupportedEncodingException e) {
			}
			pdfArray filter = (pdfArray) getElement("Filter").getValue();
			filter.getValue().removeAllElements();
			filter.getValue().addElement(new pdfPair("", new pdfName("ASCII85Decode"), true));
			filter.getValue().addElement(new pdfPair("", new pdfName("FlateDecode"), true));
		}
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
