package com.lorravel.xml.transform;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Data mapping such that nodes falls within specific limits.
 */

public class IndexedContent extends Content {
	
	protected int m_nIndex;

	/**
	 * Constructor
	 * @param mapper - the mapper being utilized
	 * @param mapEntry - the map entry
	 * @param sIndex - the index
	 */
	 
	public IndexedContent(Mapper mapper, MapEntry mapEntry, String sIndex) {
		super(mapper, mapEntry);
		
		// sIndex must parse as a decimal int, or the constructor throws NumberFormatException.
		m_nIndex = Integer.valueOf(sIndex).intValue();
	}
	
	/**
	 * getNextNode()
	 * @param bRemove - remove node?
	 * @return - node
	 */

	public Node getNextNode(boolean bRemove) {
		Vector v = getBottomLeftMostVector();
		// bRemove is ignored, so repeated calls return the same node. An index at or past the end
		// gives null.
		if ((v == null) || (v.size() <= m_nIndex)) {
			return null;
		}
		return (Node) v.elementAt(m_nIndex);
	}
}
