/*
 * Wraps a DOM element and parses its children into content units on first use, through
 * Doc.getContent with the element, the subclass's start position and its model ID. A unit holds
 * atoms, and an atom is either one wrapped object or an AtomList for a repeating item. The
 * accessors therefore take a unit index, an atom index and, for lists, a list index. An index out
 * of range gives null or zero instead of an exception.
 */
package com.lorravel.xml.wrapper;

import java.util.Vector;

public abstract class Content {
    protected org.w3c.dom.Element m_Elem;
    /**
     * Null until the first accessor call; a null parse result stays null, so an element without
     * content is parsed again on each call.
     */
    protected ContentUnit[] m_rUnits;
    protected Doc m_Doc;
    
    
    public Content(Doc doc, org.w3c.dom.Element elem) {
        m_Doc = doc;
        m_Elem = elem;
        m_rUnits = null;
    }
    
    public abstract int getID();
    
    public abstract int getPosition();
    
    public ContentUnit[] getContentUnits() {
        if (m_rUnits == null) {
            m_rUnits = m_Doc.getContent(m_Elem, getPosition(), getID());
        }
        return m_rUnits;
    }
    
    public int getContentUnitCount() {
        if (m_rUnits == null) {
            m_rUnits = m_Doc.getContent(m_Elem, getPosition(), getID());
        }
        return (m_rUnits == null) ? 0 : m_rUnits.length;
    }
    
    public ContentUnit getContentUnitAt(int nPos) {
        if (m_rUnits == null) {
            m_rUnits = m_Doc.getContent(m_Elem, getPosition(), getID());
        }
        
        return ((m_rUnits != null) && (m_rUnits.length > nPos)) ? m_rUnits[nPos] : null;
    }
    
    public Object getAtom(int nUnitPos, int nAtomPos) {
        ContentUnit unit = getContentUnitAt(nUnitPos);
        return (unit == null) ? null : unit.getAtom(nAtomPos);
    }
    
    public Object getAtomOfType(int nUnitPos, int nAtomPos, java.lang.Class cType) {
        Object rObject = getAtom(nUnitPos, nAtomPos);
        return ((rObject != null) && cType.isInstance(rObject)) ? rObject : null;
    }
    
    public AtomList getAtomList(int nUnitPos, int nAtomPos) {
        ContentUnit unit = getContentUnitAt(nUnitPos);
        // A missing unit gives an empty list, so callers can ask for its length without a null
        // check.
        return (unit == null) ? new AtomList(new Vector()) : unit.getAtomList(nAtomPos);
    }
    
    public int getAtomListCount(int nUnitPos, int nAtomPos) {
        AtomList list = getAtomList(nUnitPos, nAtomPos);
        return (list != null) ? list.getLength() : 0;
    }
    
    public Object getEntryFromAtomList(int nUnitPos, int nAtomPos, int nListPos) {
        AtomList list = getAtomList(nUnitPos, nAtomPos);
        return ((list != null) && (nListPos < list.getLength())) ? list.getAt(nListPos) : null;
    }
    
    /* Protected Methods */
    
    protected Object[] getMixedObjects() {
        // Mixed content is parsed into one unit whose only atom is the list of text Strings and
        // element objects, so unit 0, atom 0 is that list.
        return getAtomList(0, 0).getObjects();
    }
    
    protected int getMixedObjectCount() {
        return getAtomListCount(0, 0);
    }
    
    protected Object getMixedObjectAt(int nPos) {
        return getEntryFromAtomList(0, 0, nPos);
    }
}
