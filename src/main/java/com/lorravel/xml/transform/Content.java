package com.lorravel.xml.transform;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The values that the source documents hold for one map entry.
 *
 * Extraction fills a tree of Vectors: each list level of the entry's source
 * path opens a nested Vector (a group) per occurrence of its list node, and
 * the leaf vectors hold the source nodes (or submap objects). A placeholder
 * keeps a slot for an occurrence whose value is absent, so the entries of one
 * list stay aligned. Generation reads the bottom-left (current) leaf and drops
 * whole groups as the mapper moves on to the next one.
 */
public class Content {

	/** Marks a reserved slot that no value has filled. */
	private static final Object PLACEHOLDER = new String("<placeholder>");

	protected Mapper		m_mapper;
	protected MapEntry	m_entry;
	private Vector			m_vecRoot = new Vector();
	private boolean			m_bTaken = false;		// a value was consumed since the last skip

	/**
	 * Constructor
	 * @param mapper - the mapper being utilized
	 * @param mapEntry - the map entry
	 */
	public Content(Mapper mapper, MapEntry mapEntry) {
		m_mapper = mapper;
		m_entry = mapEntry;
	}

	//*************************************************************************
	/**
	 * EXTRACTION
	 */

	/**
	 * Reserve an empty slot for a new occurrence of the entry's list node.
	 */
	public void addPlaceholder() {
		getRightMostVector().addElement(PLACEHOLDER);
	}

	/**
	 * Open a new group at list depth iDepth (1 is the outermost list).
	 */
	public void addListItem(int iDepth) {
		Vector v = m_vecRoot;
		for (int i=1; i<iDepth; i++) {
			if (v.size() == 0 || !(v.lastElement() instanceof Vector))
				v.addElement(new Vector());
			v = (Vector)v.lastElement();
		}
		v.addElement(new Vector());
	}

	/**
	 * Fill the pending placeholder with obj, else append obj to the current leaf.
	 */
	public void setObject(Object obj) {
		Vector v = getRightMostVector();
		if (v.size() > 0 && v.lastElement() == PLACEHOLDER)
			v.setElementAt(obj, v.size() - 1);
		else
			v.addElement(obj);
	}

	//*************************************************************************
	/**
	 * GENERATION
	 */

	public boolean hasContentInCurrGroup() {
		Vector v = getBottomLeftMostVector();
		return (v != null && v.size() > 0);
	}

	public Node getNextNode() {
		return getNextNode(true);
	}

	/**
	 * The head of the current group, removed if bRemove; an empty slot gives null.
	 */
	public Node getNextNode(boolean bRemove) {
		Object obj = getNextObject(bRemove);
		return (obj instanceof Node ? (Node)obj : null);
	}

	public Object getNextObject() {
		return getNextObject(true);
	}

	/**
	 * The head of the current group, removed if bIsRepeating; an empty slot gives null.
	 */
	public Object getNextObject(boolean bIsRepeating) {
		Vector v = getBottomLeftMostVector();
		if (v == null || v.size() == 0)
			return null;
		Object obj = v.firstElement();
		if (bIsRepeating) {
			v.removeElementAt(0);
			m_bTaken = true;
		}
		return (obj == PLACEHOLDER ? null : obj);
	}

	/**
	 * The objects of the current group; empty slots give null.
	 */
	public Object[] getObjectArray() {
		Vector v = getBottomLeftMostVector();
		Object[] rObjects = new Object[(v == null ? 0 : v.size())];
		for (int i=0; i<rObjects.length; i++) {
			Object obj = v.elementAt(i);
			rObjects[i] = (obj == PLACEHOLDER ? null : obj);
		}
		return rObjects;
	}

	/**
	 * Drop the current group at list depth iDepth, what is left of it included.
	 * Where the values themselves lie at that depth, the current one is dropped
	 * unless it was consumed since the last skip.
	 */
	public void skipToNextGroup(int iDepth) {
		Vector v = m_vecRoot;
		for (int i=1; i<iDepth; i++) {
			if (v.size() == 0 || !(v.firstElement() instanceof Vector))
				return;
			v = (Vector)v.firstElement();
		}
		if (v.size() > 0 && (v.firstElement() instanceof Vector || !m_bTaken))
			v.removeElementAt(0);
		m_bTaken = false;
	}

	/**
	 * The object the processes run on: the mapper.
	 */
	public Object getInstance() {
		return m_mapper;
	}

	/**
	 * The entry's source attribute of the node (null when absent), else its text.
	 */
	public String getString(Node node) {
		if (node == null)
			return null;
		if (m_entry.isSourceAttr()) {
			Element e = (Element)node;
			if (!e.hasAttribute(m_entry.getSourceAttr()))
				return null;
			return e.getAttribute(m_entry.getSourceAttr());
		}
		return getPCDATA(node);
	}

	public String getNextString() {
		return getString(getNextNode());
	}

	protected Vector getBottomLeftMostVector() {
		Vector v = m_vecRoot;
		while (v.size() > 0 && v.firstElement() instanceof Vector)
			v = (Vector)v.firstElement();
		return v;
	}

	private Vector getRightMostVector() {
		Vector v = m_vecRoot;
		while (v.size() > 0 && v.lastElement() instanceof Vector)
			v = (Vector)v.lastElement();
		return v;
	}

	private static String getPCDATA(Node el) {
		StringBuffer	sb = new StringBuffer();
		NodeList			nds = el.getChildNodes();

		for (int k=0; k<nds.getLength(); k++) {
			Node nd = nds.item(k);
			if (nd.getNodeType() == Node.TEXT_NODE || nd.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(nd.getNodeValue());
			else if (nd.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
				NodeList x = nd.getChildNodes();
				for (int j=0; j<x.getLength(); j++) {
					if (x.item(j).getNodeType() == Node.TEXT_NODE)
						sb.append(x.item(j).getNodeValue());
				}
			}
		}
		return sb.toString();
	}

	public void Dump(FileWriter wr) throws IOException {
		wr.write("Content: " + getClass().getName() + "\r\n");
		Dump(wr, m_vecRoot, "\t");
	}

	private void Dump(FileWriter wr, Vector v, String sIndent) throws IOException {
		for (int i=0; i<v.size(); i++) {
			Object obj = v.elementAt(i);
			if (obj instanceof Vector) {
				wr.write(sIndent + "[\r\n");
				Dump(wr, (Vector)obj, sIndent + "\t");
				wr.write(sIndent + "]\r\n");
			} else if (obj instanceof Node)
				wr.write(sIndent + ((Node)obj).getNodeName() + "=" + getString((Node)obj) + "\r\n");
			else
				wr.write(sIndent + String.valueOf(obj) + "\r\n");
		}
	}
}
