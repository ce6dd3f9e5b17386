/*
 * Holds the atoms of one parsed unit: one per sequence item, a single atom for an alternative, or
 * one AtomList for mixed content. hasContent decides whether the parser keeps the unit.
 */
package com.lorravel.xml.wrapper;

import java.util.Vector;

class ContentUnit {
    protected Object[] m_rAtoms;
    
    
    public ContentUnit(Vector vectData) {
        m_rAtoms = new Object[vectData.size()];
        for (int i=0 ; i<vectData.size() ; i++) {
            m_rAtoms[i] = vectData.elementAt(i);
        }
    }
    
    public ContentUnit(Object[] rAtoms) {
        // Keeps the caller's array itself, so later writes to it show through.
        m_rAtoms = rAtoms;
    }
    
    public ContentUnit(Object rAtom) {
        m_rAtoms = new Object[1];
        m_rAtoms[0] = rAtom;
    }
    
    public Object getAtom(int nUnitPos) {
        return (nUnitPos < m_rAtoms.length) ? m_rAtoms[nUnitPos] : null;
    }
    
    public AtomList getAtomList(int nUnitPos) {
        // The atom in that slot must be an AtomList, or the cast throws ClassCastException.
        return (nUnitPos < m_rAtoms.length) ? (AtomList)m_rAtoms[nUnitPos] : null;
    }
    
    public boolean hasContent() {
        for (int i=0 ; i<m_rAtoms.length ; i++) {
            Object rAtom = m_rAtoms[i];
            if (rAtom != null) {
                if (!(rAtom instanceof AtomList)) {
                    return true;
                } else if (((AtomList)rAtom).getLength() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
