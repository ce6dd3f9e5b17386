package com.lorravel.xml.textdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The text data class is the principal text data object for the project.
 * 
 * The text data is always kept as a byte array so it can be transfered to any
 * other object without having been changed.  An encoding may be set on the
 * object; if none is set, the system default is used when the data is
 * converted to characters.
 * 
 */

public class TextData {

	/* Itenal Binary Data Storage */
	byte [] m_rText;

	/* Text Encoding */
	String m_sEncoding;

	/**
	 * Contructor:  Just the data.
	 */
	public TextData(byte [] rText) {
		m_sEncoding = null;
		// The array is kept as passed in, not copied, so later changes by the caller show through
		// this object.
		m_rText = rText;
		return;
	}

	/**
	 * Constructor:  Read the data from an input stream.
	 */
	public TextData(InputStream in) {
		m_sEncoding = null;
		readInputStream(in);
		return;
	}

	/**
	 * Set the encoding.  This should be a Java charset name, as it is passed
	 * to the String constructor.
	 */
	public void setEncoding(String sEncoding) {
		m_sEncoding = sEncoding;
		return;
	}

	/**
	 * Get the encoding, if this is not set, then null is returned.
	 */
	public String getEncoding() {
		return(m_sEncoding);
	}

	/**
	 * Returns a pointer to the internal data byte array.
	 */
	public byte[] getBytes() {
		return (m_rText);
	}

	/**
	 * Returns the text data in a character array (char []) format with the
	 * proper encoding.
	 */
	public char[] getCharArray() throws UnsupportedEncodingException{
		char [] rText;
		// Without an encoding the platform default charset decodes the bytes, so the same data can
		// yield different characters on different machines.
		if(m_sEncoding == null) {
			/* Use the systems default */
			String sText = new String(m_rText);
			rText = sText.toCharArray();
		} else {
			/* Use the defined encoding */
			String sText = new String(m_rText,m_sEncoding);
			rText = sText.toCharArray();
		}
		return(rText);
	}

	/**
	 * Reads from the input stream and stuffs the data into the TextData buffer.
	 */
	private void readInputStream(InputStream inputstream) {
		// Reads to end of stream in 2048-byte chunks, copying only the bytesin bytes each read
		// actually returned.
		byte[] buffer = new byte[2048];
		int bytesin = 0;
		try {
			ByteArrayOutputStream tempbuffer = new ByteArrayOutputStream();
			while ((bytesin = inputstream.read(buffer)) != -1) {
				tempbuffer.write(buffer, 0, bytesin);
			}
			m_rText = tempbuffer.toByteArray();
		}
		catch (IOException e) {
			// A read error is rethrown unchecked, so the constructor fails instead of leaving the
			// text null.
			throw new RuntimeException(e);
		}
	}
}
