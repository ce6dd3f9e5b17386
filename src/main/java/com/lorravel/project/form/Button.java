package com.lorravel.project.form;

import com.lorravel.Assert;
import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.NLS.Locales;
import com.lorravel.NLS.ResourceSession;
import com.lorravel.project.Response;
import com.lorravel.project.Session;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Button renders one form button in one of seven styles. Picture styles can take their image URL
 * and alt text from the resource session by NLS ID.
 */
public class Button extends FormField
{
   public static final String COPYRIGHT = "(c) 1998 Example Widgets Co.";

   /**
    * STYLE_SUBMIT - Submit Button
    */
   public static final short STYLE_SUBMIT = 1;

   /**
    * STYLE_RESET - Reset Button
    */
   public static final short STYLE_RESET = 2;

   /**
    * STYLE_BUTTON - Standard Button
    */
   public static final short STYLE_BUTTON = 3;

   /**
    * STYLE_IMAGE - Picture Button (uses standard image button)
    */
   public static final short STYLE_IMAGE = 4;

   /**
    * STYLE_PIC_SUBMIT - IMAGE "Submit" Picture Button
    * Note:  value of picture button = value passed
    * Note:  uses a href to submit
    */
   public static final short STYLE_PIC_SUBMIT = 5;

   /**
    * STYLE_PIC_RESET - IMAGE "Reset" Picture Button
    * Note:  uses a href to reset
    */
   public static final short STYLE_PIC_RESET = 6;

   /**
    * STYLE_PIC_BUTTON - IMAGE "" soft Button
    */
   public static final short STYLE_PIC_BUTTON = 7;

   /**
    * Possible default NLS ID value
    */
   public static final int NLSID_NONE = -1;

   /**
    * Button Style - default = submit button
    */
   public short Style = STYLE_SUBMIT;

   /**
    * Picture Button - Filename or Static URL
    */
   public String PictureURL = "";

   /**
    * Picture Button - LowSrc URL for faster loading of image
    */
   public String LowSrcURL = null;

   /**
    * Picture Button - ALT attribute
    */
   protected String alt = null;

   /**
    * Picture Button - NLS ID for src attribute
    */
   protected int pictureNLSID = NLSID_NONE;

   /*
    * Picture Button - NLS ID for alt attribute
    */
   protected int altNLSID = NLSID_NONE;

   /*
    * Locale width table
    * - maps from locale symbolic name to the width
    */
   protected Hashtable mLocaleTable = new Hashtable();

   /*
    * Locale Width -- look in mLocaleTable for
    * current locale NLS ID
    */
   public String getLocaleWidth()
   {
      // Widths are keyed by the locale's symbolic name, so addLocaleWidth must use that same name.
      // Returns null when no width was added for the current locale. Requires mResourceSession,
      // which stays null when the constructor could not get it.
      String symbolicName =
         Locales.getSymbolicNameFromID(mResourceSession.getLocaleID());
      return (String) mLocaleTable.get(symbolicName);
   }

   /* Add Width for Locale */
   public void addLocaleWidth(String locale, String width)
   {
      // A second add for the same locale replaces the first. Hashtable rejects null keys and
      // values, so neither argument may be null.
      mLocaleTable.put(locale, width);
   }


   /**
    * Button - default constructor
    */
   public Button()
   {
      super();
      // Session and resource session are captured once, at construction. A failure to get the
      // resource session is ignored and leaves it null, which turns off all NLS lookups in
      // toWriter.
      mSession = Haht.getSession();
      try
      {
         mResourceSession = mSession.getResourceSession();
      }
      catch(HahtException he)
      {
      }
   }

   /**
    * Button - generate with form field name
    */
   public Button(String name)
   {
      super(name);
      // Same capture as the default constructor.
      mSession = Haht.getSession();
      try
      {
         mResourceSession = mSession.getResourceSession();
      }
      catch(HahtException he)
      {
      }
   }

   /**
    * displayHtml - output HTML form input field
    *
    * @param response The servlet response
    */
   public void displayHtml(Response response)
   {
      toWriter(response.getWriter());
   }

   /**
    * toString - convert to string
    *
    * @return String
    */
   public String toString()
   {
      // Renders through toWriter into memory. Flush before reading the buffer so every write is
      // included.
      CharArrayWriter cw = new CharArrayWriter();
      PrintWriter w = new PrintWriter(cw);
      toWriter(w);
      w.flush();
      return cw.toString();
   }

   /**
    * toWriter - generate HTML form input field to a PrintWriter
    *
    * @param writer The PrintWriter
    */
   public void toWriter(PrintWriter writer)
   {
      // Trace output comes first and is written even when the field is not visible.
      if (SetTrace)
      {
         writer.write("<BR>----------------------------------------<BR>Button Field Trace<BR>");
         writer.write(this.getTraceHTML());
         writer.write("----------------------------------------<BR>");
      }
      // Every style needs a name. An empty name fails here even when Visible is false.
      Assert.precondition(Name.length() > 0, "Empty button name!");
      if (Visible)
      {
         writer.write(displayPrefixLabel());

         // The NLS picture replaces PictureURL only when a resource session exists, an ID is set
         // and the lookup returns non-null. On IOException PictureURL is kept.
         String filename = PictureURL;
         // apply NLS to PictureURL
         if (mResourceSession != null
                 && pictureNLSID != NLSID_NONE)
         {
            try
            {
               String str = mResourceSession.getText(pictureNLSID);
               if(str!=null)
                  filename = mSession.getURL(str, "");
            }
            catch(IOException e)
            {
            }
         }

         // Image style and the three picture styles below all require a non-empty source.
         if (Style == STYLE_IMAGE)
         {
            Assert.precondition(filename.length() > 0, "Empty Picture Button URL!");
         }
         if (Style == STYLE_PIC_SUBMIT)
         {
            Assert.precondition(filename.length() > 0, "Empty Picture Button URL!");
            Assert.precondition(mFormName.length() > 0, "Empty Form Name!");
            writer.write("<A href=\"javascript:" + mFormName + "_DoSubmit(" + toScriptString(Value) + ")\"");
            writer.write(" name="+Name);
            writer.write("><IMG src=\"" + filename + "\"");
            if(mID.length()!=0) { writer.write(" id=\""); writer.write(mID); writer.write("\""); }
            writer.write(">");
            writer.write("</A>");
         }
         else if (Style == STYLE_PIC_RESET)
         {
            Assert.precondition(filename.length() > 0, "Empty Picture Button URL!");
            Assert.precondition(mFormName.length() > 0, "Empty Form Name!");
            // The page must define a function named <form>_reset.
            writer.write("<A href=javascript:" + mFormName + "_reset()");
            writer.write(" name="+Name);
            writer.write("><img src=\"" + filename + "\"");
            if(mID.length()!=0) { writer.write(" id=\""); writer.write(mID); writer.write("\""); }
            writer.write(">");
            writer.write("</A>");
         }
         else if (Style == STYLE_PIC_BUTTON)
         {
            Assert.precondition(filename.length() > 0, "Empty Picture Button URL!");
            Assert.precondition(mFormName.length() > 0, "Empty Form Name!");
            writer.write("<A ");
            writer.write("><img src=\"" + filename + "\"");
            if(mID.length()!=0) { writer.write(" id=\""); writer.write(mID); writer.write("\""); }
            writer.write(">");
            writer.write("</A>");
         }
         else if (Style == STYLE_IMAGE)
         {
            String strMouseOverURL = "";
            String strMouseDownURL = "";

            // Rollover images come from pass-thru attributes. objid-mouseover and objid-mousedown
            // give object IDs, and haht-mouseover and haht-mousedown give the second argument to
            // getURL.
            String objId = getExtAttrValue("objid-mouseover");
            if (objId != null && objId.length() > 0)
            {
               strMouseOverURL = mSession.getURL(objId, getExtAttrValue("haht-mouseover"), "");
            }

            objId = getExtAttrValue("objid-mousedown");
            if (objId != null && objId.length() > 0)
            {
               strMouseDownURL = mSession.getURL(objId, getExtAttrValue("haht-mousedown"), "");
            }

            // With any rollover image the button becomes an anchor around an IMG, plus a hidden
            // input of the same name. Without one it is a plain image input.
            if (strMouseOverURL.length() > 0 || strMouseDownURL.length() > 0)
            {
               writer.write("<A HREF=# ");

               if (strMouseOverURL.length() > 0)
               {
                  writer.write(genHtmlMouseEvents("OnMouseOver", strMouseOverURL));
                  writer.write(genHtmlMouseEvents("OnMouseOut", filename));
               }
               // When both images exist, mouse-up returns to the mouse-over image because the
               // pointer is still over the button. With only a mouse-down image it returns to the
               // base picture.
               if (strMouseDownURL.length() > 0 && strMouseOverURL.length() == 0)
               {
                  writer.write(genHtmlMouseEvents("OnMouseDown", strMouseDownURL));
                  writer.write(genHtmlMouseEvents("OnMouseUp", filename));
               }
               else if (strMouseDownURL.length() > 0 && strMouseOverURL.length() > 0)
               {
                  writer.write(genHtmlMouseEvents("OnMouseDown", strMouseDownURL));
                  writer.write(genHtmlMouseEvents("OnMouseUp", strMouseOverURL));
               }
               writer.write("OnClick=\"\r\n");
               writer.write("// Test OnClick event if it exists\r\n");
               writer.write("if ( ! document." + mFormName + ".onsubmit || document." + mFormName + ".onsubmit() )\r\n");
               writer.write("{\r\n");
               writer.write("\t// \r\n");
               // The click sets the hidden field to '1' and submits. This happens only when the
               // form has no onsubmit handler or that handler returns true.
               writer.write("\tdocument." + mFormName + "." + Name + ".value = '1'\r\n");
               writer.write("\tdocument." + mFormName + ".submit()\r\n");
               writer.write("}\">");

               writer.write("<IMG type=\"IMAGE\" value=\"Button\" ");
               writer.write("name=\"" + Name + "\" ");
               writer.write("id=\"" + mID + "\" ");
               writer.write("border=\"0\" ");
               writer.write("src=\"" + filename  + "\" ");
               writer.write("ALT=\"" + (alt == null ? "" : alt)  + "\">");
               writer.write("</A>");

               // This hidden input carries the value set by the click handler. The mouse handlers
               // reach the image as document.<Name>.
               writer.write("<INPUT type=\"HIDDEN\" name=\"" + Name + "\" id=\"" + Name + "\">");
            }
            else
            {
               // Plain image input. lowsrc is written only when non-empty.
               writer.write("<INPUT type=image src=\"" + filename + "\"");
               if (LowSrcURL != null && LowSrcURL.length() > 0)
                  writer.write(" lowsrc=\"" + LowSrcURL + "\"");
               // apply NLS to alt
               if (mResourceSession != null &&
                       altNLSID != NLSID_NONE)
               {
                  try
                  {
                     // A successful lookup overwrites the alt field, so the localized text stays
                     // for later renders and for getAlt.
                     String altText = mResourceSession.getText(altNLSID);
                     if (altText != null)
                        alt = altText;
                  }
                  catch (IOException e)
                  {}
               }
               if (alt != null)
                  writer.write(" alt=\"" + alt + "\"");
               writer.write(" name=\"" + Name + "\"");
               if(mID.length()!=0) { writer.write(" id=\""); writer.write(mID); writer.write("\""); }
               writer.write(displayExtAttrs());
               writer.write(">");
            }
         }
         else
         {
            // Standard input buttons. Value is attribute-escaped.
            if (Style == STYLE_SUBMIT)
               writer.write("<INPUT TYPE=SUBMIT");
            else if (Style == STYLE_RESET)
               writer.write("<INPUT TYPE=RESET");
            else if (Style == STYLE_BUTTON)
               writer.write("<INPUT TYPE=BUTTON");

            writer.write(" name=\"" + Name + "\"");
            if(mID.length()!=0) { writer.write(" id=\""); writer.write(mID); writer.write("\""); }
            writer.write(" value=\"" + convertHTMLAttrSpecialChars(Value) + "\"" );
            writer.write(displayExtAttrs());
            writer.write(">");
         }
         writer.write(displayPostfixLabel());
      }
   }

   private static String toScriptString(String str)
   {
      StringBuffer sb = new StringBuffer("'");
      if (str != null)
      {
         for (int i = 0; i < str.length(); i++)
         {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
               sb.append(c);
            else
            {
               String hex = Integer.toHexString(c);
               sb.append("\\u");
               for (int j = hex.length(); j < 4; j++)
                  sb.append('0');
               sb.append(hex);
            }
         }
      }
      sb.append('\'');
      return sb.toString();
   }

   private String genHtmlMouseEvents(String strOn, String strImgURL)
   {
      // Gives an event attribute such as OnMouseOver="document.btn.src='over.gif'". The trailing
      // space lets several calls be concatenated.
      return (strOn + "=\"document." + Name + ".src='" + strImgURL + "'\" ");
   }

   /**
    * getTraceHTML - Get the trace data in HTML
    */
   protected String getTraceHTML()
   {
      // Empty unless SetTrace. Adds style and picture URLs to the base trace.
      String retstr = "";
      if (this.SetTrace)
      {
         retstr = super.getTraceHTML();
         retstr = retstr + "Style=" + this.Style + "<BR>";
         retstr = retstr + "PictureURL=" + (this.PictureURL==null ?
                             "-null-":this.PictureURL) + "<BR>";
         retstr = retstr + "LowSrcURL=" + (this.LowSrcURL==null ?
                             "-null-":this.LowSrcURL) + "<BR>";
      }
      return (retstr);
   }

   /**
    * getStyle - Get Button Style
    */
   public short getStyle()
   {
      return Style;
   }

   /**
    * setStyle - Set Button Style
    */
   public void setStyle(short style)
   {
      // Only styles 1 to 7 are accepted here. Assigning the public Style field directly skips this
      // check.
      Assert.precondition(style >= STYLE_SUBMIT && style <= STYLE_PIC_BUTTON,
                          "Invalid button style");
      Style = style;
   }

   /**
    * getPictureURL Get URL for Picture Button
    */
   public String getPictureURL()
   {
      return PictureURL;
   }

   /**
    * setPictureURL - Set URL for Picture Button
    */
   public void setPictureURL(String url)
   {
      PictureURL = url;
   }

   /**
    * getPictureNLSID Get NLS ID for Picture Button
    */
   public int getPictureNLSID()
   {
      return pictureNLSID;
   }

   /**
    * setPictureNLSID - Set NLS ID for Picture Button
    */
   public void setPictureNLSID(int nlsId)
   {
      pictureNLSID = nlsId;
   }

   /**
    * getLowSrcURL Get URL for Picture Button LowSrc
    */
   public String getLowSrcURL()
   {
      return LowSrcURL;
   }

   /**
    * setLowSrcURL - Set URL for Picture Button LowSrc
    */
   public void setLowSrcURL(String url)
   {
      LowSrcURL = url;
   }

   /**
    * getAlt Get ALT Text for Picture Button
    */
   public String getAlt()
   {
      return alt;
   }

   /**
    * setAlt - Set ALT Text for Picture Button
    */
   public void setAlt(String text)
   {
      alt = text;
   }

   /**
    * getAltNLSID Get NLS ID for Picture Button ALT Text
    */
   public int getAltNLSID()
   {
      return altNLSID;
   }

   /**
    * setAltNLSID - Set NLS ID for Picture Button ALT Text
    */
   public void setAltNLSID(int nlsId)
   {
      altNLSID = nlsId;
   }

   /*** Protected Variables ***/

   /**
    * mEventScriptAttrs - event script attributes
    */
   protected String mEventScriptAttrs = null;

   /**
    * mEventScriptLanguage - event script language
    */
   protected String mEventScriptLanguage = null;

   /*** Private Variables ***/

   /**
    * mSession - Haht Session
    */
   private Session mSession = null;

   /**
    * mResourceSession - ResourceSession
    */
   private ResourceSession mResourceSession = null;
}
