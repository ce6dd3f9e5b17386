package com.lorravel.xml;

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

import org.apache.xerces.dom.DOMImplementationImpl;
import org.apache.xerces.dom.NodeImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

     /**
      * Wraps one DOM document and the parser that builds it. Each instance holds at most one
      * document: every createDoc call throws once a document is set, including one passed to the
      * constructor.
      */
     public  class XercesDoc implements HahtDocument {
    /**
     * The document is created with the following command:
     * DOMParser parser = new DOMParser();
     * parser.parse(inputSource);
     * this.mDocument = parser.getDocument();
     */
    protected Document mDocument = null;
    protected DOMParser mParser = null;
    protected String mEncoding = null;
    protected boolean mValidating = false;
    /**
     * True when the caller supplied the parser. That parser's error handler is then left alone, so
     * FirstErrorHandler never receives its errors.
     */
    protected boolean mUserParser = false;
    private String _dtdSystemId = null;
    private String _dtdPublicId = null;

    
 
    public XercesDoc() throws HahtXMLException {
        mParser = createParser();
    }

   
    public XercesDoc(boolean validating) throws HahtXMLException {
        // mValidating must be set before createParser runs, because createParser reads it to
        // choose the parser features.
        mValidating = validating;
        mParser = createParser();
    }

   
    /**
     * The given parser is used as is, so createParser's entity and DTD settings are not applied to
     * it.
     */
    public XercesDoc(DOMParser parser) {
        mParser = parser;
        mUserParser = true;
    }

    public XercesDoc(Document document) {
        mParser = createParser();
        mDocument = document;
    }
  
    public XercesDoc(Document document, boolean validating) {
        // mValidating must be set before createParser runs, because createParser reads it.
        mValidating = validating;
        mParser = createParser();
        mDocument = document;
    }
 
    public void createDoc(InputStream in) throws HahtXMLException {
        if (mDocument != null) {
            throw new HahtXMLException("Document already created");
        }
        parseDoc(new InputSource(in));
    }
 
    public void createDoc(Reader in) throws HahtXMLException {
        if (mDocument != null) {
            throw new HahtXMLException("Document already created");
        }
        parseDoc(new InputSource(in));
    }
 
    public void createDoc(String in) throws HahtXMLException {
        if (mDocument != null) {
            throw new HahtXMLException("Document already created");
        }
        parseDoc(new InputSource(new StringReader(in)));
    }

 
    public void createDoc(InputStream in, String encoding)
            throws HahtXMLException {
        if (mDocument != null) {
            throw new HahtXMLException("Document already created");
        }
        try {
            mEncoding = encoding;
            // The stream is decoded with the given encoding through a Reader, so the encoding
            // named in the XML declaration is not used for decoding. mEncoding is kept even if
            // parsing fails, and later plain writes and validateDoc reuse it.
            parseDoc(new InputSource(new InputStreamReader(in, mEncoding)));
        } catch (UnsupportedEncodingException e) {
            throw new HahtXMLException(e.getMessage());
        }
    }

 
    public void validateDoc() throws HahtXMLException {
        if (mDocument == null) {
            throw new HahtXMLException("Document is null");
        }
        // Validation serializes the current DOM and parses that text again with a new parser. This
        // way later DOM edits and the doctype from associateDTD are both checked.
        StringWriter doutStream = new StringWriter();
        internalWriteDoc(doutStream, mEncoding);
        StringReader strReader = new StringReader(doutStream.toString());
        DOMParser parser = createParser();
        // The reparse always validates, whatever the document's own setting.
        setParserFeature(parser, "http://xml.org/sax/features/validation", true);
        try {
            FirstErrorHandler errs = new FirstErrorHandler();
            // The new parser is never the user's, so it always reports to errs.
            parser.setErrorHandler(errs);
            parser.parse(new InputSource(strReader));
            // The handler stores errors instead of stopping the parse, so a recorded error is
            // rethrown here to fail the validation.
            if (errs.getException() != null) {
                throw errs.getException();
            }
        } catch (Exception e) {
            throw new HahtXMLException("Exception while validating", e);
        }
    }

  
    public void writeDoc(Writer out) throws HahtXMLException {
        internalWriteDoc(out, mEncoding);
    }

 
    public void writeDoc(OutputStream out, String encoding)
            throws HahtXMLException {
        try {
            
            // One encoding name drives both the byte conversion and the encoding written in the
            // XML declaration, so the two always agree.
            Writer writer=new OutputStreamWriter(out, encoding);
            internalWriteDoc(writer, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new HahtXMLException(e.getMessage());
        }
    }

    /**
     * Outputs the XML document to a writer.  The encoding scheme is
     * used for output.
     * @exception HahtXMLException
     *      Thrown in the following situation(s):
     *         - an error occurred while accessing the document
     */
    public void writeDoc(Writer out, String encoding) throws HahtXMLException {
        internalWriteDoc(out, encoding);
    }

    /**
     * Associates a DTD with this document.  The DTD needs to be associated
     * with the document before that document is written to an output stream.
     * @param publicId
     *      the public identifier of the DTD
     * @param systemId
     *      the system identifier of the DTD
     * @exception HahtXMLException
     *      Thrown in the following situation(s):
     *         - an error occurred while accessing the document
     */
    public void associateDTD(String publicId, String systemId)
            throws HahtXMLException {
        if (mDocument == null) {
            throw new HahtXMLException("Document is null");
        }
        _dtdSystemId = systemId;
        _dtdPublicId = publicId;
    }

    /* (non-Javadoc)
     * @see com.lorravel.xml.HahtDocument#getDoc()
     */
    public Document getDoc() {
        /*
         * Create an empty document if the document is null.
         */
        if (mDocument == null) {
            // createDocument needs a root element name, so a placeholder root is created and then
            // removed, leaving a document with no children. Any failure is swallowed, and null is
            // then returned.
            try {
                DOMImplementationImpl domImpl = new DOMImplementationImpl();
                mDocument =
                        domImpl.createDocument(null, "dummy", null);
                //Get rid of the dummy node
                ((NodeImpl) mDocument).removeChild(mDocument.getFirstChild());
            } catch (Exception e) {
                //Do nothing
            }
        }

        return mDocument;
    }

    private DOMParser createParser() {
        DOMParser parser = new DOMParser();
        // External general and parameter entities are turned off. A feature the parser does not
        // recognise or support is silently left at its default.
        setParserFeature(parser,
                "http://xml.org/sax/features/external-general-entities", false);
        setParserFeature(parser,
                "http://xml.org/sax/features/external-parameter-entities", false);
        // A non-validating parser also skips loading the external DTD.
        if (!mValidating) {
            setParserFeature(parser,
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
        }
        if (mValidating) {
            try {
                parser.setFeature("http://xml.org/sax/features/validation", true);
            } catch (SAXNotSupportedException e) {
                //Do nothing
            } catch (SAXNotRecognizedException e) {
                //Do nothing
            }
        }
        return parser;
    }

    /**
     * Sets one feature and ignores rejection, so callers cannot tell whether the setting took
     * effect.
     */
    private static void setParserFeature(DOMParser parser, String feature,
            boolean value) {
        try {
            parser.setFeature(feature, value);
        } catch (SAXNotSupportedException e) {
            //Do nothing
        } catch (SAXNotRecognizedException e) {
            //Do nothing
        }
    }

    private void parseDoc(InputSource in) throws HahtXMLException {
        /*
         * Create the document and if an exception occurs, throw a
         * HahtXMLException.
         */
        if (mDocument != null) {
            throw new HahtXMLException("Document already created");
        }
        try {
            FirstErrorHandler errs = new FirstErrorHandler();
            if (!mUserParser) {
                mParser.setErrorHandler(errs);
            }
            mParser.parse(in);
            // The document is stored before the handler's error is checked. After a reported error
            // this call throws, yet the document stays set, and later createDoc calls fail with
            // "Document already created".
            mDocument = mParser.getDocument();
           
            if (errs.getException() != null) {
                throw errs.getException();
            }
        } catch (Exception e) {
            throw new HahtXMLException("Exeption while parsing", e);
        }
    }

    private void internalWriteDoc(Writer out, String encoding)
            throws HahtXMLException {
        /*
         * Write the contents of the document and if an exception occurs,
         * throw a HahtXMLException.
         */
        if (mDocument == null) {
            throw new HahtXMLException("Document is null");
        }
        OutputFormat xmlFormat = null;
        // Output with an explicit encoding is indented, because the third OutputFormat argument is
        // true. Output without one uses the serializer defaults.
        if (encoding == null) {
            xmlFormat = new OutputFormat(mDocument);;
        } else {
            xmlFormat = new OutputFormat(mDocument, encoding, true);
        }
        //Document type declaration
        xmlFormat.setDoctype(_dtdPublicId, _dtdSystemId);
        XMLSerializer serializer = new XMLSerializer(out, xmlFormat);

        try {
            serializer.serialize(mDocument);
        } catch (IOException e) {
            throw new HahtXMLException("IOExeption while writing", e);
        }
    }
}
