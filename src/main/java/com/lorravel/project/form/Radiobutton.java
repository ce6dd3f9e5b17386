package com.lorravel.project.form;

import com.lorravel.Assert;
import com.lorravel.project.Response;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Renders one INPUT of type radio; buttons sharing a GroupName are posted under that one name, so
 * only one of them can be checked.
 */
public class Radiobutton extends FormField {
  public static final String COPYRIGHT = "(c) 1998 Example Vendor Corp.";
  /**
   * Radiobutton constructor with an empty group name
   */
  public Radiobutton() {
    GroupName = "";
  }

  /**
   * Radiobutton constructor with name parameter; the name is also used
   * as the group name
   */
  public Radiobutton(String name) {
    super(name);
    GroupName = name;
  } // Radiobutton constructor(name)

  /**
   * This method will display the html code for the FormField, allowing
   * derived classes to put wierd things on the html request.
   * By default it simply calls toWriter().
   */
  public void displayHtml(Response ph) {
    toWriter(ph.getWriter());
  }

  /**
   * This method will render the FormField into the print writer.
   * displayHtml calls this method directly.
   */
  public void toWriter(PrintWriter pw) {
    // display the tracing information
    if (SetTrace) {
      pw.write("<BR>----------------------------------------<BR>");
      pw.write("Radiobutton Field Trace<BR>");
      pw.write(getTraceHTML());
      pw.write("----------------------------------------<BR>");
    }
    if (Visible) {
      // Make sure the name was set, so the radiobutton(s) can be posted back
      Assert.precondition (Name.length()
              >0||GroupName.length()>0,
              "Empty radio name and groupname!");
      displayPrefixLabel(pw);
      pw.write("<INPUT type=radio");
      // With both set, Name goes out as haht-name and GroupName as name, e.g. Name "r1", GroupName
      // "color" gives haht-name="r1" ... name="color". With only Name set, it is the name itself.
      if (Name.length() != 0) {
        if (GroupName.length() == 0) {
          pw.write(" name=\"");
        }
        else {
          pw.write(" haht-name=\"");
        }
        pw.write(Name);
        pw.write("\"");
      }
      if (mID.length() != 0) {
        pw.write(" id=\"");
        pw.write(mID);
        pw.write("\"");
      }
      // An empty Value writes no value attribute; a non-empty one is escaped for use inside the
      // quotes.
      if (Value.length() != 0) {
        pw.write(" value=\"");
        pw.write(convertHTMLAttrSpecialChars(Value));
        pw.write("\"");
      }

      if (Checked)
        pw.write(" checked");
      if (GroupName.length()>0) {
        pw.write(" name=\"");
        pw.write(GroupName);
        pw.write("\"");
      }

      pw.write(displayExtAttrs());

      pw.write(">");
      displayPostfixLabel(pw);
    }
  }

  /**
 * This method will convert an form field into a string.
 * If the field has field access invoked on it, this method should be overridden.
 */
  public String toString() {
    CharArrayWriter ca  = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(ca);
    toWriter(pw);
    pw.flush();
    return ca.toString();
  }
  /**
   * getTraceHTML generates the radiobutton information to be used in the
   * tracing
   */
  protected String getTraceHTML() {
    // Empty when tracing is off.
    String TraceHTML;

    TraceHTML = "";
    if (SetTrace) {
      TraceHTML = super.getTraceHTML();

      TraceHTML += "Checked=" + Checked + "<BR>";
      TraceHTML += "GroupName=\"" + GroupName + "\"<BR>";
    }
    return TraceHTML;
  }

  /**
   * Checked becomes whether str, with surrounding whitespace trimmed unless Value itself starts or
   * ends with a space, equals Value ignoring case.
   * For example, Value "Yes" and str " yes " check the button. str must not be null.
   */
  public void setCheckedIfValueIs(String str) {
    // the compared string is only trimmed when the value itself has no
    // leading or trailing space
    if ((!this.Value.startsWith(" ")) && (!this.Value.endsWith(" ")))
      str = str.trim();
    if (Value.equalsIgnoreCase(str)) {
      this.Checked = true;
    } else {
      this.Checked = false;
    }
  }
  /** Whether the Radiobutton is checked */
  public boolean Checked = false;

  /**
   * Whether or not the Radiobutton has been checked.
   * @return boolean true if checked
   */
  public boolean isChecked() {
    return Checked;
  }

  /** Set whether the Radiobutton should be checked or not.
   * @param c boolean chedked value to set
   */
  public void setChecked(boolean c) {
    Checked = c;
  }
  /** The GroupName of the Radiobutton. Everything in the same GroupName
   * will be able to be checked mutually exclusive.
   */
  public String GroupName;

/**
   * Get the group name of the radiobutton.
   * @return String group name of the radiobutton.
   */
  public String getGroupName() {
    return GroupName;
  }

  /**
   * Set the group name of the radiobutton.
   * @param s group name of the radiobutton.
   */
  public void setGroupName(String s) {
    GroupName = s;
  }
}
