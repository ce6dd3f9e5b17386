package com.lorravel.xml.textdata;

/**
 * The TextDataComponent class represents the smallest logical unit of data in
 * the translation process.  It is the call that actually contains the end data.
 * 
 */

public class TextDataComponent extends TextDataUnit {

	/**
	 * Simple newly created component.
	 */
	public TextDataComponent () {
	}

	/**
	 * Constructor that sets the content of the component 
	 */
	public TextDataComponent (String sContent) {
		// Content and name are stored by the TextDataUnit setters; a component adds no fields of
		// its own.
		setContent(sContent);
	}

	/**
	 * Constructor that sets the component content and the component name.
	 */
	public TextDataComponent (String sName, String sContent) {
		setContent(sContent);
		setName(sName);
	}


}
