package com.lorravel.project.form;

import com.lorravel.Assert;
import com.lorravel.project.Response;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Multi-line text field; Value becomes the text between the tags.
 */
public class TextArea extends FormField {
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Corp.";
  /**
   * Default number of Rows
   */
  public static final int TEXTAREA_DEFAULT_ROWS = 3;
  /**
   * Default number of Cols
   */
  public static final int TEXTAREA_DEFAULT_COLS = 20;

  // PUBLIC VARIABLES
/**
   * Number of rows of the Texarea.
   */
  public int Rows = TEXTAREA_DEFAULT_ROWS;
  /**
   * Number of columns of the TextArea.
   */
  public int Cols = TEXTAREA_DEFAULT_COLS;
  /**
   * Whether or not the wrapping mode is set for the text area.
   */
  public boolean WordWrap = false;

  // PRIVATE VARIABLES
/**
   * Word wrapping mode (soft, hard, off, etc.)
   */
  private String mWordWrapType = "SOFT";

  // Constructors

  /**
   * TextArea class constructor
   */
  public TextArea() {
    /* Empty */
  }

  /**
   * Textarea constructor with name parameter.
   * @param name String name of the TextArea.
   */
  public TextArea(String name) {
    super(name);
    /* Empty */
  }

  /**
   * This method will display the html code for the FormField, allowing
   * derived classes to put weird things on the html request.
   * By default it simply calls toWriter().
   * @param ph the <code>Response</code> to display to.
   */
  public void displayHtml(Response ph) {
    toWriter(ph.getWriter());
  }

  /**
   * This method will render the FormField into the print writer.
   * displayHtml calls this method directly.
   * @param pw the <code>PrintWriter</code> of the <code>Response</code> to display to.
   */
  public void toWriter(PrintWriter pw) {
    // display the tracing information
    if (SetTrace) {
      pw.write("<BR>----------------------------------------<BR>");
      pw.write("TextArea Field Trace<BR>");
      pw.write(getTraceHTML());
      pw.write("----------------------------------------<BR>");
    }
    if (Visible) {
      displayPrefixLabel(pw);
      pw.write("<TEXTAREA ");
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
      // A zero for Rows or Cols leaves that attribute out. The setters limit both to 0-255, but
      // the public fields can be assigned any value directly.
      if (Rows != 0) {
        pw.write(" rows=");
        pw.write(String.valueOf(Rows));
      }
      if (Cols != 0) {
        pw.write(" cols=");
        pw.write(String.valueOf(Cols));
      }
      // check if the wrapping mode should be set..
      if (WordWrap) {
        // The wrap mode is written unquoted, exactly as stored, e.g. wrap=SOFT.
        pw.write(" wrap=" + mWordWrapType);
      }
      pw.write(displayExtAttrs());
      pw.write(">");
// CAREFUL: if file is written out on multiple lines, white
// space will show up in the settings !
      if (Value.length() != 0) {
        // Value is written in one piece right after ">" and escaped. Any character placed between
        // the tags would become part of the submitted text.
        pw.write(FormField.convertHTMLAttrSpecialChars(Value));
      }
      pw.write("</TEXTAREA>");
      displayPostfixLabel(pw);
    }
  }

  /**
   * This method will convert an form field into a string.
   * If the field has field access invoked on it, this method should be overridden.
   * @return String model in a string format.
   */
  public String toString() {
    CharArrayWriter ca = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(ca);
    toWriter(pw);
    pw.flush();
    return ca.toString();
  }

  /**
   * getTraceHTML generates the TextArea information to be used in the
   * tracing
   * @return String the <code>TextArea</code>'s trace HTML
   */
  protected String getTraceHTML() {
    String TraceHTML;

    TraceHTML = "";
    if (SetTrace) {
      TraceHTML = super.getTraceHTML();
      TraceHTML += "Rows=" + Rows + "<BR>";
      TraceHTML += "Cols" + Cols + "<BR>";
    }
    return TraceHTML;
  }

  /**
   * Retrieve the number of rows (0-255) in the TextArea.
   * @return the number of rows.
   */
  public int getRows() {
    return Rows;
  }

  /**
   * Set the number of rows (0-255) in the TextArea.
   * @param r new number of rows of the TextArea.
   */
  public void setRows(int r) {
    // Rows must lie in 0-255; 0 means no rows attribute.
    Assert.precondition((r >= 0) && (r < 256),
                "Invalid textarea Rows");
    Rows = r;
  }

  /**
   * Get the number of columns of the TextArea.
   * @return number of columns of the TextArea.
   */
  public int getCols() {
    return Cols;
  }

  /**
   * Set the number of columns (0-255) of the TextArea.
   * @param c new number of columns (0-255) of the TextArea.
   */
  public void setCols(int c) {
    // Cols must lie in 0-255; 0 means no cols attribute.
    Assert.precondition((c >= 0) && (c < 256),
                "Invalid textarea Cols");
    Cols = c;
  }

  /**
   * Whether or not text area text is to be wrapped.
   * @return boolean true if the word wrapping is set, off otherwise.
   */
  public boolean isWordWrap() {
    return WordWrap;
  }

  /**
   * Set whether or not text area text should be wrapped.
   * @param w boolean true if the the word wrapping should be done, false otherwise.
   */
  public void setWordWrap(boolean w) {
    WordWrap = w;
  }

  /**
   * Get the wrapping mode (HARD, SOFT, OFF, etc.)
   * @return the <code>String</code> format style mode to wrap text.
   */
  public String getWordWrapType() {
    return mWordWrapType;
  }

  /**
   * Set the wrapping mode (HARD, SOFT, OFF, etc.).
   * An empty string has the effect of turning OFF wrapping.
   * @param WrapType the <code>String</code> format style mode to wrap text.
   */
  public void setWordWrapType(String WrapType) {
    // An empty type turns wrapping off and keeps the previous mode for a later setWordWrap(true).
    // WrapType must not be null.
    if (WrapType.equals("")) {
      WordWrap = false;
    } else {
      WordWrap = true;
      mWordWrapType = WrapType;
    }
  }
}
