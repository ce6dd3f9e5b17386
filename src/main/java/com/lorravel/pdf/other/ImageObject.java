package com.lorravel.pdf.other;

import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.structureobject.pdfDocument;
import com.lorravel.pdf.structureobject.pdfImage;

/**
 * 
 * This class make it easy to create an image object
 * 
 */
public class ImageObject {
	protected pdfImage mImage;
	protected String mName;
	protected StringBuffer mContent;
	protected pdfDocument mDocument;
	protected String mCRLF;

	/**
	 * Constructor:Make an image only know the name and associate to document
	 * 
	 * @param name
	 * @param document
	 */
	public ImageObject(String name, pdfDocument document) {
		char[] array = new char[1];
		array[0] = '\n';
		mCRLF = new String(array);
		mContent = new StringBuffer();
		mImage = new pdfImage(name, document);
		mDocument = document;
		// add image to body of document
		mDocument.getBody().addElement(new pdfPair(name, mImage, true));
		mName = name;
		setup();
	}

	/**
	 * Constructor:Make jpeg image only know filename associate to document
	 * 
	 * @param name
	 * @param filename
	 * @param document
	 */
	public ImageObject(String name, String filename, pdfDocument document) {
		char[] array = new char[1];
		array[0] = '\n';
		mCRLF = new String(array);
		mContent = new StringBuffer();
		mImage = new pdfImage(name, filename, document);
		mDocument = document;
		// add image to body of document
		mDocument.getBody().addElement(new pdfPair(name, mImage, true));
		mName = name;
		setup();
	}

	/**
	 * Constructor:Make other image only know filename associate to document
	 * 
	 * @param name
	 * @param filename
	 * @param width
	 * @param height
	 * @param document
	 */
	public ImageObject(String name, String filename, int width, int height,
			pdfDocument document) {
		char[] array = new char[1];
		array[0] = '\n';
		mCRLF = new String(array);
		mContent = new StringBuffer();
		mImage = new pdfImage(name, filename, width, height, document);
		mDocument = document;
		// add image to body of document
		mDocument.getBody().addElement(new pdfPair(name, mImage, true));
		mName = name;
		setup();
	}

	/**
	 * Constructor: Make empty image
	 * 
	 * @param name
	 */
	public ImageObject(String name) {
		char[] array = new char[1];
		array[0] = '\n';
		mCRLF = new String(array);
		mContent = new StringBuffer();

		mImage = new pdfImage(name);
		mName = name;
		setup();
	}

	/**
	 * This method can translate image to new position And x-scale,yscale image
	 * 
	 * @param x
	 * @param y
	 * @param scale
	 */
	public void translateScale(int x, int y, double scale) {
		// An image is drawn in a 1×1 unit square, so cm must stretch it to a size. A 200×100 image
		// at scale 0.5 gives "100.0 0 0 50.0 x y cm".
		double tmpW = mImage.getWidth().getValue() * scale;
		double tmpH = mImage.getHeight().getValue() * scale;
		mContent.append(new StringBuffer().append(new Double(tmpW)).append(
				" 0 0 ").append(new Double(tmpH)).append(" ").append(
				new Integer(x)).append(" ").append(new Integer(y))
				.append(" cm").append(mCRLF).toString());
	}

	/**
	 * This method can translate image to new position
	 * 
	 * @param x
	 * @param y
	 */
	public void translate(int x, int y) {
		// Draws at natural size, one unit per pixel, with the lower-left corner at x, y.
		mContent.append(new StringBuffer().append(
				mImage.getWidth().getValue()).append(" 0 0 ").append(
				mImage.getHeight().getValue()).append(" ").append(
				new Integer(x)).append(" ").append(new Integer(y)).append(
				" cm").append(mCRLF).toString());

	}

	/**
	 * This method can x-scale,y-scale image
	 * 
	 * @param scale
	 */
	public void scale(double scale) {
		// Sets no size by itself. Because cm concatenates, use it after translate; scale(0.5) then
		// halves that size.
		mContent.append(new StringBuffer().append(new Double(scale)).append(
				" 0 0 ").append(new Double(scale)).append(" 0 0 cm").append(
				mCRLF).toString());
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
		this.mImage.setName(name);
	}

	/**
	 * Any cm lines come before Do. pdfStream wraps this output in q/Q, so the matrix does not
	 * affect later objects.
	 */
	public String toString() {
		return new StringBuffer().append(mContent.toString()).append("/").append(mName).append(
				" Do").append(mCRLF).toString();
	}

	/**
	 * Sets the default colour space, bit depth and decode filters of the image
	 * 
	 */
	public void setup() {
		// a JPEG has already set the colour space of its frame
		if (mImage.getColorSpace().getValue().equals(""))
			mImage.setColorSpace("DeviceRGB");
		mImage.setBitsPerComponent(8.0);
		mImage.getFilter().getValue().addElement(
				new pdfPair("", new pdfName("ASCII85Decode"), true, true));
		mImage.getFilter().getValue().addElement(
				new pdfPair("", new pdfName("DCTDecode"), true, true));
	}

}
