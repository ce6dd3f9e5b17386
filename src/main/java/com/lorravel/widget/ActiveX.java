/*
 * Renders an HTML OBJECT element for an ActiveX control from string properties set through the
 * setters. run writes the opening tag with its fixed attributes and then extra attributes parsed
 * from mExtendedAttrs. It closes that tag, emits one PARAM child per entry parsed from
 * mHTMLParameters, and ends with the raw alternate HTML and the closing tag. Both lists use the
 * "((key=value))" format read by convertStringToTable, and every value passes through printEntity
 * for escaping. debugDumpState prints the properties after the base class dump.
 */
package com.lorravel.widget;

import com.lorravel.HahtException;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

//////////////////////////////////////////////////////////////////////////
// Active X (OBJECT) HTML TAG TRANSLATOR
//
//
//////////////////////////////////////////////////////////////////////////

public class ActiveX extends Widget {

    /////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////
    static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";

    /////////////////////////////////////////////////////////////
    // Constructor(s)
    /////////////////////////////////////////////////////////////
    public ActiveX(String InName, Page InPage) {
        super(InName, InPage);
    }


    /////////////////////////////////////////////////////////////
    // Getters / Setters
    /////////////////////////////////////////////////////////////
    public String getID() { return mID; }
    /**
     * mID is shown only by debugDumpState; run takes the tag's ID and NAME from getName() instead.
     */
    public void setID(String InID) { mID = InID; }

    public String getClassID() { return mClassID; }
    public void setClassID(String InClassID) { mClassID = InClassID; }

    public String getAltHTML() { return mAltHTML; }
    public void setAltHTML(String InAltHTML) { mAltHTML = InAltHTML; }

    public String getBorder() { return mBorder; }
    public void setBorder(String InBorder) { mBorder = InBorder; }

    public String getHeight() { return mHeight; }
    public void setHeight(String InHeight) { mHeight = InHeight; }

    public String getWidth() { return mWidth; }
    public void setWidth(String InWidth) { mWidth = InWidth; }

    public String getVSpacing() { return mVSpacing; }
    public void setVSpacing(String InVSpacing) { mVSpacing = InVSpacing; }

    public String getHSpacing() { return mHSpacing; }
    public void setHSpacing(String InHSpacing) { mHSpacing = InHSpacing; }

    public String getAlignment() { return mAlignment; }
    public void setAlignment(String InAlignment) { mAlignment = InAlignment; }

    public String getDataSource() { return mDataSource; }
    public void setDataSource(String InDataSource) { mDataSource = InDataSource; }

    public String getCodeBase() { return mCodeBase; }
    public void setCodeBase(String InCodeBase) { mCodeBase = InCodeBase; }

    public String getParameters() { return mParameters; }
    public void setParameters(String InParameters) { mParameters = InParameters; }

    public String getExtendedAttrs() { return mExtendedAttrs; }
    public void setExtendedAttrs(String InExtendedAttrs) { mExtendedAttrs = InExtendedAttrs; }

    public String getHTMLParameters() { return mHTMLParameters; }
    public void setHTMLParameters(String InHTMLParameters) { mHTMLParameters = InHTMLParameters; }


    /////////////////////////////////////////////////////////////
    // printEntity
    //
    // A helper that is called by the run method to write
    // out HTML entities.
    /////////////////////////////////////////////////////////////
    void printEntity(PrintWriter InWriter, String InStr) {

        // Writes InStr one character at a time, replacing the four characters that would end or
        // break a double-quoted attribute value; for example x"y&z is written as x&quot;y&amp;z,
        // while single quotes pass through unchanged.
        int sLen = InStr.length();
        for (int i = 0; i < sLen; i++) {
            switch (InStr.charAt(i)) {
            case '>':
                InWriter.print("&gt;");
                break;
            case '<':
                InWriter.print("&lt;");
                break;
            case '&':
                InWriter.print("&amp;");
                break;
            case '"':
                InWriter.print("&quot;");
                break;
            default:
                InWriter.print(InStr.charAt(i));
                break;
            }
        }
    }

    /////////////////////////////////////////////////////////////
    // convertStringToTable
    //
    // A helper that is called by the run method to turn a string
    // of "((key=value))" entries into a Hashtable.
    /////////////////////////////////////////////////////////////
    Hashtable convertStringToTable(String InStr) {
        int i = 0;
        String theElement = "";
        int startPos = 0;
        int endPos = 0;
        Hashtable theTable = new Hashtable();

        if (InStr != "") {
            // Each pass finds the next "((", takes the text up to the following "))" (or to the
            // end of the string if none follows), and splits it at the first '=', so
            // ((a=1))((b=x=y)) gives a mapped to 1 and b mapped to x=y.
            do {
                startPos = InStr.indexOf("((", i);
                if (startPos < 0) {
                    break;
                }
                startPos += "((".length();
                endPos = InStr.indexOf("))", startPos);
                if (endPos >= 0) {
                    theElement = InStr.substring(startPos, endPos);
                } else {
                    theElement = InStr.substring(startPos);
                }
                int equalLoc = theElement.indexOf("=");
                // A repeated key replaces the earlier value, because put overwrites an existing
                // Hashtable entry.
                theTable.put(theElement.substring(0, equalLoc),theElement.substring(equalLoc+1));
                // Searching again from just past the last "((" moves the scan forward; once no
                // further "((" exists, indexOf returns -1 and the break above ends the loop.
                i = startPos;
            } while(startPos >= 0);
       }

       return theTable;
    }

    /////////////////////////////////////////////////////////////
    // run
    //
    // Generates HTML for this widget.
    /////////////////////////////////////////////////////////////
    public int run(Request InRequest, Response InResponse) throws HahtException {

        PrintWriter out = InResponse.getWriter();

      // Print out the OBJECT tag
        out.print("<OBJECT ID=\"" + this.getName() + "\"");
        // ID and NAME both carry the widget name, and the clsid: prefix is added here, so mClassID
        // holds only the identifier.
        out.print(" NAME=\"" + this.getName() + "\"");
        out.print(" CLASSID=\"clsid:"+mClassID+"\"");

      // ALIGN is left out when the alignment is empty or "bottom".
      if(!"bottom".equals(mAlignment) && !"".equals(mAlignment)){
            out.print(" ALIGN=\""+mAlignment+"\"");
      }

        // WIDTH and HEIGHT are written on every call, as WIDTH="" when the property is empty.
        out.print(" WIDTH=\""+mWidth+"\"");
        out.print(" HEIGHT=\""+mHeight+"\"");

      // A value of "0" counts the same as an empty one for BORDER, HSPACE and VSPACE, so none of
      // these is ever written as zero.
      if(!"".equals(mBorder)&&!"0".equals(mBorder)) {
            out.print(" BORDER=\""+mBorder+"\"");
      }

      if(!"".equals(mHSpacing)&&!"0".equals(mHSpacing)) {
             out.print(" HSPACE=\""+mHSpacing+"\"");
      }

      if(!"".equals(mVSpacing)&&!"0".equals(mVSpacing)) {
            out.print(" VSPACE=\""+mVSpacing+"\"");
      }

      // DATA and CODEBASE are omitted only when empty; any other value is written unescaped.
      if (!"".equals(mDataSource)) {
            out.print(" DATA=\""+mDataSource+"\"");
      }

      if (!"".equals(mCodeBase)) {
            out.print(" CODEBASE=\""+mCodeBase+"\"");
      }

        Hashtable tempExt;
      tempExt = convertStringToTable(mExtendedAttrs);

      Enumeration e;
      String extKey;
      String extValue;
      // Hashtable keys come back in no fixed order, so the extra attributes need not appear in the
      // order given in mExtendedAttrs; only the values are escaped, keys are written as given.
      e = tempExt.keys();
      while(e.hasMoreElements()) {
         extKey = (String) e.nextElement();
          extValue = (String) tempExt.get(extKey);
             out.print(" " + extKey+"=\"");
            // escape quotes and other entities in the value
            printEntity(out, extValue);
         out.print("\"");
      }

        // Closes the opening tag, so the PARAM elements and alternate HTML below end up inside the
        // OBJECT element.
        out.print(">");

        Hashtable tempParam;
      tempParam = convertStringToTable(mHTMLParameters);

      Enumeration f;
      String parmKey;
      String parmValue;
      // One PARAM element per entry of mHTMLParameters, again in Hashtable order; VALUE is escaped
      // through printEntity, NAME is not.
      f = tempParam.keys();
      while(f.hasMoreElements()) {
         parmKey = (String) f.nextElement();
          parmValue = (String) tempParam.get(parmKey);
             out.print(" <PARAM NAME=\"" + parmKey+"\"");
         out.print(" VALUE=\"");
            // escape quotes and other entities in the value
            printEntity(out, parmValue);
         out.print("\">");
      }


        // Display the alternate text...
        if (mAltHTML != "") out.print(mAltHTML);
        // The alternate HTML printed just above is written without escaping, and println ends the
        // line after the closing tag.
        out.println("</OBJECT>");

        return 0;
    }

    /////////////////////////////////////////////////////////////
    // debugDumpState
    //
    // For debugging purposes we can have a dump of the internals
    // of the widget.
    /////////////////////////////////////////////////////////////
    public void debugDumpState(Response InOut) {
        // Lists all fourteen properties, one per line, after whatever the base class writes for
        // the widget.
        PrintWriter StrOut = InOut.getWriter();
        super.debugDumpState(StrOut);
        StrOut.println("Control Name    : " + mID);
        StrOut.println("Class ID        : " + mClassID);
        StrOut.println("Alternate HTML  : " + mAltHTML);
        StrOut.println("Border Thickness: " + mBorder);
        StrOut.println("Height          : " + mHeight);
        StrOut.println("Width           : " + mWidth);
        StrOut.println("Vert Spacing    : " + mVSpacing);
        StrOut.println("Horiz Spacing   : " + mHSpacing);
        StrOut.println("Alignment       : " + mAlignment);
        StrOut.println("Data Source     : " + mDataSource);
        StrOut.println("Code Base       : " + mCodeBase);
        StrOut.println("Parameters      : " + mParameters);
        StrOut.println("Extended Attrs  : " + mExtendedAttrs);
        StrOut.println("HTML Parameters : " + mHTMLParameters);
    }

    /////////////////////////////////////////////////////////////
    // Member data
    /////////////////////////////////////////////////////////////
    protected String mID = "";
    /**
     * Every property starts as an empty string, which run's equals checks treat as unset.
     */
    protected String mClassID = "";
    protected String mAltHTML = "";
    protected String mBorder = "";
    protected String mHeight = "";
    protected String mWidth = "";
    protected String mVSpacing = "";
    protected String mHSpacing = "";
    protected String mAlignment= "";
    protected String mDataSource= "";
    protected String mCodeBase= "";
    protected String mParameters= "";
    protected String mExtendedAttrs= "";
    protected String mHTMLParameters= "";
}
