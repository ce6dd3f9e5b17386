/*
 * Holds, with no setters, the system and public identifiers plus the validate and
 * abort-on-exception flags for a transform target.
 */
package com.lorravel.xml.transform;

public class TargetProperties {
    private String m_sSystemID;
    private String m_sPublicID;
    private boolean m_bValidate;
    private boolean m_bAbortOnException;
    
    
    public TargetProperties(String sSystemID, String sPublicID, boolean bValidate) {
        m_sSystemID = sSystemID;
        m_sPublicID = sPublicID;
        m_bValidate = bValidate;
        // Without the fourth argument, exceptions do not abort.
        m_bAbortOnException = false;
    }
    
    public TargetProperties(String sSystemID, String sPublicID,
                            boolean bValidate, boolean bAbortOnException) {
        m_sSystemID = sSystemID;
        m_sPublicID = sPublicID;
        m_bValidate = bValidate;
        m_bAbortOnException = bAbortOnException;
    }
    
    public String getSystemID() {
        return m_sSystemID;
    }
    
    public String getPublicID() {
        return m_sPublicID;
    }
    
    public boolean getValidate() {
        return m_bValidate;
    }
    
    public boolean getAbortOnException() {
        return m_bAbortOnException;
    }
}
