/*
 * Converts byte arrays to and from the Ascii85 and zlib Deflate encodings, and renders PDF objects
 * as text by dispatching on a class-name string. Each codec method wraps the input in a
 * ByteArrayInputStream and pumps it in 16 KB chunks through a filter stream from this package or
 * java.util.zip. It then returns the bytes collected in its own ByteArrayOutputStream, so calls
 * share no state and can run in any order. Deflate and Inflate form a round trip. outputObject
 * casts the object to the named type and returns that type's toOut(level) text.
 */
package com.lorravel.pdf.util;

import com.lorravel.pdf.baseobject.pdfArray;
import com.lorravel.pdf.baseobject.pdfBaseObject;
import com.lorravel.pdf.baseobject.pdfBoolean;
import com.lorravel.pdf.baseobject.pdfDate;
import com.lorravel.pdf.baseobject.pdfDictionary;
import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.baseobject.pdfNameTree;
import com.lorravel.pdf.baseobject.pdfNumberTree;
import com.lorravel.pdf.baseobject.pdfNumeric;
import com.lorravel.pdf.baseobject.pdfPair;
import com.lorravel.pdf.baseobject.pdfRectangle;
import com.lorravel.pdf.baseobject.pdfStream;
import com.lorravel.pdf.baseobject.pdfString;
import com.lorravel.pdf.structureobject.pdfCatalog;
import com.lorravel.pdf.structureobject.pdfContents;
import com.lorravel.pdf.structureobject.pdfFontType1;
import com.lorravel.pdf.structureobject.pdfImage;
import com.lorravel.pdf.structureobject.pdfInformation;
import com.lorravel.pdf.structureobject.pdfNameDictionary;
import com.lorravel.pdf.structureobject.pdfOutlines;
import com.lorravel.pdf.structureobject.pdfPage;
import com.lorravel.pdf.structureobject.pdfPageTreeNode;
import com.lorravel.pdf.structureobject.pdfProcSet;
import com.lorravel.pdf.structureobject.pdfResources;
import com.lorravel.pdf.structureobject.pdfViewerPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class PDFUtil {

	/***********************************************************************
	  @function	:	ascii85Decode
	  @comment	:	Ascii85解码
	 ************************************************************************/
	public static byte[] ascii85Decode(byte[] data) {
		// Reads all of data through Ascii85InputStream in 16 KB chunks. data must not be null,
		// because the input stream is built before the try block and a null throws there. Any
		// exception inside the try is rethrown as an IllegalArgumentException carrying the cause.
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
		Ascii85InputStream Ain = new Ascii85InputStream(inputstream);

		int count = 0;
		byte[] buf = new byte[16 * 1024];

		try {
			// read returns the number of bytes it placed in buf, which can be fewer than 16 KB, so
			// only count bytes are copied; -1 ends the loop.
			while((count = Ain.read(buf, 0, buf.length)) != -1){
				outputstream.write(buf, 0, count);
			}
			outputstream.close();
			Ain.close();
		} catch (Exception e) {
			throw new IllegalArgumentException("Ascii85 decoding failed", e);
		}

		outputstream.toByteArray();
		return(outputstream.toByteArray());
	}

	/***********************************************************************
	  @function	:	ascii85Encode
	  @comment	:	Ascii85编码
	 ************************************************************************/
	public static byte[] ascii85Encode(byte[] data) {
		// Follows the same rules as ascii85Decode for a null argument. Any exception inside the try
		// is caught, and the bytes encoded up to that point are returned. Aout is
		// closed before outputstream is read.
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		Ascii85OutputStream Aout = new Ascii85OutputStream(outputstream);
		ByteArrayInputStream inputstream = new ByteArrayInputStream(data);

		byte[] buf = new byte[16 * 1024];
		int count = 0;

		try {
			while((count = inputstream.read(buf, 0, buf.length)) != -1){
				Aout.write(buf, 0, count);
			}
			Aout.close();
			inputstream.close();
		} catch (Exception e) {
		}

		outputstream.toByteArray();
		return(outputstream.toByteArray());
	}

	/***********************************************************************
	  @function	:	Deflate
	  @comment	:	Deflate编码
	 ************************************************************************/
	public static byte[] Deflate(byte[] data){
		// Compresses with the default Deflater settings, which produce the zlib format (header,
		// deflate data, Adler-32 checksum) that Inflate reads back. A null data throws
		// NullPointerException when the input stream is built, before the try.
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		DeflaterOutputStream Dout = new DeflaterOutputStream(outputstream);
		ByteArrayInputStream inputstream = new ByteArrayInputStream(data);

		byte[] buf = new byte[16 * 1024];
		int count = 0;

		try {
			// Even empty input still yields a short, non-empty zlib stream, which Inflate turns
			// back into an empty array.
			while((count = inputstream.read(buf, 0, buf.length)) != -1){
				Dout.write(buf, 0, count);
			}
			// close finishes the deflate stream and flushes the remaining compressed bytes and the
			// checksum into outputstream. Reading outputstream before this would give a truncated
			// stream that Inflate cannot decode.
			Dout.close();
			inputstream.close();
		} catch (Exception e) {
		}

		outputstream.toByteArray();
		return (outputstream.toByteArray());
	}

	/***********************************************************************
	  @function	:	Inflate
	  @comment	:	Inflate解码
	 ************************************************************************/
	public static byte[] Inflate(byte[] data) {
		ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
		// InflaterInputStream expects the zlib wrapper that Deflate produces. If a read fails, the
		// exception is rethrown as an IllegalArgumentException carrying the cause.
		InflaterInputStream Iin = new InflaterInputStream(inputstream);

		byte[] buf = new byte[ 16 * 1024];
		int count = 0;

		try {
			// The loop stops at the end of the compressed stream. Input that is empty or truncated
			// makes read throw EOFException, and input that is not zlib makes it throw
			// ZipException; the catch below wraps both.
			while((count = Iin.read(buf, 0, buf.length)) != -1){
				outputstream.write(buf, 0, count);
			}
			outputstream.close();
			Iin.close();
		} catch (Exception e) {
			throw new IllegalArgumentException("Inflate decoding failed", e);
		}

		outputstream.toByteArray();
		return(outputstream.toByteArray());
	}

	/***********************************************************************
	  @function	:	outputObject
	  @comment	:	返回对象内容
	 ************************************************************************/
	public static String outputObject(pdfBaseObject obj, String name, int level) {
		// name must be the exact fully qualified class name of obj's real type. The first matching
		// branch casts obj to that type, so a name naming a different class throws
		// ClassCastException, and a null name throws NullPointerException at the first equals. A
		// name outside the list, including the name of a subclass, returns an empty string instead
		// of failing.
		StringBuffer out = new StringBuffer();     
		// Structure types are checked first, then base object types. Each name is distinct, so the
		// order of the branches changes only how many comparisons run, not the result.
		if (name.equals("com.lorravel.pdf.structureobject.pdfCatalog"))           out.append(((pdfCatalog)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfPair"))             out.append(((pdfPair)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfViewerPreferences"))out.append(((pdfViewerPreferences)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfInformation"))    out.append(((pdfInformation)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfImage"))          out.append(((pdfImage)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfContents"))       out.append(((pdfContents)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfProcSet"))        out.append(((pdfProcSet)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfPageTreeNode"))   out.append(((pdfPageTreeNode)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfOutlines"))       out.append(((pdfOutlines)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfFontType1"))      out.append(((pdfFontType1)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfNameDictionary")) out.append(((pdfNameDictionary)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfPage"))           out.append(((pdfPage)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.structureobject.pdfResources"))      out.append(((pdfResources)obj).toOut(level).toString());

		else if (name.equals("com.lorravel.pdf.baseobject.pdfArray"))            out.append(((pdfArray)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfBoolean"))          out.append(((pdfBoolean)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfDate"))             out.append(((pdfDate)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfDictionary"))       out.append(((pdfDictionary)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfNameTree"))         out.append(((pdfNameTree)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfNumberTree"))       out.append(((pdfNumberTree)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfNumeric"))          out.append(((pdfNumeric)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfString"))           out.append(((pdfString)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfRectangle"))        out.append(((pdfRectangle)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfStream"))           out.append(((pdfStream)obj).toOut(level).toString());
		else if (name.equals("com.lorravel.pdf.baseobject.pdfName"))             out.append(((pdfName)obj).toOut(level).toString());
		else return "";

		// Example: name "com.lorravel.pdf.baseobject.pdfName" with level 2 returns
		// ((pdfName)obj).toOut(2).toString(), and level is passed on unchanged.
		return out.toString();
	}
}
