package com.lorravel.xml.transform;

import org.w3c.dom.Node;

/**
 * Content whose value joins the strings of all nodes of the current group.
 */
public class ConcatContent extends Content {

	private String m_sSeparator = "";

	public ConcatContent(Mapper mapper, MapEntry mapEntry) {
		super(mapper, mapEntry);
	}

	/**
	 * @param sSeparator - put between two joined strings
	 */
	public ConcatContent(Mapper mapper, MapEntry mapEntry, String sSeparator) {
		super(mapper, mapEntry);
		m_sSeparator = sSeparator;
	}

	/**
	 * Joins and consumes the current group; null when it holds no value.
	 */
	public String getNextString() {
		StringBuffer sb = null;
		while (hasContentInCurrGroup()) {
			String s = getString(getNextNode());
			if (s == null)
				continue;
			if (sb == null)
				sb = new StringBuffer(s);
			else
				sb.append(m_sSeparator).append(s);
		}
		return (sb == null ? null : sb.toString());
	}
}
