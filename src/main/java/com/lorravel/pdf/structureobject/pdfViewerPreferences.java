package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfDictionary;

/**
 * Viewer preferences dictionary, written inline; with no entries it writes nothing.
 */
public class pdfViewerPreferences extends pdfDictionary {
	public pdfViewerPreferences() {
		mType = "ViewerPreferences";
		lock();
	}
}
