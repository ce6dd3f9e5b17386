// Stand-in for Sun's old XML parser class com.sun.xml.parser.Parser (no Maven
// artifact serves it), for com.lorravel.xml.SunDoc:
// a SAX 1 parser done by Xerces that gives back its document handler.
package com.sun.xml.parser;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.DocumentHandler;

public class Parser extends SAXParser
{
  public Parser()
  {
    super();
  }

  /** The handler last given to setDocumentHandler, else null. */
  public DocumentHandler getDocumentHandler()
  {
    return fDocumentHandler;
  }
}
