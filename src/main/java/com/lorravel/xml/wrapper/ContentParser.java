/*
 * Matches the child nodes of one parent against a content model and turns them into ContentUnits
 * of wrapper objects. A single cursor, m_nPos, indexes the parent's child list; every matching
 * method reads and advances it, so call order decides which nodes each item consumes. Groups are
 * matched by isA, a lookahead that skipPastGroup wraps to restore the cursor on failure. Elements
 * are matched by name and built by reflection. Text, empty and element-typed models yield no unit,
 * since getUnit handles only mixed, alternative and sequence models.
 */
package com.lorravel.xml.wrapper;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ContentParser {
    protected int m_nPos;
    protected Doc m_Doc;
    protected ContentModel m_Model;
    protected ModelItem[] m_rItems;
    protected org.w3c.dom.Node m_parentNode;
    protected org.w3c.dom.NodeList m_list;
    
    
    public ContentParser(Doc theDoc, org.w3c.dom.Node parentNode, int nPos, int nModel) {
        m_Doc = theDoc;
        m_nPos = nPos;
        m_Model = m_Doc.getContentModel(nModel);
        m_rItems = m_Doc.getModelItems(nModel);
        m_parentNode = parentNode;
        m_list = m_parentNode.getChildNodes();
    }
    
    public ContentUnit[] getUnitList() {
        Vector vectData = new Vector();
        ContentUnit unit = null;
        ContentUnit[] rUnits = null;
        
        // A non-repeating model reads one unit; a repeating one keeps reading until a unit comes
        // back null. With no units, the method returns null rather than an empty array.
        do {
            unit = getUnit();
            if (unit != null) {
                vectData.addElement(unit);
            }
        } while ((unit != null) && m_Model.isRepeating());
        
        if (vectData.size() > 0) {
            rUnits = new ContentUnit[vectData.size()];
            for (int i=0 ; i<vectData.size() ; i++) {
                rUnits[i] = (ContentUnit)vectData.elementAt(i);
            }
        }
        
        return rUnits;
    }
    
    /* Protected Methods */
    
    protected ContentUnit getUnit() {
        ContentUnit unit = null;
        
        if (m_Model.isMixed()) {
            unit = getMixedUnit();
        } else if (m_Model.isAlt()) {
            unit = getAltUnit();
        } else if (m_Model.isSeq()) {
            unit = getSeqUnit();
        }
        
        // A unit whose atoms are all null or empty lists counts as no unit, which also ends the
        // repeat loop in getUnitList.
        return ((unit == null) || !unit.hasContent()) ? null : unit;
    }
    
    /**
     * Consumes the nodes that match model nModel and reports success. A failed element check
     * leaves the cursor on the next element, but a sequence that fails midway keeps what its
     * earlier items consumed, so callers go through skipPastGroup. Example: for a sequence (a, b?)
     * over children <a/><c/>, a consumes index 0; b fails and is restored to 1, but being optional
     * the sequence still succeeds, with the cursor at 1.
     */
    protected boolean isA(int nModel) {
        ContentModel model = m_Doc.getContentModel(nModel);
        ModelItem[] rItems = m_Doc.getModelItems(nModel);
        boolean bIsA = false;
        int i = 0;
        Node nd = null;
        
        if (model.isGroup()) {
            for (i=0 ; i<rItems.length ; i++) {
                ModelItem item = rItems[i];
                bIsA = skipPastGroup(item);
                if (bIsA && item.isRepeating()) {
                    int nLast;
                    // Repeats only while each match moves the cursor forward, so an item that
                    // matches nothing cannot loop forever here.
                    do {
                        nLast = m_nPos;
                    } while (skipPastGroup(item) && (m_nPos > nLast));
                }
                // An optional item that is absent does not fail a sequence
                if (model.isSeq() && item.isOptional())
                    bIsA = true;
                if (model.isAlt() && bIsA) return true;
                if (model.isSeq() && !bIsA) return false;
            }
            
            // Reaching the end means every sequence item passed, or that no alternative matched.
            return model.isGroupSeq();
        } else {
            nd = skipToElementNode();
            if ((nd != null) && model.getElemName().equals(nd.getNodeName())) {
                m_nPos++;
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * The first item that yields an atom wins. A repeating item always yields a list, even an
     * empty one; an empty list does not stop the search.
     */
    protected ContentUnit getAltUnit() {
        ModelItem item;
        Object rAtom = null;
        int i = 0;
        
        for (i=0 ; i<m_rItems.length ; i++) {
            item = m_rItems[i];
            rAtom = getAtom(item);
            
            if ((rAtom != null) && new ContentUnit(rAtom).hasContent()) {
                break;
                
            }
        }
        
        // If no item has content, the last item's atom, possibly an empty list, is wrapped, and
        // getUnit then discards it.
        return (rAtom == null) ? null : new ContentUnit(rAtom);
    }
    
    protected ContentUnit getMixedUnit() {
        Node nd = null;
        // Mixed content takes every remaining child. Text nodes become Strings, elements become
        // objects of the first item whose name matches, and other node kinds or unmatched elements
        // are dropped. Items checked before a match must name elements, since a group's null name
        // would throw on equals.
        Vector vectData = new Vector(m_list.getLength() - m_nPos);
        AtomList list = null;
        ContentModel model = null;
        int i = 0;
        
        while (m_nPos < m_list.getLength()) {
            nd = m_list.item(m_nPos++);
            
            if (nd.getNodeType() == Node.TEXT_NODE) {
                vectData.addElement(new String(nd.getNodeValue()));
            } else if (nd.getNodeType() == Node.ELEMENT_NODE) {
                String sName = nd.getNodeName();
                
                for (i=0 ; i<m_rItems.length ; i++) {
                    model = m_Doc.getContentModel(m_rItems[i].getId());
                    if (model.getElemName().equals(sName)) {
                        vectData.addElement(createInstance(model, nd));
                        break;
                    }
                }
            }
        }
        
        if (vectData.size() > 0) {
            list = new AtomList(vectData);
        }
        
        return (list == null) ? null : new ContentUnit(list);
    }
    
    protected ContentUnit getSeqUnit() {
        ModelItem item;
        Object[] rAtoms = null;
        Object rAtom = null;
        int i = 0;
        
        for (i=0 ; i<m_rItems.length ; i++) {
            item = m_rItems[i];
            rAtom = getAtom(item);
            if (rAtom != null) {
                if (rAtoms == null) {
                    // Slots line up with item positions, so absent items stay null; for items
                    // (title, para*) over two <para/> children, slot 0 is null and slot 1 is a
                    // two-entry AtomList. The array is created once any item yields an atom, which
                    // repeating items always do.
                    rAtoms = new Object[m_rItems.length];
                }
                rAtoms[i] = rAtom;
            }
        }
        
        return (rAtoms == null) ? null : new ContentUnit(rAtoms);
    }
    
    protected Object getAtom(ModelItem item) {
        Object rData = null;
        
        if (item.isRepeating()) {
            rData = getAtomList(item);
        } else {
            rData = getAtomObject(item);
        }
        
        return rData;
    }
    
    protected AtomList getAtomList(ModelItem item) {
        Object rData = null;
        Vector vectData = new Vector(m_list.getLength() - m_nPos);
        // Collects objects until one fails to match; the list may be empty but is never null.
        do {
            rData = getAtomObject(item);
            if (rData != null) {
                vectData.addElement(rData);
            }
        } while (rData != null);
        
        return new AtomList(vectData);
    }
    
    protected Object getAtomObject(ModelItem item) {
        Object result = null;
        ContentModel model = m_Doc.getContentModel(item.getId());
        Node nd = skipToElementNode();
        
        if (nd == null) {
            return result;
        }
        
        // An element item consumes one matching node. A group item records its start, lets
        // skipPastGroup consume the whole group, and wraps the parent node with that start, so the
        // Group later reparses from there. The group's class must extend Group for the cast.
        if (model.isElem()) {
            if (nd.getNodeName().equals(model.getElemName())) {
                ++m_nPos;
                result = createInstance(model, nd);
            }
        } else if (model.isGroup()) {
            int nPos = m_nPos;
            
            if (skipPastGroup(item)) {
                result = createInstance(model, m_parentNode);
                ((Group)result).setPosition(nPos);
            }
        }
        
        return result;
    }
    
    protected Node skipToElementNode() {
        Node nd = null;
        
        // Stops on the next element without consuming it, so a failed name check leaves that
        // element for the next item.
        while (m_nPos < m_list.getLength()) {
            nd = m_list.item(m_nPos);
            
            if (nd.getNodeType() == nd.ELEMENT_NODE) {
                break;
            } else {
                ++m_nPos;
            }
        }
        
        return nd;
    }
    
    protected boolean skipPastGroup(ModelItem item) {
        int nPos = m_nPos;
        
        boolean bResult = isA(item.getId());
        
        if (!bResult) {
            // Backtracks so that a failed try costs no nodes.
            m_nPos = nPos;
        }
        return bResult;
    }
    
    protected Object createInstance(ContentModel model, org.w3c.dom.Node n) {
        try {
            // The Doc goes in as the first and second argument and the node third; the model
            // class's first public constructor must accept that, and any failure gives null.
            Object[] rArgs = new Object[3];
            rArgs[0] = m_Doc;
            rArgs[1] = m_Doc;
            rArgs[2] = n;
            return model.getConstructor().newInstance(rArgs);
        } catch (Throwable theException) {
            return null;
        }
    }
}
