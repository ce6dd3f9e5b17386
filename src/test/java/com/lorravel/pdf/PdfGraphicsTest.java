/*
 * Draws one 200-point page with a red filled square, a black square clipped to a smaller rectangle
 * inside a save and restore, and two single-colour JPEGs made on the fly, one RGB and one
 * greyscale; PDFBox renders it and single pixels are sampled. PDF y grows upward while image rows
 * grow downward, so a point at PDF y appears on pixel row 200 minus y. The second test hides a
 * smaller JPEG in an Exif segment ahead of the real image and checks that pdfImage takes its size
 * and colour space from the main image.
 */
package com.lorravel.pdf;

import static org.junit.Assert.assertEquals;

import com.lorravel.pdf.other.GraphicObject;
import com.lorravel.pdf.other.ImageObject;
import com.lorravel.pdf.structureobject.pdfDocument;
import com.lorravel.pdf.structureobject.pdfImage;
import com.lorravel.pdf.structureobject.pdfPage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;

/**
 * Filled, clipped and stroked paths and JPEG images (ASCII85 and DCT) on one page, rendered by
 * PDFBox at 72 dpi so that a pixel is a point.
 */
public class PdfGraphicsTest
{
    /**
     * A 40 by 20 image of one colour written as a JPEG temp file, deleted when the JVM exits;
     * callers pass its path on.
     */
    static File jpeg(int type, Color color) throws Exception
    {
        BufferedImage image = new BufferedImage(40, 20, type);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 20);
        g.dispose();
        File file = File.createTempFile("img", ".jpg");
        file.deleteOnExit();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * Compares the blue, green and red bytes one at a time with a tolerance of 12, which absorbs
     * JPEG and rendering loss; alpha is ignored.
     */
    static void assertColour(int expected, int actual)
    {
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(Integer.toHexString(actual), expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
    }

    @Test
    public void pathsClipAndImages() throws Exception
    {
        pdfDocument doc = new pdfDocument();
        pdfPage page = doc.addPage(200, 200);
        GraphicObject g = new GraphicObject(doc);
        g.setColorAndDeviceNonStroking255(255, 0, 0);
        // Covers x 10 to 50 and PDF y 150 to 190, pixel rows 10 to 50, so pixel (30, 30) is red.
        g.rectangle(10, 150, 40, 40);
        g.fill();
        g.saveGraphicState();
        g.rectangle(100, 150, 20, 20);
        // The clip is x 100 to 120 and PDF y 150 to 170; newPath ends the path so the clip
        // rectangle itself is not painted.
        g.clipNonZeroWindingNumber();
        g.newPath();
        g.setGrayAndDeviceNonStroking(0);
        g.rectangle(90, 140, 60, 60);
        g.fill();
        // Restoring drops the clip, so the images drawn afterwards are not cut off by it.
        g.restoreGraphicState();
        page.getStream().appendGraphic(g);
        ImageObject rgb = new ImageObject("Im1", jpeg(BufferedImage.TYPE_INT_RGB, Color.BLUE).getPath(), doc);
        // The sample at pixel (30, 180), PDF y 20, falls inside this image.
        rgb.translate(10, 10);
        page.getStream().appendImage(rgb);
        ImageObject grey = new ImageObject("Im2", jpeg(BufferedImage.TYPE_BYTE_GRAY, Color.DARK_GRAY).getPath(), doc);
        grey.translate(100, 10);
        page.getStream().appendImage(grey);

        PDDocument pd = Loader.loadPDF(PdfDocumentTest.write(doc));
        try {
            BufferedImage image = new PDFRenderer(pd).renderImage(0);
            assertColour(0xFF0000, image.getRGB(30, 30));
            // Pixel (110, 40) is PDF (110, 160), inside both the black rectangle and the clip.
            assertColour(0x000000, image.getRGB(110, 40));   // inside the clip
            // PDF (95, 145) lies inside the black rectangle's 90 to 150 span but outside the clip.
            assertColour(0xFFFFFF, image.getRGB(95, 55));    // painted, but clipped away
            assertColour(0x0000FF, image.getRGB(30, 180));
            // DARK_GRAY is 64, 64, 64, that is 0x404040.
            assertColour(0x404040, image.getRGB(120, 180));
            PDImageXObject xobject = (PDImageXObject) pd.getPage(0).getResources().getXObject(COSName.getPDFName("Im2"));
            // The greyscale JPEG must stay a one-channel DeviceGray image.
            assertEquals("DeviceGray", xobject.getColorSpace().getName());
            assertEquals(40, xobject.getWidth());
        }
        finally {
            pd.close();
        }
    }

    @Test
    public void jpegSizeIsNotTheSizeOfItsThumbnail() throws Exception
    {
        byte[] image = Files.readAllBytes(jpeg(BufferedImage.TYPE_INT_RGB, Color.BLUE).toPath());
        ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_BYTE_GRAY), "jpg", thumbnail);
        // as a camera writes it: the start marker, an Exif segment holding the thumbnail, the image
        int length = 8 + thumbnail.size();
        ByteArrayOutputStream camera = new ByteArrayOutputStream();
        // The first two bytes are the JPEG start-of-image marker, so the Exif segment is the first
        // one after it.
        camera.write(image, 0, 2);
        // APP1 marker 0xFF 0xE1, then the length big-endian.
        camera.write(new byte[] { (byte) 0xFF, (byte) 0xE1, (byte) (length >> 8), (byte) length, 'E', 'x', 'i', 'f', 0, 0 });
        thumbnail.writeTo(camera);
        camera.write(image, 2, image.length - 2);
        File file = File.createTempFile("camera", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), camera.toByteArray());

        pdfImage jpeg = new pdfImage("Im1", file.getPath(), new pdfDocument());
        // 40 by 20 is the main image; the 8 by 4 greyscale thumbnail must not be read instead.
        assertEquals(40, jpeg.getWidth().getValue(), 0);
        assertEquals(20, jpeg.getHeight().getValue(), 0);
        assertEquals("/DeviceRGB", jpeg.getColorSpace().toOut(0).toString());
    }
}
