package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfBoolean;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfPair;

/**
 * Viewer preferences dictionary, written inline in the catalog. Entries stay out of the output
 * until they are set, and with none set the whole dictionary writes nothing.
 */
public class pdfViewerPreferences extends pdfDictionary {
	public pdfViewerPreferences() {
		mType = "ViewerPreferences";
		addElement(new pdfPair("HideToolbar", new pdfBoolean(), true));
		addElement(new pdfPair("HideMenubar", new pdfBoolean(), true));
		addElement(new pdfPair("HideWindowUI", new pdfBoolean(), true));
		addElement(new pdfPair("FitWindow", new pdfBoolean(), true));
		addElement(new pdfPair("CenterWindow", new pdfBoolean(), true));
		addElement(new pdfPair("NonFullScreenPageMode", new pdfName(), true));
		addElement(new pdfPair("Direction", new pdfName(), true));
		lock();
	}

	public void setHideToolbar(boolean aHide) {
		getElement("HideToolbar").setValue(new pdfBoolean(aHide));
	}

	public void setHideMenubar(boolean aHide) {
		getElement("HideMenubar").setValue(new pdfBoolean(aHide));
	}

	public void setHideWindowUI(boolean aHide) {
		getElement("HideWindowUI").setValue(new pdfBoolean(aHide));
	}

	public void setFitWindow(boolean aFit) {
		getElement("FitWindow").setValue(new pdfBoolean(aFit));
	}

	public void setCenterWindow(boolean aCenter) {
		getElement("CenterWindow").setValue(new pdfBoolean(aCenter));
	}

	/**
	 * UseNone, UseOutlines or UseThumbs: the page mode on leaving full-screen mode.
	 */
	public void setNonFullScreenPageMode(String aMode) {
		getElement("NonFullScreenPageMode").setValue(new pdfName(aMode));
	}

	/**
	 * L2R or R2L.
	 */
	public void setDirection(String aDirection) {
		getElement("Direction").setValue(new pdfName(aDirection));
	}
}
