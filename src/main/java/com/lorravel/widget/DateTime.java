/*
 * Writes the current date and/or time into the response as plain text, each part picked by an int
 * code: NONE, SHORT, MEDIUM or LONG. The date part uses the default-locale DateFormat styles, and
 * the time part uses fixed SimpleDateFormat patterns in the default time zone. A single space
 * separates the two parts when both codes are set. Both codes default to MEDIUM.
 */
package com.lorravel.widget;

import com.lorravel.HahtException;
import com.lorravel.project.Page;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

///////////////////////////////////////////////////////////////////////////
//  Module: DateTime
//  This module implements the DateTime displayer Class.
//
///////////////////////////////////////////////////////////////////////////

public class DateTime extends Widget {
    /////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////
    static final String COPYRIGHT = "(c) 1998 HAHT Commerce, Inc.";

    // Date / Time "formatting" constants
    // used to describe date and time formats
    public static final int NONE = 0;
    /**
     * A code other than these four produces no output for its part.
     */
    public static final int SHORT = 1;
    public static final int MEDIUM = 2;
    public static final int LONG = 3;


    /////////////////////////////////////////////////////////////
    // Constructor(s)
    /////////////////////////////////////////////////////////////
    public DateTime(String InName, Page InPage) {
        super(InName, InPage);
    }


    /////////////////////////////////////////////////////////////
    // Getters / Setters
    /////////////////////////////////////////////////////////////
    public int getDateFormat() { return mDateFormat; }
    public void setDateFormat(int InDateFormat) { mDateFormat = InDateFormat; }

    public int getTimeFormat() { return mTimeFormat; }
    public void setTimeFormat(int InTimeFormat) { mTimeFormat = InTimeFormat; }


    /////////////////////////////////////////////////////////////
    // run
    //
    // Generates HTML for this widget.
    /////////////////////////////////////////////////////////////
    public int run(Request InRequest, Response InResponse) throws HahtException {
             TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date d = new Date();
        PrintWriter out = InResponse.getWriter();

        // Construct the string for the date
        switch (mDateFormat) {
        case SHORT:
            out.print(DateFormat.getDateInstance(DateFormat.SHORT).format(d));
            break;
        case MEDIUM:
            out.print(DateFormat.getDateInstance(DateFormat.MEDIUM).format(d));
            break;
        case LONG:
            // LONG is mapped to the DateFormat.FULL style rather than DateFormat.LONG.
            out.print(DateFormat.getDateInstance(DateFormat.FULL).format(d));
            break;
        default:
            break;
        }

        // The space depends only on neither code being NONE, so an out-of-range code paired with a
        // valid one still yields a stray leading or trailing space.
        if (mDateFormat != NONE && mTimeFormat != NONE) out.print(" ");

        // Construct the string for the time
        sdf.setTimeZone(tz);
        // kk is a 24-hour clock counting 1 to 24, so half past midnight prints as 24:30; hh with a
        // is a 12-hour clock with an AM/PM marker, so 14:05 prints as 02:05 PM.
        switch (mTimeFormat) {
        case SHORT:
            sdf.applyPattern("kk:mm");
            // The time is written with println, so a line break follows it, while the date part is
            // printed without one.
            out.println(sdf.format(d));
            break;
        case MEDIUM:
            sdf.applyPattern("hh:mm a");
            out.println(sdf.format(d));
            break;
        case LONG:
            sdf.applyPattern("hh:mm:ss a");
            out.println(sdf.format(d));
            break;
        default:
            break;
        }

        out.flush();
        return 0;
    }

    /////////////////////////////////////////////////////////////
    // debugDumpState
    //
    // For debugging purposes we can have a dump of the internals
    // of the widget.
    /////////////////////////////////////////////////////////////
    public void debugDumpState(Response InOut) {
        PrintWriter StrOut = InOut.getWriter();
        super.debugDumpState(StrOut);
        StrOut.println("DateFormat: " + mDateFormat);
        StrOut.println("TimeFormat: " + mTimeFormat);
    }

    /////////////////////////////////////////////////////////////
    // Member data
    /////////////////////////////////////////////////////////////
    protected int mDateFormat = MEDIUM;
    protected int mTimeFormat = MEDIUM;
}
