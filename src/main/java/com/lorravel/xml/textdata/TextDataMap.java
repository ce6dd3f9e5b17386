/*
 * Loads an XML map that describes the layout of a delimited or fixed-offset text document, parses
 * it into a Xerces DOM, and answers lookups over that DOM. Each constructor first gets the map
 * bytes into m_textfileMapData and then calls init, which parses them and caches the TEXTDOCUMENT
 * attributes: document name, three delimiter bytes, two formatting flags, and the segment name
 * offset and length. The remaining protected methods read GROUP, SEGMENT, DATAELEMENT and
 * COMPONENT elements from m_DOMDoc on every call and cache nothing. Every query depends on init
 * having filled m_DOMDoc.
 */
package com.lorravel.xml.textdata;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TextDataMap {
	/* Internal Attributes */
	protected File m_fileTextDataMap;
	/**
	 * Raw map bytes that init parses; after the InputStream constructor this holds exactly the
	 * bytes read.
	 */
	protected byte[] m_textfileMapData;
	protected DOMParser m_Parser;
	protected Document m_DOMDoc;
	protected String m_sDocumentName;
	protected byte m_byteSegmentDelimiter;
	protected byte m_byteDataElementDelimiter;
	protected byte m_byteComponentDelimiter;
	protected boolean m_bSegmentDelimited;
	protected boolean m_bDataElementDelimited;
	/**
	 * Segment name position and width, parsed as integers from the TEXTDOCUMENT attributes in
	 * init.
	 */
	protected int m_nSegmentNameOffset;
	protected int m_nSegmentNameLength;

	public TextDataMap(File fileMap)
		throws IOException, FileNotFoundException, SAXException {
		FileInputStream fis;

		m_fileTextDataMap = fileMap;
		fis = new FileInputStream(m_fileTextDataMap);
		try {
			// The buffer is sized from the file length cast to int, and a single read call fills
			// it before the stream is closed.
			m_textfileMapData = new byte[(int) m_fileTextDataMap.length()];
			fis.read(m_textfileMapData);
		} finally {
			fis.close();
		}
		init();
	}
	
	public TextDataMap(String sFileName)
		throws IOException, FileNotFoundException, SAXException {
		FileInputStream fis;

		m_fileTextDataMap = new File(sFileName);
		fis = new FileInputStream(m_fileTextDataMap);
		try {
			m_textfileMapData = new byte[(int) m_fileTextDataMap.length()];
			fis.read(m_textfileMapData);
		} finally {
			fis.close();
		}
		init();
	}

	public TextDataMap(byte[] rbyMap)
		throws IOException, SAXException, FileNotFoundException {
		// The caller's array is stored as it is, so later changes the caller makes to it are seen
		// here.
		m_textfileMapData = rbyMap;
		init();
		return;
	}

	public TextDataMap(InputStream istream)
		throws IOException, FileNotFoundException, SAXException {

		byte[] buffer = new byte[1024];
		// Starts with room for 1025 bytes and grows by 1024 whenever the next chunk would not fit.
		m_textfileMapData = new byte[1025];
		for (int i = 0; i < m_textfileMapData.length; i++)
			m_textfileMapData[i] = 0;

		int bytesin = 0;
		int totalbytesin = 0;

		try {
			while ((bytesin = istream.read(buffer)) != -1) {
				// Growth happens at most once per chunk, which is enough because a chunk holds at
				// most 1024 bytes. Example: 1024 bytes are read, then 1024 more; 2048 > 1025, so
				// the array becomes 2049 bytes long before the copy.
				if (totalbytesin + bytesin > m_textfileMapData.length) {
					byte[] temp = new byte[m_textfileMapData.length];
					System.arraycopy(
						m_textfileMapData,
						0,
						temp,
						0,
						m_textfileMapData.length);
					m_textfileMapData = new byte[temp.length + 1024];

					for (int i = temp.length;
						i < m_textfileMapData.length;
						i++)
						m_textfileMapData[i] = 0;

					System.arraycopy(
						temp,
						0,
						m_textfileMapData,
						0,
						temp.length);
				}

				System.arraycopy(
					buffer,
					0,
					m_textfileMapData,
					totalbytesin,
					bytesin);
				totalbytesin += bytesin;
			}
		} catch (IOException e) {
			// A read error is passed on to the caller, and nothing read so far is parsed.
			throw e;
		}

		/* Hand only the bytes actually read to the parser */
		byte[] data = new byte[totalbytesin];
		System.arraycopy(m_textfileMapData, 0, data, 0, totalbytesin);
		m_textfileMapData = data;
		init();
	}

	/**
	 * Must run after m_textfileMapData is set, because every value it caches comes from the parsed
	 * document.
	 */
	void init() throws IOException, SAXException, FileNotFoundException {
		m_Parser = new DOMParser();
		// External general and parameter entities are turned off, so the parser does not load them
		// while it builds the DOM.
		m_Parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		m_Parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		InputSource InSource =
			new InputSource(new ByteArrayInputStream(m_textfileMapData));

		m_Parser.parse(InSource);

		// Read values from document
		m_DOMDoc = m_Parser.getDocument();
		m_sDocumentName =
			getTextDataMapProperty("TEXTDOCUMENT", "DocumentName");

		// Falls back to the given default byte when the map has no usable value for the attribute.
		m_byteSegmentDelimiter = getTextDataToken("SegmentDelimiter", (byte) 13);
		m_byteDataElementDelimiter = getTextDataToken("DataElementDelimiter", (byte) 42);
		m_byteComponentDelimiter = getTextDataToken("ComponentDelimiter", (byte) 58);

		// If either formatting attribute is missing, getTextDataMapProperty returns null and this
		// equals call throws NullPointerException; the two parseInt calls below throw
		// NumberFormatException for a missing or non-numeric value.
		m_bSegmentDelimited =
			(
				getTextDataMapProperty("TEXTDOCUMENT", "SegmentFormatting")
					.equals("Delimited")
					);
		m_bDataElementDelimited =
			(
				getTextDataMapProperty(
					"TEXTDOCUMENT",
					"DataElementFormatting")
					.equals("Delimited")
					);
		m_nSegmentNameOffset =
			Integer.parseInt(
				getTextDataMapProperty("TEXTDOCUMENT", "SegmentNameOffset"));
		m_nSegmentNameLength =
			Integer.parseInt(
				getTextDataMapProperty("TEXTDOCUMENT", "SegmentNameLength"));
		return;
	}
	
	protected Document getDocument(){
		return (m_DOMDoc);
	}
	
	protected Element getMapRoot(){
		return((Element)(m_DOMDoc.getFirstChild()));
	}

	protected String getDocumentName() {
		return (m_sDocumentName);
	}

	protected boolean IsSegmentDelimited() {
		return (m_bSegmentDelimited);
	}

	protected boolean IsDataElementDelimited() {
		return (m_bDataElementDelimited);
	}

	protected int getSegmentNameOffset() {
		return (m_nSegmentNameOffset);
	}

	protected int getSegmentNameLength() {
		return (m_nSegmentNameLength);
	}

	protected byte getSegmentDelimiter() {
		return (m_byteSegmentDelimiter);
	}

	protected byte getDataElementDelimiter() {
		return (m_byteDataElementDelimiter);
	}

	protected byte getComponentDelimiter() {
		return (m_byteComponentDelimiter);
	}

	/**
	 * Returns the named attribute of the last element with the given tag, or null when there is no
	 * such element or its attribute is empty; a later element with an empty attribute resets an
	 * earlier match to null.
	 */
	protected String getTextDataMapProperty(String tag, String attrib) {
		String szName = null;
		NodeList nlist;
		Element node;
		int nnodes;

		nlist = m_DOMDoc.getElementsByTagName(tag);
		if ((nnodes = nlist.getLength()) > 0) {
			for (int i = 0; i < nnodes; i++) {
				node = (Element) (nlist.item(i));
				szName = node.getAttribute(attrib);
				if (szName.length() == 0)
					szName = null;
			}
		}
		return (szName);
	}

	/**
	 * Turns an attribute into a byte. A one-character value gives that character's code, and a
	 * value of four or more characters starting with "0x" is read as hex, so "0x2B" gives 43. Any
	 * other value, including a two- or three-character one, keeps the default.
	 */
	protected byte getTextDataToken(String szToken, byte byteDefault){
		byte Token;
		String sToken;
		
		Token = byteDefault;
		sToken  = getTextDataMapProperty("TEXTDOCUMENT",szToken);
		if (sToken != null){
			if (sToken.length() == 1){
				Token =(byte)(sToken.charAt(0));
			} else {
				if ((sToken.length() == 4) && (sToken.equals("\n"))){
					Token = (byte)0x000D;
				} else {
					if (sToken.length() >= 4){
						if (sToken.indexOf("0x") == 0){
							sToken=sToken.substring(2);
							Token = (byte)(Integer.parseInt(sToken,16));
						}
					}
				}
			}
		}
		return(Token);		
	}
	

	/**
	 * Checks every GROUP, so when several have the same GroupTrigger the last one's GroupName is
	 * returned; null when none match.
	 */
	protected String getGroupNameForTrigger(String sTriggerName) {
		String szName = null;
		NodeList nlist;
		Element node;
		int nnodes;

		nlist = m_DOMDoc.getElementsByTagName("GROUP");
		if ((nnodes = nlist.getLength()) > 0) {
			for (int i = 0; i < nnodes; i++) {
				node = (Element) (nlist.item(i));
				if (node.getAttribute("GroupTrigger").equals(sTriggerName))
					szName = node.getAttribute("GroupName");
			}
		}
		return (szName);
	}

	/**
	 * Only the first GROUP with the given name is checked; getElementsByTagName also finds SEGMENT
	 * elements inside nested groups, so those count as members too.
	 */
	protected boolean isSegInGroup(String sGroupName, String sSegName) {
		boolean bSegInGroup = false;
		NodeList nlist;
		NodeList segList;
		Element group;
		Element seg;
		int nnodes;
		int nsnodes;

		nlist = m_DOMDoc.getElementsByTagName("GROUP");
		if ((nnodes = nlist.getLength()) > 0) {
			for (int i = 0; i < nnodes; i++) {
				group = (Element) (nlist.item(i));
				if (group.getAttribute("GroupName").equals(sGroupName)) {
					segList = group.getElementsByTagName("SEGMENT");
					if ((nsnodes = segList.getLength()) > 0) {
						for (int s = 0; s < nsnodes; s++) {
							seg = (Element) (segList.item(s));
							if (seg
								.getAttribute("SegmentName")
								.equals(sSegName)) {
								bSegInGroup = true;
								break;
							}
						}
					}
					// Stops after the first group with that name even when the segment was not
					// found in it.
					break;
				}
			}
		}
		return (bSegInGroup);
	}

	/**
	 * Works like isSegInGroup, but looks for a GROUP descendant of the first group named sParent,
	 * at any depth.
	 */
	protected boolean isGroupInGroup(String sParent, String sChild) {
		boolean bGroupInGroup = false;
		NodeList nlist;
		NodeList glist;
		Element group;
		Element child;
		int nnodes;
		int ngnodes;

		nlist = m_DOMDoc.getElementsByTagName("GROUP");
		if ((nnodes = nlist.getLength()) > 0) {
			for (int i = 0; i < nnodes; i++) {
				group = (Element) (nlist.item(i));
				if (group.getAttribute("GroupName").equals(sParent)) {
					glist = group.getElementsByTagName("GROUP");
					if ((ngnodes = glist.getLength()) > 0) {
						for (int s = 0; s < ngnodes; s++) {
							child = (Element) (glist.item(s));
							if (child.getAttribute("GroupName").equals(sChild)) {
								bGroupInGroup = true;
								break;
							}
						}
					}
					break;
				}
			}
		}
		return (bGroupInGroup);
	}

	/**
	 * True as soon as any GROUP element, at any depth, has a GroupName equal to sNodeName.
	 */
	protected boolean isGroupNode(String sNodeName) {
		boolean bNodeExists = false;
		NodeList nlist;
		Element node;
		int nnodes;

		nlist = m_DOMDoc.getElementsByTagName("GROUP");
		if ((nnodes = nlist.getLength()) > 0) {
			for (int i = 0; i < nnodes; i++) {
				node = (Element) (nlist.item(i));
				if (sNodeName.equals(node.getAttribute("GroupName"))) {
					bNodeExists = true;
					break;
				}
			}
		}
		return (bNodeExists);
	}

	/**
	 * Returns the zero-based position of the data element among all DATAELEMENT descendants of the
	 * first matching segment, or -1 when the group, segment or data element is not found.
	 */
	protected int getDataElementRelativeIndex(
		String sGroup,
		String szSegment,
		String szDataElement) {
		int nRelIndex = -1;

		Element groupNode;
		Element segNode;
		Element dataNode;

		NodeList nlist;
		NodeList seglist;
		NodeList datalist;

		boolean bSearchForSubGroup = true;

		groupNode = m_DOMDoc.getDocumentElement();

		// The root element's DocumentName stands for the whole document, so the search then starts
		// from the root instead of a named group.
		if (groupNode.getAttribute("DocumentName").equals(sGroup))
			bSearchForSubGroup = false;

		if (bSearchForSubGroup) {
			nlist = groupNode.getElementsByTagName("GROUP");
			for (int n = 0; n < nlist.getLength(); n++) {
				groupNode = (Element) (nlist.item(n));
				if (sGroup.equals(groupNode.getAttribute("GroupName"))) {
					bSearchForSubGroup = false;
					break;
				}
			}
		}

		// If no group matched, groupNode is left on the last group visited, but the flag is still
		// true, so the result stays -1.
		if (!bSearchForSubGroup) {
			seglist = groupNode.getElementsByTagName("SEGMENT");
			int nsegs = seglist.getLength();

			for (int s = 0; s < nsegs; s++) {
				segNode = (Element) (seglist.item(s));
				if (szSegment.equals(segNode.getAttribute("SegmentName"))) {
					datalist = segNode.getElementsByTagName("DATAELEMENT");
					for (int d = 0; d < datalist.getLength(); d++) {
						dataNode = (Element) (datalist.item(d));
						// Data elements here are matched by DisplayName, whereas
						// getComponentRelativeIndex matches them by DataElementName.
						if (dataNode
							.getAttribute("DisplayName")
							.equals(szDataElement)) {
							nRelIndex = d;
							break;
						}
					}
					break;
				}
			}
		}
		return (nRelIndex);
	}
	
	/**
	 * Finds the group and segment as getDataElementRelativeIndex does, then returns the zero-based
	 * position of the named component among the COMPONENT descendants of the first data element
	 * whose DataElementName matches, or -1.
	 */
	protected int getComponentRelativeIndex(String sGroup,String szSegment,String szDataElement, String szComponent){
		int nRelIndex = -1;

		Element groupNode;
		Element segNode;
		Element dataNode;
		Element compNode;
		
		NodeList nlist;
		NodeList seglist;
		NodeList datalist;
		NodeList complist;

		boolean bSearchForSubGroup = true;

		groupNode = m_DOMDoc.getDocumentElement();

		if (groupNode.getAttribute("DocumentName").equals(sGroup))
			bSearchForSubGroup = false;

		if (bSearchForSubGroup) {
			nlist = groupNode.getElementsByTagName("GROUP");
			for (int n = 0; n < nlist.getLength(); n++) {
				groupNode = (Element) (nlist.item(n));
				if (sGroup.equals(groupNode.getAttribute("GroupName"))) {
					bSearchForSubGroup = false;
					break;
				}
			}
		}

		if (!bSearchForSubGroup) {
			seglist = groupNode.getElementsByTagName("SEGMENT");
			int nsegs = seglist.getLength();

			for (int s = 0; s < nsegs; s++) {
				segNode = (Element) (seglist.item(s));
				if (szSegment.equals(segNode.getAttribute("SegmentName"))) {
					datalist = segNode.getElementsByTagName("DATAELEMENT");
					for (int d = 0; d < datalist.getLength(); d++) {
						dataNode = (Element) (datalist.item(d));
						if (dataNode.getAttribute("DataElementName").equals(szDataElement)) {
							complist = dataNode.getElementsByTagName("COMPONENT");
							for (int c = 0; c < complist.getLength(); c++){
								compNode = (Element)(complist.item(c));
								if (compNode.getAttribute("ComponentName").equals(szComponent)){
									nRelIndex = c;
									break;
								}
							}
							break;
						}
					}
					break;
				}
			}
		}
		return(nRelIndex);
	}
	

	/**
	 * The last SEGMENT whose DisplayName matches wins; null when none match.
	 */
	protected String getSegmentNameForDisplayName(String sDisplayName) {
		String szSegmentName = null;
		NodeList nlist;
		Element node;
		int nnodes;

		nlist = m_DOMDoc.getElementsByTagName("SEGMENT");
		if ((nnodes = nlist.getLength()) > 0) {
			for (int i = 0; i < nnodes; i++) {
				node = (Element) (nlist.item(i));
				if (sDisplayName.equals(node.getAttribute("DisplayName")))
					szSegmentName = node.getAttribute("SegmentName");
			}
		} else {
			// A map with no SEGMENT elements at all fails with an unchecked exception carrying an
			// empty message, instead of returning null.
			throw new RuntimeException("");
		}
		return (szSegmentName);
	}

	protected String getDataElementNameForDisplayName(String sDisplayName) {
		String szDataElementName = null;
		NodeList nlist;
		Element node;
		int nnodes;

		nlist = m_DOMDoc.getElementsByTagName("DATAELEMENT");
		if ((nnodes = nlist.getLength()) > 0) {
			for (int i = 0; i < nnodes; i++) {
				node = (Element) (nlist.item(i));
				if (sDisplayName.equals(node.getAttribute("DisplayName")))
					szDataElementName = node.getAttribute("DataElementName");
			}
		} else {
			// As for segments, a map with no DATAELEMENT elements fails with an unchecked
			// exception carrying an empty message.
			throw new RuntimeException("");
		}

		return (szDataElementName);
	}
	
	/**
	 * Unlike the segment and data element versions, a map with no COMPONENT elements returns null
	 * instead of throwing.
	 */
	protected String getComponentNameForDisplayName(String sDisplayName){
		String szComponentName = null;
		NodeList nlist;
		Element node;
		int nnodes;
		
		nlist = m_DOMDoc.getElementsByTagName("COMPONENT");
		if ((nnodes = nlist.getLength()) > 0){
			for (int i = 0; i < nnodes; i++){
				node = (Element)(nlist.item(i));
				if (sDisplayName.equals(node.getAttribute("DisplayName")))
					szComponentName = node.getAttribute("ComponentName");
			}
		}
		return(szComponentName);		
	}

	/**
	 * With a null type, only element children directly under the document node are compared by
	 * DisplayName; otherwise every element with that tag is compared. In both cases the last match
	 * is returned, or null when none match.
	 */
	protected Element getElementForName(String name, String type) {
		Element e = null;
		NodeList nlist;
		Element node = null;
		int nnodes;

		if (type == null) {
			nlist = m_DOMDoc.getChildNodes();
			nnodes = nlist.getLength();
			for (int i = 0; i < nnodes; i++) {
				Node n = nlist.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					String sName =
						((Element) n).getAttribute("DisplayName");
					if (sName != null && sName.equals(name))
						node = (Element) n;
				}
			}
		} else {
			nlist = m_DOMDoc.getElementsByTagName(type);
			if ((nnodes = nlist.getLength()) > 0) {
				for (int i = 0; i < nnodes; i++) {
					e = (Element) (nlist.item(i));
					if (e.getAttribute("DisplayName").equals(name))
						node = e;
				}
			}
		}
		return node;
	}
}
