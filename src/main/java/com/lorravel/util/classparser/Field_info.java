/*
 * Holds one field's access flags, its name and descriptor indexes and its attribute array.
 * decreaseIndexes lets callers shift the two indexes after constant-pool entries are removed.
 */
package com.lorravel.util.classparser;

public class Field_info {

	private int access;
	private int name;
	private int descriptor; 
	private Attribute_info[] attrib;
	
	public Field_info(int access,int name, int descriptor, Attribute_info[] attrib) {
		this.access = access;
		this.name = name;
		this.descriptor = descriptor;
		this.attrib = attrib;
	}

	public int access_flags() {
		return access;
	}

	public int attributes_count() {
		return attrib.length;
	}

	public void decreaseIndexes(int above, int dec) throws ClassFileException {
	    if(this.name > above)
	        this.name-=dec;
	    if(this.descriptor > above)
	        this.descriptor-=dec;
	    
	    // Index 0 is not a usable pool reference, so a result of 0 or below throws, with the
	    // fields already changed.
	    if(name<=0 || descriptor<=0)
	        throw new ClassFileException("decrease below 0"); 
	}
	
	public int descriptor_index() {
		return descriptor;
	}

	public Attribute_info[] info() {
		return attrib;
	}

	public int name_index() {
		return name;
	}

}
