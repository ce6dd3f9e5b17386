/*
 * Collects text, image, graphic and barcode objects in order and renders them as the body of a PDF
 * content stream, alongside a separate value string and a parent link. The append methods fill one
 * shared list. toOut walks that list and picks the wrapping for each item from its exact class
 * name. getLength measures the text toOut produces, so it is only accurate once every item has
 * been appended.
 */
package com.lorravel.pdf.baseobject;

public class pdfStream extends pdfBaseObject {
	protected String mValue;
	/**
	 * Drawing items are kept in insertion order, and toOut emits them in that same order, so later
	 * items paint over earlier ones.
	 */
	protected java.util.Vector mList;
	protected pdfBaseObject mParent;
	
	public pdfStream() {
		super();
		this.mValue = "";
		this.mType = "pdfStream";
		this.mList = new java.util.Vector();
		this.mParent = null;
	}
	
	public pdfStream(String value) {
		this();
		this.mValue = value;
		this.mParent = null;
	}
     
     public void appendText(com.lorravel.pdf.other.TextObject value) {
          this.mList.addElement(value);
     }

     /**
      * In toOut, images are wrapped in q/Q, so any cm transform built inside an ImageObject
      * affects only that image.
      */
     public void appendImage(com.lorravel.pdf.other.ImageObject value) {
          this.mList.addElement(value);
     }

     public void appendGraphic(com.lorravel.pdf.other.GraphicObject value) {
          this.mList.addElement(value);
     }

     public void setValue(String value) {
          this.mValue = value;
     }

     public String getValue() {
          return this.mValue;
     }

     /**
      * Re-renders the whole list and counts its characters. For example, one image named Im1 with
      * no transform renders as "q\n/Im1 Do\nQ\n", giving "12". That character count equals the
      * byte count only when every character is single-byte.
      */
     public String getLength() {
          return new Integer(this.toOut(0).toString().length()).toString();
     }

     public void setParent(pdfBaseObject value) {
          this.mParent = value;
     }

     public pdfBaseObject getParent() {
          return this.mParent;
     }
     
    /**
     * level is not read, and mValue is not part of the result, which is built from mList alone.
     */
    public StringBuffer toOut(int level) {
		StringBuffer sb = new StringBuffer();
		StringBuffer out = new StringBuffer();
          int i;
          char []array = new char[1];
          array[0] = '\n';
          String cret = new String(array);
          // Dispatch compares the runtime class name case-insensitively against fixed names, so a
          // subclass of any of these types matches no branch and is left out of the output.
          for(i=0;i<mList.size();i++) {
        	  Object obj = mList.get(i);
          	// Graphic content is appended without q/Q, so any graphics state it changes carries
          	// over into every later item.
          	if (obj.getClass().getName().equalsIgnoreCase("com.lorravel.pdf.other.GraphicObject")) {
          		com.lorravel.pdf.other.GraphicObject go = (com.lorravel.pdf.other.GraphicObject)obj;
          		sb.append(obj.toString());
          	} else {
          		// Barcode objects contribute their own toString output, unwrapped.
          		if (obj.getClass().getName().equalsIgnoreCase("com.lorravel.pdf.other.barcode.Code39"))
          			sb.append(((com.lorravel.pdf.other.barcode.Code39)obj).toString());
          		else if (obj.getClass().getName().equalsIgnoreCase("com.lorravel.pdf.other.barcode.Discrete2of5"))
          			sb.append(((com.lorravel.pdf.other.barcode.Discrete2of5)obj).toString());
          		else if (obj.getClass().getName().equalsIgnoreCase("com.lorravel.pdf.other.barcode.Interleaved2of5"))
                  		sb.append(((com.lorravel.pdf.other.barcode.Interleaved2of5)obj).toString());
          		else if (obj.getClass().getName().equalsIgnoreCase("com.lorravel.pdf.other.barcode.Code128"))
                  		sb.append(((com.lorravel.pdf.other.barcode.Code128)obj).toString());
          		else {
                  		// Text is enclosed in the BT/ET pair that PDF requires around text
                  		// operators.
                  		if (obj.getClass().getName().equalsIgnoreCase("com.lorravel.pdf.other.TextObject")) {
                  			com.lorravel.pdf.other.TextObject to = (com.lorravel.pdf.other.TextObject)obj;
					sb.append(new StringBuffer().append("BT").append(cret).toString());                      	
                  			sb.append(obj.toString());
					sb.append(new StringBuffer().append("ET").append(cret).toString());                      	
                  		} else {
	                  		// Images are enclosed in q/Q so the cm placed before Do is undone for
	                  		// the items that follow.
	                  		if (obj.getClass().getName().equalsIgnoreCase("com.lorravel.pdf.other.ImageObject")) {
		                  		com.lorravel.pdf.other.ImageObject io = (com.lorravel.pdf.other.ImageObject)obj;
						sb.append(new StringBuffer().append("q").append(cret).toString());                      	
		                  		sb.append(obj.toString());
						sb.append(new StringBuffer().append("Q").append(cret).toString());                      	
	                  		}
                  		}
          		}
        	}  
		}
		// An empty or whitespace-only rendering yields an empty buffer, so an empty list makes
		// getLength return "0".
		if (sb.toString().trim().length() != 0)
                  out.append(sb.toString());
          return out;
	}
}
