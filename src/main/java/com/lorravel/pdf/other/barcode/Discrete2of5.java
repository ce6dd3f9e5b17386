/*
 * Draws a discrete 2-of-5 barcode as PDF line strokes. Each character of the value is wrapped
 * between the start code '<' and the stop code '>' and looked up in a table of narrow/wide
 * patterns, and every pattern element becomes a black bar followed by a narrow white space.
 * getLength walks the same patterns to compute the total width and, from it, the bar height.
 * encode calls getLength first, then strokes each bar and space as a vertical line of matching
 * width. getLegend places the value as text below the symbol, and toString encodes before
 * returning the inherited result.
 */
package com.lorravel.pdf.other.barcode;

import com.lorravel.pdf.other.GraphicObject;
import com.lorravel.pdf.other.TextObject;
import com.lorravel.pdf.structureobject.pdfDocument;

public class Discrete2of5 extends GraphicObject {

    protected String         mValue;
    protected double         mLength;
    protected double         mHeight;
    protected double         mNbChar;
    protected double         mXdim;
    protected double         mWideToNarrow;
    protected double         mInterChar;
    protected String         mLegendFont;
    protected int            mLegendSize;
    protected double         mHeightRatio;
    protected double         mX               = 0;
    protected double         mY               = 0;
    /**
     * Pattern table indexed directly by character code. setup fills in only the digits and the '<'
     * and '>' guards, so any other character looks up null and makes getLength or encode throw
     * NullPointerException, and a character code of 255 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    protected String[]       mCodes           = new String[255];

    public Discrete2of5(pdfDocument doc) {
        super(doc);
        setup();
        mHeightRatio = 0.15;
    }

    public Discrete2of5(pdfDocument doc, String strValue) {
        super(doc);
        setup();
        setValue(strValue);
        mX = 0;
        mY = 0;
        mHeightRatio = 0.15;
    }

    public Discrete2of5(pdfDocument doc, String strValue, double xpos, double ypos, double dim, double h, String aLegendFont, int aLegendSize) {
        super(doc);
        setup();
        setValue(strValue);
        mX = xpos;
        mY = ypos;
        mHeightRatio = h;
        mLegendFont = aLegendFont;
        mLegendSize = aLegendSize;
        mXdim = dim;
    }

    /**
     * Each constructor calls this first, so the table is filled before any length or encoding
     * pass.
     */
    public void setup() {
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
        mCodes['<'] = "wwn";
        mCodes['>'] = "wnw";
    }

    /**
     * The text is boxed to the width returned by getLength, which also refreshes mHeight, and it
     * is placed mLegendSize units below the barcode's bottom edge at mY.
     */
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
     * Requires mValue to be set, since mValue.length() throws on null. Because every bar is
     * treated as followed by a narrow space, the total is the sum of all bar widths plus (count -
     * 1/2) narrow widths. Example: mXdim 0.01 gives narrow 0.72 and wide 1.584; value "1" expands
     * to 11 elements, 6 wide and 5 narrow, so 9.504 + 3.6 + 10.5 * 0.72 = 20.664.
     */
    public double getLength() {
        char cPrevValue = 0, cValue;
        double dPos = 0, dInc;
        mNbChar = mValue.length();

        // mXdim is scaled by 72, the number of PDF default user-space units per inch, to give the
        // narrow width in those units.
        dInc = mXdim * 72;
        // Wide elements are 2.2 times narrow. encode reads this field, so it relies on getLength
        // having run first.
        mWideToNarrow = 2.2;
        mInterChar = dInc;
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
                if (cValue == 'n') {
                    dPos += dNarrow / 2;
                } else {
                    if (cValue == 'w') {
                        dPos += dWide / 2;
                    }
                }
                // every bar is followed by a narrow space
                cPrevValue = 'n';
                dPos += dNarrow / 2;
            }
        }
        mLength = dPos;
        // Bar height is a fixed fraction of the total width, 0.15 unless set otherwise.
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
     * Replaces the stored value, then draws each pattern element as a black vertical stroke of its
     * own width centred on dPosX. Each bar is followed by a white stroke one narrow width wide
     * that fills the gap up to the next bar.
     */
    public void encode(String strValue) {
        mValue = strValue;

        double dInc = 0;
        char cPrevValue = 0, cValue = 0;
        double dPosX = 0, dPosY = 0;

        // Must come before dWide is computed, because it sets mWideToNarrow and mHeight, which are
        // used below.
        mLength = getLength();

        dInc = mXdim * 72;
        mInterChar = dInc;
        double dNarrow = dInc;
        double dWide = dNarrow * mWideToNarrow;

        setColorAndDeviceNonStroking(0, 0, 0);

        setColorAndDeviceStroking(0, 0, 0);
        moveTo(mX, mY);
        dPosX = mX;
        dPosY = mY;

        setLineWidth(dNarrow);
        String strFull = "<" + mValue + ">";

        for (int a = 0; a < strFull.length(); a++) {
            char cValue2 = strFull.charAt(a);
            String strCode = mCodes[cValue2];
            for (int b = 0; b < strCode.length(); b++) {
                // The stroking colour is reset to black on every element because the previous
                // iteration ended by switching to white for the space.
                setColorAndDeviceStroking(0, 0, 0);
                cValue = strCode.charAt(b);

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

                // the white space drawn after each bar is always narrow
                cPrevValue = 'n';
                // dInc is reused here as the width of the space, which is always narrow.
                dInc = dNarrow;
                if (cValue == 'n') {
                    dPosX += dNarrow / 2;
                } else {
                    if (cValue == 'w') {
                        dPosX += dWide / 2;
                    }
                }

                setColorAndDeviceStroking(1, 1, 1);
                setLineWidth(dInc);

                // After the bar's trailing half-width, half a narrow step reaches the centre of
                // the space; the next iteration adds the other half before moving on to its bar.
                dPosX += dInc / 2;

                moveTo(dPosX, dPosY);
                lineTo(dPosX, dPosY + mHeight);
                stroke();
            }
        }
        // Restores a line width of 1 for whatever is drawn after the barcode.
        setLineWidth(1);
    }

    public String toString() {
        // Every call repeats the drawing calls for mValue before delegating to the inherited
        // toString.
        encode(mValue);

        return super.toString();
    }

}
