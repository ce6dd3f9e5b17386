package com.lorravel.pdf.other.barcode;

import com.lorravel.pdf.other.GraphicObject;
import com.lorravel.pdf.other.TextObject;
import com.lorravel.pdf.structureobject.pdfDocument;

/**
 * Code 39 barcode drawn as vertical strokes. Each character is nine elements, bars and spaces
 * alternating, taken from a pattern of 'n' for narrow and 'w' for wide.
 */
public class Code39 extends GraphicObject {

    /**
     * Total length of barcode. *
     */
    protected double mLength;

    /**
     * Height of barcode. *
     */
    protected double mHeight;

    /**
     * Number of character. *
     */
    protected double mNbChar;

    /**
     * Value of barcode. *
     */
    protected String mValue;

    /**
     * Height ratio betwwen length and height. *
     */
    protected double mHeightRatio;

    /**
     * X-Position of barcode. *
     */
    protected double mX = 0;

    /**
     * Wide to Narrow. *
     */
    protected double mWideToNarrow;

    /**
     * Interchar width *
     */
    protected double mInterChar;

    /**
     * Font of legend. *
     */
    protected String mLegendFont;

    /**
     * Size of legend. *
     */
    protected int mLegendSize;

    /**
     * Xdim of barcode. *
     */
    protected double mXdim;
    protected double mY = 0;

    /**
     * Bar/space patterns indexed by character code.
     */
    protected String[] patterns;

    /**
     * Code39 Constructor.
     *
     * @param pdoc : pdf document
     */
    public Code39(final pdfDocument pdoc) {
        super(pdoc);
        // Indexed by char code. A character above 254 falls outside the array, and a character
        // with no pattern, a lowercase letter for instance, gives null; either makes getLength and
        // encode fail.
        patterns = new String[255];
        setup();
        mHeightRatio = 0.15;
    }

    /**
     * Creates a Code39.
     *
     * @param pdoc : pdf document
     * @param value : Value of barcode
     */
    public Code39(pdfDocument pdoc, final String value) {
        super(pdoc);
        patterns = new String[255];
        setup();
        setValue(value);
        mX = 0;
        mY = 0;
        mHeightRatio = 0.15;
    }

    /**
     * Creates a Code39 with parameter.
     *
     * @param pdoc : pdf document
     * @param value : Value of barcode
     * @param x : X-Position of barcode
     * @param y : Y-Position of barcode
     * @param xDim : XDim of barcode
     * @param heightRatio : Height ratio
     * @param legendFont : Font of legend
     * @param legendSize : Size of legend
     */
    public Code39(pdfDocument pdoc, final String value,
            final double x, final double y, final double xDim, final double heightRatio,
            final String legendFont, final int legendSize) {

        super(pdoc);
        patterns = new String[255];
        setup();
        setValue(value);
        this.mX = x;
        this.mY = y;
        this.mHeightRatio = heightRatio;
        this.mLegendFont = legendFont;
        this.mLegendSize = legendSize;
        this.mXdim = xDim;
    }

    /**
     * Fill Code Table.
     */
    public void setup() {

        // Every pattern has nine elements, three of them wide, and getLength and encode read
        // exactly nine.
        patterns[65] = "wnnnnwnnw";	//A
        patterns[66] = "nnwnnwnnw";
        patterns[67] = "wnwnnwnnn";
        patterns[68] = "nnnnwwnnw";
        patterns[69] = "wnnnwwnnn";
        patterns[70] = "nnwnwwnnn";
        patterns[71] = "nnnnnwwnw";

        patterns[72] = "wnnnnwwnn";	//H
        patterns[73] = "nnwnnwwnn";
        patterns[74] = "nnnnwwwnn";

        patterns[75] = "wnnnnnnww";	//K
        patterns[76] = "nnwnnnnww";
        patterns[77] = "wnwnnnnwn";
        patterns[78] = "nnnnwnnww";
        patterns[79] = "wnnnwnnwn";	//O

        patterns[80] = "nnwnwnnwn";	//P
        patterns[81] = "nnnnnnwww";
        patterns[82] = "wnnnnnwwn";

        patterns[83] = "nnwnnnwwn";	//S
        patterns[84] = "nnnnwnwwn";

        patterns[85] = "wwnnnnnnw";	//U
        patterns[86] = "nwwnnnnnw";
        patterns[87] = "wwwnnnnnn";	//W

        patterns[88] = "nwnnwnnnw";	//X
        patterns[89] = "wwnnwnnnn";
        patterns[90] = "nwwnwnnnn";

        patterns[48] = "nnnwwnwnn";	//0
        patterns[49] = "wnnwnnnnw";	//1
        patterns[50] = "nnwwnnnnw";	//2
        patterns[51] = "wnwwnnnnn";	//3
        patterns[52] = "nnnwwnnnw";	//4
        patterns[53] = "wnnwwnnnn";	//5
        patterns[54] = "nnwwwnnnn";	//6
        patterns[55] = "nnnwnnwnw";	//7
        patterns[56] = "wnnwnnwnn";	//8
        patterns[57] = "nnwwnnwnn";	//9

        patterns[32] = "nwwnnnwnn";	// space (32)
        patterns[37] = "nnnwnwnwn";	// %
        patterns[45] = "nwnnnnwnw";	// -
        patterns[46] = "wwnnnnwnn";	// .

        patterns[42] = "nwnnwnwnn";	// * generated start-stop character

        patterns[36] = "nwnwnwnnn";	// $
        patterns[47] = "nwnwnnnwn";	// /
        patterns[43] = "nwnnnwnwn";	// +

    }

    /**
     * Get the legend of this barcode.
     *
     * @return the legend object. Exception may occur.
     */
    public TextObject getLegend() {
        final TextObject text = new TextObject(mDocument);
        text.setFontNameAndSize(mLegendFont, mLegendSize);
        text.showTextInlineBoxed(mX, mY - mLegendSize, getLength(), mValue, 2);
        return text;
    }

    /**
     * Set the legend's font .
     *
     * @param font :
     */
    public void setLegendFont(final String font) {
        mLegendFont = font;
    }

    /**
     * Get the legend's font .
     *
     * @return the legend font
     */
    public String getLegendFont() {
        return mLegendFont;
    }

    /**
     * Set the legend's size .
     *
     * @param size :
     */
    public void setLegendSize(final int size) {
        mLegendSize = size;
    }

    /**
     * Get the legend's size .
     *
     * @return the legend's size .
     */
    public int getLegendSize() {
        return mLegendSize;
    }

    /**
     * Set the value of barcode.
     *
     * @param value : value of barcode
     */
    public void setValue(final String value) {
        mValue = value;

        // An empty string has no charAt(0) and throws here, and so does null. Example: "A" becomes
        // "*A*", while "*A*" is kept as is.
        if (mValue.charAt(0) != '*') {
            mValue = "*" + mValue;
        }

        if (mValue.charAt(mValue.length() - 1) != '*') {
            mValue += "*";
        }
    }

    /**
     * Set the size of XDimension.
     *
     * @param xDim :
     */
    public void setXdim(final double xDim) {
        mXdim = xDim;
    }

    /**
     * Get the size of XDimension.
     *
     * @return the size of xDim
     */
    public double getXdim() {
        return mXdim;
    }

    /**
     * Set the X-Position of barcode.
     *
     * @param x : X-Position
     */
    public void setX(final double x) {
        mX = x;
    }

    /**
     * Get the X-Position of barcode.
     *
     * @return the X-Position
     */
    public double getX() {
        return mX;
    }

    /**
     * Set the Y-Position of barcode.
     *
     * @param y : Y-Position of barcode
     */
    public void setY(final double y) {
        mY = y;
    }

    /**
     * Get the Y-Position of barcode.
     *
     * @return the Y-Position
     */
    public double getY() {
        return mY;
    }

    /**
     * Get the length of the barcode. Caution a barcode is necessary created.
     *
     * @return the value of length of barcode
     */
    public double getLength() {
        int valueA = 0;
        int valueB = 0;
        String s = "";
        char last = '\0';
        int i = 0;
        double x = 0;
        double x2 = 0;
        double xw = 0;
        double xn = 0;
        mNbChar = mValue.length();

        // As in Code128, mXdim is taken as inches. 0.01 gives xn = 0.72, and with the ratio of
        // 2.2, xw = 1.584.
        xn = mXdim * 72.0;
        mWideToNarrow = 2.2;
        mInterChar = xn;
        mLength = ((mNbChar) + 2) * ((3 * mWideToNarrow) + 6) * xn + (mNbChar + 1) * mInterChar;
        xw = xn * mWideToNarrow;

        x = 0;

        for (i = 0; i < mValue.length(); i++) {
            final char c1 = mValue.charAt(i);
            s = patterns[c1];
            for (int j = 0; j < 9; j++) {

                final char c = s.charAt(j);

                // x tracks the centre of each element: half the previous width, then half the
                // current one, so elements touch exactly.
                if (last == 'n') {
                    x += xn / 2.0;
                } else if (last == 'w') {
                    x += xw / 2.0;
                }

                if (c == 'n') {
                    x += xn / 2.0;
                } else {
                    x += xw / 2.0;
                }

                last = c;
            }

            if (last == 'n') {
                x += mInterChar + xn / 2.0;
            } else {
                x += mInterChar + xw / 2.0;
            }

            // Reset so the first element of the next character adds only its own half width.
            last = '\0';
        }

        // Each character adds 3 * xw + 6 * xn + mInterChar. Example: "*A*" at xDim 0.01 gives 3 *
        // 9.792 = 29.376, and a ratio of 0.15 makes the height 4.4064.
        mLength = x;
        mHeight = mHeightRatio * mLength;
        return mLength;
    }

    /**
     * Get the value of barcode.
     *
     * @return : value of barcode
     */
    public String getValue() {
        return mValue;
    }

    /**
     * Set the height's ratio.
     *
     * @param ratio :
     */
    public void setHeightRatio(final double ratio) {
        mHeightRatio = ratio;
    }

    /**
     * Get the height's ratio.
     *
     * @return the height of the ratio
     */
    public double getHeightRatio() {
        return mHeightRatio;
    }

    /**
     * Encode the barcode. (This method create a barcode).
     *
     * @param value :
     */
    public void encode(final String value) {
        int l = 0;
        int i = 0;
        double x = 0.0;
        double y = 0;
        double xn = 0.0;
        double xw = 0.0;
        char last = '\0';
        int sum = 0;
        String s = "";
        // Assigned directly rather than through setValue, so no asterisks are added. toString
        // passes mValue, which setValue has already wrapped.
        mValue = value;
        // This must run before xw is computed, since getLength sets mWideToNarrow and mHeight.
        mLength = getLength();

        xn = mXdim * 72.0;
        mInterChar = xn;
        xw = xn * mWideToNarrow;

        setColorAndDeviceNonStroking(0.0, 0.0, 0.0);
        setColorAndDeviceStroking(0.0, 0.0, 0.0);
        moveTo(mX, mY);

        x = mX;
        y = mY;
        setLineWidth(xn);

        for (i = 0; i < mValue.length(); i++) {
            final char s1 = mValue.charAt(i);
            s = patterns[s1];
            for (int j = 0; j < 9; j++) {

                if (j == 0 || j == 2 || j == 4 || j == 6 || j == 8) {// even positions are bars (black), odd positions spaces (white)
                    setColorAndDeviceStroking(0.0, 0.0, 0.0);
                } else {
                    setColorAndDeviceStroking(1.0, 1.0, 1.0);
                }
                final char c = s.charAt(j);

                if (last == 'n') {
                    x += xn / 2.0;
                } else if (last == 'w') {
                    x += xw / 2.0;
                }

                if (c == 'n') {
                    x = x + xn / 2.0;
                    setLineWidth(xn);
                } else {
                    x = x + xw / 2.0;
                    setLineWidth(xw);
                }
                moveTo(x, y);
                lineTo(x, y + mHeight);
                stroke();
                last = c;
            }

            if (last == 'n') {
                x += mInterChar + xn / 2.0;
            } else {
                x += mInterChar + xw / 2.0;
            }

            last = '\0';
        }

        setLineWidth(1.0);
    }

    /**
     * Encode the barcode. (This method create a barcode).
     *
     * @return the encoded barcod
     */
    @Override
    public String toString() {
        // After the first constructor mValue is null until setValue is called, and drawing fails
        // on it.
        encode(mValue);
        return super.toString();
    }
}
