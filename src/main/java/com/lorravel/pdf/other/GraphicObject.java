/*
 * Builds a PDF content-stream fragment for vector drawing, appending one operator line per call to
 * a shared buffer. Calls must follow PDF operator order: set state, build a path with m, l, c or
 * re, optionally clip, then paint. toString returns everything appended so far. pdfStream.toOut
 * inserts that text without q/Q around it, so callers must balance saveGraphicState and
 * restoreGraphicState themselves.
 */
package com.lorravel.pdf.other;

import com.lorravel.pdf.baseobject.pdfName;
import com.lorravel.pdf.structureobject.pdfDocument;

public class GraphicObject {
	/**
	 * Content only grows: no method removes or resets it, so one instance renders every operation
	 * issued on it.
	 */
	protected StringBuffer mContent;
	protected pdfDocument mDocument;
	/**
	 * Holds just "\n" despite its name, and every operator line ends with it.
	 */
	protected String mCRLF;

	public GraphicObject(pdfDocument oDocument) {
	     char []array = new char[1];
	     array[0] = '\n';
	     mCRLF = new String(array);		
 		mDocument = oDocument;
		mContent = new StringBuffer();
	}

	/**
	 * Pushes the graphics state with q. Each call needs a later restoreGraphicState so that
	 * changes such as cm or colour stay local.
	 */
	public void saveGraphicState() {
	      mContent.append(new StringBuffer().append("q").append(mCRLF).toString());		
	}
	
	 public void restoreGraphicState() {
                mContent.append(new StringBuffer().append("Q").append(mCRLF).toString());
        }
	
	/**
	 * Concatenates [a b c d e f] onto the current transformation matrix. Doubles print through
	 * Double.toString, so (1,0,0,1,10,20) yields "1.0 0.0 0.0 1.0 10.0 20.0  cm" with two spaces
	 * before cm, which PDF reads as one separator.
	 */
	public void modifyGraphicMatrix(double a,double b,double c,double d,double e,double f) {
		mContent.append(new StringBuffer().append(new Double(a).toString()).append(" ").
			       append(new Double(b).toString()).append(" ").
			       append(new Double(c).toString()).append(" ").
			       append(new Double(d).toString()).append(" ").
				append(new Double(e).toString()).append(" ").
				append(new Double(f).toString()).append(" ").append(" cm").append(mCRLF).toString());
	}

	/**
	 * W only marks the current path as a clip, taking effect after the next painting operator. It
	 * is normally followed by newPath, as in rectangle, then clip, then newPath.
	 */
	public void clipNonZeroWindingNumber() {
                mContent.append("W").append(mCRLF);
        }
	
	 /**
	  * Same as W, but the clip region is decided by the even-odd rule.
	  */
	 public void clipEvenOdd() {
                mContent.append("W*").append(mCRLF);
        }

	public void setFlatness(double value) {
                mContent.append(new StringBuffer().append(new Double(value).toString()).append(" i").append(mCRLF).toString());
        }
	
	 public void setLineCap(double value) {
                mContent.append(new StringBuffer().append(new Double(value).toString()).append(" J").append(mCRLF).toString());
        }
	
	/**
	 * array is placed verbatim between the brackets, e.g. ("3 2", 0) gives "[3 2] 0.0 d". An empty
	 * string gives a solid line.
	 */
	public void setDashPattern(String array, double phase) {
                mContent.append(new StringBuffer().append("[").append(array).append("] ").append(new Double(phase).toString()).append(" d").append(mCRLF).toString());
        }
	
	public void setLineJoinStyle(double value) {
                mContent.append(new StringBuffer().append(new Double(value).toString()).append(" j").append(mCRLF).toString());
        }
	
	public void setLineWidth(double value) {
                mContent.append(new StringBuffer().append(new Double(value).toString()).append(" w").append(mCRLF).toString());
        }
	
	public void setMiterLimit(double value) {
                mContent.append(new StringBuffer().append(new Double(value).toString()).append(" M").append(mCRLF).toString());
        }


	/**
	 * Starts a new subpath at (x,y). lineTo and the curve methods extend from this current point,
	 * so calling them before moveTo leaves them no start.
	 */
	public void moveTo(double x, double y) {
		mContent.append(new StringBuffer().append(new Double(x).toString()).append(" ").append(new Double(y).toString()).append(" m").append(mCRLF).toString());               		
	}
	
	 public void lineTo(double x, double y) {
                mContent.append(new StringBuffer().append(new Double(x).toString()).append(" ").append(new Double(y).toString()).append(" l").append(mCRLF).toString());
        }
	
	/**
	 * Draws a cubic Bezier from the current point to (x3,y3) using two control points. Operands
	 * are ints, so fractional coordinates cannot be given here.
	 */
	public void curveToWithDirs(int x1, int y1, int x2, int y2, int x3, int y3) {
                mContent.append(new StringBuffer().append(new Integer(x1).toString()).append(" ").
		 	append(new Integer(y1).toString()).append(" ").
			append(new Integer(x2).toString()).append(" ").
			append(new Integer(y2).toString()).append(" ").
			append(new Integer(x3).toString()).append(" ").
			append(new Integer(y3).toString()).append(" c").append(mCRLF).toString());
        }
	
	 /**
	  * v takes the current point as the first control point, so only the second control point and
	  * the end are written.
	  */
	 public void curveToWithEndDir(int x2, int y2, int x3, int y3) {
                mContent.append(new StringBuffer().append(new Integer(x2).toString()).append(" ").
			append(new Integer(y2).toString()).append(" ").
			append(new Integer(x3).toString()).append(" ").
			append(new Integer(y3).toString()).append(" v").append(mCRLF).toString());
        }
	
	 /**
	  * y takes the end point (x3,y3) as the second control point.
	  */
	 public void curveToWithBeginDir(int x1, int y1, int x3, int y3) {
                mContent.append(new StringBuffer().append(new Integer(x1).toString()).append(" ").
			append(new Integer(y1).toString()).append(" ").
			append(new Integer(x3).toString()).append(" ").
			append(new Integer(y3).toString()).append(" y").append(mCRLF).toString());
        }
	
	 /**
	  * Appends a whole closed subpath. (x,y) is the lower-left corner in user space, with y
	  * growing upward unless cm has changed the axes.
	  */
	 public void rectangle(double x,double y,double width,double height) {
                mContent.append(new StringBuffer().append(new Double(x).toString()).append(" ").
			append(new Double(y).toString()).append(" ").
			append(new Double(width).toString()).append(" ").
			append(new Double(height).toString()).append(" re").append(mCRLF).toString());
        }

	 /**
	  * h adds a line back to the subpath start without painting, so a paint operator must still
	  * follow.
	  */
	 public void closePath() {
                mContent.append(new StringBuffer().append("h").append(mCRLF).toString());
        }

	/**
	 * s equals closePath followed by stroke.
	 */
	public void closeAndStroke() {
                mContent.append(new StringBuffer().append("s").append(mCRLF).toString());
        }

	 public void stroke() {
                mContent.append(new StringBuffer().append("S").append(mCRLF).toString());
        }

	 /**
	  * The fill-and-stroke variants differ by rule: B uses nonzero winding and B* uses even-odd,
	  * while the lowercase b and b* close the path first.
	  */
	 public void evenOddFillAndStroke() {
                mContent.append(new StringBuffer().append("B*").append(mCRLF).toString());
        }

	 public void closeEvenOddFillAndStroke() {
                mContent.append(new StringBuffer().append("b*").append(mCRLF).toString());
        }

	 public void fillAndStroke() {
                mContent.append(new StringBuffer().append("B").append(mCRLF).toString());
        }
	
	 public void closeFillAndStroke() {
                mContent.append(new StringBuffer().append("b").append(mCRLF).toString());
        }

	 /**
	  * f* fills by the even-odd rule, while fill uses nonzero winding.
	  */
	 public void evenOddFill() {
                mContent.append(new StringBuffer().append("f*").append(mCRLF).toString());
        }

	 public void fill() {
                mContent.append(new StringBuffer().append("f").append(mCRLF).toString());
        }

	 /**
	  * n ends the path without painting it, which is how a pending clip is applied.
	  */
	 public void newPath() {
                mContent.append(new StringBuffer().append("n").append(mCRLF).toString());
        }

	 public String toString() {
                return mContent.toString();
        }

	/**
	 * The name passes through pdfName.toOut here. setColorSpaceStroking appends its name raw, so
	 * its caller must pass the operand already in PDF name form, including the leading slash.
	 */
	public void setColorSpaceNonStroking(String name) {
                pdfName nm = new pdfName(name);
                mContent.append(new StringBuffer().append(nm.toOut(0)).append(" cs").append(mCRLF).toString());
        }

	 public void setColorSpaceStroking(String name) {
                mContent.append(new StringBuffer().append(name).append(" CS").append(mCRLF).toString());
        }

	/**
	 * rg and RG select DeviceRGB and set the colour in one step; each component runs from 0.0 to
	 * 1.0.
	 */
	public void setColorAndDeviceNonStroking(double r, double g, double b) {                
	   mContent.append(new StringBuffer().append(new Double(r).toString()).append(" ").
                        append(new Double(g).toString()).append(" ").
                        append(new Double(b).toString()).append(" rg").append(mCRLF).toString());
        }

	 public void setColorAndDeviceStroking(double r, double g, double b) {                
           mContent.append(new StringBuffer().append(new Double(r).toString()).append(" ").
                        append(new Double(g).toString()).append(" ").
                        append(new Double(b).toString()).append(" RG").append(mCRLF).toString());
        }

	 /**
	  * v is written as given and must hold one number per component of the current non-stroking
	  * colour space, e.g. "0.2 0.4 0.6" for DeviceRGB.
	  */
	 public void setColorAndDeviceNonStroking(String v) {                
           mContent.append(new StringBuffer().append(v).append(" sc").append(mCRLF).toString());
        }

	public void setColorAndDeviceStroking(String v) {                
          mContent.append(new StringBuffer().append(v).append(" SC").append(mCRLF).toString());
        }

	 /**
	  * gray runs from 0.0 (black) to 1.0 (white), and g also switches the fill colour space to
	  * DeviceGray.
	  */
	 public void setGrayAndDeviceNonStroking(double gray) {                
          mContent.append(new StringBuffer().append(new Double(gray).toString()).append(" g").append(mCRLF).toString());
        }

	 public void setGrayAndDeviceStroking(double gray) {                
          mContent.append(new StringBuffer().append(new Double(gray).toString()).append(" G").append(mCRLF).toString());
        }
	
	/**
	 * Components run from 0.0 to 1.0. k selects DeviceCMYK for filling, and the K in the stroking
	 * version selects it for strokes.
	 */
	public void setCMYKColorAndDeviceNonStroking(double c,double m,double y,double k) {      
		mContent.append(new StringBuffer().append(new Double(c).toString()).append(" ").
			append(new Double(m).toString()).append(" ").
			append(new Double(y).toString()).append(" ").
			append(new Double(k).toString()).append(" k").append(mCRLF).toString());
        }

	public void setCMYKColorAndDeviceStroking(double c,double m,double y,double k) {      
                mContent.append(new StringBuffer().append(new Double(c).toString()).append(" ").
			append(new Double(m).toString()).append(" ").
			append(new Double(y).toString()).append(" ").
			append(new Double(k).toString()).append(" K").append(mCRLF).toString());
        }

	/**
	 * Converts 0 to 255 channels into PDF's 0 to 1 range by dividing as doubles, e.g. (255, 128,
	 * 0) gives "1.0 0.5019607843137255 0.0 rg". Values above 255 are not clamped.
	 */
	public void setColorAndDeviceNonStroking255(double r, double g, double b) {                
	   mContent.append(new StringBuffer().append(new Double(r/255).toString()).append(" ").
                        append(new Double(g/255).toString()).append(" ").
                        append(new Double(b/255).toString()).append(" rg").append(mCRLF).toString());
        }

	public void setColorAndDeviceStroking255(double r, double g, double b) {                
           mContent.append(new StringBuffer().append(new Double(r/255).toString()).append(" ").
                        append(new Double(g/255).toString()).append(" ").
                        append(new Double(b/255).toString()).append(" RG").append(mCRLF).toString());
        }

}
