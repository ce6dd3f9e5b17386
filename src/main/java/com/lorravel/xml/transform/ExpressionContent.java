package com.lorravel.xml.transform;

/**
 * Content with no source node: the value comes from the entry's ExpressionProcess.
 */
public class ExpressionContent extends Content {

	public ExpressionContent(Mapper mapper, MapEntry mapEntry) {
		super(mapper, mapEntry);
	}
}
