/*
 * Holds a PDF version string and renders the header line from it; each constructor sets mVersion,
 * empty when no version is given.
 */
package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfBaseObject;

public class pdfHeader extends pdfBaseObject {
	protected String mVersion;

	public pdfHeader() {
		super();
		mVersion = "";
		mType = "pdfHeader";
	}

	public pdfHeader(pdfDocument aParent) {
		super(aParent);
		mVersion = "";
		mType = "pdfHeader";
	}

	public pdfHeader(String aVersion) {
		super();
		mVersion = aVersion;
		mType = "pdfHeader";

	}

	public pdfHeader(String aVersion, pdfDocument aParent) {
		super(aParent);
		mVersion = aVersion;
		mType = "pdfHeader";
	}

	public String getVersion() {
		return mVersion;
	}

	public void setVersion(String aVersion) {
		mVersion = aVersion;
	}

	/**
	 * The line end is always LF whatever aEndOfLine holds; for example, version "1.7" yields
	 * "%PDF-1.7" followed by a line feed.
	 */
	public StringBuffer toOut(int aEndOfLine) {
		char[] lEOL = { '\n' }; /* Default End of Line = LF */
		String lineEnd = new String(lEOL); 
		StringBuffer out = new StringBuffer();

		out.append("%PDF-" + mVersion + lineEnd);

		return out;
	}

}
