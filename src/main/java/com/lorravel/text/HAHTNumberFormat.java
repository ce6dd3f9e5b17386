/*
 * Parses a numeric string with a short list of DecimalFormat patterns and re-renders it using a
 * named format, a word pair, or a literal DecimalFormat pattern. The static format method creates
 * an instance, whose constructor refreshes the shared pattern list, and parses the input with
 * getNumberFromExpression. It then either picks a word by testing the value against zero or
 * formats through convertToDecimalFormat. Text that cannot be parsed, or a rejected pattern, comes
 * back unchanged, and isANumberFormat classifies a format string as numeric by the same names or
 * by a '0' or '#' in it.
 */
package com.lorravel.text;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Vector;

// Number formatting helper built on DecimalFormat.

public class HAHTNumberFormat extends DecimalFormat
{
    /**
     * Working parser whose pattern is replaced on each attempt in getNumberFromExpression.
     */
    private DecimalFormat mHAHTNumberFormat = new DecimalFormat();



    /**
     * Shared ordered parse patterns, replaced by fillNumberPatternVector on every construction.
     */
    private static Vector m_cNumberPatterns;

    public HAHTNumberFormat() {
        fillNumberPatternVector();
    }

    protected String convertToDecimalFormat(String number_option)
    {
        // Maps named number formats to DecimalFormat patterns;
        // anything else is used as a pattern as it is.

        StringBuffer sbNumberOption = new StringBuffer();

        // "#" allows no fraction digits and DecimalFormat rounds half-even, so "1234.5" formats as
        // "1234".
        if (number_option.equalsIgnoreCase( "General Number" ))
            sbNumberOption.append("#");
        else if (number_option.equalsIgnoreCase( "Currency" ))
        {
            // When the factory returns a DecimalFormat, the default locale's currency pattern is
            // used, so symbol and decimals follow that locale; the fixed dollar pattern applies
            // only otherwise.
            NumberFormat nfCurrency = DecimalFormat.getCurrencyInstance();
            if( nfCurrency instanceof DecimalFormat ) {
                sbNumberOption.append(((DecimalFormat)nfCurrency).toPattern());
            } else {
                sbNumberOption.append("$#,##0.00;($#,##0.00)");
            }
        }
        else if (number_option.equalsIgnoreCase( "Fixed" ))
            sbNumberOption.append("###0.0#;-###0.0#");
        else if (number_option.equalsIgnoreCase( "Standard" ))
            sbNumberOption.append("#,##0.00;-#,##0.00");
        else if (number_option.equalsIgnoreCase( "Percent" ))
            sbNumberOption.append("###0%;(###0%)");
        else if (number_option.equalsIgnoreCase( "Scientific" ))
            sbNumberOption.append("0.00E0;-0.00E0");
        else
            sbNumberOption.append(number_option);

        return sbNumberOption.toString();
    }

    /**
     * For example, "1234.5" with "Standard" gives "1,234.50", "0" with "Yes/No" gives "No", and
     * "abc" with any format comes back as "abc" because neither parse pattern accepts it.
     */
    public static String format(String sExpression, String sFormat)
    {
        StringBuffer sbFormattedExpression = new StringBuffer();
        HAHTNumberFormat myhaNF = new HAHTNumberFormat();
        FieldPosition ignore = new FieldPosition(0); 
                                   //Needed as a parameter for format()
        Number nExpression = myhaNF.getNumberFromExpression(sExpression);
        if (nExpression != null) { 
            try {
                // The word pairs are tested before convertToDecimalFormat, which does not map
                // them. They compare the parsed value with zero, so "0.0" gives No/False/Off and
                // any other number, negatives included, gives Yes/True/On.
                if (sFormat.equalsIgnoreCase( "Yes/No" ))
                    {
                        if (nExpression.doubleValue() == 0)
                            sbFormattedExpression = 
                                sbFormattedExpression.append("No");
                        else
                            sbFormattedExpression = 
                                sbFormattedExpression.append("Yes");
                    }
                else if (sFormat.equalsIgnoreCase( "True/False" ))
                    {
                        if (nExpression.doubleValue() == 0)
                            sbFormattedExpression = 
                                sbFormattedExpression.append("False");
                        else
                            sbFormattedExpression = 
                                sbFormattedExpression.append("True");
                    }
                else if (sFormat.equalsIgnoreCase( "On/Off" ))
                    {
                        if (nExpression.doubleValue() == 0)
                            sbFormattedExpression = 
                                sbFormattedExpression.append("Off");
                        else
                            sbFormattedExpression = 
                                sbFormattedExpression.append("On");
                    }
                else
                    {
                        DecimalFormat myJavaNF = new DecimalFormat();
                        ParsePosition pos = new ParsePosition(0);
                        myJavaNF.applyPattern(myhaNF.convertToDecimalFormat
                                              (sFormat));
                        pos.setIndex(0);
                        // Appends straight into the result buffer; this overload requires the
                        // FieldPosition, and its result is not read.
                        myJavaNF.format(nExpression.doubleValue(),
                                        sbFormattedExpression, ignore);

                        if (sbFormattedExpression.length() == 0)
                            sbFormattedExpression.append(sExpression);
                    }


            }
            catch (IllegalArgumentException e) {
                return sExpression;
            }
        }
        else 
            sbFormattedExpression.append(sExpression);

        return sbFormattedExpression.toString();
    }

    /**
     * The names are matched without regard to case; otherwise any string containing a '0' or '#'
     * digit placeholder counts, so "#,##0.00" is true while "dd-MMM-yy" is false.
     */
    public static boolean isANumberFormat(String pFormat) {
        boolean fIsANumberFormat = false;
        if (pFormat.equalsIgnoreCase("General Number") || 
            pFormat.equalsIgnoreCase("Currency") || 
            pFormat.equalsIgnoreCase("Fixed") ||
            pFormat.equalsIgnoreCase("Standard") ||
            pFormat.equalsIgnoreCase("Percent") ||
            pFormat.equalsIgnoreCase("Yes/No") || 
            pFormat.equalsIgnoreCase("Scientific") || 
            pFormat.equalsIgnoreCase("True/False") || 
            pFormat.equalsIgnoreCase("On/Off"))
            fIsANumberFormat = true;
        else if (pFormat.indexOf('0') > -1) 
            fIsANumberFormat = true;
        else if (pFormat.indexOf('#') > -1) 
            fIsANumberFormat = true;
        
        return fIsANumberFormat;
    }

    protected void fillNumberPatternVector()
    {
        Vector cPatterns = new Vector(10);
        cPatterns.addElement(new String("#"));
        // In DecimalFormat "$" is a literal prefix, not the currency sign, so "$12" fails under
        // "#" at its first character and then parses to 12 here.
        cPatterns.addElement(new String("$#"));
        m_cNumberPatterns = cPatterns;
    }

  
    // Tries each of the patterns above in order and returns the
    // first parsed Number, or null if none of them matches.
    public Number getNumberFromExpression(String sExpression)
    {
        Number nExpression = null;
        ParsePosition pos = new ParsePosition(0);
        Vector cPatterns = m_cNumberPatterns;
        // Stops at the first pattern that parses; DecimalFormat.parse(String) reads from the start
        // and may leave trailing text unread, so "12abc" parses to 12 under "#".
        for( int nIndex = 0, size = cPatterns.size(); nIndex < size && (nExpression == null); nIndex++ ) {
            try {
                mHAHTNumberFormat.applyPattern((String)cPatterns.elementAt(nIndex));
                pos.setIndex(0);
                nExpression = mHAHTNumberFormat.parse(sExpression);
            }
            catch (ParseException e) {
                // Didn't find a match, so try again...
            }
        }

        return nExpression;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public void debugDumpState()
    {
    }
}
