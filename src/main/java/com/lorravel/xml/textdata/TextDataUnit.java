/*
 * Base record for a parsed text unit: name, display name, description, content, a running size and
 * the map element it was built from. The size starts at zero and only changes through setContent
 * and addSize.
 */
package com.lorravel.xml.textdata;

import org.w3c.dom.Element;

public class TextDataUnit {

    String m_sName;
    String m_sDescription;
    String m_sContent;
    String m_sDisplayName;
    int m_nSize;
    // used to retain the map element from which this instance was built
    Element m_AssociatedMapElement;

    public String getContent() {
        return m_sContent;
    }

    public void setContent(String strContent) {
        m_sContent = strContent;
        // Each call adds this content's length to the running size; for example, contents of 3 and
        // then 5 characters give a size of 8.
        addSize(strContent.length());
    }

    public String getName() {
        return m_sName;
    }

    public void setName(String strName) {
        m_sName = strName;
    }

    public String getDisplayName() {
        return m_sDisplayName;
    }

    public void setDisplayName(String strDisplayName) {
        m_sDisplayName = strDisplayName;
    }

    public String getDescrition() {
        return m_sDescription;
    }

    public void setDescription(String strDescription) {
        m_sDescription = strDescription;
    }

    public int getSize() {
        return m_nSize;
    }

    protected void addSize(int nSize) {
        m_nSize += nSize;
    }

    public void setMapElement(Element theMapElement){
        m_AssociatedMapElement = theMapElement;
    }

    public Element getMapElement(){
        return m_AssociatedMapElement;
    }
}
