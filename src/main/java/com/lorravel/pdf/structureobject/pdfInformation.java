/*
 * Models the document information dictionary. Both constructors register the same nine keyed
 * entries (text fields as strings, two dates and a Trapped name) and then call lock(). Each
 * get/set pair reaches its entry by key and casts the stored value to the type registered for that
 * key.
 */
package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfDate;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfString;

public class pdfInformation extends pdfDictionary {
	/**
	 * Calls the parent's no-argument constructor; the entry list is repeated in the parent-taking
	 * constructor, and both must stay identical so every accessor finds its key.
	 */
	public pdfInformation() {
		mType = "Information";
		addElement(new pdfPair("Title", new pdfString(), true, true));
		addElement(new pdfPair("Author", new pdfString(), true));
		addElement(new pdfPair("Subject", new pdfString(), true));
		addElement(new pdfPair("Keywords", new pdfString(), true));
		addElement(new pdfPair("Creator", new pdfString(), true));
		addElement(new pdfPair("Producer", new pdfString(), true));
		addElement(new pdfPair("CreationDate", new pdfDate(), true));
		addElement(new pdfPair("ModDate", new pdfDate(), true, true));
		addElement(new pdfPair("Trapped", new pdfName(), true));
		lock();
	}

	public pdfInformation(pdfDocument aParent) {
		// Passes the document to the parent before registering entries, the only difference from
		// the constructor above.
		super(aParent);
		mType = "Information";
		addElement(new pdfPair("Title", new pdfString(), true, true));
		addElement(new pdfPair("Author", new pdfString(), true));
		addElement(new pdfPair("Subject", new pdfString(), true));
		addElement(new pdfPair("Keywords", new pdfString(), true));
		addElement(new pdfPair("Creator", new pdfString(), true));
		addElement(new pdfPair("Producer", new pdfString(), true));
		addElement(new pdfPair("CreationDate", new pdfDate(), true));
		addElement(new pdfPair("ModDate", new pdfDate(), true, true));
		addElement(new pdfPair("Trapped", new pdfName(), true));
		lock();
	}

	public void setTitle(pdfString aTitle) {
		getElement("Title").setValue(aTitle);
	}

	/**
	 * The cast holds only while Title is registered with a pdfString; changing a constructor's
	 * value type needs the matching getter changed too.
	 */
	public pdfString getTitle() {
		return (pdfString) getElement("Title").getValue();
	}

	public void setAuthor(pdfString aAuthor) {
		getElement("Author").setValue(aAuthor);
	}

	public pdfString getAuthor() {
		return (pdfString) getElement("Author").getValue();
	}

	public void setSubject(pdfString aSubject) {
		getElement("Subject").setValue(aSubject);
	}

	public pdfString getSubject() {
		return (pdfString) getElement("Subject").getValue();
	}

	public void setKeywords(pdfString aKeywords) {
		getElement("Keywords").setValue(aKeywords);
	}

	public pdfString getKeywords() {
		return (pdfString) getElement("Keywords").getValue();
	}

	public void setCreator(pdfString aCreator) {
		getElement("Creator").setValue(aCreator);
	}

	public pdfString getCreator() {
		return (pdfString) getElement("Creator").getValue();
	}

	public void setProducer(pdfString aProducer) {
		getElement("Producer").setValue(aProducer);
	}

	public pdfString getProducer() {
		return (pdfString) getElement("Producer").getValue();
	}

	/**
	 * CreationDate and ModDate hold pdfDate values, not strings, so callers must pass dates here.
	 */
	public void setCreationDate(pdfDate aCreationDate) {
		getElement("CreationDate").setValue(aCreationDate);
	}

	public pdfDate getCreationDate() {
		return (pdfDate) getElement("CreationDate").getValue();
	}

	public void setModDate(pdfDate aModDate) {
		getElement("ModDate").setValue(aModDate);
	}

	public pdfDate getModDate() {
		return (pdfDate) getElement("ModDate").getValue();
	}

	/**
	 * Trapped is registered as a name rather than a string, unlike the text entries.
	 */
	public void setTrapped(pdfName aTrapped) {
		getElement("Trapped").setValue(aTrapped);
	}

	public pdfName getTrapped() {
		return (pdfName) getElement("Trapped").getValue();
	}
}
