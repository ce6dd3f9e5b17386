// Stand-in for Sun's old XML tree class com.sun.xml.tree.XmlDocument (no Maven
// artifact serves it), for com.lorravel.xml.SunDoc:
// a Xerces DOM document that can be given a DOCTYPE and write itself as XML.
package com.sun.xml.tree;

import java.io.IOException;
import java.io.Writer;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

public class XmlDocument extends DocumentImpl
{
  private String publicId;
  private String systemId;
  private boolean doctypeSet = false;

  public XmlDocument()
  {
    super();
  }

  /**
   * Sets the DOCTYPE written by write; a parsed one is dropped. The internal
   * subset is not written.
   */
  public void setDoctype(String pPublicId, String pSystemId, String pInternalSubset)
  {
    if (getDoctype() != null)
      removeChild(getDoctype());
    publicId = pPublicId;
    systemId = pSystemId;
    doctypeSet = true;
  }

  /** Writes the document as UTF-8 XML. */
  public void write(Writer out) throws IOException
  {
    write(out, "UTF-8");
  }

  /**
   * Writes the document as XML; the encoding is named in the XML
   * declaration, the writer does the encoding.
   */
  public void write(Writer out, String encoding) throws IOException
  {
    OutputFormat format = new OutputFormat(this, encoding, false);
    if (doctypeSet)
      format.setDoctype(publicId, systemId);
    new XMLSerializer(out, format).serialize(this);
    out.flush();
  }
}
