package com.lorravel.project.form;

import com.lorravel.project.Response;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Single-line INPUT rendered as text, password or hidden.
 */
public class Textbox extends FormField {
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Corp.";
  /**
   * Default Textbox size. (20 characters)
   */
  public static final int TEXTBOX_DEFAULT_SIZE = 20;
  /**
   * Default Textbox maximum characters. (256 characters)
   */
  public static final int TEXTBOX_DEFAULT_MAXLENGTH = 256;
  /**
   * Size of the textbox, in characters.
   */
  public int Size = TEXTBOX_DEFAULT_SIZE;
  /**
   * Maximum characters allow to be displayed in the textbox.
   */
  public int MaxLength = TEXTBOX_DEFAULT_MAXLENGTH;
  /**
   * Whether the Textbox field is hidden or not.
   */
  public boolean Hidden = false;
  /**
   * Whether the Textbox characters typed are not displayed (password)
   */
  public boolean Password = false;
  /** javaScript event handlers in an actual string */
  protected String mEventScriptAttrs;
  /** javascript language version used in the event handlers */
  protected String mEventScriptLanguage;

  /**
   * Create a textbox page field.
   */
  public Textbox() {
    /* etc */
  }

  /**
   * Create a textbox page field.
   * @param name the name of the Textbox
   */
  public Textbox(String name) {
    super(name);
    /* etc */
  }

  /** Displays the HTML code for the TextBox
   * @param ph the <code>Response</code> to display to.
   */
  public void displayHtml(Response ph) {
    toWriter(ph.getWriter());
  }

  /** Writes the HTML code for the TextBox, to a PrintWriter.
   * @param pw the <code>PrintWriter</code> of the <code>Response</code> to display to.
   */
  public void toWriter(PrintWriter pw) {
    // display the tracing information
    if (SetTrace) {
      pw.write("<BR>----------------------------------------<BR>");
      pw.write("Textbox Field Trace<BR>");
      pw.write(getTraceHTML());
      pw.write("----------------------------------------<BR>");
    }
    if (Visible) {
      // A hidden field shows nothing, so it gets no prefix or postfix label and no size or
      // maxlength.
      if (Hidden == false) displayPrefixLabel(pw);
      pw.write("<INPUT type=");
      // Hidden wins over Password; a hidden password field is written as type=hidden.
      if (Hidden) {
        pw.write("hidden");
      } else if (Password) {
        pw.write("password");
      } else {
        pw.write("text");
      }

      if (Name.length() != 0) {
        pw.write(" name=\"");
        pw.write(Name);
        pw.write("\"");
      }
      if (mID.length() != 0) {
        pw.write(" id=\"");
        pw.write(mID);
        pw.write("\"");
      }

      // An empty Value writes no value attribute. Otherwise Value is escaped, which also applies
      // to password fields.
      if (Value.length() != 0) {
        pw.write(" value=\"");
        pw.write(convertHTMLAttrSpecialChars(Value));
        pw.write("\"");
      }

      // A zero Size leaves the attribute out.
      if ((Hidden == false) && (Size != 0)) {
        pw.write(" size=");
        pw.write(String.valueOf(Size));
      }

      // A zero MaxLength leaves the attribute out, so typing is unlimited. The default is 256.
      if ((Hidden == false) && (MaxLength != 0)) {
        pw.write(" maxlength=");
        pw.write(String.valueOf(MaxLength));
      }
      pw.write(displayExtAttrs());
      pw.write(">");
      if (Hidden == false) displayPostfixLabel(pw);
    }
  }

  /**
   * This method will convert an form field into a string.
   * If the field has field access invoked on it, this method should be overridden.
   * @return String for the model in a string format.
   */
  public String toString() {
    CharArrayWriter ca = new CharArrayWriter();

    PrintWriter pw = new PrintWriter(ca);
    toWriter(pw);
    pw.flush();
    return ca.toString();
  }

  /**
   * getTraceHTML generates the Textbox information to be used in the
   * tracing
   * @return String trace HTML
   */
  protected String getTraceHTML() {
    String TraceHTML;

    TraceHTML = "";
    if (SetTrace) {
      TraceHTML = super.getTraceHTML();
      TraceHTML += "Size=" + Size + "<BR>";
      TraceHTML += "MaxLength" + MaxLength + "<BR>";
      TraceHTML += "Hidden=" + Hidden + "<BR>";
      TraceHTML += "Password=" + Password + "<BR>";
    }
    return TraceHTML;
  }

  /**
   * Get the display size of the Textbox, in characters.
   * @return size of the FormField
   */
  public int getSize() {
    return Size;
  }

  /**
   * Set the display size of the Textbox, in characters.
   */
  public void setSize(int s) {
    Size = s;
  }

  /**
   * Get the maximum number of characters that can be typed into it.
   * @return maximum number of characters that can be typed into FormField
   */
  public int getMaxLength() {
    return MaxLength;
  }

  /**
   * Set the maximum number of characters that can be typed into TextBox.
   * @param m new maximum number of characters that can be typed into FormField
   */
  public void setMaxLength(int m) {
    MaxLength = m;
  }

  /**
   * Whether the Textbox is hidden or not.
   * @return boolean true if hidden, false otherwise
   */
  public boolean isHidden() {
    return Hidden;
  }

  /**
   * Set whether the Textbox is rendered as a hidden field.
   * @param h boolean true if the field should be hidden, false otherwise
   */
  public void setHidden(boolean h) {
    Hidden = h;
  }

  /** Set whether the Textbox is a password text field.
   * @param p boolean true if it is a password.
   */
  public void setPassword (boolean p) {
    Password = p;
  }

  /**
   * Whether the Textbox is a password field
   * @return boolean true if it is a password.
   */
  public boolean isPassword () {
    return Password;
  }
} // class Textbox
