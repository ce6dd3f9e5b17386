package com.lorravel.project.form;

import com.lorravel.Assert;
import com.lorravel.project.Response;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base form field. It holds name, id, value, label and pass-thru attributes, and by default
 * renders Value as escaped text between its labels.
 */
public class FormField
{
   public static final String COPYRIGHT = "(c) 1998 Example Widgets Co.";

   /**
    * Alignment Constants
    */
   public static final int FORMFIELD_LABEL_ALIGN_LEFT = 0;
   public static final int FORMFIELD_LABEL_ALIGN_RIGHT = 1;

   /**
    * Name - name of form field
    */
   public String Name;

   /**
    * ID - name of html id field
    * Note:  this is an HTML 4 ID that
    * uniquely identifies this element in the document.
    */
   protected String mID;

   /**
    * Value - text value of field
    */
   public String Value;

   /**
    * Visible - show or hide field
    */
   public boolean Visible;

   /**
    * Label - what the user sees
    */
   public String Label;

   /**
    * LabelAlign - left or right
    */
   protected int LabelAlign;

   /**
    * SetTrace - Do not trace the field by default
    */
   public boolean SetTrace;


   /**
    * Hidden Command Field Name
    */
   protected static final String HAHTCMD_HIDDEN_FLD = "hidHAHTCmdFld";

   /*** Variables Added for Ext Attr Support ***/

   /* Form Name */
   protected String mFormName;

   /* Pass-thru Attributes */
   protected Hashtable mExtAttrs;

   /**
    * FormField - default constructor
    */
   public FormField()
   {
      // The default constructor leaves the ID empty, while the name constructor copies the name
      // into the ID.
      Visible = true;
      this.Name = "";
      this.mID = "";
      this.Value = "";
      this.Label = "";
      this.LabelAlign = FORMFIELD_LABEL_ALIGN_LEFT;
      this.SetTrace = false;
      this.mFormName = "";
      this.mExtAttrs = new Hashtable();
   }

   /**
    * FormField - generate with form field name
    */
   public FormField(String name)
   {
      // A null name becomes "", so length checks during rendering do not see null.
      if (name == null)
         this.Name = "";
      else
         this.Name = name;
      // The ID starts equal to the name. setID changes it on its own later.
      this.mID = this.Name;
      this.Value = "";
      this.Visible = true;
      this.Label = "";
      this.LabelAlign = FORMFIELD_LABEL_ALIGN_LEFT;
      this.SetTrace = false;
      this.mFormName = "";
      this.mExtAttrs = new Hashtable();
   }

   /**
    * displayHtml - output HTML form input field
    *
    * @param response The servlet response
    */
   public void displayHtml(Response response)
   {
      if (SetTrace)
      {
         response.write("<BR>----------------------------------------<BR>");
         response.write(this.getTraceHTML());
         response.write("----------------------------------------<BR>");
      }
      if ( Visible )
      {
         displayPrefixLabel( response );
         // Value is HTML-escaped, but Label is written unchanged, so a label may contain markup.
         response.write(escapeHtmlText(Value));
         displayPostfixLabel( response );
      }
   }

   /**
    * toString - convert to string
    *
    * @return String
    */
   public String toString()
   {
      String retstr = "";
      if (SetTrace)
      {
         retstr = retstr + "<BR>----------------------------------------<BR>";
         retstr = retstr + this.getTraceHTML();
         retstr = retstr + "----------------------------------------<BR>";
      }
      if ( Visible )
      {
         retstr = retstr + displayPrefixLabel();
         retstr = retstr + escapeHtmlText(Value);
         retstr = retstr + displayPostfixLabel();
      }
      return (retstr);
   }

   /**
    * getTraceHTML - Get the trace data in HTML
    */
   protected String getTraceHTML()
   {
      String retstr = "";
      if (this.SetTrace)
      {
         retstr = retstr + "Name = " +
                           (this.Name == null ? "-null-" : this.Name) + "<BR>";
         retstr = retstr + "ID = " +
                           (this.mID == null ? "-null-" : this.mID) + "<BR>";
         retstr = retstr + "mFormName = " +
                           (this.mFormName == null ? "-null-" : this.mFormName) + "<BR>";
         retstr = retstr + "Value = " + "|" +
                           (this.Value == null ? "-null-" : this.Value) +
                           "|<BR>";
         retstr = retstr + "Visible = " + this.Visible + "<BR>";
         retstr = retstr + "Label = " + "|" +
                           (this.Label == null ? "-null-" : this.Label) + "|<BR>";
         retstr = retstr +  "LabelAlign = ";
         if( this.LabelAlign == FORMFIELD_LABEL_ALIGN_LEFT )
            retstr = retstr + "left<BR>";
         else if( this.LabelAlign == FORMFIELD_LABEL_ALIGN_RIGHT )
            retstr = retstr + "right<BR>";
         retstr = retstr + "mExtAttrs='" + this.mExtAttrs.toString() + "'<BR>";
      }
      return (retstr);
   }

   /**
    * displayPrefixLabel - Display Label in PREFIX position
    * @param response Response
    */
   protected void displayPrefixLabel(Response response)
   {
      displayPrefixLabel( response.getWriter() );
   }

   protected void displayPrefixLabel(PrintWriter writer)
   {
      // A non-empty label prints here only for LEFT and in the postfix only for RIGHT, so it
      // appears at most once.
      if (Label.length() > 0 &&
          LabelAlign == FORMFIELD_LABEL_ALIGN_LEFT)
      {
         writer.write(Label);
      }
   }

   protected String displayPrefixLabel()
   {
      String retString = "";

      if (Label.length() > 0 &&
          LabelAlign == FORMFIELD_LABEL_ALIGN_LEFT)
      {
         retString = Label;
      }

      return(retString);
   }

   /**
    * displayPostfixLabel - Display Label in POSTFIX position
    * @param response Response
    */
   protected void displayPostfixLabel(Response response)
   {
      displayPostfixLabel( response.getWriter() );
   }

   protected void displayPostfixLabel(PrintWriter writer)
   {
      if (Label.length() > 0 &&
                 LabelAlign == FORMFIELD_LABEL_ALIGN_RIGHT)
      {
         writer.write(Label);
      }
   }

   protected String displayPostfixLabel()
   {
      String retString = "";

      if (Label.length() > 0 &&
                 LabelAlign == FORMFIELD_LABEL_ALIGN_RIGHT)
      {
         retString = Label;
      }

      return(retString);
   }

   /**
    * displayExtAttrs - Display Pass-thru HTML attributes
    * @return String
    */
   public String displayExtAttrs()
   {
      String retStr = "";
      Object key;

      // Attribute order follows Hashtable enumeration, not insertion order. Names are written as
      // given and only values are escaped: size with a"b gives size="a&quot;b".
      if (!mExtAttrs.isEmpty())
      {
         Enumeration keys = mExtAttrs.keys();
         while (keys.hasMoreElements())
         {
            key = keys.nextElement();
            retStr += " " + (String)key + "=\"";
            retStr += convertHTMLAttrSpecialChars((String)mExtAttrs.get(key)) + "\"";
         }
      }
      return(retStr);
   }

   /* clearExtAttrs - clear the extra attributes */
   public void clearExtAttrs()
   {
      mExtAttrs.clear();
   }

   /* addExtAttr - add a pass-thru attribute by
    * string vals
    */
   public void addExtAttr(String attrName, String attrValue)
   {
      // Hashtable rejects a null name or value. Adding the same name again replaces the old value.
      mExtAttrs.put(attrName, attrValue);
   }

   /**
    * getExtAttrValue - Returns the attribute value associated with the supplied
    * attribute name.
    */
   public String getExtAttrValue(String str)
   {
      String retStr = null;
      retStr = (String)mExtAttrs.get(str);
      return (retStr);
   }

   /* removeExtAttr - remove a pass-thru attribute */
   public void removeExtAttr(String attrName)
   {
      mExtAttrs.remove(attrName);
   }

   /* UTILITY Convert HTML Attribute Special Characters
    * -- Convert "   To: &quot;
    * -- convert &   To: &amp;
    */
   public static String convertHTMLAttrSpecialChars(String str)
   {
      // Returns the same string when there is nothing to escape. Only " and & change, and < and >
      // stay. a"b&c gives a&quot;b&amp;c. str must not be null.
      if (str.indexOf('"') == -1 &&
         str.indexOf('&') == -1)
         return(str);

      StringBuffer sb = new StringBuffer(str);

      for (int i=0; i<sb.length(); i++)
      {
         try
         {
            if(sb.charAt(i)=='"')
            {
               sb.setCharAt(i, '&');
               sb.insert(i+1, "quot;");
               // Skipping the five inserted chars keeps the new '&' from being escaped again.
               i+=5;
            }
            else if(sb.charAt(i)=='&')
            {
               sb.setCharAt(i, '&');
               sb.insert(i+1, "amp;");
               i+=4;
            }
         }
         catch(StringIndexOutOfBoundsException e)
         {

         }
      }
      return(sb.toString());
   }

   private static String escapeHtmlText(String str)
   {
      // A null passes through. Unlike the attribute converter, this escapes & < > " and '.
      if (str == null)
         return str;
      StringBuffer sb = new StringBuffer(str.length());
      for (int i = 0; i < str.length(); i++)
      {
         char c = str.charAt(i);
         if (c == '&') sb.append("&amp;");
         else if (c == '<') sb.append("&lt;");
         else if (c == '>') sb.append("&gt;");
         else if (c == '"') sb.append("&quot;");
         else if (c == '\'') sb.append("&#39;");
         else sb.append(c);
      }
      return sb.toString();
   }

   /**
    * getName - returns the field name
    *
    * @return String
    */
   public String getName()
   {
      return(Name);
   }

   /**
    * setName - set the field name
    *
    * @param name String
    */
   public void setName(String name)
   {
      this.Name = name;
   }
   /**
    * getID - returns the HTML4 ID of a field
    *
    * @return String
    */
   public String getID()
   {
      return(mID);
   }

   /**
    * setID - set the HTML4 ID of a field
    * Note:  this is an HTML 4 ID that
    * uniquely identifies this element in the document.
    *
    * @param id String
    */
   public void setID(String id)
   {
      this.mID = id;
   }


   /**
    * getValue - returns the field value
    *
    * @return String
    */
   public String getValue()
   {
      return(Value);
   }

   /**
    * setValue - set the field value
    *
    * @param value String
    */
   public void setValue(String value)
   {
      // Only Value maps null to "". Name, ID and Label are stored as given, and rendering calls
      // length() on them.
      if (value == null)
         this.Value = "";
      else
         this.Value = value;
   }


   /**
    * isVisible - get the visibility flag
    *
    * @return boolean
    */
   public boolean isVisible()
   {
      return(Visible);
   }

   /**
    * setVisible - set the visibility property
    *
    * @param visible boolean
    */
   public void setVisible(boolean visible)
   {
      this.Visible = visible;
   }

   /**
    * getLabel - Get the label
    *
    * @return String
    */
   public String getLabel()
   {
      return(Label);
   }

   /**
    * setLabel - set the label
    *
    * @param label String
    */
   public void setLabel(String label)
   {
      this.Label = label;
   }

   /**
    * getLabelAlignment - Get the label alignment
    *
    * @return int
    */
   public int getLabelAlignment()
   {
      return(LabelAlign);
   }

   /**
    * setLabelAlignment - set the label alignment
    *
    * @param align int
    */
   public void setLabelAlignment(int align)
   {
      // Only 0 (left) and 1 (right) are accepted.
      Assert.precondition(align >= FORMFIELD_LABEL_ALIGN_LEFT &&
                          align <= FORMFIELD_LABEL_ALIGN_RIGHT,
                          "Illegal alignment value");

      this.LabelAlign = align;
   }

   /**
    * setLabelAlignment - set the label alignment by String
    *
    * @param align String
    */
   public void setLabelAlignment(String align)
   {
      // Matching ignores case. Any other string leaves the alignment unchanged. align must not be
      // null.
      if (align.equalsIgnoreCase("left"))
         this.LabelAlign = FORMFIELD_LABEL_ALIGN_LEFT;
      else if (align.equalsIgnoreCase("right"))
         this.LabelAlign = FORMFIELD_LABEL_ALIGN_RIGHT;
      else
         Assert.precondition(false, "Improper alignment value " + align);
   }

   /**
    * isTracing - is the trace on?
    *
    * @return boolean
    */
   public boolean isTracing()
   {
      return(SetTrace);
   }

   /**
    * setTracing - set the tracing field
    *
    * @param traceORno boolean
    */
   public void setTracing(boolean traceORno)
   {
      this.SetTrace = traceORno;
   }

   /**
    * getFormName - Get the Name of the parent form
    *
    * @return String
    */
   public String getFormName()
   {
      return(mFormName);
   }

   /**
    * setFormName - Set the Name of the parent form
    *
    * @param formName String
    */
   public void setFormName(String formName)
   {
      this.mFormName = formName;
   }
}
