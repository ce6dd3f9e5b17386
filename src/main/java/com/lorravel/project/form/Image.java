/*
 * Renders an image form field as an HTML IMG tag, wrapped in an A link when LinkID or HREF is
 * non-empty. toWriter builds all the markup; displayHtml sends it to a response's writer, and
 * toString captures it as a string. When a resource session is available, NLSID and altNLSID
 * choose a localized src and alt on each render. mLocaleTable maps locale symbolic names to
 * widths, filled by addLocaleWidth and read by getLocaleWidth for the resource session's current
 * locale. Both constructors read the resource session through mSession, which is set by its field
 * initializer before the constructor body runs.
 */
package com.lorravel.project.form;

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

public class Image extends FormField
{
    public static final String COPYRIGHT = "(c) 2000 HAHT Commerce, Inc.";

    /**
     * Marks NLSID or altNLSID as unset. While either holds this value, toWriter skips that
     * resource lookup and uses src or alt as set.
     */
    public static final int NLSID_NONE = -1;

    public Image()
    {
        super();
        try
        {
            // mSession is already set here, because field initializers run after super() and
            // before this line. If this call throws, mResourceSession stays null, which turns off
            // both NLS lookups and makes getLocaleWidth return null.
            mResourceSession = mSession.getResourceSession();
        } catch(HahtException exc)
        {
        }
    }

    public Image(String name)
    {
        super(name);
        try
        {
            mResourceSession = mSession.getResourceSession();
        } catch(HahtException exc)
        {
        }
    }

    public void displayHtml(Response res)
    {
        toWriter(res.getWriter());
    }

    public String toString()
    {
        CharArrayWriter charArrayOut = new CharArrayWriter();
        PrintWriter writer = new PrintWriter(charArrayOut);

        // Flushing before reading makes sure everything the PrintWriter holds has reached
        // charArrayOut.
        toWriter(writer);
        writer.flush();
        return charArrayOut.toString();
    }

    public void toWriter(PrintWriter writer)
    {
        // The trace block is written before the Visible check, so it appears even for a hidden
        // image.
        if (SetTrace == true)
        {
            writer.write("<BR>----------------------------------------<BR>Image Trace<BR>");
            writer.write(getTraceHTML());
            writer.write("----------------------------------------<BR>");
        }
        if (Visible)
        {
            // there's a link here if either LinkID or HREF are set
            boolean link = ((LinkID != null && LinkID.length() > 0)
                    || (HREF != null && HREF.length() > 0));
            // The prefix label goes before the anchor, so it is not part of the link.
            displayPrefixLabel(writer);
            if (link)
            {
                String linkText = "";
                // This changes the field itself, so getLinkID returns "" after a render where only
                // HREF was set.
                if (LinkID == null)
                    LinkID = "";
                // A Query of "a=1" becomes "?a=1", which is passed to getURL. Without a Query, an
                // empty string is passed.
                if (Query != null && Query.length() > 0)
                    linkText = "?" + Query;
                writer.write("<A href=\"");
                writer.write(mSession.getURL(LinkID, HREF, linkText));
                writer.write("\"");

                if (Name != null && Name.length() != 0)
                {
                    // The anchor's name and id get the prefix "link". For a Name of "logo", the
                    // anchor gets name="linklogo" and the IMG gets name="logo", so the two stay
                    // distinct.
                    writer.write(" name=\"link");
                    writer.write(Name);
                    writer.write("\"");
                }

                if (mID != null && mID.length() != 0)
                {
                    writer.write(" id=\"link");
                    writer.write(mID);
                    writer.write("\"");
                }
                
                if (Target != null && Target.length() != 0)
                {
                    writer.write(" target=\"");
                    writer.write(Target);
                    writer.write("\"");
                }
                writer.write(">");
            }
            
            writer.write("<IMG");
            String localeSrc = this.src;
            // Unlike the anchor, the IMG writes name and id whenever they are non-null, even if
            // they are empty.
            if (Name != null)
                writer.write(" name=\"" + Name + "\"");
            if (mID != null)
                writer.write(" id=\"" + mID + "\"");
            // A non-null localized text replaces src for this render only; the src field is not
            // changed. If getText throws IOException or returns null, the plain src is used.
            if (mResourceSession != null && NLSID != NLSID_NONE)
            {
                try
                {
                    String locSrc = mResourceSession.getText(NLSID);
                    if (locSrc != null)
                    {
                        localeSrc = mSession.getURL(locSrc, "");
                    }
                } catch(IOException exc)
                {}
            }

            // A null or empty src leaves out the src attribute entirely.
            if (localeSrc != null && localeSrc.length() > 0)
                writer.write(" src=\"" + localeSrc + "\"");
            if (lowsrc != null)
                writer.write(" lowsrc=\"" + lowsrc + "\"");
            if (mResourceSession != null && altNLSID != NLSID_NONE)
            {
                try
                {
                    // This overwrites the alt field, so a value set through setAlt is replaced on
                    // every render while altNLSID is set. On IOException or a null text the
                    // previous alt stays.
                    String altText = mResourceSession.getText(altNLSID);
                    if (altText != null)
                        alt = altText;
                } catch(IOException exc)
                {}
            }
            if (alt != null)
                writer.write(" alt=\"" + alt + "\"");
            if (align != null)
                writer.write(" align=\"" + align + "\"");
            // ismap is written as a bare attribute with no value, and only when true.
            if (ismap == true)
                writer.write(" ismap");
            if (width != null)
                writer.write(" width=\"" + width + "\"");
            if (height != null)
                writer.write(" height=\"" + height + "\"");
            if (hspace != null)
                writer.write(" hspace=\"" + hspace + "\"");
            if (vspace != null)
                writer.write(" vspace=\"" + vspace + "\"");
            if (usemap != null)
                writer.write(" usemap=\"" + usemap + "\"");
            if (border != null)
                writer.write(" border=\"" + border + "\"");
            // Extension attributes come after all the built-in ones, just before the tag closes.
            writer.write(displayExtAttrs());
            writer.write(">");
            // The closing tag is written only when the anchor was opened, so it uses the same link
            // flag.
            if (link)
                writer.write("</A>");
                
            displayPostfixLabel(writer);
        }
    }

    //Provides way to determine locale width
    public String getLocaleWidth()
    {
        // Returns null when there is no resource session or no width was added for the current
        // locale's symbolic name.
        if (mResourceSession == null)
            return null;
        // The locale ID is turned into its symbolic name, which is the key that addLocaleWidth
        // stores widths under.
        String langStr = Locales.getSymbolicNameFromID
                (mResourceSession.getLocaleID());
        return (String) mLocaleTable.get(langStr);
    }

    //Maps a locale name to a width
    public void addLocaleWidth(String locale, String width)
    {
        // Hashtable rejects a null locale or width with NullPointerException. Adding the same
        // locale again replaces its earlier width.
        mLocaleTable.put(locale, width);
    }

    /**
     * Returns a String with HTML containing a description of the object's
     * state.  This is helpful when debugging to see what a particular object
     * looks like at some point in time.
     * 
     * @return A String with a description of the object in HTML format
     */
    protected String getTraceHTML()
    {
        // Returns an empty string when tracing is off, so callers can append the result without
        // checking.
        String mTraceHTML = "";
        if (SetTrace)
            mTraceHTML = super.getTraceHTML();
        return mTraceHTML;
    }

    // accessors
    public String getSrc()
    {
        return src;
    }

    public void setSrc(String val)
    {
        src = val;
    }

    public String getLowsrc()
    {
        return lowsrc;
    }

    public void setLowsrc(String val)
    {
        lowsrc = val;
    }

    public String getAlt()
    {
        return alt;
    }

    public void setAlt(String val)
    {
        alt = val;
    }

    public String getAlign()
    {
        return align;
    }

    public void setAlign(String val)
    {
        align = val;
    }

    public boolean getIsmap()
    {
        return ismap;
    }

    public void setIsmap(boolean val)
    {
        ismap = val;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String val)
    {
        width = val;
    }

    public String getHeight()
    {
        return height;
    }

    public void setHeight(String val)
    {
        height = val;
    }

    public String getHSpace()
    {
        return hspace;
    }

    public void setHSpace(String val)
    {
        hspace = val;
    }

    public String getVSpace()
    {
        return vspace;
    }

    public void setVSpace(String val)
    {
        vspace = val;
    }

    public String getUsemap()
    {
        return usemap;
    }

    public void setUsemap(String val)
    {
        usemap = val;
    }

    public String getBorder()
    {
        return border;
    }

    public void setBorder(String val)
    {
        border = val;
    }

    public int getNLSID()
    {
        return NLSID;
    }

    public void setNLSID(int id)
    {
        NLSID = id;
    }

    public int getAltNLSID()
    {
        return altNLSID;
    }

    public void setAltNLSID(int id)
    {
        altNLSID = id;
    }

    public String getLinkID()
    {
        return LinkID;
    }

    public void setLinkID(String val)
    {
        LinkID = val;
    }    
    
    public String getHREF()
    {
        return HREF;
    }

    public void setHREF(String val)
    {
        HREF = val;
    }    
    
    public String getTarget()
    {
        return Target;
    }

    public void setTarget(String val)
    {
        Target = val;
    }

    public String getQuery()
    {
        return Query;
    }

    public void setQuery(String val)
    {
        Query = val;
    }
    
    // variables
    public String src = null;           // image source
    /**
     * The string attributes below are written into the tag as given. For example, a width of "50%"
     * becomes width="50%", and a null value leaves the attribute out.
     */
    public String lowsrc = null;        // low resolution src
    public String alt = null;           // alt text
    public String align = null;
    public boolean ismap = false;       // ismap token
    public String width = null;         // width of the image
    public String height = null;        // height of the image
    public String hspace = null;        // horizontal spacing of image
    public String vspace = null;        // vertical spacing of image
    public String usemap = null;        // set if image usage is using <map>
    public String border = null;        // border width around link image
    /**
     * A resource ID looked up through mResourceSession.getText. Its result goes through getURL and
     * replaces src when rendered.
     */
    public int NLSID = NLSID_NONE;     // Image source NLS resource
    public int altNLSID = NLSID_NONE;  // Alternate text NLS resource
    public String LinkID = null;        // link target ID
    public String HREF = null;
    /**
     * Query is used only when a link is rendered, and only when non-empty.
     */
    public String Query = null;        // query string appended to the link
    public String Target = null;
    
    /**
     * Keys are locale symbolic names and values are width strings. Nothing in this class applies
     * these widths to the rendered tag.
     */
    protected Hashtable mLocaleTable = new Hashtable();
    /**
     * mSession is captured once, when the object is built. It is used both to get the resource
     * session and to build every link and localized src URL.
     */
    private Session mSession=Haht.getSession();
    private ResourceSession  mResourceSession;
}
