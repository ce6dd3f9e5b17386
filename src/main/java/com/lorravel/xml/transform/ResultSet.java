/*
 * Records ranges of child nodes under one DOM parent, each flagged as holding real data, as
 * required, or both, and later prunes that parent's children under one of four keep policies.
 * Callers add ranges through add and then call one keep method with the same parent node. Every
 * keep method walks the ranges from last to first. When ranges were added in ascending order, this
 * means removing a later range never shifts the child offsets of an earlier one. A range is
 * half-open: nFirstOff is the first child removed and nLastOff is one past the last.
 */
package com.lorravel.xml.transform;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultSet {    
    /**
     * Index in vectResults of the first range added as required, or -1 while none has been.
     */
    private int     m_nFirstRequired = -1;
    private boolean m_bHasRealData = false;
    private boolean m_bHasRequired = false;
    private Vector  vectResults = new Vector();
    
    
    public void add(boolean bRealData, boolean bRequired, int nFirstOff, int nLastOff) {
        m_bHasRealData |= bRealData;
        m_bHasRequired |= bRequired;
        
        if (bRequired && m_nFirstRequired == -1) {
            m_nFirstRequired = vectResults.size();
        }
        
        vectResults.addElement(new ResultItem(bRealData, bRequired, nFirstOff, nLastOff));
    }
    
    public boolean hasRealData() {
        return m_bHasRealData;
    }
    
    public boolean hasRequired() {
        return m_bHasRequired;
    }
    
    public void keepRealData(Node rNode) {
        for (int i = vectResults.size()-1 ; i >= 0 ; i--) {
            ResultItem result = (ResultItem)vectResults.elementAt(i);
            if (!result.isRealData()) {
                removeChildrenInRange(rNode, result.getFirstOff(), result.getLastOff());
            }
        }
    }
    
    /**
     * When no range was added as required, m_nFirstRequired stays -1 and every range is removed.
     */
    public void keepFirstRequired(Node rNode) {
        for (int i = vectResults.size()-1 ; i >= 0 ; i--) {
            if (i != m_nFirstRequired) {
                ResultItem result = (ResultItem)vectResults.elementAt(i);
                removeChildrenInRange(rNode, result.getFirstOff(), result.getLastOff());
            }
        }
    }
    
    /**
     * The loop stops at index 1, so only the first range added survives.
     */
    public void keepFirst(Node rNode) {
        for (int i = vectResults.size()-1 ; i >= 1 ; i--) {
            ResultItem result = (ResultItem)vectResults.elementAt(i);
            removeChildrenInRange(rNode, result.getFirstOff(), result.getLastOff());
        }
    }
    
    public void keepRealDataAndRequired(Node rNode) {
        for (int i = vectResults.size()-1 ; i >= 0 ; i--) {
            ResultItem result = (ResultItem)vectResults.elementAt(i);
            if (!result.isRealData() && !result.isRequired()) {
                removeChildrenInRange(rNode, result.getFirstOff(), result.getLastOff());
            }
        }
    }
    
    private void removeChildrenInRange(Node rNode, int nFirstOff, int nLastOff) { 
        NodeList children = rNode.getChildNodes();
        int i = nFirstOff;
        int nCount = (nLastOff - nFirstOff);
        // Children shift left after each removal, so the child at nFirstOff is removed nLastOff -
        // nFirstOff times; for offsets 2 and 5, the nodes first at 2, 3 and 4 are removed.
        while (i < nFirstOff + nCount ) {
            Node rChild = children.item(nFirstOff);
            rNode.removeChild(rChild);
            i++;
        }
    }
}
