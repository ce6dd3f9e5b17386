/*
 * Parses a free-form date or time string by trying a fixed list of SimpleDateFormat patterns in
 * order, then renders the resulting Date with either a named or a literal output pattern. The
 * static format method drives the flow: it builds a new instance, whose constructor fills the
 * shared pattern list, and calls getDateFromExpression to parse the input. It then maps the output
 * format through convertToSimpleDateFormat and formats the Date in the instance's time zone. The
 * pattern list is static and is replaced on every construction, while the working parser and the
 * time zone belong to each instance. Input that no pattern parses is returned unchanged.
 */
package com.lorravel.text;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

// Date formatting helper built on SimpleDateFormat.
public class HAHTDateFormat extends SimpleDateFormat
{
    /**
     * Working parser reused by getDateFromExpression; applyPattern swaps its pattern on each
     * attempt, so afterwards it holds the pattern that matched, or the last one in the list when
     * none did.
     */
    private SimpleDateFormat mHAHTDateFormat = new SimpleDateFormat();
    /**
     * Captured once from the JVM default at construction; the constructor gives it to the parser
     * and format gives it to the output formatter, so a date is read and printed in the same zone.
     */
    private TimeZone mTimeZone = TimeZone.getDefault();

    /**
     * Shared ordered list of parse patterns; every instance reads whichever list
     * fillDateTimePatternVector published last.
     */
    private static Vector m_cDateTimePatterns;

    /**
     * The zone is set before any parse can run, so every pattern attempt reads its fields in
     * mTimeZone.
     */
    public HAHTDateFormat() {
        mHAHTDateFormat.setTimeZone(mTimeZone);
        fillDateTimePatternVector();
    }

    /**
     * Returns the zone chosen at construction rather than the inherited calendar's zone; format
     * reads it so that its output formatter matches the zone the input was parsed in.
     */
    public TimeZone getTimeZone() {
        return mTimeZone;
    }
    /**
     * Matching ignores case, so "short date" and "SHORT DATE" both become "MM/dd/yy"; any other
     * text, such as a raw pattern like "HH:mm:ss", passes through and is checked only when it is
     * applied.
     */
    protected String convertToSimpleDateFormat(String date_option)
    {
        // Maps named date formats to SimpleDateFormat patterns;
        // anything else is used as a pattern as it is.

        StringBuffer sbDateOption = new StringBuffer();

        if (date_option.equalsIgnoreCase( "General date" ))
            sbDateOption.append("MM/dd/yyyy hh:mm:ss a");
        else if (date_option.equalsIgnoreCase( "Medium date" ))
            sbDateOption.append("dd-MMM-yy");
        else if (date_option.equalsIgnoreCase( "Short date" ))
            sbDateOption.append("MM/dd/yy");
        else if (date_option.equalsIgnoreCase( "Long time" ))
            sbDateOption.append("HH:mm:ss z");
        else if (date_option.equalsIgnoreCase( "Medium time" ))
            sbDateOption.append("hh:mm:ss a");
        else if (date_option.equalsIgnoreCase( "Short time" ))
            sbDateOption.append("HH:mm");
        else
            sbDateOption.append(date_option);

        return sbDateOption.toString();
    }

    /**
     * Returns the input unchanged when no pattern parses it, when the output pattern is rejected,
     * or when formatting yields nothing; otherwise it returns the parsed Date in the requested
     * format. A throwaway instance is built per call, which also rebuilds the shared pattern list.
     */
    public static String format(String sExpression, String sFormat)
    {
        StringBuffer sbFormattedExpression = new StringBuffer();
        HAHTDateFormat myHAHTdf = new HAHTDateFormat();
        // A null here means every pattern in the list threw, which sends control to the else
        // branch that echoes the input.
        Date dDateTime = myHAHTdf.getDateFromExpression(sExpression);
        if (dDateTime != null) { 
            try {
                SimpleDateFormat myJavaSDF = new SimpleDateFormat();
                myJavaSDF.setTimeZone(myHAHTdf.getTimeZone());
                ParsePosition pos = new ParsePosition(0);
                // Named formats are resolved first; applyPattern throws IllegalArgumentException
                // for an unquoted letter that SimpleDateFormat does not define, and the catch
                // below turns that into the unformatted input.
                myJavaSDF.applyPattern(myHAHTdf.convertToSimpleDateFormat(sFormat));
                pos.setIndex(0);
                sbFormattedExpression.append(myJavaSDF.format(dDateTime));

                // An output pattern that produces no characters falls back to the input text, so
                // the result is only empty when the input was.
                if (sbFormattedExpression.length() == 0)
                    sbFormattedExpression.append(sExpression);
            }
            catch (IllegalArgumentException e) {
               // Returns the original text directly and bypasses the buffer when the output
               // pattern is malformed.
               return sExpression; 
            }
        }
        else
            sbFormattedExpression.append(sExpression);

        return sbFormattedExpression.toString();
    }

    protected void fillDateTimePatternVector()
    {
        // Filled in a local list that shadows the field, then published whole.
        Vector m_cDateTimePatterns = new Vector(100);
        // Order matters because SimpleDateFormat.parse(String) reads from the start of the text
        // and need not consume all of it. Longer patterns with times and zones come before their
        // shorter prefixes, since a bare "dd-MM-yy" tried first would accept a full date-and-time
        // string and drop the time.
        m_cDateTimePatterns.addElement(new String("yyyy-MM-dd HH:mm:ss"));
        m_cDateTimePatterns.addElement(new String("yyyy.MMMMM.dd GGG hh:mm aaa"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yy 'at' HH:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yy hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yy hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yyyy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yyyy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yyyy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yyyy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yyyy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yyyy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yyyy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yyyy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yyyy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yyyy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yyyy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yyyy 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd 'at' hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd G 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd G 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yyyy hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yyyy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yyyy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yyyy hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yyyy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yyyy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yyyy hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yyyy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yyyy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yyyy hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yyyy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yyyy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd G hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd G hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("EEE, MMM d, ' 'yy"));
        m_cDateTimePatterns.addElement(new String("hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("hh 'o''clock' a, zzzz"));
        m_cDateTimePatterns.addElement(new String("hh 'o''clock' a"));
        m_cDateTimePatterns.addElement(new String("K:mm:ss a, z"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yy"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yy"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yy"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yy"));
        m_cDateTimePatterns.addElement(new String("MM/dd/yyyy"));
        m_cDateTimePatterns.addElement(new String("dd-MMM-yyyy"));
        m_cDateTimePatterns.addElement(new String("dd-MM-yyyy"));
        m_cDateTimePatterns.addElement(new String("dd.MM.yyyy"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd"));
        m_cDateTimePatterns.addElement(new String("yyyy.MM.dd G"));
        m_cDateTimePatterns.addElement(new String("K:mm a, z"));
        m_cDateTimePatterns.addElement(new String("h:mm a"));
        // For the input "10:30", every earlier pattern fails at a literal that does not line up
        // ("hh:mm:ss" wants a second colon, "h:mm a" wants a space), so this is the first to parse
        // it, giving ten thirty with the date fields left at the formatter's defaults.
        m_cDateTimePatterns.addElement(new String("h:mm"));
        m_cDateTimePatterns.addElement(new String("hh:mm"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' hh:mm:ssa"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' hh:mma"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' hh:mm a"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' hh:mm"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' h:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' h:mm:ssa"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' h:mma"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' h:mm"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' hh:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' hh:mm z"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' HH:mm:ss"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy 'at' HH:mm a"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy HH:mm:ss"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyy HH:mm:ss z"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd yyyy hh:mm:ss a"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd yyyy hh:mm:ss"));
        m_cDateTimePatterns.addElement(new String("MMMMM dd, yyyyy"));
        m_cDateTimePatterns.addElement(new String("MMMMM, yyyyy"));
        m_cDateTimePatterns.addElement(new String("MMMMM yyyyy"));
        m_cDateTimePatterns.addElement(new String("MMMMM, yy"));
        m_cDateTimePatterns.addElement(new String("MMMMM yy"));
        m_cDateTimePatterns.addElement(new String("MMMMM"));
        // Last resort: digit-led text that nothing above accepted is read as a year, so "42"
        // becomes year 42.
        m_cDateTimePatterns.addElement(new String("yyyy"));
        HAHTDateFormat.m_cDateTimePatterns = m_cDateTimePatterns;
    }

    // Tries each of the patterns above in order and returns the
    // first parsed Date, or null if none of them matches.
    public Date getDateFromExpression(String sExpression)
    {
        // The loop ends at the first pattern whose parse returns without ParseException; a null
        // after the loop means every pattern threw.
        Date myDate = null;
        ParsePosition pos = new ParsePosition(0);
        Vector cPatterns = m_cDateTimePatterns;
        for( int nIndex = 0, size = cPatterns.size(); nIndex < size && (myDate == null ); nIndex++) {
            try {
                // The cast relies on the list holding only Strings, which
                // fillDateTimePatternVector provides.
                mHAHTDateFormat.applyPattern((String)cPatterns.elementAt(nIndex));
                pos.setIndex(0);
                // The parser is lenient by default, so out-of-range fields roll over instead of
                // failing; a day of 32, for example, becomes the first of the next month. The
                // first pattern whose literals line up therefore wins even for odd values.
                myDate = mHAHTDateFormat.parse(sExpression);
            }
            catch (ParseException e) {
                // Didn't find a match, so try again...
            }
        }
        return myDate;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public void debugDumpState()
    {
    }
}
