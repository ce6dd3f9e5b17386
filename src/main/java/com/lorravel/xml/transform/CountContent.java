package com.lorravel.xml.transform;

/**
 * Content whose value is the number of nodes in the current group.
 */
public class CountContent extends Content {

	public CountContent(Mapper mapper, MapEntry mapEntry) {
		super(mapper, mapEntry);
	}

	/**
	 * Counts and consumes the current group.
	 */
	public String getNextString() {
		int n = 0;
		while (hasContentInCurrGroup()) {
			if (getNextNode() != null)
				n++;
		}
		return String.valueOf(n);
	}
}
