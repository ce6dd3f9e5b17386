package com.lorravel.xml.textdata;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds a TextDataDocument from the bytes of a TextData according to a TextDataMap. Segments are
 * cut by delimiter or by the offsets in the map, and data elements likewise. Components are always
 * cut by the component delimiter. Text is decoded with the input's encoding, or with the platform
 * default when that is null.
 */
public class TextDataParser
{
	// Const parse states
	private final int STARTSCAN = 0;
	private final int SCANFORDELIMETER = 1;
	private final int INLITERAL = 2;
	private final int SCANFORDELIMETERAFTERLITERAL = 3;
	private final int ONDELIMETER = 4;
	private final int ENDSCAN = 5;
	private final int DONE = 6;

	TextData m_dataIn;
	TextDataMap m_dataMap;
	TextDataDocument m_dataObject;
	boolean m_bDetectLiterals;
	char m_cLiteralStartDelimeter;
	char m_cLiteralEndDelimeter;

	public TextDataParser(TextData dataIn, TextDataMap dataMap)
	{
		m_cLiteralStartDelimeter = '"';
		m_cLiteralEndDelimeter = '"';
		m_bDetectLiterals = false;
		
		m_dataIn = dataIn;
		m_dataMap = dataMap;
	}

	public void setDetectLiterals(boolean bDetect)
	{
		m_bDetectLiterals = bDetect;
	}

	public void setLiteralStringDelimiters(char cStart, char cEnd)
	{
		m_cLiteralStartDelimeter = cStart;
		m_cLiteralEndDelimeter = cEnd;
	}

	/**
	 * Replaces any earlier result on each call. A segment name offset of -1 means segments carry
	 * no name, so templates are taken by position instead.
	 */
	public void parse() throws UnsupportedEncodingException
	{
		m_dataObject = new TextDataDocument();
		m_dataObject.setName(m_dataMap.getDocumentName());

		Vector vectorSegments;
		if (m_dataMap.IsSegmentDelimited() == true)
		{
			vectorSegments = parseForPartsByDelimiter(m_dataIn.getBytes(), m_dataMap.getSegmentDelimiter());
		}
		else
		{
			// parse for segments by offset and length
			vectorSegments = parseForSegmentsByOffset(m_dataIn.getBytes());
		}

		// Use vector of segments to map to segment mapping template
		// -- loop for vector.size() iterations
		Vector vectorDataElements;
		String strSegmentName;
		String strDataElementName;

		Element elementSegments = m_dataMap.getDocument().getDocumentElement();
		// template of the repeating segment currently being filled
		Element elementRepeatTemplate = null;

		
		int nRemainingUses = 0;
		// position of the next unnamed segment template
		int nSegPosition = 0;
		for (int i = 0; i < vectorSegments.size(); i++)
		{
			TextDataSegment  dataSegment = new TextDataSegment();
			strSegmentName = null;

			if (m_dataMap.IsDataElementDelimited() == true)
			{
				vectorDataElements = parseForPartsByDelimiter(
					((byte[]) vectorSegments.elementAt(i)),
					m_dataMap.getDataElementDelimiter());
				
				if(m_dataMap.getSegmentNameOffset() != -1)
				{
					String sEncoding = m_dataIn.getEncoding();
					
					if(sEncoding == null)
					{
						// Throws ArrayIndexOutOfBoundsException when the segment has no part at
						// the name offset.
						strSegmentName = 
							new String(((byte[]) vectorDataElements.elementAt(m_dataMap.getSegmentNameOffset())));
					}
					else
					{
						strSegmentName = 
							new String(((byte[]) vectorDataElements.elementAt(m_dataMap.getSegmentNameOffset())), sEncoding);
					}
					
					//Remove the Segment ID element.
					vectorDataElements.removeElementAt(m_dataMap.getSegmentNameOffset());
				}
			}
			else
			{
				// Extract segment name from segment
				if(m_dataMap.getSegmentNameOffset() != -1)
				{
					byte [] baSegment =
						parseForPartByOffset(((byte[]) vectorSegments.elementAt(i)), 
							m_dataMap.getSegmentNameOffset(),
							m_dataMap.getSegmentNameLength());
					
					// In offset mode, a segment that is empty or too short to reach the name
					// offset is skipped and produces no output segment.
					if(baSegment == null)
					{
						continue;
					}
						
					String sEncoding = m_dataIn.getEncoding();
					
					if(sEncoding == null)
					{
						strSegmentName = new String(baSegment);
					}
					else
					{
						strSegmentName = new String(baSegment, sEncoding);
					}
				}
					
				// Null when the map has no SEGMENT with this name.
				vectorDataElements = parseForDataElementsByOffset(
					((byte[]) vectorSegments.elementAt(i)),
					strSegmentName);
			}

			// Find a template for the segment
			// 1. Named segment: find the group it belongs to and look the template up by name
			// 2. Unnamed segment inside a repeat cycle: reuse the repeating template
			// 3. Otherwise: take the template at the next position
			Element elementSegmentTemplate;
			if(strSegmentName != null)
			{
				//1.See if we find a group for a segment element.
				String strGroup = m_dataMap.getGroupNameForTrigger(strSegmentName);
				if(strGroup != null)
				{
					//1.1.Find the element for this group
					elementSegments = getGroupElementNamed(strGroup);
				}
				else
				{
					// elementSegments keeps the group reached by the previous segment. A segment
					// that is not a group trigger climbs toward the root until an enclosing group
					// lists it.
					while (elementSegments != m_dataMap.getDocument().getDocumentElement())
					{
						//2.See if the current parent element is in the group.
						if(m_dataMap.isSegInGroup(elementSegments.getAttribute("GroupName"), strSegmentName))
						{
							break;
						}
						elementSegments = (Element) elementSegments.getParentNode();
					}
				}

				//3. Look for segment from parent element.
				elementSegmentTemplate = getSegmentElementNamed(elementSegments, strSegmentName);
			}
			//4.OTHERWISE see if we are in a repeat cycle.
			else if(elementRepeatTemplate != null && nRemainingUses != 0)
			{
				elementSegmentTemplate = elementRepeatTemplate;
				nRemainingUses--;
				strSegmentName = elementSegmentTemplate.getAttribute("SegmentName");
			}
			else
			{
				//5.Move ahead to the segment at the next position
				elementSegmentTemplate = getSegmentAtPosition(nSegPosition);
				if(elementSegmentTemplate != null)
				{
					//6.Get the name
					strSegmentName = elementSegmentTemplate.getAttribute("SegmentName");
					//7.Start a repeat cycle when segment is repeating
					if (!elementSegmentTemplate.getAttribute("SegRepeating").startsWith("Y")
						&& !elementSegmentTemplate.getAttribute("SegRepeating").startsWith("y") )
					{
						nSegPosition++;
					}
					else
					{
						elementRepeatTemplate = elementSegmentTemplate;
						// SegMaxUse counts this use too: with SegMaxUse 3 the next two unnamed
						// segments reuse this template. A missing or non-numeric SegMaxUse throws
						// NumberFormatException.
						nRemainingUses = Integer.parseInt(elementSegmentTemplate.getAttribute("SegMaxUse")) - 1;
						nSegPosition++;
					}
				}
			}
			

			// Have mapped segment so create a new dataObject segment -- copy name, display name
			// for each parsed data element that has a template:
			// 1. Create a new dataObject data element name, display name, offset, length
			// 2. Split it into components by the component delimiter
			// 3. add to dataObject segment
			// A fixed-format segment without a name is parsed by the template found for it.
			if (vectorDataElements == null && elementSegmentTemplate != null)
			{
				vectorDataElements = parseForDataElementsByOffset(
					((byte[]) vectorSegments.elementAt(i)), strSegmentName);
			}
			if (elementSegmentTemplate != null)
			{
				dataSegment.setName(strSegmentName);
				dataSegment.setDisplayName(elementSegmentTemplate.getAttribute("DisplayName"));

				NodeList nodes = elementSegmentTemplate.getElementsByTagName("DATAELEMENT");
				// Parts are matched to DATAELEMENT templates by index, counting all descendants in
				// document order. Parts beyond the last template are dropped.
				for (int j = 0; j < vectorDataElements.size(); j++)
				{
					Element elementDataElementTemplate = (Element) nodes.item(j);
					if(elementDataElementTemplate != null) {
						TextDataDataElement dataElement = 
							new TextDataDataElement();
						strDataElementName = elementDataElementTemplate.getAttribute("DataElementName");
						String strOffset = elementDataElementTemplate.getAttribute("DataElementOffset");
						// Offset and length are optional here, since getAttribute returns an empty
						// string when the attribute is absent.
						if(strOffset.length() != 0) {
							dataElement.setOffset(Integer.parseInt(strOffset));
						}
						String strLength = elementDataElementTemplate.getAttribute("DataElementLength");
						if(strLength.length() != 0) {
							dataElement.setLength(Integer.parseInt(strLength));
						}
						dataElement.setName(strDataElementName);
						dataElement.setDisplayName(elementDataElementTemplate.getAttribute("DisplayName"));
	
						NodeList dataElemNodes = elementDataElementTemplate.getElementsByTagName("COMPONENT");
						// Components are always split without literal detection, whatever
						// setDetectLiterals says.
						Vector componentsVector = 
							parseForPartsWithoutLiterals(
							((byte[]) vectorDataElements.elementAt(j)),
							m_dataMap.getComponentDelimiter());
							
						// Null only when the data element bytes are null, which offset parsing
						// gives for a field past the end of the segment. Such an element is left
						// out of the segment.
						if (componentsVector != null)
						{
							for (int k = 0; k < componentsVector.size(); k++)
							{
								// data component
								Element elementComponentTemplate = (Element) dataElemNodes.item(k);
								if(elementComponentTemplate != null)
								{
									TextDataComponent  dataComponent = new TextDataComponent();
									dataComponent.setName(elementComponentTemplate.getAttribute("ComponentName"));
									dataComponent.setDisplayName(elementComponentTemplate.getAttribute("DisplayName"));
									
									String strCompContent = null;
									String sEncoding = m_dataIn.getEncoding();
									
									if(sEncoding == null)
									{
										strCompContent = new String(((byte[]) componentsVector.elementAt(k)));
									}
									else
									{
										strCompContent = new String(((byte[]) componentsVector.elementAt(k)), sEncoding);
									}
									
									// Make sure to retain the mapped component.
									dataComponent.setContent(strCompContent);
									dataComponent.setMapElement(elementComponentTemplate);

									dataElement.addComponent(dataComponent);
								}
								// raw data element
								else {
									// A part without a component template becomes the element's
									// own content. With several such parts the last one wins,
									// though each still adds to the element's size.
									String strDataContent = null;
									String sEncoding = m_dataIn.getEncoding();
									
									if(sEncoding == null)
									{
										strDataContent = new String(((byte[]) componentsVector.elementAt(k)));
									}
									else
									{
										strDataContent = new String(((byte[]) componentsVector.elementAt(k)), sEncoding);
									}
									
									dataElement.setContent(strDataContent);
								}
							}
							dataElement.setMapElement(elementDataElementTemplate);
							dataSegment.addDataElement(dataElement);
						}
					}
				}
				dataSegment.setMapElement(elementSegmentTemplate);
				m_dataObject.addSegment(dataSegment);
			}
		}
	}

	/**
	 * Same effect as setDetectLiterals.
	 */
	public void DetectLiterals(boolean bDelimit)
	{
		m_bDetectLiterals = bDelimit;
	}

	private Vector parseForPartsByDelimiter(byte [] baToParse, byte baParseDelimeter)
	{
		// depending on setting, parse for segment between segment delimiter
		// or for data component between element delimiter
		if ((m_bDetectLiterals == false) || (baParseDelimeter == m_dataMap.getSegmentDelimiter()))
		{
			// parse without checking for literal sequences
			return(parseForPartsWithoutLiterals(baToParse, baParseDelimeter));
		}
		else
		{
			return(parseForPartsWithLiterals(baToParse, baParseDelimeter));
		}
	}

	/**
	 * Splits on the delimiter but treats bytes between the literal start and end characters as one
	 * part. For example, a,"b,c",d with ',' and '"' gives a, b,c and d. Quotes are not kept, and
	 * bytes before the opening or after the closing quote within a part are dropped. Scanning
	 * stops at the end or at the first 0 byte, and null input returns null.
	 */
	private Vector parseForPartsWithLiterals(byte[] baToParse, byte baParseDelimeter)
	{
		Vector vectorData = null;
		if (baToParse != null)
		{
			vectorData = new Vector();
			int nParseState = STARTSCAN;	// start out scanning
			int currentByte = 0; // current position
			int nIndexEndScan = currentByte;
			int nIndexStartScan = currentByte; 		// start index

			// an empty literal keeps its empty range instead of running to the delimiter
			boolean bIsEmptyLiteral = true;
			do
			{
				// end of byte array or null then finished parsing
				if ((currentByte == baToParse.length) || (baToParse[currentByte] == 0x0))
				{
					// a part that has not started yet is empty
					if (nParseState == STARTSCAN)
					{
						nIndexEndScan = currentByte;
						nIndexStartScan = currentByte;
					}
					nParseState = ENDSCAN;
				}

				switch (nParseState)
				{
					case STARTSCAN : 
					{
						// generally scan for either literal or delimiter
						nIndexEndScan = currentByte;
						nIndexStartScan = currentByte;
						nParseState = SCANFORDELIMETER;
						bIsEmptyLiteral = false;
						// scan the same byte again
						continue;
					}

					// Falls through to ENDSCAN to push the finished part; the state is already
					// STARTSCAN, so scanning resumes after the push.
					case ONDELIMETER : 
					{
						// have delimeter push sub array to vector
						nParseState = STARTSCAN;
					}

					case ENDSCAN : 
					{
						// have delimeter or end push sub array to vector
						if((nIndexEndScan <= nIndexStartScan) && (!bIsEmptyLiteral))
						{
							nIndexEndScan = currentByte;
						}
						byte[] baDataPart = new byte[nIndexEndScan - nIndexStartScan];
						System.arraycopy(baToParse, nIndexStartScan, baDataPart, 0, nIndexEndScan - nIndexStartScan);
						vectorData.add(baDataPart);
						if (nParseState == ENDSCAN)
						{
							nParseState = DONE;
						}
						break;
					}

					case SCANFORDELIMETER : 
					{
						if ((baToParse[currentByte] == baParseDelimeter))
						{
							// Found data element delimeter
							nIndexEndScan = currentByte;
							nParseState = ONDELIMETER;
							continue;
						}
						else if ((baToParse[currentByte] == (byte) m_cLiteralStartDelimeter))
						{
							// Start of a delimited literal data sequence
							// 1. Set start scan index
							// 2. Set scan state to in literal condition
							nParseState = INLITERAL;
							nIndexStartScan = currentByte + 1;
						}
						break;
					}

					case INLITERAL : 
					{
						if ((baToParse[currentByte] == (byte) m_cLiteralEndDelimeter))
						{
							// End of a delimited literal data sequence
							nIndexEndScan = currentByte;
							
							// Marks "" so ENDSCAN does not mistake the empty range for a part
							// without a literal.
							if(nIndexEndScan == nIndexStartScan)
							{
								bIsEmptyLiteral = true;
							}
							else
							{
								bIsEmptyLiteral = false;
							}

							// look for the delimiter after the literal
							nParseState = SCANFORDELIMETERAFTERLITERAL;
						}
						break;
					}

					case SCANFORDELIMETERAFTERLITERAL : 
					{
						if ((baToParse[currentByte] == baParseDelimeter))
						{
							// Have delimeter so parse
							nParseState = ONDELIMETER;
							continue;
						}
						break;
					}
				}

				// increment to next char
				currentByte++;
			}
			while (nParseState != DONE);
		}

		return (vectorData);
	}

	/**
	 * Splits on the delimiter and stops at the first 0 byte. Null input returns null, empty input
	 * gives one empty part, and a trailing delimiter adds a trailing empty part. Example: A,,B
	 * with ',' gives A, an empty part, and B.
	 */
	private Vector parseForPartsWithoutLiterals(byte[] baToParse, byte baParseDelimeter)
	{
		Vector vectorData = null;
		if (baToParse != null)
		{
			vectorData = new Vector();

			byte[] baPart = null;

			int i = 0;
			int nStartIndex = 0;
			boolean bDelimiterFound = false;
			int nArraySize = baToParse.length;
			int nCurrentParts = 0;

			do
			{
				bDelimiterFound = false;

				if (i >= nArraySize || baToParse[i] == baParseDelimeter || baToParse[i] == 0x0)
				{
					// we got a delimeter -- copy the byte from last known delim to this one
					baPart = new byte[i - nStartIndex];
					System.arraycopy(baToParse, nStartIndex, baPart, 0, i - nStartIndex);
					vectorData.add(baPart);

					nCurrentParts++;

					// found a delimeter so up count
					// increment index to start after delimeter
					if ((i < baToParse.length) && (baToParse[i] != 0x0))
					{
						i++;
						
						// Skip the LF of a CRLF as well
						if(baParseDelimeter == 0xd && i < nArraySize && baToParse[i] == 0xa)
						{
							i++;	
						}
						
						nStartIndex = i;
						bDelimiterFound = true;
					}
				}
				else
				{
					// did not find a delimeter so continue on
					// increment the array index
					i++;
					bDelimiterFound = true;
				}
			}
			while (bDelimiterFound == true);
		}

		return vectorData;
	}

	/**
	 * Returns one entry per SEGMENT element of the map, in document order, including those inside
	 * groups. An entry is null when that segment's offset lies past the data. Missing or
	 * non-numeric offset or length attributes throw NumberFormatException.
	 */
	private Vector parseForSegmentsByOffset(byte[] dataToParse)
	{
		// find number of segments in mapping
		// for each segment in mapping look in data for len # of bytes starting at offset
		Vector vectorSegments = new Vector();
		NodeList segmentsInMapping = m_dataMap.getDocument().getElementsByTagName("SEGMENT");
		int nSegmentsInDoc = segmentsInMapping.getLength();
		if (nSegmentsInDoc > 0)
		{
			for (int i = 0; i < nSegmentsInDoc; i++)
			{
				Element segmentElement = (Element) segmentsInMapping.item(i);
				vectorSegments.add(parseForPartByOffset(dataToParse,
					Integer.parseInt(segmentElement.getAttribute("SegmentOffset")),
					Integer.parseInt(segmentElement.getAttribute("SegmentLength"))));
			}
		}

		return (vectorSegments);
	}

	/**
	 * Returns null when no SEGMENT named strSegment exists, including for a null name. Otherwise
	 * there is one entry per DATAELEMENT template, null where the field lies past the data.
	 */
	private Vector parseForDataElementsByOffset(byte[] dataToParse, String strSegment)
	{
		// find number of data elements in mapping
		// for each data element in mapping look in  data for len # of bytes starting at offset
		Vector vectorDataElements = null;
		Document docMapping = m_dataMap.getDocument();
		// find segment mapping
		NodeList segmentsInMapping = docMapping.getElementsByTagName("SEGMENT");
		int nSegmentsInDoc = segmentsInMapping.getLength();
		Element segmentElement = getSegmentElementNamed(docMapping.getDocumentElement(), strSegment);
		if (segmentElement != null)
		{
			vectorDataElements = new Vector();
			NodeList dataElements = segmentElement.getElementsByTagName("DATAELEMENT");

			int nMapDataElementCount = dataElements.getLength();
			if (nMapDataElementCount > 0)
			{
				for (int i = 0; i < nMapDataElementCount; i++)
				{
					Element dataElementElement = (Element) dataElements.item(i);
					vectorDataElements.add(parseForPartByOffset(dataToParse,
						Integer.parseInt(dataElementElement.getAttribute("DataElementOffset")),
						Integer.parseInt(dataElementElement.getAttribute("DataElementLength"))));
				}
			}
		}
		return (vectorDataElements);
	}

	/**
	 * Returns null for null or empty data, or for an offset past the end. A part running past the
	 * end is cut at the end, minus up to two trailing CR or LF bytes. Example: with 10 bytes
	 * ending in CR LF, offset 6 and length 8 give the 2 bytes at 6 and 7.
	 */
	private byte[] parseForPartByOffset(byte[] dataToParse, int nOffset, int nLength)
	{
		byte[] baData = null;
		if ((dataToParse != null) && (dataToParse.length != 0))
		{
			if (nOffset + nLength <= dataToParse.length)
			{
				baData = new byte[nLength];
				System.arraycopy(dataToParse, nOffset, baData, 0, nLength);
			}
			else if (nOffset <= dataToParse.length)
			{
				// drop trailing line break bytes from a short last part
				int nPadding = 0;
				// The offset checks keep the trimmed length from going negative.
				if(((dataToParse[dataToParse.length - 1] == 0xd)
						 || (dataToParse[dataToParse.length - 1] == 0xa))
						 && (dataToParse.length > nOffset))
				{
					nPadding = 1;
					if(((dataToParse[dataToParse.length - 2] == 0xd)
						|| (dataToParse[dataToParse.length - 2] == 0xa))
						&& (dataToParse.length > (nOffset + 1)))
					{
						nPadding = 2;
					}
				}
				
				baData = new byte[dataToParse.length - nOffset - nPadding];
				System.arraycopy(dataToParse, nOffset, baData, 0, dataToParse.length - nOffset - nPadding);
			}
		}
		return baData;
	}

	/** Finds a group element declaration by name
	 * @param strGroupName - name of group to find element for
	 * @return Element - group declaration element
	 */
	private Element getGroupElementNamed(String strGroupName)
	{
		Element returnElem = null;
		NodeList groups = m_dataMap.getDocument().getElementsByTagName("GROUP");

		int numItems = groups.getLength();
		if (numItems > 0)
		{
		// Process all groups
			for (int i = 0; i < numItems; i++)
			{
				Element groupElement = (Element) groups.item(i);
				if(groupElement.getAttribute("GroupName").equals(strGroupName))
				{
					returnElem = groupElement; 
					break;
				}
			}
		}
		return(returnElem);
	}

	/** Finds a segment element declaration by its position in the map
	 * @param nPos - position of the segment to find
	 * @return Element - segment declaration element, or null if there is none
	 */
	private Element getSegmentAtPosition(int nPos)
	{
		Element returnElem = null;
		// Positions count every SEGMENT in the document, nested ones included, in document order.
		NodeList segs = m_dataMap.getDocument().getElementsByTagName("SEGMENT");
		
		if(segs.getLength() > nPos)
		{
			returnElem  = (Element) segs.item(nPos);
		}

		return(returnElem);
	}

	/**
	 * Returns the first SEGMENT below parentElement, at any depth, whose SegmentName equals
	 * strName, or null if there is none.
	 */
	private Element getSegmentElementNamed(Element parentElement, String strName)
	{
		Element returnElem = null;

		// Find the segment with the given name below the parent element
		NodeList segmentSet = parentElement.getElementsByTagName("SEGMENT");

		int numItems = segmentSet.getLength();
		if (numItems > 0)
		{
			for (int i = 0; i < numItems; i++)
			{
				Element segmentElement = (Element) segmentSet.item(i);
				if(segmentElement.getAttribute("SegmentName").equals(strName))
				{
					returnElem = segmentElement; 
					break;
				}
			}
		}

		return returnElem;
	}

	/** Finds a data element declaration within a named segment below the parent element.
	 * @param parentElement - reference to parent element
	 * @param strSegmentName - name of the segment to search for.
	 * @param strDataElementName - name of the data element to search for.
	 */
	private Element getDataElementElementNamed(Element parentElement, String strSegmentName, String strDataElementName)
	{
		Element returnElem = null;

		// Find the segment, then the data element inside it
		Element segmentElement = getSegmentElementNamed(parentElement, strSegmentName);

		// The segment must exist under parentElement; a null lookup result throws
		// NullPointerException here.
		NodeList dataElementSet = segmentElement.getElementsByTagName("DATAELEMENT");

		int numItems = dataElementSet.getLength();
		if (numItems > 0)
		{
			for (int i = 0; i < numItems; i++)
			{
				Element dataElementElement = (Element) dataElementSet.item(i);
				if(dataElementElement.getAttribute("DataElementName").equals(strDataElementName))
				{
					returnElem = dataElementElement; 
					break;
				}
			}
		}

		return returnElem;
	}

	/**
	 * Null until parse has run.
	 */
	public TextDataDocument getTextDataDocument()
	{
		return(m_dataObject);
	}
}
