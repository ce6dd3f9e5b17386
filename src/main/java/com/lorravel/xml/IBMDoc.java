package com.lorravel.xml;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;

/** Implements the Document interface using the Xerces XML parser
 */
public class IBMDoc extends XercesDoc
{
  /** Construct a non-validating document
   */
  public IBMDoc() throws HahtXMLException
  {
    // Every constructor forwards to XercesDoc unchanged. This class adds no behaviour of its own.
    super();
  }

  /** Construct a validating/non-validating document based on the parameter
   */
  public IBMDoc(boolean pValidating) throws HahtXMLException
  {
    super(pValidating);
  }

  /** Construct an IBMDoc using the supplied Parser. This allows customization of the
   * Parser by the user. The created document interface is got from the
   * Parser.
   *
   * @param pParser Parser to be used
   */
  public IBMDoc(DOMParser pParser)
  {
    // The parser is handed over as given, with no extra configuration here.
    super(pParser);
  }

  /** Construct an IBMDoc using the supplied Document interface.
   *
   * @param pDocument A Document interface to some instance of an XML Document.
   */
  public IBMDoc(Document pDocument)
  {
    super(pDocument);
  }

  /** Construct an IBMDoc using the supplied Document interface. The validating
   * setting is recorded in the object and used during parsing.
   *
   * @param pDocument A Document interface to some instance of an XML Document.
   * @param pValidating True if the document is to be created as a validating parser.
   */
  public IBMDoc(Document pDocument, boolean pValidating)
  {
    super(pDocument, pValidating);
  }
}
