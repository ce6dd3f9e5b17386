/*
 * Writes documents built with pdfDocument to bytes, checks the cross-reference table against the
 * file by hand, then loads them with PDFBox to read back text, document information, an outline
 * item and a named destination. Other tests check the text that single base objects produce from
 * toOut(0), ASCII85 encoding and decoding, where TextObject moves and wraps lines, and how large
 * and small numbers are printed. write is shared with the barcode and graphics tests.
 */
package com.lorravel.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorravel.pdf.baseobject.pdfArray;
import com.lorravel.pdf.baseobject.pdfDate;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfNameTree;
import com.lorravel.pdf.baseobject.pdfNumberTree;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfRectangle;
import com.lorravel.pdf.baseobject.pdfString;
import com.lorravel.pdf.other.TextObject;
import com.lorravel.pdf.structureobject.pdfDocument;
import com.lorravel.pdf.structureobject.pdfNameDictionary;
import com.lorravel.pdf.structureobject.pdfPage;
import com.lorravel.pdf.util.PDFUtil;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Documents written by pdfDocument: text in the standard fonts, outlines, information and named
 * destinations, read back by PDFBox; the base objects' syntax.
 */
public class PdfDocumentTest
{
    /**
     * Produces the whole file in memory so it can be inspected as text and also parsed.
     */
    static byte[] write(pdfDocument doc) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.write(out);
        return out.toByteArray();
    }

    /** Every in-use xref entry points at its "N 0 obj", and startxref at "xref". */
    static void assertXref(String file)
    {
        // Anchored at the end of the file: it must end with startxref, the offset, %%EOF and a
        // newline.
        Matcher start = Pattern.compile("startxref\n(\\d+)\n%%EOF\n$").matcher(file);
        assertTrue(start.find());
        int xref = Integer.parseInt(start.group(1));
        // The offset must point exactly at the table, whose single subsection starts at object 0.
        assertTrue(file.startsWith("xref\n0 ", xref));
        // Each entry is a 10-digit offset, a 5-digit generation, n or f, a space and a newline;
        // entries are counted in order from the table, so number is the object number of each one.
        Matcher entry = Pattern.compile("(\\d{10}) (\\d{5}) ([nf]) \n").matcher(file.substring(xref));
        int number = 0;
        while (entry.find()) {
            // Free entries are skipped but still counted, keeping later object numbers aligned.
            if (entry.group(3).equals("n"))
                assertTrue(file.startsWith(number + " 0 obj\n", Integer.parseInt(entry.group(1))));
            number++;
        }
        // The trailer's Size must equal the number of entries found.
        assertTrue(file.contains("/Size " + number + "\n"));
    }

    @Test
    public void textOutlinesAndInformation() throws Exception
    {
        pdfDocument doc = new pdfDocument();
        doc.addFont("F1", "Helvetica");
        doc.addFont("F2", "Times-Bold");
        for (int i = 1; i <= 2; i++) {
            pdfPage page = doc.addPage();
            TextObject text = new TextObject(doc);
            text.setFontNameAndSize(i == 1 ? "F1" : "F2", 12);
            text.showTextInlineBoxedAbs(72, 700, 468, "Page (" + i + ")", 1);
            page.getStream().appendText(text);
            // a right-aligned line ends at the box's right edge: 540 minus its AFM width
            if (i == 1)
                assertEquals("Helvetica widths", 28, text.getStringWidth("Page"));
        }
        // The second argument 0 writes a literal string in parentheses, as baseObjectSyntax shows;
        // 1 would write hex.
        doc.getInformation().setTitle(new pdfString("Report", 0));
        doc.getInformation().setCreationDate(new pdfDate(new Date()));
        pdfDictionary item = new pdfDictionary(doc);
        item.setRef();
        item.setKeyValue("Title", new pdfString("Second page", 0));
        item.setKeyValue("Parent", doc.getOutlines());
        pdfArray dest = new pdfArray();
        // An explicit destination [page /Fit] for the second page, index 1.
        dest.getValue().addElement(new pdfPair("", doc.getPage(1), true, true));
        dest.getValue().addElement(new pdfPair("", new pdfName("Fit"), true));
        item.setKeyValue("Dest", dest);
        item.addToDoc("Outline1");
        doc.getOutlines().setFirst(item);
        doc.getOutlines().setLast(item);
        // Count 1 for the single outline item linked as both First and Last.
        doc.getOutlines().setCount(new pdfNumeric(1));

        byte[] file = write(doc);
        // ISO-8859-1 keeps char offsets equal to byte offsets, which the xref entries give.
        assertXref(new String(file, "ISO-8859-1"));
        PDDocument pd = Loader.loadPDF(file);
        try {
            assertEquals(2, pd.getNumberOfPages());
            String text = new PDFTextStripper().getText(pd);
            assertTrue(text, text.contains("Page (1)") && text.contains("Page (2)"));
            assertEquals("Report", pd.getDocumentInformation().getTitle());
            PDOutlineItem first = pd.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("Second page", first.getTitle());
            // PDFBox resolves Dest to a page object that must be the written second page.
            assertEquals(pd.getPage(1), first.findDestinationPage(pd));
        }
        finally {
            pd.close();
        }
    }

    @Test
    public void namedDestinationsInANameTree() throws Exception
    {
        pdfDocument doc = new pdfDocument();
        doc.addPage();
        // A name tree leaf's Names array alternates a key string and its value, here "Start" and
        // its destination.
        pdfArray names = new pdfArray();
        pdfArray dest = new pdfArray();
        dest.getValue().addElement(new pdfPair("", doc.getPage(0), true, true));
        dest.getValue().addElement(new pdfPair("", new pdfName("Fit"), true));
        names.getValue().addElement(new pdfPair("", new pdfString("Start", 0), true));
        names.getValue().addElement(new pdfPair("", dest, true));
        pdfNameTree tree = new pdfNameTree();
        tree.getDictionary().setKeyValue("Names", names);
        pdfNameDictionary dictionary = new pdfNameDictionary();
        dictionary.setDests(tree);
        doc.getCatalog().setNames(dictionary);

        PDDocument pd = Loader.loadPDF(write(doc));
        try {
            assertEquals(1, pd.getDocumentCatalog().getNames().getDests().getNames().size());
            assertTrue(pd.getDocumentCatalog().getNames().getDests().getValue("Start") != null);
        }
        finally {
            pd.close();
        }
    }

    @Test
    public void baseObjectSyntax()
    {
        // Literal strings are written in parentheses with the text as given, backslashes included;
        // kind 1 writes the same characters as hex inside angle brackets.
        assertEquals("(a\\(b\\))", new pdfString("a\\(b\\)", 0).toOut(0).toString());
        assertEquals("<414243>", new pdfString("414243", 1).toOut(0).toString());
        // An empty pdfString writes nothing at all.
        assertEquals("", new pdfString().toOut(0).toString());
        // A date prints as D: and 14 digits, year through seconds, with no time zone part.
        assertTrue(new pdfDate(new Date()).toOut(0).toString().matches("\\(D:\\d{14}\\)"));
        // Whole numbers print without a decimal point, fractions only with the digits they need.
        assertEquals("3", new pdfNumeric(3).toOut(0).toString());
        assertEquals("2.25", new pdfNumeric(2.25).toOut(0).toString());
        pdfRectangle box = new pdfRectangle();
        box.setRectangle(0, 0, 612, 792.5);
        assertEquals("[ 0 0 612 792.5]", box.toOut(0).toString());
        pdfNumberTree numbers = new pdfNumberTree();
        // A number tree with no entries writes nothing, not an empty dictionary.
        assertEquals("", numbers.toOut(0).toString());
        pdfArray nums = new pdfArray();
        nums.getValue().addElement(new pdfPair("", new pdfNumeric(0), true));
        nums.getValue().addElement(new pdfPair("", new pdfString("x", 0), true));
        numbers.getDictionary().setKeyValue("Nums", nums);
        assertEquals("<<\n\n/Nums [ 0 (x) ]\n\n>>\n", numbers.toOut(0).toString());
    }

    @Test
    public void ascii85RoundTrip() throws Exception
    {
        // Four zero bytes, the four ASCII bytes "Man ", then a two-byte tail with the high byte
        // 0xFF.
        byte[] data = { 0, 0, 0, 0, 'M', 'a', 'n', ' ', (byte) 0xFF, 1 };
        String encoded = new String(PDFUtil.ascii85Encode(data), "ISO-8859-1");
        // zeros as 'z', "Man " as 9jqo^, the two-byte tail as three digits, then the end marker
        assertEquals("z9jqo^rrE~>\n", encoded);
        // Decoding must restore all ten bytes, including the partial group at the end.
        assertArrayEquals(data, PDFUtil.ascii85Decode(encoded.getBytes("ISO-8859-1")));
    }

    @Test
    public void linesByLeadingAndWrappedText() throws Exception
    {
        pdfDocument doc = new pdfDocument();
        doc.addFont("F1", "Helvetica");
        pdfPage page = doc.addPage();
        TextObject text = new TextObject(doc);
        text.setFontNameAndSize("F1", 12);
        text.setTextLeading(14);
        text.addNextLineAbs(72, 700);
        text.showText("Steps");
        text.showTextOnNextLine("1) Open");
        text.addNextLine();
        // Text starts at y 700, showTextOnNextLine and addNextLine each drop 14 to 672, so the
        // absolute move to y 600 is written as a relative 0 -72 Td after the T*.
        text.addNextLineAbs(72, 600);
        // "Page Page" is 59 points wide, so it fills a 59-point line and the last word wraps
        assertEquals("", text.showTextBoxedAbs(0, 500, 59, 0, "Page Page Page", 0, 0));
        // a word wider than the line is drawn alone on its line
        assertEquals("", text.showTextBoxedAbs(0, 400, 20, 0, "Page Page", 0, 0));
        page.getStream().appendText(text);

        String content = text.toString();
        assertTrue(content, content.contains("T*\n0.0 -72.0 Td\n"));
        assertTrue(content, content.contains("(Page Page) Tj"));
        // The second box puts each "Page" on a line of its own, the next one 12 points lower, the
        // font size.
        assertTrue(content, content.endsWith(" Td\n(Page) Tj\n0.0 -12.0 Td\n(Page) Tj\n"));
        PDDocument pd = Loader.loadPDF(write(doc));
        try {
            String shown = new PDFTextStripper().getText(pd);
            assertTrue(shown, shown.contains("1) Open"));
        }
        finally {
            pd.close();
        }
    }

    @Test
    public void numbersTooLargeOrSmallForPlainDoubleText()
    {
        // Double.toString would give "1.2E7" and "2.5E-4", which is not PDF number syntax; the
        // plain digits are expected instead.
        assertEquals("12000000", new pdfNumeric(12000000).toOut(0).toString());
        assertEquals("0.00025", new pdfNumeric(0.00025).toOut(0).toString());
        pdfRectangle box = new pdfRectangle();
        box.setRectangle(0, 0.00025, 14400, 20000000);
        assertEquals("[ 0 0.00025 14400 20000000]", box.toOut(0).toString());
    }
}
