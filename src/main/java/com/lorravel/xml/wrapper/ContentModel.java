/*
 * Describes one entry of a document's content model: a named element, or a group when the name is
 * null, with a type code and a qualifier from Doc. The predicates read those codes. getConstructor
 * finds and caches the first public constructor of the element class, which ContentParser uses to
 * build wrapper objects.
 */
package com.lorravel.xml.wrapper;

import java.lang.reflect.Constructor;

public class ContentModel {
    protected String m_sName;
    protected Class m_Class;
    protected int m_nType;
    protected int m_nQual;
    protected Constructor m_Constructor;
    
    
    public ContentModel(String sName, Class cElement, int nType, int nQual) {
        m_sName = sName;
        m_Class = cElement;
        m_nType = nType;
        m_nQual = nQual;
        m_Constructor = null;
    }
    
    public boolean isGroup() {
        return m_sName == null;
    }
    
    public boolean isGroupAlt() {
        return isGroup() && (m_nType == Doc.TYPE_ALT);
    }
    
    public boolean isGroupSeq() {
        return isGroup() && (m_nType == Doc.TYPE_SEQ);
    }
    
    public boolean isElem() {
        return m_sName != null;
    }
    
    /**
     * isRequired holds for QUAL_NONE and QUAL_PLUS, isOptional for QUAL_STAR and QUAL_HOOK, and
     * isRepeating for STAR and PLUS, so PLUS is both required and repeating.
     */
    public boolean isRequired() {
        return (m_nQual == Doc.QUAL_PLUS) || (m_nQual == Doc.QUAL_NONE);
    }
    
    public boolean isOptional() {
        return (m_nQual == Doc.QUAL_STAR) || (m_nQual == Doc.QUAL_HOOK);
    }
    
    public boolean isRepeating() {
        return (m_nQual == Doc.QUAL_STAR) || (m_nQual == Doc.QUAL_PLUS);
    }
    
    public boolean isMixed() {
        return m_nType == Doc.TYPE_MIXED;
    }
    
    public boolean isAlt() {
        return m_nType == Doc.TYPE_ALT;
    }
    
    public boolean isSeq() {
        return m_nType == Doc.TYPE_SEQ;
    }
    
    public boolean isText() {
        return m_nType == Doc.TYPE_TEXT;
    }
    
    public boolean isEmpty() {
        return m_nType == Doc.TYPE_EMPTY;
    }
    
    public String getElemName() {
        return m_sName;
    }
    
    public Class getElemClass() {
        return m_Class;
    }
    
    public String getDeclaringClass() {
        String sClass = m_Class.getName();
        // The class name must contain '$': for a nested class named a.B$C the result is a.B, and
        // with no '$' substring throws StringIndexOutOfBoundsException.
        return sClass.substring(0, sClass.lastIndexOf('$'));
    }
    
    public Constructor getConstructor() throws Throwable {
        if (m_Constructor == null) {
            try {
                m_Constructor = m_Class.getConstructors()[0];
            } catch (Throwable theException) {
                throw theException;
            }
        }
        return m_Constructor;
    }
}
