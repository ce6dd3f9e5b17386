package com.lorravel.project.form;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.NLS.ResourceSession;
import com.lorravel.project.Response;
import com.lorravel.project.Session;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Text field rendered as plain text, inside a SPAN, or as an A link when LinkID or HREF is set.
 */
public class StaticText extends FormField {
  public static final String COPYRIGHT = "(c) 1999 Example Vendor Corp.";
  public String FilterText = null;
  public String LinkID = null;
  public String HREF = null;
  public String Query = null;
  public String Target = null;
  public int NLSID = -1;
  protected boolean mEscapeHTMLChars = true;
  protected Vector mLinkQueryFields = null;
  /** When true, a TITLE attribute holding the NLSID is written on the
      element tag (A or SPAN) that surrounds the object. Off by default.
  */
  public static boolean mSetTitleAttr = false;

  /**
   * mSession is assigned by its field initializer before this body runs. If no resource session is
   * available, mResourceSession stays null, and NLSID text and the TITLE attribute are skipped.
   */
  public StaticText() {
    try {
      mResourceSession = mSession.getResourceSession();
    } catch (HahtException e) {
      // no resource session available
    }
  }
  /**
   * StaticText constructor
   * @param name of the form field
   */
  public StaticText(String name) {
    super(name);
    try {
      mResourceSession = mSession.getResourceSession();
    } catch (HahtException e) {
      // no resource session available
    }
  }

  /**
   * This method will display the html code for the FormField, allowing
   * derived classes to put weird things on the html request.
   * By default it simply calls toWriter().
   * @param ph Response
   */
  public void displayHtml(Response ph) {
    toWriter(ph.getWriter());
  }

  /**
   * This method will convert an form field into a string.
   * If the field has field access invoked on it, this method should be overridden.
   */
  public String toString() {
    CharArrayWriter ca = new CharArrayWriter();
    PrintWriter pw = new PrintWriter(ca);
    toWriter(pw);
    pw.flush();
    return ca.toString();
  }

  /**
   * This method will render the FormField into the print writer.
   * displayHtml calls this method directly.
   */
  public void toWriter(PrintWriter pw) {
    String text;
    boolean LinkStatic = false;
    // display the tracing information
    if (SetTrace) {
      pw.write("<BR>----------------------------------------<BR>");
      pw.write("StaticText Field Trace<BR>");
      pw.write(getTraceHTML());
      pw.write("----------------------------------------<BR>");
    }
    if (Visible) {
      // Either a non-empty LinkID or a non-empty HREF makes the text a link.
      if (LinkID != null && LinkID.length() > 0
              || HREF != null && HREF.length() > 0) {
        LinkStatic = true;
      }
      // The SPAN is written only for non-links. A link carries the extended attributes on its A
      // tag, so they are written once either way. This test must match the closing test below, or
      // the SPAN is left open.
      if (!LinkStatic && (!mExtAttrs.isEmpty() || mSetTitleAttr) ) {
        pw.write("<SPAN");
        if (Name != null && Name.length() != 0) {
          pw.write(" name=\"");
          pw.write(Name);
          pw.write("\"");
        } // if
        if (mID != null && mID.length() != 0) {
          pw.write(" ID=\"");
          pw.write(mID);
          pw.write("\"");
        } // if
        if (mSetTitleAttr && mResourceSession != null ) {
          pw.write(" TITLE=\"");
          // TITLE holds the NLSID number itself, e.g. NLSID 42 writes TITLE="42".
          String s = new Integer(NLSID).toString();
          if (s != null) {
            pw.write(s);
          } else {
            pw.write("NLS String ID not found");
          } // else
          pw.write("\"");
        } // if
        pw.write(displayExtAttrs());
        pw.write(">");
      } // if
      displayPrefixLabel(pw);

      if (LinkStatic) {
        // A null LinkID is replaced in the field itself before the URL is built; HREF may still be
        // null here.
        if (LinkID == null) {
          LinkID = "";
        }
        pw.write("<A href=\"");
        pw.write (mSession.getURL(LinkID, HREF, getQueryFieldsAsURLString()));
        pw.write("\"");
        if (Name != null && Name.length() != 0) {
          pw.write(" name=\"");
          pw.write(Name);
          pw.write("\"");
        }
        if (mID != null && mID.length() != 0) {
          pw.write(" id=\"");
          pw.write(mID);
          pw.write("\"");
        }
        if (Target != null && Target.length() != 0) {
          pw.write(" target=\"");
          pw.write(Target);
          pw.write("\"");
        }
        if (mSetTitleAttr && mResourceSession != null ) {
          pw.write(" TITLE=\"");
          String s = new Integer(NLSID).toString();
          if (s != null) {
            pw.write(s);
          } else {
            pw.write("NLS String ID not found");
          } // else
          pw.write("\"");
        } // if
        pw.write(displayExtAttrs());
        pw.write(">");
      }
      // Text comes from DisplayText first, then the NLS string for NLSID, then Value. A failed NLS
      // lookup renders empty text.
      if (DisplayText != null && DisplayText.length() > 0) {
        text = DisplayText;
      } else if (mResourceSession != null && NLSID != -1) {
        try {
          text = mResourceSession.getText(NLSID);
        } catch (IOException e) { //to not throw Exception
          text = "";
        }
      } else {
        text = Value;
      }

      // Escaping applies to whichever source was chosen, NLS strings included. Turn it off to pass
      // markup through.
      if (mEscapeHTMLChars) {
        text = escapeHTMLChars(text);
      } // if
      pw.write(text);

      // if adding any post item after text, don't put
      // it in between LinkStatic test
      if (LinkStatic) {
        pw.write("</A>");
      }
      displayPostfixLabel(pw);
      if (!LinkStatic && (!mExtAttrs.isEmpty() || mSetTitleAttr) ) {
        pw.write("</SPAN>");
      }
    }
  }


  /**
   * getTraceHTML generates the StaticText information to be used in the
   * tracing
   * @return String trace HTML
   */
  protected String getTraceHTML() {
    String TraceHTML;

    TraceHTML = "";
    if (SetTrace) {
      TraceHTML = super.getTraceHTML();

      TraceHTML += "FilterText = " + FilterText + "<BR>";
      TraceHTML += "LinkID = " + LinkID + "<BR>";
      TraceHTML += "HREF = " + HREF + "<BR>";
      TraceHTML += "Target = " + Target + "<BR>";
    }

    return TraceHTML;
  }

  /** Escape special HTML characters in a String to their HTML
   * representations so that they will be displayed properly. The
   * objects which have been using this method are StaticText and
   * PropertyList objects. The information displayed by these objects
   * may contain unprintable HTML character and then you have to use
   * this function to escape them before you can display them
   * properly. In particular, the following characters will be
   * escaped: <,>,& */
  protected String escapeHTMLChars (String str) {
    // Replaces only <, > and &, e.g. "a<b&c" becomes "a&lt;b&amp;c". A string with none of them is
    // returned as is.
    String newstr = "";
    int thispos = 0, lastpos = 0;
    char thischar;
    thispos = nextSpecialChar(str, 0);
    if (thispos<0)
      return str;
    while ((thispos >= 0) && (lastpos<str.length())) {
      if (thispos > 0) {
        newstr += str.substring(lastpos, thispos);
      }
      // lastpos moves past the special character. When it was the last character, lastpos equals
      // the length and the loop ends with nothing left to append.
      lastpos = thispos + 1;
      thischar = str.charAt(thispos);
      if (thischar=='<')
        newstr += "&lt;";
      else if (thischar == '>')
        newstr += "&gt;";
      else if (thischar == '&')
        newstr += "&amp;";
      thispos = nextSpecialChar(str, lastpos);
    }
    if (lastpos < str.length())
      newstr += str.substring (lastpos, str.length());
    return newstr;
  }

  // position of the first '<', '&' or '>' at or after from, -1 if none
  private static int nextSpecialChar(String str, int from) {
    for (int i = from; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c == '<' || c == '&' || c == '>')
        return i;
    }
    return -1;
  }

  /** Whether special HTML characters are escaped for StaticText and
   *  PropertyList objects. By default, this value is true.
   */
  public boolean isEscapeHTMLChars() {
    return mEscapeHTMLChars;
  }

  /** Set this value to false if you don't want special HTML characters
   *  to be escaped for StaticText and PropertyList objects.
   */
  public void setEscapeHTMLChars(boolean b) {
    mEscapeHTMLChars=b;
  }

  public String getFilterText() {
    return FilterText;
  }

  public void setFilterText(String r) {
    FilterText = r;
  }

  public void setDisplayText(String r) {
    DisplayText = r;
  }

  public String getLinkID() {
    return LinkID;
  }

  public void setLinkID(String r) {
    LinkID = r;
  }

  public String getHREF() {
    return HREF;
  }

  public void setHREF(String r) {
    HREF = r;
  }

  public String getTarget() {
    return Target;
  }

  public void setTarget(String r) {
    Target = r;
  }

  public int getNLSID() {
    return NLSID;
  }

  /**
   * Nationally Language Support: set the NLS (text) ID to content
   * @param r new ID
   */
  public void setNLSID(int r) {
    NLSID = r;
  }

  /**
   * Query data attached to this link.
   * @param r Query data for this link.
   */
  public void setQuery(String r) {
    Query = r;
  }

  /**
   * Query data attached to this link.
   * @return Query data for this link.
   */
  public String getQuery() {
    return Query;
  }

  // Helper class for holding name/value pairs for the URL link
  private class LinkQueryPair {
    LinkQueryPair(String keyName, String value) {
      mKeyName = keyName;
      // Name and value are encoded once, when added. mKeyName keeps the raw name for matching in
      // clearLinkQueryField.
      mFieldName = Response.URLEncode(keyName);
      mFieldValue = Response.URLEncode(value);
    }
    String mKeyName;
    String mFieldName;
    String mFieldValue;
  }

  /**
   * Add an additional field to the link URL query string.
   * The name/value pair is appended to any Query data for this link.
   * @param fieldname The link field name.
   * @param fieldvalue The link field value.
   */
  public void addLinkQueryField(String fieldname, String fieldvalue) {
    if (mLinkQueryFields == null) {
      mLinkQueryFields = new Vector();
    }
    LinkQueryPair qp = new LinkQueryPair(fieldname, fieldvalue);
    mLinkQueryFields.addElement(qp);
  }

  /**
   * Clear field from the link URL query string.
   * @param fieldname The link field name to clear.
   */
  public void clearLinkQueryField(String fieldname) {
    if (mLinkQueryFields == null) return;
    for (int pos=0; pos < mLinkQueryFields.size();) {
      // Matching uses the raw name and ignores case, so "ID" also removes "id".
      if (((LinkQueryPair) (mLinkQueryFields.elementAt(pos))).mKeyName.equalsIgnoreCase(fieldname)) {
        mLinkQueryFields.removeElementAt(pos);
      } // if
      else { // only increment on non-matches, so duplicates can be removed
        pos++;
      }
    } // for
  }

  /**
   * Clear all field from the link URL query string.
   */
  public void clearLinkQueryFields() {
    if (mLinkQueryFields != null)
      mLinkQueryFields.removeAllElements();
  }

  /**
   * Build the Query data URL string
   * @return The Query data URL string, empty if none.
  */
  protected String getQueryFieldsAsURLString() {
    // Query is placed as given after "?" and the added fields follow, joined by "&". For example,
    // Query "a=1" plus field ("b","2") gives "?a=1&b=2". With neither present the result is empty.
    String QueryDataString = "";
    boolean AppendedOneField = false;

    if (Query != null && Query.length() > 0) {
      QueryDataString += "?" + Query;
      AppendedOneField = true;
    }
    if (mLinkQueryFields != null && mLinkQueryFields.size() > 0) {
      if (!AppendedOneField) {
        QueryDataString = "?";
      } else {
        QueryDataString += '&';
      }
      LinkQueryPair qp;
      for (int i = 0; i < mLinkQueryFields.size(); i++) {
        qp = (LinkQueryPair) mLinkQueryFields.elementAt(i);
        // string concatenation, not addition
        if (i > 0) QueryDataString += '&';
        QueryDataString += qp.mFieldName + '=' + qp.mFieldValue;
      } // for
    } // if
    return QueryDataString;
  }
  private String DisplayText = null;
  /**
   * Taken once per instance at construction; the constructors read it to get the resource session.
   */
  private Session mSession = Haht.getSession();
  private ResourceSession mResourceSession;
} // class StaticText
