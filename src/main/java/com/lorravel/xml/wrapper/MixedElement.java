/*
 * Exposes mixed content, the text Strings and element objects in document order, as an array, a
 * count, an indexed lookup or an Enumeration; getObjects gives null when there is none.
 */
package com.lorravel.xml.wrapper;

import java.util.Enumeration;

public abstract class MixedElement extends Element {
    
    
    public MixedElement(Doc doc, org.w3c.dom.Element elem) {
        super(doc, elem);
    }
    
    public Object[] getObjects() {
        return getMixedObjects();
    }
    
    public int getObjectCount() {
        return getMixedObjectCount();
    }
    
    public Object getObjectAt(int nPos) {
        return getMixedObjectAt(nPos);
    }
    
    public Enumeration getElements() {
        return getAtomList(0, 0).getAtoms();
    }
}
