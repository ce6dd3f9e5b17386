/*
 * Copies a Vector of atoms into an array and offers indexed access and an Enumeration over it; an
 * empty Vector yields a null array that reads as length zero.
 */
package com.lorravel.xml.wrapper;

import java.util.Enumeration;
import java.util.Vector;

public class AtomList {    
    protected Object[] m_rObjects;
    
    
    public AtomList(Vector vectData) {
        if (vectData.size() > 0) {
            m_rObjects = new Object[vectData.size()];
            
            for (int i=0 ; i<vectData.size() ; i++) {
                m_rObjects[i] = vectData.elementAt(i);
            }
        } else {
            m_rObjects = null;
        }
    }
    
    public Object[] getObjects() {
        return m_rObjects;
    }
    
    public int getLength() {
        return (m_rObjects == null) ? 0 : m_rObjects.length;
    }
    
    public Object getAt(int nPos) {
        Object rData = null;
        
        // A position at or past the end gives null instead of throwing.
        if (getLength() > nPos) {
            rData = m_rObjects[nPos];
        }
        return rData;
    }
    
    public Enumeration getAtoms() {
        return new Enumerator();
    }
    
    /**
     * As an inner class it reads the enclosing list's array directly, so its length checks see the
     * list's current array.
     */
    public class Enumerator implements Enumeration {
        protected int m_nPos = 0;
        
        
        public boolean hasMoreElements() {
            return (getLength() > m_nPos);
        }
        
        /**
         * Past the end this returns null rather than throwing NoSuchElementException.
         */
        public Object nextElement() {
            return getAt(m_nPos++);
        }
    }
}
