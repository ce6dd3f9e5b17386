/*
 * Wraps a group's parent node plus the child index, set by the parser, where the group begins.
 */
package com.lorravel.xml.wrapper;

public abstract class Group extends Content {
    public int m_nPosition;
    
    
    public Group(Doc doc, org.w3c.dom.Element elem) {
        super(doc, elem);
    }
    
    public void setPosition(int nPos) {
        m_nPosition = nPos;
    }
    
    public int getPosition() {
        return m_nPosition;
    }
}
