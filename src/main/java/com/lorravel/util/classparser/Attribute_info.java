/*
 * Holds one attribute's name index, declared length and info array exactly as passed to the
 * constructor, and the getters return them unchanged, including the same array reference.
 */
package com.lorravel.util.classparser;

public class Attribute_info {

	private int attribute_name;
	private long attribute_len;
	private short[] attrib_info;
	
	public Attribute_info(int attribute_name,long attribute_len, short[] attrib_info) {
		this.attribute_name     = attribute_name;
  	  this.attribute_len      = attribute_len;
		this.attrib_info        = attrib_info;
	}
	
	public long attribute_length() {
		return attribute_len;
	}
	
	public int attribute_name_index() {
		return attribute_name;
	}

	public short[] info() {
		return attrib_info;
	}

}
