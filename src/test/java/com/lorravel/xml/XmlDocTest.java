/*
 * Runs one sequence over each of the three HahtDocument back ends: parse a string, attach a DTD by
 * system or public identifier, write the document and look for its DOCTYPE, then validate.
 * createDoc works once per object; a second call, from a string or from a stream with an encoding,
 * raises HahtXMLException with the DOC_EXISTS message. Invalid documents must fail with a
 * SAXParseException as the original exception, both from validateDoc and, with the true
 * constructor argument, from createDoc itself.
 */
package com.lorravel.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.xml.sax.SAXParseException;

/**
 * Each document back end parses, writes with a DOCTYPE, and validates against the DTD; an
 * invalid document is refused with the parser's first error.
 */
public class XmlDocTest {
    /**
     * An order holds one or more item elements of text only; a note element is undeclared and so
     * invalid.
     */
    private static final String DTD = "<!ELEMENT order (item+)><!ELEMENT item (#PCDATA)>";

    @Test
    public void eachBackEndParsesWritesAndValidates() throws Exception {
        // Written to a real file so the DOCTYPE can name it by a file URI.
        File dtd = File.createTempFile("order", ".dtd");
        dtd.deleteOnExit();
        try (FileWriter w = new FileWriter(dtd)) {
            w.write(DTD);
        }
        HahtDocument[] docs = {new XercesDoc(), new IBMDoc(), new SunDoc()};
        for (HahtDocument doc : docs) {
            doc.createDoc("<order><item>pen</item><item>ink</item></order>");
            assertEquals(2, doc.getDoc().getElementsByTagName("item").getLength());
            // A null public identifier gives the SYSTEM form of the DOCTYPE.
            doc.associateDTD(null, dtd.toURI().toString());
            StringWriter out = new StringWriter();
            doc.writeDoc(out);
            String xml = out.toString();
            assertTrue(doc.getClass() + xml, xml.contains("<!DOCTYPE order SYSTEM \"" + dtd.toURI() + "\">"));
            assertTrue(xml, xml.contains("<item>ink</item>"));
            // The document matches the DTD, so validation must not throw.
            doc.validateDoc();
            try {
                doc.createDoc("<order/>");
                fail("second createDoc");
            } catch (HahtXMLException e) {
                assertEquals(HahtXMLException.DOC_EXISTS, e.getMessage());
            }
        }
        // a non-validating document is still validated by validateDoc
        for (HahtDocument doc : new HahtDocument[] {new XercesDoc(), new IBMDoc(), new SunDoc()}) {
            // Invalid twice over: note is undeclared and order has no item.
            doc.createDoc("<order><note/></order>");
            doc.associateDTD(null, dtd.toURI().toString());
            try {
                doc.validateDoc();
                fail("invalid document validated by " + doc.getClass());
            } catch (HahtXMLException e) {
                assertTrue(String.valueOf(e.getOriginalException()), e.getOriginalException() instanceof SAXParseException);
            }
        }
    }

    @Test
    public void doctypeKeepsItsPublicIdAndARefusedCreateKeepsTheEncoding() throws Exception {
        for (HahtDocument doc : new HahtDocument[] {new XercesDoc(), new SunDoc()}) {
            doc.createDoc("<order/>");
            try {
                // The refused UTF-16 create must not change the encoding used later by writeDoc.
                doc.createDoc(new ByteArrayInputStream("<order/>".getBytes("UTF-16")), "UTF-16");
                fail("second createDoc");
            } catch (HahtXMLException e) {
                assertEquals(HahtXMLException.DOC_EXISTS, e.getMessage());
            }
            doc.associateDTD("-//Acme//Order", "order.dtd");
            StringWriter out = new StringWriter();
            doc.writeDoc(out);
            // With a public identifier the DOCTYPE uses the PUBLIC form with both identifiers.
            assertTrue(out.toString(), out.toString().contains("PUBLIC \"-//Acme//Order\" \"order.dtd\""));
            assertFalse(out.toString(), out.toString().contains("UTF-16"));
        }
    }

    @Test
    public void validatingParserRefusesAnInvalidDocument() throws Exception {
        for (HahtDocument doc : new HahtDocument[] {new XercesDoc(true), new SunDoc(true)}) {
            try {
                // The DTD is given as an internal subset, so createDoc must refuse the document
                // while parsing.
                doc.createDoc("<!DOCTYPE order [" + DTD + "]><order><note/></order>");
                fail("invalid document accepted by " + doc.getClass());
            } catch (HahtXMLException e) {
                assertTrue(String.valueOf(e.getOriginalException()), e.getOriginalException() instanceof SAXParseException);
            }
        }
    }
}
