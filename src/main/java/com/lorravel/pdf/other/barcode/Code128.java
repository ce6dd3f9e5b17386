/*
 * Draws a Code 128 style barcode as stroked vertical lines into the graphic content inherited from
 * GraphicObject, and can build a separate text legend for it. setup fills three hashtables that
 * map symbol keys to strings of digit widths. mCode picks one of these tables, and mValue lists
 * the keys to draw in order. getLength adds up the widths of all listed symbols and derives
 * mHeight from that total, and encode calls getLength first so the height is known before it
 * strokes one line per element. toString runs encode and then returns the inherited string, so
 * turning the object into text both draws and serializes it.
 */
package com.lorravel.pdf.other.barcode;

import com.lorravel.pdf.other.GraphicObject;
import com.lorravel.pdf.other.TextObject;
import com.lorravel.pdf.structureobject.pdfDocument;

import java.util.Hashtable;
import java.util.Vector;

/**Code 128 barcode.
 */
public class Code128 extends GraphicObject
{

    /** Hashtable A, B and C */
    protected Hashtable codeATable = new Hashtable();
    protected Hashtable codeBTable = new Hashtable();
    protected Hashtable codeCTable = new Hashtable();

    /** Total length of barcode. */
    protected double mLength;

    /** Height of barcode. */
    protected double mHeight;

    /** Number of character. */
    protected double mNbChar;

    /** Value of barcode. */
    protected Vector mValue;

    /** Value of barcode shown in the legend. */
    protected String mDisplayValue = "";

    /** Height ratio betwwen length and height. */
    protected double mHeightRatio;

    /**
     * Selects the lookup table: "A" and "B" pick their own tables, and any other string, including
     * "C", picks codeCTable; it is compared with equals, so it must not be null when getLength or
     * encode runs.
     */
    protected String mCode;

    /** X-Position of barcode. */
    protected double mX = 0;

    /** Wide to Narrow. */
    protected double mWideToNarrow;

    /** Interchar width */
    protected double mInterChar;

    /** Font of legend. */
    protected String mLegendFont;

    /** Size of legend. */
    protected int mLegendSize;

    /** Xdim of barcode. */
    protected double mXdim;

    /** Y-Position of barcode. */
    protected double mY = 0;

    /**
     * Code128 Constructor.
     *
     * @param pdf   pdf document
     */
    public Code128( pdfDocument pdf )
    {
        super(pdf);
        mCode = "B";
        // Both constructors fill the tables this way; this constructor leaves mXdim at 0, so every
        // width and the length stay 0 until setXdim is called, and mLegendFont stays null until
        // setLegendFont is called.
        setup();
        mValue = new Vector();
        // The bar height is this ratio times the computed length, e.g. a length of 100 gives a
        // height of 15.
        mHeightRatio = 0.15;
    }

    /**
     * Creates a Code128.
     *
     * @param pdf document
     * @param pValue Value of barcode
     * @param pX X-Position of barcode
     * @param pXDim Xdim of barcode
     * @param pHeightRatio Height ratio
     */
    public Code128( pdfDocument pdf, String pValue, double pX, double pY,  double pXDim, double pHeightRatio, String pLegendFont, int pLegendSize )
    {
        super(pdf);
        mValue = new Vector();
        // This constructor leaves mValue empty and keeps pValue only as legend text, so setValue
        // must still be given the symbol keys; an empty mValue draws no bars and has length 0.
        setup();
        mX = pX;
        mY = pY;
        mHeightRatio = pHeightRatio;
        mLegendFont = pLegendFont;
        mLegendSize = pLegendSize;
        mXdim = pXDim;
        // mDisplayValue is set only here; with the other constructor it stays "" and the legend
        // shows empty text.
        mDisplayValue = pValue;
        mCode = "B";

    }

    /**Set the Table A or B or C.
     * @param pCode   Table code
     */
    public void setCode( String pCode )
    {
        // The code is not checked here; an unrecognized code falls through to table C in both
        // getLength and encode.
        mCode = pCode;
    }

    /**Get Code.
     * @return code
     */
    public String getCode()
    {
        return mCode;
    }

    /** Set the value. */
    public void setValue( Vector pValue )
    {
        // Stores the caller's Vector itself, so later changes the caller makes to it change what
        // is measured and drawn. Each element is looked up with Hashtable.get, so elements must be
        // Strings equal to table keys such as "START", "A" or "STOP"; nothing adds start or stop
        // entries automatically.
        mValue = pValue;

    }

    /** Get the value. */
    public Vector getValue()
    {
        // Returns the stored Vector itself, so adding elements through it changes the barcode
        // directly.
        return mValue;
    }

    /** Fill the Code A, Code B and Code C tables. */
    public void setup()
    {
        //Code A
        codeATable.put(" ", "212222");
        // Each value is a string of digits read one character at a time in getLength and encode,
        // each digit being an element width; the first keys are single printable characters.
        codeATable.put("!", "222122");
        codeATable.put("\"", "222221");
        codeATable.put("#", "121223");
        codeATable.put("$", "121322");
        codeATable.put("%", "131222");
        codeATable.put("&", "122213");
        codeATable.put("'", "122312");
        codeATable.put("(", "132212");
        codeATable.put(")", "221213");
        codeATable.put("*", "221312");
        codeATable.put("+", "231212");
        codeATable.put(",", "112232");
        codeATable.put("-", "122132");
        codeATable.put(".", "122231");
        codeATable.put("/", "113222");
        codeATable.put("0", "123122");
        codeATable.put("1", "123221");
        codeATable.put("2", "223211");
        codeATable.put("3", "221132");
        codeATable.put("4", "221231");
        codeATable.put("5", "213212");
        codeATable.put("6", "223112");
        codeATable.put("7", "312131");
        codeATable.put("8", "311222");
        codeATable.put("9", "321122");
        codeATable.put(":", "321221");
        codeATable.put(";", "312212");
        codeATable.put("<", "322112");
        codeATable.put("=", "322211");
        codeATable.put(">", "212123");
        codeATable.put("?", "212321");
        codeATable.put("@", "232121");
        codeATable.put("A", "111323");
        codeATable.put("B", "131123");
        codeATable.put("C", "131321");
        codeATable.put("D", "112313");
        codeATable.put("E", "132113");
        codeATable.put("F", "132311");
        codeATable.put("G", "211313");
        codeATable.put("H", "231113");
        codeATable.put("I", "231311");
        codeATable.put("J", "112133");
        codeATable.put("K", "112331");
        codeATable.put("L", "132131");
        codeATable.put("M", "113123");
        codeATable.put("N", "113321");
        codeATable.put("O", "133121");
        codeATable.put("P", "313121");
        codeATable.put("Q", "211331");
        codeATable.put("R", "231131");
        codeATable.put("S", "213113");
        codeATable.put("T", "213311");
        codeATable.put("U", "213131");
        codeATable.put("V", "311123");
        codeATable.put("W", "311321");
        codeATable.put("X", "331121");
        codeATable.put("Y", "312113");
        codeATable.put("Z", "312311");
        codeATable.put("[", "332111");
        codeATable.put("\\", "314111");
        codeATable.put("]", "221411");
        codeATable.put("^", "431111");
        codeATable.put("_", "111224");
        // Control entries use their names as multi-character keys, so mValue must hold "NUL" or
        // "CR" as one element, not the control character itself.
        codeATable.put("NUL", "111422");
        codeATable.put("SOH", "121124");
        codeATable.put("STX", "121421");
        codeATable.put("ETX", "141122");
        codeATable.put("EOT", "141221");
        codeATable.put("ENQ", "112214");
        codeATable.put("ACK", "112412");
        codeATable.put("BEL", "122114");
        codeATable.put("BS", "122411");
        codeATable.put("HT", "142112");
        codeATable.put("LF", "142211");
        codeATable.put("VT", "241211");
        codeATable.put("FF", "221114");
        codeATable.put("CR", "413111");
        codeATable.put("SO", "241112");
        codeATable.put("SI", "134111");
        codeATable.put("DLE", "111242");
        codeATable.put("DC1", "121142");
        codeATable.put("DC2", "121241");
        codeATable.put("DC3", "114212");
        codeATable.put("DC4", "124112");
        codeATable.put("NAK", "124211");
        codeATable.put("SYN", "411212");
        codeATable.put("ETB", "421112");
        codeATable.put("CAN", "421211");
        codeATable.put("EM", "212141");
        codeATable.put("SUB", "214121");
        codeATable.put("ESC", "412121");
        codeATable.put("FS", "111143");
        codeATable.put("GS", "111341");
        codeATable.put("RS", "131141");
        codeATable.put("US", "114113");
        // Function and code-switch entries are drawn like any other symbol; the table used for
        // lookup changes only through setCode or a constructor, never through these keys.
        codeATable.put("FNC 3", "114311");
        codeATable.put("FNC 2", "411113");
        codeATable.put("SHIFT", "411311");
        codeATable.put("CODE C", "113141");
        codeATable.put("CODE B", "114131");
        codeATable.put("FNC 4", "311141");
        codeATable.put("FNC 1", "411131");
        // START has a different pattern in each table, so the three entries are put side by side;
        // STOP uses the same seven-digit pattern in all three, summing to 13 modules against 11
        // for "212222".
        codeATable.put("START", "211412");
        codeBTable.put("START", "211214");
        codeCTable.put("START", "211232");
        codeATable.put("STOP", "2331112");
        codeBTable.put("STOP", "2331112");
        codeCTable.put("STOP", "2331112");

        //Code B
        codeBTable.put(" ", "212222");
        // Table B repeats the printable keys of table A and adds lower-case letters and DEL, with
        // width strings in the same form.
        codeBTable.put("!", "222122");
        codeBTable.put("\"", "222221");
        codeBTable.put("#", "121223");
        codeBTable.put("$", "121322");
        codeBTable.put("%", "131222");
        codeBTable.put("&", "122213");
        codeBTable.put("'", "122312");
        codeBTable.put("(", "132212");
        codeBTable.put(")", "221213");
        codeBTable.put("*", "221312");
        codeBTable.put("+", "231212");
        codeBTable.put(",", "112232");
        codeBTable.put("-", "122132");
        codeBTable.put(".", "122231");
        codeBTable.put("/", "113222");
        codeBTable.put("0", "123122");
        codeBTable.put("1", "123221");
        codeBTable.put("2", "223211");
        codeBTable.put("3", "221132");
        codeBTable.put("4", "221231");
        codeBTable.put("5", "213212");
        codeBTable.put("6", "223112");
        codeBTable.put("7", "312131");
        codeBTable.put("8", "311222");
        codeBTable.put("9", "321122");
        codeBTable.put(":", "321221");
        codeBTable.put(";", "312212");
        codeBTable.put("<", "322112");
        codeBTable.put("=", "322211");
        codeBTable.put(">", "212123");
        codeBTable.put("?", "212321");
        codeBTable.put("@", "232121");
        codeBTable.put("A", "111323");
        codeBTable.put("B", "131123");
        codeBTable.put("C", "131321");
        codeBTable.put("D", "112313");
        codeBTable.put("E", "132113");
        codeBTable.put("F", "132311");
        codeBTable.put("G", "211313");
        codeBTable.put("H", "231113");
        codeBTable.put("I", "231311");
        codeBTable.put("J", "112133");
        codeBTable.put("K", "112331");
        codeBTable.put("L", "132131");
        codeBTable.put("M", "113123");
        codeBTable.put("N", "113321");
        codeBTable.put("O", "133121");
        codeBTable.put("P", "313121");
        codeBTable.put("Q", "211331");
        codeBTable.put("R", "231131");
        codeBTable.put("S", "213113");
        codeBTable.put("T", "213311");
        codeBTable.put("U", "213131");
        codeBTable.put("V", "311123");
        codeBTable.put("W", "311321");
        codeBTable.put("X", "331121");
        codeBTable.put("Y", "312113");
        codeBTable.put("Z", "312311");
        codeBTable.put("[", "332111");
        codeBTable.put("\\", "314111");
        codeBTable.put("]", "221411");
        codeBTable.put("^", "431111");
        codeBTable.put("_", "111224");
        codeBTable.put("`", "111422");
        codeBTable.put("a", "121124");
        codeBTable.put("b", "121421");
        codeBTable.put("c", "141122");
        codeBTable.put("d", "141221");
        codeBTable.put("e", "112214");
        codeBTable.put("f", "112412");
        codeBTable.put("g", "122114");
        codeBTable.put("h", "122411");
        codeBTable.put("i", "142112");
        codeBTable.put("j", "142211");
        codeBTable.put("k", "241211");
        codeBTable.put("l", "221114");
        codeBTable.put("m", "413111");
        codeBTable.put("n", "241112");
        codeBTable.put("o", "134111");
        codeBTable.put("p", "111242");
        codeBTable.put("q", "121142");
        codeBTable.put("r", "121241");
        codeBTable.put("s", "114212");
        codeBTable.put("t", "124112");
        codeBTable.put("u", "124211");
        codeBTable.put("v", "411212");
        codeBTable.put("w", "421112");
        codeBTable.put("x", "421211");
        codeBTable.put("y", "212141");
        codeBTable.put("z", "214121");
        codeBTable.put("{", "412121");
        codeBTable.put("|", "111143");
        codeBTable.put("}", "111341");
        codeBTable.put("~", "131141");
        codeBTable.put("DEL", "114113");
        codeBTable.put("FNC 3", "114311");
        codeBTable.put("FNC 2", "411113");
        codeBTable.put("SHIFT", "411311");
        codeBTable.put("CODE C", "113141");
        codeBTable.put("FNC 4", "114131");
        codeBTable.put("CODE A", "311141");
        codeBTable.put("FNC 1", "411131");

        //Code C
        codeCTable.put("00", "212222");
        // Table C keys are two-digit strings from "00" to "99", so a numeric value must be split
        // into pairs, e.g. "1234" becomes the elements "12" and "34".
        codeCTable.put("01", "222122");
        codeCTable.put("02", "222221");
        codeCTable.put("03", "121223");
        codeCTable.put("04", "121322");
        codeCTable.put("05", "131222");
        codeCTable.put("06", "122213");
        codeCTable.put("07", "122312");
        codeCTable.put("08", "132212");
        codeCTable.put("09", "221213");
        codeCTable.put("10", "221312");
        codeCTable.put("11", "231212");
        codeCTable.put("12", "112232");
        codeCTable.put("13", "122132");
        codeCTable.put("14", "122231");
        codeCTable.put("15", "113222");
        codeCTable.put("16", "123122");
        codeCTable.put("17", "123221");
        codeCTable.put("18", "223211");
        codeCTable.put("19", "221132");
        codeCTable.put("20", "221231");
        codeCTable.put("21", "213212");
        codeCTable.put("22", "223112");
        codeCTable.put("23", "312131");
        codeCTable.put("24", "311222");
        codeCTable.put("25", "321122");
        codeCTable.put("26", "321221");
        codeCTable.put("27", "312212");
        codeCTable.put("28", "322112");
        codeCTable.put("29", "322211");
        codeCTable.put("30", "212123");
        codeCTable.put("31", "212321");
        codeCTable.put("32", "232121");
        codeCTable.put("33", "111323");
        codeCTable.put("34", "131123");
        codeCTable.put("35", "131321");
        codeCTable.put("36", "112313");
        codeCTable.put("37", "132113");
        codeCTable.put("38", "132311");
        codeCTable.put("39", "211313");
        codeCTable.put("40", "231113");
        codeCTable.put("41", "231311");
        codeCTable.put("42", "112133");
        codeCTable.put("43", "112331");
        codeCTable.put("44", "132131");
        codeCTable.put("45", "113123");
        codeCTable.put("46", "113321");
        codeCTable.put("47", "133121");
        codeCTable.put("48", "313121");
        codeCTable.put("49", "211331");
        codeCTable.put("50", "231131");
        codeCTable.put("51", "213113");
        codeCTable.put("52", "213311");
        codeCTable.put("53", "213131");
        codeCTable.put("54", "311123");
        codeCTable.put("55", "311321");
        codeCTable.put("56", "331121");
        codeCTable.put("57", "312113");
        codeCTable.put("58", "312311");
        codeCTable.put("59", "332111");
        codeCTable.put("60", "314111");
        codeCTable.put("61", "221411");
        codeCTable.put("62", "431111");
        codeCTable.put("63", "111224");
        codeCTable.put("64", "111422");
        codeCTable.put("65", "121124");
        codeCTable.put("66", "121421");
        codeCTable.put("67", "141122");
        codeCTable.put("68", "141221");
        codeCTable.put("69", "112214");
        codeCTable.put("70", "112412");
        codeCTable.put("71", "122114");
        codeCTable.put("72", "122411");
        codeCTable.put("73", "142112");
        codeCTable.put("74", "142211");
        codeCTable.put("75", "241211");
        codeCTable.put("76", "221114");
        codeCTable.put("77", "413111");
        codeCTable.put("78", "241112");
        codeCTable.put("79", "134111");
        codeCTable.put("80", "111242");
        codeCTable.put("81", "121142");
        codeCTable.put("82", "121241");
        codeCTable.put("83", "114212");
        codeCTable.put("84", "124112");
        codeCTable.put("85", "124211");
        codeCTable.put("86", "411212");
        codeCTable.put("87", "421112");
        codeCTable.put("88", "421211");
        codeCTable.put("89", "212141");
        codeCTable.put("90", "214121");
        codeCTable.put("91", "412121");
        codeCTable.put("92", "111143");
        codeCTable.put("93", "111341");
        codeCTable.put("94", "131141");
        codeCTable.put("95", "114113");
        codeCTable.put("96", "114311");
        codeCTable.put("97", "411113");
        codeCTable.put("98", "411311");
        codeCTable.put("99", "113141");
        // Table C has no single-character keys, so an element such as "A" under code C returns
        // null from get and makes getLength throw a NullPointerException.
        codeCTable.put("CODE B", "114131");
        codeCTable.put("CODE A", "311141");
        codeCTable.put("FNC 1", "411131");
    }

    /** Get the legend of this barcode. */
    public TextObject getLegend()
    {
        // Builds a fresh TextObject on each call, using the document passed to the constructor.
        TextObject text = new TextObject(mDocument);
        text.setFontNameAndSize(mLegendFont, mLegendSize);
        // The text box starts at mX and sits mLegendSize units below mY, the bottom of the bars,
        // e.g. mY 100 and size 10 give a y of 90; its width is the barcode length, and calling
        // getLength here also refreshes mHeight.
        text.showTextInlineBoxed(mX, mY - mLegendSize, getLength(), getDisplayValue(), 2);
        return text;
    }

    /** Get the value to display in the legend.  */
    public String getDisplayValue()
    {
        return mDisplayValue;
    }

    /** Set the legend's font . */
    public void setLegendFont(String pFont)
    {
        mLegendFont = pFont;
    }

    /** Get the legend's font . */
    public String getLegendFont()
    {
        return mLegendFont;
    }

    /** Set the legend's size . */
    public void setLegendSize(int pSize)
    {
        mLegendSize = pSize;
    }

    /** Get the legend's size . */
    public int getLegendSize()
    {
        return mLegendSize;
    }

    /** Set the size of XDimension. */
    public void setXdim(double pXdim)
    {
        mXdim = pXdim;
    }

    /** Get the size of XDimension. */
    public double getXdim()
    {
        return mXdim;
    }

    /** Set the X-Position of barcode. */
    public void setX(double pX)
    {
        mX = pX;
    }

    /** Get the X-Position of barcode. */
    public double getX()
    {
        return mX;
    }

    /** Set the Y-Position of barcode. */
    public void setY(double pY)
    {
        mY = pY;
    }

    /** Get the Y-Position of barcode. */
    public double getY()
    {
        return mY;
    }

    /** Get the length of the barcode. Caution a barcode is necessary created. */
    public double getLength()
    {
        int valueA = 0;
        int valueB = 0;
        Object ob = null;
        String s = "";
        char last = '\0';
        int i = 0;
        double x = 0;
        double x2 = 0;
        double xw = 0;
        double xn = 0;
        Hashtable table = null;

        // Uses the same table choice as encode, so the measured length matches the bars that are
        // drawn.
        if (mCode.equals("A"))
        {
            table = codeATable;
        }
        else
        {
            if (mCode.equals("B"))
            {
                table = codeBTable;
            }
            else
            {
                table = codeCTable;
            }
        }

        // mNbChar counts the elements of mValue, not characters, so a "START" element counts as
        // one.
        mNbChar = mValue.size();

        // The X dimension is multiplied by 72, the number of PDF points per inch; e.g. mXdim 0.01
        // gives a module width of 0.72.
        xn = mXdim * 72.0;

        // mWideToNarrow is set here on every call, and encode reads it afterwards to form xw, so
        // getLength has to run before encode derives its widths.
        mWideToNarrow = 2.2;

        mInterChar = xn;

        mLength = ((mNbChar) + 2.0) * ((3.0 * mWideToNarrow) + 6.0) * xn + (mNbChar + 1.0) * mInterChar;

        xw = xn * mWideToNarrow;

        // Each digit of a pattern is an element width in modules; the elements follow each other
        // with no gap between the symbols.
        x = 0;
        for (i = 0; i < mValue.size(); i++) {
            // Hashtable.get returns null for a key missing from the selected table, and s.length()
            // then throws a NullPointerException.
            s = (String) table.get(mValue.elementAt(i));
            for (int j = 0; j < s.length(); j++) {
                // Each digit becomes its numeric value by subtracting '0'; e.g. "212222" with xn
                // 0.72 adds (2+1+2+2+2+2)*0.72 = 7.92.
                x += (s.charAt(j) - '0') * xn;
            }
        }

        // The result is the sum of all element widths. An empty mValue gives 0.
        mLength = x;
        // mHeight is set only here, so the bar height stays 0 until getLength has run; with the
        // default ratio 0.15 and a length of 7.92 the height is 1.188.
        mHeight = mHeightRatio * mLength;
        return mLength;
    }

    /** Set the height's ratio . */
    public void setHeightRatio(double pRatio)
    {
        mHeightRatio = pRatio;
    }

    /** Get the height's ratio . */
    public double getHeightRatio()
    {
        return mHeightRatio;
    }

    /** Encode the barcode. (This method create a barcode). */
    public void encode()
    {
        int l = 0;
        int i = 0;
        double x = 0.0;
        double y = 0;
        double xn = 0.0;
        double xw = 0.0;
        char last = '\0';
        Object ob = null;
        String s = "";
        Hashtable table = null;

        if (mCode.equals("A")) {
            table = codeATable;
        } else {
            if (mCode.equals("B")) {
                table = codeBTable;
            } else {
                table = codeCTable;
            }
        }
        // Running getLength first sets mHeight and mWideToNarrow from the current mValue and
        // mXdim, and the drawing below depends on both.
        mLength = getLength();
        xn = mXdim * 72.0;
        mInterChar = xn;
        xw = xn * mWideToNarrow;
        // Fill and stroke colours both start as black; the stroke colour is then switched for each
        // element inside the loop.
        setColorAndDeviceNonStroking(0.0, 0.0, 0.0);
        setColorAndDeviceStroking(0.0, 0.0, 0.0);
        moveTo(mX, mY);

        x = mX;
        y = mY;
        setLineWidth(xn);

        // Elements are drawn left to right from mX with no gap between symbols, so the total drawn
        // width equals the result of getLength.
        for (i = 0; i < mValue.size(); i++) {
            s = (String) table.get(mValue.elementAt(i));
            for (int j = 0; j < s.length(); j++) {
                // even positions are bars (black), odd positions spaces (white)
                if (j % 2 == 0) {
                    setColorAndDeviceStroking(0.0, 0.0, 0.0);
                } else {
                    // Odd elements are stroked in white rather than skipped, so they paint over
                    // anything already drawn in the barcode area.
                    setColorAndDeviceStroking(1.0, 1.0, 1.0);
                }
                // The line width equals the element width and the line is centred on it, so the
                // element covers x to x + w.
                double w = (s.charAt(j) - '0') * xn;
                setLineWidth(w);
                // With x = 10, digit 2 and xn 0.72, w is 1.44 and the line is drawn at 10.72,
                // covering 10 to 11.44; x then moves to 11.44 for the next element.
                moveTo(x + w / 2.0, y);
                lineTo(x + w / 2.0, y + mHeight);
                stroke();
                x += w;
            }
        }
        // Puts the line width back to 1 so later drawing in the same graphic does not keep the
        // last element's width.
        setLineWidth(1.0);
    }

    /** Encode the barcode. (This method create a barcode). */
    public String toString()
    {
        // Each call runs encode again with the current fields before the inherited string is
        // returned.
        encode();
        return super.toString();
    }

}
