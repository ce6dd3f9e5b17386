package com.lorravel.project.form;

import com.lorravel.project.Response;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Renders a file input, with the same label, trace and pass-thru handling as the other fields.
 */
public class FileUpload extends FormField
{
   public static final String COPYRIGHT = "(c) 1998 Example Widgets Co.";

   /**
    * FileUpload - default constructor
    */
   public FileUpload()
   {
      super();
   }

   /**
    * FileUpload - generate with form field name
    */
   public FileUpload(String name)
   {
      super(name);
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
    * toWriter - generate HTML form input field to a PrintWriter
    *
    * @param writer The PrintWriter
    */
   public void toWriter(PrintWriter writer)
   {
      if (SetTrace)
      {
         writer.write("<BR>----------------------------------------<BR>FileUpload Field Trace<BR>");
         writer.write(this.getTraceHTML());
         writer.write("----------------------------------------<BR>");
      }
      if (Visible)
      {
         displayPrefixLabel(writer);
         writer.write("<INPUT type=file");
         // The name is omitted when empty. Without a name, browsers do not submit the chosen file.
         if (Name.length() != 0)
         {
            writer.write(" name=\"");
            writer.write(Name);
            writer.write("\"");
         }
         if(mID.length()!=0) { writer.write(" id=\""); writer.write(mID); writer.write("\""); }
         // Value is written only when non-empty. Browsers do not prefill a file input from it.
         if (Value.length() != 0)
         {
            writer.write(" value=\"");
            writer.write(convertHTMLAttrSpecialChars(Value));
            writer.write("\"");
         }
         writer.write(displayExtAttrs());
         writer.write(">");
         displayPostfixLabel(writer);
      }
   }

   /**
    * toString - convert to string
    *
    * @return String
    */
   public String toString()
   {
      // Renders through toWriter into memory. Flush before reading the buffer.
      CharArrayWriter bw = new CharArrayWriter();
      PrintWriter w = new PrintWriter(bw);
      toWriter(w);
      w.flush();
      return bw.toString();
   }

   /**
    * getTraceHTML - Get the trace data in HTML
    */
   protected String getTraceHTML()
   {
      String retstr = "";
      if (this.SetTrace)
      {
         // Only the base field data. No upload-specific state is traced.
         retstr = super.getTraceHTML();
      }
      return (retstr);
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
}
