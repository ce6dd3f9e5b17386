package com.lorravel.xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.w3c.dom.Document;

/** Haht XML document interface
 * 
 */
public interface HahtDocument
{
  /**
   * An implementation holds at most one document. In SunDoc, each createDoc variant throws
   * DOC_EXISTS once a document exists, including one created by getDoc or passed to a constructor.
   * validateDoc, associateDTD and writing need a document and report NULL_DOC without one.
   * associateDTD must come before writing, because the doctype is emitted only when the document
   * is written. The Document returned by getDoc is implementation-specific and must be cast to the
   * implementation's own type to reach its extra methods.
   */
  public static final String COPYRIGHT = "(c) 1999 HAHT Commerce, Inc.";
  /** XML Version supported by Haht classes */
  public static final String XML_VERSION = "1.0";

  /** Create the document by parsing the data from the input stream. If the
   * XML document has an encoding attribute, it will be used, otherwise,
   * UTF-8 will be assumed.
   *
   * @param pInputStream Input stream with the content.
   * @exception HahtXMLException On any error reading, not well-formed
   */
  public void createDoc(InputStream pInputStream) throws HahtXMLException;
  
  /** Create the document by parsing the data from the input stream. The stream
   * should be in encoding specified by the pEncoding argument.
   *
   * @param pInputStream Input stream with the content.
   * @param pEncoding Encoding of the content
   * @exception HahtXMLException If any error reading, parsing, not well-formed, etc.
   */
  public void createDoc(InputStream pInputStream, String pEncoding) throws HahtXMLException;

  /** Create the document by parsing the data from the reader.
   *
   * @param pReader Reader with the content.
   * @exception HahtXMLException If any error reading, parsing, not well-formed, etc.
   */
  public void createDoc(Reader pReader) throws HahtXMLException;

  /** Create the document by parsing the data from the string.
   *
   * @param pString String with the content.
   * @exception HahtXMLException If any error reading, parsing, not well-formed, etc.
   */
  public void createDoc(String pString) throws HahtXMLException;

  /** Validate the document
   *
   * @exception HahtXMLException If document is not valid.
   */
  public void validateDoc() throws HahtXMLException;

  /** Write the document to the writer. The encoding is based on the writer.
   *
   * @param pWriter    The Writer to write the document to
   * @exception HahtXMLException If any error writing, document not found, etc.
   */
  public void writeDoc(Writer pWriter) throws HahtXMLException;
  
  /** Write the document to the writer. The encoding is based on the second
   * argument supplied.
   *
   * @param pWriter    The Writer to write the document to
   * @exception HahtXMLException If any error writing, document not found, etc.
   */
  public void writeDoc(Writer pWriter, String pEncoding) throws HahtXMLException;
  
  /** Write the document to the output stream. The encoding is based on the second
   * argument supplied.
   *
   * @param pOutputStream    The OutputStream to write the document to
   * @exception HahtXMLException If any error writing, document not found, etc.
   */
  public void writeDoc(OutputStream pOutputStream, String pEncoding) throws HahtXMLException;
  
  /** Sets the location of a DTD for the document. Must be called prior to
   * saving the document if the DTD is to be associated with the document.
   *
   * @param pPublicId The public ID of the DTD.
   * @param pSystemId The system ID of the DTD.
   * @throws HahtXMLException If the document hasn't been created yet.
   */
  public void associateDTD(String pPublicId, String pSystemId) throws HahtXMLException;

  /** Get the Document object. Gets the vendor-specific Document interface,
   * and needs to be cast into the correct type.
   *
   * @returns DOM Document object
   * @throws HahtXMLException On error getting the document
   */
  public Document getDoc() throws HahtXMLException;
}
