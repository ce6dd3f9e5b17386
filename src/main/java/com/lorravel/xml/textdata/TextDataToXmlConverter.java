package com.lorravel.xml.textdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Runs TextDataParser and turns its result into XML. The root is named after the document, trigger
 * segments open group elements, and each segment becomes an element named by its display name.
 */
public class TextDataToXmlConverter {

    public TextDataToXmlConverter() {
        m_bDetectLiterals = false;
        m_sOutputEncoding = "UTF-8";
        m_sInputEncoding = null;
        m_chStartLiteralDelimiter = '\"';
        m_chEndLiteralDelimiter = '\"';
    }

    public TextDataToXmlConverter( boolean bDetectLiterals, char chStartLiteralDelimiter,
                char chEndLiteralDelimiter) {
        m_bDetectLiterals = bDetectLiterals;
        m_chStartLiteralDelimiter = chStartLiteralDelimiter;
        m_chEndLiteralDelimiter = chEndLiteralDelimiter;
        m_sOutputEncoding = "UTF-8";
        m_sInputEncoding = null;
    }

    // Properties

    public void setOutputEncoding(String sEncoding) {
        m_sOutputEncoding = sEncoding;
    }

    public void setInputEncoding(String sEncoding) {
        m_sInputEncoding = sEncoding;
    }

    public void setDetectLiterals(boolean bDetectLiterals) {
        m_bDetectLiterals = bDetectLiterals;
    }

    public void setLiteralStringDelimiters(char chLiteralStart, char chLiteralEnd) {
        m_chStartLiteralDelimiter = chLiteralStart;
        m_chEndLiteralDelimiter = chLiteralEnd;
    }

    // Main utility methods

    // returns an XML encoded byte stream for the supplied text data
    public byte[] convertTextDataToXml(TextData TextDataIn, TextDataMap TextDataMap) throws UnsupportedEncodingException {
         // Overwrites any encoding already set on the input. A null encoding decodes with the
         // platform default charset.
         TextDataIn.setEncoding(m_sInputEncoding);

        TextDataParser tdp = new TextDataParser(TextDataIn, TextDataMap);
        tdp.setDetectLiterals(m_bDetectLiterals);
        tdp.setLiteralStringDelimiters(m_chStartLiteralDelimiter, m_chEndLiteralDelimiter);
        tdp.parse();
        // Kept for convertDOM, which reads the group rules from it.
        m_dataMap = TextDataMap;
        return convert(tdp);
    }

    // returns an DOM object for the supplied text data
    public Document convertTextDataToDOM(TextData TextDataIn, TextDataMap m_dataMap) throws UnsupportedEncodingException {
         TextDataIn.setEncoding(m_sInputEncoding);

        TextDataParser tdp = new TextDataParser(TextDataIn, m_dataMap);
        tdp.setDetectLiterals(m_bDetectLiterals);
        tdp.setLiteralStringDelimiters(m_chStartLiteralDelimiter, m_chEndLiteralDelimiter);
        tdp.parse();
        this.m_dataMap = m_dataMap;
        return convertDOM(tdp);
    }


    // returns an XML encoded byte stream for the supplied text data
    public byte[] convertTextDataToXml(InputStream inputStream, TextDataMap TextDataMap) throws UnsupportedEncodingException {
        TextData TextDataIn = new TextData(inputStream);

         TextDataIn.setEncoding(m_sInputEncoding);

        return convertTextDataToXml(TextDataIn, TextDataMap);
    }

    // returns an DOM object for the supplied text data
    public Document convertTextDataToDOM(InputStream inputStream, TextDataMap m_dataMap) throws UnsupportedEncodingException {
        TextData TextDataIn = new TextData(inputStream);

         TextDataIn.setEncoding(m_sInputEncoding);

        return convertTextDataToDOM(TextDataIn, m_dataMap);
    }

    // returns an XML encoded byte stream for the supplied text data
    public byte[] convertTextDataToXml(byte[] inputBytes, TextDataMap TextDataMap) throws UnsupportedEncodingException {
        TextData TextDataIn = new TextData(inputBytes);

         TextDataIn.setEncoding(m_sInputEncoding);

        return convertTextDataToXml(TextDataIn, TextDataMap);
    }

    // returns an DOM object for the supplied text data
    public Document convertTextDataToDOM(byte[] inputBytes, TextDataMap m_dataMap) throws UnsupportedEncodingException {
        TextData TextDataIn = new TextData(inputBytes);

         TextDataIn.setEncoding(m_sInputEncoding);

        return convertTextDataToDOM(TextDataIn, m_dataMap);
    }



    // returns an XML encoded byte stream for the supplied text data parser
    public byte[] convertTextDataToXml(TextDataParser tdp) {
        // Uses the map stored by the last conversion; if none has been stored yet, convertDOM
        // throws NullPointerException.
        return convert(tdp);
    }


    /**
     * parent carries over between segments, so segments stay inside the most recent group until
     * one of them has to climb out.
     */
    protected Document convertDOM(TextDataParser tdp) {
        Node parent;
        TextDataDocument textDataRoot = tdp.getTextDataDocument();
        Document doc = new DOMImplementationImpl().createDocument(null, textDataRoot.getName(), null);

        // walk the TextData and create the XML elements on the fly
        Vector vSegments = textDataRoot.getSegments();
        Node root = doc.getFirstChild();
        parent = root;

        // see if the segment belongs to a group.  If it is then move
        // down into that group
        for (int i=0; i<vSegments.size(); i++) {
            String strGroupName = "";

            TextDataSegment segment = (TextDataSegment)vSegments.elementAt(i);
            String strSegName = segment.getName();

            strGroupName = m_dataMap.getGroupNameForTrigger(strSegName);
            if (strGroupName!=null) {
                strGroupName = strGroupName.trim();

                // Create Group element
                Element groupElement = doc.createElement(strGroupName);
                // Make sure group can be placed in this parent.
                while ((parent != root) &&
                    (m_dataMap.isGroupInGroup(parent.getNodeName(), strGroupName) == false))
                {
                    parent = parent.getParentNode();
                }

                // The group element is appended before its segment, so the trigger segment becomes
                // its first child.
                parent.appendChild(groupElement);
                parent = groupElement;
            } else
            // This will be a new segment but it might belong in a group that it is already in.
            {
                // Make sure that we can put segment In Parent -- if not then move up
                // potentially multiple levels. NOTE: we assume that if the segment cant go in the
                // parent then one of its ancestors might be able to.
                while ((parent != root) &&
                    (m_dataMap.isSegInGroup(parent.getNodeName(), strSegName) == false))
                {
                    parent = parent.getParentNode();
                }
            }


            // now add the segment (and any data elements & components) as xml nodes on the fly
            // pass in segment and return dom tree branch
            Element elemSegment = getSegmentDomBranch(segment, doc);
            parent.appendChild(elemSegment);
        }
        return doc;
    }


    /**
     * An IOException during serialization is rethrown wrapped in a RuntimeException. The third
     * OutputFormat argument turns indenting off.
     */
    protected byte[] convert(TextDataParser tdp) {
        Document doc = convertDOM(tdp);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        OutputFormat format = new OutputFormat(doc, m_sOutputEncoding, false);
        XMLSerializer serializer = new XMLSerializer(out, format);
        try {
            serializer.serialize(doc);
            } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return (out.toByteArray());
    }

    /**
     * Element names are trimmed display names. An empty or otherwise invalid XML name makes
     * createElement throw DOMException.
     */
    protected Element getSegmentDomBranch(TextDataSegment segment, Document doc) {
        String strDisplayName = segment.getDisplayName();
        strDisplayName = strDisplayName.trim();
        Element segmentElement = doc.createElement(strDisplayName);

        // add data elements and their component elements
        Vector myDataElements = segment.getDataElements();
        Element elem;
        String str;
        String strDisplay;
        String strAttrValue;

        for (int k=0; k < myDataElements.size(); k++) {
            //Variable indicating that the DataElement has content
            boolean bDataElemHasContent = false;

            TextDataDataElement dataElem = (TextDataDataElement)myDataElements.elementAt(k);
            str = dataElem.getDisplayName();
            str = str.trim();
            Element dataelementElement = doc.createElement(str);

            Vector myComps = dataElem.getComponents();
            // if it has components, create each component node
            if (myComps.size() > 0 ) {
                for (int l=0; l < myComps.size(); l++) {
                    TextDataComponent comp = (TextDataComponent)myComps.elementAt(l);
                    strDisplay = comp.getDisplayName();
                    strDisplay = strDisplay.trim();
                    elem = doc.createElement(strDisplay);
                    str = comp.getContent();
                    // A data element counts as having content when at least one of its components
                    // is non-empty.
                    if(str.length() > 0)
                    {
                        bDataElemHasContent = true;
                    }
                    else
                    {
                        //Test to see if empty fields have to generate the empty tag.
                        strAttrValue = comp.getMapElement().getAttribute("GenerateEmptyTag");
                        // A GenerateEmptyTag value starting with N or n drops an empty component;
                        // any other value writes an empty element.
                        if ((strAttrValue != null) && ((strAttrValue.startsWith("N")) || (strAttrValue.startsWith("n"))))
                        {
                            //The component has no content and has to be skipped without adding it to the DataElement.
                            continue;
                        }
                    }
                    Text contentNode = doc.createTextNode(str);
                    elem.appendChild(contentNode);
                    dataelementElement.appendChild(elem);
                }
            } else {
                // else add element
                // assigning element content directly
                str = dataElem.getContent();
                if(str.length() > 0)
                {
                    bDataElemHasContent = true;
                }
                Text contentNode = doc.createTextNode(str);
                dataelementElement.appendChild(contentNode);
            }

            if(bDataElemHasContent == false)
            {
                //Test to see if empty fields have to generate the empty tag.
                strAttrValue = dataElem.getMapElement().getAttribute("GenerateEmptyTag");
                // This drops the whole data element even if empty component tags were written into
                // it above.
                if ((strAttrValue != null) && ((strAttrValue.startsWith("N")) || (strAttrValue.startsWith("n"))))
                {
                    //The data element has no content and has to be skipped without adding it to the segment.
                    continue;
                }
            }

            segmentElement.appendChild(dataelementElement);
        }

        return (segmentElement);
    }

    protected char m_chStartLiteralDelimiter;
    protected char m_chEndLiteralDelimiter;
    protected boolean m_bDetectLiterals;
    protected String m_sOutputEncoding;
    protected String m_sInputEncoding;
    protected TextDataMap m_dataMap;
}
