package com.lorravel.project.form;

import com.lorravel.project.Response;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Renders one checkbox input. UnCheckedValue is only stored and traced here, and it is never
 * written to the HTML.
 */
public class Checkbox extends FormField
{
   public static final String COPYRIGHT = "(c) 1998 Example Widgets Co.";

   /**
    * Checked - Checked state (defaults to false)
    */
   public boolean Checked = false;

   /**
    * UnChecked Value
    */
   public String UnCheckedValue = "";


   /**
    * Checkbox - default constructor
    */
   public Checkbox()
   {
      super();
   }

   /**
    * Checkbox - generate with form field name
    */
   public Checkbox(String name)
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
      toWriter( response.getWriter() );
   }

   /**
    * toWriter - generate HTML form input field to a PrintWriter
    *
    * @param writer The PrintWriter
    */
   public void toWriter( PrintWriter writer)
   {
      if (SetTrace)
      {
         writer.write("<BR>----------------------------------------<BR>Checkbox Field Trace<BR>");
         writer.write(this.getTraceHTML());
         writer.write("----------------------------------------<BR>");
      }
      if ( Visible )
      {
         displayPrefixLabel( writer );

         writer.write("<INPUT type=checkbox");
         // Name, id and value attributes are omitted when empty. Browsers submit a checked box
         // that has no value as "on".
         if(Name.length()!=0) { writer.write(" name=\""); writer.write(Name); writer.write("\""); }
         if(mID.length()!=0) { writer.write(" id=\""); writer.write(mID); writer.write("\""); }
         if(Value.length()!=0) { writer.write(" value=\""); writer.write(convertHTMLAttrSpecialChars(Value)); writer.write("\""); }
         if (Checked)
            writer.write(" checked");

         writer.write(displayExtAttrs());

         writer.write(">");

         displayPostfixLabel( writer );
      }
   }

   /**
    * toString - convert to string
    *
    * @return String
    */
   public String toString()
   {
      CharArrayWriter cw = new CharArrayWriter();
      PrintWriter w = new PrintWriter(cw);
      toWriter( w );
      w.flush();
      return cw.toString();
   }

   /**
    * getTraceHTML - Get the trace data in HTML
    */
   protected String getTraceHTML()
   {
      String retstr = "";
      if (this.SetTrace)
      {
         retstr = super.getTraceHTML();
         retstr = retstr + "Checked=" + this.Checked + "<BR>";
         retstr = retstr + "UnCheckedValue='" + this.UnCheckedValue + "'<BR>";
      }
      return (retstr);
   }

   /**
    * setCheckedIfValueIs - set checkbox if this string
    * matches the value
    */
   public void setCheckedIfValueIs(String str)
   {
      // str is trimmed only when Value has no leading or trailing space, so a padded Value must
      // match exactly. The match ignores case: Value "Yes" with str " yes " checks the box. str
      // must not be null.
      if( !this.Value.startsWith(" ") &&
          !this.Value.endsWith(" "))
         str = str.trim();

      // Every call sets Checked, so a mismatch clears a box that was checked before.
      if (this.Value.equalsIgnoreCase(str))
         this.Checked = true;
      else
         this.Checked = false;
   }

   /**
    * isChecked - is this checkbox checked?
    *
    * @return boolean
    */
   public boolean isChecked()
   {
      return(Checked);
   }

   /**
    * setChecked - checked or not?
    *
    * @param checked boolean
    */
   public void setChecked(boolean checked)
   {
      this.Checked = checked;
   }


   /**
    * getUnCheckedValue - Get the UncheckedValue
    *
    * @return String
    */
   public String getUnCheckedValue()
   {
      return(UnCheckedValue);
   }

   /**
    * setUnCheckedValue - unchecked value
    *
    * @param unCheckedValue String
    */
   public void setUnCheckedValue(String unCheckedValue)
   {
      this.UnCheckedValue = unCheckedValue;
   }

}
