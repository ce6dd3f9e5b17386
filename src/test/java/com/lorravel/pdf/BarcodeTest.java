/*
 * Builds barcodes on a fresh 300 by 150 page with their legends, writes the document through
 * PdfDocumentTest.write and loads it back with PDFBox. read renders page 0 at 300 dpi and asks
 * ZXing for the format and text, which must match what was encoded. Discrete 2 of 5 is checked
 * differently: the page's content stream is parsed, each black stroke is classed as wide or narrow
 * by its line width, and the digits are recomputed from the symbology's weights. page is called
 * anew for each barcode because draw always appends to page 0 of the document it is given.
 */
package com.lorravel.pdf;

import static org.junit.Assert.assertEquals;

import com.lorravel.pdf.other.GraphicObject;
import com.lorravel.pdf.other.barcode.Code128;
import com.lorravel.pdf.other.barcode.Code39;
import com.lorravel.pdf.other.barcode.Discrete2of5;
import com.lorravel.pdf.other.barcode.Interleaved2of5;
import com.lorravel.pdf.structureobject.pdfDocument;

import java.awt.image.BufferedImage;
import java.util.Vector;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Each barcode drawn on a page with its legend, rendered by PDFBox and read back by ZXing; the
 * Discrete 2 of 5, which ZXing does not read, is checked bar by bar against the symbology.
 */
public class BarcodeTest
{
    /**
     * Appends the bars before the legend text, then reparses the written bytes; the returned
     * PDDocument must be closed by the caller, which read does.
     */
    static PDDocument draw(pdfDocument doc, GraphicObject barcode, com.lorravel.pdf.other.TextObject legend)
        throws Exception
    {
        doc.getPage(0).getStream().appendGraphic(barcode);
        doc.getPage(0).getStream().appendText(legend);
        return Loader.loadPDF(PdfDocumentTest.write(doc));
    }

    /**
     * F1 is registered before the page so the legend font name "F1" passed to each barcode
     * resolves.
     */
    static pdfDocument page()
    {
        pdfDocument doc = new pdfDocument();
        doc.addFont("F1", "Helvetica");
        doc.addPage(300, 150);
        return doc;
    }

    static String read(PDDocument pd) throws Exception
    {
        try {
            // At 300 dpi a narrow bar of 0.015 inch covers 4.5 pixels, enough for ZXing to tell
            // narrow from wide.
            BufferedImage image = new org.apache.pdfbox.rendering.PDFRenderer(pd).renderImageWithDPI(0, 300);
            // Packed ARGB ints, row by row with a scan size of the image width, which is the
            // layout RGBLuminanceSource expects.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
            // ZXing throws when it finds no barcode, so an unreadable rendering fails the test
            // rather than returning null.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // For example "CODE_39:ABC123", compared as one string so both format and text are
            // checked.
            return result.getBarcodeFormat() + ":" + result.getText();
        }
        finally {
            pd.close();
        }
    }

    @Test
    public void code39AndInterleaved2of5ReadBack() throws Exception
    {
        pdfDocument doc = page();
        Code39 code39 = new Code39(doc, "ABC123", 20, 60, 0.015, 0.3, "F1", 10);
        assertEquals("CODE_39:ABC123", read(draw(doc, code39, code39.getLegend())));
        doc = page();
        Interleaved2of5 itf = new Interleaved2of5(doc, "123456", 20, 60, 0.015, 0.3, "F1", 10);
        assertEquals("ITF:123456", read(draw(doc, itf, itf.getLegend())));
    }

    @Test
    public void code128ReadBackWithItsLegend() throws Exception
    {
        // the check symbol (30 in both) is the caller's, before STOP
        String[][] values = { { "B", "S", "t", "-", "1", "7", ">" }, { "C", "12", "34", "17", "30" } };
        // The legend text each Code128 is built with, which is also what ZXing must decode from
        // the symbols.
        String[] expected = { "St-17", "123417" };
        for (int i = 0; i < values.length; i++) {
            pdfDocument doc = page();
            Code128 code = new Code128(doc, expected[i], 20, 60, 0.015, 0.3, "F1", 10);
            // The first entry of each row is the code set; the rest are placed between START and
            // STOP, so set C's "12", "34", "17" are digit pairs giving 123417.
            code.setCode(values[i][0]);
            Vector value = new Vector();
            value.addElement("START");
            for (int j = 1; j < values[i].length; j++)
                value.addElement(values[i][j]);
            value.addElement("STOP");
            code.setValue(value);
            PDDocument pd = draw(doc, code, code.getLegend());
            // Checked before read, because read closes pd; trim drops the line separator the
            // stripper appends.
            assertEquals(expected[i], new PDFTextStripper().getText(pd).trim());
            assertEquals("CODE_128:" + expected[i], read(pd));
        }
    }

    @Test
    public void discrete2of5BarsFollowTheSymbology() throws Exception
    {
        pdfDocument doc = page();
        Discrete2of5 code = new Discrete2of5(doc, "1907", 20, 60, 0.015, 0.3, "F1", 10);
        PDDocument pd = draw(doc, code, code.getLegend());
        String content;
        try {
            // ISO-8859-1 maps each byte to one char, so content stream operators survive
            // unchanged.
            content = new String(pd.getPage(0).getContents().readAllBytes(), "ISO-8859-1");
        }
        finally {
            pd.close();
        }
        // black bars in drawing order, 'w' or 'n'
        StringBuffer bars = new StringBuffer();
        // black follows the last stroke colour set by RG and width the last line width set by w;
        // each S then paints one bar with those.
        boolean black = false;
        double width = 0;
        String[] lines = content.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Only strokes in pure black count, so the other strokes in the stream add nothing to
            // the pattern.
            if (lines[i].endsWith(" RG"))
                black = lines[i].startsWith("0.0 0.0 0.0 ");
            else if (lines[i].endsWith(" w"))
                width = Double.parseDouble(lines[i].substring(0, lines[i].length() - 2));
            else if (lines[i].equals("S") && black)
                bars.append(width > 0.015 * 72 * 1.5 ? 'w' : 'n');
        }
        String s = bars.toString();
        // Start pattern wide-wide-narrow and stop pattern wide-narrow-wide frame the digit bars.
        assertEquals("wwn", s.substring(0, 3));
        assertEquals("wnw", s.substring(s.length() - 3));
        // each digit: five bars, two wide, weights 1 2 4 7 0, a sum of 11 is 0
        int[] weights = { 1, 2, 4, 7, 0 };
        StringBuffer digits = new StringBuffer();
        // Steps over groups of five bars between the three start and three stop bars.
        for (int i = 3; i < s.length() - 3; i += 5) {
            int sum = 0, wide = 0;
            for (int j = 0; j < 5; j++)
                if (s.charAt(i + j) == 'w') {
                    sum += weights[j];
                    wide++;
                }
            assertEquals(2, wide);
            // Digit 9 is wide at weights 2 and 7, sum 9; digit 0 is wide at 4 and 7, sum 11,
            // written as 0; digit 1 is wide at 1 and 0.
            digits.append(sum == 11 ? 0 : sum);
        }
        assertEquals("1907", digits.toString());
    }
}
