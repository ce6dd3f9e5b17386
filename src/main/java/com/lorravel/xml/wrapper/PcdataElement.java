/*
 * Reads and writes the character data of an element. getText joins, in order, the values of text
 * and CDATA children and of text nodes directly inside entity references, and caches the result.
 * setText writes only to the first text child.
 */
package com.lorravel.xml.wrapper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class PcdataElement extends Element {
    protected String m_sText = null;
    
    
    public PcdataElement(Doc doc, org.w3c.dom.Element elem) {
        super(doc, elem);
    }
    
    public String getText() {
        // The cache is filled once, so DOM changes made elsewhere afterwards are not seen.
        if (m_sText == null) {
            Node nd = null;
            NodeList rChildren = null;
            int i = 0;
            // Starting empty means an element without text returns an empty string, which is still
            // cached.
            m_sText = "";
            
            rChildren = m_Elem.getChildNodes();
            
            for (i=0 ; i<rChildren.getLength() ; i++) {
                nd = rChildren.item(i);
                if (nd.getNodeType() == nd.TEXT_NODE) {
                    m_sText += nd.getNodeValue();
                } else if (nd.getNodeType() == nd.CDATA_SECTION_NODE) {/* include CDATA sections */
                    m_sText += nd.getNodeValue();
                } else if (nd.getNodeType() == nd.ENTITY_REFERENCE_NODE) { /* include text inside entity references */
                    // Only one level of entity children is read, and only their text nodes.
                    NodeList rChildren1 = nd.getChildNodes();
                    for (int i1=0; i1 < rChildren1.getLength(); i1++) {
                        Node nd1 = rChildren1.item(i1);
                        if (nd1.getNodeType() == nd1.TEXT_NODE )
                            m_sText += nd1.getNodeValue();
                    }
                }
            }
        }
        
        return m_sText;
    }
    
    public void setText(String sNewText) {
        Node nd = getTextNode();
        
        // Without a text child nothing changes, not even the cache, so setting text on an element
        // with no text child has no effect.
        if (nd != null) {
            m_sText = sNewText;
            nd.setNodeValue(sNewText);
        }
    }
    
    /* Protected Methods */
    
    protected Node getTextNode() {
        NodeList rChildren = m_Elem.getChildNodes();
        Node nodeText = null;
        Node nd = null;
        
        for (int i=0 ; i<rChildren.getLength() ; i++) {
            nd = rChildren.item(i);
            if (nd.getNodeType() == nd.TEXT_NODE) {
                nodeText = nd;
                break;
            }
        }
        
        return nodeText;
    }
}
