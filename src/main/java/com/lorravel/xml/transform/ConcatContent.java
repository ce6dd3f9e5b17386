package com.lorravel.xml.transform;

import org.w3c.dom.Node;

/**
 * Content whose value joins the strings of all nodes of the current group.
 */
public class ConcatContent extends Content {

	public ConcatContent(Mapper mapper, MapEntry mapEntry) {
		super(mapper, mapEntry);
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
				sb.append(s);
		}
		return (sb == null ? null : sb.toString());
	}
}
