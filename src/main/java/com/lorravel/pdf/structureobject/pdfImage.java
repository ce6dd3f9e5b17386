/*
 * Builds an image XObject dictionary and fills its data from a file. loadImage reads the whole
 * file, ASCII85-encodes it into mStream and sets Length to the encoded length. For names ending in
 * jpg or jpeg it first calls getSizeJPEG, which sets Height, Width and ColorSpace from the JPEG
 * start-of-frame segment. toOut emits the parent dictionary and, for version 1, splices mStream in
 * as the stream body; file and read errors are swallowed, so a failed load leaves earlier values
 * in place.
 */
package com.lorravel.pdf.structureobject;

import com.lorravel.pdf.baseobject.pdfArray;
import com.lorravel.pdf.baseobject.pdfBoolean;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfStream;
import com.lorravel.pdf.baseobject.pdfString;
import com.lorravel.pdf.util.PDFUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class pdfImage extends pdfDictionary {
	/**
	 * ASCII85 text of the image file bytes; stays empty until loadImage reads a file successfully.
	 */
	protected String mStream;
	protected String mFileName;
	/**
	 * Set to JPEG or GIF from the file name ending; other endings leave it unchanged.
	 */
	protected String mFileType;

	/**
	 * Calls the parent's no-argument constructor; its entry list must be kept in step with the
	 * parent-taking constructor below.
	 */
	public pdfImage(String aName) {
		mType = "XObject";
		addElement(new pdfPair("Subtype", new pdfName("Image"), true));
		addElement(new pdfPair("Filter", new pdfArray(), true));
		addElement(new pdfPair("Width", new pdfNumeric(), true));
		addElement(new pdfPair("Height", new pdfNumeric(), true));
		addElement(new pdfPair("BitsPerComponent", new pdfNumeric(), true));
		addElement(new pdfPair("ColorSpace", new pdfName(), true));
		addElement(new pdfPair("Name", new pdfName(aName), true));
		addElement(new pdfPair("Length", new pdfNumeric(), true));
		addElement(new pdfPair("Intent", new pdfName(), true));
		addElement(new pdfPair("ImageMask", new pdfBoolean(), true));
		addElement(new pdfPair("Mask", new pdfStream(), true, true));
		addElement(new pdfPair("Decode", new pdfArray(), true));
		addElement(new pdfPair("Interpolate", new pdfBoolean(), false));
		addElement(new pdfPair("Alternates", new pdfArray(), true));
		addElement(new pdfPair("StructParents", new pdfNumeric(), true));
		addElement(new pdfPair("ID", new pdfString(), true));
		addElement(new pdfPair("OPI", new pdfDictionary(), true));
		mStream = "";
		lock();
	}

	public pdfImage(String aName, pdfDocument aParent) {
		super(aParent);
		mType = "XObject";
		addElement(new pdfPair("Subtype", new pdfName("Image"), true));
		addElement(new pdfPair("Filter", new pdfArray(), true));
		addElement(new pdfPair("Width", new pdfNumeric(), true));
		addElement(new pdfPair("Height", new pdfNumeric(), true));
		addElement(new pdfPair("BitsPerComponent", new pdfNumeric(), true));
		addElement(new pdfPair("ColorSpace", new pdfName(), true));
		addElement(new pdfPair("Name", new pdfName(aName), true));
		addElement(new pdfPair("Length", new pdfNumeric(), true));
		addElement(new pdfPair("Intent", new pdfName(), true));
		addElement(new pdfPair("ImageMask", new pdfBoolean(), true));
		addElement(new pdfPair("Mask", new pdfStream(), true, true));
		addElement(new pdfPair("Decode", new pdfArray(), true));
		addElement(new pdfPair("Interpolate", new pdfBoolean(), false));
		addElement(new pdfPair("Alternates", new pdfArray(), true));
		addElement(new pdfPair("StructParents", new pdfNumeric(), true));
		addElement(new pdfPair("ID", new pdfString(), true));
		addElement(new pdfPair("OPI", new pdfDictionary(), true));
		mStream = "";
		lock();
	}

	/**
	 * Registers every entry through the two-argument constructor before loadImage sets Length and
	 * the JPEG sizes.
	 */
	public pdfImage(String aName, String aFileName, pdfDocument aParent) {
		this(aName, aParent);

		mFileName = aFileName;

		loadImage(aFileName);
	}

	public pdfImage(String aName, String aFileName, int aWidth, int aHeight,
			pdfDocument aParent) {
		this(aName, aParent);
		mFileName = aFileName;
		// These explicit sizes are overwritten for a JPEG whose start-of-frame segment is found,
		// since loadImage runs afterwards. For example, a 100 by 50 request on a 640 by 480 JPEG
		// ends with Width 640 and Height 480.
		setWidth(new pdfNumeric(aWidth));
		setHeight(new pdfNumeric(aHeight));
		loadImage(aFileName);
	}

	public void setSubtype(pdfName aSubtype) {
		getElement("Subtype").setValue(aSubtype);
	}

	public pdfName getSubtype() {
		return (pdfName) getElement("Subtype").getValue();
	}

	public void setLength(pdfNumeric aLength) {
		getElement("Length").setValue(aLength);
	}

	public void setLength(double aLength) {
		getElement("Length").setValue(new pdfNumeric(aLength));
	}

	public pdfNumeric getLength() {
		return (pdfNumeric) getElement("Length").getValue();
	}

	public void setFilter(pdfArray aFilter) {
		getElement("Filter").setValue(aFilter);
	}

	public pdfArray getFilter() {
		return (pdfArray) getElement("Filter").getValue();
	}

	public void setWidth(pdfNumeric aWidth) {
		getElement("Width").setValue(aWidth);
	}

	public void setWidth(int aWidth) {
		getElement("Width").setValue(new pdfNumeric(aWidth));
	}

	public pdfNumeric getWidth() {
		return (pdfNumeric) getElement("Width").getValue();
	}

	public void setHeight(pdfNumeric aHeight) {
		getElement("Height").setValue(aHeight);
	}

	public void setHeight(int aHeight) {
		getElement("Height").setValue(new pdfNumeric(aHeight));
	}

	public pdfNumeric getHeight() {
		return (pdfNumeric) getElement("Height").getValue();
	}

	public void setColorSpace(pdfName aColorSpace) {
		getElement("ColorSpace").setValue(aColorSpace);
	}

	public void setColorSpace(String aColorSpace) {
		getElement("ColorSpace").setValue(new pdfName(aColorSpace));
	}

	public pdfName getColorSpace() {
		return (pdfName) getElement("ColorSpace").getValue();
	}

	public void setBitsPerComponent(pdfNumeric aBitsPerComponent) {
		getElement("BitsPerComponent").setValue(aBitsPerComponent);
	}

	public void setBitsPerComponent(double aBitsPerComponent) {
		getElement("BitsPerComponent").setValue(
				new pdfNumeric(aBitsPerComponent));
	}

	public pdfNumeric getBitsPerComponent() {
		return (pdfNumeric) getElement("BitsPerComponent").getValue();
	}

	public void setIntent(pdfName aIntent) {
		getElement("Intent").setValue(aIntent);
	}

	public pdfName getIntent() {
		return (pdfName) getElement("Intent").getValue();
	}

	public void setImageMask(pdfBoolean aImageMask) {
		getElement("ImageMask").setValue(aImageMask);
	}

	public pdfBoolean getImageMask() {
		return (pdfBoolean) getElement("ImageMask").getValue();
	}

	public void setMask(pdfStream aMask) {
		getElement("Mask").setValue(aMask);
	}

	public pdfStream getMask() {
		return (pdfStream) getElement("Mask").getValue();
	}

	public void setDecode(pdfArray aDecode) {
		getElement("Decode").setValue(aDecode);
	}

	public pdfArray getDecode() {
		return (pdfArray) getElement("Decode").getValue();
	}

	public void setInterpolate(pdfBoolean aInterpolate) {
		getElement("Interpolate").setValue(aInterpolate);
	}

	public pdfBoolean getInterpolate() {
		return (pdfBoolean) getElement("Interpolate").getValue();
	}

	public void setAlternates(pdfArray aAlternates) {
		getElement("Alternates").setValue(aAlternates);
	}

	public pdfArray getAlternates() {
		return (pdfArray) getElement("Alternates").getValue();
	}

	public void setName(pdfName aName) {
		getElement("Name").setValue(aName);
	}

	public void setName(String aName) {
		getElement("Name").setValue(new pdfName(aName));
	}

	public pdfName getName() {
		return (pdfName) getElement("Name").getValue();
	}

	public void setStructParents(pdfNumeric aStructParents) {
		getElement("StructParents").setValue(aStructParents);
	}

	public pdfNumeric getStructParents() {
		return (pdfNumeric) getElement("StructParents").getValue();
	}

	public void setID(pdfString aID) {
		getElement("ID").setValue(aID);
	}

	public pdfString getID() {
		return (pdfString) getElement("ID").getValue();
	}

	public void setOPI(pdfDictionary aOPI) {
		getElement("OPI").setValue(aOPI);
	}

	public pdfDictionary getOPI() {
		return (pdfDictionary) getElement("OPI").getValue();
	}

	public StringBuffer toOut(int iVersion) {
		char[] lEOL = { '\n' }; /* Default End of Line = LF */
		String lineEnd = new String(lEOL); 
		StringBuffer stream = new StringBuffer();
		int i = 0;
		String tmp = "";
		String Marker = "";

		// The parent renders the complete dictionary first; version 1 then trims it and appends
		// the image data.
		Marker = super.toOut(iVersion).toString();

		// Seven characters equal the length of "endobj" plus LF, which is written back after
		// endstream, so any change in how the parent ends its output shifts this cut. Any other
		// version returns the parent output without image data.
		if (iVersion == 1)
		{
			/* Cut the trailing end of the dictionary output and append the image data as a stream */
			stream.append(Marker.substring(0, Marker.length() - 7));
			stream.append("stream" + lineEnd);
			stream.append(mStream);
			stream.append("endstream" + lineEnd + "endobj" + lineEnd);
		} else {
			stream.append(Marker);
		}

		return stream;

	}

	/**
	 * The name must have at least four characters, because both suffix checks run outside any try
	 * block and substring throws StringIndexOutOfBoundsException otherwise.
	 */
	public void loadImage(String aFileName) {

		String p4 = "";
		String p3 = "";

		// The suffix check ignores case: "photo.JPG" gives p3 "JPG" and matches, and "scan.jpeg"
		// matches through p4. A file with any other ending is still read and encoded, just without
		// sizes or a file type.
		p4 = aFileName.substring(aFileName.length() - 4);
		p3 = aFileName.substring(aFileName.length() - 3);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		if (p4.equalsIgnoreCase("jpeg") || p3.equalsIgnoreCase("jpg")) {
			mFileType = "JPEG";

			// Opens the file a second time to read only its header; sizes it cannot read stay as
			// they were.
			getSizeJPEG(aFileName);
		} else if (p3.equalsIgnoreCase("gif")) {
			mFileType = "GIF";
		}

		// Copies the file in 16384-byte chunks until read returns -1, holding every byte in
		// memory.
		byte[] buf = new byte[16384];
		int count = 0;

		FileInputStream lFile;

		try {
			lFile = new FileInputStream(aFileName);
		} catch (FileNotFoundException e) {
			// A missing file ends the load silently, leaving mStream and Length unchanged.
			return;
		}
		try {
			while ((count = lFile.read(buf, 0, buf.length)) != -1) {
				outputStream.write(buf, 0, count);
			}
			lFile.close();
			outputStream.close();

			// Length counts characters of the ASCII85 text, not raw file bytes; ASCII85 turns each
			// group of four bytes into up to five characters.
			mStream = new String(PDFUtil.ascii85Encode(outputStream
					.toByteArray()));
			setLength(mStream.length());
		} catch (Exception e) {
		}
	}

	/**
	 * Reads height, width and colour space from the first JPEG start-of-frame segment. If the file is missing or
	 * no such segment is found, the sizes are left unchanged, and read errors are ignored.
	 */
	public void getSizeJPEG(String aFileName) {
		File jpegfile = new File(aFileName);
		FileInputStream jpegStream;
		try {
			jpegStream = new FileInputStream(jpegfile);
		} catch (FileNotFoundException e) {
			return;
		}
		byte[] buffer = new byte[1];
		int platform = 0;
		int msb = 0;
		int lsb = 0;
		int finished = 0;

		try {
			// Reads the first byte; the loop below then walks the file marker by marker.
			msb = jpegStream.read();
			/* Scan markers until a start-of-frame (0xC0..0xC3) is found */
			while (finished == 0) {
				// Skips bytes until a 0xFF marker prefix; reaching end of file (-1) closes the
				// stream and returns with the sizes unchanged.
				while (msb != 0xFF) {
					if (msb == -1) {
						jpegStream.close();
						return;
					}
					msb = jpegStream.read();
				}
				// The byte after 0xFF is the marker code; for a JPEG that starts with SOI, the
				// first code read here is 0xD8.
				msb = jpegStream.read();

				if (msb >= 0xC0 && msb <= 0xC3) {
					finished = 1;
				} else {
					// Standalone markers carry no length: stuffed 0x00, TEM 0x01 and 0xD0 to 0xD9
					// (restart, SOI, EOI), so the next pass scans forward to the following 0xFF.
					// For a 0xFF fill byte, msb is already a prefix, so the next byte is read as
					// the marker.
					finished = 0;
					// A segment with a length field is skipped whole, so markers inside it are not read.
					if (msb != 0xFF && msb != 0x00 && msb != 0x01 && msb != -1
							&& (msb < 0xD0 || msb > 0xD9)) {
						// Segment lengths are big-endian and count their own two bytes, so an APP0
						// length of 0x0010 (16) skips 14 more bytes.
						int len = jpegStream.read() << 8 | jpegStream.read();
						// A length below 2 (or the end of the file) would make skip go back.
						if (len < 2) {
							jpegStream.close();
							return;
						}
						jpegStream.skip(len - 2);
						// Reads the byte after the segment, normally the 0xFF of the next marker.
						msb = jpegStream.read();
					}
				}

			}
			// Discards the start-of-frame length (two bytes) and the sample precision (one byte)
			// to reach the height.
			jpegStream.read();
			jpegStream.read();
			jpegStream.read();

			// Height and width are two big-endian bytes each, so 0x01 0xE0 gives 480.
			int height = jpegStream.read() << 8 | jpegStream.read();
			setHeight(height);

			int width = jpegStream.read() << 8 | jpegStream.read();
			setWidth(width);

			// the number of components gives the colour space: 1 grey, 3 RGB, 4 CMYK
			int components = jpegStream.read();
			// Any other count, including -1 at end of file, falls to DeviceRGB.
			setColorSpace(components == 1 ? "DeviceGray" : (components == 4 ? "DeviceCMYK" : "DeviceRGB"));

			jpegStream.close();
		} catch (Exception e) {
		}

	}

}
