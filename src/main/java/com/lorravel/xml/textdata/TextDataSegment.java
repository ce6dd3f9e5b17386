/*
 * Holds one parsed segment as an ordered list of data elements, on top of the shared name, content
 * and size fields. Adding a data element also adds that element's current size to the segment's
 * own size.
 */
package com.lorravel.xml.textdata;

import java.util.Vector;

public class TextDataSegment extends TextDataUnit
{
	Vector m_vectorDataElements;

	public TextDataSegment()
	{
		m_vectorDataElements = new Vector();
	}

	public TextDataSegment(String strContent)
	{
		super();
		m_vectorDataElements = new Vector();
		setContent(strContent);
	}

	public TextDataSegment(String strName, String strContent)
	{
		super();
		m_vectorDataElements = new Vector();
		setContent(strContent);
		setName(strName);
	}

	public void addDataElement(TextDataDataElement dataElement)
	{
		m_vectorDataElements.add(dataElement);
		addSize(dataElement.getSize());
	}

	public Vector getDataElements()
	{
		return(m_vectorDataElements);
	}

	public Vector getAllContent()
	{
		Vector vec = new Vector();
		for(int i = 0; i < m_vectorDataElements.size(); i++)
		{
			TextDataDataElement elem = (TextDataDataElement) m_vectorDataElements.elementAt(i);
			// One entry per data element, in the order they were added.
			vec.add(elem.getAllContent());
		}
		return(vec);
	}
}
