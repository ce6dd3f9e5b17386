package com.lorravel.xml.transform;

/**
 * Content whose source node is copied whole, with its descendants, into the target.
 */
public class CopyContent extends Content {

	public CopyContent(Mapper mapper, MapEntry mapEntry) {
		super(mapper, mapEntry);
	}
}
