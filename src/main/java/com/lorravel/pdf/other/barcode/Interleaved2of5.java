/*
 * Draws an interleaved 2-of-5 barcode as PDF line strokes. The value's digits are taken in pairs:
 * the first digit's pattern supplies five bars and the second's supplies the five spaces between
 * them. setValue pads the value to an even length, and getLength sums the element widths to get
 * the symbol width and bar height. encode rebuilds the interleaved pattern between a narrow start
 * sequence and a wide-narrow-narrow stop sequence, stroking the elements alternately black and
 * white. getLegend sets the value as text under the symbol, and toString encodes before returning
 * the inherited result.
 */
package com.lorravel.pdf.other.barcode;

import com.lorravel.pdf.other.GraphicObject;
import com.lorravel.pdf.other.TextObject;
import com.lorravel.pdf.structureobject.pdfDocument;

public class Interleaved2of5 extends GraphicObject {

    protected String   mValue;
    protected double   mLength;
    protected double   mHeight;
    protected double   mNbChar;
    protected double   mXdim;
    protected double   mWideToNarrow;
    protected double   mInterChar;
    protected String   mLegendFont;
    protected int      mLegendSize;
    protected double   mHeightRatio;
    protected double   mX      = 0;
    protected double   mY      = 0;
    /**
     * Indexed by character code, with only the digits and the '<' and '>' guards filled in by
     * setup; any other character looks up null and causes a NullPointerException during length
     * calculation or encoding.
     */
    protected String[] mCodes  = new String[255];

    public Interleaved2of5(pdfDocument doc) {
        super(doc);
        setup();
        mHeightRatio = 0.15;
    }

    public Interleaved2of5(pdfDocument doc, String strValue) {
        super(doc);
        setup();
        setValue(strValue);
        mX = 0;
        mY = 0;
        mHeightRatio = 0.15;
    }

    public Interleaved2of5(pdfDocument doc, String strValue, double xpos, double ypos, double dim, double h, String aLegendFont, int aLegendSize) {
        super(doc);
        setup();
        setValue(strValue);
        mX = xpos;
        mLegendSize = aLegendSize;
        mY = ypos;
        mXdim = dim;
        mLegendFont = aLegendFont;
        mHeightRatio = h;
    }

    public void setup() {
        mCodes['<'] = "nnnn";
        mCodes['>'] = "wnn";
        mCodes['0'] = "nnwwn";
        mCodes['1'] = "wnnnw";
        mCodes['2'] = "nwnnw";
        mCodes['3'] = "wwnnn";
        mCodes['4'] = "nnwnw";
        mCodes['5'] = "wnwnn";
        mCodes['6'] = "nwwnn";
        mCodes['7'] = "nnnww";
        mCodes['8'] = "wnnwn";
        mCodes['9'] = "nwnwn";
    }

    public TextObject getLegend() {
        TextObject legend = new TextObject(mDocument);
        legend.setFontNameAndSize(mLegendFont, mLegendSize);
        legend.showTextInlineBoxed(mX, mY - mLegendSize, getLength(), mValue, 2);
        return legend;
    }

    public void setLegendFont(String aLegendFont) {
        mLegendFont = aLegendFont;
    }

    public String getLegendFont() {
        return mLegendFont;
    }

    public void setLegendSize(int aLegendSize) {
        mLegendSize = aLegendSize;
    }

    public int getLegendSize() {
        return mLegendSize;
    }

    public void setValue(String strValue) {
        mValue = strValue;
        // Interleaving consumes digits in pairs, so an odd-length value gets a leading zero; for
        // example, "123" becomes "0123".
        if ((mValue.length() % 2) != 0.0) {
            mValue = "0" + mValue;
        }
    }

    public void setXdim(double newDim) {
        mXdim = newDim;
    }

    public double getXdim() {
        return mXdim;
    }

    public void setX(double newX) {
        mX = newX;
    }

    public double getX() {
        return mX;
    }

    public void setY(double newY) {
        mY = newY;
    }

    public double getY() {
        return mY;
    }

    /**
     * Walks the start guard, each digit and the stop guard in order rather than interleaved.
     * Interleaving only reorders the same elements, so the summed width equals that of the pattern
     * encode draws. Each step adds half the previous width and half the current one, so the result
     * is the sum of all widths minus half of the final narrow element. Example: mXdim 0.01 and
     * value "12" give 17 elements, 5 wide at 1.584 and 12 narrow at 0.72, so 7.92 + 8.64 - 0.36 =
     * 16.2.
     */
    public double getLength() {
        char cPrevValue = 0, cValue = 0;
        double dPos = 0, dInc = 0;
        mNbChar = mValue.length();
        dInc = mXdim * 72;
        // Wide elements are 2.2 times narrow; encode reads this field after calling getLength.
        mWideToNarrow = 2.2;
        mLength = ((mNbChar * ((2 * mWideToNarrow) + 3)) + 6 + mWideToNarrow) * dInc;
        double dNarrow = dInc;
        double dWide = dNarrow * mWideToNarrow;

        String strFull = "<" + mValue + ">";
        for (int cpt = 0; cpt < strFull.length(); cpt++) {
            char c = strFull.charAt(cpt);
            String strCode = mCodes[c];
            for (int cpt2 = 0; cpt2 < strCode.length(); cpt2++) {
                cValue = strCode.charAt(cpt2);
                if (cPrevValue == 'n') {
                    dPos += dNarrow / 2;
                } else if (cPrevValue == 'w') {
                    dPos += dWide / 2;
                }
                if (cValue == 'n') {
                    dPos += dNarrow / 2;
                } else {
                    dPos += dWide / 2;
                }
                cPrevValue = cValue;
            }
        }
        mLength = dPos;
        // Bar height is a fixed fraction of the width, so longer values give taller bars.
        mHeight = mHeightRatio * mLength;
        return mLength;
    }

    public String getValue() {
        return mValue;
    }

    public void setHeightRatio(double newHeight) {
        mHeightRatio = newHeight;
    }

    public double getHeightRatio() {
        return mHeightRatio;
    }

    /**
     * Unlike setValue, this does not pad the value, so an odd-length strValue makes charAt(a + 1)
     * throw StringIndexOutOfBoundsException. toString passes the already padded mValue.
     */
    public void encode(String strValue) {
        double dInc = 0;
        char cPrevValue = 0, cValue = 0;
        double dPosX = 0, dPosY = 0;
        int cptColor = 0;

        mValue = strValue;
        // Called before dWide is computed because it sets mWideToNarrow and mHeight.
        mLength = getLength();

        dInc = mXdim * 72;
        mInterChar = dInc;
        double dNarrow = dInc;
        double dWide = dNarrow * mWideToNarrow;

        setColorAndDeviceNonStroking(0, 0, 0);

        setColorAndDeviceStroking(0, 0, 0);
        cptColor = 0;
        moveTo(mX, mY);
        dPosX = mX;
        dPosY = mY;

        setLineWidth(dNarrow);
        String strPattern = "";
        String tmpValue = mValue;
        String c1, c2;
        String s1, s2;

        // interleave the bar pattern of one digit with the space pattern of the next
        for (int a = 0; a < tmpValue.length(); a = a + 2) {
            c1 = "" + tmpValue.charAt(a);
            c2 = "" + tmpValue.charAt(a + 1);
            s1 = mCodes[c1.charAt(0)];
            s2 = mCodes[c2.charAt(0)];
            // For "12", the codes "wnnnw" and "nwnnw" merge into "wnnwnnnnww", with bar and space
            // widths alternating.
            for (int b = 0; b < 5; b++) {
                strPattern += s1.substring(b, b + 1) + s2.substring(b, b + 1);
            }
        }

        // The start guard is four narrow elements and the stop guard is wide, narrow, narrow. With
        // 4 elements, plus 10 per pair, plus 3, the count is odd, so the sequence starts and ends
        // on a black bar.
        String strBars = "nnnn" + strPattern + "wnn";

        for (int a = 0; a < strBars.length(); a++) {
            // Colour alternates per element, black first, so even indexes are bars and odd indexes
            // are spaces; unlike the discrete code, spaces here can be wide.
            if (cptColor == 0) {
                setColorAndDeviceStroking(0, 0, 0);
                cptColor = 1;
            } else {
                setColorAndDeviceStroking(1, 1, 1);
                cptColor = 0;
            }

            cValue = strBars.charAt(a);
            // Adding half the previous width and half the current one places dPosX at the centre
            // of the current element, where a stroke of that width covers it exactly.
            if (cPrevValue == 'n') {
                dPosX += dNarrow / 2;
            } else if (cPrevValue == 'w') {
                dPosX += dWide / 2;
            }

            if (cValue == 'n') {
                dPosX += dNarrow / 2;
                setLineWidth(dNarrow);
            } else {
                dPosX += dWide / 2;
                setLineWidth(dWide);
            }

            moveTo(dPosX, dPosY);
            lineTo(dPosX, dPosY + mHeight);
            stroke();

            cPrevValue = cValue;

        }
        // Resets the line width to 1 after the last stroke.
        setLineWidth(1);

    }

    public String toString() {
        // Every call repeats the drawing calls for mValue before delegating to the inherited
        // toString.
        encode(mValue);

        return super.toString();
    }

}
