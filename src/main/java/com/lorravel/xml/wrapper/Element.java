/*
 * Base for element wrappers: attribute calls go straight to the DOM element, and content parsing
 * starts at its first child.
 */
package com.lorravel.xml.wrapper;

public abstract class Element extends Content {
    
    
    public Element(Doc doc, org.w3c.dom.Element elem) {
        super(doc, elem);
    }
    
    public String getAttribute(String sName) {
        return m_Elem.getAttribute(sName);
    }
    
    public void setAttribute(String sName, String sValue) {
        m_Elem.setAttribute(sName, sValue);
    }
    
    public void removeAttribute(String sName) {
        m_Elem.removeAttribute(sName);
    }
    
    public int getPosition() {
        return 0;
    }
}
