package com.lorravel.xml;

import com.sun.xml.parser.Parser;
import com.sun.xml.tree.XmlDocument;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** Implements the Document interface using the SUN XML parser
 */
public class SunDoc implements HahtDocument
{
  /**
   * Set only by createDoc(InputStream, String). writeDoc(Writer) and validateDoc reuse it, and
   * null means writing without an explicit encoding.
   */
  protected String mEncoding = null;
  protected Document mDocument = null;
  protected DocumentBuilder mBuilder = null;
  protected boolean mValidating = false;
  /**
   * True only for the Parser constructor. parseDoc then installs no error handler,
   * so error reporting depends on the supplied parser.
   */
  protected boolean mUserParser = false;

  /** Construct a non-validating document
   */
  public SunDoc() throws HahtXMLException
  {
    mBuilder = createBuilder(mValidating);
  }

  /** Construct a validating/non-validating document based on the parameter
   */
  public SunDoc(boolean pValidating) throws HahtXMLException
  {
    mValidating = pValidating;
    mBuilder = createBuilder(mValidating);
  }

  /** Construct an SunDoc using the supplied DocumentBuilder. This allows customization of the
   * DocumentBuilder by the user. The created document interface is got from the
   * DocumentBuilder.
   *
   * @param pDocumentBuilder DocumentBuilder to be used
   */
  public SunDoc(DocumentBuilder pDocumentBuilder) throws HahtXMLException
  {
    mBuilder = pDocumentBuilder;
  }

  /** Construct an SunDoc using the supplied Parser. This allows customization of the
   * Parser by the user. The created document interface is got from the
   * Parser.
   *
   * @param pParser Parser to be used
   */
  public SunDoc(Parser pParser) throws HahtXMLException
  {
    // The cast throws ClassCastException unless the parser's document handler is a
    // DocumentBuilder.
    mBuilder = (DocumentBuilder)pParser.getDocumentHandler();
    mUserParser = true;
  }

  /** Construct an SunDoc using the supplied Document interface.
   *
   * @param pDocument A Document interface to some instance of an XML Document.
   */
  public SunDoc(Document pDocument) throws HahtXMLException
  {
    mBuilder = createBuilder(mValidating);
    // With a document supplied here, every createDoc call throws DOC_EXISTS.
    mDocument = pDocument;
  }

  /** Construct an SunDoc using the supplied Document interface. The validating
   * setting is recorded in the object and used during parsing.
   *
   * @param pDocument A Document interface to some instance of an XML Document.
   * @param pValidating True if the document is to be created as a validating parser.
   */
  public SunDoc(Document pDocument, boolean pValidating) throws HahtXMLException
  {
    mValidating = pValidating;
    mBuilder = createBuilder(mValidating);
    mDocument = pDocument;
  }

  public void createDoc(InputStream pInputStream) throws HahtXMLException
  {
    // A document can be created only once per instance.
    if (mDocument != null)
      throw new HahtXMLException(HahtXMLException.DOC_EXISTS);

    // No encoding passed, use what is in the doc, if any
    parseDoc(new InputSource(pInputStream));
  }

  public void createDoc(InputStream pInputStream, String pEncoding)
          throws HahtXMLException
  {
    if (mDocument != null)
      throw new HahtXMLException(HahtXMLException.DOC_EXISTS);

    // The encoding is remembered and used again when the document is written
    mEncoding = pEncoding;

    try {
      // Decode the stream with the given encoding before parsing
      Reader reader = new BufferedReader(new InputStreamReader(pInputStream, mEncoding));
      parseDoc(new InputSource(reader));
    }
    catch (UnsupportedEncodingException e) {
      throw new HahtXMLException("Exception while parsing", e);
    }
  }

  public void createDoc(Reader pReader) throws HahtXMLException
  {
    if (mDocument != null)
      throw new HahtXMLException(HahtXMLException.DOC_EXISTS);
    parseDoc(new InputSource(pReader));
  }

  public void createDoc(String pString) throws HahtXMLException
  {
    if (mDocument != null)
      throw new HahtXMLException(HahtXMLException.DOC_EXISTS);
    parseDoc(new InputSource(new StringReader(pString)));
  }

  public void validateDoc() throws HahtXMLException
  {
    if (mDocument == null)
      throw new HahtXMLException(HahtXMLException.NULL_DOC);

    // Write the document to a StringWriter, then parse it again.
    StringWriter writer = new StringWriter();
    // The serialized form is what gets validated, including any doctype set by associateDTD.
    internalWriteDoc(writer, mEncoding);

    StringReader reader = new StringReader(writer.toString());

    // Create a fresh validating builder, whatever this document's own setting
    DocumentBuilder builder = createBuilder(true);

    try {
      FirstErrorHandler handler = new FirstErrorHandler();
      // The fresh builder always gets this handler, so reported errors fail validation.
      builder.setErrorHandler(handler);
      builder.parse(new InputSource(reader));

      // If the parser reported an error or fatal error, then we
      // want to throw an Exception
      if (handler.getException() != null)
        throw handler.getException();
    }
    catch (Exception e) {
      // Both handler-recorded and thrown exceptions end up wrapped here, with the original
      // attached.
      throw new HahtXMLException("Exception while validating", e);
    }
  }
  
  public void writeDoc(Writer pWriter) throws HahtXMLException
  {
    internalWriteDoc(pWriter, mEncoding);
  }
  
  public void writeDoc(Writer pWriter, String pEncoding) throws HahtXMLException
  {
    internalWriteDoc(pWriter, pEncoding);
  }
  
  public void writeDoc(OutputStream pOutputStream, String pEncoding) throws HahtXMLException
  {
    try {
      // The same encoding drives both the stream writer and the encoding name given to write, so
      // the two agree.
      internalWriteDoc(new OutputStreamWriter(pOutputStream, pEncoding), pEncoding);
    }
    catch (UnsupportedEncodingException e)
    {
      // Only the message is kept, not the UnsupportedEncodingException itself.
      throw new HahtXMLException(e.getMessage());
    }
  }
  
  public void associateDTD(String pPublicId, String pSystemId) throws HahtXMLException
  {
    if (mDocument == null)
      throw new HahtXMLException(HahtXMLException.NULL_DOC);

    // The public and system ids are set on the doctype
    ((XmlDocument)mDocument).setDoctype(pPublicId, pSystemId, null);
  }

  public Document getDoc()
  {
    // Creates an empty document on first use. After that, createDoc throws DOC_EXISTS.
    if (mDocument == null)
      mDocument = new XmlDocument();
    return mDocument;
  }

  /** Return the SUN-specific Document object
   */
  public XmlDocument getSunDoc()
  {
    // Throws ClassCastException when the builder produces something other than an XmlDocument.
    return (XmlDocument)getDoc();
  }

  private DocumentBuilder createBuilder(boolean pValidating) throws HahtXMLException
  {
    DocumentBuilder builder = null;
    try {
      // JAXP factory
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Parsed documents are XmlDocuments, which can be written
      try {
        factory.setAttribute("http://apache.org/xml/properties/dom/document-class-name", "com.sun.xml.tree.XmlDocument");
      }
      catch (IllegalArgumentException ignored)
      {
      }
      // Do not resolve external general or parameter entities
      try {
        // Each feature is set in its own try, so one the factory rejects is skipped without
        // stopping the others.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      }
      catch (ParserConfigurationException ignored)
      {
      }
      try {
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (ParserConfigurationException ignored)
      {
      }
      // The external DTD is only needed when validating against it
      if (!pValidating)
      {
        try {
          factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (ParserConfigurationException ignored)
        {
        }
      }
      // load-external-dtd is left on when validating, since validation needs the external DTD.
      if (pValidating)
        factory.setValidating(true);
      return factory.newDocumentBuilder();
    }
    catch (ParserConfigurationException pce)
    {
      throw new HahtXMLException("ParserConfigurationException creating document builder", pce);
    }
  }

  private void parseDoc(InputSource pSource) throws HahtXMLException
  {
    try {
      // Trap for errors reported by parser to the error handler
      FirstErrorHandler handler = new FirstErrorHandler();
      // A new handler per parse keeps an error from an earlier parse from carrying over.
      if (!this.mUserParser)
        this.mBuilder.setErrorHandler(handler);
      //else use the parser the user supplied, which must have the
      // proper error handling already in place
      mDocument = mBuilder.parse(pSource);
      // Parsers can report recoverable errors to the handler without throwing, and this rethrow
      // makes them fail the parse. mDocument is already assigned at this point, so it stays set
      // and a later createDoc throws DOC_EXISTS.
      if (handler.getException() != null)
        throw handler.getException();
    }
    catch (Exception e) {
      throw new HahtXMLException("Exception while parsing", e);
    }
  }

  /** Do the actual writing to the Writer
   */
  public void internalWriteDoc(Writer pWriter, String pEncoding)
          throws HahtXMLException
  {
    if (mDocument == null)
      throw new HahtXMLException(HahtXMLException.NULL_DOC);

    // Only XmlDocument instances can be written. Any other DOM Document, for example one passed to
    // a constructor, gets the internal error.
    if (mDocument instanceof XmlDocument)
    {
      try {
        // A null encoding selects the write overload that takes no encoding name.
        if (pEncoding == null)
          ((XmlDocument)mDocument).write(pWriter);
        else
          ((XmlDocument)mDocument).write(pWriter, pEncoding);
      }
      catch (IOException ioe)
      {
        throw new HahtXMLException("IOException while writing", ioe);
      }
    }
    else
      throw new HahtXMLException("Internal error writing XML document");
  }
}
