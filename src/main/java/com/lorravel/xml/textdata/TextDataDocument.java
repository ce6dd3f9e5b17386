package com.lorravel.xml.textdata;

import java.util.Vector;

/**
 * A document holding its segments in the order they were added; its size grows by each added
 * segment's size.
 */
public class TextDataDocument extends TextDataUnit {

	/**
	 * Contains the vector of segments that make up the contents of this
	 * document.  Internal variable.
	 */
	Vector m_vectorSegments;

	/**
	 * Indicates whether the segments are using delimiters to mark the segment
	 * or whether the marking is done by an offset. Internal flag.
	 */
	boolean m_bDelimited;

	/**
	 * Has the delimiters been set for the document. Internal flag.
	 */
	boolean m_bDelimitersSet;

	/* The delimiters use */
	byte m_byteSegmentDelimiter;
	byte m_byteDataElementDelimiter;
	byte m_byteComponentDelimiter;

	/**
	 * Generic constructor for the class.
	 */
	public TextDataDocument() {
		// Delimiter flags stay false and delimiter bytes zero until setDelimiters is called.
		m_vectorSegments = new Vector();	
		return;
	}

	/**
	 * Also used to initialize the object entirely.
	 */
	public TextDataDocument(String sDocument) {
		m_vectorSegments = new Vector();	
		setContent(sDocument);
		return;
	}

	/**
	 * Also used to initialize the object entirely.
	 */
	public TextDataDocument(String sName, String sDocument) {
		m_vectorSegments = new Vector();	
		setContent(sDocument);
		setName(sName);
		return;
	}
	
	/**
	 * Sets the delimiters used by the document.
	 */
	public void setDelimiters(byte bSeg, byte bDE, byte bComp) {
		m_byteSegmentDelimiter = bSeg;
		m_byteDataElementDelimiter = bDE;
		m_byteComponentDelimiter = bComp;
		// Only this method marks the delimiters as set.
		m_bDelimitersSet = true;
		return;
	}
	
	/**
	 * Parsing entry point for the text data document; currently does nothing.
	 */
	public void parse(TextData tdDocument) {
		return;
	}

	public void addSegment(TextDataSegment tdNewSegment) {
		m_vectorSegments.add(tdNewSegment);
		addSize(tdNewSegment.getSize());
		return;
	}

	public Vector getSegments() { 
		// Returns the live vector; segments added to it directly do not update the document size.
		return(m_vectorSegments); 
	}

}
