/*
 * One entry in a content model's item list: the ID of its ContentModel plus a qualifier, read by
 * the same rules as ContentModel.
 */
package com.lorravel.xml.wrapper;

public class ModelItem {
    protected int m_id;
    protected int m_qual;
    
    
    /**
     * ContentParser uses this qualifier, not the referenced model's own, to decide whether an item
     * yields a single object or an AtomList.
     */
    public ModelItem(int id, int qual) {
        m_id = id;
        m_qual = qual;
    }
    
    public int getId() {
        return m_id;
    }
    
    public int getQualifier() {
        return m_qual;
    }
    
    public boolean isRepeating() {
        return (m_qual == Doc.QUAL_STAR) || (m_qual == Doc.QUAL_PLUS);
    }
    
    public boolean isRequired() {
        return (m_qual == Doc.QUAL_PLUS) || (m_qual == Doc.QUAL_NONE);
    }
    
    public boolean isOptional() {
        return (m_qual == Doc.QUAL_STAR) || (m_qual == Doc.QUAL_HOOK);
    }
}
