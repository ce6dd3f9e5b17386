package com.lorravel.xml.transform;

import java.util.Vector;

import org.w3c.dom.Node;

/*
 * Enable grouping in mapper.
*/

public class GroupingContent extends Content {
	
	private int m_nIndex;
	private String m_sGroupName = null;

	/**
	 * Constructor
	 * @param mapper - the mapper being utilized
	 * @param mapEntry - the map entry
	 * @param sGroupName - the grouping
	 */
	 
	public GroupingContent(Mapper mapper, MapEntry mapEntry, String sGroupName) {
		super(mapper, mapEntry);

		m_nIndex = 0;
		m_sGroupName = sGroupName;
	}

	/**
	 * getNextNode()
	 * @param bRemove - remove node?
	 * @return - node
	 */
	 
	public Node getNextNode(boolean bRemove) {
		// Always reads the head of the vector. With bRemove the head is consumed, so the next call
		// returns the following node. A missing or empty vector gives null.
		Vector v = getBottomLeftMostVector();
		if ((v == null) || (v.size() == 0)) {
			return null;
		}
		Object o = v.firstElement();
		if (bRemove) {
			v.removeElementAt(0);
		}
		return (Node) o;
	}
	
	/**
	 * Only counted here; getNextNode does not use it.
	 */
	public void incrementIndex() {
		m_nIndex++;
	}
	
	public String getGroupName() {
		return m_sGroupName;
	}
	
	public int getGroupIndex() {
		return m_nIndex;
	}

}
