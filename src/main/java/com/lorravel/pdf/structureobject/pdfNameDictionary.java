/*
 * Models a name dictionary of seven name-tree entries: the constructor registers them, and each
 * get/set pair finds its tree by key and casts it. Only a no-argument constructor exists, and it
 * does not call lock().
 */
package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfNameTree;
import com.lorravel.pdf.baseobject.pdfPair;

public class pdfNameDictionary extends pdfDictionary {
	/**
	 * getElement matches keys as exact strings, so each spelling here, such as Javascripts, must
	 * match the one its accessor uses.
	 */
	public pdfNameDictionary() {
		mType = "NameDictionary";
		addElement(new pdfPair("Dests", new pdfNameTree(), true));
		addElement(new pdfPair("AP", new pdfNameTree(), true));
		addElement(new pdfPair("Javascripts", new pdfNameTree(), true));
		addElement(new pdfPair("Pages", new pdfNameTree(), true));
		addElement(new pdfPair("Templates", new pdfNameTree(), true));
		addElement(new pdfPair("IDS", new pdfNameTree(), true));
		addElement(new pdfPair("URLS", new pdfNameTree(), true));
	}

	public void setDests(pdfNameTree aDests) {
		getElement("Dests").setValue(aDests);
	}

	/**
	 * The cast assumes Dests still holds a pdfNameTree; any replacement should go through setDests
	 * with that type.
	 */
	public pdfNameTree getDests() {
		return (pdfNameTree) getElement("Dests").getValue();
	}

	public void setAP(pdfNameTree aAP) {
		getElement("AP").setValue(aAP);
	}

	public pdfNameTree getAP() {
		return (pdfNameTree) getElement("AP").getValue();
	}

	public void setJavascripts(pdfNameTree aJavascripts) {
		getElement("Javascripts").setValue(aJavascripts);
	}

	public pdfNameTree getJavascripts() {
		return (pdfNameTree) getElement("Javascripts").getValue();
	}

	public void setPages(pdfNameTree aPages) {
		getElement("Pages").setValue(aPages);
	}

	public pdfNameTree getPages() {
		return (pdfNameTree) getElement("Pages").getValue();
	}

	public void setTemplates(pdfNameTree aTemplates) {
		getElement("Templates").setValue(aTemplates);
	}

	public pdfNameTree getTemplates() {
		return (pdfNameTree) getElement("Templates").getValue();
	}

	/**
	 * IDS and URLS are upper-case keys and must be spelled that way in every lookup.
	 */
	public void setIDS(pdfNameTree aIDS) {
		getElement("IDS").setValue(aIDS);
	}

	public pdfNameTree getIDS() {
		return (pdfNameTree) getElement("IDS").getValue();
	}

	public void setURLS(pdfNameTree aURLS) {
		getElement("URLS").setValue(aURLS);
	}

	public pdfNameTree getURLS() {
		return (pdfNameTree) getElement("URLS").getValue();
	}

}
