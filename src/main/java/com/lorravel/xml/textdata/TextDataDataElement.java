package com.lorravel.xml.textdata;

import java.util.Vector;

/**
 * A data element in the translation, made of an ordered list of components, with its offset and
 * length in the translation.
 */
public class TextDataDataElement extends TextDataUnit {

	/**
	 * Contains a list of the components that make up this data element.
	 */
	Vector m_vectorComponents;
	/**
	 * Contains the offset from which this dataelement start's in the translation.  This is not set
	 * unless part of a translation is taken from a document and put into a document.
	 */
	int m_nOffset;
	
	/**
	 * Contains the length of this dataelement in the translation.
	 */
	int m_nLength;
	
	public TextDataDataElement() {
		m_vectorComponents = new Vector();
		m_nOffset = 0;
		m_nLength = 0;
		return;
	}
	
	public TextDataDataElement(String sContent) {
		m_vectorComponents = new Vector();
		setContent(sContent);
		m_nOffset = 0;
		// Length starts as the character count of the content; a null content throws
		// NullPointerException here.
		m_nLength = sContent.length();
		return;
	}

	public TextDataDataElement(String sName, String sContent) {
		m_vectorComponents = new Vector();
		setContent(sContent);
		setName(sName);
		m_nOffset = 0;
		m_nLength = sContent.length();
	}

	public void addComponent(TextDataComponent tdcComponent) {
		m_vectorComponents.add(tdcComponent);
		// The component's size is added to this element's size, so adding the same component twice
		// counts it twice.
		addSize(tdcComponent.getSize());
		return;
	}

	public Vector getComponents() {
		return(m_vectorComponents);
	}

	public int getOffset() {
		return(m_nOffset);
	}

	public void setOffset(int nOffset) {
		m_nOffset = nOffset;
	}

	public int getLength() {
		return(m_nLength);
	}

	public void setLength(int nLength) {
		m_nLength = nLength;
	}

	public Vector getAllContent() {
		Vector vectorReturn = new Vector();
		TextDataComponent tdcComponent;
		String sContent;
		sContent = getContent();
		// The element's own content is listed first only when non-null, while every component is
		// listed, null as "". With content "A" and components "B" and null the result is ["A",
		// "B", ""].
		if (sContent != null) {
			vectorReturn.add(sContent);
		}
		for (int nIndex = 0; nIndex < m_vectorComponents.size(); nIndex++) {
			tdcComponent = (TextDataComponent) m_vectorComponents.elementAt(nIndex);
			sContent = tdcComponent.getContent();
			if (sContent == null) {
				sContent = "";
			}
			vectorReturn.add(sContent);
		}
		return (vectorReturn);
	}
}
