package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfBaseObject;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.util.PDFUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A PDF document: it numbers its objects, keeps them in its body under their names, and writes
 * the file with its cross-reference table and trailer.
 * <p>The body maps names to indirect objects: fonts under their resource name ("F1"), images
 * under their XObject name ("Im1"), and the document's own objects under "Catalog", "Pages",
 * "Outlines", "Info", "ProcSet", "Resources", "Page<i>n</i>" and "Contents<i>n</i>".
 * Everything written is ASCII, so a character offset is a byte offset.</p>
 */
public class pdfDocument {
	protected long mMaxSection;
	protected pdfDictionary mBody;
	protected pdfHeader mHeader;
	protected pdfCatalog mCatalog;
	protected pdfPageTreeNode mPages;
	protected pdfOutlines mOutlines;
	protected pdfInformation mInformation;
	protected pdfProcSet mProcSet;
	protected pdfResources mResources;
	protected Vector mPageList;

	public pdfDocument() {
		// object 0 is the head of the free list, so numbering starts at 1
		mMaxSection = 1;
		mBody = new pdfDictionary();
		mPageList = new Vector();
		mHeader = new pdfHeader("1.4");

		mCatalog = new pdfCatalog(this);
		mCatalog.addToDoc("Catalog");
		mPages = new pdfPageTreeNode(this);
		mPages.addToDoc("Pages");
		mOutlines = new pdfOutlines(this);
		mOutlines.setRef();
		mOutlines.addToDoc("Outlines");
		mInformation = new pdfInformation(this);
		mInformation.setRef();
		mInformation.addToDoc("Info");
		mProcSet = new pdfProcSet(this);
		mProcSet.addToDoc("ProcSet");
		mResources = new pdfResources(this, mProcSet);
		mResources.addToDoc("Resources");

		mCatalog.setPages(mPages);
		mCatalog.setOutlines(mOutlines);
	}

	public long getMaxSection() {
		return mMaxSection;
	}

	public void incMaxSection() {
		mMaxSection++;
	}

	public pdfDictionary getBody() {
		return mBody;
	}

	public pdfHeader getHeader() {
		return mHeader;
	}

	public pdfCatalog getCatalog() {
		return mCatalog;
	}

	public pdfOutlines getOutlines() {
		return mOutlines;
	}

	public pdfInformation getInformation() {
		return mInformation;
	}

	public pdfPage getPage(int aIndex) {
		return (pdfPage) mPageList.elementAt(aIndex);
	}

	/**
	 * Adds a US Letter page (612 x 792 points).
	 */
	public pdfPage addPage() {
		return addPage(612, 792);
	}

	public pdfPage addPage(double aWidth, double aHeight) {
		int n = mPageList.size() + 1;
		pdfContents contents = new pdfContents(this);
		pdfPage page = new pdfPage(this, mPages, mResources, contents);
		page.setMediaBox(0, 0, aWidth, aHeight);
		page.addToDoc("Page" + n);
		contents.addToDoc("Contents" + n);
		mPages.addKid(page);
		mPageList.addElement(page);
		return page;
	}

	/**
	 * Adds a Type1 font under the resource name aName, e.g. addFont("F1", "Helvetica").
	 */
	public pdfFontType1 addFont(String aName, String aBaseFont) {
		pdfFontType1 font = new pdfFontType1(this, aName, aBaseFont);
		font.addToDoc(aName);
		return font;
	}

	/**
	 * Writes the file: header, each object of the body at its recorded offset, the
	 * cross-reference table (numbers never written are free), the trailer and startxref.
	 */
	public void write(OutputStream aOut) throws IOException {
		char[] lEOL = { '\n' };
		String lineEnd = new String(lEOL);
		StringBuffer out = new StringBuffer();
		long[] offsets = new long[(int) mMaxSection];
		Vector list = mBody.getList();
		int i;

		// every font and image of the body is a resource of the pages
		for (i = 0; i < list.size(); i++) {
			pdfPair pair = (pdfPair) list.elementAt(i);
			if (pair.getValue() instanceof pdfFontType1)
				mResources.addResource(mResources.getFont(), pair.getKey(), pair.getValue());
			else if (pair.getValue() instanceof pdfImage)
				mResources.addResource(mResources.getXObject(), pair.getKey(), pair.getValue());
		}

		out.append(mHeader.toOut(0));
		for (i = 0; i < list.size(); i++) {
			pdfBaseObject value = ((pdfPair) list.elementAt(i)).getValue();
			int number = (int) value.getNumber();
			if (number <= 0 || number >= offsets.length || offsets[number] != 0)
				continue;
			String obj = PDFUtil.outputObject(value, value.getClass().getName(), 1);
			if (obj.equals(""))
				continue;
			offsets[number] = out.length();
			out.append(obj);
		}

		long xref = out.length();
		out.append("xref" + lineEnd + "0 " + offsets.length + lineEnd);
		// the free entries form a list headed by object 0 and closed by 0
		int nextFree = 0;
		for (i = offsets.length - 1; i > 0; i--) {
			if (offsets[i] == 0) {
				offsets[i] = -nextFree;
				nextFree = i;
			}
		}
		out.append(xrefEntry(nextFree, 65535, "f"));
		for (i = 1; i < offsets.length; i++) {
			if (offsets[i] <= 0)
				out.append(xrefEntry(-offsets[i], 0, "f"));
			else
				out.append(xrefEntry(offsets[i], 0, "n"));
		}

		out.append("trailer" + lineEnd + "<<" + lineEnd);
		out.append("/Size " + offsets.length + lineEnd);
		out.append("/Root " + mCatalog.toOut(2) + lineEnd);
		out.append("/Info " + mInformation.toOut(2) + lineEnd);
		out.append(">>" + lineEnd + "startxref" + lineEnd + xref + lineEnd + "%%EOF" + lineEnd);

		aOut.write(out.toString().getBytes("ISO-8859-1"));
		aOut.flush();
	}

	public void write(String aFileName) throws IOException {
		FileOutputStream file = new FileOutputStream(aFileName);
		try {
			write(file);
		} finally {
			file.close();
		}
	}

	/**
	 * One 20-byte cross-reference entry: "nnnnnnnnnn ggggg n" and a space before the line feed.
	 */
	protected String xrefEntry(long aOffset, int aGeneration, String aKind) {
		String offset = "000000000" + aOffset;
		String generation = "0000" + aGeneration;
		return offset.substring(offset.length() - 10) + " "
				+ generation.substring(generation.length() - 5) + " " + aKind + " \n";
	}
}
