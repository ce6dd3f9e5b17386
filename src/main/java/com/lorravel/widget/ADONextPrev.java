package com.lorravel.widget;

import com.lorravel.Haht;
import com.lorravel.HahtException;
import com.lorravel.io.HtmlWriter;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;
import com.lorravel.project.datamanager.DataAgent;

///////////////////////////////////////////////////////////////////////////
//  Module: AbsDataObj Prev / Next
//
///////////////////////////////////////////////////////////////////////////

public class ADONextPrev extends Widget {
    /////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////

    public static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";
    public static double VERSION = 4.0;

    /////////////////////////////////////////////////////////////
    // internal definitions

    public static final int NEXTPREV_WIDGTYPE_PREV = 0;
    public static final int NEXTPREV_WIDGTYPE_NEXT = 1;
    /**
     * Only the TEXT value shows text; any other mDisplayAs value renders an image.
     */
    public static final int NEXTPREV_DISPLAYAS_TEXT = 0;
    public static final int NEXTPREV_DISPLAYAS_IMAGE = 1;

    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////

    public ADONextPrev(String TheName, Page ParentPage) {
        super(TheName, ParentPage);
    }

    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    // Getter / Setter
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////

    // Get and set Data agent
    public DataAgent getDataAgent() {
        return mDataAgent;
    }
    public void setDataAgent(DataAgent PageDataAgentRef) {
        mDataAgent = PageDataAgentRef;
    }

    // Get and set Data agent name
    public String getDataAgentName() {
        return mDataAgentName;
    }
    public void setDataAgentName(String AgentName) {
        mDataAgentName = AgentName;
    }

    // Get and set Page
    public Page getPage() {
        return mPage;
    }
    public void setPage(Page ThePage) {
        mPage = ThePage;
    }

    // getting and setting the widget type
    // 0 is a Prev widget, 1 is a Next widget.
    public int getWidgType() {
        return mWidgType;
    }
    public void setWidgType(int WidgType) {
        mWidgType = WidgType;
    }

    // getting and setting user text
    public String getText() {
        return mText;
    }
    public void setText(String Text) {
        mText = Text;
    }

    // getting and setting image source
    public String getImageID() {
        return mImageID;
    }
    public void setImageID(String ImageID) {
        mImageID = ImageID;
        // The WWW flag is worked out here from the ID, so it must be set through this setter to
        // stay in step. The ID must be non-null, since isWWWLink calls length() on it.
        mImageURLIsWWW = isWWWLink(mImageID);
    }

    // getting and setting hide when invalid flag
    public boolean getHideWhenInvalid() {
        return mHideWhenInvalid;
    }
    public void setHideWhenInvalid(boolean HideWhenInvalid) {
        mHideWhenInvalid = HideWhenInvalid;
    }

    // getting and setting display type
    public int getDisplayAs() {
        return mDisplayAs;
    }
    public void setDisplayAs(int DisplayAs) {
        mDisplayAs = DisplayAs;
    }

    // getting and setting PageID
    public String getPageID() {
        return mPageID;
    }
    public void setPageID(String PageID) {
        mPageID = PageID;
    }

    // getting and setting report name
    public String getReportName() {
        return mReportName;
    }
    public void setReportName(String ReportName) {
        mReportName = ReportName;
    }

    // getting and setting image lowsrc id
    public String getImageLowSrcID() {
        return mImageLowSrcID;
    }
    public void setImageLowSrcID(String ImageLowSrcID) {
        mImageLowSrcID = ImageLowSrcID;
        // Same rule as setImageID: the low-src WWW flag follows the ID given here, and the ID must
        // be non-null.
        mLowSrcURLIsWWW = isWWWLink(mImageLowSrcID);
    }

    // getting and setting image border
    public String getImageBorder() {
        return mImageBorder;
    }
    public void setImageBorder(String ImageBorder) {
        mImageBorder = ImageBorder;
    }

    // getting and setting image align
    public String getImageAlign() {
        return mImageAlign;
    }
    public void setImageAlign(String ImageAlign) {
        mImageAlign = ImageAlign;
    }

    // getting and setting image height
    public String getImageHeight() {
        return mImageHeight;
    }
    public void setImageHeight(String ImageHeight) {
        mImageHeight = ImageHeight;
    }

    // getting and setting image width
    public String getImageWidth() {
        return mImageWidth;
    }
    public void setImageWidth(String ImageWidth) {
        mImageWidth = ImageWidth;
    }

    // getting and setting image hspace
    public String getImageHSpace() {
        return mImageHSpace;
    }
    public void setImageHSpace(String ImageHSpace) {
        mImageHSpace = ImageHSpace;
    }

    // getting and setting image vspace
    public String getImageVSpace() {
        return mImageVSpace;
    }
    public void setImageVSpace(String ImageVSpace) {
        mImageVSpace = ImageVSpace;
    }

    // getting and setting image src
    public String getImageSrc() {
        return mImageSrc;
    }
    public void setImageSrc(String ImageSrc) {
        mImageSrc = ImageSrc;
    }

    // getting and setting image low src
    public String getImageLowSrc() {
        return mImageLowSrc;
    }
    public void setImageLowSrc(String ImageLowSrc) {
        mImageLowSrc = ImageLowSrc;
    }

    // getting and setting image name
    public String getImageName() {
        return mImageName;
    }
    public void setImageName(String Name) {
        mImageName = Name;
    }

    // getting and setting image AltText
    public String getImageAltText() {
        return mImageAltText;
    }
    public void setImageAltText(String ImageAltText) {
        mImageAltText = ImageAltText;
    }

    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    // Instance Methods
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////

    // it's not known here what the real current page number is, so
    // page 1 and not at EOF are assumed.
    public int run(Request InRequest, Response InResponse) throws HahtException {
        // With page 1 and not at EOF, a Prev widget never links and a Next widget always links to
        // page 2.
        return run(InRequest, InResponse, 1, false);
    }

    // run() -- generates HTML (or nothing) for this widget.
    //
    public int run(Request InRequest, Response InResponse,
                   int CurrentPage, boolean AtEOF) throws HahtException {

        // A link is shown for Prev only past page 1, and for Next only while not at EOF. Any other
        // widget type never links, so it can at most show unlinked text or an image.
        boolean ShowLink = false;
        if (mWidgType == NEXTPREV_WIDGTYPE_PREV && CurrentPage > 1)
            ShowLink = true;
        else if (mWidgType == NEXTPREV_WIDGTYPE_NEXT && AtEOF == false)
            ShowLink = true;

        HtmlWriter out = InResponse.getWriter();

        if (ShowLink) {
            // The session URL for mPageID gets ".run" appended only when it does not already end
            // with it.
            String StrURLFromHAHT = Haht.getSession().getURL(mPageID);
            // if the URL doesn't have the ".run" value
            // on the end, add it to the end
            if (!StrURLFromHAHT.endsWith(".run")) {
                StrURLFromHAHT = StrURLFromHAHT + ".run";
            }

            // The target page is one back for Prev and one forward otherwise. For example,
            // CurrentPage 3 gives 2 for Prev and 4 for Next.
            int CurPageToUse;
            if (mWidgType == NEXTPREV_WIDGTYPE_PREV)
                CurPageToUse = CurrentPage - 1;
            else
                CurPageToUse = CurrentPage + 1;
            // Output the link first
            out.print("<A HREF=\""+StrURLFromHAHT+"?"+mReportName+"="+
                      String.valueOf(CurPageToUse).trim()+ "\">");
        }

        // Check for no link and no hide if invalid and output text
        if (ShowLink || (!mHideWhenInvalid)) {
            // Content is written when there is a link, or when hiding is off. With
            // mHideWhenInvalid true and no link, run writes nothing at all.
            if (mDisplayAs == NEXTPREV_DISPLAYAS_TEXT) {
                // Display as text
                out.print(mText);
            } else {
                // Display as image
                generateImgTag(out);
            }
        }

        // The closing tag is written under the same condition as the opening one, so the anchor
        // always stays balanced.
        if (ShowLink) {
            // Output the end of the link
            out.print("</A>");
        }
        // Always returns 0, whether or not anything was written.
        return 0;
    }

    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    // Private Methods
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////

    private void generateImgTag(HtmlWriter out) {
        String tagStart = "<IMG";

        // if it isn't a WWW link we need to add on the proper base URL
        String ActualLink = mImageSrc;
        // For a non-WWW image the session builds the URL from the image ID and source. Otherwise
        // mImageSrc is written as given.
        if (!mImageURLIsWWW) {
            ActualLink = Haht.getSession().getURL(mImageID, mImageSrc);
        }
        tagStart = tagStart+" SRC=\""+ActualLink+"\"";

        // Every string field read from here on must be non-null before an image is rendered. Only
        // mImageBorder starts non-null.
        if (mImageLowSrc.length() > 0) {
            String ActualLowSrc = mImageLowSrc;
            if (!mLowSrcURLIsWWW) {
                ActualLowSrc = Haht.getSession().getURL(mImageLowSrcID, mImageLowSrc);
            }
            tagStart = tagStart + " LOWSRC=\""+ActualLowSrc+"\"";
        }

        // Border defaults to "0", so BORDER=0 is written unless the border is set to an empty
        // string.
        if (mImageBorder.length() > 0)
            tagStart = tagStart + " BORDER=" + mImageBorder;

        if (mImageAlign.length() > 0)
            tagStart = tagStart + " ALIGN=" + mImageAlign;

        if (mImageHeight.length() > 0)
            tagStart = tagStart + " HEIGHT=" + mImageHeight;

        if (mImageWidth.length() > 0)
            tagStart = tagStart + " WIDTH=" + mImageWidth;

        if (mImageHSpace.length() > 0)
            tagStart = tagStart + " HSPACE=" + mImageHSpace;

        if (mImageVSpace.length() > 0)
            tagStart = tagStart + " VSPACE=" + mImageVSpace;

        // Only the alt text is entity-escaped and quoted. The other attribute values are written
        // raw and unquoted.
        if (mImageAltText.length() > 0)
            tagStart = tagStart + " ALT=\"" + fixupStringEntities(mImageAltText)
            + "\"";

        // should this be included ?!
        if (mImageName.length() > 0)
            tagStart = tagStart + " NAME=" + mImageName;

        out.print(tagStart + ">");
    }

    /**
     * Treats empty, "0", or anything starting with "SRC=" in any case (e.g. "src=a.gif") as WWW
     * style. Every other value is resolved through the session.
     */
    private boolean isWWWLink(String ImageString) {
        boolean isWWW = false;

        if (ImageString.length() == 0) {
            // Null String -- WWW Style
            isWWW = true;
        } else if (ImageString.equals("0")) {
            // FL ImageID of 0 -- WWW Style
            isWWW = true;
        } else if (ImageString.toUpperCase().startsWith("SRC=")) {
            isWWW = true;
        }

        return isWWW;
    }

    /**
     * Escapes < > " &, so a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. Single quotes pass through
     * unchanged, and an empty input returns "".
     */
    private String fixupStringEntities(String tempString) {
        String returnString = "";
        int index = 0;
        char curCh;

        while (index < tempString.length()) {
            curCh = tempString.charAt(index);
            switch(curCh) {
            case '<':
                returnString += "&lt;";
                break;
            case '>':
                returnString += "&gt;";
                break;
            case '"':
                returnString += "&quot;";
                break;
            case '&':
                returnString += "&amp;";
                break;
            default:
                returnString += curCh;
                break;
            }
            index++;
        }

        return returnString;
    }

    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    // Member Data
    /////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////
    private DataAgent mDataAgent = null;
    private String mDataAgentName = "";
    /**
     * 1 is Next, so a new widget is a Next widget.
     */
    private int mWidgType = NEXTPREV_WIDGTYPE_NEXT;
    private String mText = null;
    private String mImageID = null;
    private boolean mImageURLIsWWW = false;
    /**
     * By default nothing is shown when there is no link.
     */
    private boolean mHideWhenInvalid = true;
    private int mDisplayAs = NEXTPREV_DISPLAYAS_TEXT;
    private String mPageID = null;
    private String mReportName = null;

    private String mImageLowSrcID = null;
    private boolean mLowSrcURLIsWWW = false;

    private String mImageBorder = "0";
    private String mImageAlign = null;
    private String mImageHeight = null;
    private String mImageWidth = null;
    private String mImageHSpace = null;
    private String mImageVSpace = null;
    private String mImageSrc = null;
    private String mImageLowSrc = null;
    private String mImageName= null;
    private String mImageAltText = null;
}
